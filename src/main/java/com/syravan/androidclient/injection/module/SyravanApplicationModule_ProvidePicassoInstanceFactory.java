package com.syravan.androidclient.injection.module;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the Picasso instance supplied by the module; reuse of one instance depends on the
 * module or component, not on this class.
 */
public final class SyravanApplicationModule_ProvidePicassoInstanceFactory implements Factory<Picasso> {
  private final SyravanApplicationModule module;

  public SyravanApplicationModule_ProvidePicassoInstanceFactory(SyravanApplicationModule module) {this.module = module;}

  @Override
  public Picasso get() {
    return providePicassoInstance(module);
  }

  public static SyravanApplicationModule_ProvidePicassoInstanceFactory create(SyravanApplicationModule module) {
    return new SyravanApplicationModule_ProvidePicassoInstanceFactory(module);
  }

  public static Picasso providePicassoInstance(SyravanApplicationModule instance) {
    // The module must return a non-null Picasso; a null throws here.
    return Preconditions.checkNotNull(instance.providePicassoInstance(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
