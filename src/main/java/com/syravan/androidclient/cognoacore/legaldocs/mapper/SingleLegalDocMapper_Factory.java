/*
 * Dagger factory that builds a new SingleLegalDocMapper on each get, while create always returns
 * one shared factory instance.
 */
package com.syravan.androidclient.cognoacore.legaldocs.mapper;

import dagger.internal.Factory;

public final class SingleLegalDocMapper_Factory implements Factory<SingleLegalDocMapper> {
    @Override
    public SingleLegalDocMapper get() {
        return newInstance();
    }

    public static SingleLegalDocMapper_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static SingleLegalDocMapper newInstance() {
        return new SingleLegalDocMapper();
    }

    /**
     * Holder class idiom: the JVM initialises INSTANCE only when create first touches this class,
     * so the singleton is lazy and thread-safe without locking.
     */
    private static final class InstanceHolder {
        private static final SingleLegalDocMapper_Factory INSTANCE = new SingleLegalDocMapper_Factory();
    }
}
