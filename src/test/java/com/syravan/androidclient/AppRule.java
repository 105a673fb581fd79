/*
 * A JUnit rule that resets the app's static state before each test, starts a fresh backend server,
 * points the app at it, and stops the server afterward. Tests drive the app through it. launch or
 * signIn builds the first screen, then next and settle take the intents the app recorded as
 * started and build those screens in turn. waitUntil keeps draining the main looper so callbacks
 * posted from network threads run. Every waiting helper returns with the main looper idled, and
 * the static helpers work without the rule instance.
 */
package com.syravan.androidclient;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.mixpanel.android.mpmetrics.MPConfig;
import com.squareup.picasso.PicassoProvider;
import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.core.s3upload.UploadManager;
import com.syravan.androidclient.core.s3upload.utils.S3Utils;
import com.syravan.androidclient.core.utils.ServerUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app against the backend stand-in and moves through its screens the way Android would:
 * a screen another one started is created, shown and resumed, and the main thread runs what the
 * network threads handed back to it.
 */
public class AppRule extends ExternalResource {

    /**
     * Upper bound for waitUntil, and so for next and dialog too; a screen that never starts fails
     * after about 30 s of 20 ms pauses.
     */
    private static final long TIMEOUT_MS = 30000;

    public BackendServer server;

    @Override
    protected void before() {
        // Each test is a fresh start of the app. The session, the S3 settings, the upload manager
        // and FileProvider's paths live in statics that would outlive the test's application.
        SyravanData.getInstance().resetAllData();
        S3Utils.getInstance().clearS3Credentials();
        try {
            // What sign-out keeps for the device, such as the push token, is gone too.
            for (String kept : new String[] {"mFCMtoken", "mUploadManager", "mUserGuide",
                    "mSaveAssessmentQuestions"}) {
                // A renamed field makes getDeclaredField throw NoSuchFieldException, which the
                // catch turns into an AssertionError, so setup fails loudly instead of carrying
                // state over.
                declaredField(SyravanData.class, kept).set(SyravanData.getInstance(), null);
            }
            // Static fields are read and set with a null target. Each map is emptied in place, so
            // the field keeps the same map object.
            declaredField(UploadManager.class, "sInstance").set(null, null);
            ((Map<?, ?>) declaredField(UploadManager.class, "sRegionTransferUtilityMap").get(null))
                    .clear();
            ((Map<?, ?>) declaredField(FileProvider.class, "sCache").get(null)).clear();
            // The S3 transfer library keeps its database, its transfers by id and its listeners
            // in singletons; ids start again in the new test's database.
            String transfers = "com.amazonaws.mobileconnectors.s3.transferutility.";
            // Looked up by name; a missing class throws ClassNotFoundException, which is also a
            // ReflectiveOperationException, so the same catch reports it.
            Class<?> updater = Class.forName(transfers + "TransferStatusUpdater");
            declaredField(updater, "transferStatusUpdater").set(null, null);
            ((Map<?, ?>) declaredField(updater, "LISTENERS").get(null)).clear();
            declaredField(Class.forName(transfers + "TransferDBUtil"), "transferDBBase").set(null, null);
            declaredField(TransferNetworkLossHandler.class, "transferNetworkLossHandler").set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Android creates the app's content providers at start; Robolectric leaves that to tests.
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.syravan.androidclient.com.squareup.picasso");
        // Mixpanel queues what the app tracks but sends nothing: tests reach no outside network.
        MPConfig.getInstance(RuntimeEnvironment.getApplication()).setOfflineMode(() -> true);
        // The server starts only after the statics are cleared, and the app gets its URL before
        // any screen is built, so the first request reaches this test's server.
        server = BackendServer.start();
        ServerUtils.setServerURL(server.url());
    }

    /**
     * Finds the field on exactly the given class, not on its superclasses, and opens it to
     * reflection so private and static fields can be read and set.
     */
    private static Field declaredField(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Starts the app as the launcher does. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SyravanSplashActivity.class);
        return start(intent);
    }

    /**
     * Starts the app, signs in through the login screen and shows the screen the app goes to.
     */
    public Activity signIn(String email, String password) {
        launch();
        // The first started screen is expected to be login, and next waits for it. After the form
        // is submitted, the second next waits for the screen the app moves to.
        submitLogin(next(), email, password);
        return next();
    }

    /** Types the credentials into the login screen and taps "Log in". */
    public static void submitLogin(Activity login, String email, String password) {
        ((EditText) view(login, R.id.edt_authentication_email)).setText(email);
        ((EditText) view(login, R.id.edt_authentication_password)).setText(password);
        // The click's result comes back asynchronously, so callers follow it with next or dialog.
        view(login, R.id.btn_login).performClick();
    }

    /** Creates, shows and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) {
        try {
            Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start, post-create, resume and visible in order, as Android does
            // when it shows a screen. idle then runs what those callbacks posted to the main
            // looper before the activity is returned.
            T activity = Robolectric.buildActivity(screen, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next screen the app starts and shows it. */
    public Activity next() {
        // A one-element array lets the lambda pass the polled intent out, because captured locals
        // must be effectively final.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each started screen is picked
        // up once and the next call sees the one after it.
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        return start(started[0]);
    }

    /** Follows started screens until the app stops starting new ones. */
    public Activity settle(Activity activity) {
        Intent intent;
        // idle always returns true, so its only job here is to drain the main looper before each
        // poll. The loop ends at the first poll that finds nothing started.
        while (idle() && (intent = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null) {
            activity = start(intent);
            // The pause gives network threads time to post replies that may start another screen;
            // if none is started by then, the loop ends.
            pause(300);
        }
        return activity;
    }

    /** Runs the main thread until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        // The condition is checked only after the looper is idled, so posted callbacks count. A
        // condition that already holds ends the wait without any pause.
        while (idle() && !condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting");
            }
            pause(20);
        }
    }

    /** The dialog shown last, once one is showing. */
    public Dialog dialog() {
        // Waits for a dialog that is showing, not just created. An earlier dialog that is still up
        // satisfies the wait at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Runs every task due on the main looper, then returns true so the call can lead a while
     * condition.
     */
    public static boolean idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        idle();
    }

    /** The texts a user sees in the view tree. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Walks the tree depth-first in child order, so texts come out in tree order; a view that is
     * not visible hides its whole subtree.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // A non-empty text wins over the hint, so an empty input field reports its hint, and a
            // view with neither adds nothing.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add(hint.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static <T extends View> T view(Activity activity, int id) {
        T view = activity.findViewById(id);
        // Fails the test at once when the id is not in the activity's views. Since T is inferred
        // from the assignment, a wrong view type fails at the caller with ClassCastException.
        assertNotNull(view);
        return view;
    }
}
