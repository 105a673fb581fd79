/*
 * Assigns the SyravanManager member of an already built DynamicTitleTextViewModel. It reads its
 * single provider and hands the value to DynamicContentViewModel_MembersInjector for the
 * assignment.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewmodels;

import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.uibb.DynamicContentViewModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DynamicTitleTextViewModel_MembersInjector
    implements MembersInjector<DynamicTitleTextViewModel> {
  private final Provider<SyravanManager> mSyravanManagerProvider;

  public DynamicTitleTextViewModel_MembersInjector(
      Provider<SyravanManager> mSyravanManagerProvider) {
    this.mSyravanManagerProvider = mSyravanManagerProvider;
  }

  public static MembersInjector<DynamicTitleTextViewModel> create(
      Provider<SyravanManager> mSyravanManagerProvider) {
    return new DynamicTitleTextViewModel_MembersInjector(mSyravanManagerProvider);
  }

  @Override
  public void injectMembers(DynamicTitleTextViewModel instance) {
    // Fetches from the provider at each injection rather than caching a value in this injector.
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(instance, mSyravanManagerProvider.get());
  }
}
