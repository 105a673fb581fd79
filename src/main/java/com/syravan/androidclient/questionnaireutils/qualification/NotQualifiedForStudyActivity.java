/*
 * Shows the screen for a user who did not qualify for the study. On creation it binds the title,
 * description and footer views, then getContentToDisplay starts an asynchronous request for the
 * screen's text and buttons; when the response arrives, initUI in the parent fills them in. The
 * same call also lists the user's questionnaire answers. It uses saved answers from
 * mSyravanManager when present, otherwise supporting data fetched in debug builds only, and
 * otherwise hides the description. Back presses are routed to the primary button.
 */
package com.syravan.androidclient.questionnaireutils.qualification;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.cognoamodels.contents.qualified.QualifiedModel;
import com.syravan.androidclient.core.utils.BuildConfigUtils;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.questionnaire.data.models.PreviousAnswersModel;
import com.syravan.androidclient.questionnaireutils.shared.network.AssessmentApiServiceFactory;
import com.syravan.androidclient.questionnaireutils.supportingdata.models.DataAnswerResponse;
import com.syravan.androidclient.questionnaireutils.supportingdata.models.SupportingDataResponse;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("unused")
public class NotQualifiedForStudyActivity extends StudyQualificationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById lookups. Unlike the qualified screen,
        // this one also binds the footer view, so initUI can show or hide it.
        setContentView(R.layout.activity_not_qualified_for_study);

        // get views in layout
        mTitleTextView = findViewById(R.id.tv_not_qualified_title);
        mDescTextView = findViewById(R.id.tv_not_qualified_description);
        mDescFooterTextView = findViewById(R.id.tv_not_qualified_footer);

        // make request
        getContentToDisplay(mSyravanManager.getAuthToken(), this.getClientIdForRequest());
    }

    /**
     * Does not call super, so the default back handling does not run. Instead the primary button's
     * callOnClick fires whatever click listener it has. initUI attaches that listener from the
     * fetched content; if none is attached yet, callOnClick returns false and the press has no
     * effect.
     */
    @Override
    public void onBackPressed() {
        View primaryButton = findViewById(R.id.btn_syravan_primary);
        primaryButton.callOnClick();
    }

    public void getContentToDisplay(String token, String clientId) {
        // The progress indicator is shown before enqueueing, and both callbacks hide it again, on
        // success or on failure.
        showProgress(true);

        Call<QualifiedModel> callNotQualifiedForStudyContent =
                AssessmentApiServiceFactory.provideAssessmentUtilsService(token, clientId)
                        .requestNotQualifiedForStudyContent();

        // enqueue returns at once, and Retrofit runs the callbacks later on the Android main
        // thread, so the answer list below is built before the content arrives.
        callNotQualifiedForStudyContent.enqueue(new Callback<QualifiedModel>() {
            @Override
            public void onResponse(Call<QualifiedModel> call, Response<QualifiedModel> response) {
                showProgress(false);
                // A non-2xx response goes to the inherited handleUnsuccessfulResponseRetrofit. A
                // transport failure in onFailure goes to handleError with code -10 and a fixed
                // message.
                if (response.isSuccessful()) {
                    // if we have success response, display retrieved content
                    QualifiedModel qualifiedContent = response.body();

                    initUI(qualifiedContent);
                } else {
                    NotQualifiedForStudyActivity.this.handleUnsuccessfulResponseRetrofit(response);
                }
            }

            @Override
            public void onFailure(Call<QualifiedModel> call, Throwable t) {
                showProgress(false);
                Clog.e("Failed to get content for NotQualifiedForStudyActivity");
                String errorMessage = "Oops! Failed to get Not-Qualified-For-Study content. Please try again later";
                handleError(NotQualifiedForStudyActivity.this, -10, errorMessage);
            }
        });

        // set Responses for display
        List<PreviousAnswersModel> savedAnswers = mSyravanManager.getSavedAssessmentQuestions();
        // There are three cases. Saved answers fill the list from local data; with none saved,
        // debug builds fetch supporting data instead; release builds hide the description view.
        if (savedAnswers != null) {
            setupResponses(savedAnswers);
        } else if (BuildConfigUtils.isDebug()) {
            getTestDataToDisplay(token, clientId);
        } else {
            mDescTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one row per saved answer to response_group in list order, numbered from 1 in the
     * default locale, so the third row shows "3.". An empty list adds nothing.
     */
    private void setupResponses(final List<PreviousAnswersModel> savedAnswers) {
        LinearLayout responseGroup = findViewById(R.id.response_group);
        int item = 1;
        for (PreviousAnswersModel previousAnswer : savedAnswers) {
            // Each row is inflated without a parent, so the item root's layout attributes are
            // dropped and addView gives it the LinearLayout's default layout params.
            View responseLayout = getLayoutInflater().inflate(R.layout.questionnaire_response_list_item, null);
            responseLayout.setBackgroundColor(getColor(R.color.primary_background_color));

            TextView itemView = responseLayout.findViewById(R.id.response_number);
            itemView.setText(String.format(Locale.getDefault(), "%d.", item++));

            TextView questionView = responseLayout.findViewById(R.id.response_question);
            questionView.setText(previousAnswer.getPreviousQuestionPrompt());

            TextView answerView = responseLayout.findViewById(R.id.response_answer);
            answerView.setText(previousAnswer.getPreviousAnswer());

            Clog.d("Question: " + previousAnswer.getPreviousQuestionID() + " : \nAnswer: " + previousAnswer.getPreviousAnswer());

            responseGroup.addView(responseLayout);
        }
    }

    /**
     * Used only in debug builds when no answers are saved. It fetches supporting data and builds
     * the same numbered rows from its question and answer pairs, with the same progress handling
     * and error paths as the content request.
     */
    public void getTestDataToDisplay(String token, String clientId) {
        showProgress(true);

        Call<SupportingDataResponse> callSupportingData =
                AssessmentApiServiceFactory.provideAssessmentUtilsService(token, clientId)
                        .requestSupportingData();

        callSupportingData.enqueue(new Callback<SupportingDataResponse>() {
            @Override
            public void onResponse(Call<SupportingDataResponse> call, Response<SupportingDataResponse> response) {
                showProgress(false);
                if (response.isSuccessful()) {
                    // if we have success response, display retrieved content
                    SupportingDataResponse supportData = response.body();

                    // set Responses for display
                    final List<DataAnswerResponse> answerData = supportData.getAnswerData().getAnswerList();

                    // Rows are added in the order of the response's answer list and numbered from
                    // 1, as in setupResponses.
                    LinearLayout responseGroup = findViewById(R.id.response_group);
                    int item = 1;
                    for (DataAnswerResponse dataAnswer : answerData) {
                        View responseLayout = getLayoutInflater().inflate(R.layout.questionnaire_response_list_item, null);
                        responseLayout.setBackgroundColor(getColor(R.color.primary_background_color));

                        TextView itemView = responseLayout.findViewById(R.id.response_number);
                        itemView.setText(String.format(Locale.getDefault(), "%d.", item++));

                        TextView questionView = responseLayout.findViewById(R.id.response_question);
                        questionView.setText(dataAnswer.getQuestion());

                        TextView answerView = responseLayout.findViewById(R.id.response_answer);
                        answerView.setText(dataAnswer.getAnswer());

                        responseGroup.addView(responseLayout);
                    }
                } else {
                    handleUnsuccessfulResponseRetrofit(response);
                }
            }

            @Override
            public void onFailure(Call<SupportingDataResponse> call, Throwable t) {
                showProgress(false);
                Clog.e("Failed to get assessment results");
                String errorMessage = "Oops! Failed to get Supporting Data. Please try again later";
                handleError(NotQualifiedForStudyActivity.this, -10, errorMessage);
            }
        });

    }
}
