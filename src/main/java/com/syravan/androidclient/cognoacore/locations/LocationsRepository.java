/*
 * Fetches the locations for an auth token: it obtains a LocationsApiService from CogNet, requests
 * the list, and unwraps the Locations response into its list of LocationsModel.
 */
package com.syravan.androidclient.cognoacore.locations;

import com.syravan.androidclient.cognoamodels.locations.Locations;
import com.syravan.androidclient.cognoamodels.locations.LocationsModel;
import com.syravan.androidclient.cognoanetwork.CogNet;
import com.syravan.androidclient.cognoanetwork.locations.LocationsApiService;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import javax.inject.Inject;

public class LocationsRepository {

    private final CogNet cogNet;

    @Inject
    public LocationsRepository(CogNet cogNet) {
        this.cogNet = cogNet;
    }

    /**
     * Request failures and errors in the unwrapping step reach the subscriber through onError
     * rather than being thrown here.
     */
    public Single<List<LocationsModel>> getLocationsList(String authToken) {
        return cogNet.provideService(authToken, LocationsApiService.class)
                .requestLocationsList()
                .map(Locations::getLocationsList);
    }
}
