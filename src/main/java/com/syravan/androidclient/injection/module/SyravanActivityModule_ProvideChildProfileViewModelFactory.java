/*
 * Adapts SyravanActivityModule.provideChildProfileViewModel into a Factory<ViewModel>. It holds
 * the module plus providers for the CompositeDisposable and the SyravanRepository, and each get()
 * resolves both and calls the module method. The static create and provideChildProfileViewModel
 * methods offer the same build-or-call-directly entry points as the other factories in this
 * package.
 */
package com.syravan.androidclient.injection.module;

import androidx.lifecycle.ViewModel;

import com.syravan.androidclient.cognoacore.SyravanRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class SyravanActivityModule_ProvideChildProfileViewModelFactory implements Factory<ViewModel> {
  private final SyravanActivityModule module;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  /**
   * Stores references only; the providers are not called until get().
   */
  public SyravanActivityModule_ProvideChildProfileViewModelFactory(SyravanActivityModule module,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider) {
    this.module = module;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.syravanRepositoryProvider = syravanRepositoryProvider;
  }

  @Override
  public ViewModel get() {
    // Both providers are asked on every call, so two calls yield two ChildProfileViewModels with
    // their own CompositeDisposables unless that binding is scoped.
    return provideChildProfileViewModel(module, compositeDisposableProvider.get(), syravanRepositoryProvider.get());
  }

  public static SyravanActivityModule_ProvideChildProfileViewModelFactory create(
      SyravanActivityModule module, Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider) {
    return new SyravanActivityModule_ProvideChildProfileViewModelFactory(module, compositeDisposableProvider, syravanRepositoryProvider);
  }

  public static ViewModel provideChildProfileViewModel(SyravanActivityModule instance,
      CompositeDisposable compositeDisposable, SyravanRepository syravanRepository) {
    // Throws NullPointerException with this message if the module method returns null.
    return Preconditions.checkNotNull(instance.provideChildProfileViewModel(compositeDisposable, syravanRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
