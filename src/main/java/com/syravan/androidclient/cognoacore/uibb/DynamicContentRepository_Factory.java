/*
 * Builds DynamicContentRepository for Dagger: create wraps a CogNet provider, get asks that
 * provider for a CogNet each time and passes it to newInstance, which calls the injected
 * constructor directly.
 */
package com.syravan.androidclient.cognoacore.uibb;

import com.syravan.androidclient.cognoanetwork.CogNet;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for DynamicContentRepository; get() yields a new repository every time.
 */
public final class DynamicContentRepository_Factory implements Factory<DynamicContentRepository> {
    private final Provider<CogNet> cogNetProvider;

    public DynamicContentRepository_Factory(Provider<CogNet> cogNetProvider) {
        this.cogNetProvider = cogNetProvider;
    }

    @Override
    public DynamicContentRepository get() {
        // Whether the CogNet is shared depends on the provider's scope; the repository itself is
        // always new.
        return newInstance(cogNetProvider.get());
    }

    public static DynamicContentRepository_Factory create(Provider<CogNet> cogNetProvider) {
        return new DynamicContentRepository_Factory(cogNetProvider);
    }

    public static DynamicContentRepository newInstance(CogNet cogNet) {
        return new DynamicContentRepository(cogNet);
    }
}
