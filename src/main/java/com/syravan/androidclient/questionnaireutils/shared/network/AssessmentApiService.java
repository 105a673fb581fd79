/*
 * Declares the Retrofit endpoints for assessment results, supporting data and study-eligibility
 * content. Each method returns an unexecuted Call that the caller must enqueue or execute, so no
 * request goes out until then.
 */
package com.syravan.androidclient.questionnaireutils.shared.network;

import com.syravan.androidclient.cognoamodels.contents.qualified.QualifiedModel;
import com.syravan.androidclient.questionnaireutils.assessmentresults.models.OverallAssessment;
import com.syravan.androidclient.questionnaireutils.supportingdata.models.SupportingDataResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AssessmentApiService {


    /**
     * The selected profile id becomes the profile_id query parameter, so profile 7 requests
     * api/v3/assessment?profile_id=7.
     */
    @GET("api/v3/assessment")
    Call<OverallAssessment> requestAssessmentResults(@Query("profile_id") int selectedProfile);

    @GET("api/v3/assessment/supporting-data")
    Call<SupportingDataResponse> requestSupportingData();

    /**
     * The as=json query is fixed in the path, and both content calls parse into the same
     * QualifiedModel shape.
     */
    @GET("api/v3/contents/qualified?as=json")
    Call<QualifiedModel> requestQualifiedForStudyContent();

    @GET("api/v3/contents/failed-enrollment?as=json")
    Call<QualifiedModel> requestNotQualifiedForStudyContent();
}
