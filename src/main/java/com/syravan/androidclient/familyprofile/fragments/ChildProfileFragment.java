/*
 * Shows and edits the profile of one child inside the family-profile screen. It reads the child's
 * id, input data and field-visibility states from its arguments or saved state, binds them to a
 * data-binding layout and fills the form. Birth date, length of pregnancy, relationship and
 * concerns are chosen through dialogs rather than typed. Each confirmed choice is written back
 * into the held ChildInputData or, for concerns, into the activity-scoped ChildProfileViewModel.
 * That view model also publishes validation results for all children, which the fragment maps to
 * its own child by position and shows as field errors. FamilyProfileActivity, the host, gives the
 * child's position and carries out deletion.
 */
package com.syravan.androidclient.familyprofile.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.fragments.BaseFragment;
import com.syravan.androidclient.core.base.viewmodels.SyravanViewModelFactory;
import com.syravan.androidclient.core.dynamicfields.ChildProfileDynamicFields;
import com.syravan.androidclient.core.utils.TimeUtils;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.databinding.FragmentChildProfileBinding;
import com.syravan.androidclient.familyprofile.FamilyProfileActivity;
import com.syravan.androidclient.familyprofile.data.models.ChildFragmentDataViewModel;
import com.syravan.androidclient.familyprofile.data.models.ChildInputData;
import com.syravan.androidclient.familyprofile.data.models.ChildProfileViewModel;
import com.syravan.androidclient.logger.Clog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;

import static com.syravan.androidclient.core.dynamicfields.DynamicFields.shouldShowField;

/**
 * Many members here cast the host activity to FamilyProfileActivity without checking, so this
 * fragment expects to be hosted by that activity.
 */
public class ChildProfileFragment extends BaseFragment {

    /*
     ** This fragment is associated with a SINGLE child
     */

    private static final String KEY_CHILD_ID = "child_id";
    /**
     * The same keys are used both for the creation arguments and for the saved instance state, so
     * onCreate and onCreateView read the same three values from either source.
     */
    private static final String KEY_CHILD_INPUT_DATA = "child_input_data";
    private static final String KEY_SHOW_HIDE_FIELDS = "child_show_hide_fields";
    /**
     * Reference week count for a full-term pregnancy; a selected birth week is reported as so many
     * weeks early or late relative to it.
     */
    private static final int ON_TIME_PREGNANCY = 40;

    /**
     * Obtained in onViewCreated, so anything that touches it, such as setDeleteBtnVisibility or
     * the concerns dialog, must not run before that point.
     */
    private ChildProfileViewModel mActivityViewModel;
    @Inject
    protected SyravanViewModelFactory mSyravanViewModelFactory;

    public ChildProfileFragment() {
    }

    /**
     * Working copy of this child's form data; dialog callbacks write into it and validation
     * updates may replace it with the matching entry from the view model's list.
     */
    private ChildInputData mChildInputData;
    private ChildProfileDynamicFields mChildProfileDynamicFields;
    private long mChildId;

    private TextInputLayout mChildFirstNameTil;
    private TextInputEditText mChildFirstNameEdt;
    private TextInputLayout mChildLastNameTil;
    private TextInputEditText mChildLastNameEdt;
    private TextInputLayout mChildBiologicalSexTil;
    private RadioGroup mChildBiologicalSexRadioGrp;
    private TextInputLayout mChildBirthDateTil;
    private EditText mChildBirthDate;
    private EditText mChildConcerns;
    private EditText mRelationshipToChild;
    private EditText mLengthOfPregnancy;
    /**
     * The pending index follows taps inside the relationship dialog; the confirmed index changes
     * only when the positive button is pressed, so a cancel can restore the last accepted choice.
     */
    private int mPendingRelationshipSelectedIndex;
    private int mConfirmedRelationshipSelectedIndex;
    private String[] relationshipArray;

    private SimpleDateFormat mDateFormatter;
    /**
     * Set by the date picker callback and read by the confirmation dialog it opens, so it always
     * holds the most recently picked date.
     */
    private Calendar mSelectedDate;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Parallel arrays loaded from resources: the label at an index goes with the week number at
     * the same index.
     */
    private String[] birthWeekArray;
    private int[] birthWeekIntArray;
    private AlertDialog mSelectBirthWeekDialog;
    /**
     * Written whenever a birth-week entry is tapped.
     */
    private int mSelectedBirthWeekIndex;

    private Button mDeleteChildBtn;

    private TextView mChildInfoLabel;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ChildProfileFragment.
     */
    public static ChildProfileFragment newInstance(
            long childId, ChildInputData data, ChildProfileDynamicFields fields) {

        // Values travel in the arguments bundle so the framework can re-create the fragment with
        // the same child after a configuration change.
        ChildProfileFragment fragment;
        fragment = new ChildProfileFragment();

        Bundle args = new Bundle();
        args.putLong(KEY_CHILD_ID, childId);
        args.putParcelable(KEY_CHILD_INPUT_DATA, data);
        args.putParcelable(KEY_SHOW_HIDE_FIELDS, fields);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Clog.d("Inside onCreate() of child profile fragment");

        // Long human-readable format used both in the confirmation message and in the birth-date
        // field after confirmation.
        mDateFormatter = new SimpleDateFormat("MMMM d, yyyy", Locale.getDefault());

        relationshipArray = getResources().getStringArray(R.array.child_relationship);

        birthWeekArray = getResources().getStringArray(R.array.birth_week_list);
        birthWeekIntArray = getResources().getIntArray(R.array.birth_week_list_numbers);

        // With no arguments the id, data and field states stay unset, and the later steps that
        // read them depend on onCreateView restoring them from saved state.
        Bundle args = getArguments();
        if (args == null) {
            Clog.e("No Fragment arguments, what now?");
        } else {
            mChildId = args.getLong(KEY_CHILD_ID);
            mChildInputData = args.getParcelable(KEY_CHILD_INPUT_DATA);
            mChildProfileDynamicFields = args.getParcelable(KEY_SHOW_HIDE_FIELDS);
            // This log line reads the parcelable right away, so a missing input-data entry fails
            // here rather than later.
            Clog.d("inputData: " + mChildInputData.toString());
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Saved state overrides the arguments read in onCreate, so edits made before a
        // configuration change are kept instead of the values the fragment was first created with.
        if (savedInstanceState != null) {
            mChildId = savedInstanceState.getLong(KEY_CHILD_ID);
            mChildInputData = savedInstanceState.getParcelable(KEY_CHILD_INPUT_DATA);
            mChildProfileDynamicFields = savedInstanceState.getParcelable(KEY_SHOW_HIDE_FIELDS);
            Clog.d("Restoring inputData: " + mChildInputData.hashCode());
            Clog.d("data: " + mChildInputData.toString());
        }

        FragmentChildProfileBinding binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_child_profile, container, false);
        Clog.d("binding: " + binding);

        View view = binding.getRoot();
        // The binding gets its own view model built from the current input data; the later direct
        // setText calls fill the same fields again.
        binding.setViewModel(new ChildFragmentDataViewModel(mChildInputData));

        // Order matters: initDynamicViewsVisibility assigns the name fields and initUI the
        // remaining views, and setChildInputFields and the dialog setups use both sets, so they
        // must run after these two calls.
        initDynamicViewsVisibility(view);
        initUI(view);
        Clog.d("setChildInputFields");
        setChildInputFields(mChildInputData);

        setupBirthDateDialog(mChildBirthDate);
        createBirthWeekDialog(mLengthOfPregnancy);
        setupChildUserRelationshipDialog(mRelationshipToChild);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Clog.d("onViewCreated");
        FragmentActivity activity = getActivity();
        // The view model is scoped to the activity, so every child fragment in the same activity
        // shares one instance and one list of child data.
        mActivityViewModel = ViewModelProviders.of(
                activity,
                mSyravanViewModelFactory).get(ChildProfileViewModel.class);
        Clog.d("ViewModel: " + mActivityViewModel);
        if (activity instanceof FamilyProfileActivity) {
            FamilyProfileActivity familyProfileActivity = (FamilyProfileActivity)activity;
            // Injection runs after mSyravanViewModelFactory is already passed to ViewModelProviders
            // above.
            familyProfileActivity.getActivityComponent().inject(this);
        }
        // Observers and the delete button both need mActivityViewModel, which is only available
        // from this point on.
        setupObservers();
        setConcernsButtonListener(mChildConcerns);
        setDeleteBtnVisibility();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        Clog.d("saving data: " + mChildInputData.toString());
        outState.putLong(KEY_CHILD_ID, mChildId);
        outState.putParcelable(KEY_CHILD_INPUT_DATA, mChildInputData);
        outState.putParcelable(KEY_SHOW_HIDE_FIELDS, mChildProfileDynamicFields);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Pan mode moves the window so the focused field stays visible when the keyboard opens,
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The number of children can change while this fragment is in the background, so the
        // delete button is re-evaluated each time it resumes.
        setDeleteBtnVisibility();
    }

    public void setTitle(int index) {
        // An index below 1 gets the plain title; otherwise the index is formatted into the hint
        // string, e.g. index 2 gives the title with 2 in it.
        if (index < 1) {
            mChildInfoLabel.setText(R.string.family_profile_child_information_title);
        } else {
            mChildInfoLabel.setText(getString(R.string.hint,index));
        }
    }

    private void setupObservers() {
        // Bound to the view lifecycle owner, so the callback stops when the view is destroyed and
        // is not registered twice when the view is re-created.
        mActivityViewModel.getChildValidationLiveData().observe(getViewLifecycleOwner(), this::onChildValidation);
    }

    private void onChildValidation(List<ChildInputData> childAggregateInputData) {
        // The input data is replaced first so the error display below reads the freshly validated
        // flags.
        updateChildInputData(childAggregateInputData);
        updateValidatedFieldsUI();
    }

    private void updateChildInputData(List<ChildInputData> allChildData) {
        // The list holds every child, so this child's entry is found by the position the activity
        // reports for mChildId; a negative position leaves the current data unchanged.
        int childIndex = ((FamilyProfileActivity)getActivity()).getChildPosition(mChildId);
        if (childIndex >= 0) {
            mChildInputData = allChildData.get(childIndex);
        }
    }

    private void setDeleteBtnVisibility() {
        Clog.d("ChildInputData size: " + mActivityViewModel.getChildInputDataList().size());

        // With fewer than two children the button is hidden, so the last child cannot be removed;
        // INVISIBLE keeps its space in the layout so nothing shifts.
        if (mActivityViewModel.getChildInputDataList().size() < 2) {
            mDeleteChildBtn.setVisibility(View.INVISIBLE);
        } else {
            mDeleteChildBtn.setVisibility(View.VISIBLE);
            mDeleteChildBtn.setOnClickListener(v -> confirmDeleteChildDialog());
        }
    }

    // Initialize the visibility of the "dynamic" views
    private void initDynamicViewsVisibility(View view) {
        mChildFirstNameTil = view.findViewById(R.id.til_child_first_name);
        mChildFirstNameEdt = view.findViewById(R.id.edt_child_first_name);
        // Each block only ever sets VISIBLE; a field whose state does not pass shouldShowField
        // keeps the visibility the layout gives it.
        if (shouldShowField(mChildProfileDynamicFields.getChildFirstNameFieldState()))mChildFirstNameTil.setVisibility(View.VISIBLE);

        mChildLastNameTil = view.findViewById(R.id.til_child_last_name);
        mChildLastNameEdt = view.findViewById(R.id.edt_child_last_name);
        if (shouldShowField(mChildProfileDynamicFields.getChildLastNameFieldState())) mChildLastNameTil.setVisibility(View.VISIBLE);

        LinearLayout llChildBiologicalSex = view.findViewById(R.id.ll_child_biological_sex);
        if (shouldShowField(mChildProfileDynamicFields.getChildBiologicalSexFieldState())) llChildBiologicalSex.setVisibility(View.VISIBLE);

        LinearLayout llChildBirthDate = view.findViewById(R.id.ll_child_birth_date);
        if (shouldShowField(mChildProfileDynamicFields.getChildDateOfBirthFieldState())) llChildBirthDate.setVisibility(View.VISIBLE);


        LinearLayout llChildLengthOfPregnancy = view.findViewById(R.id.ll_child_length_of_pregnancy);
        if (shouldShowField(mChildProfileDynamicFields.getChildLengthOfPregnancyFieldState())) llChildLengthOfPregnancy.setVisibility(View.VISIBLE);

        LinearLayout llRelationship = view.findViewById(R.id.ll_child_relationship_to_parent);
        if (shouldShowField(mChildProfileDynamicFields.getChildRelationToParentFieldState())) llRelationship.setVisibility(View.VISIBLE);

        LinearLayout llConcerns = view.findViewById(R.id.ll_child_parental_concerns);
        if (shouldShowField(mChildProfileDynamicFields.getChildParentalConcernsFieldState())) llConcerns.setVisibility(View.VISIBLE);
    }

    // Initialize the views and view containers in this fragment
    private void initUI(View view) {

        mChildInfoLabel = view.findViewById(R.id.tv_child_information_label);
        mChildBiologicalSexTil = view.findViewById(R.id.til_child_biological_sex);
        mChildBiologicalSexRadioGrp = view.findViewById(R.id.radio_grp_child_biological_sex);
        mChildBirthDateTil = view.findViewById(R.id.til_child_birth_date);
        mChildBirthDate = view.findViewById(R.id.et_date_picker_child_birth_date);
        mLengthOfPregnancy =  view.findViewById(R.id.et_alert_dialog_length_of_pregnancy);
        mChildConcerns = view.findViewById(R.id.et_alert_dialog_parental_concerns);
        mRelationshipToChild = view.findViewById(R.id.et_alert_dialog_relationship_to_child);
        mDeleteChildBtn = view.findViewById(R.id.btn_btn_delete_child);
    }

    /**********************************************************************************************/
    /*************** Delete a Child Profile helper methods ****************************************/
    /**********************************************************************************************/

    private void confirmDeleteChildDialog() {
        // Deletion happens only on the positive button, and the activity looks the child's
        // position up again at click time, so the right entry is removed even if positions shifted
        // since the dialog opened.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SyravanDialogTheme);
        builder.setTitle(R.string.confirm_delete_dialog_title)
                .setPositiveButton(R.string.ok, (dialog, id) -> {
                    FamilyProfileActivity activity = (FamilyProfileActivity)getActivity();
                    activity.removeChildAt(activity.getChildPosition(mChildId));
                })
                .setNegativeButton(R.string.confirm_delete_child_dialog_negative_btn, (dialog, id) -> Clog.d("User cancelled deleting child"));
        builder.show();
    }

    /**********************************************************************************************/
    /*************** Text field update methods ****************************************************/
    /**********************************************************************************************/

    public void setChildInputFields(ChildInputData childInputData) {
        // Fills every form field from the given data, using placeholder texts where a value is
        // missing, so it can be called again to refresh the whole form.
        mChildFirstNameEdt.setText(childInputData.getEdtChildFirstName());
        mChildLastNameEdt.setText(childInputData.getEdtChildLastName());

        // Only the exact strings Male and Female select a radio button; any other value, empty or
        // null leaves the group unchecked.
        String sex = childInputData.getChildBiologicalSex();
        if (!TextUtils.isEmpty(sex)) {
            if (sex.equals("Male")) {
                mChildBiologicalSexRadioGrp.check(R.id.radio_btn_boy);
            } else if (sex.equals("Female")) {
                mChildBiologicalSexRadioGrp.check(R.id.radio_btn_girl);
            } else {
                mChildBiologicalSexRadioGrp.clearCheck();
            }
        } else  {
            mChildBiologicalSexRadioGrp.clearCheck();
        }

        String birthDate = childInputData.getChildBirthDate();
        // The placeholder text itself may be stored as the birth date, so it is treated the same
        // as an empty value.
        if (!TextUtils.isEmpty(birthDate)
                && !birthDate.equals(getString(R.string.tv_select_birthdate))) {
            try {
                // The stored date is parsed by TimeUtils and shown as yyyy-MM-dd; if parsing or
                // formatting throws anything, the raw stored string is shown as it is.
                Date d = TimeUtils.convertToServerDate(birthDate);
                SimpleDateFormat serverFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                birthDate = serverFormatter.format(d);
                mChildBirthDate.setText(birthDate);
            } catch (Exception e) {
                // just show the date, for now
                mChildBirthDate.setText(birthDate);
            }
        } else {
            mChildBirthDate.setText(getString(R.string.tv_select_birthdate));
        }

        // The stored week number is turned back into the label from the birth-week list; see
        // getTextFromBirthWeekInt for the mapping.
        mLengthOfPregnancy.setText(getTextFromBirthWeekInt(childInputData.getLengthOfPregnancy()));

        if (TextUtils.isEmpty(childInputData.getUserRelationship())) {
            mRelationshipToChild.setText(getString(R.string.tv_select_relationship));
        } else {
            mRelationshipToChild.setText(childInputData.getUserRelationship());
        }

        // Runs last because it reads the concern ids from mChildInputData rather than from the
        // argument passed in.
        setConcernsButtonText();
    }

    /**********************************************************************************************/
    /*************** Child validation methods *****************************************************/
    /**********************************************************************************************/

    private void clearFieldValidationStatus() {
        // Resets the four validated fields to a no-error state, turning off the error area as well
        // as clearing the message.
        mChildFirstNameTil.setErrorEnabled(false);
        mChildFirstNameTil.setError(null);
        mChildLastNameTil.setErrorEnabled(false);
        mChildLastNameTil.setError(null);
        mChildBiologicalSexTil.setErrorEnabled(false);
        mChildBiologicalSexTil.setError(null);
        mChildBirthDateTil.setErrorEnabled(false);
        mChildBirthDateTil.setError(null);
    }

    /**
     * Each field is reset before its check, so an error set by an earlier validation disappears
     * once the matching flag becomes valid.
     */
    public void updateValidatedFieldsUI() {
        // All four fields share the same required-field message; only the valid flags on
        // mChildInputData decide which ones show it.
        String errorMessage = getString(R.string.error_field_required);

        mChildFirstNameTil.setErrorEnabled(false);
        mChildFirstNameTil.setError(null);
        if (!mChildInputData.firstNameValid) {
            mChildFirstNameTil.setErrorEnabled(true);
            mChildFirstNameTil.setError(errorMessage);
        }

        mChildLastNameTil.setErrorEnabled(false);
        mChildLastNameTil.setError(null);
        if (!mChildInputData.lastNameValid) {
            mChildLastNameTil.setErrorEnabled(true);
            mChildLastNameTil.setError(errorMessage);
        }

        mChildBiologicalSexTil.setErrorEnabled(false);
        mChildBiologicalSexTil.setError(null);
        if (!mChildInputData.biologicalSexValid) {
            mChildBiologicalSexTil.setErrorEnabled(true);
            mChildBiologicalSexTil.setError(errorMessage);
        }

        mChildBirthDateTil.setErrorEnabled(false);
        mChildBirthDateTil.setError(null);
        if (!mChildInputData.birthDateValid) {
            mChildBirthDateTil.setErrorEnabled(true);
            mChildBirthDateTil.setError(errorMessage);
        }
    }

    /**********************************************************************************************/
    /*************** DatePicker Dialog ************************************************************/
    /**********************************************************************************************/

    private void setupBirthDateDialog(EditText editText) {

        // Block typing; the value is set through the dialog
        editText.setKeyListener(null);

        // Captured once when the dialog is set up, so both the starting date and the maximum date
        // refer to that moment.
        Calendar newCalendar = Calendar.getInstance();
        editText.setOnClickListener(view -> {
            // Each click moves the picker back to the captured date, so an earlier pick is not
            // kept as the start position.
            mDatePickerDialog.show();
            mDatePickerDialog.getDatePicker().updateDate(
                    newCalendar.get(Calendar.YEAR),
                    newCalendar.get(Calendar.MONTH),
                    newCalendar.get(Calendar.DAY_OF_MONTH));
        });

        mDatePickerDialog = new DatePickerDialog(
                requireContext(),
                R.style.DatePicker,
                (datePicker, year, monthOfYear, dayOfMonth) -> {

                    mSelectedDate = Calendar.getInstance();
                    mSelectedDate.set(year, monthOfYear, dayOfMonth);
                    // The picker reports months from zero, while the stored string and Joda
                    // LocalDate use months from one; for example month 3 from the picker becomes
                    // 4.
                    int validMonthDisplay = monthOfYear + 1;
                    // No zero padding is added, so day 7 of the fourth month is stored as year-4-7
                    // rather than year-04-07.
                    String tempDob = year + "-" + validMonthDisplay + "-" + dayOfMonth;

                    String finalAgeInMonthsDays = returnDaysSinceBirth(
                                                      year,
                                                      validMonthDisplay,
                                                      dayOfMonth);
                    // The picked date is not saved yet; it only reaches mChildInputData when the
                    // user confirms in this dialog.
                    confirmDobDialog(editText, tempDob, finalAgeInMonthsDays);
                    Clog.d("DOB CID =>" + tempDob);
                },
                newCalendar.get(Calendar.YEAR),
                newCalendar.get(Calendar.MONTH),
                newCalendar.get(Calendar.DAY_OF_MONTH));

        //Disable any date after today
        mDatePickerDialog.getDatePicker().setMaxDate(newCalendar.getTime().getTime());

        // Open the year selector by default
        mDatePickerDialog.getDatePicker().getTouchables().get(0).performClick();
    }

    private void confirmDobDialog(final EditText editText,
                                  final String tempDob,
                                  final String ageInMonthsDaysString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SyravanDialogTheme);
        // The message combines the computed age with the picked date in the long format, both
        // filled into one HTML string resource.
        builder.setMessage(getConfirmDobDialogTitle(requireContext(), ageInMonthsDaysString, mDateFormatter.format(mSelectedDate.getTime())));
        // Not cancelable, so the user must either confirm the date or go back to the picker.
        builder.setCancelable(false);
        builder.setPositiveButton("Confirm",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        editText.setText(mDateFormatter.format(mSelectedDate.getTime()));
                        // Clear the error, if present
                        editText.setError(null);

                        // The stored value is the unpadded year-month-day string built in the
                        // picker callback, while the field shows the long format.
                        mChildInputData.setChildBirthDate(tempDob);
                    }
                }
        );
        builder.setNeutralButton(R.string.confirm_child_dob_edit_dob_neutral_btn, (dialog, which) -> {
            // Opening the year selector again before showing gives the same starting view as the
            // first open.
            mDatePickerDialog.getDatePicker().getTouchables().get(0).performClick();
            mDatePickerDialog.show();
        });
        builder.show();
    }

    private Spanned getConfirmDobDialogTitle(Context context, String ageString, String dobString) {
        return Util.fromHtml(context.getString(R.string.confirm_dob_dialog_title, ageString, dobString));
    }

    /**
     * Expects a month from 1 to 12 and returns the age as whole years and months; for a child who
     * is 1 year, 3 months and some days old it returns 1 year and 3 months old.
     */
    private String returnDaysSinceBirth(int year, int monthOfYear, int dayOfMonth) {
        LocalDate today = new LocalDate();
        LocalDate date = new LocalDate(year, monthOfYear, dayOfMonth);
        // The year-month-day period type keeps years and months separate, so the day remainder is
        // dropped from the text instead of being folded into months or weeks.
        Period time = new Period(date, today, PeriodType.yearMonthDay());

        StringBuilder daysSinceBirth = new StringBuilder();

        daysSinceBirth.append(time.getYears());

        // Only a count of exactly 1 uses the singular, since negative counts cannot come from
        // dates capped at today; 0 gives 0 years and 0 months gives 0 months.
        if (time.getYears() <=1 && time.getYears() !=0 ) {
            daysSinceBirth.append(" year ");
        } else {
            daysSinceBirth.append(" years ");
        }

        daysSinceBirth.append("and ");

        daysSinceBirth.append(time.getMonths());
        
        if (time.getMonths() <=1 && time.getMonths() !=0 ) {
            daysSinceBirth.append(" month ");
        } else {
            daysSinceBirth.append(" months ");
        }

        daysSinceBirth.append("old");

        return daysSinceBirth.toString();
    }

    /**********************************************************************************************/
    /*************** Birth Week dialog ************************************************************/
    /**********************************************************************************************/

    private void createBirthWeekDialog(EditText editText) {
        // Built once and reused, so repeated clicks show the same list dialog; setItems closes it
        // after a tap.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.SyravanDialogTheme);
        builder.setTitle(R.string.child_birth_week_dialog_title)
                .setItems(R.array.birth_week_list, (dialog, which) -> {
                    mSelectedBirthWeekIndex = which;
                    String text = birthWeekArray[which];
                    int numberAsInt = birthWeekIntArray[which];
                    // Negative week numbers mark entries that need no confirmation and are stored
                    // at once; other entries first pass through a confirmation dialog.
                    if (numberAsInt < 0) {
                        setBirthWeekInfo(text, numberAsInt);
                    } else {
                        confirmBirthWeekDialog(text, numberAsInt);
                    }
                });

        mSelectBirthWeekDialog = builder.create();

        // Block typing; the value is set through the dialog
        editText.setKeyListener(null);
        editText.setOnClickListener(view -> mSelectBirthWeekDialog.show());
    }

    private void setBirthWeekInfo(String birthWeekText, int birthWeek) {
        // Only the week number is stored; the label is rebuilt from the resource arrays whenever
        // the form is filled again.
        mChildInputData.setLengthOfPregnancy(birthWeek);
        mLengthOfPregnancy.setText(birthWeekText);
        Clog.d("BirthWeek CID =>" + mChildInputData.getOriginalLengthOfPregnancy());
    }

    private void confirmBirthWeekDialog(String birthWeekText, int birthWeek) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SyravanDialogTheme);
        // The message explains how many weeks early or late the chosen week is, built from
        // ON_TIME_PREGNANCY.
        builder.setMessage(getConfirmBirthWeekDialogTitle(requireContext(),birthWeekText, birthWeek));
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.confirm),
                (dialogInterface, i) -> setBirthWeekInfo(birthWeekText, birthWeek)
        );
        // Edit closes this confirmation and shows the week list again, so nothing is stored until
        // a choice is confirmed.
        builder.setNeutralButton(getString(R.string.edit), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            mSelectBirthWeekDialog.show();
        });
        builder.show();
    }

    private Spanned getConfirmBirthWeekDialogTitle(Context context, String birthWeekText, int birthWeek) {
        // The chosen label is formatted into the start of the message, and any early or late note
        // is appended after it.
        StringBuilder preamble = new StringBuilder(context.getString(R.string.confirm_birth_week_dialog_title, birthWeekText));
        if(birthWeek <0){
            Clog.e(true, "Tried to confirm a birth week of " + birthWeek);
            return null;
        }
        else if (birthWeek < ON_TIME_PREGNANCY) {
            // Counts weeks before the on-time week, e.g. week 37 gives 3 and the plural resource
            // picks the wording for 3 weeks early.
            int weeksEarly = ON_TIME_PREGNANCY - birthWeek;
            preamble.append(" " + "(")
                    .append(getResources().getQuantityString(R.plurals.profile_birth_week_early, weeksEarly, weeksEarly));
        } else if (birthWeek == ON_TIME_PREGNANCY) {
            preamble.append(".");

        } else {
            // Same as above for later births: week 43 gives 3 weeks late.
            int weeksLate = birthWeek - ON_TIME_PREGNANCY;
            preamble.append(" " + "(")
                    .append(getResources().getQuantityString(R.plurals.profile_birth_week_late, weeksLate, weeksLate));
        }

        // The message is built as an HTML string, so markup from the resources is rendered as
        // styled text.
        return Html.fromHtml(preamble.toString());

    }

    /**
     * Maps a stored week number back to its list label: -2 gives the select-week prompt, numbers
     * outside the range of the list give the entry at index 0, and others map to their index in
     * the list.
     */
    private String getTextFromBirthWeekInt(int value) {
        // -2 means no week has been selected yet
        if (value == -2) {
            return getString(R.string.tv_select_week);
        }
        // From index 1 on, the week numbers go down by one per entry
        else if (value < birthWeekIntArray[birthWeekIntArray.length-1]
                || value > birthWeekIntArray[1]) {
            return birthWeekArray[0];
        }
        else {
            // With the numbers falling by one from index 1, a value of N at index 1 maps to index
            // 1 and N minus 2 maps to index 3, which is birthWeekIntArray[1] - value + 1.
            return birthWeekArray[birthWeekIntArray[1] - value + 1];
        }
    }

    /**********************************************************************************************/
    /*************** Relationship to child dialog *************************************************/
    /**********************************************************************************************/

    private void setupChildUserRelationshipDialog(EditText editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SyravanDialogTheme);
        // Defaults to the entry at index 0 when no relationship is stored or the stored text
        // matches no entry, so that entry is shown as checked.
        int selectedItem = 0;
        String relationship = mChildInputData.getUserRelationship();
        if (relationship != null) {
            // The search runs over the same resource array that the dialog shows, so the found
            // index lines up with the list items.
            String[] relationships = getResources().getStringArray(R.array.child_relationship);
            for (int i = 0; i < relationships.length; i++) {
                if (relationship.equals(relationships[i])) {
                    selectedItem = i;
                    break;
                }
            }
        }
        // Start from the item shown as checked
        mPendingRelationshipSelectedIndex = selectedItem;
        mConfirmedRelationshipSelectedIndex = selectedItem;

        builder.setTitle(R.string.child_relationship_dialog_title)
                .setSingleChoiceItems(R.array.child_relationship, selectedItem, (dialog, which) -> mPendingRelationshipSelectedIndex = which)
                .setPositiveButton(R.string.child_relationship_dialog_positive_btn, (dialog, id) -> {
                    // The confirmed choice is written to the field and the input data together, so
                    // the form and the stored value always agree after OK.
                    mConfirmedRelationshipSelectedIndex = mPendingRelationshipSelectedIndex;
                    String userRelationship = relationshipArray[mConfirmedRelationshipSelectedIndex];
                    mRelationshipToChild.setText(userRelationship);
                    mChildInputData.setUserRelationship(userRelationship);
                    Clog.d("Relationship CID =>" + mChildInputData.getUserRelationship());
                })
                .setNegativeButton(R.string.child_relationship_dialog_negative_btn, (dialog, id) -> {
                    // The dialog is reused, so its list keeps the last checked row; cancel
                    // unchecks the pending row and re-checks the confirmed one so the next open
                    // shows the accepted value.
                    AlertDialog currentDialog = (AlertDialog)dialog;
                    ListView testListView = currentDialog.getListView();
                    testListView.setItemChecked(mPendingRelationshipSelectedIndex, false);
                    testListView.setItemChecked(mConfirmedRelationshipSelectedIndex, true);

                });
        AlertDialog checkedItemsDialog = builder.create();
        editText.setKeyListener(null);
        editText.setOnClickListener(view -> checkedItemsDialog.show());
    }

    /**********************************************************************************************/
    /*************** Concerns dialog **************************************************************/
    /**********************************************************************************************/

    private AlertDialog createConcernsDialog() {

        // Built anew on each click so it reflects the current concern selections of this child and
        // the current list of concerns.
        Clog.d("createConcernsDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.SyravanDialogTheme);

        int childIndex = ((FamilyProfileActivity)getActivity()).getChildPosition(mChildId);
        // Selections are looked up by the child's current position in the activity, so they follow
        // this child even after other children are removed.
        final boolean[] mCheckedItems = mActivityViewModel.getSelectedConcerns(childIndex);
        final String[] mConcerns = mActivityViewModel.getConcernsAsStrings();

        // The items are set only when both arrays exist and have the same length; otherwise the
        // error is logged and an empty dialog with just a title-less frame is returned.
        if (mConcerns != null && mCheckedItems != null && mConcerns.length == mCheckedItems.length) {
            builder.setTitle(R.string.concerns_dialog_title);
            // Checkbox toggles update this array in place; the changes only reach the view model
            // when the positive button is pressed.
            builder.setMultiChoiceItems(mConcerns, mCheckedItems, (dialog, which, isChecked) -> mCheckedItems[which] = isChecked);
            builder.setPositiveButton(R.string.dialog_concern_positive_btn, (dialog, whichButton) -> {
                mActivityViewModel.setSelectedConcerns(mCheckedItems, childIndex);
                // The label is refreshed from mChildInputData after saving the new selections to
                // the view model.
                setConcernsButtonText();
            });
            builder.setNegativeButton(R.string.dialog_concern_negative_btn, (dialog, id) -> Clog.d("Cancel Concerns update"));
        } else {
            Clog.e(true, new Exception("There was an issue with the Concerns checklist"),
                    "There was an issue with the Concerns checklist");
        }

        return builder.create();
    }
    
    private void setConcernsButtonListener(EditText button) {
        // Typing is blocked so the field acts as a button that only opens the dialog.
        button.setKeyListener(null);
        button.setOnClickListener(view -> {
            AlertDialog dialog = createConcernsDialog();
            dialog.show();
        });
    }

    // Shows the number of concerns selected
    private void setConcernsButtonText() {
        // A missing input-data object or concern list shows the select prompt; an empty list shows
        // that no concern is chosen.
        if (  mChildInputData != null
           && mChildInputData.getConcernIds() != null) {
            int size = mChildInputData.getConcernIds().size();
            if (size <= 0) {
                mChildConcerns.setText(R.string.child_no_concern_selected);
            } else if (size == 1) {
                mChildConcerns.setText(getString(R.string.child_only_one_concern));
            } else {
                // Two or more concerns use the counted text, e.g. 3 selected concerns are
                // formatted into the string as 3.
                mChildConcerns.setText(getString(R.string.child_concerns_text, size));
            }
        } else {
            mChildConcerns.setText(R.string.tv_select_concerns);
        }
    }
}
