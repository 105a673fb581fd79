/*
 * Exposes the application module's Context binding through Dagger's Factory interface. get()
 * delegates to the static provideContext, which asks the module each time and rejects null.
 */
package com.syravan.androidclient.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyravanApplicationModule_ProvideContextFactory implements Factory<Context> {
  private final SyravanApplicationModule module;

  public SyravanApplicationModule_ProvideContextFactory(SyravanApplicationModule module) {this.module = module;}

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static SyravanApplicationModule_ProvideContextFactory create(SyravanApplicationModule module) {
    return new SyravanApplicationModule_ProvideContextFactory(module);
  }

  /**
   * Throws a NullPointerException with the given message if the module has no Context to return.
   */
  public static Context provideContext(SyravanApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
