/*
 * Produces DynamicBodyTextViewModel objects in two steps. First the constructor gets a
 * CompositeDisposable, a SyravanRepository and a DynamicContentRepository taken from stored
 * providers. Then mSyravanManager is set through the shared DynamicContentViewModel injector. The
 * factory itself holds only the four providers, so creating it asks none of them for a value.
 * Every get() returns a new view model, while reuse of its dependencies is left to the providers.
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
 * Builds a DynamicBodyTextViewModel through its constructor, then sets mSyravanManager through the
 * base view model injector.
 */
public final class DynamicBodyTextViewModel_Factory implements Factory<DynamicBodyTextViewModel> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  private final Provider<DynamicContentRepository> dynamicContentRepositoryProvider;

  private final Provider<SyravanManager> mSyravanManagerProvider;

  /**
   * Stores the four providers as given; they are first asked for values inside get().
   */
  public DynamicBodyTextViewModel_Factory(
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
   * The arguments are evaluated left to right, so the providers are asked in parameter order and
   * the manager provider comes last. An exception from any of them ends the call before a view
   * model is returned.
   */
  @Override
  public DynamicBodyTextViewModel get() {
    DynamicBodyTextViewModel instance = newInstance(compositeDisposableProvider.get(), syravanRepositoryProvider.get(), dynamicContentRepositoryProvider.get());
    // Field injection follows construction, so mSyravanManager is unavailable inside the
    // constructor.
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(instance, mSyravanManagerProvider.get());
    return instance;
  }

  /**
   * Same effect as calling the constructor; a new factory is returned on each call.
   */
  public static DynamicBodyTextViewModel_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<DynamicContentRepository> dynamicContentRepositoryProvider,
      Provider<SyravanManager> mSyravanManagerProvider) {
    return new DynamicBodyTextViewModel_Factory(compositeDisposableProvider, syravanRepositoryProvider, dynamicContentRepositoryProvider, mSyravanManagerProvider);
  }

  /**
   * Only the constructor runs here, and mSyravanManager stays unset.
   */
  public static DynamicBodyTextViewModel newInstance(CompositeDisposable compositeDisposable,
      SyravanRepository syravanRepository, DynamicContentRepository dynamicContentRepository) {
    return new DynamicBodyTextViewModel(compositeDisposable, syravanRepository, dynamicContentRepository);
  }
}
