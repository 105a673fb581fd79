/*
 * Fills NotificationService's syravanManager field from a Provider: injectMembers takes one value
 * per call and passes it to the static setter, which can also be called on its own.
 */
package com.syravan.androidclient;

import com.syravan.androidclient.core.base.SyravanManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "cast"
})
public final class NotificationService_MembersInjector implements MembersInjector<NotificationService> {
  private final Provider<SyravanManager> syravanManagerProvider;

  public NotificationService_MembersInjector(Provider<SyravanManager> syravanManagerProvider) {
    this.syravanManagerProvider = syravanManagerProvider;
  }

  public static MembersInjector<NotificationService> create(
      Provider<SyravanManager> syravanManagerProvider) {
    return new NotificationService_MembersInjector(syravanManagerProvider);
  }

  @Override
  public void injectMembers(NotificationService instance) {
    // A new instance is taken from the provider on each call, so the scoping depends on how the
    // component binds SyravanManager.
    injectSyravanManager(instance, syravanManagerProvider.get());
  }

  public static void injectSyravanManager(NotificationService instance,
      SyravanManager syravanManager) {
    // Writes the package-private field directly, which works only because this class shares
    // NotificationService's package.
    instance.syravanManager = syravanManager;
  }
}
