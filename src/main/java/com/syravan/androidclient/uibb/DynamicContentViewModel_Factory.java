/*
 * Builds DynamicContentViewModel instances from four providers. get first calls the constructor
 * with three of the provider values. It then sets the protected mSyravanManager field through
 * DynamicContentViewModel_MembersInjector. The constructor runs before that field is assigned, so
 * code inside the constructor sees mSyravanManager as null.
 */
package com.syravan.androidclient.uibb;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository;
import com.syravan.androidclient.core.base.SyravanManager;

import dagger.internal.Factory;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class DynamicContentViewModel_Factory implements Factory<DynamicContentViewModel> {
    /**
     * The providers are stored, not their values. Each get call asks every provider again, so the
     * values depend on how each provider is scoped.
     */
    private final Provider<CompositeDisposable> compositeDisposableProvider;

    private final Provider<SyravanRepository> syravanRepositoryProvider;

    private final Provider<DynamicContentRepository> dynamicContentRepositoryProvider;

    /**
     * This is the only provider not passed to the constructor. Its value goes into the field after
     * the instance exists.
     */
    private final Provider<SyravanManager> mSyravanManagerProvider;

    public DynamicContentViewModel_Factory(
            Provider<CompositeDisposable> compositeDisposableProvider,
            Provider<SyravanRepository> syravanRepositoryProvider,
            Provider<DynamicContentRepository> dynamicContentRepositoryProvider,
            Provider<SyravanManager> mSyravanManagerProvider) {
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.syravanRepositoryProvider = syravanRepositoryProvider;
        this.dynamicContentRepositoryProvider = dynamicContentRepositoryProvider;
        this.mSyravanManagerProvider = mSyravanManagerProvider;
    }

    /**
     * Each call makes a new instance; mSyravanManager is set right after construction, not inside
     * it.
     */
    @Override
    public DynamicContentViewModel get() {
        DynamicContentViewModel instance =
                newInstance(
                        compositeDisposableProvider.get(),
                        syravanRepositoryProvider.get(),
                        dynamicContentRepositoryProvider.get());
        DynamicContentViewModel_MembersInjector.injectMSyravanManager(
                instance, mSyravanManagerProvider.get());
        return instance;
    }

    /**
     * Only wraps the providers in a new factory. Nothing is fetched from them until get is called.
     */
    public static DynamicContentViewModel_Factory create(
            Provider<CompositeDisposable> compositeDisposableProvider,
            Provider<SyravanRepository> syravanRepositoryProvider,
            Provider<DynamicContentRepository> dynamicContentRepositoryProvider,
            Provider<SyravanManager> mSyravanManagerProvider) {
        return new DynamicContentViewModel_Factory(
                compositeDisposableProvider,
                syravanRepositoryProvider,
                dynamicContentRepositoryProvider,
                mSyravanManagerProvider);
    }

    /**
     * Runs the constructor alone. An instance made here has a null mSyravanManager until
     * injectMSyravanManager is called, and performAction reads that field for the auth token.
     */
    public static DynamicContentViewModel newInstance(
            CompositeDisposable compositeDisposable,
            SyravanRepository syravanRepository,
            DynamicContentRepository dynamicContentRepository) {
        return new DynamicContentViewModel(
                compositeDisposable, syravanRepository, dynamicContentRepository);
    }
}
