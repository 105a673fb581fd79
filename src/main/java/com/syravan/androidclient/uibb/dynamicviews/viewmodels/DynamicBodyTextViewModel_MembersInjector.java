/*
 * Gives an existing DynamicBodyTextViewModel its mSyravanManager from the stored provider. This is
 * the same assignment that DynamicBodyTextViewModel_Factory.get() makes after construction, so
 * applying it to a factory-made instance replaces the manager already there.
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
public final class DynamicBodyTextViewModel_MembersInjector implements MembersInjector<DynamicBodyTextViewModel> {
  private final Provider<SyravanManager> mSyravanManagerProvider;

  public DynamicBodyTextViewModel_MembersInjector(Provider<SyravanManager> mSyravanManagerProvider) {
    this.mSyravanManagerProvider = mSyravanManagerProvider;
  }

  public static MembersInjector<DynamicBodyTextViewModel> create(
      Provider<SyravanManager> mSyravanManagerProvider) {
    return new DynamicBodyTextViewModel_MembersInjector(mSyravanManagerProvider);
  }

  /**
   * The provider is asked once per call, and whatever it returns, null included, is stored.
   */
  @Override
  public void injectMembers(DynamicBodyTextViewModel instance) {
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(instance, mSyravanManagerProvider.get());
  }
}
