/*
 * Creates DynamicButtonViewModel objects. get() takes three constructor dependencies from their
 * providers and builds the view model with newInstance, then sets mSyravanManager from the fourth
 * provider through DynamicContentViewModel_MembersInjector. Creating the factory only keeps the
 * providers and asks none of them for a value. Each get() yields a distinct view model, and the
 * providers decide whether the dependencies behind it are shared.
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
 * Builds a DynamicButtonViewModel through its constructor, then injects mSyravanManager as a field.
 */
public final class DynamicButtonViewModel_Factory implements Factory<DynamicButtonViewModel> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  private final Provider<DynamicContentRepository> dynamicContentRepositoryProvider;

  private final Provider<SyravanManager> mSyravanManagerProvider;

  /**
   * Keeps the providers without calling them; values are first requested in get().
   */
  public DynamicButtonViewModel_Factory(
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
   * Because Java evaluates arguments left to right, the disposable, repository and content
   * repository providers are asked in that order, and the manager provider after them. If any
   * provider throws, the call ends without a view model.
   */
  @Override
  public DynamicButtonViewModel get() {
    DynamicButtonViewModel instance = newInstance(compositeDisposableProvider.get(), syravanRepositoryProvider.get(), dynamicContentRepositoryProvider.get());
    // Set after the constructor returns, so the constructor cannot rely on mSyravanManager.
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(instance, mSyravanManagerProvider.get());
    return instance;
  }

  /**
   * Equivalent to the public constructor; every call builds a new factory around the given
   * providers.
   */
  public static DynamicButtonViewModel_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<DynamicContentRepository> dynamicContentRepositoryProvider,
      Provider<SyravanManager> mSyravanManagerProvider) {
    return new DynamicButtonViewModel_Factory(compositeDisposableProvider, syravanRepositoryProvider, dynamicContentRepositoryProvider, mSyravanManagerProvider);
  }

  /**
   * Calling this alone leaves mSyravanManager unset.
   */
  public static DynamicButtonViewModel newInstance(CompositeDisposable compositeDisposable,
      SyravanRepository syravanRepository, DynamicContentRepository dynamicContentRepository) {
    return new DynamicButtonViewModel(compositeDisposable, syravanRepository, dynamicContentRepository);
  }
}
