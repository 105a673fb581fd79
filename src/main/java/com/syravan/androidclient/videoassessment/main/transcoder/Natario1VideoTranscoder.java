/*
 * Takes a video Uri, checks it and re-encodes it to a timestamped MP4 in the app storage
 * directory, reporting each outcome through TranscodingListener. MP4 input first goes through a
 * background pass that uses mp4parser to correct an oversized first sample delta, rewriting a copy
 * only when something changed. The result is then checked for a known duration, a minimum length
 * and enough audio channels, and clipped when too long. The Transcoder library then runs with
 * encoding parameters from Settings. transcodeVideo stores the source, scenario, uuid and listener
 * in fields that the asynchronous callbacks read later.
 */
package com.syravan.androidclient.videoassessment.main.transcoder;

import android.content.Context;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.utils.FileUtils;
import com.syravan.androidclient.core.utils.OSInfoUtils;
import com.syravan.androidclient.core.utils.TimeUtils;
import com.syravan.androidclient.logger.Clog;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.DataSource;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Mp4TrackImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.otaliastudios.transcoder.Transcoder;
import com.otaliastudios.transcoder.TranscoderListener;
import com.otaliastudios.transcoder.common.TrackStatus;
import com.otaliastudios.transcoder.common.TrackType;
import com.otaliastudios.transcoder.source.ClipDataSource;
import com.otaliastudios.transcoder.source.UriDataSource;
import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy;
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy;
import com.otaliastudios.transcoder.validator.Validator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.List;

/**
 * Each transcodeVideo call overwrites the fields read by the pending background task and
 * transcoder callbacks, so those callbacks report whatever the latest call stored.
 */
public class Natario1VideoTranscoder
{
    // Error codes reported to the listener
    public static final int ERROR_VIDEO_LENGTH_UNKNOWN = 4;
    /**
     * These codes, together with ERROR_VIDEO_LENGTH_UNKNOWN above, reach the listener as the code
     * argument of onTranscodingError.
     */
    public static final int ERROR_VIDEO_TOO_SHORT = 2;
    /**
     * Unlike the error codes, this value is sent as the state argument of onTranscodingProgress
     * with progress 0, and transcoding still goes ahead on the clipped video.
     */
    public static final int WARN_VIDEO_TOO_LONG = 3;
    public static final int ERROR_UNABLE_TO_TRANSCODE = 1;
    public static final int ERROR_NOT_ENOUGH_AUDIO = 5;

    // Transcoder's states
    public static final int STATE_TRANSCODING = 0;
    /**
     * Also used as an error code, sent when the transcoder completes with a success code other
     * than the two handled ones.
     */
    public static final int STATE_UNKNOWN = -1;

    /**
     * 1000_000 * 300 is 300,000,000 µs, i.e. 300 seconds; the product is computed as an int, which
     * still fits, then widened to long. Being static, it applies to every instance.
     */
    private static long sMaxVideoSizeInMicroseconds = 1000_000 * 300;
    /**
     * 50 seconds (50,000,000 µs); shorter videos are rejected with ERROR_VIDEO_TOO_SHORT.
     */
    private static long sMinVideoSizeInMicroseconds = 1000_000 * 50;

    private final Context mContext;
    /**
     * Stays the caller's Uri even when the transcoder reads a processed copy; SUCCESS_NOT_NEEDED
     * reports the path resolved from this Uri.
     */
    private Uri mSource;
    /**
     * Set in validateAndTranscodeVideo and reported as the result path on SUCCESS_TRANSCODED.
     */
    private String mDestination;
    private final Settings mSettings;
    private TranscodingListener mTranscodingListener;
    private String mScenario;
    private String mUuid;

    public Natario1VideoTranscoder(final Context context)
    {
        mContext = context;
        mSettings = new Settings();
    }

    public Settings getSettings()
    {
        return mSettings;
    }

    /**
     * Returns without a result; for MP4 input the work continues on an AsyncTask, and every
     * outcome reaches the caller only through the listener.
     */
    public void transcodeVideo(
            final String scenario,
            final String uuid,
            final Uri dataUri,
            final TranscodingListener listener)
    {
        mTranscodingListener = listener;
        mScenario = scenario;
        mUuid = uuid;
        mSource = dataUri;
        Clog.d("transcoder - dataUri: " + dataUri.toString());
        // if the uri is an mp4 sample
        String extension = MimeTypeMap.getFileExtensionFromUrl(mSource.toString());
        String mimeType = "null";
        if (!TextUtils.isEmpty(extension))
        {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        // Only the MP4 branch uses this path, because the sample fix-up opens the file directly
        // rather than through the Uri.
        String path = FileUtils.getPathForUri(mContext, mSource);
        if ("video/mp4".equals(mimeType))
        {
            // Process the video to truncate the extra sample errors
            PostProcessVideoTask task = new PostProcessVideoTask();
            // The background pass returns a path that onPostExecute hands to
            // validateAndTranscodeVideo on the main thread.
            task.execute(path);
        }
        else
        {
            // Non-MP4 input skips the fix-up and is validated straight from the Uri string.
            validateAndTranscodeVideo(mSource.toString());
        }
    }

    /**
     * scenario is echoed back from transcodeVideo on progress and success; uuid only on success.
     */
    public interface TranscodingListener
    {
        void onTranscodingProgress(final String scenario, final int state, final int progress);
        void onTranscodingSuccess(final String scenario, final String uuid, final String transcodeFilePath);
        void onTranscodingError(final int code, final Throwable exception);
    }

    @Nullable
    /**
     * Works around videos whose sample time deltas were written incorrectly.
     * If the first time-to-sample entry of any track has a delta above 10000, it is reset to 2000
     * and a fixed copy of the file is written.
     * @return The path of the fixed copy, the original path if nothing needed fixing, or null on failure
     */
    public String postProcessVideoForSampleErrors(final File videoFile)
    {
        IsoFile isoFile;
        DataSource source;
        try
        {
            source = new FileDataSourceImpl(videoFile);
            isoFile = new IsoFile(source);
        }
        catch (FileNotFoundException e)
        {
            Clog.e(e, "Error getting Data Source.");
            return null;
        }
        catch (IOException e)
        {
            Clog.e(e, "Error getting ISO file.");
            return null;
        }

        // The same TrackBox objects are edited in place below and then passed on, so the rebuilt
        // movie picks up the changed deltas.
        List<TrackBox> boxes = isoFile.getMovieBox().getBoxes(TrackBox.class);
        boolean isAnyCorrupted = false;
        for (TrackBox trackBox : boxes)
        {
            TimeToSampleBox.Entry firstEntry = trackBox.getMediaBox().getMediaInformationBox().getSampleTableBox().getTimeToSampleBox().getEntries().get(0);

            // Only each track's first entry is examined: a first delta of 30000 becomes 2000,
            // while 9000 or any later entry is left as it is.
            if (firstEntry.getDelta() > 10_000)
            {
                isAnyCorrupted = true;
                firstEntry.setDelta(2000);
            }
        }

        // When no track changed, nothing is written and the original file is used.
        if (isAnyCorrupted)
        {
            return getNewVideoFileWithFixedSampleError(videoFile, source, isoFile, boxes);
        }
        else
        {
            return videoFile.getAbsolutePath();
        }
    }

    /**
     * Being static, a new limit affects all instances, but only validations that run after the
     * call.
     */
    public static void setMaxVideoSizeInMicroseconds(long maxVideoSizeInMicroseconds)
    {
        sMaxVideoSizeInMicroseconds = maxVideoSizeInMicroseconds;
    }

    public static void setMinVideoSizeInMicroseconds(long minVideoSizeInMicroseconds)
    {
        sMinVideoSizeInMicroseconds = minVideoSizeInMicroseconds;
    }

    /**
     * Rebuilds the movie from the given tracks, writes it to the app cache (Android Q and newer) or to DCIM,
     * and adds it to the media store.
     * @return The absolute path of the written file, or null if writing it failed
     */
    @Nullable
    private String getNewVideoFileWithFixedSampleError(File videoFile, DataSource source, IsoFile isoFile, List<TrackBox> boxes)
    {
        // Each track is rebuilt from its edited TrackBox and named after the source and track id;
        // the movie header matrix is copied so the output keeps the input's display transform.
        Movie movie = new Movie();
        for (TrackBox trackBox : boxes)
        {
            Track track = new Mp4TrackImpl(source.toString() + "[" + trackBox.getTrackHeaderBox().getTrackId() + "]", trackBox);

            movie.addTrack(track);
        }

        movie.setMatrix(isoFile.getMovieBox().getMovieHeaderBox().getMatrix());

        // The container is only serialized when writeContainer is called below.
        Container container = new DefaultMp4Builder().build(movie);
        File finalOutputFile;

        // On Android Q and newer the video goes to private storage instead of DCIM
        if (OSInfoUtils.isAtLeastAndroidOSVersion(Build.VERSION_CODES.Q))
        {
            // The file name is prefixed with processed_ inside a SYRAVAN folder, which is created
            // if it does not exist yet.
            finalOutputFile = new File(mContext.getCacheDir(), "SYRAVAN/processed_" + videoFile.getName());
            finalOutputFile.getParentFile().mkdirs();
        }
        else
        {
            // No directories are created on this branch, so the SYRAVAN folder under DCIM must
            // already exist or the write below fails and null is returned.
            finalOutputFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "SYRAVAN/processed_" + videoFile.getName());
        }

        // try-with-resources closes the channel and its stream even when writing throws; an
        // existing file with the same name is overwritten.
        try (FileChannel fc = new FileOutputStream(finalOutputFile).getChannel())
        {
            container.writeContainer(fc);
        }
        catch (IOException e)
        {
            Clog.e(e, "Error getting file channel.");
            return null;
        }

        String absolutePath = finalOutputFile.getAbsolutePath();
        FileUtils.addFileToMediaStore(mContext.getApplicationContext(), absolutePath);

        return absolutePath;

    }

    /**
     * Being an inner class, it calls back into this instance; doInBackground runs off the main
     * thread and onPostExecute on it.
     */
    class PostProcessVideoTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... videoPath)
        {
            File file = new File(videoPath[0]);
            return postProcessVideoForSampleErrors(file);
        }

        @Override
        protected void onPostExecute(String path)
        {
            // A null result from the fix-up becomes ERROR_UNABLE_TO_TRANSCODE through the empty
            // check in validateAndTranscodeVideo.
            validateAndTranscodeVideo(path);
        }
    }

    /**
     * Receives either a file path from the MP4 fix-up or a Uri string, and passes both through
     * Uri.parse in the validation step.
     */
    private void validateAndTranscodeVideo(@Nullable String uri)
    {
        if (TextUtils.isEmpty(uri))
        {
            mTranscodingListener.onTranscodingError(ERROR_UNABLE_TO_TRANSCODE, new Exception("Failed to process video for sampling errors!"));
            return;
        }
        com.otaliastudios.transcoder.source.DataSource dataSource = getVideoDataSourceValidatedAgainstSDS(uri);
        if (dataSource == null)
        {
            // Every null return from the validation step has already notified the listener, so
            // returning quietly avoids a second error callback.
            return;
        }

        File syravanStorageDirectory = FileUtils.getSyravanStorageDirectory(mContext);
        if (syravanStorageDirectory == null) {
            mTranscodingListener.onTranscodingError(ERROR_UNABLE_TO_TRANSCODE, new Exception("Directory to store transcoded video to is not accessible!"));
            return;
        }

        try
        {
            // createNewFile returns true when the file did not exist and was just made; false
            // means a file with this name was already there and is reused.
            File file = new File(syravanStorageDirectory.getAbsolutePath() + "/remastered_" + TimeUtils.getCurrentTimestamp() + ".mp4");
            mDestination = file.getAbsolutePath();
            if (file.createNewFile())
            {
                Clog.w("Had to force create the transcoder output path " + mDestination);
            }
            else
            {
                Clog.d("output file: " + mDestination);
            }
        }
        catch (Exception e)
        {
            mTranscodingListener.onTranscodingError(ERROR_UNABLE_TO_TRANSCODE, e);
        }

        // The strategies read mSettings at this point; the library reports progress and completion
        // through getTranscoderListener.
        Transcoder.into(mDestination)
                .addDataSource(dataSource)
                .setValidator(getTrackStatusValidator())
                .setAudioTrackStrategy(getAudioTrackStrategy())
                .setVideoTrackStrategy(getVideoTrackStrategy())
                .setListener(getTranscoderListener())
                .transcode();
    }

    /**
     * initialize is called first so that the duration and track formats can be read. The result is
     * null after an error has been reported, or the source, possibly wrapped in ClipDataSource.
     */
    private com.otaliastudios.transcoder.source.DataSource getVideoDataSourceValidatedAgainstSDS(@NonNull String uri)
    {
        com.otaliastudios.transcoder.source.DataSource dataSource = new UriDataSource(mContext, Uri.parse(uri));
        try
        {
            dataSource.initialize();
            long videoLengthMicroseconds = dataSource.getDurationUs();

            if (videoLengthMicroseconds == -1)
            {
                dataSource = null;
                mTranscodingListener.onTranscodingError(ERROR_VIDEO_LENGTH_UNKNOWN, new Exception(mContext.getString(R.string.video_transcode_length_unknown)));

            }
            else if (videoLengthMicroseconds < sMinVideoSizeInMicroseconds)
            {
                dataSource = null;
                // Discard videos shorter than the minimum length
                Clog.d("Video length: " + videoLengthMicroseconds + "\nMin length: " + sMinVideoSizeInMicroseconds);
                mTranscodingListener.onTranscodingError(ERROR_VIDEO_TOO_SHORT, null);
            }
            else if (videoLengthMicroseconds > sMaxVideoSizeInMicroseconds)
            {
                // With the defaults, a 400 s video (400,000,000 µs) is cut to 0 to 300,000,000 µs,
                // while a 40 s video falls under the 50 s minimum and has already been rejected
                // above.
                dataSource = new ClipDataSource(dataSource, 0, sMaxVideoSizeInMicroseconds);
                // If the video is too long, keep only the part up to the maximum length and still use it
                mTranscodingListener.onTranscodingProgress(mScenario, WARN_VIDEO_TOO_LONG, 0);
            }
        }
        catch (RuntimeException e)
        {
            // Runtime failures while initializing or reading the duration count as an unknown
            // length; any other exception counts as a general failure.
            mTranscodingListener.onTranscodingError(ERROR_VIDEO_LENGTH_UNKNOWN, e);
            return null;
        }
        catch (Exception e)
        {
            mTranscodingListener.onTranscodingError(ERROR_UNABLE_TO_TRANSCODE, e);
            return null;
        }

        // Verify we have the correct number of audio channels
        if (dataSource != null)
        {
            // With the default minimum of 1, a video without an audio track is rejected and a mono
            // track passes; a minimum of 0 accepts videos without audio.
            int minExpectedAudioChannels = mSettings.getAudioMinNumberOfChannels();

            MediaFormat mediaFormat = dataSource.getTrackFormat(TrackType.AUDIO);
            if (mediaFormat == null && minExpectedAudioChannels > 0)
            {
                mTranscodingListener.onTranscodingError(ERROR_NOT_ENOUGH_AUDIO, new Exception("No audio channel detected! Tossing out so analysts don't have to!"));
                return null;
            }

            if (mediaFormat != null && mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) < minExpectedAudioChannels)
            {
                mTranscodingListener.onTranscodingError(ERROR_NOT_ENOUGH_AUDIO, new Exception("Not enough audio channels detected! Tossing out so analysts don't have to!"));
                return null;
            }
        }

        return dataSource;
    }

    /**
     * Adapts the library callbacks to TranscodingListener and reads the shared fields when each
     * callback fires.
     */
    private TranscoderListener getTranscoderListener()
    {
        return new TranscoderListener()
        {
            public void onTranscodeProgress(double progress)
            {
                // progress is a fraction from 0 to 1; for example 0.426 gives 42, because the cast
                // truncates.
                int percent = (int)(progress * 100.0);
                Clog.v("Transcoding percent: " + percent);
                mTranscodingListener.onTranscodingProgress(mScenario, STATE_TRANSCODING, percent);
            }

            public void onTranscodeCompleted(int successCode)
            {
                switch (successCode)
                {
                    case Transcoder.SUCCESS_TRANSCODED:
                    {
                        Clog.i(true, "Successfully transcoded: " + mSource);
                        mTranscodingListener.onTranscodingSuccess(mScenario, mUuid, mDestination);
                        break;
                    }
                    // The validator declined to transcode, so no output was produced and the path
                    // resolved from the original Uri is reported instead of mDestination.
                    case Transcoder.SUCCESS_NOT_NEEDED:
                    {
                        Clog.i(true, "Didn't need to transcode: " + mSource);
                        mTranscodingListener.onTranscodingSuccess(
                                mScenario,
                                mUuid,
                                FileUtils.getPathForUri(mContext, mSource));
                        break;
                    }
                    default:
                    {
                        Clog.e(true, "Transcoder in an unknown success state!");
                        mTranscodingListener.onTranscodingError(STATE_UNKNOWN, new Exception("Transcoder in an unknown success state!"));
                        break;
                    }
                }
            }

            public void onTranscodeCanceled()
            {
                mTranscodingListener.onTranscodingError(ERROR_UNABLE_TO_TRANSCODE, new Exception("Transcoding cancelled by Future!"));
                Clog.d("onTranscodeCanceled");
            }

            public void onTranscodeFailed(Throwable exception)
            {
                mTranscodingListener.onTranscodingError(ERROR_UNABLE_TO_TRANSCODE, exception);
                Clog.d(exception, "onTranscodeFailed");
            }
        };
    }

    /**
     * Returning true makes the library transcode; when both tracks would pass through, only the
     * size condition can still force it, and false leads to SUCCESS_NOT_NEEDED.
     */
    private Validator getTrackStatusValidator()
    {
        return (videoStatus, audioStatus) -> (videoStatus == TrackStatus.COMPRESSING ||
                audioStatus == TrackStatus.COMPRESSING ||
                videoStatus == TrackStatus.REMOVING ||
                audioStatus == TrackStatus.REMOVING ||
                new File(mSource.toString()).length() > 200_000_000);
    }

    /**
     * The channel count follows the input, so the minimum check in validation is the only rule on
     * channels; codec, bit rate and sample rate come from mSettings.
     */
    private DefaultAudioStrategy getAudioTrackStrategy()
    {
        return DefaultAudioStrategy.builder()
                .bitRate(mSettings.getAudioBitRate())
                .channels(DefaultAudioStrategy.CHANNELS_AS_INPUT)
                .mimeType(mSettings.getAudioMimeType())
                .sampleRate(mSettings.getAudioSampleRate())
                .build();
    }

    /**
     * exact() asks for exactly this output size; with the defaults that is 1280x720 at 800,000 bps
     * and 30 fps, with a key frame every 3 seconds.
     */
    private DefaultVideoStrategy getVideoTrackStrategy()
    {
        return DefaultVideoStrategy.exact(mSettings.getVideoWidth(), mSettings.getVideoHeight())
                .bitRate(mSettings.getVideoBitRate())
                .frameRate(mSettings.getVideoFrameRate())
                .keyFrameInterval(3f)
                .mimeType(mSettings.getVideoMimeType())
                .build();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // SETTINGS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static class Settings
    {
        // Video
        private String mVideoMimeType = MediaFormat.MIMETYPE_VIDEO_AVC;
        /**
         * Defaults read through the getters below when the strategies are built for each
         * transcode.
         */
        private int mVideoBitRate = 800000;
        private int mVideoWidth = 1280;
        private int mVideoHeight = 720;
        private int mVideoFrameRate = 30;

        // Audio
        private String mAudioMimeType = MediaFormat.MIMETYPE_AUDIO_AAC;
        private int mAudioBitRate = 48000;
        private int mAudioSampleRate = 44100;
        /**
         * Minimum audio channel count checked before transcoding; at 0, videos without audio are
         * accepted.
         */
        private int mAudioMinNumberOfChannels = 1;

        /**
         * Returns an empty string instead of null when the type is unset.
         */
        public String getVideoMimeType()
        {
            return TextUtils.isEmpty(mVideoMimeType) ? "" : mVideoMimeType;
        }

        public int getVideoBitRate()
        {
            return mVideoBitRate;
        }

        public int getVideoWidth()
        {
            return mVideoWidth;
        }

        public int getVideoHeight()
        {
            return mVideoHeight;
        }

        public int getVideoFrameRate()
        {
            return mVideoFrameRate;
        }

        public String getAudioMimeType()
        {
            // Same null-to-empty rule as for the video MIME type.
            return TextUtils.isEmpty(mAudioMimeType) ? "" : mAudioMimeType;
        }

        public int getAudioBitRate()
        {
            return mAudioBitRate;
        }

        public int getAudioSampleRate()
        {
            return mAudioSampleRate;
        }

        public int getAudioMinNumberOfChannels()
        {
            return mAudioMinNumberOfChannels;
        }
    }
}
