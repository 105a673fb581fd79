package com.syravan.androidclient.core.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.models.Profile;
import com.syravan.androidclient.logger.Clog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.Months;

/**
 * Static helpers for logging, child age and name display, resource lookup, sharing, app version
 * text and profile-based string personalization. Not instantiable.
 */
public final class Util {

    private Util() {
    }

    /**
     * Generic helper function to show log the error messages when a HTTP call fails.
     *
     * @param msg        : Optional message to be added
     * @param statusCode : HTTP status code number
     * @param responseBody
     * @param error : Throwable that caused failure (may be null)
     */
    public static void logFailure(String msg, int statusCode, byte[] responseBody, Throwable error) {
        // A null body is logged as an empty response. The bytes are decoded with the platform
        // default charset.
        String resp = (responseBody == null) ? "" : new String(responseBody);
        if (error != null) {
            Clog.e(msg + " Status code: " + statusCode + " Response: " + resp + " Error: " + error.getMessage());
        } else {
            Clog.e(msg + " Status code: " + statusCode + " Response: " + resp);
        }
    }

    /**
     * Parses the age in months from a given date.
     *
     * @param date Date from which the months will be parsed.
     * Date should be in format "yyyy-mm-dd".
     */
    public static int parseChildAgeToNumberOfMonths(String date) {
        // Expects exactly "year-month-day" in that order, e.g. "2019-03-07" gives 2019, 3, 7. A
        // missing or non-numeric part throws instead of returning a default.
        String reversedDate[] = date.split("-");
        return calculateAge(Integer.parseInt(reversedDate[0]), Integer.parseInt(reversedDate[1]), Integer.parseInt(reversedDate[2]))[0];
    }

    /**
     * Calculates
     *      age in months (element index 0 of the returned value)
     *      age in days (element index 1 of the returned value)
     *
     * of a child from the birth date and the current date.  The calculation takes into account the birth date and the
     * current day of the month.
     *
     * @param child_birth_year : birth year (i.e. for 2012, will be 2012)
     * @param child_birth_month : birth month (1..12)
     * @param child_birth_day : birth day  (1..31)
     * @return a 2-member array, with the first element being the age in months, and the second being the age in days.
     * See detailed description above.
     */
    public static int[] calculateAge(int child_birth_year, int child_birth_month, int child_birth_day)
    {
        int[] month_and_day = new int[2];

        // The Joda library uses the following month numbering convention:  1=January 2=February etc ... 12=December
        // which differs from Java's convention of 0=January 1=February... 11=December
        LocalDate birthdate = new LocalDate(child_birth_year, child_birth_month, child_birth_day);
        // Age is measured against today's date in the device's default time zone, so the result
        // changes from day to day.
        LocalDate now = new LocalDate();

        // Only whole months are counted. A child born on 2020-01-31 is 0 months old on 2020-02-29
        // and 1 month on 2020-03-31.
        Months age_months = Months.monthsBetween(birthdate, now);
        month_and_day[0] = age_months.getMonths();

        Days age_days = Days.daysBetween( birthdate, now );
        month_and_day[1] = age_days.getDays();

        return month_and_day;
    }

    public static String convertChildNameToDisplayName(Context context, String name) {
        if (name == null) {
            return context.getString(R.string.default_child_name);
        }
        // Names that are empty or longer than 25 characters fall back to the default child name,
        // so long names never reach the layout.
        if (TextUtils.isEmpty(name) || name.length() > 25) {
            return context.getString(R.string.default_child_name);
        }
        return name;
    }

    /**
     * Unknown group names keep index 1, the same index as "language-and-communication". A null
     * groupName throws in the switch.
     */
    public static int getGroupImageIndex(String groupName) {
        int imageIndex = 1;
        switch (groupName) {
            case "social-and-emotional":
                imageIndex = 4;
                break;
            case "gross-motor":
                imageIndex = 5;
                break;
            case "fine-motor":
                imageIndex = 7;
                break;
            case "language-and-communication":
                imageIndex = 1;
                break;
            case "cognitive":
                imageIndex = 9;
                break;
        }
        return imageIndex;
    }

    public static int convertDpToPx(Context context, int dp) {
        // The value is truncated toward zero, so 1.5 px becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int convertSpToPx(Context context, float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static Drawable getDrawable(Context context, String imageName) {
        // If the name matches no drawable, the id is 0 and the lookup fails.
        return ResourcesCompat.getDrawable(context.getResources(), getImageResourceId(context, imageName), null);
    }

    public static int getImageResourceId(Context context, String imageName) {
        String packageName = context.getPackageName();
        // Returns 0 when no drawable with this name exists in the app package.
        return context.getResources().getIdentifier(imageName, "drawable", packageName);
    }

    public static int getConvertedImageResourceId(Context context, String category, String name) {
        String imageName = getConvertedImageName(category, name);
        return getImageResourceId(context, imageName);
    }

    private static String getConvertedImageName(String category, String name) {
        // The category and name are joined with no separator. For example, "Fine Motor" +
        // "Skill-1" becomes "fine_motorskill_1", which fits resource naming rules.
        String convertedName = category + name;
        // Change capital letters to lowercase, remove any non-alphanumeric characters and replace them with underscores
        return convertedName.toLowerCase(Locale.ROOT).replaceAll("[^a-zA-Z0-9]", "_");
    }

    public static void shareText(Context context, String messageText) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.group_share_email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, messageText);

        PackageManager pm = context.getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The chooser is built around the mailto intent, so it lists mail apps. The apps picked
        // out below are added as extra entries.
        Intent openInChooser = Intent.createChooser(intent, context.getString(R.string.group_share_chooser_text));

        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
        List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < resInfo.size(); i++) {
            // Extract the label, append it, and repackage it in a LabeledIntent
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            // This only changes the package on shareIntent, after that intent has already been
            // queried. It adds no entry to the chooser.
            if (packageName.contains("android.gm")) {
                shareIntent.setPackage(packageName);
            } else if (packageName.contains("facebook") || packageName.contains("messaging")) {
                Intent intent2 = new Intent();
                intent2.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                intent2.setAction(Intent.ACTION_SEND);
                intent2.setType("text/plain");
                intent2.putExtra(android.content.Intent.EXTRA_TEXT, messageText);
                // Each extra entry targets the exact activity and keeps that app's own label and
                // icon.
                intentList.add(new LabeledIntent(intent2, packageName, ri.loadLabel(pm), ri.icon));
            }
        }

        // Convert intentList to array
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        // If the mailto intent cannot be resolved, the catch below shows a toast instead of
        // crashing.
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        try {
            context.startActivity(openInChooser);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.no_app_found_text), Toast.LENGTH_SHORT).show();
        }
    }

    public static void showServiceUnavailableDialog(final Activity activity) {
        // The dialog cannot be cancelled, so the only way out is OK, which also closes the
        // activity.
        new AlertDialog.Builder(activity, R.style.SyravanDialogTheme)
                .setCancelable(false).setView(R.layout.dialog_under_construction)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        activity.finish();
                    }
                }).show();
    }

    /**
     * Unlike convertChildNameToDisplayName, this keeps empty and long names and replaces only
     * null.
     */
    public static String getChildNameOrDefault(Context context, String name) {
        if (name == null) {
            return context.getString(R.string.default_child_name);
        }
        return name;
    }

    public static boolean isFirstCharNumber(String input) {
        // Checks to see if first character in input string is a number
        return !input.isEmpty() && Character.digit(input.charAt(0), 10) >= 0;
    }

    public static int getAppVersionCode(Context context) {
        // Stays -1 if the package lookup fails.
        int version = -1;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Clog.e(e, "Error getting version code.");
        }
        return version;
    }

    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            PackageInfo pinfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null if the lookup fails, and the caller then shows "App Version null".
            Clog.e("SyravanApp", "Error getting version name.");
        }
        return versionName;
    }

    public static String getAppVersionWithBuildType(Context context) {
        String version = "App Version " + Util.getAppVersionName(context);

        // This label is used for any environment not handled in the switch.
        String type = " (Syravan)";
        ServerUtils.ServerEnvType env = ServerUtils.getServerEnv();


        switch (env) {
            case PRODUCTION:
                // no type!
                type="";
                break;

            case ULTRA:
                type = " (Ultra)";
                break;

            case STAGING:
                String url = ServerUtils.getServerURL();
                url = url.toLowerCase(Locale.ROOT);
                // Each match uses break to leave the switch early. A staging URL matching neither
                // name falls through to default and keeps " (Syravan)".
                if (url.contains("alder")) {
                    type = " (Alder)";
                    break;
                }

                if (url.contains("birch")) {
                    type = " (Birch)";
                    break;
                }
            default:
                break;
        }

        return  version+type;
    }

    /**
     * Returns the first key whose value equals value (null allowed) in the map's iteration order.
     * If several keys share the value, which one wins depends on the map type. Returns null when
     * nothing matches.
     */
    public static <T, E> T getKeyByValue(Map<T, E> map, E value) {
        for (Map.Entry<T, E> entry : map.entrySet()) {
            if (Objects.equals(value, entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Replaces place hoders with values in a profile
     * [child] or [name] will be replaced with the child's first name
     * [child's] or [name's] will be replaced with the child's possessive name
     * [He/She] or [Him/Her] with the respective pronoun depending on the biological sex of the child, 'Her' will be used if the child is not male.
     * [he/she] or [him/her] are lower case versions of [He/She] and [Him/Her]
     * @param profile - The child's profile
     * @param text - The string to replace the placeholders in
     * @return - personalized string with values from the profile instead of place holders
     */
    public static String personalizedChildProfileString(Profile profile, String text) {
        // Empty text, nothing to personalize
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        // No profile, nothing to personalize
        if (profile == null) {
            return text;
        }

        // Replace [child] or [name] with child's name
        String firstName = "your child";
        // getFirstName() and getBiologicalSex() must not be null, or this throws.
        if (!profile.getFirstName().isEmpty()) {
            firstName = profile.getFirstName();
        }

        // Replace [child's] or [Name's] with child's possessive name
        boolean male = profile.getBiologicalSex().equalsIgnoreCase("male");
        String possessiveName = firstName + "'s";
        // Names ending in "s" get only an apostrophe, e.g. "James" becomes "James'". Since
        // firstName is never empty here, substring cannot fail.
        if (firstName.substring(firstName.length()-1).equalsIgnoreCase("s"))
            possessiveName = firstName + "'";

        // Replace [He/She], [he/she], [His/Her], or [his/her] with his or her (capitalized for [He/She] or [His/Her] or not for [he/she] or [his/her]
        String it = "She";
        String itNonCaps = "she";
        String its = "Her";
        String itsNonCaps = "her";
        String itsObj = "her";
        String itsObjCap = "Her";
        String itsRefl = "Herself";
        String itsReflNonCaps = "herself";
        if (male) {
            it = "He";
            itNonCaps = "he";
            its = "His";
            itsNonCaps = "his";
            itsObj = "him";
            itsObjCap = "Him";
            itsRefl = "Himself";
            itsReflNonCaps = "himself";
        }

        // The name patterns ignore case, but pronoun placeholders must match exactly. [child] and
        // [name] are replaced before [child's] and [name's], which have a different bracket text,
        // so neither replacement disturbs the other. The name is used as a regex replacement, so a
        // '$' or '\' in it is treated specially.
        return (text.replaceAll("\\[(?i)child]", firstName)
                .replaceAll("\\[(?i)name]", firstName)
                .replaceAll("\\[(?i)child's]", possessiveName)
                .replaceAll("\\[(?i)name's]", possessiveName)
                .replace("[He/She]", it)
                .replace("[he/she]", itNonCaps)
                .replace("[His/Her]", its)
                .replace("[his/her]", itsNonCaps)
                .replace("[him/her]", itsObj)
                .replace("[Him/Her]", itsObjCap)
                .replace("[Himself/Herself]", itsRefl)
                .replace("[himself/herself]", itsReflNonCaps));
    }

    public static Spanned fromHtml(String html) {
        // FROM_HTML_MODE_LEGACY is the behaviour that was used for versions below android N
        // we are using this flag to give a consistent behaviour
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static Spannable stripUnderlines(CharSequence source) {
        final Spannable spannable = new SpannableString(source);
        final URLSpan[] urlSpans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            int start = spannable.getSpanStart(urlSpan);
            int end = spannable.getSpanEnd(urlSpan);
            spannable.removeSpan(urlSpan);
            // Each link keeps the same range and URL but is drawn through URLSpanNoUnderline. The
            // flags value of 0 falls back to the default span behavior.
            spannable.setSpan(new URLSpanNoUnderline(urlSpan.getURL()), start, end, 0);
        }
        return spannable;
    }

    public static String linkify(String url, String text) {
        // url and text are inserted as-is, so quotes or markup in them change the resulting HTML.
        return "<a href=\"" + url + "\">" + text + "</a>";
    }

    public static String assignAdviceImageName(int adviceTypeId) {
        String imageName;
        switch(adviceTypeId) {
            case 3:
                imageName = "advice_sleep";
                break;
            case 4:
                imageName = "advice_socialization";
                break;
            case 5:
                imageName = "advice_eating";
                break;
            case 6:
                imageName = "advice_potty";
                break;
            case 7:
                imageName = "advice_motor";
                break;
            case 2:
                imageName = "advice_tantrums";
                break;
            case 1:
                imageName = "advice_speech";
                break;
            case 10:
                imageName = "advice_milestones";
                break;
            case 8:
                imageName = "advice_restless_behavior";
                break;
            default:
                // Ids not listed above, including 9, map to the play image.
                imageName = "advice_play";
        }
        return imageName;
    }

    public static String assignGroupImageName(int groupId) {
        String imageName;
        switch (groupId) {
            case 3:
                imageName = "sleep";
                break;
            case 4:
                imageName = "socialization";
                break;
            case 5:
                imageName = "eating";
                break;
            case 6:
                imageName = "potty";
                break;
            case 7:
                imageName = "motor";
                break;
            case 2:
                imageName = "tantrums";
                break;
            case 1:
                imageName = "speech";
                break;
            case 8:
                imageName = "restless_behavior";
                break;
            case 9:
                imageName = "play";
                break;
            default:
                // Unlisted ids, including 10, map to milestones.
                imageName = "milestones";
                break;
        }
        return imageName;
    }
}
