/*
 * Binds the recommendation list to card views and turns a card tap into navigation. The owning
 * activity plays two roles: it starts screens and finishes itself for most card kinds, and, cast
 * to the listener interface, it handles opt-in and the two web page kinds. Each tap is tracked in
 * analytics before anything else happens.
 */
package com.syravan.androidclient.recommendations.main.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.carenavigation.CareNavigationMainActivity;
import com.syravan.androidclient.childactivities.ActivitiesV3MainActivity;
import com.syravan.androidclient.childactivities.goalselection.GoalSelectionActivity;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.expertadvice.AdviceMainActivity;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.questionnaireutils.assessmentresults.AssessmentResultsActivity;
import com.syravan.androidclient.recommendations.main.models.Recommendation;
import com.syravan.androidclient.videoassessment.intro.VideoIntroActivity;

import java.util.List;

/**
 * Shows the recommendation cards. The list is kept by reference, so the owner changes it in place
 * and notifies the adapter. A tap on a card opens the screen its kind names, as the navigation
 * drawer does; opt-in and web page cards go back to the owning activity.
 */
public class RecommendationAdapter extends RecyclerView.Adapter<RecommendationAdapter.RecommendationViewHolder> {

    /**
     * Implemented by the activity that owns the adapter.
     */
    public interface RecommendationAdapterListener {
        void onOptIn();
        void launchProfectum(String url);
        void launchThirdPartyWebPage(String url);
    }

    private final BaseActivity mActivity;
    private final RecommendationAdapterListener mListener;
    /**
     * The same list the owner passed in. getItemCount and binding read it live, so the owner must
     * notify the adapter after any change.
     */
    private final List<Recommendation> mRecommendationList;

    class RecommendationViewHolder extends RecyclerView.ViewHolder {
        final TextView mTitle;
        final TextView mBody;

        RecommendationViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.recommendation_title);
            mBody = view.findViewById(R.id.recommendation_body);
            // The position is looked up at tap time, not bind time, so the card that opens matches
            // the list even after items have moved.
            view.setOnClickListener(v -> onCardClicked(mRecommendationList.get(getAdapterPosition())));
        }
    }

    /**
     * The activity must implement RecommendationAdapterListener.
     */
    public RecommendationAdapter(final BaseActivity activity, final List<Recommendation> recommendationList) {
        mActivity = activity;
        // Cast once here, so an activity that does not implement the interface fails with
        // ClassCastException at construction, not at the first tap.
        mListener = (RecommendationAdapterListener) activity;
        mRecommendationList = recommendationList;
    }

    @Override
    public RecommendationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_recommendation, parent, false);
        return new RecommendationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecommendationViewHolder holder, final int position) {
        Recommendation recommendation = mRecommendationList.get(position);
        holder.mTitle.setText(recommendation.getTitle());
        // Title and body may be null when the card had none; setText then shows empty text.
        holder.mBody.setText(recommendation.getBody());
    }

    @Override
    public int getItemCount() {
        return mRecommendationList.size();
    }

    private void onCardClicked(final Recommendation recommendation) {
        // Tracked with kind and label before the switch, so every tap is counted even when nothing
        // opens.
        SyravanAnalytics.trackRecommendationsCardClicked(SyravanData.getInstance().getMixpanel(),
                recommendation.getKind(), recommendation.getLabel());
        // Screens opened from a card replace this one, as they do from the drawer.
        switch (recommendation.getKind()) {
            // Activity cards open the goal picker when the card asks for it, else the activities
            // list; both replace this screen.
            case "activity":
                if (recommendation.isShowGoalPicker()) {
                    startAndFinish(GoalSelectionActivity.class);
                } else {
                    startAndFinish(ActivitiesV3MainActivity.class);
                }
                break;
            case "advice":
                startAndFinish(AdviceMainActivity.class);
                break;
            case "carenav":
                startAndFinish(CareNavigationMainActivity.class);
                break;
            case "assessment":
                // Like the drawer's assessment item, the results open on top of this screen.
                mActivity.startActivity(new Intent(mActivity, AssessmentResultsActivity.class));
                break;
            // Both kind spellings lead to the same contact screen.
            case "contact-us":
            case "contact":
                mActivity.goToContactUs();
                break;
            case "video":
                startAndFinish(VideoIntroActivity.class);
                break;
            // Opt-in and the web kinds stay on this screen; the owning activity decides what
            // happens, and web pages get the card's url.
            case "opt-in":
                mListener.onOptIn();
                break;
            case "third-party":
                mListener.launchThirdPartyWebPage(recommendation.getUrl());
                break;
            case "profectum":
                mListener.launchProfectum(recommendation.getUrl());
                break;
            // Unknown kinds land here too, so a kind this switch does not know is logged and
            // ignored instead of crashing.
            default:
                // schedule and not-eligible cards are shown on this screen only.
                Clog.d("Recommendation card kind " + recommendation.getKind() + " opens nothing.");
                break;
        }
    }

    /**
     * Finishing after the start takes this screen off the back stack, so pressing back on the new
     * screen does not return here.
     */
    private void startAndFinish(final Class<?> activityClass) {
        mActivity.startActivity(new Intent(mActivity, activityClass));
        mActivity.finish();
    }
}
