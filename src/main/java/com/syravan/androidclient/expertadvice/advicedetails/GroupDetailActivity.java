/*
 * Shows one group question and its answer from a GroupFeed passed in the launching Intent, records
 * an answer-viewed analytics event, and lets the user share a link to the question. onCreate sets
 * the layout, then init reads the extra and tracks the view, then initUI fills the views from that
 * same feed. initUI and shareAnswer both read mGroupFeed, so init must run before either of them.
 */
package com.syravan.androidclient.expertadvice.advicedetails;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.activities.ToolbarActivity;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.expertadvice.advicedetails.models.GroupFeed;
import com.syravan.androidclient.logger.Clog;

public class GroupDetailActivity extends ToolbarActivity {

    /**
     * Set once in init from the serialized "group_feed_detail" extra that GroupFeedAdapter puts on
     * the Intent; every later method reads it.
     */
    private GroupFeed mGroupFeed;

    // activity lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_detail);
        init();
        initUI();
    }

    // init

    private void init() {
        Clog.d("!@# GroupDetailA", "group detail activity is used in Advice CONFIRMED");
        mGroupFeed = (GroupFeed) getIntent().getSerializableExtra("group_feed_detail");
        // The analytics event is keyed by the feed's answer id, so each view is recorded against
        // one answer rather than against the group.
        SyravanAnalytics.trackExpertAdviceAnswerViewed(mSyravanManager.getMixpanel(), mGroupFeed.getAnswerId());
    }

    private void initUI() {
        ((ImageView) findViewById(R.id.group_image)).setImageResource(mGroupFeed.getImageResId());
        ((TextView) findViewById(R.id.group_name)).setText(mGroupFeed.getName());

        ((TextView) findViewById(R.id.question_text)).setText(mGroupFeed.getQuestionText());
        ((TextView) findViewById(R.id.answer_text)).setText(mGroupFeed.getAnswerText());

        findViewById(R.id.advice_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareAnswer();
            }
        });
    }

    // sharing

    private void shareAnswer() {
        // The shared text is the group_share_email string, a blank line, then a web link built
        // from a fixed base, the feed's URL name, a literal question segment and the question id.
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.group_share_email));
        sb.append("\n\n");
        sb.append("https://www.advice-groups.example/group/");
        sb.append(mGroupFeed.getUrlName());
        sb.append("/question/");
        sb.append(mGroupFeed.getQuestionId());

        Util.shareText(this, sb.toString());
    }
}
