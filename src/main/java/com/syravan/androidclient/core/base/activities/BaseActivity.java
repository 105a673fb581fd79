/*
 * Shared base for app screens, typed by their view model. On creation it sets the secure-window
 * flag and the theme, then wires app-wide services, the inactivity auto-logout timers and a
 * delayed progress dialog. Each resume runs a server health check, and its failures go through
 * handleError. View-model messages and error responses end in showAlertDialog, whose bit flags
 * decide whether dismissing logs out, closes the screen or calls a caller's listener. logout()
 * clears the token and stored user data, signs out through the view model or the API client,
 * resets the Intercom user and restarts at the login screen in a fresh task.
 */
package com.syravan.androidclient.core.base.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.syravan.androidclient.SyravanApplication;
import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.login.LoginActivity;
import com.syravan.androidclient.authentication.login.network.handlers.GetCurrentUserHandler;
import com.syravan.androidclient.authentication.shared.network.handlers.SignOutHandler;
import com.syravan.androidclient.cognoacore.SyravanRepository;
import com.syravan.androidclient.cognoacore.legaldocs.models.LegalDocument;
import com.syravan.androidclient.cognoacore.utils.ObscuredSharedPreferences;
import com.syravan.androidclient.cognoacore.utils.common.ErrorMessageHolder;
import com.syravan.androidclient.cognoamodels.CogNetErrorResponse;
import com.syravan.androidclient.contactus.ContactUsActivity;
import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.core.api.SyravanApiClient;
import com.syravan.androidclient.core.api.SyravanApiServiceFactory;
import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.core.base.viewmodels.BaseViewModel;
import com.syravan.androidclient.core.legaldocs.PdfActivity;
import com.syravan.androidclient.core.utils.BuildConfigUtils;
import com.syravan.androidclient.core.utils.SyravanSnackbar;
import com.syravan.androidclient.core.utils.OSInfoUtils;
import com.syravan.androidclient.core.utils.ProgressRunnable;
import com.syravan.androidclient.core.utils.ServerUtils;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.injection.component.SyravanActivityComponent;
import com.syravan.androidclient.injection.component.DaggerSyravanActivityComponent;
import com.syravan.androidclient.injection.module.SyravanActivityModule;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.recommendations.thirdpartyweb.ThirdPartyWebPageActivity;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import io.intercom.android.sdk.Intercom;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

import java.nio.charset.StandardCharsets;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Subclasses name their view model type T. The injected mViewModel must offer
 * getMessageAlertDialogLiveData() and logoutUser(), which this class calls.
 */
public abstract class BaseActivity<T extends BaseViewModel> extends AppCompatActivity {

    /**
     * Request codes passed to requestPermissions. The result callback receives the same number, so
     * callers can tell camera (101) results from storage (102) results.
     */
    public static final int STORAGE_PERMISSION_REQUEST_CODE = 102;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 101;
    /**
     * Delay before the progress runnable is posted to run, so work that ends sooner can dismiss
     * the request before it fires.
     */
    public static final int PROGRESS_DIALOG_DELAY_MS = 500;

    /**
     * Read as a byte in onCreate. Any nonzero value skips the switch to the base theme.
     */
    protected static final String BUNDLE_KEY_MAINTAIN_THEME = "maintain_theme";

    protected MixpanelAPI mMixpanel;
    protected SyravanApplication mSyravanApplication;
    protected SyravanManager mSyravanManager;
    protected SyravanData mSyravanDataInstance;
    protected SyravanApiClient mApiClient;
    protected SyravanApiServiceFactory mSyravanApiServiceFactory;

    /**
     * The single dialog tracked for this screen. showAlertDialog and the permission dialog dismiss
     * any visible dialog held here before showing a new one, and onDestroy dismisses it.
     */
    protected AlertDialog mAlertDialog;
    protected Dialog mProgressDialog;

    /**
     * Filled through BaseActivity_MembersInjector.injectMViewModel. logout() still works while it
     * is null by calling the sign-out API directly.
     */
    @Inject
    protected T mViewModel;

    /**
     * Created in init during onCreate with the no-argument constructor, so it posts to the calling
     * thread's looper, which is the main thread.
     */
    protected Handler mProgressHandler;
    /**
     * At most one pending show request exists. showProgressDialog replaces it only once it has
     * completed, and dismissProgressDialog cancels and clears it.
     */
    protected ProgressRunnable mProgressRunnable;

    protected SyravanSnackbar mSnackbar;
    /**
     * Read once in init. When null, the menu keeps its default title and openUserGuide returns
     * without doing anything.
     */
    protected LegalDocument mUserGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE is skipped only for debug and automated-testing builds
        if (!BuildConfigUtils.isDebug() && !BuildConfigUtils.isAutomatedTesting()) {
            // Prevents screenshots/recording on any activity
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        // Keep the current theme when the saved state asks for it
        boolean maintainTheme = (savedInstanceState != null) &&
                (savedInstanceState.getByte(BUNDLE_KEY_MAINTAIN_THEME, (byte) 0) != 0);

        // setTheme runs before super.onCreate so that every view inflated afterwards uses
        // AppTheme_Base.
        if (!maintainTheme) {
            setTheme(R.style.AppTheme_Base);
        }

        super.onCreate(savedInstanceState);

        // init runs after super.onCreate, so subclasses that call super.onCreate first find the
        // manager, dialogs and handler already set.
        init();

    }

    @Override
    protected void onDestroy() {
        // Clears any pending progress request and any visible progress dialog before the activity
        // goes away.
        dismissProgressDialog();

        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }

        // Sends queued analytics events before the screen is destroyed. mMixpanel comes from init,
        // so this relies on init having run.
        mMixpanel.flush();

        // Dismissing keeps the dialog's window from staying attached to a destroyed activity.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    //override in order to reset inactivity timer and dismiss snackbar (like a message) on user activity
    public void onUserInteraction() {
        super.onUserInteraction();

        // Any touch or key restarts the app-wide foreground timer, whose expiry triggers
        // onTimerFinishLogoutUser.
        getSyravanApp().resetForegroundUserInactivityTimer();

        if (mSnackbar != null && mSnackbar.isShown()) {
            mSnackbar.dismiss();
        }
    }

    @Override
    protected void onResume() {
        // The check runs on every resume, including the first one after onCreate. Its result
        // arrives asynchronously, and only failures show anything.
        performHealthCheck();
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_base, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // findItem returns null when the inflated menu lacks the id. A missing guide item ends
        // processing, while a missing logout item only skips the signed-out hiding.
        MenuItem guideMenuItem = menu.findItem(R.id.user_guide);
        MenuItem logoutMenuItem = menu.findItem(R.id.logout);

        // User guide is not in menu; ignore further processing
        if (guideMenuItem == null) {
            return true;
        }

        String authToken = mSyravanManager.getAuthToken();

        // Only show menu items if the user has logged in and has authentication token
        if (TextUtils.isEmpty(authToken) && logoutMenuItem != null) {
            logoutMenuItem.setVisible(false);
            guideMenuItem.setVisible(false);
        }

        // With no user loaded, the method returns here, so the guide keeps its default title even
        // when mUserGuide is set.
        if (mSyravanManager.getUser() == null) {
            return true;
        }

        if (mSyravanManager.getUser().shouldHideUserGuide()) {
            guideMenuItem.setVisible(false);
        }

        // Use the guide document's title for the menu item
        if (mUserGuide != null) {
            guideMenuItem.setTitle(mUserGuide.getTitle());
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.user_guide) {
            openUserGuide();
        } else if (itemId == R.id.contact_us) {
            goToContactUs();
        } else if (itemId == R.id.logout) {
            logout();
        }

        // True is returned for every item, handled or not, so the superclass never sees any
        // selection. Items other than these three do nothing here.
        return true;
    }

    /**
     * Order matters here: mSyravanManager must be set before the guide, the timers and Mixpanel
     * are read through it.
     */
    private void init() {
        // Init App/Activity objects
        if (getApplication() instanceof SyravanApplication) {
            // mSyravanApplication stays null if the application is another type. getSyravanApp()
            // casts unconditionally, though, and is called just below.
            mSyravanApplication = (SyravanApplication) getApplication();
        }

        mSyravanDataInstance = SyravanData.getInstance();

        mSyravanManager = getSyravanApp().getSyravanApplicationComponent().getSyravanManager();

        // The guide is read once at creation. A later change in SyravanManager is not seen until
        // the activity is recreated.
        mUserGuide = mSyravanManager.getUserGuide();

        setupAppTimerListeners();

        //Mixpanel
        mMixpanel = mSyravanManager.getMixpanel();

        // Each activity builds its own API client, while the service factory is a shared
        // singleton.
        mApiClient = new SyravanApiClient(getApplicationContext());
        mSyravanApiServiceFactory = SyravanApiServiceFactory.getInstance();

        // The dialog is only configured here, not shown. setCancelable(false) means back cannot
        // close it, so it stays until dismissProgressDialog closes it.
        mProgressDialog = new Dialog(this, R.style.SyravanProgressDialog);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setContentView(R.layout.syravan_progress_bar);

        mProgressHandler = new Handler();

    }

    /**
     * Builds a Dagger activity component from the app-wide component plus a module holding this
     * activity. Each call builds a new component, and none is kept in a field.
     */
    protected SyravanActivityComponent buildSyravanActivityComponent() {
        SyravanActivityModule syravanActivityModule = new SyravanActivityModule(this);
        return DaggerSyravanActivityComponent.builder()
                .syravanApplicationComponent(getSyravanApp().getSyravanApplicationComponent())
                .syravanActivityModule(syravanActivityModule)
                .build();
    }

    public SyravanApplication getSyravanApp() {
        return ((SyravanApplication) getApplication());
    }

    /**
     * Must run after mViewModel is injected, since it dereferences it directly. The observer is
     * bound to this activity's lifecycle.
     */
    protected void setupLiveDataObservers() {

        Clog.d("add observer to message dialog LiveData, VM: " + mViewModel);
        mViewModel.getMessageAlertDialogLiveData().observe(
                this,
                syravanResource -> {
                    if (syravanResource != null) {
                        // Any incoming message first hides the progress dialog, even when its
                        // holder is null and no dialog follows.
                        showProgress(false);
                        ErrorMessageHolder errorHolder = syravanResource.data;

                        if (errorHolder != null) {
                            boolean quit = errorHolder.getQuit();
                            boolean logout = errorHolder.getDoLogout();

                            Clog.d("ErrorMessageHolder, quit: " + quit +
                                    ", logout: " + logout);

                            // Dialog flags: 2 closes the screen, 1 logs out
                            if (quit) {
                                showAlertDialog(null, errorHolder.getMessage(),
                                        2);

                            } else {
                                if (logout) {
                                    showAlertDialog(null,
                                            errorHolder.getMessage(), 1);

                                } else {
                                    showAlertDialog(null,
                                            errorHolder.getMessage(), 0);
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Show progress dialog or remove
     *
     * @param showProgress is true to show or false to remove
     */
    public synchronized void showProgress(boolean showProgress) {
        // synchronized on the activity so that concurrent show and hide calls cannot interleave
        // their checks and updates of mProgressRunnable.
        if (showProgress)
            showProgressDialog();
        else
            dismissProgressDialog();
    }

    /**
     * This method will be only called from {@link #showProgress(boolean)} method
     */
    private void showProgressDialog() {
        // A second show request while one is pending is ignored. For example, calls at 0 ms and
        // 200 ms post a single runnable, due at about 500 ms.
        if (mProgressRunnable == null || mProgressRunnable.isCompleted()) {
            mProgressRunnable = new ProgressRunnable(this, mProgressDialog);
            mProgressHandler.postDelayed(mProgressRunnable, PROGRESS_DIALOG_DELAY_MS);
        }
    }

    /**
     * This method will be only called from {@link #showProgress(boolean)} method
     */
    private void dismissProgressDialog() {
        // Cancels the pending show request and drops it, so the next showProgressDialog creates a
        // fresh runnable.
        if (mProgressRunnable != null) {
            mProgressRunnable.cancel();
            mProgressRunnable = null;
        }

        // Covers the case where the delay has already passed and the dialog is on screen.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /*************************************
     * APP TIMER LISTENER - AUTO LOGOUT
     *************************************/

    private void setupAppTimerListeners() {

        // Add a listener to the foreground inactivity timer. When the timer is finished, the user
        // should be logged out if logged in

        getSyravanApp().getForegroundInactivityTimer().setUserInactivityListener(
                this::onTimerFinishLogoutUser);

        // Add a listener to the background inactivity timer. When the timer is finished, the user
        // should be logged out if logged in
        getSyravanApp().getBackgroundInactivityTimer().setUserInactivityListener(
                this::onTimerFinishLogoutUser);
    }

    /**
     * Both timers call this. The token check makes a repeated call harmless, because logout()
     * clears the token before anything else.
     */
    private void onTimerFinishLogoutUser() {

        // If user not logged in, do nothing, otherwise logout
        if (TextUtils.isEmpty(mSyravanManager.getAuthToken())) {
            Clog.i("Timer finished : User not logged in, do nothing");

        } else {
            Clog.i("Timer finished : User logged in, logging user out");
            logout();
        }
    }

    /**************************
     * ALERT & SNACK BAR
     **************************/

    public AlertDialog getAlertDialog() {
        return mAlertDialog;
    }

    /**
     * Shorthand with no custom listener, so flag 4 has no effect through this overload.
     */
    public void showAlertDialog(String header, String message, int flags) {
        showAlertDialog(header, message, flags, null);
    }

    // Flags: 1 logs out, 2 closes the screen, 4 calls the custom listener
    public void showAlertDialog(String header, String message, int flags, DialogInterface.OnClickListener customListener) {
        // A mismatched flag and listener are only logged, and the dialog is still shown. The
        // button runs the custom listener only when flag 4 and a listener are both present.
        if ((flags & 4) != 0 && customListener == null) {
            Clog.w("Ignoring DIALOG_ACTION_FLAG_CUSTOM as a custom listener was not provided!");
        } else if ((flags & 4) == 0 && customListener != null) {
            Clog.w("Ignoring custom listener as DIALOG_ACTION_FLAG_CUSTOM was not provided!");
        }
        if (TextUtils.isEmpty(header)) {
            header = getString(R.string.generic_dlg_error_title);
        }
        // An empty message falls back to generic_error, or to generic_error_and_close when flag 2
        // is set.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.generic_error);
            if ((flags & 2) != 0) {
                message = getString(R.string.generic_error_and_close);
            }
        }

        String labelOK = getString(R.string.ok);
        if ((flags & 2) != 0) {
            labelOK = getString(R.string.close_screen);
        }

        final int f = flags;
        // On click the dialog is dismissed first, then the actions run in a fixed order: custom
        // listener, logout, finish. Flags 3 therefore log out and then close this screen.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            dialog.dismiss();
            if ((f & 4) != 0 && customListener != null) {
                customListener.onClick(dialog, which);
            }
            if ((f & 1) != 0) {
                logout();
            }
            if ((f & 2) != 0) {
                finish();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SyravanDialogTheme);
        builder.setTitle(header);
        builder.setMessage(message);
        builder.setPositiveButton(labelOK, listener);
        // Not cancelable, so back or an outside tap cannot skip the flagged actions.
        builder.setCancelable(false);

        // Ensure we don't show an AlertDialog if the app has already ended...
        if (!isFinishing()) {
            // Only one alert is kept, and a visible earlier one is replaced. While the activity is
            // finishing, nothing is shown and mAlertDialog keeps its old value.
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            mAlertDialog = builder.show();
        }
    }

    @Deprecated
    public void showAlertDialog(String message) {
        showAlertDialog(null, message, 0);
    }

    @Deprecated
    public void showAlertDialogAndClose(String msg) {
        showAlertDialog(null, msg, 2);
    }

    @Deprecated
    public void showReloginDialog() {
        // Uses flag 1, so pressing OK runs logout().
        showAlertDialog(null, getString(R.string.unauthorized_error),
                1);
    }

    public void showPermissionDontAskAgainRedirectDialog(String message) {
        if (mAlertDialog != null && mAlertDialog.isShowing())
            mAlertDialog.dismiss();

        // Cleared before building, so while finishing mAlertDialog stays null rather than pointing
        // at the dismissed dialog.
        mAlertDialog = null;

        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.generic_permission_error);
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.SyravanDialogTheme);
        alertDialogBuilder
                .setCancelable(false)
                .setTitle(getString(R.string.request_permissions_title))
                .setMessage(message)
                .setPositiveButton(getString(R.string.settings),
                        (dialog, which) -> {

                            // Redirect to Permissions Settings screen
                            Intent settingsIntent = new Intent();
                            settingsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The package URI points the settings screen at this app's own details
                            // page, where its permissions can be changed.
                            settingsIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(settingsIntent);

                        }).setNegativeButton(getString(R.string.no_thanks),
                (dialog, id) -> {
                    // Cancelling only closes the dialog. No permission is requested.
                    dialog.cancel();
                });

        // Ensure we don't show an AlertDialog if the app has already ended...
        if (!isFinishing()) {
            mAlertDialog = alertDialogBuilder.show();
        }
    }

    public void showSnackbar(View view, String msg) {
        // One snackbar is reused. The view argument matters only on the first call, and later
        // messages go to the same snackbar until onDestroy clears it.
        if (mSnackbar == null) {
            mSnackbar = new SyravanSnackbar(this, view);
        }

        mSnackbar.addSnackbarText(msg);
    }

    /**************************
     * PERMISSIONS
     **************************/

    /**
     * Check if app has a given permission
     *
     * @param permission
     * @return true if permission is granted
     */
    protected boolean isPermissionGranted(String permission) {
        String[] permissions = new String[1];
        permissions[0] = permission;
        return arePermissionsGranted(permissions);
    }

    /**
     * Check if app has given permissions
     *
     * @param permissions
     * @return true if all permissions are granted
     */
    protected boolean arePermissionsGranted(String permissions[]) {
        // Stops at the first permission not granted. An empty array returns true.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Method that checks for camera permissions and performs permissions request
     * to get the permission if not present.
     *
     * @return true if the permission is previously granted, else false
     */
    public boolean checkForCameraPermission() {
        // Check for camera permission and ask for it if missing
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {

            // The answer arrives later in onRequestPermissionsResult with code 101, so false here
            // means a request is pending, not that it was refused.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    CAMERA_PERMISSION_REQUEST_CODE);

            return false;

        } else {
            // No need to ask for camera permission as it is granted
            return true;
        }
    }

    /**
     * Check for the storage permission using the default request code. This method ends up
     * calling @link{checkForStoragePermission(int)} with {@link #STORAGE_PERMISSION_REQUEST_CODE}.
     *
     * @return true if permission was previously granted, else fire permission request and return false
     */
    public boolean checkForStoragePermission() {
        return checkForStoragePermission(STORAGE_PERMISSION_REQUEST_CODE);
    }

    /**
     * Convenience method that is internally called from @link{checkForStoragePermission()}.
     * Differs from the default in that it the caller can customize the request code.
     * @param PERM_REQUEST_CODE
     * @return true if permission was previously granted, else false
     */
    public boolean checkForStoragePermission(int PERM_REQUEST_CODE) {
        // For Android Q, there are no storage permissions necessary.
        boolean allAssetsAllowed = false;

        // From API level 29 on, true is returned with no check or request. Below it, false means a
        // request went out under the given code.
        if (OSInfoUtils.isAtLeastAndroidOSVersion(29)) {
            allAssetsAllowed = true;
        } else if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            allAssetsAllowed = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERM_REQUEST_CODE);
        }

        return allAssetsAllowed;
    }

    /*****************************/

    private void performHealthCheck() {
        // Do not perform health check on the splash screen
        if (!(this instanceof SyravanSplashActivity)) {
            SyravanRepository repository = getSyravanApp()
                    .getSyravanApplicationComponent()
                    .getSyravanRepository();

            // Success only logs. Each terminal callback disposes its own observer.
            repository.performHealthCheck().subscribe(new DisposableCompletableObserver() {
                @Override
                public void onComplete() {
                    Clog.d("health-check complete");
                    dispose();
                }

                @Override
                public void onError(Throwable e) {
                    // The error is converted to a status code and a user message, which are handed
                    // to handleError to pick the dialog.
                    CogNetErrorResponse errorDetails = repository.castToNetworkError(e);

                    Clog.e("health-check error info: " +
                                    errorDetails.getStatusCode() + " " +
                                    errorDetails.getUserMessage());

                    // The UI work is posted to the main thread, since the error callback may
                    // arrive on another thread.
                    runOnUiThread(() ->
                            handleError(BaseActivity.this, errorDetails.getStatusCode(),
                                    errorDetails.getUserMessage()));
                    dispose();
                }
            });
        }
    }

    public void goToContactUs() {
        // Passes an empty string, so ContactUsActivity receives an empty "initial_message" extra
        // rather than none.
        goToContactUs("");
    }

    protected void goToContactUs(String initialMsg) {
        Intent contactUsIntent = new Intent(this, ContactUsActivity.class);
        contactUsIntent.putExtra("initial_message", initialMsg);
        startActivity(contactUsIntent);
    }

    protected void openUserGuide() {
        if (mUserGuide == null) {
            return;
        }
        String userGuidePdfURL = mUserGuide.getUrl();
        Intent intent = new Intent(this, PdfActivity.class);
        // The filename keeps the leading slash, so ".../guide.pdf" yields "/guide.pdf". With no
        // slash, index -1 makes substring throw. Nothing opens while mUserGuide is null.
        intent.putExtra("pdf_filename", userGuidePdfURL.substring(userGuidePdfURL.lastIndexOf('/')));
        intent.putExtra("pdf_type", PdfActivity.PdfType.GENERIC);
        // The full URL is passed as well, so PdfActivity gets both the address and the
        // slash-prefixed file name.
        intent.putExtra("pdf_url", userGuidePdfURL);
        startActivity(intent);
    }

    protected void goToIntercom(String initialMsg) {
        // Opens Intercom's message composer prefilled with initialMsg.
        Intercom.client().displayMessageComposer(initialMsg);
    }

    public void logout() {

        // The token is read before it is cleared, because the sign-out call below still needs it.
        String sessionToken = mSyravanManager.getAuthToken();

        mSyravanManager.setAuthToken(null);

        // Push-token registration runs with the auth token already set to null.
        mSyravanApplication.registerFCMToken(getApplicationContext());
        resetAllLocalUserData();

        // Without an injected view model, sign-out goes straight through the API client. Any
        // exception it throws is logged, and logout continues.
        if (mViewModel == null) {
            Clog.e("logout() usage in an Activity without a ViewModel");
            try {
                mApiClient.signOut(
                        getApplicationContext(),
                        sessionToken,
                        new SignOutHandler()
                );
            } catch (Exception exception) {
                Clog.e(exception, "Error calling sign out API.");
            }
        } else {
            mViewModel.logoutUser(sessionToken);
        }

        // The Intercom session ends and an unidentified user is registered in its place, with the
        // manager's registration flag reset in between.
        Intercom.client().logout();
        mSyravanManager.setHasRegisteredIntercomUser(false);
        mSyravanApplication.initRegisterUnidentifiedIntercomUser();

        // Return user to login
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so back cannot
        // return to the signed-out user's screens.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);

        finish();
    }

    public void redirectToDestination(Context context, String deepLink) {
        // Matches "contact_us" anywhere in the link, query included. In that case context is not
        // finished.
        if (deepLink.contains("contact_us")){
            goToContactUs("");
            return;
        }

        // Other links go back through the splash activity, with the link as data and a flag
        // marking a server redirect. context must be an AppCompatActivity, since it is cast and
        // finished.
        Intent redirect = new Intent(context, SyravanSplashActivity.class);
        redirect.setData(Uri.parse(deepLink));
        redirect.putExtra("is_server_redirect_flag", true);
        startActivity(redirect);
        ((AppCompatActivity) context).finish();
    }

    public void openWebURL(String currTypeFormURL, boolean finishAfterLaunch) {
        Clog.d("open url: " + currTypeFormURL);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(currTypeFormURL));
            // NEW_DOCUMENT with MULTIPLE_TASK opens the page in its own task, so
            // finishAndRemoveTask can drop this task from recents without closing the page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            startActivity(intent);

            if ( finishAfterLaunch ) {
                finishAndRemoveTask();
            }
        } catch (ActivityNotFoundException activityNotFoundException) {
            // When no app handles the URL, an in-app web page shows it instead. Here finish() is
            // used, so this task remains.
            Intent webIntent = new Intent(BaseActivity.this, ThirdPartyWebPageActivity.class);
            webIntent.putExtra("url", currTypeFormURL);
            startActivity(webIntent);

            if ( finishAfterLaunch ) {
                finish();
            }
        }
    }

    /***********************************
     * CLEAR USER DATA
     ***********************************/

    // Called when user logs out
    protected void resetAllLocalUserData() {
        // Preferences are reset first, then the manager's data.
        resetUserSharedPrefs();
        mSyravanManager.resetAllData();
    }

    protected void resetUserSharedPrefs() {
        ObscuredSharedPreferences prefs = mSyravanManager.getAppSharedPrefs();

        // The defaults of true apply when a key was never stored, so a missing keep_signed_in is
        // written back as true.
        boolean savedKeepMeSignedInPref = prefs.getBoolean("keep_signed_in", true);
        boolean savedAdviceStartedPref = prefs.getBoolean("is_first_started_advice", true);

        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The configured server's short name is the fallback. Only builds that allow the debug
        // menu carry over a server chosen in the default preferences.
        String savedDebugServerName = ServerUtils.getServerEnv().getShortName();
        if (BuildConfigUtils.canUseDebugMenu()) {
            savedDebugServerName = defaultSharedPrefs.getString("known_servers", savedDebugServerName);
        }


        ObscuredSharedPreferences.Editor editor = prefs.edit();
        // clear() with commit() empties the store before the saved values are written back through
        // the same editor and committed again.
        editor.clear().commit();

        // Re-hydrate prefs that should not be cleared on Log Out
        editor.putBoolean("keep_signed_in", savedKeepMeSignedInPref);
        editor.putBoolean("is_first_started_advice", savedAdviceStartedPref);
        editor.commit();

        // Hydrate prefs if debug menu is used
        if (BuildConfigUtils.canUseDebugMenu()) {
            // Writes the chosen server back so the debug selection is still in place after logout.
            defaultSharedPrefs.edit().putString("known_servers", savedDebugServerName).commit();
        }
    }

    /**
     * Unlike resetUserSharedPrefs, nothing is kept: every app preference is cleared.
     */
    protected void removeAllData() {
        ObscuredSharedPreferences prefs = mSyravanManager.getAppSharedPrefs();
        prefs.edit().clear().commit();

        mSyravanManager.resetAllData();
    }

    /***********************************
     * CALLBACK HANDLERS
     ***********************************/

    protected String getClientIdForRequest() {
        // Prefixes the app's version name with "Android " to form the client id sent with
        // requests.
        return "Android "
                + Util.getAppVersionName(this);
    }

    protected GetCurrentUserHandler genCurrentUserHandler() {

        // The handler is returned as soon as the request is sent, before any response arrives.
        GetCurrentUserHandler currentUserHandler = new GetCurrentUserHandler(this);

        try {
            showProgress(true);
            mApiClient.getCurrentUser(
                    mSyravanManager.getAuthToken(), currentUserHandler
            );

        } catch (Exception exception) {
            //Sending the request failed, so there is no point in continuing; close the screen.
            showProgress(false);
            showAlertDialogAndClose(getString(R.string.server_error));
        }

        return currentUserHandler;
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    protected void handleUnsuccessfulResponseAsyncHTTP(byte[] responseBody) {

        showProgress(false);


        String errMessage = null;
        try {

            // A null body throws here and, like bad JSON or a missing key, ends in the catch with
            // the generic network error.
            String responseStr = new String(responseBody, StandardCharsets.UTF_8);

            JSONObject jsonResponse = new JSONObject(responseStr);

            // "message" is only logged, and "user_message" is what the user sees. getString throws
            // when either key is absent, so both are required.
            String developerErrorMsg = jsonResponse.getString("message");
            Clog.e(developerErrorMsg);
            String clientErrMsg = jsonResponse.getString("user_message");

            errMessage = clientErrMsg;

            showAlertDialog(errMessage);


        } catch (Exception e) {

            showAlertDialog(getString(R.string.generic_network_error));
        }
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    protected <T> void handleUnsuccessfulResponseRetrofit(Response<T> response) {
        String errMessage = "";

        try{
            ResponseBody errorBody = response.errorBody();
            // A response without an error body gets the generic network error and a log line with
            // the raw response.
            if (errorBody == null) {
                Clog.e(true, "Entered the deprecated RetroFit network error handler " +
                        "without an error message: " + response.raw());
                showAlertDialog(getString(R.string.generic_network_error));
            } else {
                // string() reads the whole body. Parsing then follows the same message and
                // user_message rule as the AsyncHTTP handler.
                String responseStr = errorBody.string();
                JSONObject jsonResponse = new JSONObject(responseStr);

                String developerErrorMsg = jsonResponse.getString("message");
                Clog.e(developerErrorMsg);
                String userErrMsg = jsonResponse.getString("user_message");
                errMessage = userErrMsg;

                showAlertDialog(errMessage);
            }
        } catch (Exception e) {
            Clog.e(true, "Entered the deprecated RetroFit network error handler and couldn't parse the error response: " + response.raw());
            showAlertDialog(getString(R.string.generic_network_error));
        }
    }


    @SuppressWarnings("deprecation")
    @Deprecated
    protected void handleError(Activity activity, int statusCode, String errMessage) {
        showProgress(false);

        // An empty message is only logged, and the status branches below still run.
        if (TextUtils.isEmpty(errMessage)) {
            Clog.e(true, "Entered the deprecated AsyncHTTP network error handler " +
                    "without an error message: Activity: " + activity.getClass().getSimpleName() +
                    " HTTP Status code: " + statusCode);
        }


        // Status 600 shows the network-unavailable dialog with flag 4, so OK dismisses it, opens
        // wireless settings and finishes the given activity.
        if (statusCode == 600) {
            showAlertDialog(
                    getString(R.string.network_unavailable_error_title),
                    getString(R.string.network_unavailable_error),
                    4,
                    (dlgInterface, dlgId) -> {
                        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        activity.startActivity(intent);

                        activity.finish();
                    });

        } else if (statusCode == 401) {

            // 401 uses flag 1, so OK logs out.
            showReloginDialog();

        } else if (statusCode == 500 || statusCode == 502 || statusCode == 503) {

            //Tell the user that the servers are unavailable, etc
            Util.showServiceUnavailableDialog(activity);

        } else if (statusCode == -10) {
            // -10 closes the screen with the generic network error and ignores errMessage.
            showAlertDialogAndClose(getString(R.string.generic_network_error));

        } else {

            Clog.e(errMessage);

            // Every other status closes the screen with errMessage. An empty message becomes
            // generic_error_and_close inside showAlertDialog.
            showAlertDialogAndClose(errMessage);

        }

    }

}
