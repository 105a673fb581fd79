/*
 * Adapts AuthenticationModule.provideAccessCodeViewModel into a Factory<ViewModel>. An instance
 * holds the module plus one Provider per argument, and each get() pulls a value from every
 * provider and hands them to the module method. The static create method builds the factory, and
 * the static provideAccessCodeViewModel helper calls the module method directly without a factory
 * instance; both paths share the same null check.
 */
package com.syravan.androidclient.injection.module;

import androidx.lifecycle.ViewModel;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.authentication.AuthenticationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class AuthenticationModule_ProvideAccessCodeViewModelFactory implements Factory<ViewModel> {
  private final AuthenticationModule module;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  private final Provider<AuthenticationRepository> authenticationRepositoryProvider;

  /**
   * Only stores the providers; nothing is built until get() runs.
   */
  public AuthenticationModule_ProvideAccessCodeViewModelFactory(AuthenticationModule module,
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
    // Arguments are resolved left to right on every call, so with unscoped providers two get()
    // calls build two CompositeDisposables, two repositories and two AccessCodeViewModels.
    return provideAccessCodeViewModel(module, compositeDisposableProvider.get(), syravanRepositoryProvider.get(), authenticationRepositoryProvider.get());
  }

  /**
   * Same as calling the constructor, with the arguments in the same order.
   */
  public static AuthenticationModule_ProvideAccessCodeViewModelFactory create(AuthenticationModule module,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<AuthenticationRepository> authenticationRepositoryProvider) {
    return new AuthenticationModule_ProvideAccessCodeViewModelFactory(module, compositeDisposableProvider, syravanRepositoryProvider, authenticationRepositoryProvider);
  }

  public static ViewModel provideAccessCodeViewModel(AuthenticationModule instance,
      CompositeDisposable compositeDisposable, SyravanRepository syravanRepository,
      AuthenticationRepository authenticationRepository) {
    // A null from the module method makes this throw NullPointerException with the given message,
    // so no null ViewModel ever reaches the map.
    return Preconditions.checkNotNull(instance.provideAccessCodeViewModel(compositeDisposable, syravanRepository, authenticationRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
