/*
 * Supplies the Context and the ViewModels used by the main activity screens. The activity given to
 * the constructor becomes the injected Context, and each @IntoMap method adds one ViewModel
 * builder to a map keyed by its class through ViewModelModule.ViewModelKey. Every ViewModel takes
 * the CompositeDisposable and the SyravanRepository, and some also take a feature repository:
 * locations, video assessment or dynamic content. The per-method factory classes call these
 * methods on the single module instance.
 */
package com.syravan.androidclient.injection.module;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.locations.LocationsRepository;
import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository;
import com.syravan.androidclient.cognoacore.videoassessment.VideoAssessmentRepository;
import com.syravan.androidclient.core.SyravanSplashViewModel;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.navigationdrawer.NavigationDrawerViewModel;
import com.syravan.androidclient.familyprofile.data.models.ChildProfileViewModel;
import com.syravan.androidclient.timeline.TimelineViewModel;
import com.syravan.androidclient.uibb.DynamicContentViewModel;
import com.syravan.androidclient.videoassessment.intro.VideoIntroViewModel;
import com.syravan.androidclient.videoassessment.main.viewmodels.VideoScenariosViewModel;

import dagger.Provides;
import dagger.multibindings.IntoMap;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Includes ViewModelModule so the ViewModelKey annotation and its map are available wherever this
 * module is installed.
 */
@dagger.Module(includes = {ViewModelModule.class})
public class SyravanActivityModule {

    // The activity handed in at construction; provideContext returns it.
    private final BaseActivity baseActivity;

    // Because of this argument, the module must be created with its activity and passed in when
    // the component is built.
    public SyravanActivityModule(BaseActivity activity) {
        baseActivity = activity;
    }

    // Binds Context to the activity itself, so anything injected with a Context here receives that
    // same activity instance.
    @Provides
    Context provideContext(){
        return baseActivity;
    }

    // The splash entry needs only the two shared inputs; each call builds a new
    // SyravanSplashViewModel.
    @Provides
    @IntoMap
    @ViewModelModule.ViewModelKey(SyravanSplashViewModel.class)
    ViewModel provideSyravanSplashViewModel(CompositeDisposable compositeDisposable, SyravanRepository syravanRepository) {
        return new SyravanSplashViewModel(compositeDisposable, syravanRepository);
    }

    // Adds LocationsRepository to the shared pair, so building this entry also requires the graph
    // to supply a locations repository.
    @Provides
    @IntoMap
    @ViewModelModule.ViewModelKey(NavigationDrawerViewModel.class)
    ViewModel provideNavigationDrawerViewModel(CompositeDisposable compositeDisposable,
                                               SyravanRepository syravanRepository,
                                               LocationsRepository locationsRepository) {
        return new NavigationDrawerViewModel(compositeDisposable, syravanRepository, locationsRepository);
    }

    // Keyed by TimelineViewModel.class; a second binding with this key in the same map is rejected
    // as a duplicate when the graph is built.
    @Provides
    @IntoMap
    @ViewModelModule.ViewModelKey(TimelineViewModel.class)
    ViewModel provideTimelineViewModel(CompositeDisposable compositeDisposable, SyravanRepository syravanRepository) {
        return new TimelineViewModel(compositeDisposable, syravanRepository);
    }

    // Uses the same two inputs as the splash and timeline entries.
    @Provides
    @IntoMap
    @ViewModelModule.ViewModelKey(ChildProfileViewModel.class)
    ViewModel provideChildProfileViewModel(CompositeDisposable compositeDisposable, SyravanRepository syravanRepository) {
        return new ChildProfileViewModel(compositeDisposable, syravanRepository);
    }

    // Builds a VideoIntroViewModel, even though the method name ends in Model; the class in the
    // map key is what callers look it up by.
    @Provides
    @IntoMap
    @ViewModelModule.ViewModelKey(VideoIntroViewModel.class)
    ViewModel provideVideoIntroModel(CompositeDisposable compositeDisposable,
                                     SyravanRepository syravanRepository,
                                     VideoAssessmentRepository videoAssessmentRepository) {
        return new VideoIntroViewModel(compositeDisposable, syravanRepository, videoAssessmentRepository);
    }

    // Shares its three inputs with the intro entry, so both video screens depend on the same
    // VideoAssessmentRepository binding.
    @Provides
    @IntoMap
    @ViewModelModule.ViewModelKey(VideoScenariosViewModel.class)
    ViewModel provideVideoScenariosModel(CompositeDisposable compositeDisposable,
                                     SyravanRepository syravanRepository,
                                     VideoAssessmentRepository videoAssessmentRepository) {
        return new VideoScenariosViewModel(compositeDisposable, syravanRepository, videoAssessmentRepository);
    }

    // Pairs the shared inputs with DynamicContentRepository; the key is
    // DynamicContentViewModel.class.
    @Provides
    @IntoMap
    @ViewModelModule.ViewModelKey(DynamicContentViewModel.class)
    ViewModel provideDynamicContentModel(CompositeDisposable compositeDisposable,
                                         SyravanRepository syravanRepository,
                                         DynamicContentRepository dynamicContentRepository) {
        return new DynamicContentViewModel(compositeDisposable, syravanRepository, dynamicContentRepository);
    }
}
