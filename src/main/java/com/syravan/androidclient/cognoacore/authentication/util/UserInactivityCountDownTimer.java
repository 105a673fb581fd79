package com.syravan.androidclient.cognoacore.authentication.util;

import android.os.CountDownTimer;

import com.syravan.androidclient.logger.Clog;

/** Thin wrapper for CountDownTimer that notifies a listener when the timer finishes.
 * If the timer is not canceled before all of its ticks complete, onFinish() is called and the
 * listener is asked to logout the user.
 */
public class UserInactivityCountDownTimer extends CountDownTimer {

    // Interface definitions
    // ---------------------
    /**
     * Timer listener interface.
     * Notified when the inactivity timer finishes so the user can be logged out.
     */
    public interface UserInactivityTimerListener {
        void onTimerFinishLogoutUser();
    }

    /**
     * May stay null; onFinish then only logs and no logout is requested.
     */
    private UserInactivityTimerListener mInactivityListener;

    public UserInactivityCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * Must be implemented because CountDownTimer declares it abstract; ticks carry no meaning for
     * inactivity.
     */
    public void onTick(long millisUntilFinished) {
        // Not used
    }

    /**
     * Callback fired when the time is up.
     * If the timeout occurs, this is a prompt from the timer for the listener to handle
     * the logout process
     */
    public void onFinish() {
        Clog.i("Inactivity timer finished, notify listeners!");
        // The listener is optional, so the check avoids a crash when the timer ends before one is
        // registered.
        if (mInactivityListener != null) {
            mInactivityListener.onTimerFinishLogoutUser();
        }
    }

    /**
     * Passing null detaches the listener so a later finish no longer triggers logout.
     */
    public void setUserInactivityListener(UserInactivityTimerListener listener) {
        mInactivityListener = listener;
    }
}
