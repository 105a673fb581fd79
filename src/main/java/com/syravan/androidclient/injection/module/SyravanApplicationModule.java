package com.syravan.androidclient.injection.module;

import android.content.Context;

import com.syravan.androidclient.SyravanApplication;
import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.authentication.util.UserInactivityCountDownTimer;
import com.syravan.androidclient.cognoacore.buttons.ActionsRepository;
import com.syravan.androidclient.cognoacore.injection.qualifiers.SyravanSharedPrefs;
import com.syravan.androidclient.cognoacore.injection.qualifiers.UserSharedPrefs;
import com.syravan.androidclient.cognoacore.legaldocs.LegalDocumentsRepository;
import com.syravan.androidclient.cognoacore.legaldocs.mapper.SingleLegalDocMapper;
import com.syravan.androidclient.cognoacore.utils.ObscuredSharedPreferences;
import com.syravan.androidclient.cognoanetwork.CogNet;
import com.syravan.androidclient.cognoanetwork.injection.qualifiers.AndroidOSVersionString;
import com.syravan.androidclient.cognoanetwork.injection.qualifiers.AppVariantString;
import com.syravan.androidclient.cognoanetwork.injection.qualifiers.AuthTokenString;
import com.syravan.androidclient.cognoanetwork.injection.qualifiers.ClientIdString;
import com.syravan.androidclient.cognoanetwork.utils.CogNetHelper;
import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.core.utils.BuildConfigUtils;
import com.syravan.androidclient.core.utils.OSInfoUtils;
import com.syravan.androidclient.injection.qualifiers.AppBackgroundInactivityTimer;
import com.syravan.androidclient.injection.qualifiers.AppForegroundInactivityTimer;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import javax.inject.Singleton;

/**
 * Provides the information for creation of a Dagger2 Graph and injecting objects.
 */
@dagger.Module
public class SyravanApplicationModule {
  /**
   * Serves as the application Context and as the Context for preferences, Picasso and
   * CogNetHelper, so every binding here is tied to the application lifetime.
   */
  private final SyravanApplication syravanApplication;

  public SyravanApplicationModule(SyravanApplication syravanApplication) {
    this.syravanApplication = syravanApplication;
  }

  /**
   * Only supplies the application Context.  <b>This should not be
   * used without justification.</b>
   *
   * @return Application Context Object
   */
  @Provides
  @Singleton
  Context provideContext() { return syravanApplication; }

  /**
   * Create and provide a new instance of {@link CompositeDisposable}.
   * <p>
   * This is a non-singleton object.
   *
   * @return A new CompositeDisposable
   */
  @Provides
  CompositeDisposable provideCompositeDisposable() {
    // Unscoped, so each injection point gets its own CompositeDisposable and disposing one leaves
    // the others untouched.
    return new CompositeDisposable();
  }

  /**
   * Create and provide an instance of {@link SyravanManager}
   *
   * @return A singleton SyravanManager object
   */
  @Provides
  @Singleton
  SyravanManager provideSyravanManager() {
    // Built once under @Singleton from SyravanData.getInstance(), so the manager wraps that shared
    // data object.
    return new SyravanManager(SyravanData.getInstance());
  }

  /**
   * Create and provide an new instance of {@link ObscuredSharedPreferences} that are application
   * specific global settings.
   *
   * @return Shared preference object that saves global settings
   */
  @Provides
  @Singleton
  @SyravanSharedPrefs
  ObscuredSharedPreferences provideSyravanSharedPreferences() {
    // Global and user preferences are separate files with different names; both are returned as
    // the same type, so Dagger needs a way to tell the two bindings apart.
    return ObscuredSharedPreferences.getPrefs(syravanApplication, "syravan_shared_preferences",
                                              Context.MODE_PRIVATE);
  }

  /**
   * Create and provide an new instance of {@link ObscuredSharedPreferences} that is user specific settings.
   *
   * @return Shared preferences object that saves user specific settings
   */
  @Provides
  @Singleton
  @UserSharedPrefs
  ObscuredSharedPreferences provideUserSharedPreferences() {
    return ObscuredSharedPreferences.getPrefs(syravanApplication, "syravan_user_shared_preferences",
            Context.MODE_PRIVATE);
  }

  /**
   * Create and provide the clientId
   *
   * @return clientId from BuildConfig
   */
  @Provides
  @ClientIdString
  String provideClientId() {
    // Not @Singleton and returns a plain String, the same as appVariant, clientOSVersion and
    // authToken; each has its own qualifier because several String bindings of one type are
    // ambiguous to Dagger.
    return BuildConfigUtils.getClientIdForNetworkRequest();
  }

  /**
   * Create and provide appVariant. Indicates the application variant
   *
   * @return the fixed "enterprise" appVariant
   */
  @Provides
  @AppVariantString
  String provideAppVariant(){
    // A constant value that is sent to CogNet along with clientId and OS version.
    return "enterprise";
  }

  /**
   * Create and provide Client OS Version
   *
   * @return clientOSVersion of the Android OS
   */
  @Provides
  @AndroidOSVersionString
  String provideClientOSVersion(){
    // Read on each resolution; CogNet keeps the first value because it is a singleton.
    return OSInfoUtils.getAndroidOSVersionForNetworkRequest();
  }

  /**
   * Provide the Syravan authToken value.
   *
   * @param syravanManager the singleton app manager
   * @return the authToken value
   */
  @Provides
  @AuthTokenString
  String provideAuthToken(SyravanManager syravanManager) {
    // Unscoped, so the token is read at injection time; a singleton consumer would keep the token
    // it received first, even after the manager's token changes.
    return syravanManager.getAuthToken();
  }

  /**
   * Create and provide the singleton {@link Picasso}
   *
   * @return A singleton Picasso
   */
  @Provides
  @Singleton
  Picasso providePicassoInstance() {
    // Builds a Picasso instance from the application Context.
    final Picasso picasso = new Picasso.Builder(syravanApplication).build();
    // Set our singleton Picasso instance to use the one we just constructed
    Picasso.setSingletonInstance(picasso);

    // Picasso.setSingletonInstance throws if a singleton already exists, so this must run before
    // any Picasso.get() call and only once, which @Singleton ensures within one graph.
    return picasso;
  }

  /**
   * Create and provide the {@link UserInactivityCountDownTimer} that will run when the app goes
   * into the foreground.
   *
   * @return A singleton instance of UserInactivityCountDownTimer
   */
  @Provides
  @Singleton
  @AppForegroundInactivityTimer
  UserInactivityCountDownTimer provideForegroundUserInactivityTimer() {
    // 30 min of inactivity, ticking every second
    return new UserInactivityCountDownTimer(1800000L,
        1000L);
  }

  /**
   * Create and provide the {@link UserInactivityCountDownTimer} that will run when the app goes into background.
   *
   * @return A singleton instance of UserInactivityCountDownTimer
   */
  @Provides
  @Singleton
  @AppBackgroundInactivityTimer
  UserInactivityCountDownTimer provideBackgroundUserInactivityTimer() {
    // 1 min of inactivity, ticking every second
    return new UserInactivityCountDownTimer(60000L,
        1000L);
  }

  /**
   * Create new, singleton instance of {@link CogNet}
   *
   * @param clientId clientId from BuildConfig
   * @return A singleton instance of CogNet
   */
  @Provides
  @Singleton
  CogNet provideCogNet(@ClientIdString final String clientId,
                       @AppVariantString final String appVariant,
                       @AndroidOSVersionString final String clientOSVersion) {
    // The three Strings reach CogNet once, at first resolution, because the result is a singleton.
    return new CogNet(clientId, appVariant, clientOSVersion);
  }

  /**
   * Satisfy for SyravanRepository.
   *
   * @return A singleton instance of CogNetHelper
   */
  @Provides
  @Singleton
  CogNetHelper provideCogNetHelper() {
    // Uses the application Context, so the helper does not hold an Activity.
    return new CogNetHelper(syravanApplication);
  }

  /**
   * Satisfy SyravanRepository. This is a singleton object built from a singleton CogNet and CogNetHelper.
   *
   * @param cogNet       A singleton instance of CogNet
   * @param cogNetHelper A CogNetHelper instance
   * @return A singleton instance of SyravanRepository
   */
  @Provides
  @Singleton
  SyravanRepository provideSyravanRepository(final CogNet cogNet, final CogNetHelper cogNetHelper) {
    // Shares the singleton CogNet and CogNetHelper with the other repositories built from them.
    return new SyravanRepository(cogNet, cogNetHelper);
  }

  /**
   * Satisfy ActionsRepository. A new one is built on each request, so it takes the current token
   *
   * @param cogNet       A singleton instance of CogNet
   * @param authToken    the authToken value
   * @return instance of this object
   */
  @Provides
  ActionsRepository provideActionsRepository(final CogNet cogNet,
                                             @AuthTokenString final String authToken) {
    // The token is captured when the repository is created; each request creates a new one.
    return new ActionsRepository(cogNet, authToken);
  }

  /**
   * Satisfy LegalDocumentsRepository. This is a singleton object since it takes a singleton CogNet
   *
   * @param cogNet       A singleton instance of CogNet
   * @param mapper       mapper for single legal documents
   * @return instance of this object
   */
  @Provides
  @Singleton
  LegalDocumentsRepository provideLegalDocumentsRepository(CogNet cogNet, SingleLegalDocMapper mapper) {
    // SingleLegalDocMapper has no @Provides here, so it must come from another binding such as an
    // @Inject constructor.
    return new LegalDocumentsRepository(cogNet, mapper);
  }
}
