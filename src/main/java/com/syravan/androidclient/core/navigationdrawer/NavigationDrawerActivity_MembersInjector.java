/*
 * Fills the injected fields of a NavigationDrawerActivity from two providers. injectMembers asks
 * each provider for an instance on every call. It assigns the view model through
 * BaseActivity_MembersInjector, because that field belongs to the base class, and then sets the
 * view-model factory through the static helper below. Whether separate calls share instances
 * depends on how the providers are scoped.
 */
package com.syravan.androidclient.core.navigationdrawer;

import com.syravan.androidclient.core.base.activities.BaseActivity_MembersInjector;
import com.syravan.androidclient.core.base.viewmodels.SyravanViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NavigationDrawerActivity_MembersInjector implements MembersInjector<NavigationDrawerActivity> {
  private final Provider<NavigationDrawerViewModel> mViewModelProvider;

  private final Provider<SyravanViewModelFactory> syravanViewModelFactoryProvider;

  public NavigationDrawerActivity_MembersInjector(
      Provider<NavigationDrawerViewModel> mViewModelProvider,
      Provider<SyravanViewModelFactory> syravanViewModelFactoryProvider) {
    this.mViewModelProvider = mViewModelProvider;
    this.syravanViewModelFactoryProvider = syravanViewModelFactoryProvider;
  }

  // Only wraps the providers; nothing is resolved until injectMembers runs.
  public static MembersInjector<NavigationDrawerActivity> create(
      Provider<NavigationDrawerViewModel> mViewModelProvider,
      Provider<SyravanViewModelFactory> syravanViewModelFactoryProvider) {
    return new NavigationDrawerActivity_MembersInjector(mViewModelProvider, syravanViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerActivity instance) {
    BaseActivity_MembersInjector.injectMViewModel(instance, mViewModelProvider.get());
    injectSyravanViewModelFactory(instance, syravanViewModelFactoryProvider.get());
  }

  public static void injectSyravanViewModelFactory(
      NavigationDrawerActivity instance, SyravanViewModelFactory syravanViewModelFactory) {
    // Field injection needs syravanViewModelFactory to be non-private and visible from this
    // package.
    instance.syravanViewModelFactory = syravanViewModelFactory;
  }
}
