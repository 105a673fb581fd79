/*
 * Declares the single Retrofit call that POSTs a questionnaire request to the assessment endpoint
 * and returns the raw, unparsed response body.
 */
package com.syravan.androidclient.questionnaire.data.network;

import com.syravan.androidclient.questionnaire.data.models.QuestionnaireRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface QuestionnaireApiService {
    @POST("api/v3/assessment")
    Call<ResponseBody> requestQuestions(@Body QuestionnaireRequest questionnaireRequest);
}
