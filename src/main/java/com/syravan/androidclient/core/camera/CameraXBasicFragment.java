/*
 * Shows a capture button that writes a 640 by 480 grey JPEG into the app's storage directory and
 * hands it to UploadIDActivity, together with the ID kind this screen was started with. The file
 * is kept in mPhotoFile because the hosting activity may open the upload screen later, after a
 * storage permission answer, through the public goToUploadIDActivity.
 */
package com.syravan.androidclient.core.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.utils.FileUtils;
import com.syravan.androidclient.core.utils.TimeUtils;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.verifyid.VerifyIDActivity;
import com.syravan.androidclient.verifyid.upload.UploadIDActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * DEVICE STAND-IN for the photo capture of an ID. A CameraX preview and capture need a camera
 * device, which neither this build nor Robolectric has, so this fragment only shows a capture
 * button. Capturing writes a small JPEG made from a solid grey bitmap, then goes on exactly as a
 * real capture would: asks for storage with code 1001 (which CaptureIDActivity waits for) and
 * opens UploadIDActivity with the photo file and the ID kind.
 */
public class CameraXBasicFragment extends Fragment {

    /**
     * CaptureIDActivity.onRequestPermissionsResult waits for this code.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 1001;

    /**
     * Null until the first capture, then the file of the most recent capture attempt.
     */
    private File mPhotoFile;

    public static CameraXBasicFragment newInstance() {
        return new CameraXBasicFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camerax_basic, container, false);
        view.findViewById(R.id.camera_capture_button).setOnClickListener(v -> takePhoto());
        return view;
    }

    /**
     * Writes the stand-in photo. When storage is already allowed the upload screen opens at once;
     * otherwise CaptureIDActivity opens it from the permission result.
     */
    private void takePhoto() {
        File directory = FileUtils.getSyravanStorageDirectory(requireContext());
        if (directory == null) {
            Clog.e("No storage directory to save the photo to.");
            return;
        }

        // The name is id_ plus the timestamp and .jpeg, so each capture gets a new file.
        mPhotoFile = new File(directory, "id_" + TimeUtils.getCurrentTimestamp() + ".jpeg");
        // ARGB_8888 takes four bytes per pixel, so the bitmap holds 640 × 480 × 4 = 1,228,800
        // bytes before JPEG compression at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        // A write failure logs and returns, leaving this screen open and the upload screen
        // unopened.
        try (FileOutputStream outputStream = new FileOutputStream(mPhotoFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } catch (IOException e) {
            Clog.e(e, "Unable to save the photo.");
            return;
        }
        Clog.d("Photo saved: " + mPhotoFile.getAbsolutePath());

        BaseActivity activity = (BaseActivity) requireActivity();
        // The cast needs this fragment to be hosted by a BaseActivity; otherwise it throws
        // ClassCastException.
        if (activity.checkForStoragePermission(STORAGE_PERMISSION_REQUEST_CODE)) {
            goToUploadIDActivity();
            // Back from the upload screen should not land on the camera again.
            activity.finish();
        }
    }

    /**
     * Opens the upload screen with the captured photo and the ID kind this screen was started
     * with.
     */
    public void goToUploadIDActivity() {
        Intent intent = new Intent(requireActivity(), UploadIDActivity.class);
        // A File is Serializable, so it travels as a serializable extra, and before any capture
        // the extra is null. The ID kind is copied unchanged and is null when this screen's intent
        // lacks it.
        intent.putExtra(UploadIDActivity.INTENT_EXTRA_PHOTO_CAPTURED, mPhotoFile);
        intent.putExtra(VerifyIDActivity.INTENT_EXTRA_ID_KIND,
                requireActivity().getIntent().getStringExtra(VerifyIDActivity.INTENT_EXTRA_ID_KIND));
        startActivity(intent);
    }
}
