/*
 * Sets the one injected field, mSyravanManager, on a DynamicContentViewModel that already exists.
 * It can do this with a value taken from a stored provider, or with a value the caller passes in.
 */
package com.syravan.androidclient.uibb;

import com.syravan.androidclient.core.base.SyravanManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DynamicContentViewModel_MembersInjector implements MembersInjector<DynamicContentViewModel> {
    private final Provider<SyravanManager> mSyravanManagerProvider;

    public DynamicContentViewModel_MembersInjector(Provider<SyravanManager> mSyravanManagerProvider) {
        this.mSyravanManagerProvider = mSyravanManagerProvider;
    }

    public static MembersInjector<DynamicContentViewModel> create(
            Provider<SyravanManager> mSyravanManagerProvider) {
        return new DynamicContentViewModel_MembersInjector(mSyravanManagerProvider);
    }

    @Override
    public void injectMembers(DynamicContentViewModel instance) {
        // Asks the provider each time, so injecting two instances can give them different managers
        // if the provider is unscoped.
        injectMSyravanManager(instance, mSyravanManagerProvider.get());
    }

    public static void injectMSyravanManager(DynamicContentViewModel instance,
                                            SyravanManager mSyravanManager) {
        // Writes the field directly, which works because the field is protected and this class is
        // in the same package.
        instance.mSyravanManager = mSyravanManager;
    }
}
