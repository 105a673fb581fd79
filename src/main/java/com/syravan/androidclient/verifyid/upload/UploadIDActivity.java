/*
 * Shows a captured ID photo, uploads it, and registers the upload with the identity endpoint.
 * onCreate reads the id kind and the photo File from the Intent, shows the photo upright, and
 * wires Retake back to CaptureIDActivity. Upload first fetches server settings when S3Utils has no
 * identities bucket, storing buckets, regions and keys there before calling uploadID; otherwise it
 * uploads at once. The activity is an UploadManager progress listener from onCreate to onDestroy.
 * When a photo upload reports status 4, it posts a CreateIdentityRequest whose success response
 * supplies the redirect URL.
 */
package com.syravan.androidclient.verifyid.upload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.activities.ToolbarActivity;
import com.syravan.androidclient.core.base.models.User;
import com.syravan.androidclient.core.s3upload.TransferProgressListener;
import com.syravan.androidclient.core.s3upload.UploadManager;
import com.syravan.androidclient.core.s3upload.models.UploadData;
import com.syravan.androidclient.core.s3upload.utils.S3Utils;
import com.syravan.androidclient.core.ui.buttons.SyravanPrimaryButton;
import com.syravan.androidclient.core.ui.buttons.SyravanSecondaryButton;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.verifyid.models.CreateIdentityRequest;
import com.syravan.androidclient.verifyid.models.CreateIdentityResponse;
import com.syravan.androidclient.verifyid.models.ServerSettingsResponse;
import com.syravan.androidclient.verifyid.network.VerifyIDApiServiceFactory;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadIDActivity extends ToolbarActivity implements TransferProgressListener {

  public static final String INTENT_EXTRA_PHOTO_CAPTURED = "photo_captured";
  /**
   * Defaults to "other" when the Intent has no "id_kind" extra, and is passed back to
   * CaptureIDActivity on retake, so the choice survives the round trip.
   */
  private String mIDKind = "other";
  /**
   * Set only when the Intent has the photo extra; uploadID reads its path, so the upload button
   * relies on that extra having been present.
   */
  private File mCapturedImage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_upload_id);
    mToolbar.setTitle(R.string.upload_id_title);

    Intent intent = getIntent();
    if (intent.hasExtra("id_kind")) {
      mIDKind = getIntent().getStringExtra("id_kind");
    }
    if (intent.hasExtra(INTENT_EXTRA_PHOTO_CAPTURED)) {
      Clog.d("got a photo captured Intent, read the image.");
      // The extra is read as a Serializable File object rather than as a path string.
      mCapturedImage = (File) intent.getExtras().get(INTENT_EXTRA_PHOTO_CAPTURED);
      String imgFullPath = mCapturedImage.getAbsolutePath();
      Bitmap imageBitmap = BitmapFactory.decodeFile(imgFullPath);
      // decodeFile ignores the EXIF orientation, so the pixels are rotated by the stored tag
      // before display.
      imageBitmap = rotateImage(imageBitmap, imgFullPath);
      ImageView imageView = findViewById(R.id.iv_captured_img);
      imageView.setImageBitmap(imageBitmap);
    }

    SyravanSecondaryButton retakeButton = findViewById(R.id.btn_syravan_secondary);
    retakeButton.setVisibility(View.VISIBLE);
    retakeButton.setButtonText(getString(R.string.upload_id_retake));
    retakeButton.setOnClickListener(view -> goToCaptureIDActivity());

    SyravanPrimaryButton uploadButton = findViewById(R.id.btn_syravan_primary);
    uploadButton.setVisibility(View.VISIBLE);
    uploadButton.setButtonText(getString(R.string.upload_id_upload_text));
    uploadButton.setOnClickListener(
        view -> {
          // Show loader and then try upload
          showProgress(true);
          // An empty identities bucket is taken to mean the settings were never loaded. The
          // settings handler fills S3Utils and then calls uploadID, so both branches end in the
          // same upload.
          if (TextUtils.isEmpty(S3Utils.getInstance().getS3IdentitiesBucket())) {
            // bucket is not set, get server settings
            Call<ServerSettingsResponse> serverSettingsResponseCall =
                VerifyIDApiServiceFactory.provideVerifyIDService(
                        mSyravanManager.getAuthToken(), mApiClient.getClientId())
                    .requestServerSettings();
            serverSettingsResponseCall.enqueue(new ServerSettingsResponseHandler());
          } else {
            uploadID();
          }
        });

    // add TransferProgressListener to keep track of File upload
    UploadManager.addTransferProgressListener(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Removes this activity from UploadManager's listeners, pairing with the registration in
    // onCreate.
    UploadManager.removeTransferProgressListener(this);
  }

  @Override
  public void onBackPressed() {
    // Back opens a new camera screen carrying mIDKind instead of the default back-stack pop.
    goToCaptureIDActivity();
  }

  @Override
  public void onProgressChanged(UploadData uploadData) {
    // Video uploads are skipped; only photo progress drives the identity request.
    if (uploadData.isVideoData()) {
      Clog.e("Received progress for invalid upload data format");
      return;
    }
    Clog.d(
        "onProgressChanged. TransferID: "
            + uploadData.getObserverId()
            + ", IDKind: "
            + uploadData.getClassification());

    // Status 4 triggers the identity POST, 1 and 5 are ignored, and every other status shows the
    // failure alert.
    switch (uploadData.getStatus()) {
      case 4:
        // Hit the VerifyID endpoint
        CreateIdentityRequest createIdentitiesRequest = new CreateIdentityRequest();
        createIdentitiesRequest.setS3Bucket(uploadData.getS3Bucket());
        // The bucket comes from the upload data, but the region is taken from S3Utils's identities
        // region rather than from uploadData.
        createIdentitiesRequest.setS3Region(S3Utils.getInstance().getS3IdentitiesRegion());
        createIdentitiesRequest.setIdKind(uploadData.getClassification());
        // The upload's file name is sent as the object key.
        createIdentitiesRequest.setS3Key(uploadData.getUploadFileName());

        Call<CreateIdentityResponse> createIdentitiesResponseCall =
            VerifyIDApiServiceFactory.provideVerifyIDService(
                    mSyravanManager.getAuthToken(), mApiClient.getClientId())
                .createIdentity(createIdentitiesRequest);
        createIdentitiesResponseCall.enqueue(new CreateIdentitiesResponseHandler());
        break;
      case 1:
      case 5:
        break;
      default:
        showUploadIDFailedAlert();
        break;
    }
  }

  private void uploadID() {
    UploadManager uploadManager = UploadManager.getInstance(getApplicationContext());
    User user = mSyravanManager.getUser();
    // With no user there is no id to tag the upload with, so the failure alert is shown, which
    // also hides the loader.
    if (user == null) {
      // User isn't logged in, don't allow the photo to get uploaded
      showUploadIDFailedAlert();
    } else {
      // The user id is sent as a string together with the local path and the id kind; results
      // arrive later through onProgressChanged, not as a return value.
      uploadManager.uploadPhoto(
          mCapturedImage.getAbsolutePath(), mIDKind, Integer.toString(user.getId()));
    }
  }

  private void goToCaptureIDActivity() {
    Intent i = new Intent(this, CaptureIDActivity.class);
    i.putExtra("id_kind", mIDKind);
    startActivity(i);
    // finish keeps camera and upload screens from stacking up when the user retakes again and
    // again.
    finish();
  }

  private void showUploadIDFailedAlert() {
    // Hides the loader that the upload button showed before opening the dialog, so each failure
    // path that calls this leaves the screen usable.
    showProgress(false);
    showAlertDialog(getString(R.string.upload_id_upload_failed_message));
  }

  /**
   * Reads the EXIF orientation tag from the file and returns a copy rotated by 90, 180 or 270
   * degrees; every other tag value gets 0. If the EXIF can't be read, the original bitmap is
   * returned unchanged. Example: a 4000x3000 image tagged ROTATE_90 becomes a 3000x4000 bitmap.
   */
  private static Bitmap rotateImage(Bitmap img, String imgFullPath) {
    ExifInterface exifInterface;
    try {
      exifInterface = new ExifInterface(imgFullPath);
    } catch (IOException e) {
      Clog.e(e, "Unable to find bitmap to rotate");
      return img;
    }
    int orientation =
        exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
    Clog.d("Exif orientation: " + orientation);
    int rotationAmount = 0;
    switch (orientation) {
      case ExifInterface.ORIENTATION_ROTATE_90:
        rotationAmount = 90;
        break;

      case ExifInterface.ORIENTATION_ROTATE_180:
        rotationAmount = 180;
        break;

      case ExifInterface.ORIENTATION_ROTATE_270:
        rotationAmount = 270;
        break;

      default:
        rotationAmount = 0;
        break;
    }

    Matrix matrix = new Matrix();
    matrix.postRotate(rotationAmount);
    Bitmap rotatedImg =
        Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
    return rotatedImg;
  }

  private class ServerSettingsResponseHandler implements Callback<ServerSettingsResponse> {
    @Override
    public void onResponse(
        Call<ServerSettingsResponse> call, Response<ServerSettingsResponse> response) {
      // The settings are copied into the S3Utils singleton, so later uploads skip this request,
      // because the upload button refetches only while the identities bucket is empty.
      if (response.isSuccessful()) {
        ServerSettingsResponse serverSettingsResponse = response.body();
        S3Utils s3Utils = S3Utils.getInstance();
        s3Utils.setS3PrimaryBucket(serverSettingsResponse.getPrimaryBucket());
        s3Utils.setS3PrimaryRegion(serverSettingsResponse.getPrimaryRegion());
        ServerSettingsResponse.IdentitiesDestination identitiesDestination =
            serverSettingsResponse.getIdentitiesDestination();
        s3Utils.setS3IdentitiesBucket(identitiesDestination.getIdentitiesBucket());
        s3Utils.setS3IdentitiesRegion(identitiesDestination.getIdentitiesRegion());
        ServerSettingsResponse.ClientKeys clientKeys = serverSettingsResponse.getClientKeys();
        s3Utils.setS3AccessKey(clientKeys.getAccessKey());
        s3Utils.setS3SecretAccess(clientKeys.getSecretKey());

        // Set after the keys and buckets are stored, and uploadID then runs with them in place.
        mSyravanManager.setUploadManager(UploadManager.getInstance(UploadIDActivity.this));
        uploadID();
      } else {
        // Non-2xx responses go to the base-class handler; the loader is not hidden in this branch.
        handleUnsuccessfulResponseRetrofit(response);
      }
    }

    @Override
    public void onFailure(Call<ServerSettingsResponse> call, Throwable t) {
      Clog.e("ServerSettings GET failed");
      showUploadIDFailedAlert();
    }
  }

  private class CreateIdentitiesResponseHandler implements Callback<CreateIdentityResponse> {

    @Override
    public void onResponse(
        Call<CreateIdentityResponse> call, Response<CreateIdentityResponse> response) {
      Clog.d("Identities POST success");
      // The loader is hidden for both success and error responses, before either branch runs.
      showProgress(false);

      if (response.isSuccessful()) {
        // The redirect URL in the response body decides where the user goes after a successful
        // registration.
        redirectToDestination(UploadIDActivity.this, response.body().getRedirectUrl());
      } else {
        handleUnsuccessfulResponseRetrofit(response);
      }
    }

    @Override
    public void onFailure(Call<CreateIdentityResponse> call, Throwable t) {
      Clog.e("Identities POST failed");
      showUploadIDFailedAlert();
    }
  }
}
