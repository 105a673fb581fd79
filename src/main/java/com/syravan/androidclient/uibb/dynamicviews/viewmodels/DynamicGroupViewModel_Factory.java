/*
 * Builds DynamicGroupViewModel objects. get() pulls a CompositeDisposable, a SyravanRepository and
 * a DynamicContentRepository from stored providers and passes them to the constructor through
 * newInstance. It then sets mSyravanManager through the base DynamicContentViewModel injector. The
 * factory asks its providers for nothing until get() runs. Each call returns a new view model, and
 * sharing of its dependencies depends on how the providers are bound.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewmodels;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository;
import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.uibb.DynamicContentViewModel_MembersInjector;

import dagger.internal.Factory;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * Builds a DynamicGroupViewModel through its constructor, then injects mSyravanManager as a field.
 */
public final class DynamicGroupViewModel_Factory implements Factory<DynamicGroupViewModel> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  private final Provider<DynamicContentRepository> dynamicContentRepositoryProvider;

  private final Provider<SyravanManager> mSyravanManagerProvider;

  /**
   * Only records the four providers; no value is requested from them here.
   */
  public DynamicGroupViewModel_Factory(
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
   * The arguments are evaluated left to right, so the providers are asked in constructor-parameter
   * order, and the manager provider last. An exception from any provider means no view model is
   * returned.
   */
  @Override
  public DynamicGroupViewModel get() {
    DynamicGroupViewModel instance = newInstance(compositeDisposableProvider.get(), syravanRepositoryProvider.get(), dynamicContentRepositoryProvider.get());
    // Runs after construction, so mSyravanManager is null while the constructor runs.
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(instance, mSyravanManagerProvider.get());
    return instance;
  }

  /**
   * Behaves like the public constructor and returns a new factory on each call.
   */
  public static DynamicGroupViewModel_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<DynamicContentRepository> dynamicContentRepositoryProvider,
      Provider<SyravanManager> mSyravanManagerProvider) {
    return new DynamicGroupViewModel_Factory(compositeDisposableProvider, syravanRepositoryProvider, dynamicContentRepositoryProvider, mSyravanManagerProvider);
  }

  /**
   * Constructor only. mSyravanManager must be injected separately when this is used directly.
   */
  public static DynamicGroupViewModel newInstance(CompositeDisposable compositeDisposable,
      SyravanRepository syravanRepository, DynamicContentRepository dynamicContentRepository) {
    return new DynamicGroupViewModel(compositeDisposable, syravanRepository, dynamicContentRepository);
  }
}
