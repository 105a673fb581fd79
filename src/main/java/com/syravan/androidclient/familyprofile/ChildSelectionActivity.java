/*
 * Lets the signed-in user choose which child profile is current, then moves on to the next screen.
 * onCreate only starts a request for the child profiles. The layout is inflated and wired in init
 * only when more than one profile comes back; a single profile is saved straight away, and an
 * empty list shows a server error. Saving the chosen id returns the user and an optional redirect.
 * Without a redirect, switchProfile stores the id locally, saves it again through a second request
 * when it changed, and ends on a redirect or the home screen.
 */
package com.syravan.androidclient.familyprofile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.login.loginselector.PrimaryLoginSelector;
import com.syravan.androidclient.authentication.login.network.handlers.GetCurrentUserHandler;
import com.syravan.androidclient.authentication.shared.network.handlers.SaveCurrentProfileHandler;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.base.models.Profile;
import com.syravan.androidclient.core.base.models.Submission;
import com.syravan.androidclient.core.base.models.User;
import com.syravan.androidclient.core.ui.buttons.SyravanPrimaryButton;
import com.syravan.androidclient.familyprofile.network.handlers.GetChildProfilesHandler;
import com.syravan.androidclient.familyprofile.network.handlers.SaveCurrentProfileIdHandler;
import com.syravan.androidclient.logger.Clog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildSelectionActivity extends BaseActivity {


    /**
     * JSON key under which sendCurrentProfileIdToServer sends the selected profile id.
     */
    private static final String PARAM_CURRENT_PROFILE_ID = "current_profile_id";

    private RadioGroup mChildSelectRadioGrp;

    private Toolbar mToolbar;
    private SyravanPrimaryButton mContinueQuestionnaireBtn;

    private GetChildProfilesHandler mGetChildProfilesHandler;

    /**
     * Starts empty in onCreate and is replaced by a copy of the server list, which
     * setupRadioButtons reads once init runs.
     */
    private List<Profile> mChildProfileList;
    private SaveCurrentProfileIdHandler mSaveCurrentProfileIdHandler;
    private SaveCurrentProfileHandler mSaveCurrentProfileHandler;

    private RadioButton mSelectedProfileRadioBtn;

    private boolean isNoOneEligible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mChildProfileList = new ArrayList<>();
        getChildProfiles();
    }

    private void init() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_child_selection);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle(R.string.child_selection_title);

        mChildSelectRadioGrp = findViewById(R.id.rdg_child_select);

        mContinueQuestionnaireBtn = findViewById(R.id.btn_syravan_primary);

        mContinueQuestionnaireBtn.setVisibility(View.VISIBLE);
        mContinueQuestionnaireBtn.setButtonText(getString(R.string.continue_text));

        // Both steps use the views looked up just above, so init must run only after
        // setContentView has inflated the selection layout.
        setupRadioButtons(mChildProfileList);
        callContinueBtn();
    }

    private void setupRadioButtons(List<Profile> profileList) {
        if (profileList != null) {
            for (int i = 0 ; i < profileList.size(); i++) {
                Profile profile = profileList.get(i);
                RadioButton radioButton = new RadioButton(this);
                radioButton.setText(profile.getFirstName());
                // The profile id doubles as the view id, which is how the Continue handler turns
                // the checked button straight back into a profile id.
                radioButton.setId(profile.getId());
                mChildSelectRadioGrp.addView(radioButton);

                // A child whose age is out of range still gets a button followed by a blue notice,
                // but the button is disabled so it can never be checked and sent.
                if (profile.isChildAgeOutOfRange()) {
                    TextView message = new TextView(this);
                    message.setText(String.format("%s is out of range",profile.getFirstName()));
                    int id = View.generateViewId();
                    message.setId(id);
                    message.setTextColor(getColor(R.color.message_blue));
                    mChildSelectRadioGrp.addView(message);
                    radioButton.setEnabled(false);
                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }

    private void callContinueBtn() {
        mContinueQuestionnaireBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectedProfileId = mChildSelectRadioGrp.getCheckedRadioButtonId();
                Clog.d("Continue button pressed, selected id: " + selectedProfileId);
                // getCheckedRadioButtonId gives -1 when nothing is checked; 0 is rejected too, so
                // a profile whose id is 0 counts as no selection and only brings up the toast.
                if (selectedProfileId != 0 && selectedProfileId != -1) {
                    saveCurrentProfileId(selectedProfileId);
                } else {
                    Toast.makeText(ChildSelectionActivity.this,
                            R.string.error_child_selection_select_current_profile_to_continue,
                            Toast.LENGTH_LONG).show();

                }
            }
        });
    }

    // Api request, get child profiles
    private void getChildProfiles() {
        // The handler is created first because the request below is given it; its listener is
        // attached after the call has been sent.
        mGetChildProfilesHandler = new GetChildProfilesHandler(this);
        getChildProfilesFromServer();
        showProgress(true);
        mGetChildProfilesHandler.setAsyncHttpHandlerListener(
                new GetChildProfilesHandler.GetChildProfilesHandlerListener() {

                    @Override
                    public void onSuccess(List<Profile> profileList) {
                        // An empty list shows an error and closes the screen.
                        if (profileList.size() > 0) {
                            // The copy is also handed to the stored user, so the manager's user
                            // carries the same profile list this screen shows.
                            mChildProfileList = new ArrayList<>(profileList);
                            mSyravanManager.getUser().setProfileList(mChildProfileList);

                            Clog.d(profileList.get(0).toString() + " " + profileList.size());

                            // With one profile there is nothing to choose, so it is saved at once
                            // and the selection layout is never inflated; two or more profiles
                            // show the radio list.
                            if (mChildProfileList.size() == 1) {
                                int selectedProfileId = mChildProfileList.get(0).getId();

                                saveCurrentProfileId(selectedProfileId);
                            } else {
                                setContentView(R.layout.activity_child_selection);
                                init();
                            }
                        } else {
                            showAlertDialogAndClose(getString(R.string.server_error));
                        }
                        showProgress(false);
                    }

                    @Override
                    public void onError(int statusCode, byte[] errorResponse, String content) {
                        Clog.e("In response error " + content);
                        showProgress(false);
                        handleUnsuccessfulResponseAsyncHTTP(errorResponse);
                    }
                });
    }


    private void getChildProfilesFromServer() {
        try {
            mApiClient.getChildProfiles(mSyravanManager.getAuthToken(),
                    mGetChildProfilesHandler);
        } catch (Exception e) {
            // A failure while starting the request only hides the progress indicator; no error is
            // shown and no layout has been set yet.
            showProgress(false);
        }
    }

    private void saveCurrentProfileId(final int selectedProfileId) {
        mSaveCurrentProfileIdHandler = new SaveCurrentProfileIdHandler(this);
        sendCurrentProfileIdToServer(selectedProfileId);
        showProgress(true);
        mSaveCurrentProfileIdHandler.setAsyncHttpHandlerListener(
                new SaveCurrentProfileIdHandler.SaveCurrentProfileIdHandlerListener() {

                    @Override
                    public void onSuccess(User user, String redirectUrl) {
                        // The returned user replaces the stored one first, and getCurrentUser is
                        // started without waiting for it; its success result is only logged.
                        mSyravanManager.setUser(user);
                        getCurrentUser();
                        // A server redirect takes priority; only without one does switchProfile
                        // choose between saving the profile again and going home.
                        if (redirectUrl != null) {
                            Clog.d("Redirect is: " + redirectUrl);
                            redirectToDestination(ChildSelectionActivity.this, redirectUrl);
                        } else {
                            switchProfile(selectedProfileId);
                        }

                        showProgress(false);
                    }

                    @Override
                    public void onError(int statusCode, byte[] errorResponse, String content) {
                        showProgress(false);
                        handleUnsuccessfulResponseAsyncHTTP(errorResponse);
                    }
                }
        );
    }

    private void getCurrentUser() {
        genCurrentUserHandler()
                .setAsyncHttpHandlerListener(new GetCurrentUserHandler.GetCurrentUserHandlerListener() {
                    @Override
                    public void onSuccess(int numProfiles, int currentUserAgeMonths, Submission lastSubmission) {
                        Clog.d("getCurrentUser, onSucccess. profileLength: " + numProfiles + " age: "
                                + currentUserAgeMonths + " submission: "
                                + lastSubmission.toString());
                    }
                    @Override
                    public void onError(int statusCode, String data, String content) {
                        showProgress(false);
                        handleError(ChildSelectionActivity.this, statusCode, content);
                    }
                });
    }

    private void sendCurrentProfileIdToServer(int selectedProfileId) {
        JSONObject currentProfileParams = new JSONObject();
        try {
            // The request body is a single-field object, e.g. {"current_profile_id": 42} for
            // profile 42; a JSONException here only hides the progress indicator.
            currentProfileParams.put(PARAM_CURRENT_PROFILE_ID, selectedProfileId);

            mApiClient.saveCurrentProfileIdV2(ChildSelectionActivity.this,
                    mSyravanManager.getAuthToken(),
                    currentProfileParams,
                    mSaveCurrentProfileIdHandler);
        } catch (JSONException e) {
            showProgress(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_base, menu);
        return true;
    }

    private void switchProfile(final int profileId) {
        // When the chosen id already matches the stored current id, no second request is made and
        // the user goes straight home.
        if (mSyravanManager.getCurrentProfileId() != profileId) {
            // The local id changes before the request is sent, so it stays changed even if saving
            // it on the server then fails.
            mSyravanManager.setCurrentProfileId(profileId);
            try {
                if (!isFinishing())
                    showProgress(true);

                mSaveCurrentProfileHandler = new SaveCurrentProfileHandler(this);
                mSaveCurrentProfileHandler.setCurrentChildProfileId(profileId);
                mSaveCurrentProfileHandler.setCurrentChildFirstName(mSyravanManager.getChildFirstName());
                mApiClient.saveCurrentProfile(this, mSyravanManager.getAuthToken(), profileId,
                        mSaveCurrentProfileHandler);
            } catch (Exception e) {
                showAlertDialogAndClose(getString(R.string.server_error));
            }

            mSaveCurrentProfileHandler.setAsyncHttpHandlerListener(
                    new SaveCurrentProfileHandler.SaveCurrentProfileHandlerListener() {
                        @Override
                        public void onSuccess(String redirectUrl) {
                            showProgress(false);
                            // TextUtils.isEmpty treats null and "" alike, so either one counts as
                            // no redirect and leads to the home screen.
                            if (!TextUtils.isEmpty(redirectUrl)) {
                                redirectToDestination(ChildSelectionActivity.this, redirectUrl);
                            } else {
                                new PrimaryLoginSelector(ChildSelectionActivity.this).gotoHomeScreen();
                            }
                        }

                        @Override
                        public void onError(int statusCode, String data, String content) {
                            handleError(ChildSelectionActivity.this, statusCode, content);
                        }

                    });

        } else {
            new PrimaryLoginSelector(ChildSelectionActivity.this).gotoHomeScreen();
        }
    }
}
