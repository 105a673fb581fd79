/*
 * get() forwards to the static provideUserSharedPreferences, which calls the module and rejects a
 * null result. Nothing is stored apart from the module reference, so each call returns whatever
 * the module returns at that time.
 */
package com.syravan.androidclient.injection.module;

import com.syravan.androidclient.cognoacore.utils.ObscuredSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the user ObscuredSharedPreferences, a separate binding from the Syravan preferences
 * even though the type is the same.
 */
public final class SyravanApplicationModule_ProvideUserSharedPreferencesFactory implements Factory<ObscuredSharedPreferences> {
  private final SyravanApplicationModule module;

  public SyravanApplicationModule_ProvideUserSharedPreferencesFactory(SyravanApplicationModule module) {this.module = module;}

  @Override
  public ObscuredSharedPreferences get() {
    return provideUserSharedPreferences(module);
  }

  /**
   * Keeps a reference to the module; the preferences are not created until get() is called.
   */
  public static SyravanApplicationModule_ProvideUserSharedPreferencesFactory create(SyravanApplicationModule module) {
    return new SyravanApplicationModule_ProvideUserSharedPreferencesFactory(module);
  }

  public static ObscuredSharedPreferences provideUserSharedPreferences(
      SyravanApplicationModule instance) {
    // A null from the module ends in a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideUserSharedPreferences(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
