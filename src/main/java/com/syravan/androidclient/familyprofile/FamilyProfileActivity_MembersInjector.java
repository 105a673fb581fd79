/*
 * Dagger members injector that fills the injected fields of FamilyProfileActivity. It keeps one
 * provider per field; injectMembers takes a value from each provider on every call. The view model
 * is written through the base activity's injector because that field belongs to BaseActivity, and
 * the factory through this class's own static method, which create-built instances and other
 * callers can both use.
 */
package com.syravan.androidclient.familyprofile;

import com.syravan.androidclient.core.base.activities.BaseActivity_MembersInjector;
import com.syravan.androidclient.core.base.viewmodels.SyravanViewModelFactory;
import com.syravan.androidclient.familyprofile.data.models.ChildProfileViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FamilyProfileActivity_MembersInjector
    implements MembersInjector<FamilyProfileActivity> {
  private final Provider<ChildProfileViewModel> mViewModelProvider;

  private final Provider<SyravanViewModelFactory> mSyravanViewModelFactoryProvider;

  public FamilyProfileActivity_MembersInjector(
      Provider<ChildProfileViewModel> mViewModelProvider,
      Provider<SyravanViewModelFactory> mSyravanViewModelFactoryProvider) {
    this.mViewModelProvider = mViewModelProvider;
    this.mSyravanViewModelFactoryProvider = mSyravanViewModelFactoryProvider;
  }

  public static MembersInjector<FamilyProfileActivity> create(
      Provider<ChildProfileViewModel> mViewModelProvider,
      Provider<SyravanViewModelFactory> mSyravanViewModelFactoryProvider) {
    return new FamilyProfileActivity_MembersInjector(mViewModelProvider,
        mSyravanViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(FamilyProfileActivity instance) {
    // The base-class field is written before the subclass's own field, so base injection is done
    // first.
    BaseActivity_MembersInjector.injectMViewModel(instance, mViewModelProvider.get());
    injectMSyravanViewModelFactory(instance, mSyravanViewModelFactoryProvider.get());
  }

  public static void injectMSyravanViewModelFactory(FamilyProfileActivity instance,
      SyravanViewModelFactory mSyravanViewModelFactory) {
    // Direct field write, so mSyravanViewModelFactory must not be private.
    instance.mSyravanViewModelFactory = mSyravanViewModelFactory;
  }
}
