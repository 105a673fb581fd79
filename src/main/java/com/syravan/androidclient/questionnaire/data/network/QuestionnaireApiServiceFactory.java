package com.syravan.androidclient.questionnaire.data.network;

import com.syravan.androidclient.core.api.SyravanApiServiceFactory;

public class QuestionnaireApiServiceFactory {

    /**
     * Each call builds a new authenticated Retrofit instance and service from the given token
     * and client id.
     */
    public static QuestionnaireApiService provideQuestionnaireService(String authToken, String clientId) {
        return SyravanApiServiceFactory.provideRetrofitWithAuth(authToken, clientId)
                .create(QuestionnaireApiService.class);
    }
}
