package com.syravan.androidclient.contactus;

import android.view.View;

import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.ui.buttons.SyravanButtonClickListener;

/**
 * A button listener that always opens Contact Us, whatever type and objectPath it was built with.
 */
public class ToContactUsClickListener extends SyravanButtonClickListener {

    public ToContactUsClickListener(BaseActivity baseActivity) {
        // These are the redirect type and path the parent model gets by default. onClick ignores
        // them and navigates directly.
        super(baseActivity, "redirect", "app://syravan/user/contact_us");
    }

    /**
     * Constructor for a SyravanButtonClickListener that sets the appropriate model
     *
     * @param baseActivity the activity used to process the button click
     * @param type         specifies the type of the action that the button should launch
     * @param objectPath   the objectPath to the object that the button should use depending on the type and action
     */
    public ToContactUsClickListener(BaseActivity baseActivity, String type, String objectPath) {
        super(baseActivity, type, objectPath);
    }

    @Override
    public void onClick(View v) {
        mActivity.goToContactUs();
    }
}
