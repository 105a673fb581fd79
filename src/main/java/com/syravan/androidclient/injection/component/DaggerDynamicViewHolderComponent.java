/*
 * Fills the dependencies of eight kinds of dynamic block view holders, using a
 * DynamicViewHolderModule and a SyravanApplicationComponent supplied through Builder. Each inject
 * call first sets the holder's SyravanManager. It then builds a new view model of the matching
 * type from the composite disposable, the Syravan repository and a new DynamicContentRepository
 * over the CogNet object, and sets that view model's own SyravanManager. Last, it sets a
 * LifecycleRegistry taken from one cached provider. Every holder injected through one component
 * instance therefore shares a registry, while view models and content repositories are created
 * anew per holder. Any null returned by the application component stops injection with a
 * NullPointerException.
 */
package com.syravan.androidclient.injection.component;

import androidx.lifecycle.LifecycleRegistry;

import com.syravan.androidclient.cognoacore.uibb.DynamicContentRepository;
import com.syravan.androidclient.injection.module.DynamicViewHolderModule;
import com.syravan.androidclient.injection.module.DynamicViewHolderModule_ProvideLifecycleRegistryFactory;
import com.syravan.androidclient.uibb.DynamicContentViewModel_MembersInjector;
import com.syravan.androidclient.uibb.adapter.DynamicBlockViewHolder_MembersInjector;
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicBirthDateSelectorViewHolder;
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicBlockStubViewHolder;
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicBodyTextViewHolder;
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicButtonViewHolder;
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicGroupViewHolder;
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicLargeRadioGroupViewHolder;
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicTextFieldViewHolder;
import com.syravan.androidclient.uibb.dynamicviews.viewholders.DynamicTitleTextViewHolder;
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicBirthDateSelectorViewModel;
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicBirthDateSelectorViewModel_Factory;
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicBlockStubViewModel;
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicBlockStubViewModel_Factory;
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicBodyTextViewModel;
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicBodyTextViewModel_Factory;
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicButtonViewModel;
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicButtonViewModel_Factory;
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicGroupViewModel;
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicGroupViewModel_Factory;
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicLargeRadioGroupViewModel;
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicLargeRadioGroupViewModel_Factory;
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicTextFieldViewModel;
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicTextFieldViewModel_Factory;
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicTitleTextViewModel;
import com.syravan.androidclient.uibb.dynamicviews.viewmodels.DynamicTitleTextViewModel_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Keeps two kinds of state: the application component, which is queried on every injection, and
 * the lifecycle provider, which is built once in initialize. Instances come only from
 * Builder.build because the constructor is private.
 */
public final class DaggerDynamicViewHolderComponent implements DynamicViewHolderComponent {
  /**
   * This field is not final because initialize assigns it after the constructor has stored the
   * application component. It holds a DoubleCheck wrapper, so the module's factory runs on the
   * first get, and every later get on this component returns that same LifecycleRegistry.
   */
  private Provider<LifecycleRegistry> provideLifecycleRegistryProvider;

  /**
   * Results from this component are not cached here. Each holder and view model receives whatever
   * the getters return at the moment of its injection.
   */
  private final SyravanApplicationComponent syravanApplicationComponent;

  private DaggerDynamicViewHolderComponent(
      DynamicViewHolderModule dynamicViewHolderModuleParam,
      SyravanApplicationComponent syravanApplicationComponentParam) {
    this.syravanApplicationComponent = syravanApplicationComponentParam;
    // The module parameter is not stored as a field. Only the lifecycle provider built from it in
    // initialize is kept.
    initialize(dynamicViewHolderModuleParam, syravanApplicationComponentParam);
  }

  /**
   * This is the only way to obtain a component, since the constructor is private. Both builder
   * setters must be called before build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new DynamicContentRepository on every call, wrapping the application component's
   * CogNet object, so no two view models share a repository instance. A null CogNet throws
   * NullPointerException with the message shown.
   */
  private DynamicContentRepository dynamicContentRepository() {
    return new DynamicContentRepository(
        Preconditions.checkNotNull(
            syravanApplicationComponent.getCogNet(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * The factory receives its three arguments in a fixed order: composite disposable, Syravan
   * repository, then content repository. The result then goes to member injection. Construction
   * happens before the manager lookup, so a null manager is detected only after the view model
   * already exists.
   */
  private DynamicBlockStubViewModel dynamicBlockStubViewModel() {
    return injectDynamicBlockStubViewModel(
        DynamicBlockStubViewModel_Factory.newInstance(
            Preconditions.checkNotNull(
                syravanApplicationComponent.getCompositeDisposable(),
                "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                syravanApplicationComponent.getSyravanRepository(),
                "Cannot return null from a non-@Nullable component method"),
            dynamicContentRepository()));
  }

  /**
   * Same construction steps as the stub view model, through the text field factory. Each call
   * yields a distinct instance.
   */
  private DynamicTextFieldViewModel dynamicTextFieldViewModel() {
    return injectDynamicTextFieldViewModel(
        DynamicTextFieldViewModel_Factory.newInstance(
            Preconditions.checkNotNull(
                syravanApplicationComponent.getCompositeDisposable(),
                "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                syravanApplicationComponent.getSyravanRepository(),
                "Cannot return null from a non-@Nullable component method"),
            dynamicContentRepository()));
  }

  /**
   * Same three-argument construction, through the group factory. It is called once per injected
   * group holder.
   */
  private DynamicGroupViewModel dynamicGroupViewModel() {
    return injectDynamicGroupViewModel(
        DynamicGroupViewModel_Factory.newInstance(
            Preconditions.checkNotNull(
                syravanApplicationComponent.getCompositeDisposable(),
                "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                syravanApplicationComponent.getSyravanRepository(),
                "Cannot return null from a non-@Nullable component method"),
            dynamicContentRepository()));
  }

  /**
   * Same construction again through the button factory. The disposable and repository come from
   * the application component on each call, while the content repository is always new.
   */
  private DynamicButtonViewModel dynamicButtonViewModel() {
    return injectDynamicButtonViewModel(
        DynamicButtonViewModel_Factory.newInstance(
            Preconditions.checkNotNull(
                syravanApplicationComponent.getCompositeDisposable(),
                "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                syravanApplicationComponent.getSyravanRepository(),
                "Cannot return null from a non-@Nullable component method"),
            dynamicContentRepository()));
  }

  private DynamicTitleTextViewModel dynamicTitleTextViewModel() {
    return injectDynamicTitleTextViewModel(
        DynamicTitleTextViewModel_Factory.newInstance(
            Preconditions.checkNotNull(
                syravanApplicationComponent.getCompositeDisposable(),
                "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                syravanApplicationComponent.getSyravanRepository(),
                "Cannot return null from a non-@Nullable component method"),
            dynamicContentRepository()));
  }

  private DynamicBodyTextViewModel dynamicBodyTextViewModel() {
    return injectDynamicBodyTextViewModel(
        DynamicBodyTextViewModel_Factory.newInstance(
            Preconditions.checkNotNull(
                syravanApplicationComponent.getCompositeDisposable(),
                "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                syravanApplicationComponent.getSyravanRepository(),
                "Cannot return null from a non-@Nullable component method"),
            dynamicContentRepository()));
  }

  /**
   * Same construction through the large radio group factory. A null from any of the three lookups
   * throws before the factory runs.
   */
  private DynamicLargeRadioGroupViewModel dynamicLargeRadioGroupViewModel() {
    return injectDynamicLargeRadioGroupViewModel(
        DynamicLargeRadioGroupViewModel_Factory.newInstance(
            Preconditions.checkNotNull(
                syravanApplicationComponent.getCompositeDisposable(),
                "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                syravanApplicationComponent.getSyravanRepository(),
                "Cannot return null from a non-@Nullable component method"),
            dynamicContentRepository()));
  }

  /**
   * Same construction through the birth date selector factory, followed by manager injection in
   * injectDynamicBirthDateSelectorViewModel.
   */
  private DynamicBirthDateSelectorViewModel dynamicBirthDateSelectorViewModel() {
    return injectDynamicBirthDateSelectorViewModel(
        DynamicBirthDateSelectorViewModel_Factory.newInstance(
            Preconditions.checkNotNull(
                syravanApplicationComponent.getCompositeDisposable(),
                "Cannot return null from a non-@Nullable component method"),
            Preconditions.checkNotNull(
                syravanApplicationComponent.getSyravanRepository(),
                "Cannot return null from a non-@Nullable component method"),
            dynamicContentRepository()));
  }

  /**
   * The module's LifecycleRegistry factory is wrapped in DoubleCheck, which caches the first
   * result behind a lock. Even concurrent first calls therefore yield one registry for the whole
   * component.
   */
  private void initialize(
      final DynamicViewHolderModule dynamicViewHolderModuleParam,
      final SyravanApplicationComponent syravanApplicationComponentParam) {
    this.provideLifecycleRegistryProvider =
        DoubleCheck.provider(
            DynamicViewHolderModule_ProvideLifecycleRegistryFactory.create(
                dynamicViewHolderModuleParam));
  }

  /**
   * Overloads are chosen by the argument's static type, so callers must pass the concrete holder
   * type. The helper's return value is ignored because injection changes the target in place.
   */
  @Override
  public void inject(DynamicBlockStubViewHolder target) {
    injectDynamicBlockStubViewHolder(target);
  }

  @Override
  public void inject(DynamicTextFieldViewHolder target) {
    injectDynamicTextFieldViewHolder(target);
  }

  @Override
  public void inject(DynamicGroupViewHolder target) {
    injectDynamicGroupViewHolder(target);
  }

  @Override
  public void inject(DynamicButtonViewHolder target) {
    injectDynamicButtonViewHolder(target);
  }

  @Override
  public void inject(DynamicTitleTextViewHolder target) {
    injectDynamicTitleTextViewHolder(target);
  }

  @Override
  public void inject(DynamicBodyTextViewHolder target) {
    injectDynamicBodyTextViewHolder(target);
  }

  @Override
  public void inject(DynamicLargeRadioGroupViewHolder target) {
    injectDynamicLargeRadioGroupViewHolder(target);
  }

  @Override
  public void inject(DynamicBirthDateSelectorViewHolder target) {
    injectDynamicBirthDateSelectorViewHolder(target);
  }

  /**
   * Only the SyravanManager field is member-injected into view models. A null manager from the
   * application component throws NullPointerException here, before the view model reaches its view
   * holder.
   */
  private DynamicBlockStubViewModel injectDynamicBlockStubViewModel(
      DynamicBlockStubViewModel instance) {
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(
        instance,
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Injects in a fixed order: manager, then a new view model, then the shared LifecycleRegistry. A
   * null manager throws before anything is set. A failure while the view model is being built
   * leaves the holder with its manager set but without a view model or registry.
   */
  private DynamicBlockStubViewHolder injectDynamicBlockStubViewHolder(
      DynamicBlockStubViewHolder instance) {
    DynamicBlockViewHolder_MembersInjector.injectSyravanManager(
        instance,
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanManager(),
            "Cannot return null from a non-@Nullable component method"));
    DynamicBlockViewHolder_MembersInjector.injectViewModel(
        instance, dynamicBlockStubViewModel());
    // get() returns the same registry on every call for this component, so all holders injected by
    // one component share it.
    DynamicBlockViewHolder_MembersInjector.injectLifecycleRegistry(
        instance, provideLifecycleRegistryProvider.get());
    return instance;
  }

  /**
   * This is the same single-field injection used for the stub view model. The manager is looked up
   * again here rather than reused from the holder step.
   */
  private DynamicTextFieldViewModel injectDynamicTextFieldViewModel(
      DynamicTextFieldViewModel instance) {
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(
        instance,
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Follows the stub holder's order. The text field view model is built fresh here, so two text
   * field holders do not share view model state.
   */
  private DynamicTextFieldViewHolder injectDynamicTextFieldViewHolder(
      DynamicTextFieldViewHolder instance) {
    DynamicBlockViewHolder_MembersInjector.injectSyravanManager(
        instance,
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanManager(),
            "Cannot return null from a non-@Nullable component method"));
    DynamicBlockViewHolder_MembersInjector.injectViewModel(
        instance, dynamicTextFieldViewModel());
    DynamicBlockViewHolder_MembersInjector.injectLifecycleRegistry(
        instance, provideLifecycleRegistryProvider.get());
    return instance;
  }

  private DynamicGroupViewModel injectDynamicGroupViewModel(DynamicGroupViewModel instance) {
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(
        instance,
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same three-step order as the other holders, with a new group view model per call.
   */
  private DynamicGroupViewHolder injectDynamicGroupViewHolder(DynamicGroupViewHolder instance) {
    DynamicBlockViewHolder_MembersInjector.injectSyravanManager(
        instance,
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanManager(),
            "Cannot return null from a non-@Nullable component method"));
    DynamicBlockViewHolder_MembersInjector.injectViewModel(
        instance, dynamicGroupViewModel());
    DynamicBlockViewHolder_MembersInjector.injectLifecycleRegistry(
        instance, provideLifecycleRegistryProvider.get());
    return instance;
  }

  private DynamicButtonViewModel injectDynamicButtonViewModel(DynamicButtonViewModel instance) {
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(
        instance,
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same order, with a new button view model per call. The registry from the cached provider comes
   * last.
   */
  private DynamicButtonViewHolder injectDynamicButtonViewHolder(DynamicButtonViewHolder instance) {
    DynamicBlockViewHolder_MembersInjector.injectSyravanManager(
        instance,
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanManager(),
            "Cannot return null from a non-@Nullable component method"));
    DynamicBlockViewHolder_MembersInjector.injectViewModel(
        instance, dynamicButtonViewModel());
    DynamicBlockViewHolder_MembersInjector.injectLifecycleRegistry(
        instance, provideLifecycleRegistryProvider.get());
    return instance;
  }

  private DynamicTitleTextViewModel injectDynamicTitleTextViewModel(
      DynamicTitleTextViewModel instance) {
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(
        instance,
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same order, with a new title text view model per call.
   */
  private DynamicTitleTextViewHolder injectDynamicTitleTextViewHolder(
      DynamicTitleTextViewHolder instance) {
    DynamicBlockViewHolder_MembersInjector.injectSyravanManager(
        instance,
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanManager(),
            "Cannot return null from a non-@Nullable component method"));
    DynamicBlockViewHolder_MembersInjector.injectViewModel(
        instance, dynamicTitleTextViewModel());
    DynamicBlockViewHolder_MembersInjector.injectLifecycleRegistry(
        instance, provideLifecycleRegistryProvider.get());
    return instance;
  }

  private DynamicBodyTextViewModel injectDynamicBodyTextViewModel(
      DynamicBodyTextViewModel instance) {
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(
        instance,
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same order, with a new body text view model per call. A null manager stops injection at the
   * first step.
   */
  private DynamicBodyTextViewHolder injectDynamicBodyTextViewHolder(
      DynamicBodyTextViewHolder instance) {
    DynamicBlockViewHolder_MembersInjector.injectSyravanManager(
        instance,
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanManager(),
            "Cannot return null from a non-@Nullable component method"));
    DynamicBlockViewHolder_MembersInjector.injectViewModel(
        instance, dynamicBodyTextViewModel());
    DynamicBlockViewHolder_MembersInjector.injectLifecycleRegistry(
        instance, provideLifecycleRegistryProvider.get());
    return instance;
  }

  private DynamicLargeRadioGroupViewModel injectDynamicLargeRadioGroupViewModel(
      DynamicLargeRadioGroupViewModel instance) {
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(
        instance,
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same order, with a new large radio group view model per call.
   */
  private DynamicLargeRadioGroupViewHolder injectDynamicLargeRadioGroupViewHolder(
      DynamicLargeRadioGroupViewHolder instance) {
    DynamicBlockViewHolder_MembersInjector.injectSyravanManager(
        instance,
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanManager(),
            "Cannot return null from a non-@Nullable component method"));
    DynamicBlockViewHolder_MembersInjector.injectViewModel(
        instance, dynamicLargeRadioGroupViewModel());
    DynamicBlockViewHolder_MembersInjector.injectLifecycleRegistry(
        instance, provideLifecycleRegistryProvider.get());
    return instance;
  }

  private DynamicBirthDateSelectorViewModel injectDynamicBirthDateSelectorViewModel(
      DynamicBirthDateSelectorViewModel instance) {
    DynamicContentViewModel_MembersInjector.injectMSyravanManager(
        instance,
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanManager(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Same order, with a new birth date selector view model per call. It shares the component's
   * single LifecycleRegistry with the other seven holder types.
   */
  private DynamicBirthDateSelectorViewHolder injectDynamicBirthDateSelectorViewHolder(
      DynamicBirthDateSelectorViewHolder instance) {
    DynamicBlockViewHolder_MembersInjector.injectSyravanManager(
        instance,
        Preconditions.checkNotNull(
            syravanApplicationComponent.getSyravanManager(),
            "Cannot return null from a non-@Nullable component method"));
    DynamicBlockViewHolder_MembersInjector.injectViewModel(
        instance, dynamicBirthDateSelectorViewModel());
    DynamicBlockViewHolder_MembersInjector.injectLifecycleRegistry(
        instance, provideLifecycleRegistryProvider.get());
    return instance;
  }

  /**
   * Collects the two required inputs. Each setter rejects null at once with NullPointerException,
   * replaces any value set earlier, and returns the builder for chaining.
   */
  public static final class Builder {
    private DynamicViewHolderModule dynamicViewHolderModule;

    private SyravanApplicationComponent syravanApplicationComponent;

    private Builder() {}

    public Builder dynamicViewHolderModule(DynamicViewHolderModule dynamicViewHolderModule) {
      this.dynamicViewHolderModule = Preconditions.checkNotNull(dynamicViewHolderModule);
      return this;
    }

    public Builder syravanApplicationComponent(SyravanApplicationComponent syravanApplicationComponent) {
      this.syravanApplicationComponent = Preconditions.checkNotNull(syravanApplicationComponent);
      return this;
    }

    /**
     * checkBuilderRequirement throws IllegalStateException naming the missing class if a setter
     * was never called. Each build call creates a separate component, so each gets its own
     * LifecycleRegistry cache.
     */
    public DynamicViewHolderComponent build() {
      Preconditions.checkBuilderRequirement(dynamicViewHolderModule, DynamicViewHolderModule.class);
      Preconditions.checkBuilderRequirement(syravanApplicationComponent, SyravanApplicationComponent.class);
      return new DaggerDynamicViewHolderComponent(dynamicViewHolderModule, syravanApplicationComponent);
    }
  }
}
