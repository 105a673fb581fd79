/*
 * Shared base for the qualified and not-qualified screens. Subclasses bind the text view fields
 * after setContentView, then call initUI with content fetched from the server. initUI writes the
 * title, the description and an optional footer, then sets up one of three fixed layout buttons
 * for each entry in the content's button list.
 */
package com.syravan.androidclient.questionnaireutils.qualification;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.cognoamodels.contents.qualified.QualifiedModel;
import com.syravan.androidclient.cognoamodels.timeline.SyravanButtonModel;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.ui.buttons.SyravanButton;
import com.syravan.androidclient.core.ui.buttons.SyravanButtonClickListener;
import com.syravan.androidclient.core.ui.buttons.SyravanTertiaryButton;
import com.syravan.androidclient.logger.Clog;

import java.util.List;

/** Base Activity for (not) qualified for study screens */
public class StudyQualificationActivity extends BaseActivity {

    protected TextView mTitleTextView;
    protected TextView mDescTextView;
    /**
     * Optional: this stays null when a subclass's layout has no footer, and initUI checks for
     * that.
     */
    protected TextView mDescFooterTextView;

    protected void initUI(final QualifiedModel qualifiedContent) {
        if (qualifiedContent == null) {
            Clog.e("Unable to initialize view with no content");
            return;
        }

        final String infoFooter = qualifiedContent.getInfoFooter();

        mTitleTextView.setText(qualifiedContent.getInfoTitle());
        mDescTextView.setText(qualifiedContent.getInfoDescription());
        // A null or empty footer hides the view. Otherwise the view is made visible before its
        // text is set.
        if (mDescFooterTextView != null) {
            if (TextUtils.isEmpty(infoFooter)) {
                Clog.d("No footer in the API response");
                mDescFooterTextView.setVisibility(View.GONE);
            } else {
                mDescFooterTextView.setVisibility(View.VISIBLE);
                mDescFooterTextView.setText(infoFooter);
            }
        }

        final List<SyravanButtonModel> infoButtonList = qualifiedContent.getInfoButtonList();
        // With no buttons, the method returns after setting the text and leaves the buttons as the
        // layout defines them.
        if (infoButtonList.isEmpty()) {
            Clog.d("No buttons to display");
            return;
        }

        for (SyravanButtonModel syravanBtn : infoButtonList) {
            String buttonType = syravanBtn.getCtaButtonType();

            SyravanButton button = null;
            // Types match case-insensitively, so "Primary" selects the primary button. An unknown
            // type leaves button null and the entry is skipped. A repeated type configures the
            // same button again with the later entry.
            if (buttonType.equalsIgnoreCase("primary")) {
                button = findViewById(R.id.btn_syravan_primary);
            } else if (buttonType.equalsIgnoreCase("secondary")) {
                button = findViewById(R.id.btn_syravan_secondary);
            } else if (buttonType.equalsIgnoreCase("tertiary")) {
                // The tertiary button must be a SyravanTertiaryButton in the layout, or the cast
                // fails.
                button = findViewById(R.id.btn_contact_us);
                ((SyravanTertiaryButton)button).setButtonPreText(syravanBtn.getCtaButtonPreText());
            }

            if (button != null) {
                button.setVisibility(View.VISIBLE);
                button.setButtonText(syravanBtn.getCtaButtonText());
                // The click listener gets the entry's action and URL. This is the listener that a
                // back press on the not-qualified screen triggers.
                button.setOnClickListener(new SyravanButtonClickListener(this,
                        syravanBtn.getCtaButtonAction(),
                        syravanBtn.getCtaButtonUrl()));
            }
        }
    }
}
