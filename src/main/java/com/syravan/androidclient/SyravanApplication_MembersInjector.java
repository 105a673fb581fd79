/*
 * Fills the application's two timer fields from two providers. The constructor, or create, keeps
 * one provider per field. injectMembers takes a value from each provider and writes it through the
 * static setters. Those setters assign the fields directly, so the fields must stay visible to
 * this package.
 */
package com.syravan.androidclient;

import com.syravan.androidclient.cognoacore.authentication.util.UserInactivityCountDownTimer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyravanApplication_MembersInjector implements MembersInjector<SyravanApplication> {
  private final Provider<UserInactivityCountDownTimer> mForegroundInactivityTimerProvider;

  private final Provider<UserInactivityCountDownTimer> mBackgroundInactivityTimerProvider;

  public SyravanApplication_MembersInjector(
      Provider<UserInactivityCountDownTimer> mForegroundInactivityTimerProvider,
      Provider<UserInactivityCountDownTimer> mBackgroundInactivityTimerProvider) {
    this.mForegroundInactivityTimerProvider = mForegroundInactivityTimerProvider;
    this.mBackgroundInactivityTimerProvider = mBackgroundInactivityTimerProvider;
  }

  public static MembersInjector<SyravanApplication> create(
      Provider<UserInactivityCountDownTimer> mForegroundInactivityTimerProvider,
      Provider<UserInactivityCountDownTimer> mBackgroundInactivityTimerProvider) {
    return new SyravanApplication_MembersInjector(mForegroundInactivityTimerProvider, mBackgroundInactivityTimerProvider);
  }

  @Override
  public void injectMembers(SyravanApplication instance) {
    // Foreground is filled before background. Each provider is asked once per injection, so
    // whether the two timers are separate objects is up to the providers.
    injectMForegroundInactivityTimer(instance, mForegroundInactivityTimerProvider.get());
    injectMBackgroundInactivityTimer(instance, mBackgroundInactivityTimerProvider.get());
  }

  public static void injectMForegroundInactivityTimer(SyravanApplication instance,
      UserInactivityCountDownTimer mForegroundInactivityTimer) {
    instance.mForegroundInactivityTimer = mForegroundInactivityTimer;
  }

  public static void injectMBackgroundInactivityTimer(SyravanApplication instance,
      UserInactivityCountDownTimer mBackgroundInactivityTimer) {
    instance.mBackgroundInactivityTimer = mBackgroundInactivityTimer;
  }
}
