/*
 * Robolectric tests drive the family profile flow through the app's own activities against the
 * server that AppRule runs. Each test signs in, or opens an app link through the splash, then
 * fills the guardian and child pages and taps the primary button. It then checks both the screen
 * the app moves to and the requests and user state recorded by that server. Helpers find a child
 * page by the position the form reports for its child id, answer date pickers and confirmation
 * dialogs, and count or parse requests by exact method and path.
 */
package com.syravan.androidclient.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.android.material.textfield.TextInputLayout;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.R;
import com.syravan.androidclient.contactus.ContactUsActivity;
import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.familyprofile.ChildSelectionActivity;
import com.syravan.androidclient.familyprofile.FamilyProfileActivity;
import com.syravan.androidclient.familyprofile.NoEligibleChildrenActivity;
import com.syravan.androidclient.familyprofile.data.models.ChildInputData;
import com.syravan.androidclient.familyprofile.data.models.ChildProfileViewModel;
import com.syravan.androidclient.familyprofile.fragments.ChildProfileFragment;
import com.syravan.androidclient.questionnaire.QuestionnaireActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.Request;
import backend.User;

/**
 * The family profile form, child selection and the no-eligible-child page, from sign-in
 * on against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyProfileTest {

    /**
     * The query marks the four child fields required and asks for the add-child button; with no
     * user_ fields, the form opened from this link is expected to hide the guardian section.
     */
    private static final String ADD_CHILD_LINK = "app://syravan/user/family_profile?"
            + "profile_first_name=required&profile_last_name=required"
            + "&profile_biological_sex=required&profile_date_of_birth=required"
            + "&show_add_child_button=true&title=Add%20Child";

    @Rule
    public AppRule app = new AppRule();

    /**
     * A new user's sign-in lands on the form with the phone field shown and the address and
     * add-child button hidden, so only one child page exists here.
     */
    @Test
    public void newUserSavesGuardianAndChildAndTheOnlyChildGoesOnToTheQuestionnaire() {
        FamilyProfileActivity form = signInToForm();
        assertEquals(View.VISIBLE,
                AppRule.view(form, R.id.til_guardian_phone_number).getVisibility());
        assertEquals(View.GONE, AppRule.view(form, R.id.ll_guardian_address).getVisibility());
        assertEquals(View.GONE, AppRule.view(form, R.id.tv_btn_add_child).getVisibility());

        ((EditText) AppRule.view(form, R.id.edt_guardian_first_name)).setText("Alex");
        ((EditText) AppRule.view(form, R.id.edt_guardian_last_name)).setText("Doe");
        ((EditText) AppRule.view(form, R.id.edt_guardian_phone_number)).setText("5551234567");
        View child = childPage(form, 0);
        fillChild(child, "Mia", "Doe", R.id.radio_btn_girl, yearsAgo(2));
        child.findViewById(R.id.et_alert_dialog_length_of_pregnancy).performClick();
        // Item 5 of the pregnancy list is expected to read "38 weeks" and to be posted as
        // week_of_pregnancy 38, as the assertions below check.
        shadowOf((AlertDialog) app.dialog()).clickOnItem(5);
        confirm(app.dialog());
        child.findViewById(R.id.et_alert_dialog_relationship_to_child).performClick();
        AlertDialog relationships = (AlertDialog) app.dialog();
        shadowOf(relationships).clickOnItem(2);
        confirm(relationships);
        child.findViewById(R.id.et_alert_dialog_parental_concerns).performClick();
        AlertDialog concerns = (AlertDialog) app.dialog();
        // Two items are ticked before the single confirm. Indices 0 and 2 come back as concern_ids
        // [1,3], so ids run one above list index here.
        shadowOf(concerns).clickOnItem(0);
        shadowOf(concerns).clickOnItem(2);
        confirm(concerns);
        assertTrue(AppRule.texts(child).containsAll(List.of("38 weeks", "Legal guardian",
                "2 concerns selected")));

        AppRule.view(form, R.id.btn_syravan_primary).performClick();
        // The save first starts child selection. With Mia as the only and eligible child, the
        // activity started after it is the questionnaire, so selection never waits for a choice.
        assertEquals(ChildSelectionActivity.class, app.next().getClass());
        Activity next = app.settle(app.next());

        // The ten digits typed above are sent formatted: 5551234567 becomes (555) 123-4567.
        assertEquals("(555) 123-4567", posted("api/v2/user").get("phone").getAsString());
        JsonObject mia = posted("api/v3/profiles").getAsJsonArray("profiles").get(0)
                .getAsJsonObject();
        assertEquals("Female", mia.get("biological_sex").getAsString());
        assertEquals(38, mia.get("week_of_pregnancy").getAsInt());
        assertEquals("Legal guardian", mia.get("user_relationship").getAsString());
        assertEquals("[1,3]", mia.get("concern_ids").toString());
        User user = app.server.state().userByEmail("new@example.com");
        assertEquals("Alex", user.getString("first_name"));
        JsonObject stored = user.profiles().get(0);
        assertTrue(stored.get("eligible").getAsBoolean());
        // Exactly one profiles GET is expected after the save, and the current profile is set to
        // the id the server stored for Mia.
        assertEquals(1, count("GET", "api/v2/profiles/"));
        assertEquals(stored.get("id").getAsInt(), user.currentProfileId().intValue());
        assertEquals(QuestionnaireActivity.class, next.getClass());
        app.waitUntil(() -> AppRule.texts(next.getWindow().getDecorView())
                .contains("How old was Mia when she first walked alone?"));
    }

    @Test
    public void childFormReachesItsViewModelThroughTheDataBinding() {
        FamilyProfileActivity form = signInToForm();
        View page = childPage(form, 0);
        // The view model is taken from the activity, so it is the same instance the fragment's
        // data binding writes to.
        ChildInputData child = ViewModelProviders.of(form).get(ChildProfileViewModel.class)
                .getChildAtPos(0);
        // Before any pick, the field shows the placeholder string and the model holds a null date.
        assertEquals(form.getString(R.string.tv_select_birthdate), AppRule.texts(
                page.findViewById(R.id.et_date_picker_child_birth_date)).get(0));
        assertNull(child.getChildBirthDate());

        ((EditText) page.findViewById(R.id.edt_child_first_name)).setText("Noa");
        ((EditText) page.findViewById(R.id.edt_child_last_name)).setText("Lee");
        ((RadioButton) page.findViewById(R.id.radio_btn_boy)).setChecked(true);
        // Checking the boy button directly and then checking the girl button through the group
        // both reach the model; the later check wins, giving Female.
        assertEquals("Male", child.getChildBiologicalSex());
        ((RadioGroup) page.findViewById(R.id.radio_grp_child_biological_sex))
                .check(R.id.radio_btn_girl);
        Calendar born = yearsAgo(3);
        pickBirthDate(page, born);

        assertEquals("Noa", child.getEdtChildFirstName());
        assertEquals("Lee", child.getEdtChildLastName());
        assertEquals("Female", child.getChildBiologicalSex());
        // The stored date has no zero padding and a one-based month. For a date in March three
        // years ago the expected value ends in "-3-1", because Calendar.MONTH counts from 0.
        assertEquals(born.get(Calendar.YEAR) + "-" + (born.get(Calendar.MONTH) + 1) + "-1",
                child.getChildBirthDate());
    }

    @Test
    public void formRefusesAMissingRequiredFieldAndOffersNoFutureBirthDate() {
        FamilyProfileActivity form = signInToForm();
        ((EditText) AppRule.view(form, R.id.edt_guardian_first_name)).setText("Alex");
        ((EditText) AppRule.view(form, R.id.edt_guardian_last_name)).setText("Doe");
        View child = childPage(form, 0);
        ((EditText) child.findViewById(R.id.edt_child_first_name)).setText("Mia");
        ((RadioGroup) child.findViewById(R.id.radio_grp_child_biological_sex))
                .check(R.id.radio_btn_girl);
        child.findViewById(R.id.et_date_picker_child_birth_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) app.dialog();
        // The picker's upper bound must not be later than now, so no future birth date can be
        // chosen.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        picker.dismiss();
        // The first picker was only dismissed, so the date is picked in a fresh dialog.
        pickBirthDate(child, yearsAgo(2));

        AppRule.view(form, R.id.btn_syravan_primary).performClick();
        AppRule.idle();
        // Only the last name was left empty. It alone gets the required error, while the filled
        // first name has none.
        assertEquals(form.getString(R.string.error_field_required),
                ((TextInputLayout) child.findViewById(R.id.til_child_last_name)).getError());
        assertNull(((TextInputLayout) child.findViewById(R.id.til_child_first_name)).getError());
        assertTrue(AppRule.texts(form.getWindow().getDecorView())
                .contains(form.getString(R.string.error_child_field_incomplete)));
        // A refused form sends neither the guardian nor the profiles request.
        assertEquals(0, count("POST", "api/v2/user") + count("POST", "api/v3/profiles"));
    }

    @Test
    public void addedChildrenAreListedWithTheOutOfRangeOneDisabledAndTheChosenOneIsSaved() {
        // This parent already has a child named Sam on the server, who appears first in the
        // selection list below.
        app.signIn("parent@example.com", "password1");
        FamilyProfileActivity form =
                (FamilyProfileActivity) app.settle(app.start(link(ADD_CHILD_LINK)));
        app.waitUntil(() -> form.findViewById(R.id.edt_child_first_name) != null);
        assertEquals(View.GONE, AppRule.view(form, R.id.layout_guardian_info).getVisibility());
        fillChild(childPage(form, 0), "Leo", "Rivera", R.id.radio_btn_boy, yearsAgo(8));
        AppRule.view(form, R.id.tv_btn_add_child).performClick();
        AppRule.idle();
        fillChild(childPage(form, 1), "Ava", "Rivera", R.id.radio_btn_girl, yearsAgo(3));
        AppRule.view(form, R.id.tv_btn_add_child).performClick();
        AppRule.idle();
        // A third, empty page is added and then deleted, which leaves two children in the view
        // model.
        childPage(form, 2).findViewById(R.id.btn_btn_delete_child).performClick();
        confirm(app.dialog());
        assertEquals(2, ViewModelProviders.of(form).get(ChildProfileViewModel.class)
                .getChildInputDataList().size());

        AppRule.view(form, R.id.btn_syravan_primary).performClick();
        ChildSelectionActivity selection = (ChildSelectionActivity) app.next();
        app.waitUntil(() -> selection.findViewById(R.id.rdg_child_select) != null);
        RadioGroup children = AppRule.view(selection, R.id.rdg_child_select);
        // The out-of-range note is a separate text after Leo's button, so the group holds four
        // views for three children.
        assertEquals(List.of("Sam", "Leo", "Leo is out of range", "Ava"), AppRule.texts(children));
        List<Boolean> enabled = new ArrayList<>();
        // Only RadioButtons are counted, which skips the note and gives one flag per child: Sam,
        // Leo, Ava.
        for (int i = 0; i < children.getChildCount(); i++) {
            if (children.getChildAt(i) instanceof RadioButton) {
                enabled.add(children.getChildAt(i).isEnabled());
            }
        }
        assertEquals(List.of(true, false, true), enabled);

        // Index 3 is Ava because the note sits at index 2.
        RadioButton ava = (RadioButton) children.getChildAt(3);
        ava.setChecked(true);
        AppRule.view(selection, R.id.btn_syravan_primary).performClick();
        Activity next = app.settle(app.next());

        User parent = app.server.state().userByEmail("parent@example.com");
        // Each button's view id is the child's profile id, so the chosen id must match both the
        // server and the app's shared data.
        assertEquals(ava.getId(), parent.currentProfileId().intValue());
        assertEquals(ava.getId(), SyravanData.getInstance().getCurrentProfileId());
        assertEquals(QuestionnaireActivity.class, next.getClass());
        app.waitUntil(() -> AppRule.texts(next.getWindow().getDecorView())
                .contains("How old was Ava when she first walked alone?"));
    }

    @Test
    public void onlyChildOutOfRangeLeadsToTheNotEligiblePageAndItsButtons() {
        FamilyProfileActivity form = signInToForm();
        ((EditText) AppRule.view(form, R.id.edt_guardian_first_name)).setText("Alex");
        ((EditText) AppRule.view(form, R.id.edt_guardian_last_name)).setText("Doe");
        fillChild(childPage(form, 0), "Leo", "Doe", R.id.radio_btn_boy, yearsAgo(8));
        AppRule.view(form, R.id.btn_syravan_primary).performClick();

        Activity page = app.settle(app.next());
        assertEquals(NoEligibleChildrenActivity.class, page.getClass());
        app.waitUntil(() -> AppRule.texts(page.getWindow().getDecorView())
                .contains("We can't assess this child yet"));
        List<String> texts = AppRule.texts(page.getWindow().getDecorView());
        // The list's text is the failure message, so a mismatch shows what the page did show.
        assertTrue(texts.toString(), texts.toString().contains("None of your children is in the"
                + " age range of our assessments, from 18 months to 6 years old."));
        assertTrue(texts.containsAll(List.of("Add another child", "Questions?", "Contact us")));
        // The page offers no "Learn more" entry, and the server stores the child as not eligible.
        assertFalse(texts.contains("Learn more"));
        assertFalse(app.server.state().userByEmail("new@example.com").profiles().get(0)
                .get("eligible").getAsBoolean());

        // Contact us starts its own activity. The page stays, so "Add another child" can still be
        // tapped and opens the form without the guardian section.
        tapText(page.getWindow().getDecorView(), "Contact us");
        assertEquals(ContactUsActivity.class, app.next().getClass());
        tapText(page.getWindow().getDecorView(), "Add another child");
        FamilyProfileActivity addChild = (FamilyProfileActivity) app.settle(app.next());
        assertEquals(View.GONE, AppRule.view(addChild, R.id.layout_guardian_info).getVisibility());
    }

    @Test
    public void failedSavesShowAMessageAndKeepTheForm() throws Exception {
        app.settle(app.signIn("new@example.com", "password1"));
        // The birth date is optional in this link, so the form lets the missing date through to a
        // later check that names the child in a dialog.
        FamilyProfileActivity form = (FamilyProfileActivity) app.settle(app.start(link(
                "app://syravan/user/family_profile?user_first_name=required"
                        + "&profile_first_name=required&profile_date_of_birth=optional")));
        app.waitUntil(() -> form.findViewById(R.id.edt_child_first_name) != null);
        ((EditText) AppRule.view(form, R.id.edt_guardian_first_name)).setText("Alex");
        View child = childPage(form, 0);
        ((EditText) child.findViewById(R.id.edt_child_first_name)).setText("Mia");

        AppRule.view(form, R.id.btn_syravan_primary).performClick();
        assertEquals("Please enter a valid date of birth for Mia.", message(app.dialog()));
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(form.isFinishing());
        // After the refusal no profile has been stored.
        assertTrue(app.server.state().userByEmail("new@example.com").profiles().isEmpty());

        pickBirthDate(child, yearsAgo(2));
        AppRule.view(form, R.id.btn_syravan_primary).performClick();
        // The guardian is saved, then the connection is lost before the child is sent.
        int guardianSaves = count("POST", "api/v2/user");
        // Waits up to 10 seconds for the guardian POST to be recorded. The extra half second lets
        // the child request start before the server stops, so that request is the one that fails.
        long end = System.currentTimeMillis() + 10000;
        while (count("POST", "api/v2/user") == guardianSaves && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(500);
        app.server.stop();
        // The progress shows while the child request runs, until the failure's message follows.
        app.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getClass() != Dialog.class);
        assertEquals(form.getString(R.string.generic_network_error), message(app.dialog()));
        assertFalse(form.isFinishing());
        // No activity was started, so a failed save leaves the user on the form.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    // ---- Helpers

    /** Signs the new user in and waits for the family profile form the app routes to. */
    private FamilyProfileActivity signInToForm() {
        Activity form = app.settle(app.signIn("new@example.com", "password1"));
        assertEquals(FamilyProfileActivity.class, form.getClass());
        app.waitUntil(() -> form.findViewById(R.id.edt_child_first_name) != null);
        return (FamilyProfileActivity) form;
    }

    /** The app link as the splash receives it. */
    private static Intent link(String uri) {
        // Routing the link through the splash makes it reach the form the way a tapped app link
        // would.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                .setClass(RuntimeEnvironment.getApplication(), SyravanSplashActivity.class);
    }

    /** The view of the child page at the position. */
    private View childPage(FamilyProfileActivity form, int position) {
        // A one-element array lets the lambda hand the found view out, since the lambda can't
        // assign a local variable.
        View[] page = new View[1];
        app.waitUntil(() -> {
            for (Fragment fragment : ((FragmentActivity) form).getSupportFragmentManager()
                    .getFragments()) {
                // Fragments without a view are skipped. If several match, the last one in the
                // manager's list is kept, and waiting repeats until a page for the position
                // exists.
                if (fragment instanceof ChildProfileFragment && fragment.getView() != null
                        && form.getChildPosition(fragment.requireArguments()
                        .getLong("child_id")) == position) {
                    page[0] = fragment.getView();
                }
            }
            return page[0] != null;
        });
        return page[0];
    }

    private void fillChild(View page, String first, String last, int sex, Calendar born) {
        ((EditText) page.findViewById(R.id.edt_child_first_name)).setText(first);
        ((EditText) page.findViewById(R.id.edt_child_last_name)).setText(last);
        ((RadioGroup) page.findViewById(R.id.radio_grp_child_biological_sex)).check(sex);
        pickBirthDate(page, born);
    }

    /** Picks the date in the birth date picker and confirms the age it shows. */
    private void pickBirthDate(View page, Calendar born) {
        page.findViewById(R.id.et_date_picker_child_birth_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) app.dialog();
        // updateDate takes the zero-based Calendar month unchanged, so the month passes through
        // without conversion.
        picker.updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH),
                born.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule.idle();
        // Idling first lets the age confirmation open, so it is the latest dialog when confirmed.
        confirm(ShadowDialog.getLatestDialog());
    }

    /** The first of this month, the given number of years ago. */
    private static Calendar yearsAgo(int years) {
        // Moving to the first of the month happens after the year shift, so the day is always 1
        // whatever today's date is.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -years);
        date.set(Calendar.DAY_OF_MONTH, 1);
        return date;
    }

    /**
     * Clicking the positive button and then idling runs the dialog's listener and any work it
     * posts before the test goes on.
     */
    private static void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRule.idle();
    }

    private static String message(Dialog dialog) {
        // Framework dialogs expose their message through the Robolectric shadow. AppCompat dialogs
        // are read from the android.R.id.message view instead.
        return dialog instanceof AlertDialog
                ? shadowOf((AlertDialog) dialog).getMessage().toString()
                : String.valueOf(((androidx.appcompat.app.AlertDialog) dialog)
                        .<android.widget.TextView>findViewById(android.R.id.message).getText());
    }

    private static void tapText(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("No " + text);
        }
        found.performClick();
        AppRule.idle();
    }

    /**
     * Depth-first, parent before children, so the first match in layout order is returned, or null
     * when none matches.
     */
    private static View find(View view, String text) {
        // contentEquals compares characters, so styled CharSequence text still matches a plain
        // string.
        if (view instanceof android.widget.TextView
                && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Path and method must match exactly, so the counts depend on the app's exact request paths.
     */
    private int count(String method, String path) {
        int count = 0;
        for (Request request : app.server.requests()) {
            if (request.method().equals(method) && request.path().equals(path)) {
                count++;
            }
        }
        return count;
    }

    /** The body of the first POST to the path. */
    private JsonObject posted(String path) {
        // Only the first matching POST is parsed, and a missing one fails the test with the path
        // in the message.
        for (Request request : app.server.requests()) {
            if (request.method().equals("POST") && request.path().equals(path)) {
                return JsonParser.parseString(request.body()).getAsJsonObject();
            }
        }
        throw new AssertionError("No POST " + path);
    }
}
