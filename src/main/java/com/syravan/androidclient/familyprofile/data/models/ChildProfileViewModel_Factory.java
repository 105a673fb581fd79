/*
 * Builds ChildProfileViewModel for Dagger from two providers, one for the CompositeDisposable and
 * one for the repository. get() asks each provider for a value on every call, and every call
 * constructs a new view model. create wraps the providers, and newInstance calls the constructor
 * directly with values already in hand.
 */
package com.syravan.androidclient.familyprofile.data.models;

import com.syravan.androidclient.cognoacore.SyravanRepository;

import dagger.internal.Factory;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChildProfileViewModel_Factory implements Factory<ChildProfileViewModel> {
  // Providers are not asked for values until get(), so creating the factory builds nothing.
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  public ChildProfileViewModel_Factory(Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.syravanRepositoryProvider = syravanRepositoryProvider;
  }

  @Override
  public ChildProfileViewModel get() {
    return newInstance(compositeDisposableProvider.get(), syravanRepositoryProvider.get());
  }

  public static ChildProfileViewModel_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider) {
    return new ChildProfileViewModel_Factory(compositeDisposableProvider, syravanRepositoryProvider);
  }

  public static ChildProfileViewModel newInstance(CompositeDisposable compositeDisposable,
      SyravanRepository syravanRepository) {
    return new ChildProfileViewModel(compositeDisposable, syravanRepository);
  }
}
