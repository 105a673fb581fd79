/*
 * Dagger factory that builds CreateAccountViewModel from providers of its three constructor
 * arguments. create wraps the providers and get builds an instance from them, while newInstance
 * calls the constructor directly with ready values.
 */
package com.syravan.androidclient.authentication.createaccount;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.authentication.AuthenticationRepository;

import dagger.internal.Factory;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class CreateAccountViewModel_Factory implements Factory<CreateAccountViewModel> {
  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  public CreateAccountViewModel_Factory(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.syravanRepositoryProvider = syravanRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  /**
   * Calls get on every provider each time, so whether instances share a CompositeDisposable or
   * repositories depends on how the providers are scoped.
   */
  @Override
  public CreateAccountViewModel get() {
    return newInstance(compositeDisposableProvider.get(), syravanRepositoryProvider.get(), authenticationRepositoryProvider.get());
  }

  public static CreateAccountViewModel_Factory create(
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new CreateAccountViewModel_Factory(compositeDisposableProvider, syravanRepositoryProvider, authenticationRepositoryProvider);
  }

  public static CreateAccountViewModel newInstance(CompositeDisposable compositeDisposable,
      SyravanRepository syravanRepository, AuthenticationRepository authenticationRepository) {
    return new CreateAccountViewModel(compositeDisposable, syravanRepository, authenticationRepository);
  }
}
