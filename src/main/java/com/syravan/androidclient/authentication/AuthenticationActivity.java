/*
 * Base activity for the authentication screens, generic over the view model type that BaseActivity
 * holds. A subclass builds its component with buildAuthenticationComponent and injects itself
 * before super.onCreate, which opens the app's obscured shared preferences and creates an empty
 * User and a mapper. After setting a layout that contains the email and password ids, the subclass
 * calls initUI. The other helpers check email format, route to login or contact-us, save a mapped
 * user into SyravanManager and load the user guide in the background.
 */
package com.syravan.androidclient.authentication;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.syravan.androidclient.SyravanApplication;
import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.login.LoginActivity;
import com.syravan.androidclient.cognoacore.legaldocs.LegalDocumentsRepository;
import com.syravan.androidclient.cognoacore.legaldocs.models.LegalDocument;
import com.syravan.androidclient.cognoacore.profiles.models.UserModel;
import com.syravan.androidclient.cognoacore.utils.ObscuredSharedPreferences;
import com.syravan.androidclient.core.api.SyravanApiClient;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.base.mapper.UserModelMapper;
import com.syravan.androidclient.core.base.models.User;
import com.syravan.androidclient.core.base.viewmodels.BaseViewModel;
import com.syravan.androidclient.core.base.viewmodels.SyravanViewModelFactory;
import com.syravan.androidclient.core.utils.BuildConfigUtils;
import com.syravan.androidclient.injection.component.AuthenticationComponent;
import com.syravan.androidclient.injection.component.DaggerAuthenticationComponent;
import com.syravan.androidclient.injection.module.AuthenticationModule;
import com.syravan.androidclient.logger.Clog;
import com.google.android.material.textfield.TextInputLayout;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import javax.inject.Inject;

public class AuthenticationActivity<T extends BaseViewModel> extends BaseActivity<T> {

    protected TextInputLayout mEmailTil;
    protected TextInputLayout mPasswordTil;
    protected EditText mEmailView;
    protected EditText mPasswordView;

    @Inject
    protected SyravanViewModelFactory mSyravanViewModelFactory;
    @Inject
    protected LegalDocumentsRepository mLegalDocumentsRepository;

    /**
     * Taken from SyravanManager in onCreate and null until then.
     */
    protected ObscuredSharedPreferences mSharedPrefs;
    protected ObscuredSharedPreferences.Editor mSharedPrefsEditor;

    /**
     * Starts as an empty User and is replaced only when mapping in storeUserModelInSyravanData
     * succeeds.
     */
    protected User mUser;
    protected UserModelMapper mUserModelMapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads mSyravanManager, so the subclass must have injected it before calling
        // super.onCreate(). If it hasn't, this throws a NullPointerException.
        initSharedPrefs();
        mUser = new User();
        mUserModelMapper = new UserModelMapper();
    }

    /**
     * Builds a component on top of the application component, which means the application must be
     * a SyravanApplication or the cast fails.
     */
    protected AuthenticationComponent buildAuthenticationComponent() {
        SyravanApplication syravanApplication = (SyravanApplication) getApplication();

        return DaggerAuthenticationComponent.builder()
                .syravanApplicationComponent(syravanApplication.getSyravanApplicationComponent())
                .authenticationModule(new AuthenticationModule(this))
                .build();
    }

    @Override
    public boolean onSupportNavigateUp() {

        // Toolbar up goes through onBackPressed, so it also sends the task to the background.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {

        // Minimizes the app's task when this activity is closed
        moveTaskToBack(true);

        super.onBackPressed();
    }

    private void initSharedPrefs() {
        mSharedPrefs = mSyravanManager.getAppSharedPrefs();
        mSharedPrefsEditor = mSharedPrefs.edit();
    }

    protected void initUI() {
        mEmailTil = findViewById(R.id.til_authentication_email);
        mPasswordTil = findViewById(R.id.til_authentication_password);

        mEmailView = findViewById(R.id.edt_authentication_email);
        mPasswordView = findViewById(R.id.edt_authentication_password);

        // The toolbar is looked up and configured only in research builds.
        if(BuildConfigUtils.isResearch())
            setupToolbar();
    }

    private void setupToolbar() {
        Toolbar myToolbar = findViewById(R.id.toolbar_authentication);
        setSupportActionBar(myToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            Clog.w("Cannot configure ActionBar as the ActionBar reference was null!");
        } else {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }

        // The navigation button calls finish() directly, skipping the moveTaskToBack in
        // onBackPressed.
        myToolbar.setNavigationOnClickListener(v -> finish());
    }

    protected void launchContactUs(String message) {
        // getDataString() is null when the launching intent has no data; then no Intercom
        // attribute is sent but contact-us still opens.
        String url = getIntent().getDataString();
        updateIntercomUserAttributes(url);
        goToContactUs(message);
    }

    protected void updateIntercomUserAttributes(String deepLinkRoute) {
        if (deepLinkRoute != null) {
            UserAttributes userAttributes = new UserAttributes.Builder()
                    .withCustomAttribute("deep_link_route", deepLinkRoute)
                    .build();
            Intercom.client().updateUser(userAttributes);
        }
    }

    protected boolean isEmailValid(String email) {
        // matches() requires the whole string to fit the pattern; a null email throws from
        // matcher().
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    protected void routeToLoginClickListener(Activity callerActivity, int viewId) {
        View routeToLoginBtn = findViewById(viewId);
        // Starts LoginActivity and finishes this one, so back from login does not return here; a
        // viewId missing from the layout makes findViewById return null and this line throw.
        routeToLoginBtn.setOnClickListener(v -> {
            Intent intent = new Intent(callerActivity, LoginActivity.class);
            startActivity(intent);
            finish();
        });
    }

    protected void setAccountAuthed(boolean status) {
        // Uses a fresh editor rather than mSharedPrefsEditor; apply() writes to disk
        // asynchronously.
        mSharedPrefs.edit().putBoolean("did_in_app_account_creation", status).apply();
    }

    protected void storeUserModelInSyravanData(UserModel newUser) {
        try {
            // If mapping throws, mUser keeps its earlier value, at first the empty User from
            // onCreate, and that value is what gets stored.
            mUser = mUserModelMapper.apply(newUser);
        } catch (Exception e) {
            Clog.e("Something went wrong, can't map UserModel to User: " + e.getMessage());
        }
        // Store the current user in our singleton manager
        mSyravanManager.setUser(mUser);
    }

    public void setApiClient(SyravanApiClient syravanApiClient) {
        // Replaces the mApiClient inherited from BaseActivity.
        mApiClient = syravanApiClient;
    }

    public void getUserGuide(String authToken) {
        DisposableSingleObserver<LegalDocument> disposableSingleObserver = userGuideResponseObserver();

        // The request runs on the io scheduler and results arrive on the main thread, so
        // showAlertDialog and the SyravanManager update run on the UI thread; the subscription
        // isn't held, and the observer disposes itself in both callbacks.
        mLegalDocumentsRepository.getUserGuide(authToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(disposableSingleObserver);
    }

    private DisposableSingleObserver<LegalDocument> userGuideResponseObserver() {
        return new DisposableSingleObserver<LegalDocument>() {
            @Override
            public void onSuccess(LegalDocument value) {
                Clog.i("User Guide Queried:" + value.getTitle() + " " + value.getUrl());
                mSyravanManager.setUserGuide(value);
                dispose();
            }

            @Override
            public void onError(Throwable e) {
                Clog.e("Error querying User Manual API: " + e.getLocalizedMessage());
                showAlertDialog(getString(R.string.error_loading_user_guide));
                dispose();
            }
        };
    }
}
