/*
 * Adapts the application module's CompositeDisposable binding to Dagger's Factory interface: get()
 * forwards to the static helper, which calls the module and fails on a null result. Nothing is
 * cached here, so whether callers share one CompositeDisposable depends on the module or the
 * component.
 */
package com.syravan.androidclient.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public final class SyravanApplicationModule_ProvideCompositeDisposableFactory implements Factory<CompositeDisposable> {
  private final SyravanApplicationModule module;

  public SyravanApplicationModule_ProvideCompositeDisposableFactory(SyravanApplicationModule module) {
  this.module = module;
  }

  @Override
  public CompositeDisposable get() {
    return provideCompositeDisposable(module);
  }

  public static SyravanApplicationModule_ProvideCompositeDisposableFactory create(
      SyravanApplicationModule module) {
    return new SyravanApplicationModule_ProvideCompositeDisposableFactory(module);
  }

  /**
   * Callers can use this static form directly with a module instance and skip building a factory
   * object.
   */
  public static CompositeDisposable provideCompositeDisposable(SyravanApplicationModule instance) {
    // A null from the module ends in a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideCompositeDisposable(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
