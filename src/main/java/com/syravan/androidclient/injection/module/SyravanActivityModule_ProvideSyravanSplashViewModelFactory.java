/*
 * Adapts SyravanActivityModule.provideSyravanSplashViewModel into a Factory<ViewModel>. The module
 * and providers for the CompositeDisposable and the SyravanRepository are held, and each get()
 * resolves both before calling the module method. The static create and
 * provideSyravanSplashViewModel methods either build the factory or run the module call directly.
 */
package com.syravan.androidclient.injection.module;

import androidx.lifecycle.ViewModel;

import com.syravan.androidclient.cognoacore.SyravanRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class SyravanActivityModule_ProvideSyravanSplashViewModelFactory implements Factory<ViewModel> {
  private final SyravanActivityModule module;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  /**
   * Keeps references only, so creating the factory builds nothing.
   */
  public SyravanActivityModule_ProvideSyravanSplashViewModelFactory(SyravanActivityModule module,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider) {
    this.module = module;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.syravanRepositoryProvider = syravanRepositoryProvider;
  }

  @Override
  public ViewModel get() {
    // Providers are resolved on every call, so two requests give two SyravanSplashViewModels, each
    // with its own CompositeDisposable unless that binding is scoped.
    return provideSyravanSplashViewModel(module, compositeDisposableProvider.get(), syravanRepositoryProvider.get());
  }

  public static SyravanActivityModule_ProvideSyravanSplashViewModelFactory create(
      SyravanActivityModule module, Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider) {
    return new SyravanActivityModule_ProvideSyravanSplashViewModelFactory(module, compositeDisposableProvider, syravanRepositoryProvider);
  }

  public static ViewModel provideSyravanSplashViewModel(SyravanActivityModule instance,
      CompositeDisposable compositeDisposable, SyravanRepository syravanRepository) {
    // Throws NullPointerException with this message when the module method returns null.
    return Preconditions.checkNotNull(instance.provideSyravanSplashViewModel(compositeDisposable, syravanRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
