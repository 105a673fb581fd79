/*
 * Fills three fields of an existing DynamicBlockViewHolder: its SyravanManager, its view model and
 * its LifecycleRegistry. The values come from providers stored when the injector is built.
 * injectMembers takes one value from each provider and hands it to a static setter for that field,
 * and each setter can also be called on its own with a value the caller already has. Nothing here
 * constructs the holder, and its fields are written directly rather than through methods.
 */
package com.syravan.androidclient.uibb.adapter;

import androidx.lifecycle.LifecycleRegistry;

import com.syravan.androidclient.cognoamodels.uibb.Block;
import com.syravan.androidclient.core.base.SyravanManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * T and VM follow the holder's own type parameters, so the view model provider must yield exactly
 * the VM type the holder declares.
 */
public final class DynamicBlockViewHolder_MembersInjector<T extends Block, VM extends DynamicBlockViewModel<T>> implements MembersInjector<DynamicBlockViewHolder<T, VM>> {
  private final Provider<SyravanManager> syravanManagerProvider;

  private final Provider<VM> viewModelProvider;

  private final Provider<LifecycleRegistry> lifecycleRegistryProvider;

  public DynamicBlockViewHolder_MembersInjector(Provider<SyravanManager> syravanManagerProvider,
      Provider<VM> viewModelProvider, Provider<LifecycleRegistry> lifecycleRegistryProvider) {
    this.syravanManagerProvider = syravanManagerProvider;
    this.viewModelProvider = viewModelProvider;
    this.lifecycleRegistryProvider = lifecycleRegistryProvider;
  }

  public static <T extends Block, VM extends DynamicBlockViewModel<T>> MembersInjector<DynamicBlockViewHolder<T, VM>> create(
      Provider<SyravanManager> syravanManagerProvider, Provider<VM> viewModelProvider,
      Provider<LifecycleRegistry> lifecycleRegistryProvider) {
    return new DynamicBlockViewHolder_MembersInjector<T, VM>(syravanManagerProvider, viewModelProvider, lifecycleRegistryProvider);
  }

  /**
   * Fields are set in the order manager, view model, registry. If one provider throws, fields
   * already set keep their new values and the rest stay as they were.
   */
  @Override
  public void injectMembers(DynamicBlockViewHolder<T, VM> instance) {
    injectSyravanManager(instance, syravanManagerProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectLifecycleRegistry(instance, lifecycleRegistryProvider.get());
  }

  /**
   * The setters make no null check, so a null argument is stored as is and replaces any earlier
   * value.
   */
  public static <T extends Block, VM extends DynamicBlockViewModel<T>> void injectSyravanManager(
      DynamicBlockViewHolder<T, VM> instance, SyravanManager syravanManager) {
    instance.syravanManager = syravanManager;
  }

  public static <T extends Block, VM extends DynamicBlockViewModel<T>> void injectViewModel(
      DynamicBlockViewHolder<T, VM> instance, VM viewModel) {
    instance.viewModel = viewModel;
  }

  public static <T extends Block, VM extends DynamicBlockViewModel<T>> void injectLifecycleRegistry(
      DynamicBlockViewHolder<T, VM> instance, LifecycleRegistry lifecycleRegistry) {
    instance.lifecycleRegistry = lifecycleRegistry;
  }
}
