/*
 * Follows ID verification for an account that signing in routes to the ID choice. The user picks a
 * kind of ID, answers the camera permission request, takes a photo on CaptureIDActivity, and
 * reviews and uploads it on UploadIDActivity. Permission answers are applied by granting or
 * denying on the Robolectric application shadow and then calling onRequestPermissionsResult
 * directly. S3StandIn can be set to refuse uploads, and every test that does this resets it in a
 * finally block so later tests find uploads accepted again. Results are checked in the server's
 * user record and in the stored object bytes.
 */
package com.syravan.androidclient.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.R;
import com.syravan.androidclient.recommendations.RecommendationsActivity;
import com.syravan.androidclient.verifyid.VerifyIDActivity;
import com.syravan.androidclient.verifyid.upload.CaptureIDActivity;
import com.syravan.androidclient.verifyid.upload.UploadIDActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import backend.S3StandIn;
import backend.User;

@RunWith(RobolectricTestRunner.class)
public class VerifyIDTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void chosenIdIsPhotographedUploadedAndVerified() throws Exception {
        VerifyIDActivity verify = signInAtTheIdStep();

        // With the permission granted, the choice screen goes straight on to CaptureIDActivity.
        chooseAndAnswerCameraPermission(verify, R.id.radio_btn_utility_bill, true);
        Activity capture = app.next();
        assertEquals(CaptureIDActivity.class, capture.getClass());
        AppRule.view(capture, R.id.camera_capture_button).performClick();
        // The photo was taken with the phone turned: its EXIF data says to turn it by 90 degrees.
        File photo = (File) shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
                .getSerializableExtra(UploadIDActivity.INTENT_EXTRA_PHOTO_CAPTURED);
        // peekNextStartedActivity leaves the upload intent queued, so the EXIF tag is rewritten in
        // the file before app.next() starts UploadIDActivity and reads it.
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION,
                String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();

        Activity upload = app.next();
        assertEquals(UploadIDActivity.class, upload.getClass());
        Bitmap shown = ((BitmapDrawable) ((ImageView) AppRule.view(upload, R.id.iv_captured_img))
                .getDrawable()).getBitmap();
        // A result 480 wide and 640 tall, in portrait, shows that the upload screen applied the
        // 90-degree EXIF rotation to the image it displays.
        assertEquals(480, shown.getWidth());
        assertEquals(640, shown.getHeight());

        // The primary button uploads the photo; settle waits for the screen that comes after a
        // successful upload.
        AppRule.view(upload, R.id.btn_syravan_primary).performClick();
        Activity next = app.settle(app.next());
        assertEquals(RecommendationsActivity.class, next.getClass());

        User user = app.server.state().userByEmail("verify@example.com");
        JsonArray identities = user.get("identities").getAsJsonArray();
        // Exactly one identity is recorded for the single upload.
        assertEquals(1, identities.size());
        JsonObject identity = identities.get(0).getAsJsonObject();
        assertEquals("utility_bill", identity.get("id_kind").getAsString());
        assertEquals("stand-in-identities", identity.get("s3_bucket").getAsString());
        // The object key starts with the user's id and a slash.
        assertTrue(identity.get("s3_key").getAsString().startsWith(user.id() + "/"));
        S3StandIn.S3Object stored = S3StandIn.get().object("stand-in-identities",
                identity.get("s3_key").getAsString());
        // The stored bytes match the file as it is on disk after the EXIF edit, not the rotated
        // bitmap shown on screen.
        assertTrue(Arrays.equals(Files.readAllBytes(photo.toPath()), stored.data));
    }

    @Test
    public void aRefusedCameraPermissionStaysOnTheChoice() {
        VerifyIDActivity verify = signInAtTheIdStep();

        chooseAndAnswerCameraPermission(verify, R.id.radio_btn_drivers_license, false);
        AlertDialog dialog = (AlertDialog) app.dialog();
        assertEquals(verify.getString(R.string.verify_id_not_all_permissions_granted),
                shadowOf(dialog).getMessage().toString());
        // Nothing was started after the denial, so the user stays on the choice screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aRefusedUploadSaysSoAndRetakeGoesBackToTheCamera() {
        VerifyIDActivity verify = signInAtTheIdStep();
        chooseAndAnswerCameraPermission(verify, R.id.radio_btn_other, true);
        Activity capture = app.next();
        AppRule.view(capture, R.id.camera_capture_button).performClick();
        Activity upload = app.next();

        // Refusal is switched on only after the photo is taken, so only the upload step fails.
        S3StandIn.get().setRefusing(true);
        AlertDialog dialog;
        try {
            AppRule.view(upload, R.id.btn_syravan_primary).performClick();
            dialog = (AlertDialog) app.dialog();
        } finally {
            // Runs even when the click or the dialog cast throws, so S3StandIn never stays
            // refusing.
            S3StandIn.get().setRefusing(false);
        }
        assertEquals(upload.getString(R.string.upload_id_upload_failed_message),
                shadowOf(dialog).getMessage().toString());
        // A failed upload records no identity on the server.
        assertNull(app.server.state().userByEmail("verify@example.com").get("identities"));
        dialog.dismiss();

        // The secondary button goes back to the camera to retake the photo.
        AppRule.view(upload, R.id.btn_syravan_secondary).performClick();
        Activity retake = app.next();
        assertEquals(CaptureIDActivity.class, retake.getClass());
        // The retake keeps the kind chosen earlier with radio_btn_other, passed along as an intent
        // extra.
        assertEquals("other", retake.getIntent().getStringExtra(VerifyIDActivity.INTENT_EXTRA_ID_KIND));
    }

    /** Signs in as the user whose account asks for an ID, which the app routes to the choice. */
    private VerifyIDActivity signInAtTheIdStep() {
        // For this account, signing in settles on the ID choice instead of any other screen.
        Activity verify = app.settle(app.signIn("verify@example.com", "password1"));
        assertEquals(VerifyIDActivity.class, verify.getClass());
        return (VerifyIDActivity) verify;
    }

    /**
     * Picks the kind of ID, taps Next and answers the camera permission request as the user
     * would in Android's dialog.
     */
    private void chooseAndAnswerCameraPermission(VerifyIDActivity verify, int kind,
                                                 boolean grant) {
        // kind is the view id of a radio button on the choice screen.
        AppRule.view(verify, kind).performClick();
        AppRule.view(verify, R.id.btn_syravan_primary).performClick();
        // Android's permission dialog is a screen of the system's permission controller.
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS. The first permission it names must be CAMERA.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        assertEquals(Manifest.permission.CAMERA, dialog.getStringArrayExtra(
                PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // The shadow's permission state is set to match the result handed back below, so a check
        // of the permission inside the activity gives the same answer.
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        }
        // The request code is taken from the activity's last permission request, so the activity
        // treats the result as the answer to its own request.
        verify.onRequestPermissionsResult(shadowOf(verify).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED
                        : PackageManager.PERMISSION_DENIED});
        // Idling lets the activity act on the answer, by starting the camera or showing a dialog,
        // before the caller checks.
        AppRule.idle();
    }
}
