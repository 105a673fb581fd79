/*
 * Picks and opens the next screen from a profile count, submission id and entry step.
 */
package com.syravan.androidclient.authentication.login.loginselector;

public interface LoginSelector {

    void gotoNextScreen(int profileLength, int submissionId, int step);
}
