package com.syravan.androidclient.uibb.dynamicviews.viewmodels;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository;
import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.uibb.DynamicContentViewModel_MembersInjector;

import dagger.internal.Factory;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * Builds a DynamicBirthDateSelectorViewModel by constructor injection, then sets mSyravanManager
 * through the shared DynamicContentViewModel injector.
 */
public final class DynamicBirthDateSelectorViewModel_Factory implements Factory<DynamicBirthDateSelectorViewModel> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  private final Provider<DynamicContentRepository> dynamicContentRepositoryProvider;

  private final Provider<SyravanManager> mSyravanManagerProvider;

  public DynamicBirthDateSelectorViewModel_Factory(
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
   * Every call builds a new instance. The three constructor dependencies are requested from their
   * providers in argument order before mSyravanManager.
   */
  @Override
  public DynamicBirthDateSelectorViewModel get() {
    DynamicBirthDateSelectorViewModel instance = newInstance(compositeDisposableProvider.get(), syravanRepositoryProvider.get(), dynamicContentRepositoryProvider.get());
    // mSyravanManager is set only after the constructor returns, so the constructor cannot use it
    // yet.
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(instance, mSyravanManagerProvider.get());
    return instance;
  }

  public static DynamicBirthDateSelectorViewModel_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<DynamicContentRepository> dynamicContentRepositoryProvider,
      Provider<SyravanManager> mSyravanManagerProvider) {
    return new DynamicBirthDateSelectorViewModel_Factory(compositeDisposableProvider, syravanRepositoryProvider, dynamicContentRepositoryProvider, mSyravanManagerProvider);
  }

  /**
   * Skips field injection. A caller using this directly must set mSyravanManager itself.
   */
  public static DynamicBirthDateSelectorViewModel newInstance(
      CompositeDisposable compositeDisposable, SyravanRepository syravanRepository,
      DynamicContentRepository dynamicContentRepository) {
    return new DynamicBirthDateSelectorViewModel(compositeDisposable, syravanRepository, dynamicContentRepository);
  }
}
