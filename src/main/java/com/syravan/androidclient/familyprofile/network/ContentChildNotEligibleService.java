/*
 * Retrofit interface with one GET call that fetches the info-screen content for a child who is not
 * eligible.
 */
package com.syravan.androidclient.familyprofile.network;

import com.syravan.androidclient.core.base.models.InfoScreenResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ContentChildNotEligibleService {

        @GET("api/v3/contents/child-not-eligible")
        Call<InfoScreenResponseModel> requestChildNotEligibleInfo();
}
