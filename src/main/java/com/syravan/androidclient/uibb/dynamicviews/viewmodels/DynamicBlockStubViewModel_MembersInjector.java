/*
 * Assigns mSyravanManager on a DynamicBlockStubViewModel built elsewhere, taking one value from
 * the stored provider on each call. DynamicBlockStubViewModel_Factory.get() does the same step, so
 * running this on a factory-made instance only swaps in another provider result.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewmodels;

import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.uibb.DynamicContentViewModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * This injects only the inherited mSyravanManager field, using the DynamicContentViewModel setter.
 */
public final class DynamicBlockStubViewModel_MembersInjector implements MembersInjector<DynamicBlockStubViewModel> {
  private final Provider<SyravanManager> mSyravanManagerProvider;

  public DynamicBlockStubViewModel_MembersInjector(
      Provider<SyravanManager> mSyravanManagerProvider) {
    this.mSyravanManagerProvider = mSyravanManagerProvider;
  }

  public static MembersInjector<DynamicBlockStubViewModel> create(
      Provider<SyravanManager> mSyravanManagerProvider) {
    return new DynamicBlockStubViewModel_MembersInjector(mSyravanManagerProvider);
  }

  /**
   * Each call asks the provider again and stores its result without a null check.
   */
  @Override
  public void injectMembers(DynamicBlockStubViewModel instance) {
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(instance, mSyravanManagerProvider.get());
  }
}
