/*
 * Dagger factory that creates a LocationsRepository, pulling a CogNet from its provider each time
 * get is called.
 */
package com.syravan.androidclient.cognoacore.locations;

import com.syravan.androidclient.cognoanetwork.CogNet;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocationsRepository_Factory implements Factory<LocationsRepository> {
    /**
     * Resolved inside get rather than at construction, so each new repository receives whatever
     * instance the provider returns at that moment.
     */
    private final Provider<CogNet> cogNetProvider;

    public LocationsRepository_Factory(Provider<CogNet> cogNetProvider) {
        this.cogNetProvider = cogNetProvider;
    }

    @Override
    public LocationsRepository get() {
        return newInstance(cogNetProvider.get());
    }

    public static LocationsRepository_Factory create(Provider<CogNet> cogNetProvider) {
        return new LocationsRepository_Factory(cogNetProvider);
    }

    /**
     * Static entry point that get also uses; it builds a repository straight from an existing
     * CogNet without going through a provider.
     */
    public static LocationsRepository newInstance(CogNet cogNet) {
        return new LocationsRepository(cogNet);
    }
}
