/*
 * Sets mSyravanManager on a DynamicButtonViewModel that already exists, using one value from the
 * stored provider. DynamicButtonViewModel_Factory.get() performs the same assignment, so running
 * this on a factory-made instance just replaces the manager with a fresh provider result.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewmodels;

import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.uibb.DynamicContentViewModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Field injection here covers only the inherited mSyravanManager, assigned by the base view model
 * injector.
 */
public final class DynamicButtonViewModel_MembersInjector implements MembersInjector<DynamicButtonViewModel> {
  private final Provider<SyravanManager> mSyravanManagerProvider;

  public DynamicButtonViewModel_MembersInjector(Provider<SyravanManager> mSyravanManagerProvider) {
    this.mSyravanManagerProvider = mSyravanManagerProvider;
  }

  public static MembersInjector<DynamicButtonViewModel> create(
      Provider<SyravanManager> mSyravanManagerProvider) {
    return new DynamicButtonViewModel_MembersInjector(mSyravanManagerProvider);
  }

  /**
   * The provider is asked anew on each call, and its result is stored without a null check.
   */
  @Override
  public void injectMembers(DynamicButtonViewModel instance) {
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(instance, mSyravanManagerProvider.get());
  }
}
