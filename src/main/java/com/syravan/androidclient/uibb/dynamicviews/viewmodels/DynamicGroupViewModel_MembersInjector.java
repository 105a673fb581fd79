/*
 * Assigns mSyravanManager on a DynamicGroupViewModel built elsewhere, taking one value from the
 * stored provider each time. DynamicGroupViewModel_Factory.get() makes the same assignment, so on
 * a factory-made instance this only swaps in another provider result.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewmodels;

import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.uibb.DynamicContentViewModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * This injects only the inherited mSyravanManager field, through
 * DynamicContentViewModel_MembersInjector.
 */
public final class DynamicGroupViewModel_MembersInjector implements MembersInjector<DynamicGroupViewModel> {
  private final Provider<SyravanManager> mSyravanManagerProvider;

  public DynamicGroupViewModel_MembersInjector(Provider<SyravanManager> mSyravanManagerProvider) {
    this.mSyravanManagerProvider = mSyravanManagerProvider;
  }

  public static MembersInjector<DynamicGroupViewModel> create(
      Provider<SyravanManager> mSyravanManagerProvider) {
    return new DynamicGroupViewModel_MembersInjector(mSyravanManagerProvider);
  }

  /**
   * Each call asks the provider again and stores its result without checking for null.
   */
  @Override
  public void injectMembers(DynamicGroupViewModel instance) {
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(instance, mSyravanManagerProvider.get());
  }
}
