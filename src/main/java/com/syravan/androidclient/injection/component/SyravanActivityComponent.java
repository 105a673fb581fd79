/*
 * Dagger component that performs field injection into the splash, navigation drawer, family
 * profile, timeline, dynamic content and video assessment activities, plus the child profile
 * fragment. Bindings come from SyravanActivityModule and from the getters that
 * SyravanApplicationComponent exposes. Anything that component does not expose through a getter
 * cannot be injected here.
 */
package com.syravan.androidclient.injection.component;

import com.syravan.androidclient.cognoacore.injection.scopes.ActivityScope;
import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.core.navigationdrawer.NavigationDrawerActivity;
import com.syravan.androidclient.familyprofile.FamilyProfileActivity;
import com.syravan.androidclient.familyprofile.fragments.ChildProfileFragment;
import com.syravan.androidclient.injection.module.SyravanActivityModule;
import com.syravan.androidclient.timeline.TimelineActivity;
import com.syravan.androidclient.uibb.DynamicContentActivity;
import com.syravan.androidclient.videoassessment.intro.VideoIntroActivity;
import com.syravan.androidclient.videoassessment.main.VideoScenariosActivity;

import dagger.Component;

/**
 * Component for providing any needed injected dependencies for {@link SyravanActivity} classes.
 */
@Component (
        dependencies = SyravanApplicationComponent.class,
        modules = { SyravanActivityModule.class })
@ActivityScope
public interface SyravanActivityComponent {
    // Dagger chooses among these overloads by parameter type alone, so the parameter names have no
    // effect.
    void inject (SyravanSplashActivity syravanSplashFragment);
    void inject (NavigationDrawerActivity navigationDrawerActivity);
    void inject (FamilyProfileActivity navigationDrawerActivity);
    // The fragment is injected through this activity-scoped component too, so any @ActivityScope
    // binding it receives is the one cached in the component instance used to inject it.
    void inject (ChildProfileFragment childProfileFragment);
    void inject (TimelineActivity timelineActivity);
    void inject(DynamicContentActivity dynamicContentActivity);
    void inject(VideoIntroActivity videoIntroActivity);
    void inject(VideoScenariosActivity videoScenariosActivity);
}
