package com.syravan.androidclient.cognoanetwork.profiles;

import com.syravan.androidclient.cognoanetwork.profiles.models.UserResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;

/**
 * Interface for the APIs which are associated with the Users
 */
public interface UserApiService {

    /**
     *
     * GET the current user profile
     * @return a {@link UserResponse object}
     */
    @GET("api/v2/user")
    Single<UserResponse> requestCurrentUser();
}
