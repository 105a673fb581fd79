package com.syravan.androidclient.cognoanetwork.authentication.loginlogout;

import com.syravan.androidclient.cognoanetwork.authentication.loginlogout.models.LoginRequest;
import com.syravan.androidclient.cognoanetwork.profiles.models.UserResponse;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;

/**
 * Retrofit interface for signing in and out. Paths are relative, so they resolve against the base
 * URL the Retrofit instance is built with.
 */
public interface LoginApiService {

    /**
     * POST request to the server to retrieve the auth_token and other user information.
     * @param loginRequest {@link LoginRequest} sent as the request body
     * @return {@link UserResponse} containing the populated user information.
     */
    @POST("api/v2/sign_in")
    Single<UserResponse> requestLoginDetails(@Body LoginRequest loginRequest);

    /**
     * DELETE request to the server to logout the user.
     * @return Completable signifying the success/failure.
     */
    @DELETE("api/v2/sign_out")
    Completable logoutUser();

}
