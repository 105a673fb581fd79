/*
 * Sets the SyravanManager member on a DynamicLargeRadioGroupViewModel that already exists, for
 * Dagger member injection. It holds one provider and delegates the actual assignment to
 * DynamicContentViewModel_MembersInjector's static helper.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewmodels;

import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.uibb.DynamicContentViewModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DynamicLargeRadioGroupViewModel_MembersInjector
    implements MembersInjector<DynamicLargeRadioGroupViewModel> {
  private final Provider<SyravanManager> mSyravanManagerProvider;

  public DynamicLargeRadioGroupViewModel_MembersInjector(
      Provider<SyravanManager> mSyravanManagerProvider) {
    this.mSyravanManagerProvider = mSyravanManagerProvider;
  }

  public static MembersInjector<DynamicLargeRadioGroupViewModel> create(
      Provider<SyravanManager> mSyravanManagerProvider) {
    return new DynamicLargeRadioGroupViewModel_MembersInjector(mSyravanManagerProvider);
  }

  @Override
  public void injectMembers(DynamicLargeRadioGroupViewModel instance) {
    // The provider is queried at injection time, not when the injector is built, so each call
    // passes whatever the provider returns at that moment.
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(instance, mSyravanManagerProvider.get());
  }
}
