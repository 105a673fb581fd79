/*
 * Implements Dagger's Factory for AccessCodeViewModel by holding three providers, one per
 * constructor argument, and building a view model from them on demand. get pulls a current value
 * from each provider and passes them to newInstance, which calls the injected constructor
 * directly; create is the static way to wrap the providers.
 */
package com.syravan.androidclient.authentication.accesscode;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.authentication.AuthenticationRepository;

import dagger.internal.Factory;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class AccessCodeViewModel_Factory implements Factory<AccessCodeViewModel> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  public AccessCodeViewModel_Factory(Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.syravanRepositoryProvider = syravanRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public AccessCodeViewModel get() {
    // Each call builds a new view model; whether the dependencies are shared depends on what each
    // provider returns.
    return newInstance(compositeDisposableProvider.get(), syravanRepositoryProvider.get(), authenticationRepositoryProvider.get());
  }

  public static AccessCodeViewModel_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new AccessCodeViewModel_Factory(compositeDisposableProvider, syravanRepositoryProvider, authenticationRepositoryProvider);
  }

  /**
   * Argument order matches the constructor: disposable container, general repository,
   * authentication repository.
   */
  public static AccessCodeViewModel newInstance(CompositeDisposable compositeDisposable,
      SyravanRepository syravanRepository, AuthenticationRepository authenticationRepository) {
    return new AccessCodeViewModel(compositeDisposable, syravanRepository, authenticationRepository);
  }
}
