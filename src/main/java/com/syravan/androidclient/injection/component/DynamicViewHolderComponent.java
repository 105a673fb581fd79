/*
 * Declares the injection points for eight dynamic view holder types. The objects injected come
 * from the getters exposed by SyravanApplicationComponent and from DynamicViewHolderModule.
 */
package com.syravan.androidclient.injection.component;

import com.syravan.androidclient.cognoacore.injection.scopes.DynamicViewHolderScope;
import com.syravan.androidclient.injection.module.DynamicViewHolderModule;
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicBirthDateSelectorViewHolder;
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicBlockStubViewHolder;
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicBodyTextViewHolder;
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicButtonViewHolder;
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicGroupViewHolder;
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicLargeRadioGroupViewHolder;
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicTextFieldViewHolder;
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicTitleTextViewHolder;

import dagger.Component;

/**
 * Because the application component is listed as a dependency, only its provision methods are
 * reachable here. The module must be passed to the builder before build.
 */
@Component(
      dependencies = SyravanApplicationComponent.class,
      modules = {DynamicViewHolderModule.class}
)

@DynamicViewHolderScope
public interface DynamicViewHolderComponent {

    // There is one overload per concrete holder type. A holder type not listed here cannot be
    // injected by this component.
    void inject(DynamicBlockStubViewHolder viewHolder);
    void inject(DynamicTextFieldViewHolder viewHolder);
    void inject(DynamicGroupViewHolder viewHolder);
    void inject(DynamicButtonViewHolder viewHolder);
    void inject(DynamicTitleTextViewHolder viewHolder);
    void inject(DynamicBodyTextViewHolder viewHolder);
    void inject(DynamicLargeRadioGroupViewHolder viewHolder);
    void inject(DynamicBirthDateSelectorViewHolder viewHolder);
}
