/*
 * Adapts DynamicViewHolderModule to Dagger's Factory interface: get() and the static
 * provideLifecycleRegistry both call the module and reject a null result, so every call yields a
 * new registry bound to the module's view holder.
 */
package com.syravan.androidclient.injection.module;

import androidx.lifecycle.LifecycleRegistry;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DynamicViewHolderModule_ProvideLifecycleRegistryFactory implements Factory<LifecycleRegistry> {
  private final DynamicViewHolderModule module;

  public DynamicViewHolderModule_ProvideLifecycleRegistryFactory(DynamicViewHolderModule module) {this .module = module;}

  @Override
  public LifecycleRegistry get() {
    return provideLifecycleRegistry(module);
  }

  public static DynamicViewHolderModule_ProvideLifecycleRegistryFactory create(
      DynamicViewHolderModule module) {
    return new DynamicViewHolderModule_ProvideLifecycleRegistryFactory(module);
  }

  public static LifecycleRegistry provideLifecycleRegistry(DynamicViewHolderModule instance) {
    // checkNotNull throws a NullPointerException carrying this message when the module returns
    // null, so a bad binding fails here rather than later in the caller.
    return Preconditions.checkNotNull(instance.provideLifecycleRegistry(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
