/*
 * Lets the user ask for a callback by fetching a prefilled form, checking it and sending it back.
 * onCreate binds the fields and the submit button before fetchLiveCare starts, so the success
 * listener has views to fill. mLiveCare is kept from that fetch and supplies the post modal later,
 * so that modal exists only once the fetch has succeeded. Both requests show progress while
 * running and pass server errors to the base activity's handleError; a call that throws while
 * starting is caught here.
 */
package com.syravan.androidclient.carenavigation.livecarecall;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.carenavigation.livecarecall.handlers.GetLiveCareHandler;
import com.syravan.androidclient.carenavigation.livecarecall.handlers.SaveLiveCareHandler;
import com.syravan.androidclient.carenavigation.livecarecall.models.LiveCare;
import com.syravan.androidclient.carenavigation.livecarecall.models.LiveCareForm;
import com.syravan.androidclient.carenavigation.main.models.CareNavDialog;
import com.syravan.androidclient.core.base.activities.ToolbarActivity;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.logger.Clog;

/**
 * Request for a call from a care consultant: the form comes prefilled from the server with its
 * pre modal on top; after a successful send the post modal closes the screen.
 */
public class LiveCareActivity extends ToolbarActivity {
    /**
     * Set only by a successful fetch, and read when a send succeeds to show the post modal.
     */
    private LiveCare mLiveCare;

    private TextView mHeader;
    private EditText mFirstName;
    private EditText mLastName;
    private EditText mEmail;
    private EditText mPhone;
    private EditText mZipCode;
    private EditText mChildName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_care);
        // Views are looked up before the fetch starts, so the success callback always has fields
        // to fill.
        initUI();
        fetchLiveCare();
    }

    private void initUI() {
        // Up navigation is handled in onOptionsItemSelected by finishing this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mHeader = findViewById(R.id.live_care_header);
        mFirstName = findViewById(R.id.live_care_first_name);
        mLastName = findViewById(R.id.live_care_last_name);
        mEmail = findViewById(R.id.live_care_email);
        mPhone = findViewById(R.id.live_care_phone);
        mZipCode = findViewById(R.id.live_care_zip_code);
        mChildName = findViewById(R.id.live_care_child_name);

        // The button works as soon as the view exists, even before the form has been filled.
        findViewById(R.id.live_care_submit).setOnClickListener(v -> submitLiveCare());
    }

    private void fetchLiveCare() {
        GetLiveCareHandler getLiveCareHandler = new GetLiveCareHandler(this);
        getLiveCareHandler.setAsyncHttpHandlerListener(new GetLiveCareHandler.GetLiveCareHandlerListener() {
            @Override
            public void onSuccess(LiveCare liveCare) {
                mLiveCare = liveCare;
                // The form is filled and progress hidden first, and the pre modal is shown last so
                // it sits on top.
                fillForm(liveCare.getLiveCareForm());
                showProgress(false);
                // false means dismissing the pre modal leaves the form open.
                showCareNavDialog(liveCare.getLiveCarePreModal(), false);
            }

            @Override
            public void onError(int statusCode, String errorMessage, String userMessage) {
                handleError(LiveCareActivity.this, statusCode, errorMessage);
            }
        });

        try {
            showProgress(true);
            mApiClient.getLiveCare(mSyravanManager.getAuthToken(), getLiveCareHandler);
        } catch (Exception e) {
            Clog.e(e, "Error calling Get Live Care API: ");
            // A fetch that cannot even start closes the screen; a send that fails to start keeps
            // the form open instead.
            showAlertDialogAndClose("Error calling Get Live Care API: " + getString(R.string.server_error));
        }
    }

    private void fillForm(LiveCareForm form) {
        mToolbar.setTitle(form.getTitle());
        mHeader.setText(form.getHeader());
        mFirstName.setText(form.getFirstName());
        mLastName.setText(form.getLastName());
        mEmail.setText(form.getEmail());
        mPhone.setText(form.getPhone());
        mZipCode.setText(form.getZipCode());
        mChildName.setText(form.getCurrentProfile());
    }

    /**
     * Every field is required: the first empty one is flagged and nothing is sent.
     */
    private void submitLiveCare() {
        // Fields are checked in screen order, and a value of only spaces counts as empty. For
        // example, "   " trims to "" and is flagged, while " 12345 " passes.
        for (EditText field : new EditText[] {mFirstName, mLastName, mEmail, mPhone, mZipCode, mChildName}) {
            if (TextUtils.isEmpty(field.getText().toString().trim())) {
                field.setError(getString(R.string.error_field_required));
                field.requestFocus();
                return;
            }
        }

        SaveLiveCareHandler saveLiveCareHandler = new SaveLiveCareHandler(this);
        saveLiveCareHandler.setAsyncHttpHandlerListener(new SaveLiveCareHandler.SaveLiveCareHandlerHandlerListener() {
            @Override
            public void onSuccess() {
                showProgress(false);
                // true means the post modal's button closes the screen after a successful send.
                showCareNavDialog(mLiveCare.getLiveCarePostModal(), true);
            }

            @Override
            public void onError(int statusCode, String errorMessage, String userMessage) {
                handleError(LiveCareActivity.this, statusCode, errorMessage);
            }
        });

        try {
            showProgress(true);
            // Each value is trimmed again, so the server gets the checked text without surrounding
            // spaces.
            mApiClient.saveLiveCare(this, mSyravanManager.getAuthToken(),
                    mFirstName.getText().toString().trim(), mLastName.getText().toString().trim(),
                    mEmail.getText().toString().trim(), mPhone.getText().toString().trim(),
                    mZipCode.getText().toString().trim(), mChildName.getText().toString().trim(),
                    saveLiveCareHandler);
        } catch (Exception e) {
            Clog.e(e, "Error calling Save Live Care API: ");
            // Progress is hidden and the form stays filled, so the user can try again.
            showProgress(false);
            showAlertDialog(getString(R.string.server_error));
        }
    }

    /**
     * Shows a server modal; its button dismisses it, and also closes the screen when asked.
     */
    private void showCareNavDialog(CareNavDialog careNavDialog, boolean finishOnCta) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.SyravanDialogTheme);
        dialogBuilder.setTitle(careNavDialog.getHeaderText())
                .setMessage(careNavDialog.getBody())
                .setCancelable(false)
                .setPositiveButton(careNavDialog.getCta(), (dialog, which) -> {
                    dialog.dismiss();
                    if (finishOnCta) {
                        finish();
                    }
                });
        // Only the post modal names a header image; an unknown name gives no icon.
        if (careNavDialog.getImageName() != null) {
            dialogBuilder.setIcon(Util.getImageResourceId(this, careNavDialog.getImageName()));
        }
        dialogBuilder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
