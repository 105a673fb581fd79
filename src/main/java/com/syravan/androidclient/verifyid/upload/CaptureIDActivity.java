/*
 * Hosts the camera fragment that captures an ID photo and turns the permission result into the
 * next step. onCreate adds CameraXBasicFragment to the container only on first creation and
 * otherwise picks up the restored instance, so mFragment is set before the permission callback
 * uses it. Back press reports a cancelled result. A granted storage permission, or any run on
 * Android 10 and up, hands off to the fragment's goToUploadIDActivity and closes this screen.
 */
package com.syravan.androidclient.verifyid.upload;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.camera.CameraXBasicFragment;
import com.syravan.androidclient.core.utils.OSInfoUtils;
import com.syravan.androidclient.logger.Clog;

public class CaptureIDActivity extends BaseActivity {

  private CameraXBasicFragment mFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Clog.d("onCreate");
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_capture_id);
    mFragment = CameraXBasicFragment.newInstance();
    // On recreation the fragment manager restores the old fragment, so a second one is not added;
    // mFragment then refers to the restored instance.
    if (null == savedInstanceState) {
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.container, mFragment)
          .commit();
    } else {
      mFragment =
          (CameraXBasicFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returning false keeps the options menu from being shown.
    return false;
  }

  @Override
  public void onBackPressed() {
    // Return that the user exited on purpose
    setResult(Activity.RESULT_CANCELED);
    super.onBackPressed();
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    Clog.d("onRequestPermissionsResult, code: " + requestCode);
    // Only request code 1001 is acted on; other codes reach just the superclass and the log.
    if (requestCode == 1001) {
      if (OSInfoUtils.isAtLeastAndroidOSVersion(Build.VERSION_CODES.Q)) {
        // Android 10 and up don't use external storage, so shouldn't have to ask for permission.
        Clog.wtf(true, "There is no need to ask for any EXTERNAL_STORAGE permission on Android 10 +!");
      }

      // On Android 10 and up the storage check is skipped and the flow continues as if granted;
      // below that, a denial opens a dialog built from the not-all-permissions string.
      if (OSInfoUtils.isAtLeastAndroidOSVersion(Build.VERSION_CODES.Q)
          || isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        mFragment.goToUploadIDActivity();
        // finish removes this camera screen from the back stack once the fragment has taken over.
        finish();
      } else {
        showPermissionDontAskAgainRedirectDialog(
            getString(R.string.verify_id_not_all_permissions_granted));
      }
    }
  }
}
