/*
 * Collects a guardian's contact details and one or more child profiles on one screen, then saves
 * them to the server in two chained requests. Setup runs in a fixed order: dependencies are
 * injected, views are found, and the launching intent's extras decide which guardian and child
 * fields are shown or required. Only then is the concerns checklist fetched or skipped, after
 * which the child pager and buttons are wired up. Child pages live in a ViewPager2 fed by the
 * shared ChildProfileViewModel, with a dot TabLayout that follows the page count. The continue
 * button validates every guardian and child field and sends the guardian details; on success it
 * sends all child profiles, then follows the server's redirect or routes by the children's age
 * eligibility.
 */
package com.syravan.androidclient.familyprofile;

import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.base.models.User;
import com.syravan.androidclient.core.base.viewmodels.SyravanViewModelFactory;
import com.syravan.androidclient.core.dynamicfields.ChildProfileDynamicFields;
import com.syravan.androidclient.core.dynamicfields.DynamicFields;
import com.syravan.androidclient.core.ui.buttons.SyravanPrimaryButton;
import com.syravan.androidclient.core.utils.SyravanSnackbar;
import com.syravan.androidclient.familyprofile.adapters.ChildrenPagerAdapter;
import com.syravan.androidclient.familyprofile.data.models.ChildInputData;
import com.syravan.androidclient.familyprofile.data.models.ChildProfile;
import com.syravan.androidclient.familyprofile.data.models.ChildProfileViewModel;
import com.syravan.androidclient.familyprofile.data.models.ConcernChecklistModel;
import com.syravan.androidclient.familyprofile.data.models.CreateChildProfilesResponse;
import com.syravan.androidclient.familyprofile.data.models.GuardianInputData;
import com.syravan.androidclient.familyprofile.network.handlers.GetConcernsChecklistHandler;
import com.syravan.androidclient.familyprofile.network.handlers.SaveChildProfilesHandler;
import com.syravan.androidclient.familyprofile.network.handlers.SaveGuardianInfoHandler;
import com.syravan.androidclient.injection.component.SyravanActivityComponent;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.recommendations.RecommendationsActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity and its inner ContinueClickListener share state: the field states parsed from the
 * intent, the two validity flags and the request handlers are written in one and read in the
 * other.
 */
public class FamilyProfileActivity extends BaseActivity<ChildProfileViewModel> {
    /**
     * Keys read from the launching intent's extras. The SHOW_ keys hold field states that
     * DynamicFields.parseState turns into a State, and the SECTION_ keys hold optional header
     * text.
     */
    private static final String TITLE_KEY = "title";
    private static final String SECTION_TITLE_STRING = "user_section_title";
    private static final String SECTION_MESSAGE_STRING = "user_section_message";
    private static final String SHOW_GUARDIAN_FIRST_NAME_FIELD = "user_first_name";
    private static final String SHOW_GUARDIAN_LAST_NAME_FIELD = "user_last_name";
    private static final String SHOW_GUARDIAN_ADDRESS_FIELD = "user_shipping_address";
    private static final String SHOW_GUARDIAN_PHONE_NUMBER_FIELD = "user_phone";
    private static final String SHOW_ADD_ANOTHER_CHILD_BUTTON  = "show_add_child_button";
    public static final String KEY_ADD_CHILD_SCREEN_TOGGLE = "is_add_child";
    /**
     * Top-level key of the child save request body, giving a shape such as {"profiles": [child0,
     * child1]}.
     */
    private static final String CHILD_PROFILES_ARRAY_KEY = "profiles";

    /**
     * JSON keys of the guardian save request. The name and phone keys also select the views in
     * isGuardianFieldInvalid, and the address keys do the same in isAddressFieldInvalid, so each
     * value must stay distinct for those switch labels to compile.
     */
    private static final String GUARDIAN_FIRST_NAME = "first_name";
    private static final String GUARDIAN_LAST_NAME = "last_name";
    private static final String GUARDIAN_PHONE_NUMBER = "phone";
    private static final String GUARDIAN_ADDRESS1 = "shipping_address_1";
    private static final String GUARDIAN_ADDRESS2 = "shipping_address_2";
    private static final String GUARDIAN_CITY = "shipping_city";
    private static final String GUARDIAN_STATE = "shipping_state";
    private static final String GUARDIAN_ZIP = "shipping_postal_code";

    private LinearLayout mGuardianInfoLayout;
    private LinearLayout mGuardianAddressLayout;
    /**
     * Created once in init and reused on every continue press; the validation methods copy field
     * text into it just before saving.
     */
    private GuardianInputData mGuardianInputData;
    /**
     * Holds the child field states taken from the intent. The same instance is passed to the pager
     * adapter and to each child's toJSON, so it must be filled before setupViewPager runs.
     */
    private ChildProfileDynamicFields mChildProfileDynamicFields;
    private TextInputLayout mGuardianFirstNameTil;
    private TextInputEditText mGuardianFirstNameEdt;
    private TextInputLayout mGuardianLastNameTil;
    private TextInputEditText mGuardianLastNameEdt;
    private TextInputLayout mGuardianPhoneNumberTil;
    private TextInputEditText mGuardianPhoneNumberEdt;

    private TextView mFamilyProfileTitle;
    private TextView mFamilyProfileSubTitle;
    private TextView mGuardianInfoLabel;

    /**
     * Null until handleDeepLinkIntent parses them. While they are null, validateGuardianFields
     * checks nothing, because it compares these values against REQUIRED and OPTIONAL.
     */
    private DynamicFields.State mGuardianFirstNameFieldState;
    private DynamicFields.State mGuardianLastNameFieldState;
    private DynamicFields.State mGuardianPhoneNumberFieldState;
    private DynamicFields.State mGuardianAddressFieldState;

    private SaveGuardianInfoHandler mSaveGuardianInfoHandler;
    private SaveChildProfilesHandler mSaveChildProfilesHandler;
    private GetConcernsChecklistHandler mConcernsChecklistHandler;

    /**
     * Set on each continue press and read again by redirectBasedOnEligibility once the child save
     * has answered.
     */
    private boolean mAreGuardianFieldsValid;
    private boolean mAreChildFieldsValid;
    private Toolbar mToolbar;

    private ChildrenPagerAdapter mChildrenPagerAdapter;
    private TabLayout mDotTabLayout;
    /**
     * True when the intent's title matches one of the add-child titles; it also hides the guardian
     * section and is read by redirectBasedOnEligibility as an alternative to guardian validity.
     */
    private boolean isAddChild;
    private TextView addChildBtn;

    /**
     * Filled by injectDependencies, and it must be set before onCreate requests the ViewModel from
     * it.
     */
    @Inject
    protected SyravanViewModelFactory mSyravanViewModelFactory;

    private SyravanActivityComponent mSyravanActivityComponent;
    /**
     * The order in onCreate matters. The factory must be injected before the ViewModel is built,
     * and mViewModel is assigned before the base class's onCreate runs. init must find the views
     * before handleDeepLinkIntent touches them, and the intent must be parsed before
     * getConcernsChecklist reads the parental-concerns state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        injectDependencies();
        mViewModel = ViewModelProviders.of(this, mSyravanViewModelFactory)
                .get(ChildProfileViewModel.class);
        Clog.d("ViewModel: " + mViewModel);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_profile);
        init();
        handleDeepLinkIntent(getIntent());

        // The rest of the UI is set up in initUI, which is reached either directly from this call
        // or from the request's callback.
        getConcernsChecklist();
    }

    private void injectDependencies() {
        mSyravanActivityComponent = buildSyravanActivityComponent();
        mSyravanActivityComponent.inject(this);
    }

    /**
     * Returns the component built in injectDependencies, which stays null until onCreate has run.
     */
    public SyravanActivityComponent getActivityComponent() {
        return mSyravanActivityComponent;
    }

    private void init() {
        mToolbar = findViewById(R.id.toolbar_family_profile);
        setSupportActionBar(mToolbar);
        mGuardianInputData = new GuardianInputData();
        mChildProfileDynamicFields = new ChildProfileDynamicFields();
        mGuardianInfoLayout = findViewById(R.id.layout_guardian_info);
        mFamilyProfileTitle = findViewById(R.id.tv_title_family_profile);
        mFamilyProfileSubTitle = findViewById(R.id.tv_subtitle_family_profile);
        mGuardianInfoLabel = findViewById(R.id.tv_guardian_information_label_family_profile);
        mGuardianFirstNameTil = findViewById(R.id.til_guardian_first_name);
        mGuardianFirstNameEdt = findViewById(R.id.edt_guardian_first_name);
        mGuardianLastNameTil = findViewById(R.id.til_guardian_last_name);
        mGuardianLastNameEdt = findViewById(R.id.edt_guardian_last_name);
        mGuardianPhoneNumberTil = findViewById(R.id.til_guardian_phone_number);
        mGuardianPhoneNumberEdt = findViewById(R.id.edt_guardian_phone_number);
        // PhoneNumberFormattingTextWatcher inserts formatting characters while the user types, so
        // the phone number copied at save time is the formatted text rather than bare digits.
        mGuardianPhoneNumberEdt.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        mGuardianAddressLayout = findViewById(R.id.ll_guardian_address);
        mDotTabLayout = findViewById(R.id.tab_dots_child_profile);
        addChildBtn = findViewById(R.id.tv_btn_add_child);
    }

    /**
     * Sets up the UI once the concerns checklist request has finished or was skipped.
     *
     * @param concernsChecklist a list of all of the concerns, may be null.
     */
    private void initUI(List<ConcernChecklistModel> concernsChecklist) {
        // The concerns list is null when the concerns field is hidden or the request failed, and
        // it is passed to the ViewModel unchanged.
        setupViewPager();
        mViewModel.setConcernsChecklist(concernsChecklist);

        // Each press appends an empty ChildInputData to the ViewModel's list, refreshes the
        // adapter and selects the new page. For example, with two children the list grows to
        // three, newPos is 2, pages 0 to 2 are cleared and tab 2 is selected, which also makes the
        // dots visible.
        addChildBtn.setOnClickListener(view -> {
            Clog.d("Add Child");
            // Add a new child
            mViewModel.addNewChild(new ChildInputData());
            int newPos = mViewModel.getChildInputDataList().size() - 1;

            // Notify pager adapter that a new item was added
            mChildrenPagerAdapter.notifyDataSetChanged();

            // Clear the validation status of all items to prevent old message retaining.
            for (int i = 0; i <= newPos; i++) {
                mChildrenPagerAdapter.clearValidationStatus(i);
            }

            // select the position of the new item
            selectItem(newPos);
        });

        // Creation of the alert to be called on the Shipping Label "info" button is clicked
        int addressInfoIcon = R.id.ib_guardian_address;
        ImageButton addressInfoBtn = findViewById(addressInfoIcon);
        addressInfoBtn.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(FamilyProfileActivity.this, R.style.SyravanDialogTheme);
            builder.setTitle(R.string.dialog_shipping_address_title);
            builder.setMessage(R.string.dialog_shipping_address_text);
            builder.setPositiveButton(R.string.got_it, (dialog, which) -> {
                dialog.dismiss();
            });
            builder.setCancelable(true);
            builder.show();
        });
        // Set up the continue button
        Clog.i("!@#$In family profile activity");
        // The button's visibility, text and listener are set only once the checklist step has
        // finished, together with the rest of the UI.
        SyravanPrimaryButton primaryButton = findViewById(R.id.btn_syravan_primary);
        primaryButton.setVisibility(View.VISIBLE);
        primaryButton.setButtonText(getString(R.string.continue_text));
        primaryButton.setOnClickListener(new ContinueClickListener());

        // Prefill the guardian's info fields
        prefillGuardianFields();
    }

    /**
     * Builds the pager over the ViewModel's child list and ties the dot tabs to it. The empty tab
     * configurator leaves every tab without text, so the tabs act only as page dots. Their count
     * follows the adapter's item count, which selectItem relies on.
     */
    private void setupViewPager() {
        final ViewPager2 titlePager = findViewById(R.id.vp_family_profile);

        mChildrenPagerAdapter = new ChildrenPagerAdapter(getSupportFragmentManager(), getLifecycle(),
                mViewModel, mChildProfileDynamicFields);

        titlePager.setAdapter(mChildrenPagerAdapter);

        new TabLayoutMediator(mDotTabLayout, titlePager,
                (tab, position) -> {})
                .attach();
    }

    /**
     * Takes the names from the manager's current user. When there is no user, a warning is logged
     * and both fields are set to empty strings.
     */
    private void prefillGuardianFields() {
        String firstName = "";
        String lastName = "";
        User user = mSyravanManager.getUser();
        if (user == null) {
            Clog.w("No user object set when entering Family Profile. Could be problematic!");
        } else {
            firstName = user.getFirstName();
            lastName = user.getLastName();
        }
        mGuardianFirstNameEdt.setText(firstName);
        mGuardianLastNameEdt.setText(lastName);
    }

    /**
     * Fetches the questions for the Concerns Checklist from the server
     */
    private void getConcernsChecklist() {
        // A new handler is made on each call, and its listener is attached before the request is
        // sent.
        mConcernsChecklistHandler = new GetConcernsChecklistHandler(this);
        showProgress(true);
        mConcernsChecklistHandler.setAsyncHttpHandlerListener(new GetConcernsChecklistHandler.GetConcernsChecklistHandlerListener() {
            @Override
            public void onSuccess(List<ConcernChecklistModel> concernsList) {
                showProgress(false);

                // A missing ViewModel is only logged and reported; initUI is called either way.
                if (mViewModel == null) {
                    Exception e = new Exception("There's no ViewModel yet!");
                    Clog.logException(e);
                    Clog.e("There's no ViewModel yet!");
                }

                initUI(concernsList);
            }

            @Override
            public void onError(int statusCode, byte[] responseBody, String errorMessage) {
                // The error is not shown to the user. The screen is built with a null checklist,
                // the same as when the concerns field is hidden.
                showProgress(false);
                Clog.e("Error getting Concerns");
                initUI(null);
            }
        });

        // The checklist is requested only when the parental-concerns field is to be shown.
        // Otherwise the spinner just turned on is turned off again and the UI is built at once
        // with no checklist.
        if (DynamicFields.shouldShowField(mChildProfileDynamicFields.getChildParentalConcernsFieldState())) {
            getConcernsChecklistFromServer();
        } else {
            showProgress(false);
            initUI(null);
        }

    }

    /**
     * Exceptions thrown while starting the request are caught and only logged.
     */
    private void getConcernsChecklistFromServer() {
        try {
            mApiClient.getConcernsChecklist(mSyravanManager.getAuthToken(),
                            mConcernsChecklistHandler);
        } catch(Exception e) {
            Clog.e(e, "Could not load concerns!");
        }
    }

    /**
     * Verify that deep link intent has all the relevant values and action accordingly
     * Also show or hide views based on deep link parameters
     *
     * @param intent deep link intent
     */
    private void handleDeepLinkIntent(Intent intent) {
        // With no extras, or with neither flag set, nothing is parsed. The field states stay null
        // and no toolbar title is set here.
        Bundle bundleExtra = intent.getExtras();

        if (bundleExtra == null) {
            // We have a problem... It appears that we are here without any
            // instructions from the Server!
            Clog.e("No bundle extras in the intent, something is seriously wrong.");

        } else {
            // Either flag turns on the field configuration and title handling.
            if ( intent.getBooleanExtra("is_deep_link_flag", false)
                 ||  intent.getBooleanExtra("is_server_redirect_flag", false)) {

                showHideGuardianInfoFields(bundleExtra);
                setChildProfileDynamicFields(bundleExtra);
                String title = bundleExtra.getString(TITLE_KEY);
                // The title is chosen in this order. An empty title uses the default family
                // profile string. A title equal, ignoring case, to either add-child string turns
                // on add-child mode and hides the guardian section. "Family Profile" is shown as
                // given, and any other title is not applied.
                if (TextUtils.isEmpty(title)) {
                   mToolbar.setTitle(getString(R.string.title_family_profile));
                } else if (getString(R.string.fp_add_child_text).equalsIgnoreCase(title) || getString(R.string.fp_add_another_child_text).equalsIgnoreCase(title)) {
                    isAddChild = true;
                   mToolbar.setTitle(title);
                   // Hiding the section does not change the guardian field states, so validation
                   // on continue still follows the parsed states rather than visibility.
                   mGuardianInfoLayout.setVisibility(View.GONE);

                } else if ("Family Profile".equalsIgnoreCase(title)) {
                   mToolbar.setTitle(title);
               }
            } else {
                Clog.w("Manually routed to " +
                        "FamilyProfileActivity. Should only be allowed in a debug menu!");
            }
        }
    }

    /**
     * When this screen is the task root and the add-child flag is set, the flag is cleared and
     * RecommendationsActivity is started before this screen finishes. In every case the default
     * back handling then runs.
     */
    @Override
    public void onBackPressed() {        if (isTaskRoot()) {
            if(mSyravanManager.isAddChildProfile()) {
                mSyravanManager.setIsAddChildProfile(false);
                Intent intent = new Intent(this, RecommendationsActivity.class);
                startActivity(intent);
                finish();
            }}

            super.onBackPressed();
        }


    /**
     * Parses each field's state from the extras and shows the matching views. Fields are only ever
     * made visible here, never hidden, so a field whose state does not call for showing keeps the
     * visibility it already had. Only the title and subtitle are hidden when their text is empty.
     */
    private void showHideGuardianInfoFields(Bundle bundleExtra) {
        mGuardianFirstNameFieldState = DynamicFields.parseState(bundleExtra.getString(SHOW_GUARDIAN_FIRST_NAME_FIELD));
        mGuardianLastNameFieldState = DynamicFields.parseState(bundleExtra.getString(SHOW_GUARDIAN_LAST_NAME_FIELD));
        mGuardianPhoneNumberFieldState = DynamicFields.parseState(bundleExtra.getString(SHOW_GUARDIAN_PHONE_NUMBER_FIELD));
        mGuardianAddressFieldState = DynamicFields.parseState(bundleExtra.getString(SHOW_GUARDIAN_ADDRESS_FIELD));
        DynamicFields.State addAnotherChild = DynamicFields.parseState(bundleExtra.getString(SHOW_ADD_ANOTHER_CHILD_BUTTON));

        if (TextUtils.isEmpty(bundleExtra.getString(SECTION_TITLE_STRING))) {
            mFamilyProfileTitle.setVisibility(View.GONE);
        } else {
            mFamilyProfileTitle.setVisibility(View.VISIBLE);
            mFamilyProfileTitle.setText(bundleExtra.getString(SECTION_TITLE_STRING));
        }

        if(TextUtils.isEmpty(bundleExtra.getString(SECTION_MESSAGE_STRING))){
            mFamilyProfileSubTitle.setVisibility(View.GONE);
        } else{
            mFamilyProfileSubTitle.setVisibility(View.VISIBLE);
            mFamilyProfileSubTitle.setText(bundleExtra.getString(SECTION_MESSAGE_STRING));
        }

        // The guardian's information label is shown together with the first name field
        if (DynamicFields.shouldShowField(mGuardianFirstNameFieldState)) {
            mGuardianInfoLabel.setVisibility(View.VISIBLE);
            mGuardianFirstNameTil.setVisibility(View.VISIBLE);
            mGuardianFirstNameEdt.setVisibility(View.VISIBLE);
        }
        if (DynamicFields.shouldShowField(mGuardianLastNameFieldState)) {
            mGuardianLastNameTil.setVisibility(View.VISIBLE);
            mGuardianLastNameEdt.setVisibility(View.VISIBLE);
        }
        if (DynamicFields.shouldShowField(mGuardianPhoneNumberFieldState)) {
            mGuardianPhoneNumberTil.setVisibility(View.VISIBLE);
            mGuardianPhoneNumberEdt.setVisibility(View.VISIBLE);
        }
        if (DynamicFields.shouldShowField(mGuardianAddressFieldState)) {
            mGuardianAddressLayout.setVisibility(View.VISIBLE);
        }
        // The add-child button follows its own state and does not depend on the guardian fields.
        if(DynamicFields.shouldShowField(addAnotherChild)) {
            addChildBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This function sets dynamic fields obtained from profile questions
     */
    private void setChildProfileDynamicFields(Bundle bundleExtra) {
        // Stores the raw state string of every child field. The concern ids state later decides,
        // in getConcernsChecklist, whether the checklist is fetched.
        mChildProfileDynamicFields.setChildFirstNameFieldState(
                bundleExtra.getString("profile_first_name"));
        mChildProfileDynamicFields.setChildLastNameFieldState(
                bundleExtra.getString("profile_last_name"));
        mChildProfileDynamicFields.setChildBiologicalSexFieldState(
                bundleExtra.getString("profile_biological_sex"));
        mChildProfileDynamicFields.setChildDateOfBirthFieldState(
                bundleExtra.getString("profile_date_of_birth"));
        mChildProfileDynamicFields.setChildLengthOfPregnancyFieldState(
                bundleExtra.getString("profile_week_of_pregnancy"));
        mChildProfileDynamicFields.setChildParentalConcernsFieldState(
                bundleExtra.getString("profile_concern_ids"));
        mChildProfileDynamicFields.setChildRelationToParentFieldState(
                bundleExtra.getString("profile_user_relationship"));
    }

    /**
     * Find the position of the child with this id at the moment.
     *
     * @param id the id of the child
     */
    public int getChildPosition(long id) {
        // Until initUI builds the adapter, every id maps to position 0.
        if (mChildrenPagerAdapter == null) {
            return 0;
        }
        return mChildrenPagerAdapter.getItemPositionFromId(id);
    }

    /**
     * Remove child at this position.
     *
     * @param pos position of the Child
     */
    public void removeChildAt(int pos) {
        // The ViewModel entry is removed first and the adapter refreshed, so getItemCount below
        // already counts the smaller list.
        Clog.d("remove child at: " + pos);

        if (mViewModel == null || mChildrenPagerAdapter == null) {
            Clog.e(true, "Unable to delete child at " + pos);
            return;
        }

        // Remove child at position
        mViewModel.removeChildAtPos(pos);

        // Notify pager adapter that dataset changed
        mChildrenPagerAdapter.notifyDataSetChanged();

        // Clear validation status of the pager item at this position
        Clog.d("adapter size: " + mChildrenPagerAdapter.getItemCount());
        int adapterSize = mChildrenPagerAdapter.getItemCount();
        // When the removed page was the last one, no page exists at pos any more, so the page
        // before it is cleared instead. For example, with three children, removing pos 2 leaves a
        // size of 2 and clears page 1, while removing pos 0 clears the new page 0.
        if (pos == adapterSize && pos > 0) {
            mChildrenPagerAdapter.clearValidationStatus(pos-1);
        } else {
            mChildrenPagerAdapter.clearValidationStatus(pos);
        }

        // only 1 child left, hide the page dots
        if (adapterSize <= 1) {
            mDotTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Selects the dot tab at childNum, which through the mediator also moves the pager, and sets
     * the dots' visibility from the tab count: visible for two or more, hidden for one or none. A
     * missing tab is logged and reported, but the visibility step still runs.
     */
    private void selectItem(int childNum) {

        TabLayout.Tab tab = mDotTabLayout.getTabAt(childNum);
        if (tab == null) {
            String msg = "Failed to select child, pos: " + childNum;
            Clog.e(msg);
            Clog.logException(new Exception(msg));
        } else {
            tab.select();
            Clog.d("Tab Selected: " + childNum);
        }
        if (mDotTabLayout.getTabCount() > 1) {
            mDotTabLayout.setVisibility(View.VISIBLE);
        } else {
            mDotTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the continue press: it validates the fields, then runs the guardian and child save
     * requests one after the other. It reads and writes the activity's fields directly, and
     * redirectBasedOnEligibility checks its validity flags again after the server answers.
     */
    class ContinueClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // First mark all child fields as valid
            mAreChildFieldsValid = true;
            // Guardian validation also copies the field text into mGuardianInputData, so it must
            // run before saveGuardianInfo reads that object.
            mAreGuardianFieldsValid = validateGuardianFields(mGuardianInputData);
            int firstInvaid = -1;
            // validateFields runs for every page because it is the left operand of &&. Only the
            // first invalid page is selected and kept in firstInvaid; for example, with pages 1
            // and 3 invalid, page 1 is shown, and both still run their checks.
            for (int i = 0; i < mChildrenPagerAdapter.getItemCount(); i++) {
                if (!mChildrenPagerAdapter.validateFields(i) && firstInvaid == -1) {
                    mAreChildFieldsValid = false;
                    selectItem(i);
                    firstInvaid = i;
                }
            }

            // Only if all child field AND guardian fields are valid
            // do we send information to the server
            if (mAreGuardianFieldsValid && mAreChildFieldsValid) {
                saveGuardianInfo(mGuardianInputData);
            } else {
                // The snackbar is created on first need and then reused. Text is added only while
                // the snackbar is not shown, so repeated presses do not add the message again
                // while it is visible.
                if (mSnackbar == null) {
                    mSnackbar = new SyravanSnackbar(
                            FamilyProfileActivity.this,
                            findViewById(R.id.layout_guardian));
                }

                if (!mSnackbar.isShown()) {
                    mSnackbar.addSnackbarText(getString(R.string.error_child_field_incomplete));
                }
            }
        }

        // =============================================================================
        // Save Child Profiles and Guardian information into the cloud
        // =============================================================================
        private void saveGuardianInfo(GuardianInputData guardianInputData) {
            // The progress indicator turned on here stays on into the child request, which turns
            // it on again and off when that request answers.
            showProgress(true);
            mSaveGuardianInfoHandler = new SaveGuardianInfoHandler(FamilyProfileActivity.this);
            mSaveGuardianInfoHandler.setAsyncHttpHandlerListener(new SaveGuardianInfoHandler.SaveGuardianInfoHandlerListener() {
                @Override
                public void onSuccess(User user) {
                    Clog.d(user.toString());

                    // The returned user replaces the stored one before the children are sent, so
                    // child profiles go out only after the guardian save has succeeded.
                    mSyravanDataInstance.setUser(user);
                    List<ChildInputData> childInputDataList = mViewModel.getChildInputDataList();

                    if (childInputDataList != null) {
                        Clog.d("List of Child input data == " + childInputDataList.toString());
                        saveChildProfiles(childInputDataList);
                    } else {
                        // Progress is hidden here only when no child request was started.
                        showProgress(false);
                    }
                }

                @Override
                public void onError(int statusCode, byte[] responseBody, String errorMessage) {
                    Clog.e("In saveGuardianInfo response onError : " + errorMessage);
                    // After a failure no child profiles are sent, and the response body goes to
                    // the base class's handler.
                    handleUnsuccessfulResponseAsyncHTTP(responseBody);

                }
            });
            sendGuardianDetailsToServer(guardianInputData);
        }

        private void sendGuardianDetailsToServer(GuardianInputData guardianInputData) {
            // Every guardian key is sent, including those of hidden or optional fields, using
            // whatever mGuardianInputData holds. If a getter returns null, org.json's put leaves
            // that key out of the body.
            JSONObject guardianDetails = new JSONObject();

            // Setting data for Guardian JSONObject
            try {
                guardianDetails.put(GUARDIAN_FIRST_NAME, guardianInputData.getGuardianFirstName());
                guardianDetails.put(GUARDIAN_LAST_NAME, guardianInputData.getGuardianLastName());
                guardianDetails.put(GUARDIAN_PHONE_NUMBER, guardianInputData.getGuardianPhoneNumber());
                guardianDetails.put(GUARDIAN_ADDRESS1, guardianInputData.getGuardianAddress1());
                guardianDetails.put(GUARDIAN_ADDRESS2, guardianInputData.getGuardianAddress2());
                guardianDetails.put(GUARDIAN_CITY, guardianInputData.getGuardianCity());
                guardianDetails.put(GUARDIAN_STATE, guardianInputData.getGuardianState());
                guardianDetails.put(GUARDIAN_ZIP, guardianInputData.getGuardianZip());
                mApiClient.saveGuardianInfo(FamilyProfileActivity.this,
                        mSyravanDataInstance.getAuthToken(),
                        guardianDetails,
                        mSaveGuardianInfoHandler);
            } catch (Exception e) {
                // Any failure, whether in building the JSON or in starting the request, only turns
                // the spinner off and logs. The user sees no message.
                showProgress(false);
                Clog.e(e, "Failed to send guardian details to server!");
            }
        }

        private void saveChildProfiles(List<ChildInputData> childInputDataList){

            showProgress(true);
            mSaveChildProfilesHandler = new SaveChildProfilesHandler(FamilyProfileActivity.this);
            mSaveChildProfilesHandler.setAsyncHttpHandlerListener(new SaveChildProfilesHandler.SaveChildProfilesHandlerListener() {
                @Override
                public void onSuccess(CreateChildProfilesResponse createChildProfilesResponse) {

                    showProgress(false);
                    List<ChildProfile> childProfilesList = createChildProfilesResponse.getChildProfilesList();
                    String redirect = createChildProfilesResponse.getServerRedirect();
                    // Two analytics events are sent for each created child: one for completion and
                    // one carrying that child's eligibility flag.
                    for (ChildProfile childProfile : childProfilesList) {
                        // Analytics tracking for each created child
                        SyravanAnalytics.trackProfileCreateChildCompleted(mSyravanManager.getMixpanel());
                        SyravanAnalytics.trackProfileCreateChildEligible(mSyravanManager.getMixpanel(),
                                childProfile.getIsEligible());
                    }

                    if (TextUtils.isEmpty(redirect)) {
                        Clog.logException(new Exception("Didn't get a redirect"));
                    }

                    // Now we are going to redirect to the destination
                    // IF there is a provided redirect
                    if (!TextUtils.isEmpty(redirect)) {
                        redirectToDestination(FamilyProfileActivity.this, redirect);
                    } else {
                        // There was no redirect, we are going to manually redirect to
                        // NoEligibleChildrenActivity OR ChildSelectionActivity
                        Clog.e("Manual Routing Detected! No server redirect found");
                        redirectBasedOnEligibility(childProfilesList);
                    }
                }

                @Override
                public void onError(int statusCode, byte[] responseBody, String errorMessage) {
                    // There is no body when the server could not be reached.
                    Clog.e("In saveChildProfile response onError : " + errorMessage + "\n" + "body: " + (responseBody == null ? null : new String(responseBody)));
                    handleUnsuccessfulResponseAsyncHTTP(responseBody);
                }
            });

            sendChildProfilesToServer(childInputDataList);
        }

        private void sendChildProfilesToServer(List<ChildInputData> childInputDataList) {
            // Each list item becomes one array entry in list order, built by ChildInputData.toJSON
            // with the current child field states.
            JSONObject childProfileDetailsCompleteWrapper = new JSONObject();

            // Setting data for each child to JSONObject
            Clog.d("what" + Arrays.toString(childInputDataList.toArray()));
            JSONArray childProfileDetailsListWrapper = new JSONArray();
            for (int i = 0; i < childInputDataList.size(); i++) {
                JSONObject childProfileIndividualDetails = childInputDataList
                        .get(i)
                        .toJSON(mChildProfileDynamicFields);
                childProfileDetailsListWrapper.put(childProfileIndividualDetails);
            }
            // On JSONException the spinner is turned off and nothing is sent or logged.
            try {
                childProfileDetailsCompleteWrapper.put(CHILD_PROFILES_ARRAY_KEY, childProfileDetailsListWrapper);
                Clog.d(childProfileDetailsCompleteWrapper.toString());
                mApiClient.saveChildProfiles(FamilyProfileActivity.this,
                        mSyravanDataInstance.getAuthToken(),
                        childProfileDetailsCompleteWrapper,
                        mSaveChildProfilesHandler);
            } catch (JSONException e) {
                showProgress(false);
            }
        }

        /**
         * Called only when the server sent no redirect. Routing needs valid child fields and
         * either valid guardian fields or add-child mode; if that check fails, nothing happens and
         * the screen stays open.
         */
        private void redirectBasedOnEligibility(List<ChildProfile> childProfiles) {
            boolean areAllOutOfRange = areAllChildrenOutOfRange(childProfiles);
            if (mAreChildFieldsValid && (mAreGuardianFieldsValid || isAddChild))  {
            // Route to the NoEligibleChildrenActivity if every child is out of range,
            // otherwise to the ChildSelectionActivity
                if (areAllOutOfRange) {
                    goToNoEligibleChildrenActivity();
                } else {
                    goToChildSelectionActivity();
                }
            }
        }

        // FAMILY-PROFILE SCREEN ROUTING TO NEXT ACTIVITY DETERMINED BY ELIGIBILITY ==========

        private void goToNoEligibleChildrenActivity() {
            // Both routes start the next screen and then finish this one, which removes it from
            // the back stack.
            Intent intent = new Intent(FamilyProfileActivity.this, NoEligibleChildrenActivity.class);
            startActivity(intent);
            finish();
        }

        private void goToChildSelectionActivity() {
            Intent intent = new Intent(FamilyProfileActivity.this, ChildSelectionActivity.class);
            startActivity(intent);
            finish();
        }

        // Family-profile screen form validation ============

        private boolean validateGuardianFields(GuardianInputData guardianInputData) {
            // Fields marked REQUIRED are checked and copied into the input data; a shown optional
            // phone number is copied as typed. Other fields keep whatever value they had before.
            // The order of the "|| hasErrors" expressions makes every required field run its
            // check, so each one shows its own error.
            boolean hasErrors = false;
            // When the states were never parsed they are null, so none of these branches runs and
            // the method reports the guardian fields as valid.
            if (DynamicFields.State.REQUIRED.equals(mGuardianFirstNameFieldState)) {
                hasErrors = isGuardianFieldInvalid(guardianInputData, GUARDIAN_FIRST_NAME);
            }
            if (DynamicFields.State.REQUIRED.equals(mGuardianLastNameFieldState)) {
                hasErrors = isGuardianFieldInvalid(guardianInputData, GUARDIAN_LAST_NAME) || hasErrors;
            }
            if (DynamicFields.State.REQUIRED.equals(mGuardianPhoneNumberFieldState)) {
                hasErrors = isGuardianFieldInvalid(guardianInputData, GUARDIAN_PHONE_NUMBER) || hasErrors;
            } else if (DynamicFields.State.OPTIONAL.equals(mGuardianPhoneNumberFieldState)) {
                guardianInputData.setGuardianPhoneNumber(String.valueOf(mGuardianPhoneNumberEdt.getText()));
            }
            if (DynamicFields.State.REQUIRED.equals(mGuardianAddressFieldState)) {
                hasErrors = areAddressFieldsInvalid(guardianInputData) || hasErrors;
            }

            return !hasErrors;
        }

        private boolean areAddressFieldsInvalid(GuardianInputData guardianInputData) {
            boolean hasErrors = false;
            hasErrors = isAddressFieldInvalid(guardianInputData, GUARDIAN_ADDRESS1);
            // Set address2 field manually (does not need validation)
            TextInputLayout addressTil = findViewById(R.id.til_guardian_address2);
            TextInputEditText addressEdt = findViewById(R.id.edt_guardian_address2);
            Editable editor = addressEdt.getText();
            if (editor == null) {
                Clog.e(true,"Can't save address line 2 as the Editable doesn't exist yet!");
                hasErrors = true;
            } else {
                String text = editor.toString();
                addressTil.setError(null);
                guardianInputData.setGuardianAddress2(text);
            }

            hasErrors = isAddressFieldInvalid(guardianInputData, GUARDIAN_CITY) || hasErrors;
            hasErrors = isAddressFieldInvalid(guardianInputData, GUARDIAN_STATE) || hasErrors;
            hasErrors = isAddressFieldInvalid(guardianInputData, GUARDIAN_ZIP) || hasErrors;
            return hasErrors;
        }

        /**
         * Maps a JSON key to its layout and text field, copies the text into the input data and
         * flags the field when it is empty. An unknown key returns true, so it counts as invalid.
         */
        private boolean isGuardianFieldInvalid(GuardianInputData guardianInputData, String fieldName) {
            boolean hasErrors = false;
            TextInputLayout nameTil;
            TextInputEditText nameEdt;
            switch (fieldName) {
                case GUARDIAN_FIRST_NAME:
                    nameTil = mGuardianFirstNameTil;
                    nameEdt = mGuardianFirstNameEdt;
                    break;
                case GUARDIAN_LAST_NAME:
                    nameTil = mGuardianLastNameTil;
                    nameEdt = mGuardianLastNameEdt;
                    break;
                case GUARDIAN_PHONE_NUMBER:
                    nameTil = mGuardianPhoneNumberTil;
                    nameEdt = mGuardianPhoneNumberEdt;
                    break;
                default:
                    Clog.e(true, "Tried to check the validity of a guardian field that doesn't exist: " + fieldName);
                    return true;
            }
            Editable editor = nameEdt.getText();
            // A missing Editable counts as invalid, and nothing is copied into the input data.
            if (editor == null) {
                Clog.e(true,"Can't validate guardian " + fieldName + " as the Editable doesn't exist yet!");
                hasErrors = true;
            } else {
                String text = editor.toString();
                // The text is stored before the emptiness check, so an empty field still
                // overwrites the earlier value in the input data.
                switch (fieldName) {
                    case GUARDIAN_FIRST_NAME:
                        guardianInputData.setGuardianFirstName(text);
                        break;
                    case GUARDIAN_LAST_NAME:
                        guardianInputData.setGuardianLastName(text);
                        break;
                    case GUARDIAN_PHONE_NUMBER:
                        guardianInputData.setGuardianPhoneNumber(text);
                        break;
                    default:
                        Clog.e(true, "Tried to set the input data of a guardian field that doesn't exist:" + fieldName);
                        return true;
                }

                // Clearing the error first removes a message left by an earlier press once the
                // field has been filled.
                nameTil.setError(null);
                if (TextUtils.isEmpty(text)) {
                    nameTil.setError(getString(R.string.error_field_required));
                    hasErrors = true;
                }
            }
            return hasErrors;
        }

        private boolean isAddressFieldInvalid(GuardianInputData guardianInputData, String fieldName) {
            boolean hasErrors = false;
            TextInputLayout addressTil;
            TextInputEditText addressEdt;
            switch (fieldName) {
                case GUARDIAN_ADDRESS1:
                    addressTil = findViewById(R.id.til_guardian_address1);
                    addressEdt = findViewById(R.id.edt_guardian_address1);
                    break;
                case GUARDIAN_CITY:
                    addressTil = findViewById(R.id.til_guardian_city);
                    addressEdt = findViewById(R.id.edt_guardian_city);
                    break;
                case GUARDIAN_STATE:
                    addressTil = findViewById(R.id.til_guardian_state);
                    addressEdt = findViewById(R.id.edt_guardian_state);
                    break;
                case GUARDIAN_ZIP:
                    addressTil = findViewById(R.id.til_guardian_zip);
                    addressEdt = findViewById(R.id.edt_guardian_zip);
                    break;
                case GUARDIAN_ADDRESS2:
                    Clog.e(true, "Tried to validate an address field that doesn't need validation:" + fieldName);
                    return true;
                default:
                    Clog.e(true, "Tried to validate an address field that doesn't exist:" + fieldName);
                    return true;

            }
            Editable editor = addressEdt.getText();
            if (editor == null) {
                Clog.e(true,"Can't validate " + fieldName + " as the Editable doesn't exist yet!");
                hasErrors = true;
            } else {
                String text = editor.toString();
                switch (fieldName) {
                    case GUARDIAN_ADDRESS1:
                        guardianInputData.setGuardianAddress1(text);
                        break;
                    case GUARDIAN_CITY:
                        guardianInputData.setGuardianCity(text);
                        break;
                    case GUARDIAN_STATE:
                        guardianInputData.setGuardianState(text);
                        break;
                    case GUARDIAN_ZIP:
                        guardianInputData.setGuardianZip(text);
                        break;
                    default:
                        Clog.e(true, "Tried to set the input data of an address field that doesn't exist:" + fieldName);
                        return true;
                }

                // As with the name fields, a stale error is cleared before the empty check sets a
                // new one.
                addressTil.setError(null);
                if (TextUtils.isEmpty(text)) {
                    addressTil.setError(getString(R.string.error_field_required));
                    hasErrors = true;
                }
            }
            return hasErrors;

        }

        /**
         * In some situations where we are manually routing them (no server redirect),
         * we may not be able to decipher if any of the newly added child profiles are Eligible
         * for the product.
         *
         * Therefore we have to look for any child that is not age out of range, and if all children are...
         * then the entire family OUT of range...
         */

        private boolean areAllChildrenOutOfRange(List<ChildProfile> childProfiles) {
            // Returns false at the first child still in range. For example, with two children
            // where only the second is out of range, the first child ends the loop. An empty list
            // skips the loop and returns true, which routes to NoEligibleChildrenActivity.
            for (ChildProfile child : childProfiles) {
                if (!child.getIsChildAgeOutOfRange()) {
                    return false;
                }
            }

            // if all children are out of range, then, yes... the entire FAMILY IS OUT OF RANGE!
            return true;
        }
    }
}
