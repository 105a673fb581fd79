/*
 * Shows the camera recording screen: it inflates the layout, keeps the display awake, and places a
 * Camera2VideoFragment in the camera_view container on first creation. On every resume it checks
 * video permissions and passes if either the API 29+ set is granted on Android Q or newer or the
 * general set is granted; otherwise it still resumes, then shows an alert.
 */
package com.syravan.androidclient.videoassessment.recorder;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.camera.Camera2VideoFragment;
import com.syravan.androidclient.core.utils.OSInfoUtils;
import com.syravan.androidclient.videoassessment.main.VideoScenariosActivity;

/**
 * Custom Video Recorder using camera API
 */
public class CustomVideoRecorderActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_custom_video_recorder);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // On recreation the fragment manager restores the fragment that was already added, so a new
    // one is only added on first creation.
    if (null == savedInstanceState) {
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.camera_view, Camera2VideoFragment.newInstance())
          .commit();
    }
  }

  @Override
  public void onResume() {
    if (OSInfoUtils.isAtLeastAndroidOSVersion(Build.VERSION_CODES.Q) &&
        arePermissionsGranted(VideoScenariosActivity.VIDEO_PERMISSIONS_API_29_AND_ABOVE)) {
      super.onResume();
    } else if (arePermissionsGranted(VideoScenariosActivity.VIDEO_PERMISSIONS)) {
      super.onResume();
    } else {
      // super.onResume is still called when permissions are missing, and the dialog is shown
      // after normal resume handling.
      super.onResume();
      showAlertDialog(getString(R.string.request_permissions_title),
          getString(R.string.video_not_all_permissions_granted),
          2);
    }
  }

}
