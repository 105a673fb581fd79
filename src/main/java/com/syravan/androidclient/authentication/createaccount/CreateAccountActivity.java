/*
 * Collects email, password, its confirmation and (outside research builds) a zip code, checks them
 * locally, and sends them through CreateAccountViewModel to create a new account or update an
 * existing one. onCreate creates the view model and registers its observer, then builds the UI. It
 * then copies deep-link extras into the form fields and into newUserModel, which builds up the
 * request until submit. A tap with the terms box ticked runs createNewAccount, then
 * saveAccountDetails, then createNewUserAccount, which picks the create or update call. Results
 * come back through LiveData to handleDataState, which stores the session and redirects on
 * success.
 */
package com.syravan.androidclient.authentication.createaccount;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.AuthenticationActivity;
import com.syravan.androidclient.cognoacore.authentication.models.CreateAccountModel;
import com.syravan.androidclient.cognoacore.profiles.models.UserModel;
import com.syravan.androidclient.cognoacore.utils.common.SyravanResource;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.legaldocs.DocumentToViewClickListener;
import com.syravan.androidclient.core.ui.buttons.SyravanTertiaryButton;
import com.syravan.androidclient.core.utils.BuildConfigUtils;
import com.syravan.androidclient.logger.Clog;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A screen for creating a new account with email/password.
 */
public class CreateAccountActivity extends AuthenticationActivity<CreateAccountViewModel> {

    private EditText mRePasswordView;
    private EditText mZipCodeView;
    private TextInputLayout mZipCodeTil;
    private TextInputLayout mRePasswordTil;
    private CheckBox mTermsOfServiceCheckBox;
    private SyravanTertiaryButton mTermsButton;
    private SyravanTertiaryButton mPrivacyButton;

    /**
     * Keys of the intent extras read in handleDeepLinkIntent; the "auth_token" and
     * "is_deep_link_flag" keys are written inline there instead.
     */
    private static final String DEEP_LINK_PARAM_USER_EMAIL = "email";
    private static final String DEEP_LINK_PARAM_USER_NONCE = "nonce";
    private static final String DEEP_LINK_PARAM_PARTNER_SLUG = "partner_slug";
    private static final String DEEP_LINK_PARAM_PRACTICE_SLUG = "practice_slug";
    private static final String DEEP_LINK_PARAM_CLINICAL_TRIAL_SLUG = "clinical_trial_slug";
    private static final String DEEP_LINK_PARAM_ZIP_CODE = "zip_code";
    private static final String DEEP_LINK_PARAM_ACCESS_CODE = "access_code";
    private static final String DEEP_LINK_PARAM_CHILD_FIRST_NAME  = "profile_first_name";
    private static final String DEEP_LINK_PARAM_CHILD_LAST_NAME  = "profile_last_name";
    private static final String DEEP_LINK_PARAM_CHILD_DOB  = "profile_date_of_birth";
    private static final String DEEP_LINK_PARAM_PRIVACY_POLICY_URL = "privacy_policy_url";
    private static final String DEEP_LINK_PARAM_TERMS_OF_SERVICE_URL = "terms_of_service_url";


    /**
     * Both models are built once in onCreate, so deep-link values put into newUserModel (access
     * code, slugs, zip) stay in it until submit; only email, password, terms flag and zip are
     * written again in saveAccountDetails.
     */
    private CreateAccountModel createAccountModel;
    private CreateAccountModel.NewUserModel newUserModel;

    /**
     * mAuthToken chooses the request in createNewUserAccount: empty means create with mAuthNonce,
     * set means update. It is set from the deep link and replaced by the new user's token after a
     * success, so a later submit would take the update path.
     */
    private String mAuthNonce;
    private String mUserChildFirstName;
    private String mAuthToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setupLiveDataObservers dereferences mViewModel, so injection and view-model creation
        // must run before it, and all of this runs before super.onCreate.
        injectDependencies();
        mViewModel = ViewModelProviders.of(this, mSyravanViewModelFactory).get(CreateAccountViewModel.class);
        setupLiveDataObservers();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        // The models must exist before handleDeepLinkIntent, which writes into newUserModel.
        createAccountModel = new CreateAccountModel();
        newUserModel = new CreateAccountModel.NewUserModel();

        // initUI must run before handleDeepLinkIntent, which uses the email, password and zip
        // views and replaces the terms and privacy button listeners set here.
        initUI();

        handleDeepLinkIntent(getIntent());

    }

    private void injectDependencies() {
        buildAuthenticationComponent().inject(this);
    }

    @Override
    protected void setupLiveDataObservers() {
        super.setupLiveDataObservers();

        // The observer is tied to this activity's lifecycle, so results posted while it is stopped
        // are delivered when it starts again.
        mViewModel.getCreateAccountLiveData().observe(this, userModel -> {
            handleDataState(userModel);
        });
    }

    /**
     * Turns each status posted by the view model into UI and session changes. SUCCESS with a user
     * records the analytics id, stores token and profile data, marks the account as authed,
     * registers the FCM token, fetches the user guide and follows the server redirect. ERROR stops
     * the progress indicator and calls removeAllData.
     */
    private void handleDataState(SyravanResource<UserModel> dataState) {
        switch (dataState.status) {
            case SUCCESS:
                showProgress(false);
                resetUserSharedPrefs();

                // Assuming the UserModel won't be null if SyravanResource.status == SUCCESS
                UserModel userModel = dataState.data;
                // With no user, the branch stops after logging: progress is hidden and shared
                // prefs were already reset, but nothing is marked as authed.
                if (userModel == null) {
                    Clog.wtf(true, "Somehow successfully created an account, but didn't get a user back!");
                    break;
                }

                SyravanAnalytics.setUserId(mSyravanManager.getMixpanel(), Integer.toString(userModel.getUserId()));
                setScreenSpecificLoginData(userModel);
                setAccountAuthed(true);
                //Register our FCM token
                mSyravanApplication.registerFCMToken(getApplicationContext());

                getUserGuide(userModel.getUserAuthToken());

                // An empty redirect shows the generic network error even though the account was
                // created and the session stored.
                if (!TextUtils.isEmpty(userModel.getServerRedirect())) {
                    redirectToDestination(this, userModel.getServerRedirect());
                } else {
                    showAlertDialog(getString(R.string.generic_network_error));
                }
                break;

            case LOADING:
                showProgress(true);
                break;

            case ERROR:
                showProgress(false);
                Clog.e("LiveData reported failure!");
                removeAllData();
                break;

            default:
                showProgress(false);
                Clog.e("Something went horribly wrong, LiveData returned a state other than SUCCESS, ERROR or LOADING");
                break;
        }
    }

    /**
     * Looks up the views this screen adds to those set up by the base class, and sets up
     * build-specific behaviour. Research builds hide the zip field and show the medical
     * disclaimer. Enterprise builds keep the link to login, and other builds hide it.
     */
    @Override
    protected void initUI() {
        super.initUI();

        mRePasswordTil = findViewById(R.id.til_create_account_re_password);
        mZipCodeTil = findViewById(R.id.til_zip_code);
        mRePasswordView = findViewById(R.id.edt_create_account_re_password);
        mZipCodeView = findViewById(R.id.edt_zip_code);

        // handle keyboard press
        if (BuildConfigUtils.isResearch()){
            // On "next" from the confirmation field, this hides the keyboard and moves focus to
            // the terms box, since the zip field it would reach is hidden. mTermsOfServiceCheckBox
            // is assigned further down, but the lambda only reads it when a key is pressed, after
            // initUI has finished.
            mRePasswordView.setOnEditorActionListener((textView, id, keyEvent) -> {
                if (id == EditorInfo.IME_ACTION_NEXT ) {
                    InputMethodManager inputMethodManager = (InputMethodManager) textView.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    mTermsOfServiceCheckBox.requestFocus();
                    return true;
                }
                return false;
            });
            mZipCodeTil.setVisibility(View.GONE);
            mZipCodeView.setVisibility(View.GONE);
        }

        TextView medicalDisclaimer = findViewById(R.id.tv_medical_device_disclaimer);
        if (BuildConfigUtils.isResearch()){
            medicalDisclaimer.setVisibility(View.VISIBLE);
        }else{
            medicalDisclaimer.setVisibility(View.GONE);
        }

        mTermsOfServiceCheckBox = findViewById(R.id.ckb_terms_of_service);
        // The link movement method lets links inside the checkbox text be clicked.
        mTermsOfServiceCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        mTermsButton = findViewById(R.id.btn_tos);
        mPrivacyButton = findViewById(R.id.btn_pp);
        // These listeners open the built-in legal URLs; handleDeepLinkIntent replaces them, using
        // these same URLs as defaults when the link gives none.
        mTermsButton.setOnClickListener(new DocumentToViewClickListener(this, getString(R.string.terms_of_service_url)));
        mPrivacyButton.setOnClickListener(new DocumentToViewClickListener(this, getString(R.string.privacy_policy_url)));
        Button mCreateAccountButton  = findViewById(R.id.btn_create_account);
        LinearLayout layout = findViewById(R.id.layout_create_account);

        // The checkbox gates submission, so on this path saveAccountDetails always records the
        // terms flag as "true".
        mCreateAccountButton.setOnClickListener(view -> {
            if (mTermsOfServiceCheckBox.isChecked()) {
                createNewAccount();
            } else {
                showSnackbar(layout, getString(R.string.error_terms_of_service));
            }
        });

        if (BuildConfigUtils.isEnterprise()){
            routeToLoginClickListener(this,R.id.tv_create_account_login_btn);
        } else {
            LinearLayout existingAccount  =  findViewById(R.id.layout_existing_account_btn);
            existingAccount.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_contact_us).setOnClickListener(view -> launchContactUs(getString(R.string.intercom_message_from_create_account)));
    }

    /**
     * Reads the current field text and submits only if every check passes; the errors are shown on
     * the text input layouts.
     */
    public void createNewAccount() {
        // Store values at the time of the login attempt.
        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();
        String rePassword = mRePasswordView.getText().toString();
        String zipCode = mZipCodeView.getText().toString();

        // Zip code is only checked once the credentials are valid, and never for research builds
        if (validateCredentials(email, password, rePassword)
                && (BuildConfigUtils.isResearch() || validateZipCode(zipCode))) {
            // In research builds the zip is never checked; it is sent only if a deep link filled
            // the hidden field, and an empty value becomes null in saveAccountDetails.
            saveAccountDetails(email,password, zipCode);
        }
    }

    /**
     * Runs every check without stopping at the first failure, so all field errors show at once,
     * and returns true only when none failed. The password only has to be non-empty and match its
     * confirmation. For example, an empty password with confirmation "a" flags both fields,
     * because "a" does not equal "".
     */
    private boolean validateCredentials(String email, String password, String rePassword) {

        // Reset errors.
        mEmailTil.setError(null);
        mPasswordTil.setError(null);
        mRePasswordTil.setError(null);

        // Handle email
        boolean cancel = false;
        if (TextUtils.isEmpty(email)) {
            mEmailTil.setError(getString(R.string.error_field_required));
            cancel = true;
        } else if (!isEmailValid(email)) {
            mEmailTil.setError(getString(R.string.error_invalid_email));
            cancel = true;
        }

        // Handle password
        if (TextUtils.isEmpty(password)) {
            mPasswordTil.setError(getString(R.string.error_field_required));
            cancel = true;
        }

        // Handle password and re-password
        if (TextUtils.isEmpty(rePassword)) {
            mRePasswordTil.setError(getString(R.string.error_field_required));
            cancel = true;
        }
        else if(!isPasswordMatch(password, rePassword)){
            mRePasswordTil.setError(getString(R.string.error_password_not_match));
            cancel = true;
        }

        return !cancel;
    }

    /**
     * Clears the old error first, so a corrected value removes it; returns false and sets the
     * error for an empty or badly formed zip.
     */
    private boolean validateZipCode(String zipCode)
    {
        mZipCodeTil.setError(null);
        if (TextUtils.isEmpty(zipCode))
        {
            mZipCodeTil.setError(getString(R.string.error_field_required));
            return false;
        }
        else if (!isValidZipCode(zipCode))
        {
            mZipCodeTil.setError(getString(R.string.error_invalid_zipcode));
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Exact, case-sensitive comparison with no trimming, so a trailing space makes the two fields
     * differ.
     */
    private boolean isPasswordMatch(String password, String rePassword){
        return password.equals(rePassword);
    }

    private boolean isValidZipCode(String zipCode)
    {
        // Five digits, optionally followed by a hyphen and four digits: "94105" and "94105-1234"
        // match, while "9410", "94105-12" and "94105 1234" do not.
        Pattern pattern = Pattern.compile("^[0-9]{5}(?:-[0-9]{4})?$");
        Matcher matcher = pattern.matcher(zipCode);
        return matcher.matches();
    }


    /**
     * Does nothing unless the is_deep_link_flag extra is true and the intent has extras. Email and
     * zip fill the form, and the other values go into newUserModel or fields used later. Nonce,
     * child first name and slugs are read with a null default, so missing keys leave null in those
     * places.
     */
    public void handleDeepLinkIntent(Intent intent) {
        boolean isDeepLink = intent.getBooleanExtra("is_deep_link_flag", false);

        if (isDeepLink) {

            Bundle deepLinkBundle = intent.getExtras();
            if (deepLinkBundle != null) {


                if (deepLinkBundle.containsKey(DEEP_LINK_PARAM_USER_EMAIL)) {
                    String email = deepLinkBundle.getString(DEEP_LINK_PARAM_USER_EMAIL);
                    Clog.d(email);

                    // A present but empty email is handled like a missing one: the field stays
                    // editable and takes focus.
                    if (TextUtils.isEmpty(email)) {
                        mEmailView.requestFocus();
                    } else {
                        mEmailView.setText(email);
                        // A given email is locked, so the value sent on submit is always the
                        // deep-link one.
                        mEmailView.setEnabled(false);
                        newUserModel.setNewUserEmail(email);
                        mPasswordView.requestFocus();
                    }
                } else {
                    mEmailView.requestFocus();
                }

                // From the deep link
                if (deepLinkBundle.containsKey(DEEP_LINK_PARAM_ZIP_CODE)){
                    String zipCode = deepLinkBundle.getString(DEEP_LINK_PARAM_ZIP_CODE);
                    Clog.d(zipCode);
                    mZipCodeView.setText(zipCode);
                    newUserModel.setZipCode(zipCode);
                }

                if (deepLinkBundle.containsKey(DEEP_LINK_PARAM_ACCESS_CODE)){
                    String accessCode = deepLinkBundle.getString(DEEP_LINK_PARAM_ACCESS_CODE);
                    Clog.d("deep link with access_code");
                    newUserModel.setAccessCode(accessCode);
                }

                // Kept for setScreenSpecificLoginData, which stores it as the child's first and
                // display name after a success.
                mUserChildFirstName = deepLinkBundle.getString(DEEP_LINK_PARAM_CHILD_FIRST_NAME, null);
                Clog.d("deep link child first name " + mUserChildFirstName);

                String lastName = deepLinkBundle.getString(DEEP_LINK_PARAM_CHILD_LAST_NAME, null);
                Clog.d("deep link child last name " + lastName );

                String dob = deepLinkBundle.getString(DEEP_LINK_PARAM_CHILD_DOB, null);
                Clog.d("deep link child first name " + dob );

                // The nonce is only sent on the create path; it is ignored when an auth token is
                // present.
                mAuthNonce = deepLinkBundle.getString(DEEP_LINK_PARAM_USER_NONCE, null);
                Clog.d("deep link with nonce");

                // An auth token here switches createNewUserAccount to the update request.
                if (deepLinkBundle.containsKey("auth_token")) {
                    mAuthToken = deepLinkBundle.getString("auth_token");
                    Clog.d("deep link with auth_token");
                }

                String partnerSlug = deepLinkBundle.getString(DEEP_LINK_PARAM_PARTNER_SLUG, null);
                newUserModel.setPartnerSlug(partnerSlug);
                Clog.d("deep link partner_slug =>" + partnerSlug);

                String practiceSlug = deepLinkBundle.getString(DEEP_LINK_PARAM_PRACTICE_SLUG, null);
                newUserModel.setPracticeSlug(practiceSlug);
                Clog.d("deep link practice_slug =>" + practiceSlug);

                String clinicalTrialSlug = deepLinkBundle.getString(DEEP_LINK_PARAM_CLINICAL_TRIAL_SLUG, null);
                newUserModel.setClinicalTrialSlug(clinicalTrialSlug);
                Clog.d("deep link clinical_trial_slug =>" + clinicalTrialSlug);

                // Falls back to the built-in URL when the link has no value, and replaces the
                // listener set in initUI.
                String tospp = deepLinkBundle.getString(DEEP_LINK_PARAM_TERMS_OF_SERVICE_URL, getString(R.string.terms_of_service_url));
                Clog.d("deep link terms_of_service_url =>" + tospp);
                mTermsButton.setOnClickListener(new DocumentToViewClickListener(this, tospp));

                String pp = deepLinkBundle.getString(DEEP_LINK_PARAM_PRIVACY_POLICY_URL, getString(R.string.privacy_policy_url));
                Clog.d("deep link privacy_policy_url =>" + pp);
                mPrivacyButton.setOnClickListener(new DocumentToViewClickListener(this, pp));
            }
        }
    }

    /**
     * Shows progress before the request and copies the checked form values into newUserModel. An
     * empty zip is stored as null instead of an empty string, which also replaces any zip a deep
     * link had set.
     */
    private void saveAccountDetails(String email, String password, String zipCode) {
        showProgress(true);
        newUserModel.setNewUserEmail(email);
        newUserModel.setNewUserPassword(password);
        newUserModel.setIsTermsOfServiceChecked(String.valueOf(mTermsOfServiceCheckBox.isChecked()));

        if (TextUtils.isEmpty(zipCode)) {
            newUserModel.setZipCode(null);
        } else {
            newUserModel.setZipCode(zipCode);
        }

        createNewUserAccount();
    }

    /**
     * Stores the returned user, then makes the response's token the current one, both here and in
     * mSyravanManager. A profile id of 0 counts as no profile and leaves the current one
     * unchanged. The child name comes from the deep link and may be null.
     */
    private void setScreenSpecificLoginData(UserModel userModel) {
        storeUserModelInSyravanData(userModel);

        mAuthToken = userModel.getUserAuthToken();
        mSyravanManager.setAuthToken(mAuthToken);

        if (userModel.getCurrentChildProfileId() != 0) {
            mSyravanManager.setCurrentProfileId(userModel.getCurrentChildProfileId());
        }

        mSyravanManager.setChildFirstName(mUserChildFirstName);
        mSyravanManager.setChildDisplayName(mUserChildFirstName);
    }

    /**
     * Puts newUserModel into the request, then calls create (with the nonce, possibly null) when
     * there is no token, or update with the token otherwise; both report through the same
     * LiveData.
     */
    private void createNewUserAccount() {
        createAccountModel.setNewUser(newUserModel);
        if (TextUtils.isEmpty(mAuthToken)) {
            createAccountModel.setAuthNonce(mAuthNonce);
            mViewModel.setNewUserAccountDetails(createAccountModel);
        } else {
            mViewModel.updateUserAccountDetails(createAccountModel, mAuthToken);
        }
    }
}
