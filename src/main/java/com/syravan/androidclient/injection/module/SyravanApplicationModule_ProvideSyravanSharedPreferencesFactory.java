/*
 * get() forwards to the static provideSyravanSharedPreferences, which calls the module's method of
 * the same name and rejects a null result. The module is the only source of the preferences
 * object, so this factory adds no state or caching of its own.
 */
package com.syravan.androidclient.injection.module;

import com.syravan.androidclient.cognoacore.utils.ObscuredSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the ObscuredSharedPreferences returned by provideSyravanSharedPreferences, a separate
 * binding from the user preferences factory despite the same type.
 */
public final class SyravanApplicationModule_ProvideSyravanSharedPreferencesFactory implements Factory<ObscuredSharedPreferences> {
  private final SyravanApplicationModule module;

  public SyravanApplicationModule_ProvideSyravanSharedPreferencesFactory(SyravanApplicationModule module) {this.module = module;}

  @Override
  public ObscuredSharedPreferences get() {
    return provideSyravanSharedPreferences(module);
  }

  /**
   * Keeps a reference to the given module, whose method is called on every get().
   */
  public static SyravanApplicationModule_ProvideSyravanSharedPreferencesFactory create(SyravanApplicationModule module) {
    return new SyravanApplicationModule_ProvideSyravanSharedPreferencesFactory(module);
  }

  /**
   * Can be called directly with a module instance when no factory object is needed.
   */
  public static ObscuredSharedPreferences provideSyravanSharedPreferences(
      SyravanApplicationModule instance) {
    // A null from the module becomes a NullPointerException with this message instead of an
    // injected null.
    return Preconditions.checkNotNull(instance.provideSyravanSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
