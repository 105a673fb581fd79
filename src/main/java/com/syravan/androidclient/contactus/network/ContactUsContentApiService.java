/*
 * Declares the Retrofit GET request that fetches the contact-us content as a ContactUsContent.
 */
package com.syravan.androidclient.contactus.network;

import com.syravan.androidclient.contactus.models.ContactUsContent;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ContactUsContentApiService {

    @GET("api/v3/contents/contact-us")
    Call<ContactUsContent> requestContactUsContent();
}
