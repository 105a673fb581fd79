package com.syravan.androidclient.questionnaire.data.network;

import com.syravan.androidclient.core.api.SyravanApiServiceFactory;

public class QuestionnaireApiServiceFactory {

    /**
     * Each call builds a new authenticated Retrofit instance and service from the given base URL
     * and token.
     */
    public static QuestionnaireApiService provideQuestionnaireService(String API_END_PTS_asmt_serverBaseURL, String API_END_PTS_asmt_serverAuthToken) {
        return SyravanApiServiceFactory.provideRetrofitWithAuth(API_END_PTS_asmt_serverBaseURL, API_END_PTS_asmt_serverAuthToken)
                .create(QuestionnaireApiService.class);
    }
}
