/*
 * Supplies a LifecycleRegistry owned by one view holder, so each view holder needs its own module
 * instance passed in when its component is built.
 */
package com.syravan.androidclient.injection.module;

import androidx.lifecycle.LifecycleRegistry;

import com.syravan.androidclient.uibb.adapter.DynamicBlockViewHolder;

import dagger.Module;
import dagger.Provides;

@Module
public class DynamicViewHolderModule {

  /**
   * Serves as the LifecycleOwner of every registry this module returns, which requires
   * DynamicBlockViewHolder to implement that interface.
   */
  private final DynamicBlockViewHolder mDynamicBlockViewHolder;

  public DynamicViewHolderModule(DynamicBlockViewHolder dynamicBlockViewHolder) {
    mDynamicBlockViewHolder = dynamicBlockViewHolder;
  }

  @Provides
  LifecycleRegistry provideLifecycleRegistry() {
    // Returns a new registry on each call.
    return new LifecycleRegistry(mDynamicBlockViewHolder);
  }
}
