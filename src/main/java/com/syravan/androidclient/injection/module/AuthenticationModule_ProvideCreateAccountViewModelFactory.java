/*
 * Adapts AuthenticationModule.provideCreateAccountViewModel into a Factory<ViewModel>. It keeps
 * the module plus providers for the CompositeDisposable, the SyravanRepository and the
 * AuthenticationRepository, and on each get() resolves all three and hands them to the module
 * method. The static create and provideCreateAccountViewModel methods give the same two entry
 * points as the other factories here: build a factory, or call the module method directly with
 * ready values.
 */
package com.syravan.androidclient.injection.module;

import androidx.lifecycle.ViewModel;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.authentication.AuthenticationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class AuthenticationModule_ProvideCreateAccountViewModelFactory implements Factory<ViewModel> {
  private final AuthenticationModule module;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  /**
   * Stores its arguments only; no dependency is built yet.
   */
  public AuthenticationModule_ProvideCreateAccountViewModelFactory(AuthenticationModule module,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    this.module = module;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.syravanRepositoryProvider = syravanRepositoryProvider;
    this.authenticationRepositoryProvider = authenticationRepositoryProvider;
  }

  @Override
  public ViewModel get() {
    // Every call resolves all three providers again, so unless they are scoped, each
    // CreateAccountViewModel gets its own CompositeDisposable and repository.
    return provideCreateAccountViewModel(module, compositeDisposableProvider.get(), syravanRepositoryProvider.get(), authenticationRepositoryProvider.get());
  }

  /**
   * Same as the constructor, with matching argument order.
   */
  public static AuthenticationModule_ProvideCreateAccountViewModelFactory create(
      AuthenticationModule module, Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new AuthenticationModule_ProvideCreateAccountViewModelFactory(module, compositeDisposableProvider, syravanRepositoryProvider, authenticationRepositoryProvider);
  }

  public static ViewModel provideCreateAccountViewModel(AuthenticationModule instance,
      CompositeDisposable compositeDisposable, SyravanRepository syravanRepository,
      AuthenticationRepository authenticationRepository) {
    // A null result from the module method is turned into a NullPointerException carrying this
    // message rather than being returned.
    return Preconditions.checkNotNull(instance.provideCreateAccountViewModel(compositeDisposable, syravanRepository, authenticationRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
