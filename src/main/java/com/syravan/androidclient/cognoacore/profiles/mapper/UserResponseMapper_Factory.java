/*
 * Dagger factory that builds a UserResponseMapper and fetches a ChildProfileResponseMapper from
 * its provider each time get is called.
 */
package com.syravan.androidclient.cognoacore.profiles.mapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserResponseMapper_Factory implements Factory<UserResponseMapper> {
    /**
     * Queried inside get rather than at construction, so each mapper gets whatever instance the
     * provider returns at that moment.
     */
    private final Provider<ChildProfileResponseMapper> childProfileResponseMapperProvider;

    public UserResponseMapper_Factory(Provider<ChildProfileResponseMapper> childProfileResponseMapperProvider) {
        this.childProfileResponseMapperProvider = childProfileResponseMapperProvider;
    }

    @Override
    public UserResponseMapper get() {
        return newInstance(childProfileResponseMapperProvider.get());
    }

    /**
     * Returns a new factory on every call, unlike the parameterless factories that share one
     * instance, because each factory holds its own provider.
     */
    public static UserResponseMapper_Factory create(
            Provider<ChildProfileResponseMapper> childProfileResponseMapperProvider) {
        return new UserResponseMapper_Factory(childProfileResponseMapperProvider);
    }

    /**
     * Lets callers build a mapper directly from an existing child mapper without a provider, and
     * get also uses it.
     */
    public static UserResponseMapper newInstance(ChildProfileResponseMapper childProfileResponseMapper) {
        return new UserResponseMapper(childProfileResponseMapper);
    }
}
