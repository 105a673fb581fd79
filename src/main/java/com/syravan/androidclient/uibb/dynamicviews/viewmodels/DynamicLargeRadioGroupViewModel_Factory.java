package com.syravan.androidclient.uibb.dynamicviews.viewmodels;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository;
import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.uibb.DynamicContentViewModel_MembersInjector;

import dagger.internal.Factory;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * Builds a DynamicLargeRadioGroupViewModel through its three-argument constructor, then sets
 * mSyravanManager through the base view model injector.
 */
public final class DynamicLargeRadioGroupViewModel_Factory implements Factory<DynamicLargeRadioGroupViewModel> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  private final Provider<DynamicContentRepository> dynamicContentRepositoryProvider;

  private final Provider<SyravanManager> mSyravanManagerProvider;

  public DynamicLargeRadioGroupViewModel_Factory(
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
   * Every call produces a new instance. Providers are queried in constructor order, and
   * mSyravanManager comes last.
   */
  @Override
  public DynamicLargeRadioGroupViewModel get() {
    DynamicLargeRadioGroupViewModel instance = newInstance(compositeDisposableProvider.get(), syravanRepositoryProvider.get(), dynamicContentRepositoryProvider.get());
    // mSyravanManager is assigned after the constructor, so code in the constructor sees it unset.
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(instance, mSyravanManagerProvider.get());
    return instance;
  }

  public static DynamicLargeRadioGroupViewModel_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<DynamicContentRepository> dynamicContentRepositoryProvider,
      Provider<SyravanManager> mSyravanManagerProvider) {
    return new DynamicLargeRadioGroupViewModel_Factory(compositeDisposableProvider, syravanRepositoryProvider, dynamicContentRepositoryProvider, mSyravanManagerProvider);
  }

  /**
   * This does not inject mSyravanManager. Direct callers must set it themselves.
   */
  public static DynamicLargeRadioGroupViewModel newInstance(CompositeDisposable compositeDisposable,
      SyravanRepository syravanRepository, DynamicContentRepository dynamicContentRepository) {
    return new DynamicLargeRadioGroupViewModel(compositeDisposable, syravanRepository, dynamicContentRepository);
  }
}
