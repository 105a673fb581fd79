/*
 * Turns SyravanActivityModule.provideContext into a Factory<Context> that returns the activity
 * held by the module, with a null check applied on every call.
 */
package com.syravan.androidclient.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyravanActivityModule_ProvideContextFactory implements Factory<Context> {
  private final SyravanActivityModule module;

  public SyravanActivityModule_ProvideContextFactory(SyravanActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static SyravanActivityModule_ProvideContextFactory create(SyravanActivityModule module) {
    return new SyravanActivityModule_ProvideContextFactory(module);
  }

  /**
   * With no providers to resolve, every call returns whatever the module holds, and throws
   * NullPointerException with this message if the module returns null.
   */
  public static Context provideContext(SyravanActivityModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
