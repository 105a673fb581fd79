/*
 * Adapts AuthenticationModule.provideLoginViewModel into a Factory<ViewModel>. The module instance
 * and providers for the CompositeDisposable, SyravanRepository and AuthenticationRepository are
 * held in fields. Each get() resolves those three in order and passes them to the module method.
 * The static helpers let a caller either create the factory or invoke the module method directly,
 * and both apply the same null check.
 */
package com.syravan.androidclient.injection.module;

import androidx.lifecycle.ViewModel;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.authentication.AuthenticationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class AuthenticationModule_ProvideLoginViewModelFactory implements Factory<ViewModel> {
  private final AuthenticationModule module;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  /**
   * Only records the module and providers; building the factory costs nothing.
   */
  public AuthenticationModule_ProvideLoginViewModelFactory(AuthenticationModule module,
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
    // Providers are asked again on each call, so two requests for the login ViewModel produce two
    // separate instances with their own dependencies unless those providers are scoped.
    return provideLoginViewModel(module, compositeDisposableProvider.get(), syravanRepositoryProvider.get(), authenticationRepositoryProvider.get());
  }

  /**
   * Equivalent to the constructor, with the arguments in the same order.
   */
  public static AuthenticationModule_ProvideLoginViewModelFactory create(AuthenticationModule module,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new AuthenticationModule_ProvideLoginViewModelFactory(module, compositeDisposableProvider, syravanRepositoryProvider, authenticationRepositoryProvider);
  }

  public static ViewModel provideLoginViewModel(AuthenticationModule instance,
      CompositeDisposable compositeDisposable, SyravanRepository syravanRepository,
      AuthenticationRepository authenticationRepository) {
    // Throws NullPointerException with this message if the module method yields null, so callers
    // of get() can rely on a non-null ViewModel.
    return Preconditions.checkNotNull(instance.provideLoginViewModel(compositeDisposable, syravanRepository, authenticationRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
