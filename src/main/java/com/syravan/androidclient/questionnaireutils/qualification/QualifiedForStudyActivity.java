/*
 * Shows the screen for a user who qualified for the study. onCreate sets the layout, binds the
 * title and description views and requests the screen content with the stored auth token and
 * client id. When the response arrives, initUI in the parent fills in the text and buttons. No
 * footer view is bound, so the footer field stays null and initUI skips it.
 */
package com.syravan.androidclient.questionnaireutils.qualification;

import android.os.Bundle;
import android.widget.TextView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.cognoamodels.contents.qualified.QualifiedModel;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.questionnaireutils.shared.network.AssessmentApiServiceFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("unused")
public class QualifiedForStudyActivity extends StudyQualificationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity_qualified_for_study);

        // get views in layout
        mTitleTextView = findViewById(R.id.tv_qualified_title);
        mDescTextView = findViewById(R.id.tv_qualified_description);

        // make request
        getContentToDisplay(mSyravanManager.getAuthToken(), this.getClientIdForRequest());
    }

    public void getContentToDisplay(String token, String clientId) {
        showProgress(true);

        Call<QualifiedModel> callQualifiedForStudyContent =
                AssessmentApiServiceFactory.provideAssessmentUtilsService(token, clientId)
                        .requestQualifiedForStudyContent();

        // The callbacks run after onCreate returns. Success hands the body to initUI, which logs
        // and returns on a null body. An error status goes to handleUnsuccessfulResponseRetrofit,
        // and a transport failure goes to handleError with code -10.
        callQualifiedForStudyContent.enqueue(new Callback<QualifiedModel>() {
            @Override
            public void onResponse(Call<QualifiedModel> call, Response<QualifiedModel> response) {
                showProgress(false);
                if (response.isSuccessful()) {
                    // if we have success response, display retrieved content
                    QualifiedModel qualifiedContent = response.body();

                    initUI(qualifiedContent);
                } else {
                    handleUnsuccessfulResponseRetrofit(response);
                }
            }

            @Override
            public void onFailure(Call<QualifiedModel> call, Throwable t) {
                showProgress(false);
                Clog.e("Failed to get content for QualifiedForStudyActivity");
                String errorMessage = "Oops! Failed to get Qualified-For-Study content. Please try again later";
                handleError(QualifiedForStudyActivity.this, -10, errorMessage);
            }
        });
    }
}
