/*
 * Shows a user's assessment results. On creation it asks the API client for the overall assessment
 * with the stored auth token and keeps a progress indicator up until the handler calls back; on
 * success it builds the screen from the response. initUI walks the assessment list and then the
 * poster list, dispatching each entry by its type or slug string to a method that makes one of the
 * sections in the layout visible and fills it. A general assessment also inflates one row per
 * developmental category, either a five-segment scale row or a binary row, into a container. Info
 * icons, rows and CTAs open dialogs whose buttons route by action string to the questionnaire
 * screen, the recommendations screen or a dismiss; both navigations finish this activity.
 */
package com.syravan.androidclient.questionnaireutils.assessmentresults;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.navigationdrawer.NavigationDrawerActivity;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.questionnaire.QuestionnaireActivity;
import com.syravan.androidclient.questionnaireutils.assessmentresults.handlers.GetAssessmentHandler;
import com.syravan.androidclient.questionnaireutils.assessmentresults.models.Assessment;
import com.syravan.androidclient.questionnaireutils.assessmentresults.models.Cta;
import com.syravan.androidclient.questionnaireutils.assessmentresults.models.DevelopmentalCategory;
import com.syravan.androidclient.questionnaireutils.assessmentresults.models.Modal;
import com.syravan.androidclient.questionnaireutils.assessmentresults.models.OverallAssessment;
import com.syravan.androidclient.questionnaireutils.assessmentresults.models.Poster;
import com.syravan.androidclient.recommendations.RecommendationsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields and helpers used here but not declared, such as mToolbar, mApiClient, mSyravanManager,
 * mMixpanel, showProgress, handleError and showAlertDialogAndClose, come from the
 * navigation-drawer base class.
 */
public class AssessmentResultsActivity extends NavigationDrawerActivity {

    /**
     * Assigned only in the success callback, just before initUI reads it, so initUI must not run
     * before a response arrives.
     */
    private OverallAssessment mOverallAssessment;

    /**
     * These section views are looked up in initUI before any show method runs, because the show
     * methods call setVisibility on them directly.
     */
    private View mGaAutismPoster;
    private View mGaAutism;
    private View mGaGeneralPoster;
    private View mGaGeneral;
    private View mRecommendationsPoster;
    private View mGaNotEligiblePoster;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_assessment);
        fetchData();
    }


    @Override
    protected void onResume() {
        // The nav screen is set before super.onResume; initUI sets it again once the data has
        // arrived.
        setCurrentNavScreen(CurrentNavScreen.ASSESSMENT);
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        // When this activity is the root of its task, going back would leave the app, so the
        // recommendations screen is started first.
        if (isTaskRoot()) {
            startActivity(new Intent(this, RecommendationsActivity.class));
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so this screen adds no entries to the options
        // menu.
        return true;
    }

    /**
     * The listener is attached before the request starts. Both callbacks hide the progress
     * indicator. onSuccess stores the result before calling initUI, which depends on it. onError
     * passes the error code and exceptionMessage, not errorMessage, to the base error handler.
     */
    private void fetchData() {
        GetAssessmentHandler getAssessmentHandler = new GetAssessmentHandler(this);
        getAssessmentHandler.setAsyncHttpHandlerListener(new GetAssessmentHandler.GetAssessmentHandlerListener() {
            @Override
            public void onSuccess(OverallAssessment overallAssessment) {
                mOverallAssessment = overallAssessment;
                initUI();
                showProgress(false);
            }

            @Override
            public void onError(int errorCode, String errorMessage, String exceptionMessage) {
                showProgress(false);
                handleError(AssessmentResultsActivity.this, errorCode, exceptionMessage);
            }
        });

        // Any exception thrown while starting the request hides the progress indicator and shows
        // the server error dialog in place of the results.
        try {
            showProgress(true);
            mApiClient.getAssessment(mSyravanManager.getAuthToken(), getAssessmentHandler);
        } catch (Exception e) {
            showProgress(false);
            showAlertDialogAndClose(getString(R.string.server_error));
        }
    }

    /**
     * Sections are made visible only by the two dispatch loops below, so an assessment or poster
     * absent from the response leaves its section as the layout defines it.
     */
    private void initUI() {
        mToolbar.setTitle(mOverallAssessment.getTitle());
        setCurrentNavScreen(CurrentNavScreen.ASSESSMENT);

        TextView summaryTitle = findViewById(R.id.summary_title);
        summaryTitle.setText(mOverallAssessment.getSubtitle());

        mGaAutismPoster = findViewById(R.id.ga_autism_poster);
        mGaAutism = findViewById(R.id.ga_autism);
        mGaGeneralPoster = findViewById(R.id.ga_general_poster);
        mGaGeneral = findViewById(R.id.ga_general);
        mRecommendationsPoster = findViewById(R.id.recommendations_poster);
        mGaNotEligiblePoster = findViewById(R.id.ga_not_eligible_poster);

        // Assessments are handled before posters. Each entry is dispatched on its own, so a null
        // or unknown entry is skipped without stopping the loop.
        for (int i = 0; i < mOverallAssessment.getAssessmentList().size(); ++i) {
            showAssessmentForType(mOverallAssessment.getAssessmentList().get(i));
        }

        for (int i = 0; i < mOverallAssessment.getPosterList().size(); ++i) {
            showPosterForSlug(mOverallAssessment.getPosterList().get(i));
        }
    }

    /**
     * Maps a poster slug to its section; take-general-assessment and outdated-general-assessment
     * share the general poster. A null poster is ignored, and an empty or unrecognised slug only
     * writes a log entry.
     */
    private void showPosterForSlug(Poster poster) {
        if (poster != null) {
            String slug = poster.getSlug();

            if (TextUtils.isEmpty(slug)) {
                Clog.w("No slug provided! Can't show a poster!");
                return;
            }

            switch (slug) {
                case "see-recommendations":
                    showRecommendationPoster(poster);
                    break;
                case "general-assessment-not-eligible":
                    showGaNotEligiblePoster(poster);
                    break;
                case "outdated-autism-assessment":
                    showGaAutismPoster(poster);
                    break;
                case "take-general-assessment":
                case "outdated-general-assessment":
                    showGaGeneralPoster(poster);
                    break;
                default:
                    Clog.e("Unknown slug: " + slug + ". Can't show a poster!");
                    break;
            }

        }

    }

    /**
     * Only the general-assessment and autism-assessment types are shown. A null assessment or an
     * empty type is ignored silently; any other type is logged as an error.
     */
    private void showAssessmentForType(Assessment assessment) {
        if (assessment != null && !TextUtils.isEmpty(assessment.getType())) {
            switch (assessment.getType()) {
                case "general-assessment":
                    showGeneralAssessment(assessment);
                    break;
                case "autism-assessment":
                    showAutismAssessment(assessment);
                    break;
                default:
                    Clog.e("Unknown assessment type: " + assessment.getType());
                    break;
            }
        }
    }

    private void showGaAutismPoster(Poster poster) {
        mGaAutismPoster.setVisibility(View.VISIBLE);

        TextView title = findViewById(R.id.aa_poster_title);
        TextView message = findViewById(R.id.aa_poster_body);

        title.setText(poster.getTitle());
        message.setText(poster.getBody());

        // The CTA on this poster opens the autism questionnaire with the title Assessment.
        setupCTAForGAPoster(poster, R.id.aa_poster_cta, "autism", "Assessment");
    }

    private void showGaGeneralPoster(Poster poster) {
        mGaGeneralPoster.setVisibility(View.VISIBLE);

        TextView title = findViewById(R.id.ga_poster_title);
        ImageView infoBtn = findViewById(R.id.ga_poster_info);
        TextView message = findViewById(R.id.ga_poster_body);

        title.setText(poster.getTitle());
        // The listener keeps the poster and calls getModal only when tapped; a null modal makes
        // the tap do nothing.
        infoBtn.setOnClickListener(view -> showGeneralInfo(poster.getModal()));
        message.setText(poster.getBody());

        setupCTAForGAPoster(poster, R.id.ga_poster_cta, "general", "General Assessment");
    }

    /**
     * Only the first CTA is used: its text labels the button with the given id, and a tap opens
     * the questionnaire with the given type and title extras. A null list or a null first entry
     * leaves the button as laid out.
     */
    private void setupCTAForGAPoster(Poster poster, int id, String type, String title) {
        List<Cta> ctaList = poster.getCtaList();

        if (ctaList != null) {
            Button button = findViewById(id);

            if (ctaList.get(0) != null) {
                button.setText(ctaList.get(0).getText());
                button.setOnClickListener(view -> goToQuestionnaire(type, title));
            }
        }
    }

    /**
     * Records the view with analytics, then fills the autism section. The heading is hidden when
     * its text is empty. Otherwise the highlight sets its colour: primary gives red, secondary
     * gives orange, and info, empty or any other value gives blue.
     */
    private void showAutismAssessment(Assessment assessment) {
        mixpanelTrackAssessmentResultsViewedV3(assessment);
        mGaAutism.setVisibility(View.VISIBLE);
        TextView mTitle = findViewById(R.id.autism_title);
        TextView mLastUpdatedDate = findViewById(R.id.autism_last_updated_date);
        TextView mContentTitle = findViewById(R.id.autism_content_title);
        TextView mContentMsg = findViewById(R.id.autism_content_message);

        mTitle.setText(assessment.getTitle());
        mLastUpdatedDate.setText(assessment.getLastAssessmentDate());

        if (TextUtils.isEmpty(assessment.getHeadingText())) {
            mContentTitle.setVisibility(View.GONE);
        } else {
            mContentTitle.setText(assessment.getHeadingText());
            String highlight = assessment.getHeadingHighlight();

            if (TextUtils.isEmpty(highlight)) {
                Clog.w("No heading highlight provided! Using default!");
                mContentTitle.setTextColor(ContextCompat.getColor(this, R.color.message_blue));
            } else {
                switch (highlight) {
                    case "primary":
                        mContentTitle.setTextColor(ContextCompat.getColor(this, R.color.message_red));
                        break;
                    case "secondary":
                        mContentTitle.setTextColor(ContextCompat.getColor(this, R.color.message_orange));
                        break;
                    case "info":
                        mContentTitle.setTextColor(ContextCompat.getColor(this, R.color.message_blue));
                        break;
                    default:
                        mContentTitle.setTextColor(ContextCompat.getColor(this, R.color.message_blue));
                        break;
                }
            }
        }

        // Only a null body hides the message view; an empty string is still set and the view stays
        // visible.
        if (assessment.getBody() != null) {
            mContentMsg.setText(assessment.getBody());
        } else {
            mContentMsg.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the assessment type and the completed-media list to analytics. When that list is
     * empty, "unknown" is added to the list the getter returned before sending, so the event
     * carries at least one entry.
     */
    private void mixpanelTrackAssessmentResultsViewedV3(Assessment assessment) {
        if (assessment.getMediaCompleted().size() > 0) {
            SyravanAnalytics.trackAssessmentResultViewedV3(mMixpanel, assessment.getType(), assessment.getMediaCompleted());
        } else {
            List<String> mediaCompleted = assessment.getMediaCompleted();
            mediaCompleted.add("unknown");
            SyravanAnalytics.trackAssessmentResultViewedV3(mMixpanel, assessment.getType(), mediaCompleted);
        }
    }

    /**
     * Fills the general section and appends one row per non-null category to the gen_dev_category
     * container. The category type is compared ignoring case, so "Scale" or "BINARY" also match; a
     * null or other type adds no row. size and i are passed on so the row for the last index can
     * hide its divider line.
     */
    private void showGeneralAssessment(Assessment assessment) {
        mixpanelTrackAssessmentResultsViewedV3(assessment);
        mGaGeneral.setVisibility(View.VISIBLE);

        TextView title = findViewById(R.id.gen_title);
        ImageView infoIcon = findViewById(R.id.gen_info);
        TextView lastAssessmentDate = findViewById(R.id.gen_last_updated_date);
        LinearLayout devCategoryLayout = findViewById(R.id.gen_dev_category);

        title.setText(assessment.getTitle());
        infoIcon.setOnClickListener(view -> showGeneralInfo(assessment.getModal()));
        lastAssessmentDate.setText(assessment.getLastAssessmentDate());

        List<DevelopmentalCategory> devCategories = assessment.getCategoryList();
        if (devCategories != null) {
            int size = devCategories.size();
            for (int i = 0; i < size; ++i) {
                DevelopmentalCategory category = devCategories.get(i);
                if (category != null) {
                    if (category.getCategoryType() != null && category.getCategoryType().equalsIgnoreCase("scale")) {
                        setupUIForScaleCategoryType(assessment, devCategoryLayout, size, i, category);
                    } else if (category.getCategoryType() != null && category.getCategoryType().equalsIgnoreCase("binary")) {
                        setupUIForBinaryCategoryType(assessment, devCategoryLayout, size, i, category);
                    }
                }
            }
        }
    }

    /**
     * A category whose image name contains "-disabled" gets the plain list-item row: the category
     * type's empty label on a light grey background, with only the info icon opening the category
     * dialog. Any other category gets the five-segment scale row, which opens the dialog when
     * tapped anywhere.
     */
    private void setupUIForScaleCategoryType(Assessment assessment, LinearLayout devCategoryLayout, int size, int i, DevelopmentalCategory category) {
        if (category.getImage() != null && category.getImage().contains("-disabled")) {
            View linearLayout = getLayoutInflater().inflate(R.layout.development_list_item, null);

            ImageView devImage = linearLayout.findViewById(R.id.dev_image);
            TextView devName = linearLayout.findViewById(R.id.dev_name);
            ImageView devInfoIcon = linearLayout.findViewById(R.id.dev_info);
            TextView devState = linearLayout.findViewById(R.id.dev_state);

            devState.setText(assessment.getCategoryType().getEmptyLable());
            devState.setBackground(ContextCompat.getDrawable(this, R.drawable.dev_segment_light_grey));

            devImage.setImageDrawable(category.getDrawable());
            devName.setText(category.getTitle());
            devInfoIcon.setOnClickListener(view -> showDevCategoryDialog(category.getModal()));

            devCategoryLayout.addView(linearLayout);
        } else {
            View linearLayout = getLayoutInflater().inflate(R.layout.development_scale_list_item, null);

            ImageView devImage = linearLayout.findViewById(R.id.dev_image);
            TextView devName = linearLayout.findViewById(R.id.dev_name);
            View line = linearLayout.findViewById(R.id.line);

            ImageView segment1 = linearLayout.findViewById(R.id.dev_segment1);
            ImageView segment2 = linearLayout.findViewById(R.id.dev_segment2);
            ImageView segment3 = linearLayout.findViewById(R.id.dev_segment3);
            ImageView segment4 = linearLayout.findViewById(R.id.dev_segment4);
            ImageView segment5 = linearLayout.findViewById(R.id.dev_segment5);
            // The segments are kept in left-to-right order, so filling from index 0 upward colours
            // the scale from its start.
            List<ImageView> segments = new ArrayList<>();
            segments.add(segment1);
            segments.add(segment2);
            segments.add(segment3);
            segments.add(segment4);
            segments.add(segment5);

            linearLayout.setOnClickListener(view -> showDevCategoryDialog(category.getModal()));

            TextView label1 = linearLayout.findViewById(R.id.dev_label1);
            TextView label2 = linearLayout.findViewById(R.id.dev_label2);
            TextView label3 = linearLayout.findViewById(R.id.dev_label3);

            devImage.setImageDrawable(category.getDrawable());
            devName.setText(category.getTitle());

            // Fill as many segments as the category value covers
            int scaleColors = (int) Math.ceil(category.getSegment() * category.getValue());
            // For example, getSegment() of 5 and getValue() of 0.5 give ceil(2.5) = 3, so segments
            // 1 to 3 get the filled drawable and 4 and 5 keep the layout's drawable. Any fraction
            // rounds up to a whole extra segment.
            for (int k = 0; k < scaleColors; ++k) {
                segments.get(k).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.dev_segment));
            }

            // The first three scale labels go to the three label views in order; a null list
            // leaves the labels as the layout defines them.
            List<String> labelList = assessment.getCategoryType().getScaleLabelList();
            if (labelList != null) {
                label1.setText(labelList.get(0));
                label2.setText(labelList.get(1));
                label3.setText(labelList.get(2));
            }

            // The divider under the row is hidden only for the last category index, which is
            // counted over all categories.
            if (i == size - 1) {
                line.setVisibility(View.GONE);
            }

            devCategoryLayout.addView(linearLayout);
        }
    }

    /**
     * Builds a list-item row for a binary category that opens the category dialog when tapped
     * anywhere. A disabled image shows the empty label on grey. Otherwise the category value, cast
     * to int (which truncates, so 1.9 becomes 1), indexes the binary label list: a value of 1.0
     * picks the second label. The label "Needs support" selects an orange background and
     * "On-track" a blue one; any other label keeps the default background and logs an error.
     */
    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    private void setupUIForBinaryCategoryType(Assessment assessment, LinearLayout devCategoryLayout, int size, int i, DevelopmentalCategory category) {
        View linearLayout = getLayoutInflater().inflate(R.layout.development_list_item, null);

        ImageView devImage = linearLayout.findViewById(R.id.dev_image);
        TextView devName = linearLayout.findViewById(R.id.dev_name);
        TextView devState = linearLayout.findViewById(R.id.dev_state);
        View line = linearLayout.findViewById(R.id.line);

        devImage.setImageDrawable(category.getDrawable());
        devName.setText(category.getTitle());
        linearLayout.setOnClickListener(view -> showDevCategoryDialog(category.getModal()));

        if (category.getImage() != null && category.getImage().contains("-disabled")) {
            devState.setText(assessment.getCategoryType().getEmptyLable());
            devState.setBackground(ContextCompat.getDrawable(this, R.drawable.dev_segment_light_grey));
        } else {
            List<String> labelList = assessment.getCategoryType().getBinaryLabelList();
            if (labelList != null) {
                String categoryValue = labelList.get((int) category.getValue());
                if (categoryValue != null) {
                    devState.setText(categoryValue);
                    switch (categoryValue) {
                        case "Needs support":
                            devState.setBackground(ContextCompat.getDrawable(this, R.drawable.dev_segment_light_orange));
                            break;
                        case "On-track":
                            devState.setBackground(ContextCompat.getDrawable(this, R.drawable.dev_segment_light_blue));
                            break;
                        default:
                            Clog.e("Unknown category value: " + categoryValue);
                            break;
                    }
                }
            }
        }

        if (i == size - 1) {
            line.setVisibility(View.GONE);
        }

        devCategoryLayout.addView(linearLayout);
    }

    /**
     * Only the first CTA is used; its text labels the cta button, and a tap opens the
     * recommendations screen, which also finishes this activity.
     */
    private void showRecommendationPoster(Poster poster) {
        mRecommendationsPoster.setVisibility(View.VISIBLE);

        List<Cta> ctaList = poster.getCtaList();

        if (ctaList != null) {
            Button button = findViewById(R.id.cta);

            if (ctaList.get(0) != null) {
                button.setText(ctaList.get(0).getText());
                button.setOnClickListener(view -> goToRecommendationsScreen());
            }
        }
    }

    /**
     * Only the poster body is shown here; the title and CTAs are not read for this slug.
     */
    private void showGaNotEligiblePoster(Poster poster) {
        mGaNotEligiblePoster.setVisibility(View.VISIBLE);

        TextView message = findViewById(R.id.not_eligible_poster_body);
        message.setText(poster.getBody());
    }

    /**
     * Builds a new dialog on each tap from the modal's title, body and fine print; a null modal
     * shows nothing.
     */
    private void showGeneralInfo(Modal modal) {
        if (modal != null) {
            @SuppressLint("InflateParams")
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_ga_general_info, null);
            TextView title = dialogView.findViewById(R.id.title);
            TextView body = dialogView.findViewById(R.id.description);
            TextView finePrint = dialogView.findViewById(R.id.fine_print);
            title.setText(modal.getTitle());
            body.setText(modal.getBody());
            finePrint.setText(modal.getFinePrint());
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SyravanDialogTheme);
            builder.setView(dialogView);

            // An AlertDialog.Builder holds one positive, one neutral and one negative button, so a
            // later CTA of the same type replaces an earlier one.
            if (modal.getCtaList() != null) {
                for (Cta cta : modal.getCtaList()) {
                    handleModalType(builder, cta);
                }
            }

            builder.show();
        }
    }

    /**
     * Follows the same steps as showGeneralInfo, but the dialog has only a title and a
     * description.
     */
    private void showDevCategoryDialog(Modal modal) {
        if (modal != null) {
            @SuppressLint("InflateParams")
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_ga_developmental_category_info, null);
            TextView titleTxtView = dialogView.findViewById(R.id.title);
            TextView descriptionTxtView = dialogView.findViewById(R.id.description);
            titleTxtView.setText(modal.getTitle());
            descriptionTxtView.setText(modal.getBody());
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SyravanDialogTheme);
            builder.setView(dialogView);

            if (modal.getCtaList() != null) {
                for (Cta cta : modal.getCtaList()) {
                    handleModalType(builder, cta);
                }
            }

            builder.show();
        }
    }

    /**
     * The CTA type chooses the button slot: primary gives the positive button, secondary the
     * neutral one, and any other type the negative one. A null CTA or a null type adds no button.
     * Each button reads the CTA's action only when it is tapped.
     */
    private void handleModalType(AlertDialog.Builder builder, Cta cta) {
        if (cta != null && cta.getType() != null) {
            switch (cta.getType()) {
                case "primary":
                    builder.setPositiveButton(
                            cta.getText(), (dialog, which) -> handleModalAction(cta.getAction(), dialog));
                    break;
                case "secondary":
                    builder.setNeutralButton(
                            cta.getText(), (dialog, which) -> handleModalAction(cta.getAction(), dialog));
                    break;
                default:
                    builder.setNegativeButton(
                            cta.getText(), (dialog, which) -> handleModalAction(cta.getAction(), dialog));
                    break;
            }
        }
    }

    /**
     * A null action cancels the dialog rather than dismissing it. The navigation actions do not
     * close the dialog themselves; they start the next screen and finish this activity. An unknown
     * action simply dismisses.
     */
    private void handleModalAction(String action, DialogInterface dialog) {
        if (action == null) {
            dialog.cancel();

            return;
        }

        switch (action) {
            case "dismiss":
                dialog.dismiss();
                break;
            case "questionnaire-autism-assessment":
                goToQuestionnaire("autism", "Assessment");
                break;
            case "questionnaire-general-assessment":
                goToQuestionnaire("general", "General Assessment");
                break;
            case "recommendations":
                goToRecommendationsScreen();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Passes type and title as the "type" and "title" extras. Finishing removes this screen from
     * the back stack, so going back from the questionnaire does not return here.
     */
    private void goToQuestionnaire(String type, String title) {
        Intent intent = new Intent(this, QuestionnaireActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        startActivity(intent);
        finish();
    }

    /**
     * Finishes after starting the recommendations screen, so this activity leaves the back stack.
     */
    private void goToRecommendationsScreen() {
        startActivity(new Intent(this, RecommendationsActivity.class));
        finish();
    }

}
