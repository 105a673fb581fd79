/*
 * Shows contact options and FAQs fetched from the backend, falling back to goToIntercom whenever
 * that content can't be used. onCreate reads an optional initial message. getContactUsContent then
 * picks an authenticated or anonymous service from the auth token, records the login state and
 * enqueues the request. Its callback walks the response chain and passes the data to initUI, which
 * builds the contact buttons and the FAQ list. onResume fetches again only when the login state
 * has changed since the last fetch.
 */
package com.syravan.androidclient.contactus;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syravan.androidclient.R;
import com.syravan.androidclient.contactus.adapters.FaqAdapter;
import com.syravan.androidclient.contactus.models.ContactUsContent;
import com.syravan.androidclient.contactus.network.ContactUsContentApiService;
import com.syravan.androidclient.contactus.network.ContactUsContentApiServiceFactory;
import com.syravan.androidclient.core.base.activities.ToolbarActivity;
import com.syravan.androidclient.logger.Clog;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity containing information about how to contact us through a bunch of methods such as
 * chat, email, or phone
 */

public class ContactUsActivity extends ToolbarActivity {

    private TextView mDescriptionTextView;
    /**
     * Message passed to goToIntercom on every fallback; empty when the launching intent has no
     * "initial_message" extra.
     */
    private String mInitialIntercomMessage;
    /**
     * Login state as of the last fetch; onResume compares it with the current token to decide
     * whether to fetch again.
     */
    private boolean isLoggedIn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setupTitleArea();

        Intent intentFromUI = getIntent();
        if ((intentFromUI != null) && intentFromUI.hasExtra("initial_message")) {
            mInitialIntercomMessage = intentFromUI.getStringExtra("initial_message");
        } else {
            mInitialIntercomMessage = "";
        }

        // getContactUsContent sets isLoggedIn before it returns, so the onResume that follows
        // onCreate sees no change and does not request the content a second time.
        getContactUsContent();
    }

    @Override
    protected void onResume() {
        // Any change counts; e.g. signing in while this screen was paused turns false into true
        // and triggers a new request.
        boolean isLoggedInNow = !TextUtils.isEmpty(mSyravanManager.getAuthToken());
        if (isLoggedIn != isLoggedInNow)
            getContactUsContent();
        super.onResume();
    }

    private void setupTitleArea() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            Clog.w("Cannot add back button to toolbar as the ActionBar reference was null!");
        } else {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // This default title stays until initContactUI replaces it with the backend's contact
        // title.
        mToolbar.setTitle(R.string.contact_us);
        mToolbar.setNavigationOnClickListener(view -> finish());

        mDescriptionTextView = findViewById(R.id.tv_contact_us_description);

    }

    private void getContactUsContent() {
        showProgress(true);

        ContactUsContentApiService service;
        // A null or empty token means signed out, so the service without auth is used.
        if (TextUtils.isEmpty(mSyravanManager.getAuthToken())) {
            isLoggedIn = false;
            service = ContactUsContentApiServiceFactory.provideContactUsService(getClientIdForRequest());
        } else {
            isLoggedIn = true;
            service = ContactUsContentApiServiceFactory.provideContactUsServiceWithAuth(mSyravanManager.getAuthToken(), getClientIdForRequest());
        }

        Call<ContactUsContent> call = service.requestContactUsContent();
        call.enqueue(new Callback<ContactUsContent>() {
            @Override
            public void onResponse(Call<ContactUsContent> call, Response<ContactUsContent> response) {
                showProgress(false);
                // A non-2xx response, a null body and a null contents or data level each fall back
                // to Intercom with the initial message, so the user still reaches a contact
                // channel.
                if (response.isSuccessful()) {

                    ContactUsContent contactUsContent = response.body();
                    if (contactUsContent == null) {
                        goToIntercom(mInitialIntercomMessage);
                        return;
                    }

                    ContactUsContent.BaseContent baseContent = contactUsContent.getContents();
                    if (baseContent == null) {
                        goToIntercom(mInitialIntercomMessage);
                        return;
                    }

                    ContactUsContent.BaseContent.DataBean dataBean = baseContent.getContentData();
                    if (dataBean == null) {
                        goToIntercom(mInitialIntercomMessage);
                        return;
                    }

                    initUI(dataBean);
                } else {
                    goToIntercom(mInitialIntercomMessage);
                }

            }

            @Override
            public void onFailure(Call<ContactUsContent> call, Throwable t) {
                // Network or parsing failures take the same fallback as an unusable response.
                showProgress(false);
                goToIntercom(mInitialIntercomMessage);
            }
        });
    }

    /**
     * Takes a datamodel containing information about what the contents of the contact us page
     * should contain, and creates the necessary views in the UI to display the information
     * to the user
     *
     * @param contactUsData the data which needs to be displayed in the UI
     */
    private void initUI(ContactUsContent.BaseContent.DataBean contactUsData) {

        // The contact and FAQ sections are independent; a null one is simply left out of the
        // screen.
        ContactUsContent.BaseContent.DataBean.ContactModel contactUsModel = contactUsData.getContactModel();
        if (contactUsModel != null) {
            initContactUI(contactUsModel);
        }

        ContactUsContent.BaseContent.DataBean.FaqModel faqModel = contactUsData.getFaqModel();
        if (faqModel != null) {
            initFaqUI(faqModel);
        }

    }

    private void initContactUI(ContactUsContent.BaseContent.DataBean.ContactModel contactUsModel) {

        // Update the Title
        mToolbar.setTitle(contactUsModel.getContactTitle());

        // Update the description text
        mDescriptionTextView.setText(contactUsModel.getContactBody());

        FlexboxLayout flexboxLayout = findViewById(R.id.contact_buttons);

        ArrayList<ContactUsContent.BaseContent.DataBean.ContactModel.IconModel> contactIcons = contactUsModel.getContactIcons();
        ContactUsContent.BaseContent.DataBean.ContactModel.IconModel currentIconModel;
        int numIcons = contactIcons.size();
        // One button is inflated per icon and appended to the flexbox in list order, each with its
        // own listener bound to that icon.
        for (int positionIndex = 0; positionIndex < numIcons; positionIndex++) {
            currentIconModel = contactIcons.get(positionIndex);

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View buttonView = inflater.inflate(R.layout.contact_method_item, null, true);
            Button contactMethodButton = buttonView.findViewById(R.id.btn_contact_method);
            // The drawable goes in the top slot, above the button text; the other three slots take
            // 0, meaning no drawable.
            contactMethodButton.setCompoundDrawablesWithIntrinsicBounds(0,
                    getButtonDrawableResIDForType(currentIconModel.getIconType()), 0, 0);
            contactMethodButton.setText(currentIconModel.getIconText());
            contactMethodButton.setOnClickListener(new ContactMethodButtonClickListener(currentIconModel));
            flexboxLayout.addView(buttonView);

        }

    }

    private class ContactMethodButtonClickListener implements View.OnClickListener {

        private final ContactUsContent.BaseContent.DataBean.ContactModel.IconModel iconModel;

        ContactMethodButtonClickListener(ContactUsContent.BaseContent.DataBean.ContactModel.IconModel iconModel) {
            this.iconModel = iconModel;
        }

        @Override
        public void onClick(View v) {
            // Dispatch is by href prefix. "tel:" opens the dialer prefilled with the number, which
            // needs no call permission. "mailto:" loses its seven-character prefix and the rest is
            // passed as the address. Anything else falls back to Intercom.
            String iconHref = iconModel.getIconHref();
            if (iconHref.startsWith("tel:")) {
                Intent dialPhoneIntent = new Intent(Intent.ACTION_DIAL);
                dialPhoneIntent.setData(Uri.parse(iconHref));
                startActivity(dialPhoneIntent);
            } else if (iconHref.startsWith("mailto:")) {
                showEmailChooser(ContactUsActivity.this, iconHref.substring("mailto:".length()));
            } else {
                goToIntercom(mInitialIntercomMessage);
            }
        }
    }

    /**
     * Accepts an icon type and returns an id for the OOTB drawable that the icon type should
     * be represented as in the context of the contact us screen
     *
     * @param iconType the type of the OOTB drawable that the icon is supposed to represent
     * @return the resource ID associated with the OOTB drawable that the icon type should
     * be represented as
     */
    private int getButtonDrawableResIDForType(String iconType) {
        @DrawableRes int res;
        // "phone" and "email" get their own icons; "chat" and any unrecognised type share the chat
        // icon, so an unknown type still gets a button.
        switch (iconType) {
            case "phone":
                res = R.drawable.svg_call_icon_primary_color_24dp;
                break;
            case "email":
                res = R.drawable.svg_email_icon_primary_color_24dp;
                break;
            case "chat":
                // fall through
            default:
                res = R.drawable.svg_chat_icon_primary_color_24dp;
                break;
        }

        return res;
    }

    private void initFaqUI(ContactUsContent.BaseContent.DataBean.FaqModel faqData) {

        TextView title = findViewById(R.id.tv_faq_title);
        // An empty FAQ title leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(faqData.getFaqTitle())) {
            title.setText(faqData.getFaqTitle());
        }

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_faqs);
        // Tells RecyclerView that item changes won't alter its own size, so it can skip relaying
        // out itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        FaqAdapter adapter = new FaqAdapter(faqData.getFaqList());
        recyclerView.setAdapter(adapter);
        // The divider takes the layout manager's vertical orientation, drawing a horizontal line
        // under the FAQ rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, layoutManager.getOrientation()));

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button; returning true marks it as handled.
        onBackPressed();
        return true;
    }

    private void showEmailChooser(Context context, String email) {

        // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps. The address
        // goes in as a one-element EXTRA_EMAIL array and the subject as a string extra.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.contact_us_email_subject));

        PackageManager pm = context.getPackageManager();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");


        Intent openInChooser = Intent.createChooser(emailIntent, context.getString(R.string.contact_us_email_chooser_text));

        List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
        for (ResolveInfo resolveInfo: resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (packageName.contains("android.gm")) {
                sendIntent.setPackage(packageName);
            }
        }

        // When no app can handle the chooser, a short toast takes the place of the crash an
        // ActivityNotFoundException would cause.
        try {
            context.startActivity(openInChooser);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, context.getString(R.string.no_app_found_text), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }
}
