/*
 * Implements Dagger's MembersInjector for ChildProfileFragment. injectMembers asks the provider
 * for a view-model factory and writes it straight into the fragment's mSyravanViewModelFactory
 * field. Because the assignment is made from another class, that field cannot be private and must
 * be visible in this package.
 */
package com.syravan.androidclient.familyprofile.fragments;

import com.syravan.androidclient.core.base.viewmodels.SyravanViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChildProfileFragment_MembersInjector implements MembersInjector<ChildProfileFragment> {
  private final Provider<SyravanViewModelFactory> mSyravanViewModelFactoryProvider;

  public ChildProfileFragment_MembersInjector(Provider<SyravanViewModelFactory> mSyravanViewModelFactoryProvider) {
    this.mSyravanViewModelFactoryProvider = mSyravanViewModelFactoryProvider;
  }

  public static MembersInjector<ChildProfileFragment> create(Provider<SyravanViewModelFactory> mSyravanViewModelFactoryProvider) {
    return new ChildProfileFragment_MembersInjector(mSyravanViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ChildProfileFragment instance) {
    // The provider is asked on every injection, so whether fragments share one factory depends on
    // how the provider was bound.
    injectMSyravanViewModelFactory(instance, mSyravanViewModelFactoryProvider.get());
  }

  public static void injectMSyravanViewModelFactory(ChildProfileFragment instance,
      SyravanViewModelFactory mSyravanViewModelFactory) {
    instance.mSyravanViewModelFactory = mSyravanViewModelFactory;
  }
}
