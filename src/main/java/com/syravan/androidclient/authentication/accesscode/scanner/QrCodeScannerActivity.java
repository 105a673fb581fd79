/*
 * QR scanner started for a result: it shows a camera preview, feeds frames from the back camera to
 * a barcode detector restricted to QR codes, and returns the raw values of the first detections it
 * sees. The detector and its processor are built in onCreate before setupScanning registers a
 * surface callback, which creates and starts a CameraSource whenever the preview surface changes
 * and releases it when the surface goes away. On a detection the processor places the codes in a
 * string array extra under INTENT_EXTRA_QR_CODES, sets RESULT_OK and finishes, while back press
 * returns RESULT_CANCELED. Scanning is only set up when the intent action equals
 * INTENT_ACTION_SCAN_QR_CODE.
 */
package com.syravan.androidclient.authentication.accesscode.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.logger.Clog;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;

public class QrCodeScannerActivity extends BaseActivity
{
    /**
     * Action the caller must set on the starting intent; setupScanning compares it
     * case-insensitively and registers no camera callback otherwise.
     */
    public static final String INTENT_ACTION_SCAN_QR_CODE = "com.syravan.androidclient.research.SCAN_QR_BARCODE";
    public static final String INTENT_EXTRA_QR_CODES = "qrcodes";

    private TextView mOverlayTitle;
    private TextView mOverlayDesc;
    private SurfaceView mCameraPreview;

    private BarcodeDetector mBarcodeDetector;
    private CameraSource mCameraSource;

    /**
     * Guards setupScanning so the surface callback is registered once even though onCreate and
     * onResume both call it.
     */
    private boolean scanningSetupComplete;
    private Detector.Processor<Barcode> mBarcodeProcessor;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code_scanner);

        initUI();

        // Must be false before setupScanning runs below, and the detector must exist by then
        // because the surface callback hands it to the CameraSource.
        scanningSetupComplete = false;

        mBarcodeProcessor = getDetectorProcessor();

        mBarcodeDetector = new BarcodeDetector.Builder(QrCodeScannerActivity.this).setBarcodeFormats(Barcode.QR_CODE).build();
        mBarcodeDetector.setProcessor(mBarcodeProcessor);

        setupScanning();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        setupScanning();
    }

    @Override
    public void onBackPressed()
    {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The detector is released after the activity is torn down; its processor has nothing to
        // free because its release method is empty.
        mBarcodeDetector.release();
    }

    private void initUI()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_capture_id);
        toolbar.bringToFront();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishing without setResult leaves the default RESULT_CANCELED for the caller.
                finish();
            }
        });

        mCameraPreview = (SurfaceView) findViewById(R.id.surface_view_qr_code);
        mOverlayTitle = (TextView) findViewById(R.id.tv_overlay_title);
        mOverlayTitle.setText(R.string.scan_qr_code);
        mOverlayDesc = (TextView) findViewById(R.id.tv_overlay_description);
        mOverlayDesc.setText(R.string.hold_the_device_qr_scan);
    }

    private Detector.Processor<Barcode> getDetectorProcessor()
    {
        return new Detector.Processor<Barcode>()
        {
            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections)
            {
                // Frames with no detections are ignored, so the screen stays open until something
                // is read.
                if (detections != null && detections.getDetectedItems().size() > 0)
                {
                    final SparseArray<Barcode> qrcodes = detections.getDetectedItems();
                    final String[] returnedStrArr = new String[qrcodes.size()];

                    int i = 0;
                    while (i < returnedStrArr.length)
                    {
                        // keyAt is needed because SparseArray keys are ids from the detector, not
                        // positions; with keys 3 and 8, index 0 reads key 3 and index 1 reads key
                        // 8.
                        Barcode codeInfo = qrcodes.get(qrcodes.keyAt(i));
                        String qrCode = codeInfo.rawValue;
                        returnedStrArr[i] = qrCode;
                        ++i;
                    }

                    final Intent returnedIntent = new Intent();
                    returnedIntent.putExtra(INTENT_EXTRA_QR_CODES, returnedStrArr);
                    // Detections arrive on the camera processing thread, so setResult and finish
                    // are posted to the main thread.
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setResult(RESULT_OK, returnedIntent);
                            finish();
                        }
                    });
                }
            }

            @Override
            public void release()
            {
            }
        };
    }

    private void setupScanning()
    {
        // Later calls, such as the onResume that follows onCreate, return here.
        if (scanningSetupComplete == true)
        {
            return;
        }
        if (getIntent().getAction()
                       .equalsIgnoreCase(INTENT_ACTION_SCAN_QR_CODE))
        {
            mCameraPreview.getHolder()
                          .addCallback(new SurfaceHolder.Callback()
                          {
                              @Override
                              public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
                              {
                                  // A previous source is released first so each size change leaves
                                  // one running camera, built with the new width and height as the
                                  // requested preview size.
                                  if (mCameraSource != null)
                                  {
                                      mCameraSource.release();
                                  }
                                  mCameraSource = new CameraSource.Builder(QrCodeScannerActivity.this,
                                                                           mBarcodeDetector)
                                                                  .setFacing(
                                                                          CameraSource.CAMERA_FACING_BACK)
                                                                  .setRequestedFps(30.0f)
                                                                  .setAutoFocusEnabled(true)
                                                                  .setRequestedPreviewSize(width,
                                                                                           height)
                                                                  .build();
                                  try
                                  {
                                      mCameraSource.start(holder);
                                  }
                                  catch (IOException e)
                                  {
                                      // A start failure is only logged, and the screen stays open
                                      // without a preview.
                                      Clog.e(e, "Unable to start camera source: " + e.getMessage());
                                  }
                              }

                              @Override
                              public void surfaceCreated(SurfaceHolder holder)
                              {
                              }

                              @Override
                              public void surfaceDestroyed(SurfaceHolder holder)
                              {
                                  if (mCameraSource != null)
                                  {
                                      mCameraSource.release();
                                  }
                              }
                          });

        }
        // Set even when the action did not match, so no later call retries the registration.
        scanningSetupComplete = true;
    }
}
