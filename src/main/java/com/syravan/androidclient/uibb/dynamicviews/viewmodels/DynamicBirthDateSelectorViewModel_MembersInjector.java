/*
 * Sets the one injectable field, mSyravanManager, on a DynamicBirthDateSelectorViewModel that
 * already exists, using the provider given at construction.
 * DynamicBirthDateSelectorViewModel_Factory.get() makes the same assignment, so instances from
 * that factory already have the field set.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewmodels;

import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.uibb.DynamicContentViewModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Only mSyravanManager is field injected. It is set through the base DynamicContentViewModel
 * injector, so all dynamic view models share the same assignment.
 */
public final class DynamicBirthDateSelectorViewModel_MembersInjector implements MembersInjector<DynamicBirthDateSelectorViewModel> {
  private final Provider<SyravanManager> mSyravanManagerProvider;

  public DynamicBirthDateSelectorViewModel_MembersInjector(
      Provider<SyravanManager> mSyravanManagerProvider) {
    this.mSyravanManagerProvider = mSyravanManagerProvider;
  }

  public static MembersInjector<DynamicBirthDateSelectorViewModel> create(
      Provider<SyravanManager> mSyravanManagerProvider) {
    return new DynamicBirthDateSelectorViewModel_MembersInjector(mSyravanManagerProvider);
  }

  /**
   * The provider is asked on every call, so injecting the same instance twice replaces the manager
   * with the provider's next result.
   */
  @Override
  public void injectMembers(DynamicBirthDateSelectorViewModel instance) {
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(instance, mSyravanManagerProvider.get());
  }
}
