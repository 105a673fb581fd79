/*
 * Wires a dependency graph from one required module and hands the resulting objects to three
 * injection targets and to the component's getters. A builder insists on the module, the private
 * constructor stores it, and initialize() creates every provider field once, in dependency order.
 * Providers wrapped in DoubleCheck hold one instance for the life of this component, and those
 * objects are shared by every getter and inject call. Unwrapped providers, and the direct calls to
 * the module's disposable method, go back to the module on each request.
 */
package com.syravan.androidclient.injection.component;

import android.content.Context;

import com.syravan.androidclient.SyravanApplication;
import com.syravan.androidclient.SyravanApplication_MembersInjector;
import com.syravan.androidclient.NotificationService;
import com.syravan.androidclient.NotificationService_MembersInjector;
import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.authentication.util.UserInactivityCountDownTimer;
import com.syravan.androidclient.cognoacore.buttons.ActionsRepository;
import com.syravan.androidclient.cognoacore.legaldocs.LegalDocumentsRepository;
import com.syravan.androidclient.cognoacore.legaldocs.mapper.SingleLegalDocMapper_Factory;
import com.syravan.androidclient.cognoacore.videoassessment.VideoAssessmentRepository;
import com.syravan.androidclient.cognoanetwork.CogNet;
import com.syravan.androidclient.cognoanetwork.utils.CogNetHelper;
import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.core.s3upload.UploadManager;
import com.syravan.androidclient.core.s3upload.UploadManager_MembersInjector;
import com.syravan.androidclient.injection.module.SyravanApplicationModule;
import com.syravan.androidclient.injection.module.SyravanApplicationModule_ProvideActionsRepositoryFactory;
import com.syravan.androidclient.injection.module.SyravanApplicationModule_ProvideAppVariantFactory;
import com.syravan.androidclient.injection.module.SyravanApplicationModule_ProvideAuthTokenFactory;
import com.syravan.androidclient.injection.module.SyravanApplicationModule_ProvideBackgroundUserInactivityTimerFactory;
import com.syravan.androidclient.injection.module.SyravanApplicationModule_ProvideClientIdFactory;
import com.syravan.androidclient.injection.module.SyravanApplicationModule_ProvideClientOSVersionFactory;
import com.syravan.androidclient.injection.module.SyravanApplicationModule_ProvideCogNetFactory;
import com.syravan.androidclient.injection.module.SyravanApplicationModule_ProvideCogNetHelperFactory;
import com.syravan.androidclient.injection.module.SyravanApplicationModule_ProvideSyravanManagerFactory;
import com.syravan.androidclient.injection.module.SyravanApplicationModule_ProvideSyravanRepositoryFactory;
import com.syravan.androidclient.injection.module.SyravanApplicationModule_ProvideCompositeDisposableFactory;
import com.syravan.androidclient.injection.module.SyravanApplicationModule_ProvideContextFactory;
import com.syravan.androidclient.injection.module.SyravanApplicationModule_ProvideForegroundUserInactivityTimerFactory;
import com.syravan.androidclient.injection.module.SyravanApplicationModule_ProvideLegalDocumentsRepositoryFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class DaggerSyravanApplicationComponent implements SyravanApplicationComponent {
  /**
   * Each provider field is assigned exactly once, inside initialize() during construction, and is
   * only read after that by the getters and inject methods.
   */
  private Provider<UserInactivityCountDownTimer> provideForegroundUserInactivityTimerProvider;

  private Provider<UserInactivityCountDownTimer> provideBackgroundUserInactivityTimerProvider;

  private Provider<SyravanManager> provideSyravanManagerProvider;

  /**
   * These three string providers are unscoped, but in this class they are read only by the scoped
   * CogNet factory, so that path fetches each value just once, when CogNet is first created.
   */
  private Provider<String> provideClientIdProvider;

  private Provider<String> provideAppVariantProvider;

  private Provider<String> provideClientOSVersionProvider;

  private Provider<CogNet> provideCogNetProvider;

  private Provider<Context> provideContextProvider;

  private Provider<CogNetHelper> provideCogNetHelperProvider;

  private Provider<SyravanRepository> provideSyravanRepositoryProvider;

  private Provider<String> provideAuthTokenProvider;

  private Provider<ActionsRepository> provideActionsRepositoryProvider;

  private Provider<LegalDocumentsRepository> provideLegalDocumentsRepositoryProvider;

  /**
   * The module is kept because the CompositeDisposable paths call its static provide method
   * directly instead of going through a provider field.
   */
  private final SyravanApplicationModule syravanApplicationModule;

  /**
   * Private, so Builder.build() is the only way to get an instance, and only after a non-null
   * module has been supplied.
   */
  private DaggerSyravanApplicationComponent(SyravanApplicationModule syravanApplicationModuleParam) {
    this.syravanApplicationModule = syravanApplicationModuleParam;
    initialize(syravanApplicationModuleParam);
  }

  /**
   * Builds a new repository on every call, but each one wraps the same scoped CogNet instance.
   */
  private VideoAssessmentRepository videoAssessmentRepository() {
    return new VideoAssessmentRepository(provideCogNetProvider.get());
  }

  /**
   * Order matters here, because a provider must be assigned before it is passed to another
   * factory. If CogNet were built before the client id, variant and OS version providers, or the
   * auth token before SyravanManager, the factory would capture null and fail on its first get().
   */
  private void initialize(final SyravanApplicationModule syravanApplicationModuleParam) {
    // DoubleCheck memoizes: the first get() runs the factory, and later calls, including
    // concurrent first calls, return that same object.
    this.provideForegroundUserInactivityTimerProvider =
        DoubleCheck.provider(
            SyravanApplicationModule_ProvideForegroundUserInactivityTimerFactory.create(syravanApplicationModuleParam));
    this.provideBackgroundUserInactivityTimerProvider =
        DoubleCheck.provider(
            SyravanApplicationModule_ProvideBackgroundUserInactivityTimerFactory.create(syravanApplicationModuleParam));
    this.provideSyravanManagerProvider =
        DoubleCheck.provider(
            SyravanApplicationModule_ProvideSyravanManagerFactory.create(syravanApplicationModuleParam));
    this.provideClientIdProvider =
        SyravanApplicationModule_ProvideClientIdFactory.create(syravanApplicationModuleParam);
    this.provideAppVariantProvider =
        SyravanApplicationModule_ProvideAppVariantFactory.create(syravanApplicationModuleParam);
    this.provideClientOSVersionProvider =
        SyravanApplicationModule_ProvideClientOSVersionFactory.create(syravanApplicationModuleParam);
    // Scoped, so every consumer below (the main repository, the actions and legal repositories,
    // video assessment and getCogNet) shares one client.
    this.provideCogNetProvider =
        DoubleCheck.provider(
            SyravanApplicationModule_ProvideCogNetFactory.create(
                syravanApplicationModuleParam,
                provideClientIdProvider,
                provideAppVariantProvider,
                provideClientOSVersionProvider));
    this.provideContextProvider =
        DoubleCheck.provider(
            SyravanApplicationModule_ProvideContextFactory.create(syravanApplicationModuleParam));
    this.provideCogNetHelperProvider =
        DoubleCheck.provider(
            SyravanApplicationModule_ProvideCogNetHelperFactory.create(syravanApplicationModuleParam));
    // Its CogNet and CogNetHelper are both scoped, so this repository talks through the same
    // client as every other repository in the graph.
    this.provideSyravanRepositoryProvider =
        DoubleCheck.provider(
            SyravanApplicationModule_ProvideSyravanRepositoryFactory.create(
                syravanApplicationModuleParam, provideCogNetProvider, provideCogNetHelperProvider));
    // The auth token is not wrapped in DoubleCheck, so each get() asks the module again through
    // the SyravanManager singleton. ActionsRepository receives the provider rather than a fixed
    // string, and is unscoped too, so each one gets the current token.
    this.provideAuthTokenProvider =
        SyravanApplicationModule_ProvideAuthTokenFactory.create(
            syravanApplicationModuleParam, provideSyravanManagerProvider);
    // No DoubleCheck here: each get() runs the module's factory again with the shared CogNet and
    // the live token provider.
    this.provideActionsRepositoryProvider =
        SyravanApplicationModule_ProvideActionsRepositoryFactory.create(
            syravanApplicationModuleParam, provideCogNetProvider, provideAuthTokenProvider);
    // The mapper is passed in as a factory rather than as an instance, and the repository itself
    // is scoped, so whatever it builds from that factory lives as long as the component.
    this.provideLegalDocumentsRepositoryProvider =
        DoubleCheck.provider(
            SyravanApplicationModule_ProvideLegalDocumentsRepositoryFactory.create(
                syravanApplicationModuleParam,
                provideCogNetProvider,
                SingleLegalDocMapper_Factory.create()));
  }

  @Override
  public void inject(SyravanApplication syravanApplication) {
    injectSyravanApplication(syravanApplication);
  }

  @Override
  public void inject(NotificationService notificationService) {
    injectNotificationService(notificationService);
  }

  @Override
  public void inject(UploadManager uploadManager) {
    injectUploadManager(uploadManager);
  }

  @Override
  public Context getContext() {
    // Returns the same scoped Context on every call.
    return provideContextProvider.get();
  }

  @Override
  public CompositeDisposable getCompositeDisposable() {
    // Nothing is cached here. Each call asks the module again, so whether callers share one
    // CompositeDisposable depends entirely on the module.
    return SyravanApplicationModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(syravanApplicationModule);
  }

  @Override
  public SyravanRepository getSyravanRepository() {
    return provideSyravanRepositoryProvider.get();
  }

  @Override
  public ActionsRepository getActionRepository() {
    // Unlike the other repository getters, repeated calls here can return distinct
    // ActionsRepository objects.
    return provideActionsRepositoryProvider.get();
  }

  @Override
  public LegalDocumentsRepository getLegalDocumentsRepository() {
    return provideLegalDocumentsRepositoryProvider.get();
  }

  @Override
  public CogNet getCogNet() {
    return provideCogNetProvider.get();
  }

  @Override
  public SyravanManager getSyravanManager() {
    return provideSyravanManagerProvider.get();
  }

  private SyravanApplication injectSyravanApplication(SyravanApplication instance) {
    // Both timers are scoped, so injecting SyravanApplication twice hands back the same two timer
    // instances.
    SyravanApplication_MembersInjector.injectMForegroundInactivityTimer(instance, provideForegroundUserInactivityTimerProvider.get());
    SyravanApplication_MembersInjector.injectMBackgroundInactivityTimer(instance, provideBackgroundUserInactivityTimerProvider.get());
    return instance;
  }

  private NotificationService injectNotificationService(NotificationService instance) {
    // This is the same SyravanManager singleton that backs getSyravanManager() and the auth token
    // provider.
    NotificationService_MembersInjector.injectSyravanManager(instance, provideSyravanManagerProvider.get());
    return instance;
  }

  private UploadManager injectUploadManager(UploadManager instance) {
    // The disposable comes straight from the module, and the video repository is newly built for
    // each call. Two injected UploadManagers therefore get separate repositories that still share
    // one CogNet.
    UploadManager_MembersInjector.injectMCompositeDisposable(instance, SyravanApplicationModule_ProvideCompositeDisposableFactory.provideCompositeDisposable(syravanApplicationModule));
    UploadManager_MembersInjector.injectMVideoAssessmentRepository(instance, videoAssessmentRepository());
    return instance;
  }

  public static Builder builder() {
    // Each call returns an independent builder holding no module.
    return new Builder();
  }

  public static final class Builder {
    private SyravanApplicationModule syravanApplicationModule;

    private Builder() {
    }

    public Builder syravanApplicationModule(SyravanApplicationModule syravanApplicationModule) {
      // checkNotNull throws a NullPointerException right away, so a null module is rejected here
      // instead of surfacing later in build().
      this.syravanApplicationModule = Preconditions.checkNotNull(syravanApplicationModule);
      return this;
    }

    /**
     * build() throws if syravanApplicationModule(...) was never called, since no default module is
     * created.
     */
    public SyravanApplicationComponent build() {
      Preconditions.checkBuilderRequirement(syravanApplicationModule, SyravanApplicationModule.class);
      // Each build() call makes a new component with its own scoped singletons. Two components
      // built from the same module share the module, but none of the DoubleCheck-held objects.
      return new DaggerSyravanApplicationComponent(syravanApplicationModule);
    }
  }
}
