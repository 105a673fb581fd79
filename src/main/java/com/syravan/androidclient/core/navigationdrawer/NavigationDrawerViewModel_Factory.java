/*
 * Builds NavigationDrawerViewModel instances from providers of its three constructor dependencies.
 * The providers are stored by create or the constructor and read only in get. get asks each
 * provider for a value and passes them to newInstance, so every get call constructs a new view
 * model.
 */
package com.syravan.androidclient.core.navigationdrawer;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.locations.LocationsRepository;

import dagger.internal.Factory;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NavigationDrawerViewModel_Factory implements Factory<NavigationDrawerViewModel> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  private final Provider<LocationsRepository> locationsRepositoryProvider;

  public NavigationDrawerViewModel_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<LocationsRepository> locationsRepositoryProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.syravanRepositoryProvider = syravanRepositoryProvider;
    this.locationsRepositoryProvider = locationsRepositoryProvider;
  }

  @Override
  public NavigationDrawerViewModel get() {
    // Provider values go in the constructor's parameter order: the disposable, the repository,
    // then the locations repository.
    return newInstance(compositeDisposableProvider.get(), syravanRepositoryProvider.get(), locationsRepositoryProvider.get());
  }

  public static NavigationDrawerViewModel_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<LocationsRepository> locationsRepositoryProvider) {
    return new NavigationDrawerViewModel_Factory(compositeDisposableProvider, syravanRepositoryProvider, locationsRepositoryProvider);
  }

  // Takes ready values instead of providers and passes them unchanged to the constructor.
  public static NavigationDrawerViewModel newInstance(CompositeDisposable compositeDisposable,
      SyravanRepository syravanRepository, LocationsRepository locationsRepository) {
    return new NavigationDrawerViewModel(compositeDisposable, syravanRepository, locationsRepository);
  }
}
