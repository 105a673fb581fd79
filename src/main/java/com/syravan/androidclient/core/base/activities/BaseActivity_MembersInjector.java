/*
 * Dagger members injector that fills BaseActivity.mViewModel. injectMembers takes one instance
 * from the Provider and writes it straight into the protected field.
 */
package com.syravan.androidclient.core.base.activities;

import com.syravan.androidclient.core.base.viewmodels.BaseViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector<T extends BaseViewModel>
    implements MembersInjector<BaseActivity<T>> {
  private final Provider<T> mViewModelProvider;

  public BaseActivity_MembersInjector(Provider<T> mViewModelProvider) {
    this.mViewModelProvider = mViewModelProvider;
  }

  public static <T extends BaseViewModel> MembersInjector<BaseActivity<T>> create(
      Provider<T> mViewModelProvider) {
    return new BaseActivity_MembersInjector<T>(mViewModelProvider);
  }

  @Override
  public void injectMembers(BaseActivity<T> instance) {
    // Each call asks the provider again, so whether instances are shared depends on the provider.
    injectMViewModel(instance, mViewModelProvider.get());
  }

  public static <T extends BaseViewModel> void injectMViewModel(
      BaseActivity<T> instance, T mViewModel) {
    instance.mViewModel = mViewModel;
  }
}
