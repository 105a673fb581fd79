/*
 * Builds DynamicTitleTextViewModel instances for Dagger. The stored providers are resolved on each
 * get(): three values go to the constructor through newInstance, and the fourth, a SyravanManager,
 * is injected afterwards through DynamicContentViewModel_MembersInjector. Because of this order,
 * code in the view model's constructor cannot rely on the manager, since it is assigned only once
 * the object exists.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewmodels;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository;
import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.uibb.DynamicContentViewModel_MembersInjector;

import dagger.internal.Factory;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class DynamicTitleTextViewModel_Factory implements Factory<DynamicTitleTextViewModel> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  private final Provider<DynamicContentRepository> dynamicContentRepositoryProvider;

  /**
   * Kept separate from the constructor inputs because it is set on the finished object, not passed
   * in.
   */
  private final Provider<SyravanManager> mSyravanManagerProvider;

  public DynamicTitleTextViewModel_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<DynamicContentRepository> dynamicContentRepositoryProvider,
      Provider<SyravanManager> mSyravanManagerProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.syravanRepositoryProvider = syravanRepositoryProvider;
    this.dynamicContentRepositoryProvider = dynamicContentRepositoryProvider;
    this.mSyravanManagerProvider = mSyravanManagerProvider;
  }

  @Override
  public DynamicTitleTextViewModel get() {
    DynamicTitleTextViewModel instance =
        newInstance(
            compositeDisposableProvider.get(),
            syravanRepositoryProvider.get(),
            dynamicContentRepositoryProvider.get());
    // Runs after newInstance returns; reordering is impossible because there is no instance to
    // inject into before then, and dropping it leaves the result without this factory's manager.
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(instance, mSyravanManagerProvider.get());
    return instance;
  }

  /**
   * Only stores the providers; no dependency is fetched here.
   */
  public static DynamicTitleTextViewModel_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<DynamicContentRepository> dynamicContentRepositoryProvider,
      Provider<SyravanManager> mSyravanManagerProvider) {
    return new DynamicTitleTextViewModel_Factory(
        compositeDisposableProvider,
        syravanRepositoryProvider,
        dynamicContentRepositoryProvider,
        mSyravanManagerProvider);
  }

  /**
   * A bare constructor call that skips member injection, so callers using it directly must supply
   * the SyravanManager themselves.
   */
  public static DynamicTitleTextViewModel newInstance(
      CompositeDisposable compositeDisposable,
      SyravanRepository syravanRepository,
      DynamicContentRepository dynamicContentRepository) {
    return new DynamicTitleTextViewModel(
        compositeDisposable, syravanRepository, dynamicContentRepository);
  }
}
