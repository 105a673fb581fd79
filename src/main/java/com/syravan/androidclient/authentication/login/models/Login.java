/*
 * Fetches the signed-in user's data for a screen and turns the result into either a short callback
 * or a dialog. getCurrentUser shows the progress indicator and sends the request with the auth
 * token from the shared data singleton through a GetCurrentUserHandler. It then attaches a
 * listener to that handler. On success the listener hides progress and gives the caller's
 * SuccessHandler the child count, submission id and submission status. On error it hides progress
 * and lets handleError log the failure, tagged with the caller's where label, and pick a dialog by
 * status code.
 */
package com.syravan.androidclient.authentication.login.models;

import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.login.network.handlers.GetCurrentUserHandler;
import com.syravan.androidclient.core.api.SyravanApiClient;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.core.base.models.Submission;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;

public class Login {

    /**
     * Retrieve user data.
     */
    public static void getCurrentUser(
            final BaseActivity activity,
            final String where,
            final SuccessHandler handler
    ) {
        GetCurrentUserHandler userHandler = new GetCurrentUserHandler(
                activity);
        try {
            activity.showProgress(true);
            SyravanApiClient apiClient = new SyravanApiClient(activity.getApplicationContext());
            apiClient.getCurrentUser(SyravanData.getInstance().getAuthToken(), userHandler);
        } catch (Exception e) {
            activity.showProgress(false);
            activity.showAlertDialogAndClose(activity.getString(R.string.server_error));
        }

        userHandler.setAsyncHttpHandlerListener(
                new GetCurrentUserHandler.GetCurrentUserHandlerListener() {
                    // childAge arrives here but is not passed on; the caller gets only the count,
                    // the submission id and the status.
                    @Override
                    public void onSuccess(
                            int childCount,
                            int childAge,
                            Submission lastSubmission
                    ) {
                        activity.showProgress(false);
                        // Passes the submission id and status even when the current child has no
                        // last submission. GetCurrentUserHandler then sends a Submission with the
                        // marker id 80.
                        handler.onSuccess(
                                childCount,
                                lastSubmission.getId(),
                                lastSubmission.getLastStatus());
                    }

                    @Override
                    public void onError(
                            int errorCode,
                            String errorDetail,
                            String userMessage
                    ) {
                        activity.showProgress(false);
                        // The listener's userMessage, not errorDetail, is what reaches
                        // handleError, so the dialog shows the server's user_message or one of the
                        // handler's local strings.
                        handleError(activity, where, errorCode, userMessage);
                    }

                });
    }

    /**
     * Handle errors during login process.
     */
    private static void handleError(
            BaseActivity activity,
            String where,
            int status,
            String errorMessage
    ) {
        // Example: where "Splash" with message "Server error" gives "Splash: Error in login
        // process. Server error".
        String fullMessage = where + ": Error in login process. " + errorMessage;
        Clog.e(fullMessage);
        activity.showProgress(false);
        // 502 and 503 get the service-unavailable dialog and 401 the relogin dialog. Every other
        // code, including -1 from a parse failure and 600 from the handler, shows this message in
        // an alert.
        if (status == 503 || status == 502 ) {
            Util.showServiceUnavailableDialog(activity);
        } else if (status == 401) {
            activity.showReloginDialog();
        } else {
            activity.showAlertDialogAndClose(fullMessage);
        }
    }

    /**
     * status is the last status of the current child's latest submission, as set on the Submission
     * the handler reports.
     */
    public interface SuccessHandler {
        void onSuccess(int childCount, int submissionId, int status);
    }
}
