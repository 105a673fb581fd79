/*
 * Drives the email and password sign-in screen and the sign-in that arrives by deep link. Taps and
 * the keyboard's done action run attemptLogin, which validates the form and hands the credentials
 * to LoginViewModel; the view model's LiveData then comes back through handleDataState. On success
 * that method stores the user, token and profile, then routes on. A "redirect_login" intent with
 * an auth_token skips the form: it stores the token and goes through getCurrentUser instead.
 * mRedirectUri is shared by both paths, and when set it decides where a successful login lands.
 */
package com.syravan.androidclient.authentication.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.ViewModelProviders;

import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.AuthenticationActivity;
import com.syravan.androidclient.authentication.accesscode.AccessCodeActivity;
import com.syravan.androidclient.authentication.login.network.handlers.GetCurrentUserHandler;
import com.syravan.androidclient.cognoacore.profiles.models.UserModel;
import com.syravan.androidclient.cognoacore.utils.common.SyravanResource;
import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.models.Submission;
import com.syravan.androidclient.core.ui.buttons.SyravanTertiaryButton;
import com.syravan.androidclient.core.utils.ServerUtils;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.recommendations.RecommendationsActivity;

import io.intercom.android.sdk.Intercom;

public class LoginActivity extends AuthenticationActivity<LoginViewModel> {

    /**
     * Stays null unless handleDeepLinkIntent saw a redirect link; a non-null value takes priority
     * over the server's redirect after login.
     */
    private String mRedirectUri = null;
    /**
     * Filled either from the deep link's auth_token query parameter or from the logged-in user,
     * then pushed to mSyravanManager.
     */
    private String mAuthToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must run first because the next line reads mSyravanViewModelFactory, which it
        // fills.
        injectDependencies();
        mViewModel = ViewModelProviders.of(this, mSyravanViewModelFactory).get(LoginViewModel.class);
        setupLiveDataObservers();
        super.onCreate(savedInstanceState);

        // The deep link is handled before the layout is inflated, so the token path can start
        // without waiting for the form.
        handleDeepLinkIntent(getIntent());
        setContentView(R.layout.activity_login);
        initUI();
    }

    private void injectDependencies() {
        buildAuthenticationComponent().inject(this);
    }

    @Override
    protected void setupLiveDataObservers() {
        super.setupLiveDataObservers();
        // Observing with this activity as lifecycle owner means login states are delivered only
        // while the screen is active.
        mViewModel.getLoginLiveData().observe(this, this::handleDataState);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The keyboard's done action on the password field hides the keyboard and submits;
        // returning true consumes the action, while other actions fall through to default
        // handling.
        mPasswordView.setOnEditorActionListener((textView, id, keyEvent) -> {
            if (id == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                attemptLogin();
                return true;
            }
            return false;
        });

        findViewById(R.id.btn_login).setOnClickListener(view -> attemptLogin());
        findViewById(R.id.tv_login_forgot_password).setOnClickListener(view -> {
            // Opens the server's password-reset page in an external viewer and closes this screen.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ServerUtils.getServerURL() + "users/password/new")));
            finish();
        });
        ((SyravanTertiaryButton) findViewById(R.id.btn_no_account)).setOnClickListener((view) -> launchAccessCodeScreen());
        SyravanTertiaryButton contactUsBtn = (SyravanTertiaryButton) findViewById(R.id.btn_contact_us);
        contactUsBtn.setButtonPreText(getString(R.string.trouble_logging_in));
        contactUsBtn.setOnClickListener((view) -> launchContactUs(getString(R.string.intercom_message_from_login)));
    }

    // attemptLogin validates the form and submits the credentials
    public void attemptLogin() {
        // Errors from an earlier attempt are cleared so only the current attempt's problems show.
        mEmailTil.setError(null);
        mPasswordTil.setError(null);

        // Store values at the time of the login attempt.
        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();

        // Both fields are checked even after one fails, so every problem shows at once; focusView
        // ends on the last failing field, e.g. an empty email and an empty password flag both and
        // focus the password.
        boolean cancel = false;
        View focusView = null;


        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            mEmailTil.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;
        } else if (!isEmailValid(email)) {
            mEmailTil.setError(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        }

        if (TextUtils.isEmpty(password)) {
            mPasswordTil.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the last
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Reached only when both fields pass; the view model posts LOADING and then the result
            // to the observed LiveData.
            mViewModel.setUserLoginCredentials(email, password);
        }
    }

    /**
     * Reacts to each login state posted by LoginViewModel.
     */
    private void handleDataState(SyravanResource<UserModel> userModelSyravanResource) {
        switch (userModelSyravanResource.status) {
            case SUCCESS:
                Clog.d("LiveData Reported Success");
                showProgress(false);
                SyravanAnalytics.trackAppSignedIn(mMixpanel, false);
                // Old local user data is cleared before the new user is stored, so nothing from a
                // previous account is left behind.
                resetAllLocalUserData();
                UserModel loggedInUser = userModelSyravanResource.data;
                // A SUCCESS with no user is logged and leaves the screen as it is, without storing
                // or routing.
                if (loggedInUser == null) {
                    Clog.wtf(true, "Somehow successfully logged in, but didn't get a user back!");
                    break;
                }
                String userId = Integer.toString(loggedInUser.getUserId());
                SyravanAnalytics.setUserId(mSyravanManager.getMixpanel(), userId);
                storeUserModelInSyravanData(loggedInUser);

                //Fetch the auth_token from mUser and store it in mSyravanManager
                mAuthToken = mUser.getAuthToken();
                setAuthToken();

                //register fcm token for push notifications
                mSyravanApplication.registerFCMToken(getApplicationContext());

                setAccountAuthed(true);

                // A profile id of 0 is treated as unset and leaves the manager's current profile
                // unchanged.
                if (mUser.getCurrentProfileId() != 0)
                    mSyravanManager.setCurrentProfileId(mUser.getCurrentProfileId());

                getUserGuide(mUser.getAuthToken());

                String redirect = mUser.getRedirect();
                // Routing priority: a deep-link URI goes through the splash screen, then a
                // non-empty server redirect, and otherwise the recommendations screen.
                if(mRedirectUri != null){
                    Intent intent = new Intent(this, SyravanSplashActivity.class);
                    intent.setData(Uri.parse(mRedirectUri));
                    startActivity(intent);
                    finish();
                } else if (!TextUtils.isEmpty(redirect)) {
                    Clog.i("Redirect: " + redirect);
                    redirectToDestination(this, redirect);
                } else {
                    Intent intent = new Intent(this, RecommendationsActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            case LOADING:
                showProgress(true);
                break;
            // Every status other than SUCCESS and LOADING ends here; progress is hidden and the
            // case is only logged.
            default:
                showProgress(false);
                // TODO: Create a generic error screen for such cases
                Clog.e("Something went horribly wrong, LiveData returned a state other than SUCCESS, ERROR or LOADING");
        }
    }

    public String getEmailDomain(String email) {
        String[] values = email.split("@");

        if (values.length > 1) {
            return values[1];
        }

        return null;
    }

    private void setAuthToken() {
        // Set the auth_token in mSyravanManager user variable
        mSyravanManager.setAuthToken(mAuthToken);
        // Also resets the add-child-profile flag, so a fresh login never starts in that mode.
        mSyravanManager.setIsAddChildProfile(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //TODO: Remove this function but add an IntercomHelpButton instead.
        return false;
    }

    /**
     * Attaches the success and error callbacks to the handler from genCurrentUserHandler; the
     * deep-link token path uses it after the token is stored.
     */
    protected void getCurrentUser() {
        genCurrentUserHandler().setAsyncHttpHandlerListener(new GetCurrentUserHandler.GetCurrentUserHandlerListener() {
            @Override
            public void onSuccess(int childCount, int childAge, Submission submission) {
                showProgress(false);
                // A server redirect on the stored user wins; otherwise the splash screen opens
                // with mRedirectUri as its data.
                String redirect = mSyravanManager.getUser().getRedirect();
                if (!TextUtils.isEmpty(redirect)) {
                    redirectToDestination(LoginActivity.this, redirect);
                } else {
                    Intent intent = new Intent(LoginActivity.this, SyravanSplashActivity.class);
                    intent.setData(Uri.parse(mRedirectUri));
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(int statusCode, String username, String errorMessage) {
                showProgress(false);
                handleError(LoginActivity.this, statusCode, errorMessage);
            }
        });
    }

    /**
     * Acts only on the "redirect_login" action carrying a "redirect_link" extra; any other intent
     * leaves mRedirectUri null.
     */
    public void handleDeepLinkIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if ("redirect_login".equals(intent.getAction())) {
            if (extras != null && extras.containsKey("redirect_link")) {
                mRedirectUri = extras.getString("redirect_link");
                Clog.d("the Redirect uri is not null");
                Clog.d("params: " + extras.keySet());
                //Message for client will be posted if redirect link contains above value
                if (mRedirectUri.contains("intercom=true")) {
                    Intercom.client().displayMessenger();
                // Auth token found, proceed to main flow for login
                } else if (mRedirectUri.contains("auth_token")){
                    mAuthToken = Uri.parse(mRedirectUri).getQueryParameter("auth_token");
                    Clog.d("Auth token received");
                    // The token is stored in the manager before getCurrentUser is called.
                    mSyravanManager.setAuthToken(mAuthToken);
                    getCurrentUser();
                }
            }
        }
    }

    private void launchAccessCodeScreen() {
        Intent in = new Intent(this, AccessCodeActivity.class);
        // Finishing removes the login screen from the back stack.
        startActivity(in);
        finish();
    }
}
