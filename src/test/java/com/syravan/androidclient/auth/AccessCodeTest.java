/*
 * Drives the access code screen end to end through the app's own screens and the test server held
 * by the AppRule. Each test launches the app, follows login's no-account button to the access code
 * screen and submits a code, either typed into the field or fed to the QR scanner. A successful
 * check leads on through the splash to account creation, so followRedirect has to be called
 * exactly when two screens have been started: the splash and the screen it opens. The scanner test
 * grants the camera permission before the screen opens and hands detections straight to the
 * scanner's private barcode processor.
 */
package com.syravan.androidclient.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.material.textfield.TextInputLayout;
import com.syravan.androidclient.AppRule;
import com.syravan.androidclient.R;
import com.syravan.androidclient.authentication.accesscode.AccessCodeActivity;
import com.syravan.androidclient.authentication.accesscode.scanner.QrCodeScannerActivity;
import com.syravan.androidclient.authentication.createaccount.CreateAccountActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

/**
 * The access code screen, reached from login's "no account" button: a typed or scanned code is
 * checked by the server, whose reply leads on to account creation.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessCodeTest {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void validCodeLeadsToAccountCreationWithTheCode() {
        Activity accessCode = openAccessCode();

        submit(accessCode, "WELCOME1");

        // A valid code starts two screens, the splash that receives the server's redirect and the
        // screen it routes to, so both are taken here and account creation is left as the current
        // screen.
        Activity create = followRedirect();
        assertEquals(CreateAccountActivity.class, create.getClass());

        // The code and nonce the reply carried let the account be made under the code.
        ((EditText) AppRule.view(create, R.id.edt_authentication_email))
                .setText("coded@example.com");
        ((EditText) AppRule.view(create, R.id.edt_authentication_password)).setText("secret12");
        ((EditText) AppRule.view(create, R.id.edt_create_account_re_password)).setText("secret12");
        ((EditText) AppRule.view(create, R.id.edt_zip_code)).setText("94105");
        ((CheckBox) AppRule.view(create, R.id.ckb_terms_of_service)).setChecked(true);
        // Submitting this form sends the code carried by the redirect along with the new account,
        // which is why the server's stored user has it for the last assertion.
        AppRule.view(create, R.id.btn_create_account).performClick();

        // The next started screen is the splash holding the server's redirect, so its path is
        // checked rather than the screen it goes on to open.
        assertEquals("/user/family_profile", app.next().getIntent().getData().getPath());
        assertEquals("WELCOME1",
                app.server.state().userByEmail("coded@example.com").getString("access_code"));
    }

    @Test
    public void unknownOrEmptyCodeIsRefused() {
        Activity accessCode = openAccessCode();

        // An empty code is caught by the form and reported as the field's error text.
        submit(accessCode, "");
        assertEquals(accessCode.getString(R.string.access_code_invalid_format_error),
                ((TextInputLayout) AppRule.view(accessCode, R.id.til_access_code_enter))
                        .getError().toString());

        // A well-formed code the server does not know is refused with a dialog instead, and the
        // screen stays open so the user can try again.
        submit(accessCode, "NOPE-123");
        AlertDialog dialog = (AlertDialog) app.dialog();
        assertEquals("That access code is not valid. Please check it and try again.",
                shadowOf(dialog).getMessage().toString());
        assertFalse(accessCode.isFinishing());
    }

    @Test
    public void scannedCodeIsSubmitted() throws Exception {
        // Granted before the screen opens, so the camera permission is already held when the scan
        // button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity accessCode = openAccessCode();

        AppRule.view(accessCode, R.id.btn_scan_qr_code).performClick();
        // Robolectric records started intents instead of running them, so the scan request is read
        // back here and then started through the rule.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QrCodeScannerActivity.INTENT_ACTION_SCAN_QR_CODE, scan.getAction());
        QrCodeScannerActivity scanner = app.start(scan);

        // The camera is a device: the frames' detections are handed to the scanner's processor
        // as the barcode detector would hand them.
        Barcode code = new Barcode();
        // rawValue is the text the processor takes from a detected code.
        code.rawValue = "CLINIC42";
        SparseArray<Barcode> codes = new SparseArray<>();
        codes.put(7, code);
        // The final true marks the detector as operational, as a live barcode detector would
        // report it.
        processor(scanner).receiveDetections(
                new Detector.Detections<>(codes, new Frame.Metadata(), true));
        // Idling runs any work the processor posted to the main thread, so the scanner has set its
        // result before the checks.
        AppRule.idle();

        ShadowActivity scannerShadow = shadowOf(scanner);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, scannerShadow.getResultCode());
        // Robolectric does not pass a finished activity's result back to its caller, so the
        // scanner's result code and intent are delivered to the access code screen by hand, paired
        // with the same request intent.
        shadowOf(accessCode).receiveResult(scan, scannerShadow.getResultCode(),
                scannerShadow.getResultIntent());

        Activity create = followRedirect();
        assertEquals(CreateAccountActivity.class, create.getClass());
        // The scanned value reaches the create-account intent through the server's reply, together
        // with the practice slug the server gave for that code.
        assertEquals("CLINIC42", create.getIntent().getStringExtra("access_code"));
        assertEquals("example-pediatrics", create.getIntent().getStringExtra("practice_slug"));
    }

    private Activity openAccessCode() {
        app.launch();
        AppRule.view(app.next(), R.id.btn_no_account).performClick();
        Activity accessCode = app.next();
        assertEquals(AccessCodeActivity.class, accessCode.getClass());
        return accessCode;
    }

    private static void submit(Activity accessCode, String code) {
        ((EditText) AppRule.view(accessCode, R.id.edt_access_code_enter)).setText(code);
        AppRule.view(accessCode, R.id.btn_enter_access_code).performClick();
    }

    /** The reply's redirect goes through the splash, which opens its screen. */
    private Activity followRedirect() {
        app.next();
        return app.next();
    }

    /**
     * The processor field is private, so reflection is the only way to reach it; the unchecked
     * cast relies on the field holding a Processor of Barcode.
     */
    @SuppressWarnings("unchecked")
    private static Detector.Processor<Barcode> processor(QrCodeScannerActivity scanner)
            throws ReflectiveOperationException {
        Field field = QrCodeScannerActivity.class.getDeclaredField("mBarcodeProcessor");
        field.setAccessible(true);
        return (Detector.Processor<Barcode>) field.get(scanner);
    }
}
