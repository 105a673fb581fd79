/*
 * Builds the view models and repositories for the app's screens from a parent application
 * component that supplies CompositeDisposable, SyravanRepository, CogNet and SyravanManager
 * instances. There are two paths. Each inject call builds a view model directly through the
 * private constructor methods and stores it in the screen's base view model field. Separately,
 * initialize() wires provider chains into a class-to-provider map behind SyravanViewModelFactory.
 * The Builder must receive the activity module and the application component before build(). The
 * constructor then stores the parent and the view model module and runs initialize() once, so
 * every provider is set before any inject call.
 */
package com.syravan.androidclient.injection.component;

import androidx.lifecycle.ViewModel;

import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.locations.LocationsRepository;
import com.syravan.androidclient.cognoacore.locations.LocationsRepository_Factory;
import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository;
import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository_Factory;
import com.syravan.androidclient.cognoacore.videoassessment.VideoAssessmentRepository;
import com.syravan.androidclient.cognoacore.videoassessment.VideoAssessmentRepository_Factory;
import com.syravan.androidclient.cognoanetwork.CogNet;
import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.core.SyravanSplashActivity_MembersInjector;
import com.syravan.androidclient.core.SyravanSplashViewModel;
import com.syravan.androidclient.core.base.activities.BaseActivity_MembersInjector;
import com.syravan.androidclient.core.base.viewmodels.SyravanViewModelFactory;
import com.syravan.androidclient.core.navigationdrawer.NavigationDrawerActivity;
import com.syravan.androidclient.core.navigationdrawer.NavigationDrawerActivity_MembersInjector;
import com.syravan.androidclient.core.navigationdrawer.NavigationDrawerViewModel;
import com.syravan.androidclient.familyprofile.FamilyProfileActivity;
import com.syravan.androidclient.familyprofile.FamilyProfileActivity_MembersInjector;
import com.syravan.androidclient.familyprofile.data.models.ChildProfileViewModel;
import com.syravan.androidclient.familyprofile.fragments.ChildProfileFragment;
import com.syravan.androidclient.familyprofile.fragments.ChildProfileFragment_MembersInjector;
import com.syravan.androidclient.injection.module.SyravanActivityModule;
import com.syravan.androidclient.injection.module.SyravanActivityModule_ProvideChildProfileViewModelFactory;
import com.syravan.androidclient.injection.module.SyravanActivityModule_ProvideSyravanSplashViewModelFactory;
import com.syravan.androidclient.injection.module.SyravanActivityModule_ProvideDynamicContentModelFactory;
import com.syravan.androidclient.injection.module.SyravanActivityModule_ProvideNavigationDrawerViewModelFactory;
import com.syravan.androidclient.injection.module.SyravanActivityModule_ProvideTimelineViewModelFactory;
import com.syravan.androidclient.injection.module.SyravanActivityModule_ProvideVideoIntroModelFactory;
import com.syravan.androidclient.injection.module.SyravanActivityModule_ProvideVideoScenariosModelFactory;
import com.syravan.androidclient.injection.module.ViewModelModule;
import com.syravan.androidclient.injection.module.ViewModelModule_SyravanViewModelFactoryFactory;
import com.syravan.androidclient.timeline.TimelineActivity;
import com.syravan.androidclient.timeline.TimelineActivity_MembersInjector;
import com.syravan.androidclient.timeline.TimelineViewModel;
import com.syravan.androidclient.uibb.DynamicContentActivity;
import com.syravan.androidclient.uibb.DynamicContentViewModel;
import com.syravan.androidclient.uibb.DynamicContentViewModel_Factory;
import com.syravan.androidclient.uibb.DynamicContentViewModel_MembersInjector;
import com.syravan.androidclient.videoassessment.intro.VideoIntroActivity;
import com.syravan.androidclient.videoassessment.intro.VideoIntroViewModel;
import com.syravan.androidclient.videoassessment.main.VideoScenariosActivity;
import com.syravan.androidclient.videoassessment.main.viewmodels.VideoScenariosViewModel;

import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.Map;

import javax.inject.Provider;

/**
 * Activity-scoped Dagger component whose dependencies all come from the SyravanApplicationComponent
 * passed to the builder. Nothing here is cached: every view model and repository built by the
 * private methods, and every get() on the stored providers, makes a new instance. Two injections
 * therefore never share a view model or repository.
 */
public final class DaggerSyravanActivityComponent implements SyravanActivityComponent {
  /**
   * Read only by syravanViewModelFactory(). It holds either the module given to the builder or the
   * default one that build() creates.
   */
  private final ViewModelModule viewModelModule;

  /**
   * Every dependency this component hands out comes from a getter on this parent. It is never null
   * here because build() refuses to run without it.
   */
  private final SyravanApplicationComponent syravanApplicationComponent;

  /**
   * The providers set in initialize() only feed the class-to-provider map, so they serve view
   * models requested through SyravanViewModelFactory. The direct inject paths below call the
   * constructor methods instead and never go through these fields.
   */
  private Provider<CompositeDisposable> getCompositeDisposableProvider;

  /**
   * Like the composite disposable adapter, this one calls the parent getter on each get(). All
   * seven view model providers built in initialize() share it.
   */
  private Provider<SyravanRepository> getSyravanRepositoryProvider;

  private Provider<ViewModel> provideSyravanSplashViewModelProvider;

  /**
   * Feeds only the three repository providers: locations, video assessment and dynamic content. No
   * view model provider takes a CogNet directly.
   */
  private Provider<CogNet> getCogNetProvider;

  /**
   * Passed only to the navigation drawer view model provider.
   */
  private Provider<LocationsRepository> locationsRepositoryProvider;

  private Provider<ViewModel> provideNavigationDrawerViewModelProvider;

  private Provider<ViewModel> provideTimelineViewModelProvider;

  private Provider<ViewModel> provideChildProfileViewModelProvider;

  /**
   * One instance of this provider is passed to both the video intro and the video scenarios view
   * model providers.
   */
  private Provider<VideoAssessmentRepository> videoAssessmentRepositoryProvider;

  private Provider<ViewModel> provideVideoIntroModelProvider;

  private Provider<ViewModel> provideVideoScenariosModelProvider;

  /**
   * Passed only to the dynamic content view model provider.
   */
  private Provider<DynamicContentRepository> dynamicContentRepositoryProvider;

  private Provider<ViewModel> provideDynamicContentModelProvider;

  /**
   * Private, so instances come only from Builder.build(), which has already checked the required
   * arguments.
   */
  private DaggerSyravanActivityComponent(SyravanActivityModule syravanActivityModuleParam,
      ViewModelModule viewModelModuleParam,
      SyravanApplicationComponent syravanApplicationComponentParam) {
    // Both fields are assigned before initialize() runs. The activity module is not kept in a
    // field because only initialize() uses it.
    this.syravanApplicationComponent = syravanApplicationComponentParam;
    this.viewModelModule = viewModelModuleParam;
    initialize(syravanActivityModuleParam, viewModelModuleParam, syravanApplicationComponentParam);
  }

  /**
   * The only way to create this component. See Builder for which setters are required.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Preconditions.checkNotNull throws a NullPointerException carrying the given message when a
   * parent getter returns null, so a null never reaches the view model constructor.
   */
  private SyravanSplashViewModel syravanSplashViewModel() {
    return new SyravanSplashViewModel(
        Preconditions.checkNotNull(
            syravanApplicationComponent.getCompositeDisposable(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanRepository(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Seven entries, matching the capacity passed to newMapBuilder. A new view model must be added
   * here, in initialize(), and to the capacity. A class missing from the map cannot be created
   * through SyravanViewModelFactory. Each value is a provider rather than an instance, so a new
   * view model is made only when it is requested.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
    // The map object is rebuilt on every call, but its values are the same provider fields each
    // time. Every factory built by this component therefore shares the same provider objects.
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(7)
        .put(SyravanSplashViewModel.class, provideSyravanSplashViewModelProvider)
        .put(NavigationDrawerViewModel.class, provideNavigationDrawerViewModelProvider)
        .put(TimelineViewModel.class, provideTimelineViewModelProvider)
        .put(ChildProfileViewModel.class, provideChildProfileViewModelProvider)
        .put(VideoIntroViewModel.class, provideVideoIntroModelProvider)
        .put(VideoScenariosViewModel.class, provideVideoScenariosModelProvider)
        .put(DynamicContentViewModel.class, provideDynamicContentModelProvider)
        .build();
  }

  /**
   * Called once per inject of a screen that takes a factory, so each such screen gets its own
   * SyravanViewModelFactory and map. How the factory uses the map is up to the module method.
   */
  private SyravanViewModelFactory syravanViewModelFactory() {
    return ViewModelModule_SyravanViewModelFactoryFactory
        .syravanViewModelFactory(viewModelModule, mapOfClassOfAndProviderOfViewModel());
  }

  /**
   * Wraps the parent's CogNet in a new LocationsRepository on each call. Only
   * navigationDrawerViewModel() uses it.
   */
  private LocationsRepository locationsRepository() {
    return new LocationsRepository(
        Preconditions.checkNotNull(
            syravanApplicationComponent.getCogNet(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Arguments go in the order disposable, repository, locations repository. Because the locations
   * repository is built on this call, each drawer view model has one of its own.
   */
  private NavigationDrawerViewModel navigationDrawerViewModel() {
    return new NavigationDrawerViewModel(
        Preconditions.checkNotNull(
            syravanApplicationComponent.getCompositeDisposable(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanRepository(),
            "Cannot return null from a non-@Nullable component method"),
        locationsRepository());
  }

  /**
   * Takes the same two parent dependencies as the splash view model and no extra repository.
   */
  private TimelineViewModel timelineViewModel() {
    return new TimelineViewModel(
        Preconditions.checkNotNull(
            syravanApplicationComponent.getCompositeDisposable(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanRepository(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The result becomes FamilyProfileActivity's base view model. Requests to the factory for this
   * class are answered from the map instead.
   */
  private ChildProfileViewModel childProfileViewModel() {
    return new ChildProfileViewModel(
        Preconditions.checkNotNull(
            syravanApplicationComponent.getCompositeDisposable(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanRepository(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * videoIntroViewModel() and videoScenariosViewModel() each call this separately, so the two view
   * models never hold the same VideoAssessmentRepository.
   */
  private VideoAssessmentRepository videoAssessmentRepository() {
    return new VideoAssessmentRepository(
        Preconditions.checkNotNull(
            syravanApplicationComponent.getCogNet(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The third argument is a repository built on this call. VideoIntroActivity receives the result
   * directly, not through the map.
   */
  private VideoIntroViewModel videoIntroViewModel() {
    return new VideoIntroViewModel(
        Preconditions.checkNotNull(
            syravanApplicationComponent.getCompositeDisposable(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanRepository(),
            "Cannot return null from a non-@Nullable component method"),
        videoAssessmentRepository());
  }

  /**
   * Has the same dependency shape as the intro view model, but it is a different class and gets
   * its own repository.
   */
  private VideoScenariosViewModel videoScenariosViewModel() {
    return new VideoScenariosViewModel(
        Preconditions.checkNotNull(
            syravanApplicationComponent.getCompositeDisposable(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanRepository(),
            "Cannot return null from a non-@Nullable component method"),
        videoAssessmentRepository());
  }

  /**
   * On the direct path, only dynamicContentViewModel() uses this.
   */
  private DynamicContentRepository dynamicContentRepository() {
    return new DynamicContentRepository(
        Preconditions.checkNotNull(
            syravanApplicationComponent.getCogNet(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Two steps: the constructor arguments go through DynamicContentViewModel_Factory, then
   * injectDynamicContentViewModel sets the mSyravanManager field. The field is null until that
   * second step returns. Only this direct path is shown doing the field injection. Nothing in this
   * class sets mSyravanManager on the instance made by provideDynamicContentModelProvider.
   */
  private DynamicContentViewModel dynamicContentViewModel() {
    // Java evaluates the arguments left to right, so the parent is asked for the disposable, then
    // the repository, then CogNet through dynamicContentRepository(). The manager is fetched last,
    // inside injectDynamicContentViewModel.
    return injectDynamicContentViewModel(DynamicContentViewModel_Factory.newInstance(
        Preconditions.checkNotNull(
            syravanApplicationComponent.getCompositeDisposable(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanRepository(),
            "Cannot return null from a non-@Nullable component method"),
        dynamicContentRepository()));
  }

  /**
   * Runs once, from the constructor. The order of the assignments matters: each create() call
   * receives the provider fields as they are at that moment. Swapping a line above the one that
   * assigns a provider it uses would pass null in place of that provider.
   */
  private void initialize(final SyravanActivityModule syravanActivityModuleParam,
      final ViewModelModule viewModelModuleParam,
      final SyravanApplicationComponent syravanApplicationComponentParam) {
    // The adapter constructors only store the parent reference. Nothing is fetched from the parent
    // until some get() is called.
    this.getCompositeDisposableProvider = new com_syravan_androidclient_injection_component_SyravanApplicationComponent_getCompositeDisposable(syravanApplicationComponentParam);
    this.getSyravanRepositoryProvider = new com_syravan_androidclient_injection_component_SyravanApplicationComponent_getSyravanRepository(syravanApplicationComponentParam);
    // Each view model provider takes the activity module plus the shared disposable and repository
    // providers. The module's provide method decides what gets built.
    this.provideSyravanSplashViewModelProvider = SyravanActivityModule_ProvideSyravanSplashViewModelFactory.create(syravanActivityModuleParam, getCompositeDisposableProvider, getSyravanRepositoryProvider);
    this.getCogNetProvider = new com_syravan_androidclient_injection_component_SyravanApplicationComponent_getCogNet(syravanApplicationComponentParam);
    // Repository providers sit between the CogNet adapter and the view model providers that need
    // them. For example, CogNet adapter, then locationsRepositoryProvider, then the drawer view
    // model provider.
    this.locationsRepositoryProvider = LocationsRepository_Factory.create(getCogNetProvider);
    this.provideNavigationDrawerViewModelProvider = SyravanActivityModule_ProvideNavigationDrawerViewModelFactory.create(syravanActivityModuleParam, getCompositeDisposableProvider, getSyravanRepositoryProvider, locationsRepositoryProvider);
    this.provideTimelineViewModelProvider = SyravanActivityModule_ProvideTimelineViewModelFactory.create(syravanActivityModuleParam, getCompositeDisposableProvider, getSyravanRepositoryProvider);
    this.provideChildProfileViewModelProvider = SyravanActivityModule_ProvideChildProfileViewModelFactory.create(syravanActivityModuleParam, getCompositeDisposableProvider, getSyravanRepositoryProvider);
    // This single repository provider is handed to both video view model providers below.
    this.videoAssessmentRepositoryProvider = VideoAssessmentRepository_Factory.create(getCogNetProvider);
    this.provideVideoIntroModelProvider = SyravanActivityModule_ProvideVideoIntroModelFactory.create(syravanActivityModuleParam, getCompositeDisposableProvider, getSyravanRepositoryProvider, videoAssessmentRepositoryProvider);
    this.provideVideoScenariosModelProvider = SyravanActivityModule_ProvideVideoScenariosModelFactory.create(syravanActivityModuleParam, getCompositeDisposableProvider, getSyravanRepositoryProvider, videoAssessmentRepositoryProvider);
    this.dynamicContentRepositoryProvider = DynamicContentRepository_Factory.create(getCogNetProvider);
    // After this last assignment, all seven providers read by mapOfClassOfAndProviderOfViewModel()
    // are set.
    this.provideDynamicContentModelProvider = SyravanActivityModule_ProvideDynamicContentModelFactory.create(syravanActivityModuleParam, getCompositeDisposableProvider, getSyravanRepositoryProvider, dynamicContentRepositoryProvider);
  }

  /**
   * Each public inject method forwards to a private helper and ignores the instance it returns.
   * The helpers only set fields on the object passed in.
   */
  @Override
  public void inject(SyravanSplashActivity activity) {
    injectSyravanSplashActivity(activity);
  }

  @Override
  public void inject(NavigationDrawerActivity activity) {
    injectNavigationDrawerActivity(activity);
  }

  @Override
  public void inject(TimelineActivity activity) {
    injectTimelineActivity(activity);
  }

  @Override
  public void inject(FamilyProfileActivity activity) {
    injectFamilyProfileActivity(activity);
  }

  /**
   * The fragment gets a factory but no directly built view model.
   */
  @Override
  public void inject(ChildProfileFragment fragment) {
    injectChildProfileFragment(fragment);
  }

  @Override
  public void inject(VideoIntroActivity activity) {
    injectVideoIntroActivity(activity);
  }

  @Override
  public void inject(VideoScenariosActivity activity) {
    injectVideoScenariosActivity(activity);
  }

  @Override
  public void inject(DynamicContentActivity activity) {
    injectDynamicContentActivity(activity);
  }

  /**
   * The base view model is set before the factory. A later request to that factory for
   * SyravanSplashViewModel yields a separate instance from the one stored in the base field.
   */
  private SyravanSplashActivity injectSyravanSplashActivity(SyravanSplashActivity instance) {
    BaseActivity_MembersInjector.injectMViewModel(instance, syravanSplashViewModel());
    // Each inject builds a new factory and map, even though the providers behind the map are the
    // shared fields.
    SyravanSplashActivity_MembersInjector.injectMSyravanViewModelFactory(instance, syravanViewModelFactory());
    return instance;
  }

  private NavigationDrawerActivity injectNavigationDrawerActivity(
      NavigationDrawerActivity instance) {
    BaseActivity_MembersInjector.injectMViewModel(instance, navigationDrawerViewModel());
    // This activity's factory member is set through injectSyravanViewModelFactory, not through the
    // injectMSyravanViewModelFactory name the other activities use.
    NavigationDrawerActivity_MembersInjector.injectSyravanViewModelFactory(instance, syravanViewModelFactory());
    return instance;
  }

  private TimelineActivity injectTimelineActivity(TimelineActivity instance) {
    BaseActivity_MembersInjector.injectMViewModel(instance, timelineViewModel());
    TimelineActivity_MembersInjector.injectMSyravanViewModelFactory(instance, syravanViewModelFactory());
    return instance;
  }

  /**
   * The base view model for this activity is a ChildProfileViewModel.
   */
  private FamilyProfileActivity injectFamilyProfileActivity(FamilyProfileActivity instance) {
    BaseActivity_MembersInjector.injectMViewModel(instance, childProfileViewModel());
    FamilyProfileActivity_MembersInjector.injectMSyravanViewModelFactory(instance, syravanViewModelFactory());
    return instance;
  }

  /**
   * The fragment's only injected member is the factory, so it depends on the map to obtain a
   * ChildProfileViewModel or any other view model.
   */
  private ChildProfileFragment injectChildProfileFragment(ChildProfileFragment instance) {
    ChildProfileFragment_MembersInjector.injectMSyravanViewModelFactory(instance, syravanViewModelFactory());
    return instance;
  }

  /**
   * The video intro, video scenarios and dynamic content activities get only the base view model
   * and no SyravanViewModelFactory.
   */
  private VideoIntroActivity injectVideoIntroActivity(VideoIntroActivity instance) {
    BaseActivity_MembersInjector.injectMViewModel(instance, videoIntroViewModel());
    return instance;
  }

  /**
   * Like the intro activity, this one receives a view model holding its own new
   * VideoAssessmentRepository.
   */
  private VideoScenariosActivity injectVideoScenariosActivity(VideoScenariosActivity instance) {
    BaseActivity_MembersInjector.injectMViewModel(instance, videoScenariosViewModel());
    return instance;
  }

  /**
   * mSyravanManager is taken from the application component and checked for null each time a
   * DynamicContentViewModel is built this way.
   */
  private DynamicContentViewModel injectDynamicContentViewModel(
      DynamicContentViewModel instance) {
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(instance, Preconditions.checkNotNull(syravanApplicationComponent.getSyravanManager(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The view model comes from dynamicContentViewModel(), so its mSyravanManager is already set by
   * the time the activity receives it.
   */
  private DynamicContentActivity injectDynamicContentActivity(DynamicContentActivity instance) {
    BaseActivity_MembersInjector.injectMViewModel(instance, dynamicContentViewModel());
    return instance;
  }

  /**
   * Turns a parent getter into a Provider. The parent reference is final, and each get() repeats
   * both the getter call and the null check, with no caching.
   */
  private static class com_syravan_androidclient_injection_component_SyravanApplicationComponent_getCompositeDisposable implements Provider<CompositeDisposable> {
    private final SyravanApplicationComponent syravanApplicationComponent;

    com_syravan_androidclient_injection_component_SyravanApplicationComponent_getCompositeDisposable(
        SyravanApplicationComponent syravanApplicationComponent) {
      this.syravanApplicationComponent = syravanApplicationComponent;
    }

    @Override
    public CompositeDisposable get() {
      return Preconditions.checkNotNull(syravanApplicationComponent.getCompositeDisposable(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The same adapter pattern, here for SyravanRepository.
   */
  private static class com_syravan_androidclient_injection_component_SyravanApplicationComponent_getSyravanRepository implements Provider<SyravanRepository> {
    private final SyravanApplicationComponent syravanApplicationComponent;

    com_syravan_androidclient_injection_component_SyravanApplicationComponent_getSyravanRepository(
        SyravanApplicationComponent syravanApplicationComponent) {
      this.syravanApplicationComponent = syravanApplicationComponent;
    }

    @Override
    public SyravanRepository get() {
      return Preconditions.checkNotNull(syravanApplicationComponent.getSyravanRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The same adapter pattern for CogNet. Its get() is reached only through the three repository
   * providers.
   */
  private static class com_syravan_androidclient_injection_component_SyravanApplicationComponent_getCogNet implements Provider<CogNet> {
    private final SyravanApplicationComponent syravanApplicationComponent;

    com_syravan_androidclient_injection_component_SyravanApplicationComponent_getCogNet(
        SyravanApplicationComponent syravanApplicationComponent) {
      this.syravanApplicationComponent = syravanApplicationComponent;
    }

    @Override
    public CogNet get() {
      return Preconditions.checkNotNull(syravanApplicationComponent.getCogNet(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * syravanActivityModule and syravanApplicationComponent are required. viewModelModule is optional.
   * Each setter rejects null immediately, and calling one again replaces the earlier value.
   */
  public static final class Builder {
    /**
     * Passed on to initialize() and not kept by the component it builds.
     */
    private SyravanActivityModule syravanActivityModule;

    /**
     * Stays null unless set. build() fills it with a new ViewModelModule, and that default then
     * remains in this builder.
     */
    private ViewModelModule viewModelModule;

    private SyravanApplicationComponent syravanApplicationComponent;

    /**
     * Private, so builders come only from DaggerSyravanActivityComponent.builder().
     */
    private Builder() {
    }

    /**
     * Returns the builder so calls can be chained. Setter order does not matter, because only
     * build() checks for required values.
     */
    public Builder syravanActivityModule(SyravanActivityModule syravanActivityModule) {
      this.syravanActivityModule = Preconditions.checkNotNull(syravanActivityModule);
      return this;
    }

    public Builder viewModelModule(ViewModelModule viewModelModule) {
      this.viewModelModule = Preconditions.checkNotNull(viewModelModule);
      return this;
    }

    public Builder syravanApplicationComponent(
        SyravanApplicationComponent syravanApplicationComponent) {
      this.syravanApplicationComponent = Preconditions.checkNotNull(syravanApplicationComponent);
      return this;
    }

    /**
     * Missing required parts fail here with an exception that names the missing class. The check
     * on syravanActivityModule runs before the viewModelModule default, so an unset module fails
     * even when the other values are present.
     */
    public SyravanActivityComponent build() {
      Preconditions.checkBuilderRequirement(syravanActivityModule, SyravanActivityModule.class);
      // The default is written to the builder field, so calling build() again on the same builder
      // reuses this module.
      if (viewModelModule == null) {
        this.viewModelModule = new ViewModelModule();
      }
      // Reached only once the activity module is present. A missing application component throws
      // here, after the default view model module has already been stored.
      Preconditions.checkBuilderRequirement(syravanApplicationComponent, SyravanApplicationComponent.class);
      // Each build() creates a new component and runs initialize() again, even when the same
      // builder and arguments are reused.
      return new DaggerSyravanActivityComponent(syravanActivityModule, viewModelModule, syravanApplicationComponent);
    }
  }
}
