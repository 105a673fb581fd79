/*
 * Fills the injected fields of SyravanSplashActivity. The constructor, or create, stores one
 * provider per field. injectMembers asks each provider for a value and writes it: the view model
 * goes through BaseActivity's injector, then the factory through injectMSyravanViewModelFactory.
 * onCreate runs this before it replaces mViewModel with the one ViewModelProviders returns.
 */
package com.syravan.androidclient.core;

import com.syravan.androidclient.core.base.activities.BaseActivity_MembersInjector;
import com.syravan.androidclient.core.base.viewmodels.SyravanViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SyravanSplashActivity_MembersInjector implements MembersInjector<SyravanSplashActivity> {
  private final Provider<SyravanSplashViewModel> mViewModelProvider;

  private final Provider<SyravanViewModelFactory> mSyravanViewModelFactoryProvider;

  public SyravanSplashActivity_MembersInjector(Provider<SyravanSplashViewModel> mViewModelProvider,
      Provider<SyravanViewModelFactory> mSyravanViewModelFactoryProvider) {
    this.mViewModelProvider = mViewModelProvider;
    this.mSyravanViewModelFactoryProvider = mSyravanViewModelFactoryProvider;
  }

  public static MembersInjector<SyravanSplashActivity> create(
      Provider<SyravanSplashViewModel> mViewModelProvider,
      Provider<SyravanViewModelFactory> mSyravanViewModelFactoryProvider) {
    return new SyravanSplashActivity_MembersInjector(mViewModelProvider, mSyravanViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SyravanSplashActivity instance) {
    BaseActivity_MembersInjector.injectMViewModel(instance, mViewModelProvider.get());
    injectMSyravanViewModelFactory(instance, mSyravanViewModelFactoryProvider.get());
  }

  public static void injectMSyravanViewModelFactory(SyravanSplashActivity instance,
      SyravanViewModelFactory mSyravanViewModelFactory) {
    // Writes the field directly, so the field must not be private; it is protected in the
    // activity.
    instance.mSyravanViewModelFactory = mSyravanViewModelFactory;
  }
}
