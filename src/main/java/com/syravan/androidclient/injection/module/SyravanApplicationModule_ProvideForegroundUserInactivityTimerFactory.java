/*
 * Exposes the application module's foreground UserInactivityCountDownTimer through Dagger's
 * Factory interface. get() asks the module on every call, so any sharing of one timer between
 * injection sites must come from the module itself or from component scoping.
 */
package com.syravan.androidclient.injection.module;

import com.syravan.androidclient.cognoacore.authentication.util.UserInactivityCountDownTimer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyravanApplicationModule_ProvideForegroundUserInactivityTimerFactory implements Factory<UserInactivityCountDownTimer> {
  private final SyravanApplicationModule module;

  public SyravanApplicationModule_ProvideForegroundUserInactivityTimerFactory(SyravanApplicationModule module) {this .module = module;}

  @Override
  public UserInactivityCountDownTimer get() {
    return provideForegroundUserInactivityTimer(module);
  }

  public static SyravanApplicationModule_ProvideForegroundUserInactivityTimerFactory create(
      SyravanApplicationModule module) {
    return new SyravanApplicationModule_ProvideForegroundUserInactivityTimerFactory(module);
  }

  /**
   * Stops with a NullPointerException carrying this message when the module returns null, instead
   * of injecting a missing timer.
   */
  public static UserInactivityCountDownTimer provideForegroundUserInactivityTimer(SyravanApplicationModule instance) {
    return Preconditions.checkNotNull(instance.provideForegroundUserInactivityTimer(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
