/*
 * Shows an information screen when no child is eligible, with its text, picture and buttons
 * supplied by the server. onCreate inflates the layout, binds the views, then requests the content
 * through a Retrofit service built from the stored auth token and client id. The response's data
 * bean drives initChildNotEligibleScreenUI, which sets the title, loads the image by drawable
 * name, personalizes and renders the HTML description, and configures buttons from the server's
 * list. A built-in contact-us button is used when that list is empty or holds an unknown type.
 * getManualRoutingButtonProperties separately builds a fixed add-child button model.
 */
package com.syravan.androidclient.familyprofile;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.syravan.androidclient.R;
import com.syravan.androidclient.cognoamodels.timeline.SyravanButtonModel;
import com.syravan.androidclient.contactus.ToContactUsClickListener;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.base.models.InfoScreenResponseModel;
import com.syravan.androidclient.core.ui.buttons.SyravanButton;
import com.syravan.androidclient.core.ui.buttons.SyravanButtonClickListener;
import com.syravan.androidclient.core.ui.buttons.SyravanPrimaryButton;
import com.syravan.androidclient.core.ui.buttons.SyravanSecondaryButton;
import com.syravan.androidclient.core.ui.buttons.SyravanTertiaryButton;
import com.syravan.androidclient.core.utils.BuildConfigUtils;
import com.syravan.androidclient.core.utils.Util;
import com.syravan.androidclient.familyprofile.network.ContentChildNotEligibleService;
import com.syravan.androidclient.familyprofile.network.ContentChildNotEligibleServiceFactory;
import com.syravan.androidclient.logger.Clog;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoEligibleChildrenActivity extends BaseActivity {
    private TextView titleTv;
    private ImageView mIllustrationIv;
    private TextView descriptionTv;
    private View mContentButtonOverlayLayout;
    private SyravanPrimaryButton mLearnMoreButton;
    private SyravanSecondaryButton mAddChildButton;
    private SyravanTertiaryButton mContactUsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity_all_children_age_out_of_range);
        // Views are bound before the request starts because the response callback writes into
        // them.
        initUI();

        String authToken = mSyravanManager.getAuthToken();
        String clientId = getClientIdForRequest();
        getChildNotEligibleContent(authToken, clientId);
    }

    private void initUI() {
        titleTv = findViewById(R.id.tv_title_no_eligible_children);
        mIllustrationIv = findViewById(R.id.iv_no_eligible_children);
        descriptionTv = findViewById(R.id.tv_description_no_eligible_children);
        mContentButtonOverlayLayout = findViewById(R.id.cta_learn_more);
        mLearnMoreButton = findViewById(R.id.btn_syravan_primary);
        mAddChildButton = findViewById(R.id.csb_add_another_child);
        mContactUsButton = findViewById(R.id.ctb_contact_us);
    }

    private void initChildNotEligibleScreenUI(InfoScreenResponseModel.BaseContent.DataBean dataBean) {
        // A null data bean leaves the layout as inflated, with no text, image or buttons filled
        // in.
        if (dataBean != null) {
            titleTv.setText(dataBean.getInfoTitle());
            setImageDrawable(dataBean.getInfoImage());
            // The description is personalized for the current user profile first, and that
            // personalized string is what gets parsed as HTML.
            String html = Util.personalizedChildProfileString
                    (mSyravanManager.getUser().getCurrentUserProfile(), dataBean.getInfoDescription());
            descriptionTv.setText(Util.fromHtml(html));

            List<InfoScreenResponseModel.BaseContent.DataBean.ButtonsBean> buttonsBeanList =
                    dataBean.getInfoButtonsList();
            if (buttonsBeanList.isEmpty()) {
                // With no server buttons, both the learn-more overlay and the add-child button are
                // hidden and only the built-in contact-us button remains.
                mContentButtonOverlayLayout.setVisibility(View.GONE);
                mAddChildButton.setVisibility(View.GONE);
                setManualContactUsButtonProperties();
            } else {
                for (InfoScreenResponseModel.BaseContent.DataBean.ButtonsBean buttonsBean : buttonsBeanList) {
                    // Primary and secondary each hide the other's view, so the later one in the
                    // list wins: for [secondary, primary] the add-child button ends hidden and the
                    // overlay shown; for [primary, secondary] the overlay ends hidden and
                    // add-child shown.
                    switch (buttonsBean.getButtonType()) {
                        case "primary":
                            setVisibleSyravanButtonProperties(mLearnMoreButton, buttonsBean);
                            mContentButtonOverlayLayout.setVisibility(View.VISIBLE);
                            mAddChildButton.setVisibility(View.GONE);
                            break;
                        case "secondary":
                            setVisibleSyravanButtonProperties(mAddChildButton, buttonsBean);
                            mContentButtonOverlayLayout.setVisibility(View.GONE);
                            break;
                        case "tertiary":
                            // A tertiary entry reuses the contact-us button but with the server's
                            // pre-text, text, action and link.
                            mContactUsButton.setButtonPreText(buttonsBean.getButtonPretext());
                            mContactUsButton.setButtonText(buttonsBean.getButtonText());
                            mContactUsButton.setOnClickListener(new ToContactUsClickListener(this,
                                                                                             buttonsBean.getButtonAction(),
                                                                                             buttonsBean.getButtonUrl()));
                            break;
                        default:
                            // An unknown type resets the contact-us button to the built-in text
                            // and listener, overriding any tertiary entry listed before it.
                            Clog.e("Unknown button type detected");
                            setManualContactUsButtonProperties();
                    }
                }
            }
        }
    }

    public void getChildNotEligibleContent(@NonNull String authToken, @NonNull String clientId) {
        showProgress(true);
        ContentChildNotEligibleService childNotEligibleService = ContentChildNotEligibleServiceFactory
                .provideChildNotEligibleContentService(authToken, clientId);
        Call<InfoScreenResponseModel> call = childNotEligibleService.requestChildNotEligibleInfo();
        call.enqueue(new Callback<InfoScreenResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<InfoScreenResponseModel> call,
                                   @NonNull Response<InfoScreenResponseModel> response) {
                // Progress is hidden before the outcome is checked, so both the success and error
                // paths start with it off.
                showProgress(false);
                if (response.isSuccessful()) {
                    InfoScreenResponseModel body = response.body();
                    InfoScreenResponseModel.BaseContent.DataBean dataBean = body.getContents().getContentData();
                    initChildNotEligibleScreenUI(dataBean);
                } else {
                    // Responses outside the 2xx range go to the base activity's handler; onFailure
                    // covers calls that got no response at all.
                    handleUnsuccessfulResponseRetrofit(response);
                }
            }

            @Override
            public void onFailure(@NonNull Call<InfoScreenResponseModel> call,
                                  @NonNull Throwable t) {
                showProgress(false);
                Clog.e("Failed to get content for Child not Eligible screen");
                handleError(NoEligibleChildrenActivity.this, -10, getString(R.string.generic_error));
            }
        });
    }


    private void setVisibleSyravanButtonProperties(SyravanButton syravanButton, InfoScreenResponseModel.BaseContent.DataBean.ButtonsBean buttonsBean) {
        syravanButton.setVisibility(View.VISIBLE);
        syravanButton.setButtonText(buttonsBean.getButtonText());
        // Clicks run the server's action and link through SyravanButtonClickListener.
        syravanButton.setOnClickListener(createSyravanButtonClickListener(buttonsBean));
    }

    private SyravanButtonClickListener createSyravanButtonClickListener(InfoScreenResponseModel.BaseContent.DataBean.ButtonsBean buttonsBean) {
        return new SyravanButtonClickListener(this,
                                             buttonsBean.getButtonAction(),
                                             buttonsBean.getButtonUrl());
    }

    private void setImageDrawable(String imagePath) {
        try {
            // getIdentifier returns 0 when no drawable has this name, and getDrawable then throws
            // Resources.NotFoundException, which lands in the catch and picks a fallback image.
            int imageResId = getResources().getIdentifier(imagePath,
                                                          "drawable",
                                                          getPackageName());
            Drawable drawable = ContextCompat.getDrawable(this, imageResId);
            mIllustrationIv.setImageDrawable(drawable);
        } catch (Exception e) {
            Clog.e("Image name not found");
            // The fallback depends on the build: research builds show one drawable, all other
            // builds another.
            if (BuildConfigUtils.isResearch()) {
                mIllustrationIv.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                                                                             R.drawable.child_playing_with_balls,
                                                                             null));
            } else {
                mIllustrationIv.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                                                                             R.drawable.balloons,
                                                                             null));
            }
        }


    }

    private void setManualContactUsButtonProperties() {
        mContactUsButton.setButtonPreText(getString(R.string.need_help));
        mContactUsButton.setButtonText(getString(R.string.contact_us));
        mContactUsButton.setOnClickListener(new ToContactUsClickListener(
                this));
    }

    public SyravanButtonModel getManualRoutingButtonProperties() {
        // The deep link asks the add-child form for first name, last name, biological sex and date
        // of birth as required and the rest as optional; %20 is an encoded space, so the title
        // reads "Add Child".
        String SyravanLink = "app://syravan/user/family_profile?profile_first_name=required&profile_last_name=required" +
                "&profile_biological_sex=required&profile_date_of_birth=required&profile_week_of_pregnancy=optional" +
                "&profile_user_relationship=optional&profile_concern_ids=optional&show_add_child_button=true" +
                "&title=Add%20Child";
        // Pairs the "secondary" type and "redirect" action with the link above and the
        // add-another-child label.
        return new SyravanButtonModel("secondary",
                                     null,
                                     getString(R.string.fp_add_another_child_text),
                                     null,
                                     "redirect",
                                     SyravanLink);
    }
}
