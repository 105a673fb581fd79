/*
 * Injects TimelineActivity's dependencies from two providers. The base class's mViewModel field is
 * set through BaseActivity_MembersInjector, and the package-visible mSyravanViewModelFactory field
 * is set directly. Each injectMembers call takes a fresh value from each provider.
 * TimelineActivity later overwrites mViewModel in onCreate with the instance from
 * ViewModelProviders.
 */
package com.syravan.androidclient.timeline;

import com.syravan.androidclient.core.base.activities.BaseActivity_MembersInjector;
import com.syravan.androidclient.core.base.viewmodels.SyravanViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimelineActivity_MembersInjector implements MembersInjector<TimelineActivity> {
  private final Provider<TimelineViewModel> mViewModelProvider;

  private final Provider<SyravanViewModelFactory> mSyravanViewModelFactoryProvider;

  public TimelineActivity_MembersInjector(Provider<TimelineViewModel> mViewModelProvider,
      Provider<SyravanViewModelFactory> mSyravanViewModelFactoryProvider) {
    this.mViewModelProvider = mViewModelProvider;
    this.mSyravanViewModelFactoryProvider = mSyravanViewModelFactoryProvider;
  }

  public static MembersInjector<TimelineActivity> create(
      Provider<TimelineViewModel> mViewModelProvider,
      Provider<SyravanViewModelFactory> mSyravanViewModelFactoryProvider) {
    return new TimelineActivity_MembersInjector(mViewModelProvider, mSyravanViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TimelineActivity instance) {
    BaseActivity_MembersInjector.injectMViewModel(instance, mViewModelProvider.get());
    injectMSyravanViewModelFactory(instance, mSyravanViewModelFactoryProvider.get());
  }

  /**
   * Static, so the field can be set without building an injector; this works only because the
   * field is protected and this class is in the same package.
   */
  public static void injectMSyravanViewModelFactory(TimelineActivity instance,
      SyravanViewModelFactory mSyravanViewModelFactory) {
    instance.mSyravanViewModelFactory = mSyravanViewModelFactory;
  }
}
