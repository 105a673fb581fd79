/*
 * Feeds pushes straight into the app's messaging service and checks the notification it posts,
 * where tapping that notification leads, and token registration. receive() runs the service's
 * message handler and reads back what it posted. tap() fires the notification's content intent,
 * runs the splash it opens and returns the screen the splash routes to. A redirect_url routes to
 * its screen with its query as extras, while Intercom pushes and pushes without a route lead to
 * the home screen.
 */
package com.syravan.androidclient.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.NotificationService;
import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.recommendations.RecommendationsActivity;
import com.syravan.androidclient.timeline.TimelineActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.push.IntercomPushClient;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void dataPushPostsANotificationThatOpensItsRoute() {
        app.signIn("parent@example.com", "password1");

        Notification notification = receive(new RemoteMessage.Builder("syravan")
                .addData("twi_title", "A new step for Sam")
                .addData("twi_body", "See what changed")
                .addData("redirect_url", "/timeline?content_id=5")
                .build());
        // The title and text come from the push's twi_title and twi_body data fields.
        assertEquals("Default", notification.getChannelId());
        assertEquals("A new step for Sam", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("See what changed", notification.extras.getString(Notification.EXTRA_TEXT));

        Intent routed = tap(notification);
        assertEquals(TimelineActivity.class.getName(), routed.getComponent().getClassName());
        // The redirect's content_id query parameter arrives as a string extra, and the screen is
        // flagged as a server redirect.
        assertEquals("5", routed.getStringExtra("content_id"));
        assertTrue(routed.getBooleanExtra("is_server_redirect_flag", false));
    }

    @Test
    public void intercomPushAndPushWithoutRouteOpenHome() {
        app.signIn("parent@example.com", "password1");

        Notification intercom = receive(new RemoteMessage.Builder("syravan")
                .addData("receiver", "intercom_sdk")
                .addData("conversation_id", "77")
                .build());
        // The push data has no title field here, so this title is supplied by the app.
        assertEquals("Message waiting", intercom.extras.getString(Notification.EXTRA_TITLE));
        // The push was also handed to Intercom's push client together with its data.
        assertEquals("77", IntercomPushClient.getLastHandledPush().get("conversation_id"));
        int messengerShown = Intercom.client().getMessengerDisplayCount();
        assertEquals(RecommendationsActivity.class.getName(),
                tap(intercom).getComponent().getClassName());
        // Tapping it opens the messenger once on top of the home screen.
        assertEquals(messengerShown + 1, Intercom.client().getMessengerDisplayCount());

        // Read back by the same id as the previous notification, so receive() returns this newer
        // one.
        Notification plain = receive(new RemoteMessage.Builder("syravan")
                .addData("twi_title", "Hello")
                .addData("twi_body", "Nothing to open")
                .build());
        assertEquals(RecommendationsActivity.class.getName(),
                tap(plain).getComponent().getClassName());
    }

    @Test
    public void newTokenGoesToIntercomAndIsRegisteredForTheSignedInUser() {
        app.signIn("parent@example.com", "password1");

        // The new token must reach Intercom, the session data and the server, registered against
        // the signed-in user.
        Robolectric.buildService(NotificationService.class).create().get().onNewToken("fcm-token-1");

        assertEquals("fcm-token-1", IntercomPushClient.getLastSentToken());
        assertEquals("fcm-token-1", SyravanData.getInstance().getFCMToken());
        // Registration is not finished when onNewToken returns, so the test waits for the request
        // before reading the server's bindings.
        app.waitUntil(() -> app.server.requests().stream()
                .anyMatch(request -> request.path().equals("api/v3/push_notifications")));
        List<JsonObject> bindings = app.server.state().pushBindings();
        // Exactly one binding is expected, of type fcm, for user id 1, the signed-in user.
        assertEquals(1, bindings.size());
        assertEquals("fcm", bindings.get(0).get("binding_type").getAsString());
        assertEquals("fcm-token-1", bindings.get(0).get("address").getAsString());
        assertEquals(1, bindings.get(0).get("user_id").getAsInt());
    }

    /** Delivers the push to the app's messaging service and returns the notification it posts. */
    private static Notification receive(RemoteMessage message) {
        Robolectric.buildService(NotificationService.class).create().get().onMessageReceived(message);
        NotificationManager manager = RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class);
        // The service must have created the Default channel before posting.
        assertTrue(manager.getNotificationChannel("Default") != null);
        // Every notification is read back under id 1.
        return shadowOf(manager).getNotification(1);
    }

    /** Taps the notification: the splash it opens is shown; returns the screen the splash starts. */
    private Intent tap(Notification notification) {
        Application application = RuntimeEnvironment.getApplication();
        // Draining the queue makes the next started activity the one that the tap causes.
        while (shadowOf(application).getNextStartedActivity() != null) {
            // forget the screens started before the tap
        }
        try {
            notification.contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        Intent splash = shadowOf(application).getNextStartedActivity();
        // The notification opens the splash, not the target screen.
        assertEquals(SyravanSplashActivity.class.getName(), splash.getComponent().getClassName());
        // The splash is actually started so that it can route, and the routed screen is then
        // polled from the queue.
        app.start(splash);
        Intent[] routed = new Intent[1];
        app.waitUntil(() -> (routed[0] = shadowOf(application).getNextStartedActivity()) != null);
        return routed[0];
    }
}
