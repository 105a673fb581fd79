/*
 * Lets the user enter an access code by typing it or by scanning a QR code, checks only that the
 * text is non-empty, and hands it to AccessCodeViewModel for server validation. Results come back
 * through the view model's LiveData into handleDataState, which toggles the progress indicator and
 * redirects when a non-empty redirect URL is returned. Scanning first passes a camera permission
 * check, then starts QrCodeScannerActivity for a result. The returned code is written into the
 * text field and submitted the same way as typed input, with mInputAccessCode shared by the submit
 * and scan-result paths.
 */
package com.syravan.androidclient.authentication.accesscode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.AuthenticationActivity;
import com.syravan.androidclient.authentication.accesscode.scanner.QrCodeScannerActivity;
import com.syravan.androidclient.authentication.createaccount.CreateAccountActivity;
import com.syravan.androidclient.cognoacore.authentication.models.AccessCodeValidationModel;
import com.syravan.androidclient.cognoacore.utils.common.SyravanResource;
import com.syravan.androidclient.contactus.ToContactUsClickListener;
import com.syravan.androidclient.logger.Clog;
import com.google.android.material.textfield.TextInputLayout;

public class AccessCodeActivity extends AuthenticationActivity<AccessCodeViewModel>
{
    private EditText mAccessCodeEdt;
    private TextInputLayout mAccessCodeTil;

    /**
     * Request code for the scanner launch; onActivityResult reads scanned codes only when the
     * result carries this value.
     */
    public static final int QR_CODE_RESULT_REQUEST_CODE = 700;
    private Button mStartQrCodeScannerActivityBtn;
    /**
     * Holds the last code submitted or received from a scan; onActivityResult resubmits whatever
     * it holds, so a code typed earlier stays here across a cancelled scan.
     */
    private String mInputAccessCode;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Injection runs before the view model is requested so the factory passed to
        // ViewModelProviders is already filled in, and observers are attached before the layout is
        // built.
        injectDependencies();
        mViewModel = ViewModelProviders.of(this, mSyravanViewModelFactory).get(AccessCodeViewModel.class);
        setupLiveDataObservers();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_code);
        setupToolbar();
        initUI();

    }

    private void injectDependencies()
    {
        buildAuthenticationComponent().inject(this);
    }

    @Override
    protected void setupLiveDataObservers()
    {
        super.setupLiveDataObservers();
        mViewModel.getAccessCodeLiveData().observe(this, this::handleDataState);
    }

    @Override
    protected void initUI()
    {
        mAccessCodeTil = (TextInputLayout) findViewById(R.id.til_access_code_enter);
        mAccessCodeEdt = (EditText) findViewById(R.id.edt_access_code_enter);
        mStartQrCodeScannerActivityBtn = (Button) findViewById(R.id.btn_scan_qr_code);
        // Pressing Done on the soft keyboard hides the keyboard and submits; returning true
        // consumes that action, while returning false leaves every other action to default
        // handling.
        mAccessCodeEdt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE)
            {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                submitAccessCode();

                return true;
            }
            return false;
        });
        mStartQrCodeScannerActivityBtn.setOnClickListener((v) -> {
            // If the camera check fails here, the scanner is opened later only from
            // onRequestPermissionsResult once the grant is confirmed.
            if(checkForCameraPermission())
                goToQrScannerActivity();
        });
        findViewById(R.id.btn_enter_access_code).setOnClickListener((view -> submitAccessCode()));
        routeToLoginClickListener(this, R.id.tv_access_code_login_btn);
        findViewById(R.id.btn_contact_us).setOnClickListener(new ToContactUsClickListener(this));
    }

    private void submitAccessCode()
    {
        // Clears any earlier error first so a now valid code does not keep a stale message.
        mAccessCodeTil.setError(null);
        mInputAccessCode = mAccessCodeEdt.getText()
                                         .toString();

        // Only an empty string fails here; for example "" shows the format error, while a single
        // space passes and is sent to the server.
        if (isValidAccessCodeFormat(mInputAccessCode))
        {
            mViewModel.getAccessCodeValidationResponse(mInputAccessCode);
        }
        else
        {
            mAccessCodeTil.setError(getString(R.string.access_code_invalid_format_error));
        }
    }

    /**
     * Maps each resource status to UI: SUCCESS hides progress and follows the redirect URL only
     * when it is non-empty, LOADING shows progress, and every other status, error included, hides
     * progress and logs.
     */
    private void handleDataState(SyravanResource<AccessCodeValidationModel> resource)
    {
        switch (resource.status)
        {
            case SUCCESS:
                showProgress(false);
                String redirectUrl = resource.data.getRedirectUrl();
                if (!TextUtils.isEmpty(redirectUrl))
                {
                    redirectToDestination(this, redirectUrl);
                }

                break;
            case LOADING:
                showProgress(true);
                break;
            default:
                showProgress(false);
                Clog.e(
                        "Something went horribly wrong, LiveData returned a state "
                        + "other than SUCCESS, ERROR or LOADING");
                break;
        }
    }

    private void setupToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_access_code);
        setSupportActionBar(toolbar);
        // Title and up arrow are hidden, yet a navigation click still finishes this screen.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        toolbar.setNavigationOnClickListener((v) -> {
            finish();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returns true without inflating any items, so the options menu stays empty.
        return true;
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }

    private boolean isValidAccessCodeFormat(String inputAccessCode)
    {
        return !(TextUtils.isEmpty(inputAccessCode));
    }

    private void goToQrScannerActivity()
    {
        Intent intent = new Intent(this, QrCodeScannerActivity.class);
        intent.setAction(QrCodeScannerActivity.INTENT_ACTION_SCAN_QR_CODE);
        startActivityForResult(intent, QR_CODE_RESULT_REQUEST_CODE);
    }

    /**
     * Handles the answer to the camera permission request: a grant opens the scanner, and a
     * refusal shows a dialog with the not-all-permissions message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE)
        {
            if(isPermissionGranted(Manifest.permission.CAMERA))
                goToQrScannerActivity();
            else
                showPermissionDontAskAgainRedirectDialog(
                            getString(R.string.qr_code_not_all_permissions_granted));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        // Codes are read only from a successful scanner result with data; each array entry
        // overwrites mInputAccessCode, so with two codes the second is the one submitted.
        if (requestCode == QR_CODE_RESULT_REQUEST_CODE && resultCode == Activity.RESULT_OK
            && intent != null)
        {
            String[] scannedCodes = intent.getStringArrayExtra(QrCodeScannerActivity.INTENT_EXTRA_QR_CODES);
            for (String code : scannedCodes)
            {
                Clog.d("qr code received: " + code);
                mInputAccessCode = code;    //  Expecting only one code
            }
        }

        // Runs for any result while mInputAccessCode is set, including a code from an earlier
        // submission; the text field is filled first because submitAccessCode reads the field, not
        // this variable.
        if (mInputAccessCode != null)
        {
            mAccessCodeEdt.setText(mInputAccessCode);
            submitAccessCode();
        }
    }

    /**
     * Compares the field text case-insensitively with a fixed literal; a match clears the error,
     * starts CreateAccountActivity and closes this screen, and anything else shows the not-found
     * error.
     */
    protected void mockAccessCodeValidation()
    {
        if (mAccessCodeEdt.getText()
                          .toString()
                          .equalsIgnoreCase("9999999"))
        {
            mAccessCodeTil.setError(null);
            startActivity(new Intent(this, CreateAccountActivity.class));
            finish();
        }
        else
        {
            mAccessCodeTil.setError(getString(R.string.access_code_not_found_error));
        }
    }
}
