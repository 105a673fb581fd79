/*
 * Shows one advice search result's question and answer in the same layout the group detail screen
 * uses. It records an answer-viewed event and offers sharing. init must run before initUI, because
 * initUI reads the result that init deserializes from the "advice_detail" extra.
 */
package com.syravan.androidclient.expertadvice.adviceresults;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.activities.ToolbarActivity;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.expertadvice.main.models.AdviceSearchResult;

public class AdviceDetailActivity extends ToolbarActivity {

    /**
     * Set once in init; the view setup and sharing both read it.
     */
    private AdviceSearchResult mAdvice;

    // activity lifecycle

    @Override
    protected void onCreate(Bundle savedOnstanceState) {
        super.onCreate(savedOnstanceState);
        setContentView(R.layout.activity_advice_detail);
        init();
        initUI();
    }

    // init

    private void init() {
        mAdvice = (AdviceSearchResult) getIntent().getSerializableExtra("advice_detail");
        // Records the same answer-viewed event as the group detail screen, keyed by this result's
        // answer id.
        SyravanAnalytics.trackExpertAdviceAnswerViewed(mSyravanManager.getMixpanel(), mAdvice.getAnswerId());
    }

    private void initUI() {
        ((ImageView) findViewById(R.id.group_image)).setImageResource(mAdvice.getImageResId());
        ((TextView) findViewById(R.id.group_name)).setText(mAdvice.getGroupName());

        ((TextView) findViewById(R.id.question_text)).setText(mAdvice.getQuestionText());
        ((TextView) findViewById(R.id.answer_text)).setText(mAdvice.getAnswerText());

        findViewById(R.id.advice_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAnswer();
            }
        });
    }

    // sharing

    private void shareAnswer() {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.group_share_email));
        sb.append("\n\n");
        // Unlike the group screen, the link comes ready-made from the result rather than being
        // built from ids.
        sb.append(mAdvice.getShareUrl());

        Util.shareText(this, sb.toString());
    }
}
