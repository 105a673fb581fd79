/*
 * Creates DynamicBlockStubViewModel objects. get() takes a CompositeDisposable, a
 * SyravanRepository and a DynamicContentRepository from their providers and passes them to
 * newInstance. It then hands the manager field to DynamicContentViewModel_MembersInjector.
 * Building the factory, through create or the constructor, only stores the four providers. Each
 * get() builds a new view model, and whether its dependencies are shared with other instances
 * depends on the providers.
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
 * Builds a DynamicBlockStubViewModel through its three-argument constructor, then injects
 * mSyravanManager as a field.
 */
public final class DynamicBlockStubViewModel_Factory implements Factory<DynamicBlockStubViewModel> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  private final Provider<DynamicContentRepository> dynamicContentRepositoryProvider;

  private final Provider<SyravanManager> mSyravanManagerProvider;

  /**
   * Only stores the providers; none of them is asked for a value until get() runs.
   */
  public DynamicBlockStubViewModel_Factory(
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
   * Java evaluates the three arguments left to right, so the disposable, repository and content
   * repository providers are asked in that order, and the manager provider is asked last. If any
   * of them throws, no view model is returned.
   */
  @Override
  public DynamicBlockStubViewModel get() {
    DynamicBlockStubViewModel instance = newInstance(compositeDisposableProvider.get(), syravanRepositoryProvider.get(), dynamicContentRepositoryProvider.get());
    // The field is set after construction, so the constructor must not use mSyravanManager.
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(instance, mSyravanManagerProvider.get());
    return instance;
  }

  /**
   * Works the same as the public constructor; each call returns a new factory over the four given
   * providers.
   */
  public static DynamicBlockStubViewModel_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<DynamicContentRepository> dynamicContentRepositoryProvider,
      Provider<SyravanManager> mSyravanManagerProvider) {
    return new DynamicBlockStubViewModel_Factory(compositeDisposableProvider, syravanRepositoryProvider, dynamicContentRepositoryProvider, mSyravanManagerProvider);
  }

  /**
   * This does not set mSyravanManager. Callers that bypass get() have to inject it separately.
   */
  public static DynamicBlockStubViewModel newInstance(CompositeDisposable compositeDisposable,
      SyravanRepository syravanRepository, DynamicContentRepository dynamicContentRepository) {
    return new DynamicBlockStubViewModel(compositeDisposable, syravanRepository, dynamicContentRepository);
  }
}
