/*
 * Injects the SyravanManager member into an existing DynamicTextFieldViewModel. It forwards the
 * value from its single provider to DynamicContentViewModel_MembersInjector, which performs the
 * assignment.
 */
package com.syravan.androidclient.uibb.dynamicviews.viewmodels;

import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.uibb.DynamicContentViewModel_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DynamicTextFieldViewModel_MembersInjector
    implements MembersInjector<DynamicTextFieldViewModel> {
  private final Provider<SyravanManager> mSyravanManagerProvider;

  public DynamicTextFieldViewModel_MembersInjector(
      Provider<SyravanManager> mSyravanManagerProvider) {
    this.mSyravanManagerProvider = mSyravanManagerProvider;
  }

  public static MembersInjector<DynamicTextFieldViewModel> create(
      Provider<SyravanManager> mSyravanManagerProvider) {
    return new DynamicTextFieldViewModel_MembersInjector(mSyravanManagerProvider);
  }

  @Override
  public void injectMembers(DynamicTextFieldViewModel instance) {
    // The provider is read on every call, so injecting two instances makes two separate get()
    // calls on it.
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(instance, mSyravanManagerProvider.get());
  }
}
