/*
 * Turns an auth token and client id into an AssessmentApiService by passing both to the shared
 * authenticated Retrofit factory and letting Retrofit generate the interface implementation.
 */
package com.syravan.androidclient.questionnaireutils.shared.network;

import com.syravan.androidclient.core.api.SyravanApiServiceFactory;

public class AssessmentApiServiceFactory {

    public static AssessmentApiService provideAssessmentUtilsService(String authToken,
                                                                     String clientId) {
        return SyravanApiServiceFactory.provideRetrofitWithAuth(authToken, clientId).create(AssessmentApiService.class);
    }
}
