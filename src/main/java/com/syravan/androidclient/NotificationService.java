/*
 * Receives Firebase Cloud Messaging pushes and tokens and turns each push into a local
 * notification. onCreate injects syravanManager only when the application is a SyravanApplication,
 * and onNewToken depends on that to store and register a new token. onMessageReceived treats
 * Intercom pushes and all other pushes differently: Intercom ones are passed to the Intercom SDK
 * and shown with fixed text, while the others take their title, body and redirect from the data
 * payload. Both paths end in showNotification, which posts on the channel that
 * createNotificationChannel sets up and opens SyravanSplashActivity with the redirect as intent
 * data.
 */
package com.syravan.androidclient;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.syravan.androidclient.core.SyravanSplashActivity;
import com.syravan.androidclient.core.base.SyravanManager;
import com.syravan.androidclient.logger.Clog;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.Map;

import javax.inject.Inject;

public class NotificationService extends FirebaseMessagingService {

    /**
     * Filled by injectDependencies() in onCreate, and only when the application is a
     * SyravanApplication. Otherwise it stays null.
     */
    @Inject
    SyravanManager syravanManager;

    /**
     * Set only in onCreate; onNewToken treats null here as the sign that injection did not happen.
     */
    SyravanApplication syravanApplication;

    /**
     * Used both by the channel made in createNotificationChannel and by every notification in
     * showNotification; on Android 8.0 and later a notification posted to a channel that was never
     * created is not shown.
     */
    private static final String CHANNEL_ID = "Default";

    private final IntercomPushClient intercomPushClient = new IntercomPushClient();

    @Override
    public void onCreate() {
        // Get a reference to the SyravanApplication class
        if(getApplication() instanceof SyravanApplication) {
            syravanApplication = (SyravanApplication) getApplication();
            injectDependencies();   // injecting SyravanManager to have non-null SyravanManager object
        }
        super.onCreate();
    }

    private void injectDependencies() {
        syravanApplication.getSyravanApplicationComponent().inject(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Clog.d("onMessageReceived");

        Map<String, String> data = remoteMessage.getData();
        data.keySet();
        data.values();

        if (intercomPushClient.isIntercomPush(data)){
            intercomPushClient.handlePush(getApplication(), data);
            String redirectUrl = "?intercom=true";
            String title = "Message waiting";
            String body = "You have a reply from Syravan";

            showNotification(getApplicationContext(), title, body, redirectUrl);
        }
        else {
            // Keys missing from the payload come back as null; the notification is still posted
            // without that text, and a null redirect is handled in showNotification.
            String redirectUrl = data.get("redirect_url");
            String title = data.get("twi_title");
            String messageId = data.get("twi_message_id");
            String body = data.get("twi_body");

            showNotification(getApplicationContext(), title, body, redirectUrl);
        }
    }

    /**
     * The token goes to Intercom first, even when syravanApplication is null and the method returns
     * early.
     */
    @Override
    public void onNewToken(String fcmToken) {
        Clog.d("Refreshed FCM token: " + fcmToken);

        intercomPushClient.sendTokenToIntercom(getApplication(), fcmToken);

        // A null syravanApplication means onCreate skipped injection. syravanManager would then be
        // null too, so the method has to stop here.
        if (syravanApplication == null){
            Clog.e(true, "SyravanApplication instance is null");
            return;
        }

        // Store the FCM token
        if(syravanManager.setFCMToken(fcmToken)) {
            // Register the FCM token with the Syravan server
            syravanApplication.registerFCMToken(getApplicationContext());
        }
    }

    /**
     * Static, so it can run with any Context before a push arrives. Below API 26 channels don't
     * exist and nothing happens; on newer versions, creating a channel with an ID that already
     * exists does not add a second one. Exceptions from the system service are logged and
     * swallowed.
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    NotificationService.CHANNEL_ID,
                    "Syravan",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.setDescription("Used for all Syravan push notifications");
            try {
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            } catch (Exception e) {
                Clog.d("Exception", e);
            }
        }
    }

    private void showNotification(Context context, String title, String body, String redirectUrl) {
        Intent intent = new Intent(context, SyravanSplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (redirectUrl == null)
            redirectUrl = "";
        if (!redirectUrl.contains("://"))
            redirectUrl = "app://syravan" + redirectUrl;
        intent.setData(Uri.parse(redirectUrl));
        intent.putExtra("is_server_redirect_flag", true);

        // Every push uses request code 0; FLAG_UPDATE_CURRENT lets a matching pending intent take
        // the new extras, and FLAG_IMMUTABLE is required from Android 12 on.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Clog.d("FCM message, show notification.\ntitle: " + title +
                "\nbody: " + body +
                "\nredirectUrl: " + redirectUrl);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_push_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                // Set the intent that will fire when the user taps the notification
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);   // Automatically remove the notification when the user taps it

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The ID is always 1, so a new push replaces the notification still showing rather than
        // adding another.
        notificationManager.notify(1, builder.build());
    }

}
