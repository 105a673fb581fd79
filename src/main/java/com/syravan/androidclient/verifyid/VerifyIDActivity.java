package com.syravan.androidclient.verifyid;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.activities.ToolbarActivity;
import com.syravan.androidclient.core.ui.buttons.SyravanPrimaryButton;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.verifyid.upload.CaptureIDActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

/**
 * Activity used for ID verification. User selects what type of ID they want to upload.
 */
public class VerifyIDActivity extends ToolbarActivity {

    public static final String INTENT_EXTRA_ID_KIND = "id_kind";


    public static final String ID_KIND_DRIVERS_LICENSE = "drivers_license";
    public static final String ID_KIND_UTILITY_BILL = "utility_bill";
    public static final String ID_KIND_OTHER = "other";

    /**
     * Static, so it outlives the activity and is shared by every instance; it is cleared and
     * refilled in each onCreate.
     */
    private static HashMap<String, String> mKindsMap = new HashMap<>();

    private RadioGroup mRadioGroup;
    private RadioButton mSelectedOption = null;
    private TextInputLayout mRadioTil;

    private SyravanPrimaryButton mNextButton;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_id);
        mToolbar.setTitle(R.string.verify_id_title);

        // Keys are localized labels, so the map is rebuilt here to follow the current locale;
        // stale labels from an earlier language would otherwise stay.
        mKindsMap.clear();
        // Maps the visible radio button text to a stable kind code sent to the capture screen; a
        // button whose label matches none of these keys yields a null kind.
        mKindsMap.put(getString(R.string.verify_id_type_drivers_license), ID_KIND_DRIVERS_LICENSE);
        mKindsMap.put(getString(R.string.verify_id_type_utility_bill), ID_KIND_UTILITY_BILL);
        mKindsMap.put(getString(R.string.verify_id_type_other), ID_KIND_OTHER);

        TextView tvWhyNeeded = findViewById(R.id.tv_why_needed);
        tvWhyNeeded.setText(Util.fromHtml(getString(R.string.verify_id_why_needed)));
        TextView tvAcceptableForms = findViewById(R.id.tv_acceptable_forms);
        tvAcceptableForms.setText(Util.fromHtml(getString(R.string.verify_id_acceptable_forms)));
        mRadioGroup = findViewById(R.id.radio_grp_types_of_id);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking clears the previous button, so this always holds the one selected
                // button, never a list.
                mSelectedOption = findViewById(checkedId);
            }
        });
        mRadioTil = findViewById(R.id.til_types_of_id);

        mNextButton = (SyravanPrimaryButton) findViewById(R.id.btn_syravan_primary);
        mNextButton.setVisibility(View.VISIBLE);
        mNextButton.setButtonText(getString(R.string.next));
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateSelectionAndContinue();
            }
        });
    }

    /**
     * Checks if a selection has been made, otherwise sets error. If option has been selected, checks if permissions
     * are enabled or not. If so, goes to CaptureIDActivity
     */
    private void validateSelectionAndContinue() {
        // Stays null until the user taps an option, because nothing is preselected here.
        if (mSelectedOption == null) {
            // Change color in all radio buttons to red and set error
            setRadioButtonsColor(getColor(R.color.message_red));
            mRadioTil.setError(getString(R.string.error_field_required));
        }
        else {
            // Check for permissions
            if (checkForCameraPermission()) {
                goToCaptureIDActivity();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();

        // Set the colors of this element to black by default and remove error messages
        setRadioButtonsColor(Color.BLACK);
        // Runs on every return to the screen, so an error shown before leaving is cleared even if
        // the selection is still empty.
        mRadioTil.setError(null);
    }

    /**
     * {@inheritDoc}
     * Skipping is disabled for ID verification
     */
    @Override
    public void onBackPressed() {
        // Does not call super, so the back button never leaves this screen; the user only sees a
        // message.
        showSnackbar(findViewById(R.id.ll_verify_id), getString(R.string.verifyid_complete_action));
    }

    /**
     * Changes the tint color of all radiobuttons in the "enabled" state; the disabled state stays black.
     * @param color The color to set on the enabled state of the radio buttons.
     */
    private void setRadioButtonsColor(int color) {
        // Only RadioButton children are tinted; any other views in the group are skipped.
        for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
            View view = mRadioGroup.getChildAt(i);
            if (view instanceof RadioButton) {
                ((RadioButton) view)
                        .setButtonTintList(new ColorStateList(
                                new int[][]{
                                        new int[]{-android.R.attr.state_enabled},
                                        new int[]{android.R.attr.state_enabled}
                                },
                                new int[]{
                                        Color.BLACK, // disabled state
                                        color // enabled state
                                }
                        ));
            }
        }
    }

    /**
     * Permission handler for this activity. Handles any permissions requested throughout the activity.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        switch(permsRequestCode){
            case CAMERA_PERMISSION_REQUEST_CODE:
                // Reads the current permission state rather than grantResults, so an empty result
                // array does not affect the outcome.
                boolean cameraAccepted = isPermissionGranted(Manifest.permission.CAMERA);

                if(cameraAccepted) {
                    // action dependent on permissions
                    goToCaptureIDActivity();
                } else {
                    showPermissionDontAskAgainRedirectDialog(getString(R.string.verify_id_not_all_permissions_granted));
                }
                break;
        }
    }

    /**
     * Helper method that starts CaptureIDActivity with the correct ID kind
     */
    private void goToCaptureIDActivity() {
        Intent intent = new Intent(this, CaptureIDActivity.class);
        // Looks the kind up by the button's displayed text, so button labels must equal the
        // strings used as map keys.
        intent.putExtra(INTENT_EXTRA_ID_KIND, mKindsMap.get(mSelectedOption.getText().toString()));
        startActivity(intent);
    }

}
