package com.syravan.androidclient.cognoanetwork.locations;

import com.syravan.androidclient.cognoamodels.locations.Locations;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.GET;

/**
 * Retrofit interface for the location list. The path is relative to the configured base URL.
 */
public interface LocationsApiService {

    /**
     * GET request for retrieving the locations from the server
     * @return Single of {@link Locations} containing the result.
     */
    @GET("api/v3/locations")
    Single<Locations> requestLocationsList();
}
