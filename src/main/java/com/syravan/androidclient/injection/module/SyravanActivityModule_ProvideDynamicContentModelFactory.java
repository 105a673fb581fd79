/*
 * Adapts SyravanActivityModule.provideDynamicContentModel into a Factory<ViewModel>. It keeps the
 * module and providers for the CompositeDisposable, the SyravanRepository and the
 * DynamicContentRepository. Each get() resolves all three in that order and passes them to the
 * module method, which builds a DynamicContentViewModel. The static helpers create the factory or
 * call the module method directly, and both apply the same null check.
 */
package com.syravan.androidclient.injection.module;

import androidx.lifecycle.ViewModel;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class SyravanActivityModule_ProvideDynamicContentModelFactory implements Factory<ViewModel> {
  private final SyravanActivityModule module;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<SyravanRepository> syravanRepositoryProvider;

  private final Provider<DynamicContentRepository> dynamicContentRepositoryProvider;

  /**
   * Only records its arguments; no repository is built here.
   */
  public SyravanActivityModule_ProvideDynamicContentModelFactory(SyravanActivityModule module,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<DynamicContentRepository> dynamicContentRepositoryProvider) {
    this.module = module;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.syravanRepositoryProvider = syravanRepositoryProvider;
    this.dynamicContentRepositoryProvider = dynamicContentRepositoryProvider;
  }

  @Override
  public ViewModel get() {
    // All three providers are queried again on each call, so each ViewModel gets values drawn
    // fresh from them.
    return provideDynamicContentModel(module, compositeDisposableProvider.get(), syravanRepositoryProvider.get(), dynamicContentRepositoryProvider.get());
  }

  /**
   * Same as the constructor; keep the argument order, since all three providers share the Provider
   * type.
   */
  public static SyravanActivityModule_ProvideDynamicContentModelFactory create(
      SyravanActivityModule module, Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SyravanRepository> syravanRepositoryProvider,
      Provider<DynamicContentRepository> dynamicContentRepositoryProvider) {
    return new SyravanActivityModule_ProvideDynamicContentModelFactory(module, compositeDisposableProvider, syravanRepositoryProvider, dynamicContentRepositoryProvider);
  }

  public static ViewModel provideDynamicContentModel(SyravanActivityModule instance,
      CompositeDisposable compositeDisposable, SyravanRepository syravanRepository,
      DynamicContentRepository dynamicContentRepository) {
    // A null from the module method becomes a NullPointerException with this message instead of a
    // null return.
    return Preconditions.checkNotNull(instance.provideDynamicContentModel(compositeDisposable, syravanRepository, dynamicContentRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
