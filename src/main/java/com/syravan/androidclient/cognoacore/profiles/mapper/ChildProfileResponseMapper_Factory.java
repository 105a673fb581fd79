/*
 * Dagger factory that returns a new ChildProfileResponseMapper on each get, while create always
 * hands out a single shared factory instance.
 */
package com.syravan.androidclient.cognoacore.profiles.mapper;

import dagger.internal.Factory;

public final class ChildProfileResponseMapper_Factory implements Factory<ChildProfileResponseMapper> {
    @Override
    public ChildProfileResponseMapper get() {
        return newInstance();
    }

    public static ChildProfileResponseMapper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ChildProfileResponseMapper newInstance() {
        return new ChildProfileResponseMapper();
    }

    /**
     * The JVM initialises this holder on first access from create, giving one lazily built factory
     * without explicit locking.
     */
    private static final class InstanceHolder {
        private static final ChildProfileResponseMapper_Factory INSTANCE = new ChildProfileResponseMapper_Factory();
    }
}
