/*
 * Base for the app's fragments: each lifecycle callback is logged, onAttach captures the host as a
 * BaseActivity, and init then loads the shared SyravanData, an api client and the auth token.
 * Progress and alert helpers go through that host, and handleError turns a status code into one of
 * those dialogs. The host must be a BaseActivity; otherwise only an error is logged,
 * mFragmentActivity stays null, and init's call on it throws a NullPointerException. onDetach
 * clears the host, after which the helpers log or return without showing anything.
 */
package com.syravan.androidclient.core.base.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.api.SyravanApiClient;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;

import java.net.HttpURLConnection;

/**
 * Superclass for {@link Fragment} classes in the Syravan app client.
 * This superclass implements various common fragment state management calls.
 * <p>
 * Primarily for use by its subclasses. Default lifecycle methods include logging
 */
public class BaseFragment extends Fragment {

    /**
     * The shared SyravanData singleton, not a copy, so values set on it elsewhere are seen here.
     */
    protected SyravanData mSyravanDataInstance;
    /**
     * Rebuilt by init on each attach from the host's application context.
     */
    protected SyravanApiClient mApiClient;

    // The authorization token for api requests
    protected String mAuthToken;

    // Fragment's parent activity, expected to be a BaseActivity
    protected BaseActivity mFragmentActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Clog.i(true,"BaseFragment.onAttach()");
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            mFragmentActivity = (BaseActivity) activity;
        } else {
            Exception exception = new Exception("Fragment Activity is not a BaseActivity");
            Clog.e(true, exception, "Fragment Activity is not a BaseActivity");
        }
        // Runs on every attach, so the auth token is re-read from SyravanData each time rather than
        // kept from an earlier attach.
        init();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Clog.i(true,"BaseFragment.onCreate()");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Clog.i(true,"BaseFragment.onCreateView()");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Clog.i(true,"BaseFragment.onViewCreated()");
        super.onViewCreated(view,savedInstanceState);
    }

    @Override
    public void onStart() {
        Clog.i(true,"BaseFragment.onStart()");
        super.onStart();
    }

    @Override
    public void onResume() {
        Clog.i(true,"BaseFragment.onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        Clog.i(true,"BaseFragment.onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        Clog.i(true,"BaseFragment.onStop()");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Clog.i(true,"BaseFragment.onDestroyView()");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Clog.i(true,"BaseFragment.onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Clog.i(true,"BaseFragment.onDetach()");
        // make sure fragment is properly cleaned up
        showProgress(false);
        // Cleared after hiding progress, because showProgress needs the host; from here on the
        // dialog helpers return early.
        mFragmentActivity = null;
        super.onDetach();
    }

    /**
     * Needs mFragmentActivity set first. mAuthToken is a snapshot: a later change to the token in
     * SyravanData is not seen until init runs again.
     */
    protected void init() {
        mSyravanDataInstance = SyravanData.getInstance();
        mApiClient = new SyravanApiClient(mFragmentActivity.getApplicationContext());
        mAuthToken = mSyravanDataInstance.getAuthToken();
    }

    // Progress dialog convenience methods
    protected void showProgress(boolean show) {
        // A missing host (before attach, after detach, or a non-BaseActivity host) is logged and
        // the call is dropped rather than thrown.
        if (mFragmentActivity == null) {
            Exception exception = new Exception("Unable to show progress dialog with invalid parent Activity");
            Clog.e(true, exception,"Unable to show progress dialog with invalid parent Activity");
            return;
        }
        mFragmentActivity.showProgress(show);
    }

    // Alert dialog convenience methods
    protected void showAlertDialog(String message) {
        // No dialog is shown on a finishing host. The last argument differs per helper: 0 here, 2
        // in showAlertDialogAndClose and 1 in showReloginDialog; BaseActivity.showAlertDialog
        // decides what each value does.
        if (mFragmentActivity == null || mFragmentActivity.isFinishing()) return;
        if (mFragmentActivity instanceof BaseActivity) {
            mFragmentActivity.showAlertDialog(null, message, 0);
        }
    }

    public void showAlertDialogAndClose(String message) {
        if (mFragmentActivity == null || mFragmentActivity.isFinishing()) return;
        if (mFragmentActivity instanceof BaseActivity) {
            mFragmentActivity.showAlertDialog(null, message, 2);
        }
    }
    protected void showReloginDialog() {
        // Progress is hidden even when the dialog is then skipped.
        showProgress(false);
        if (mFragmentActivity == null || mFragmentActivity.isFinishing()) return;
        if (mFragmentActivity instanceof BaseActivity) {
            mFragmentActivity.showAlertDialog(null,
                    getString(R.string.unauthorized_error),
                    1);
        }
    }

    /**
     * Checks run in order: 600, then 401, then 500, 502 or 503, then everything else. For example,
     * a 502 with a non-null context shows the Util service-unavailable dialog, and with a null
     * context the server_error alert; a 404 falls to the last branch and shows the given message.
     */
    protected void handleError(Activity context, int statusCode, String message) {
        showProgress(false);
        // 600 signals that the network is unavailable
        if (statusCode == 600) {
            showAlertDialogAndClose(getString(R.string.network_unavailable_error));
        } else if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            showReloginDialog();
        } else if (statusCode == HttpURLConnection.HTTP_INTERNAL_ERROR
                || statusCode == HttpURLConnection.HTTP_BAD_GATEWAY
                || statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
            if (context != null) {
                Util.showServiceUnavailableDialog(context);
            } else {
                showAlertDialog(getString(R.string.server_error));
            }
        } else {
            // Any code not matched above logs the caller's message and shows it through the
            // closing variant of the alert.
            Clog.e((message));
            showAlertDialogAndClose(message);
        }
    }
}
