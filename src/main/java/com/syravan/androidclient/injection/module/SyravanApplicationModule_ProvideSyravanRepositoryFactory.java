/*
 * Wires the application module's SyravanRepository binding to its two network dependencies. The
 * CogNet and CogNetHelper come from providers that are read only inside get(), then passed
 * straight to the module, whose result is checked for null before it is returned.
 */
package com.syravan.androidclient.injection.module;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoanetwork.CogNet;
import com.syravan.androidclient.cognoanetwork.utils.CogNetHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the SyravanRepository binding; each get() builds a new repository through the
 * module, with no caching here, so any scoping comes from the surrounding component.
 */
public final class SyravanApplicationModule_ProvideSyravanRepositoryFactory implements Factory<SyravanRepository> {
  private final SyravanApplicationModule module;

  /**
   * Read once per get(), so each repository built receives whatever instance this provider returns
   * at that moment.
   */
  private final Provider<CogNet> cogNetProvider;

  /**
   * Same as the CogNet provider; the helper is fetched in the same call that builds the
   * repository.
   */
  private final Provider<CogNetHelper> cogNetHelperProvider;

  public SyravanApplicationModule_ProvideSyravanRepositoryFactory(SyravanApplicationModule module,
      Provider<CogNet> cogNetProvider, Provider<CogNetHelper> cogNetHelperProvider) {
    this.module = module;
    this.cogNetProvider = cogNetProvider;
    this.cogNetHelperProvider = cogNetHelperProvider;
  }

  @Override
  public SyravanRepository get() {
    // The CogNet provider is called first, then the CogNetHelper provider, matching the module
    // method's parameter order.
    return provideSyravanRepository(module, cogNetProvider.get(), cogNetHelperProvider.get());
  }

  /**
   * Only stores the providers; no dependency is resolved until get() is called.
   */
  public static SyravanApplicationModule_ProvideSyravanRepositoryFactory create(
      SyravanApplicationModule module, Provider<CogNet> cogNetProvider,
      Provider<CogNetHelper> cogNetHelperProvider) {
    return new SyravanApplicationModule_ProvideSyravanRepositoryFactory(module, cogNetProvider, cogNetHelperProvider);
  }

  public static SyravanRepository provideSyravanRepository(SyravanApplicationModule instance,
      CogNet cogNet, CogNetHelper cogNetHelper) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideSyravanRepository(cogNet, cogNetHelper), "Cannot return null from a non-@Nullable @Provides method");
  }
}
