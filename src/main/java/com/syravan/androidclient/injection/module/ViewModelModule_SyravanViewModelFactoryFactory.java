/*
 * On each get(), pulls the whole ViewModel provider map from a single provider, hands it to the
 * module's syravanViewModelFactory method, and returns the non-null result. Because only providers
 * are stored in the map, building the factory stays cheap even when many ViewModel classes are
 * bound.
 */
package com.syravan.androidclient.injection.module;

import androidx.lifecycle.ViewModel;

import com.syravan.androidclient.core.base.viewmodels.SyravanViewModelFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Factory for SyravanViewModelFactory, built from a map keyed by ViewModel class whose values are
 * providers, so the ViewModels themselves are not created here.
 */
public final class ViewModelModule_SyravanViewModelFactoryFactory implements Factory<SyravanViewModelFactory> {
  private final ViewModelModule module;

  /**
   * Two levels of providers: the outer one yields the map when get() runs, and each inner one
   * builds the ViewModel for its class key.
   */
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMapProvider;

  public ViewModelModule_SyravanViewModelFactoryFactory(ViewModelModule module,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMapProvider) {
  this.module = module;
    this.providerMapProvider = providerMapProvider;
  }

  @Override
  public SyravanViewModelFactory get() {
    // The map is fetched again on every call rather than kept in a field, so a new factory sees
    // whatever map the provider returns at that time.
    return syravanViewModelFactory(module, providerMapProvider.get());
  }

  /**
   * Defers reading the map until get(), so the ViewModel bindings need not be resolved while the
   * component is wired.
   */
  public static ViewModelModule_SyravanViewModelFactoryFactory create(ViewModelModule module,
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> providerMapProvider) {
    return new ViewModelModule_SyravanViewModelFactoryFactory(module, providerMapProvider);
  }

  public static SyravanViewModelFactory syravanViewModelFactory(ViewModelModule instance,
      Map<Class<? extends ViewModel>, Provider<ViewModel>> providerMap) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.syravanViewModelFactory(providerMap), "Cannot return null from a non-@Nullable @Provides method");
  }
}
