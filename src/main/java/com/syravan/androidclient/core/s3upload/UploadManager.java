/*
 * Uploads photos and videos to S3 and tracks each upload until it finishes, across app restarts. A
 * photo goes straight to the identities bucket. A video is re-encoded on a background task,
 * registered with the video API and uploaded to the primary bucket, then closed with the
 * finish-video call or deleted on failure. Each upload's UploadData lives in one JSON map in
 * shared preferences, keyed by transfer id, which the SDK and API callbacks read, change and write
 * back whole. Status changes reach registered TransferProgressListeners on the UI thread, and
 * construction reattaches transfers the SDK still holds.
 */
package com.syravan.androidclient.core.s3upload;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkConnectionType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Region;
import com.amazonaws.retry.PredefinedRetryPolicies;
import com.amazonaws.retry.RetryPolicy;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.syravan.androidclient.SyravanApplication;
import com.syravan.androidclient.cognoacore.utils.ObscuredSharedPreferences;
import com.syravan.androidclient.cognoacore.videoassessment.VideoAssessmentRepository;
import com.syravan.androidclient.cognoamodels.videoassessment.CreateVideoRequest;
import com.syravan.androidclient.cognoamodels.videoassessment.CreateVideoResponse;
import com.syravan.androidclient.cognoamodels.videoassessment.FinishVideoRequest;
import com.syravan.androidclient.cognoamodels.videoassessment.FinishVideoResponse;
import com.syravan.androidclient.cognoamodels.videoassessment.VideoEntry;
import com.syravan.androidclient.core.analytics.SyravanAnalytics;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.base.models.SyravanData;
import com.syravan.androidclient.core.s3upload.models.UploadData;
import com.syravan.androidclient.core.s3upload.utils.S3Utils;
import com.syravan.androidclient.core.utils.TimeUtils;
import com.syravan.androidclient.logger.Clog;
import com.syravan.androidclient.videoassessment.main.transcoder.Natario1VideoTranscoder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableCompletableObserver;
import io.reactivex.rxjava3.observers.DisposableSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class UploadManager
{
    /**
     * Static so listeners can be added before the instance exists; it is created lazily by
     * whichever of the constructor or addTransferProgressListener runs first.
     */
    private static List<TransferProgressListener> sProgressListeners;
    /**
     * Held only while the single instance is first being created.
     */
    private static final Object mutex = new Object();
    /**
     * Volatile so a thread that reads a non-null reference also sees a fully constructed object,
     * which the unlocked first check in getInstance relies on.
     */
    private static volatile UploadManager sInstance = null;
    /**
     * One TransferUtility per region name, created on first request and reused afterwards;
     * resumeUpload walks only the entries present here.
     */
    private static final Map<String, TransferUtility> sRegionTransferUtilityMap = new HashMap<>();
    /**
     * One S3 client per region name, shared by the TransferUtility built for that region.
     */
    private static final Map<String, AmazonS3Client> sRegionS3ClientMap = new HashMap<>();

    /**
     * Used to start the transfer service, build TransferUtilities and post listener calls to the
     * UI thread; it stays null if the constructor stops early.
     */
    private BaseActivity mActivity;
    private Natario1VideoTranscoder mTranscoder;

    @Inject public CompositeDisposable mCompositeDisposable;
    @Inject public VideoAssessmentRepository mVideoAssessmentRepository;
    SyravanApplication mSyravanApplication;


    /**
     * In-memory map from S3 key to local file path, filled just before an upload starts;
     * uploadToS3 finds the file through it. It is not persisted.
     */
    private final Map<String, String> mFileNamePathMap = new HashMap<>();
    private final SyravanData mSyravanData = SyravanData.getInstance();
    private final ObscuredSharedPreferences mSharedPrefs = mSyravanData.getSharedPrefs();
    /**
     * One editor is reused for every write, and each write ends in commit, which saves
     * synchronously before returning.
     */
    private final ObscuredSharedPreferences.Editor mSharedPrefsEditor = mSharedPrefs.edit();
    private final Gson mGson = new Gson();
    /**
     * The single listener attached to every transfer in both regions, so all SDK callbacks arrive
     * here and are told apart only by transfer id.
     */
    private final UploadListener mUploadListener = new UploadListener();

    /**
     * Double-checked locking: once the instance exists the lock is skipped, and the second read
     * under the lock stops two threads from both constructing it. Only the first call's context is
     * used; contexts passed later are ignored.
     */
    public static UploadManager getInstance(Context context)
    {
        // Copying the volatile field to a local means the common path reads it only once.
        UploadManager localInstance = sInstance;
        if (localInstance == null)
        {
            synchronized (mutex)
            {
                localInstance = sInstance;
                if (localInstance == null)
                    sInstance = (localInstance = new UploadManager(context));
            }
        }
        return localInstance;
    }

    /**
     * If the context is not a BaseActivity with a SyravanApplication, construction stops early,
     * leaving injected fields, the transcoder and mActivity null, and any later upload call will
     * fail.
     */
    private UploadManager(Context context)
    {
        // The list is created here in case addTransferProgressListener has not already done it.
        if (sProgressListeners == null) sProgressListeners = new ArrayList<>();

        if (context instanceof BaseActivity)
        {
            mActivity = (BaseActivity)context;
            if (mActivity.getApplicationContext() instanceof SyravanApplication)
                mSyravanApplication = (SyravanApplication) mActivity.getApplicationContext();
            else
            {
                Clog.e(true, "UploadManager, Unable to get Application Context");
                return;
            }

        }
        else
        {
            Clog.e(true, "UploadManager Context is not a BaseActivity");
            return;
        }

        // Injection must come before resumeUpload below, which can reach the finish-video and
        // delete-video calls that use the injected repository and disposable container.
        injectDependencies();

        mTranscoder = new Natario1VideoTranscoder(mActivity);

        // Start S3 upload service.
        Intent intent = new Intent(mActivity, TransferService.class);
        mActivity.startService(intent);


        // Prepare the 2 upload regions/TransferUtility we have
        S3Utils s3Utils = S3Utils.getInstance();
        // Both regions are created before resumeUpload because it checks only utilities already in
        // the map; a region not created yet would have its pending transfers skipped.
        getTransferUtilityForRegion(s3Utils.getS3PrimaryRegion(), s3Utils.getS3PrimaryBucket(), mActivity);
        getTransferUtilityForRegion(s3Utils.getS3IdentitiesRegion(), s3Utils.getS3IdentitiesBucket(), mActivity);

        // Setup network listener to detect network connectivity change
        TransferNetworkLossHandler.getInstance(context);

        // Resume upload
        resumeUpload();
    }

    /**
     * Fills mCompositeDisposable and mVideoAssessmentRepository through the application component;
     * the constructor calls it only after mSyravanApplication has been set.
     */
    private void injectDependencies()
    {
        mSyravanApplication.getSyravanApplicationComponent().inject(this);
    }

    /**
     * Returns the live static map, not a copy, so callers see utilities created later.
     */
    public Map<String, TransferUtility> getRegionTransferUtilityMap()
    {
        return sRegionTransferUtilityMap;
    }

    /**
     * The S3 key is the folder name, a slash, the current timestamp and ".jpeg"; for example,
     * folder "docs" at timestamp T gives "docs/T.jpeg". It passes -1 for the video and submission
     * ids, since a photo gets none from the video API.
     */
    public void uploadPhoto(String fileAbsolutePath,
                            String classification,
                            String folderName)
    {
        // Save photo to S3
        S3Utils s3_utils = S3Utils.getInstance();

        String s3Key = folderName + "/" + TimeUtils.getCurrentTimestamp() + ".jpeg";
        // The key must be in the path map before uploadToS3 runs, because that method looks up the
        // file by key. Two photos with the same folder and timestamp share a key, and the later
        // path replaces the earlier one.
        mFileNamePathMap.put(s3Key, fileAbsolutePath);

        uploadToS3(s3Key, s3_utils.getS3IdentitiesBucket(), s3_utils.getS3IdentitiesRegion(),
                classification, -1, -1);
    }

    /**
     * Only starts the background re-encode; the upload begins later from the create-video
     * response. For example, fileName "abc" gives "fuploads/abc/video.mp4", which is sent to the
     * video API as the file path, while the S3 key actually used is the path the API returns.
     */
    public void checkAndUploadVideo(String videoAbsolutePath,
                                    String fileName,
                                    String submissionId,
                                    String scenario)
    {
        // s3 path : 'fuploads/[file_name]/video.mp4'
        String uploadFileName = "fuploads/" + fileName + "/video.mp4";

        // The argument order must match the indices read in CheckVideoTask.doInBackground: source
        // path, S3 path, submission id, scenario.
        new CheckVideoTask().execute(videoAbsolutePath,
                uploadFileName,
                submissionId,
                scenario);
    }

    /**
     * Reached only from a successful create-video response, so the start event is tracked once for
     * each created video before the upload is handed off.
     */
    private void uploadCreatedVideo(String uploadFileName,
                                    String classification,
                                    int videoId,
                                    int submissionId)
    {
        SyravanAnalytics.trackVideoUploadStarted(mSyravanData.getMixpanel(), classification);
        uploadVideo(uploadFileName, classification, videoId, submissionId);
    }

    /**
     * Video uploads go to the primary bucket and region, whereas photos use the identities ones.
     */
    private void uploadVideo(String uploadFileName,
                             String classification,
                             int videoId,
                             int submissionId)
    {
        S3Utils s3_utils = S3Utils.getInstance();

        uploadToS3(uploadFileName, s3_utils.getS3PrimaryBucket(), s3_utils.getS3PrimaryRegion(),
                classification, videoId, submissionId);
    }

    /**
     * Starts the transfer, stores its UploadData with status 1, then reports the starting byte
     * counts so listeners see the new upload at once. Precondition: uploadFileName must be a key
     * in mFileNamePathMap; otherwise the path is null and new File throws NullPointerException.
     */
    private void uploadToS3(String uploadFileName,
                            String s3Bucket,
                            String s3Region,
                            String classification,
                            int videoId,
                            int submissionId)
    {
        Clog.d("uploadFileName: "+uploadFileName);
        Clog.d("pathMap: "+ mFileNamePathMap.toString());
        Clog.d("bucket:" + s3Bucket);
        //AWS Encryption
        ObjectMetadata objectMetadata = new ObjectMetadata();
        // Asks S3 to store the object encrypted with AES-256 server-side encryption.
        objectMetadata.setSSEAlgorithm(ObjectMetadata.AES_256_SERVER_SIDE_ENCRYPTION);

        File file = new File(mFileNamePathMap.get(uploadFileName));
        // The utility is chosen by region. The bucket argument matters here only if this call
        // creates that region's utility, because upload names its bucket explicitly.
        TransferObserver transferObserver = getTransferUtilityForRegion(s3Region, s3Bucket, mActivity)
                .upload(s3Bucket, uploadFileName, file, objectMetadata);
        // Attaching the shared listener ties this transfer's callbacks to the record stored below
        // under the same id.
        transferObserver.setTransferListener(mUploadListener);

        // Store UploadData in shared preferences, keyed by transfer id.
        int observerId = transferObserver.getId();
        // The record keeps what later callbacks and restarts need: bucket, local path, key,
        // classification and the ids from the video API.
        UploadData uploadData = new UploadData();
        uploadData.setObserverId(observerId);
        uploadData.setS3Bucket(s3Bucket);
        uploadData.setFileAbsolutePath(mFileNamePathMap.get(uploadFileName));
        uploadData.setUploadFileName(uploadFileName);
        uploadData.setClassification(classification);
        uploadData.setSubmissionId(submissionId);
        uploadData.setVideoId(videoId);
        uploadData.setStatus(1);

        // The whole stored map is read, changed and written back; an id that is already present is
        // overwritten by this new record.
        Map<Integer, UploadData> uploadDataMap = getUploadDataList();
        uploadDataMap.put(observerId, uploadData);
        mSharedPrefsEditor.putString("upload_data_json", mGson.toJson(uploadDataMap)).commit();

        // Notify progress change listener.
        mUploadListener.onProgressChanged(observerId, transferObserver.getBytesTransferred(),
                transferObserver.getBytesTotal());
    }


    /**
     * Duplicates are not filtered, so a listener added twice is called twice for each update.
     */
    public static void addTransferProgressListener(TransferProgressListener progressListener)
    {
        if (sProgressListeners == null) sProgressListeners = new ArrayList<>();

        sProgressListeners.add(progressListener);
    }

    /**
     * Removes one occurrence, matched by equals, and does nothing if the list was never created.
     */
    public static void removeTransferProgressListener(TransferProgressListener progressListener)
    {
        if (sProgressListeners != null) sProgressListeners.remove(progressListener);
    }

    /**
     * Maps SDK callbacks onto stored records by transfer id, and ignores any id that has no stored
     * record. resumeUpload also calls these methods directly to replay end states found after a
     * restart.
     */
    public class UploadListener implements TransferListener
    {
        /**
         * Marks the record with status 3, saves it and notifies listeners. For a video upload it
         * then deletes the video through the API, and that call's observer drops the stored
         * record.
         */
        @Override
        public void onError(int observerId, Exception e)
        {
            Map<Integer, UploadData> uploadDataMap = getUploadDataList();
            UploadData uploadData = uploadDataMap.get(observerId);
            if (uploadData != null)
            {
                uploadData.setStatus(3);

                // save to shared preferences
                String json = mGson.toJson(uploadDataMap);
                mSharedPrefsEditor.putString("upload_data_json", json).commit();

                Clog.e(e, "Error during upload file: " + uploadData.getUploadFileName()
                        + ", id: " + observerId);

                callTransferProgressListeners(uploadData);

                // Delete video, if any
                if (uploadData.isVideoData())
                {
                    int videoId = uploadData.getVideoId();
                    // The delete observer removes the stored record whether the delete call
                    // succeeds or fails.
                    callDeleteVideo(videoId, observerId);
                }
            }
        }

        /**
         * Every progress event rewrites the full stored map, so the latest byte counts survive a
         * restart.
         */
        @Override
        public void onProgressChanged(int observerId, long currentBytes, long totalBytes)
        {
            Clog.i(String.format(Locale.getDefault(),"onProgressChanged: %d, total: %d, current: %d", observerId, totalBytes, currentBytes));

            // 1. Update UploadData
            Map<Integer, UploadData> uploadDataMap = getUploadDataList();
            UploadData uploadData = uploadDataMap.get(observerId);
            // A failed record stays failed: the SDK can hand over its last progress event after
            // the error.
            if (uploadData != null && uploadData.getStatus() != UploadData.UPLOAD_FAILED)
            {
                // A record that has not failed is set back to status 1 and given the new counts.
                uploadData.setStatus(1);
                uploadData.setTotalBytes(totalBytes);
                uploadData.setCurrentBytes(currentBytes);

                // save to shared preferences
                String json = mGson.toJson(uploadDataMap);
                mSharedPrefsEditor.putString("upload_data_json", json).commit();

                // 2. Notify progress change listeners
                callTransferProgressListeners(uploadData);
            }

        }

        /**
         * Only COMPLETED is acted on; other states are just logged. A completed video counts as
         * done only after finish-video succeeds, while any other upload gets status 4 straight
         * away.
         */
        @Override
        public void onStateChanged(int observerId, TransferState transferState)
        {
            Clog.i("onStateChanged: " + observerId + ", " + transferState);
            Map<Integer, UploadData> uploadDataMap = getUploadDataList();
            UploadData uploadData = uploadDataMap.get(observerId);

            if (uploadData != null)
            {
                if (transferState == TransferState.COMPLETED)
                {
                    boolean isVideo = uploadData.isVideoData();
                    if (isVideo)
                    {
                        SyravanAnalytics.trackVideoUploadCompleted(mSyravanData.getMixpanel(), uploadData.getClassification());

                        // Call Finish Video
                        int videoId = uploadData.getVideoId();
                        // The finish-video observer sets the final status and removes the record.
                        callFinishVideo(videoId, observerId);
                    }
                    else
                    {
                        uploadData.setStatus(4);
                        callTransferProgressListeners(uploadData);
                    }
                }
            }
        }

        /**
         * The call runs on the io scheduler with no observeOn, so the observer runs off the main
         * thread; listener notifications still reach the UI through runOnUiThread. Adding the
         * observer to mCompositeDisposable lets that container cancel it.
         */
        private void callFinishVideo(int videoId, int transferId)
        {
            Clog.d("Calling finishVideo");
            FinishVideoRequest request = new FinishVideoRequest(videoId);
            DisposableSingleObserver<FinishVideoResponse> finishVideoObserver = getFinishVideoObserver(transferId);

            mVideoAssessmentRepository.finishVideo(mSyravanData.getAuthToken(), request)
                    .subscribeOn(Schedulers.io())
                    .subscribe(finishVideoObserver);
            mCompositeDisposable.add(finishVideoObserver);
        }

        /**
         * Both outcomes end with the record removed from storage. On success the record is first
         * saved with status 4 and listeners are notified, so they see completion even though the
         * entry is gone right after.
         */
        private DisposableSingleObserver<FinishVideoResponse> getFinishVideoObserver(final int transferId)
        {
            return new DisposableSingleObserver<FinishVideoResponse>()
            {
                @Override
                public void onSuccess(FinishVideoResponse response)
                {
                    Clog.d("finishVideo success, status: " + response.getStatus());
                    SyravanAnalytics.trackVideoSubmissionCompleted(mSyravanData.getMixpanel());
                    Map<Integer, UploadData> uploadDataMap = getUploadDataList();
                    UploadData uploadData = uploadDataMap.get(transferId);
                    if (uploadData != null)
                    {
                        uploadData.setStatus(4);

                        // save to shared preferences
                        String json = mGson.toJson(uploadDataMap);
                        mSharedPrefsEditor.putString("upload_data_json", json).commit();

                        // Notify progress change listeners
                        callTransferProgressListeners(uploadData);

                        // Remove upload data from SharedPreference
                        uploadDataMap.remove(transferId);
                        mSharedPrefsEditor.putString("upload_data_json", mGson.toJson(uploadDataMap)).commit();
                    }
                }

                @Override
                public void onError(Throwable e)
                {
                    // Marks the record with status 3, notifies listeners and asks the API to
                    // delete the video, then removes the record itself. The delete observer
                    // removes the same id again later, which leaves the map unchanged.
                    Clog.e(e, "Failed to call Finish Video API");
                    Map<Integer, UploadData> uploadDataMap = getUploadDataList();
                    UploadData uploadData = uploadDataMap.get(transferId);
                    if (uploadData != null)
                    {
                        uploadData.setStatus(3);

                        // save to shared preferences
                        String json = mGson.toJson(uploadDataMap);
                        mSharedPrefsEditor.putString("upload_data_json", json).commit();

                        callTransferProgressListeners(uploadData);

                        int videoId = uploadData.getVideoId();
                        callDeleteVideo(videoId, transferId);

                        // Remove upload data from SharedPreference
                        uploadDataMap.remove(transferId);
                        mSharedPrefsEditor.putString("upload_data_json", mGson.toJson(uploadDataMap)).commit();
                    }
                }
            };
        }
    }


    /**
     * Each call is posted to the UI thread through mActivity, so listeners may update views. Every
     * listener receives the same UploadData object.
     */
    private void callTransferProgressListeners(UploadData uploadData)
    {
        for (TransferProgressListener listener : sProgressListeners)
        {
            mActivity.runOnUiThread(() -> listener.onProgressChanged(uploadData));
        }
    }

    /**
     * The submission id and S3 path go into the VideoEntry with the primary bucket and the
     * scenario as its classification. realAbsolutePath is not sent; the observer keeps it to map
     * the returned key to the transcoded file.
     */
    private void callCreateVideo(String id,
                                 String filePath,
                                 String classification,
                                 String realAbsolutePath)
    {
        S3Utils s3Utils = S3Utils.getInstance();
        final VideoEntry videoEntry = new VideoEntry(id,
                filePath,
                s3Utils.getS3PrimaryBucket(),
                classification);
        // The call runs on the io scheduler and its result comes back on the main thread, as a
        // photo upload starts there: the transfer library posts its callbacks to the main thread,
        // so the upload's record is stored before any of them reads it.
        final CreateVideoRequest request = new CreateVideoRequest(videoEntry, false, true);
        final DisposableSingleObserver<CreateVideoResponse> createVideoObserver = getCreateVideoObserver(classification, realAbsolutePath);

        mVideoAssessmentRepository.createVideo(mSyravanData.getAuthToken(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(createVideoObserver);
        mCompositeDisposable.add(createVideoObserver);
    }

    /**
     * Public so other code can delete a video. With a negative transferId, success only deletes
     * the video, while failure still removes the stored entry at that id.
     */
    public void callDeleteVideo(int videoId, int transferId)
    {
        final DisposableCompletableObserver deleteVideoObserver = getDeleteVideoObserver(transferId);
        mVideoAssessmentRepository.deleteVideo(mSyravanData.getAuthToken(), videoId)
                .subscribeOn(Schedulers.io())
                .subscribe(deleteVideoObserver);
        mCompositeDisposable.add(deleteVideoObserver);
    }

    /**
     * On success the key returned by the API, not the locally built one, is mapped to the
     * transcoded file and uploaded, along with the API's scenario and submission id. On error the
     * scenario passed in is reported as a failed upload and nothing is stored.
     */
    private DisposableSingleObserver<CreateVideoResponse> getCreateVideoObserver(final String classification,
                                                                                 final String realAbsolutePath)
    {
        return new DisposableSingleObserver<CreateVideoResponse>()
        {
            @Override
            public void onSuccess(CreateVideoResponse response)
            {
                int videoId = response.getVideoId();
                String uploadFileName = response.getFilePath();
                // This must come before uploadCreatedVideo, whose uploadToS3 looks up the file by
                // this key.
                mFileNamePathMap.put(uploadFileName, realAbsolutePath);
                uploadCreatedVideo(uploadFileName,
                        response.getScenario(),
                        videoId,
                        response.getSubmissionId());
            }

            @Override
            public void onError(Throwable e)
            {
                notifyFailedVideoUpload(classification);
            }
        };
    }

    private DisposableCompletableObserver getDeleteVideoObserver(final int transferId)
    {
        return new DisposableCompletableObserver()
        {
            @Override
            public void onComplete()
            {
                Clog.i("Delete Video successful.");
                // A negative id means there is no transfer to clean up.
                if (transferId >= 0)
                {
                    Map<Integer, UploadData> uploadDataMap = getUploadDataList();

                    TransferUtility transferUtility;
                    // The primary region is used because video uploads, the only ones that reach
                    // the delete call, run there.
                    transferUtility = getTransferUtilityForRegion(S3Utils.getInstance().getS3PrimaryRegion(),
                            S3Utils.getInstance().getS3PrimaryBucket(),
                            mActivity);

                    // Removes the SDK's own transfer record so that later resumeUpload runs no
                    // longer list it.
                    boolean deleted = transferUtility.deleteTransferRecord(transferId);
                    Clog.d("delete transfer record succeeded: " + deleted);

                    uploadDataMap.remove(transferId);
                    mSharedPrefsEditor.putString("upload_data_json",
                            mGson.toJson(uploadDataMap))
                                      .commit();
                }
            }

            // Only the stored UploadData is dropped; the SDK transfer record stays.
            @Override
            public void onError(Throwable e)
            {
                // Delete video call failed; drop the upload record anyway
                Map<Integer, UploadData> uploadDataMap = getUploadDataList();

                uploadDataMap.remove(transferId);
                mSharedPrefsEditor.putString("upload_data_json",
                        mGson.toJson(uploadDataMap))
                                  .commit();
            }
        };
    }

    /**
     * Re-encodes the video off the main thread, then continues on the main thread in
     * onPostExecute. The fields carry the params from doInBackground over to onPostExecute.
     */
    private class CheckVideoTask extends AsyncTask<String, Void, String>
    {
        String videoAbsolutePath;
        String uploadFileName;
        String submissionId;
        String scenario;

        @Override
        protected String doInBackground(String... params)
        {
            videoAbsolutePath = params[0];
            uploadFileName = params[1];
            submissionId = params[2];
            scenario = params[3];

            File sourceFile = new File(videoAbsolutePath);
            // The path this returns, not the source path, is the file that gets uploaded.
            return mTranscoder.postProcessVideoForSampleErrors(sourceFile);
        }

        @Override
        protected void onPostExecute(String realAbsolutePath)
        {
            if (realAbsolutePath != null) // Null means failed to re-encode.
            {
                // The scenario becomes the entry's classification, and submissionId is sent as the
                // entry id.
                callCreateVideo(submissionId,
                        uploadFileName,
                        scenario,
                        realAbsolutePath);

            }
            else
            {
                notifyFailedVideoUpload(scenario);
            }
        }
    }

    /**
     * Builds a record that is never saved, with status 2, only to tell listeners. It has no
     * transfer id or key because the failure happened before any upload started.
     */
    private void notifyFailedVideoUpload(String classification)
    {
        UploadData uploadData = new UploadData();
        uploadData.setVideoId(1);
        uploadData.setClassification(classification);
        uploadData.setStatus(2);
        callTransferProgressListeners(uploadData);
    }

    /**
     * Reconciles the transfers the SDK still holds with the stored records. For example, a stored
     * transfer that the SDK now reports COMPLETED is passed to onStateChanged as if it had just
     * finished, so a video still gets its finish-video call after a restart.
     */
    public void resumeUpload()
    {
        Map<Integer, UploadData> uploadDataMap = getUploadDataList();
        // Only utilities in the static map are checked, which is why the constructor creates both
        // regions first.
        for (TransferUtility transferUtility : sRegionTransferUtilityMap.values()) {

            List<TransferObserver> observers = transferUtility.getTransfersWithType(TransferType.UPLOAD);
            Clog.d("Checking if any uploads needs to be resumed and tracked.");
            Clog.d("waiting for status: " + uploadDataMap.size() + ", in progress: " + observers.size());

            for (TransferObserver transferObserver : observers) {
                int transferId = transferObserver.getId();
                // A transfer with no stored record is only logged and stays in the SDK.
                if (uploadDataMap.containsKey(transferId))
                {
                    if (TransferState.COMPLETED.equals(transferObserver.getState()))
                    {
                        Clog.d("notify upload complete, id: " + transferId + ", UploadData: " + uploadDataMap.get(transferId));
                        mUploadListener.onStateChanged(transferId, TransferState.COMPLETED);
                    }
                    else if(TransferState.FAILED.equals(transferObserver.getState()))
                    {
                        Clog.d("notify upload failed, id: " + transferId + ", UploadData: " + uploadDataMap.get(transferId));
                        mUploadListener.onError(transferId, new Exception("Upload failed"));
                    }
                    else if(TransferState.WAITING.equals(transferObserver.getState()) ||
                            TransferState.WAITING_FOR_NETWORK.equals(transferObserver.getState()) ||
                            TransferState.PAUSED.equals(transferObserver.getState()) ||
                            TransferState.IN_PROGRESS.equals(transferObserver.getState()))
                    {
                        // The listener is attached before resuming, and the direct progress call
                        // then shows listeners the current counts without waiting for the next SDK
                        // event.
                        transferObserver.setTransferListener(mUploadListener);
                        transferUtility.resume(transferObserver.getId());
                        mUploadListener.onProgressChanged(
                                transferId,
                                transferObserver.getBytesTransferred(),
                                transferObserver.getBytesTotal()
                        );
                    }
                    else
                    {
                        // Other states, such as CANCELED, are left untouched.
                        Clog.d("Unhandled transfer state: " + transferObserver.getState());
                    }
                }
                else
                {
                    Clog.e("Transfer id: " + transferId + " has been lost, delete from TransferService?");
                }

                Clog.i("Existing upload id: "
                        + transferObserver.getId()
                        + "|"
                        + transferObserver.getState().name()
                        + "|"
                        + transferObserver.getKey());
            }
        }
    }

    /**
     * Returns a new map on each call: empty when nothing is stored, otherwise parsed from the
     * JSON. Integer keys from the TypeToken let lookups by an autoboxed transfer id match. Callers
     * change the returned map and must write it back themselves, or the change is lost on the next
     * read.
     */
    public Map<Integer, UploadData> getUploadDataList()
    {
        Map<Integer, UploadData> uploadDataMap = new HashMap<>();
        String json = mSharedPrefs.getString("upload_data_json", null);
        if (!TextUtils.isEmpty(json))
        {
            uploadDataMap = mGson.fromJson(json, new TypeToken<Map<Integer, UploadData>>(){}.getType());
        }
        return uploadDataMap;
    }

    /**
     * Bucket and context are used only the first time a region is requested; later calls with
     * another bucket get the utility that already exists, with its first default bucket.
     */
    private static TransferUtility getTransferUtilityForRegion(String region, String bucket, Context context)
    {
        TransferUtility result = sRegionTransferUtilityMap.get(region);
        if (result == null)
        {
            // Allows up to 5 transfer threads and lets transfers run on any network type.
            TransferUtilityOptions transferUtilityOptions = new TransferUtilityOptions(5, TransferNetworkConnectionType.ANY);

            TransferUtility.Builder transferUtilityBuilder = TransferUtility.builder();
            transferUtilityBuilder.context(context);
            transferUtilityBuilder.defaultBucket(bucket);
            transferUtilityBuilder.transferUtilityOptions(transferUtilityOptions);
            transferUtilityBuilder.s3Client(getS3ClientForRegion(region));

            result = transferUtilityBuilder.build();

            sRegionTransferUtilityMap.put(region, result);
        }


        return result;
    }

    private static AmazonS3Client getS3ClientForRegion(String region)
    {
        AmazonS3Client result = sRegionS3ClientMap.get(region);
        if (result == null)
        {
            // Starts from the SDK's DynamoDB default retry policy, with retries capped at 5 by the
            // setting below.
            RetryPolicy retryPolicy = PredefinedRetryPolicies.getDynamoDBDefaultRetryPolicy();

            ClientConfiguration clientConfiguration = new ClientConfiguration();
            clientConfiguration.setMaxErrorRetry(5);
            // 60000 ms gives 60 seconds each for connecting and for socket reads.
            clientConfiguration.setConnectionTimeout(60000);
            clientConfiguration.setSocketTimeout(60000);
            clientConfiguration.setRetryPolicy(retryPolicy);

            // Credentials are read only when a region's client is first built, so the cached
            // client keeps them.
            BasicAWSCredentials awsCredentials = S3Utils.getInstance().getAWSCredentials();
            result = new AmazonS3Client(awsCredentials, Region.getRegion(region), clientConfiguration);

            sRegionS3ClientMap.put(region, result);
        }

        return result;
    }

    /**
     * Exposes the listener attached to every transfer, so other code can feed it events.
     */
    public UploadListener getUploadListener() {
        return mUploadListener;
    }
}
