/*
 * Shows the scenario text passed to the recording screen, along with a record button. Pressing it
 * writes an MP4 file to the app's storage directory and ends the screen with RESULT_OK. The result
 * carries a newly generated file id and the file's absolute path as extras. The screen's intent
 * supplies the scenario under "scenario", which is used both for the text and for the file name.
 */
package com.syravan.androidclient.core.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.utils.FileUtils;
import com.syravan.androidclient.core.utils.TimeUtils;
import com.syravan.androidclient.logger.Clog;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.TextTrackImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.UUID;

/**
 * DEVICE STAND-IN for the in-app video recorder. A camera2 capture session and MediaRecorder need
 * a camera device, which neither this build nor Robolectric has, so this fragment only shows the
 * scenario and a record button. Recording writes a small MP4 container that the fragment builds
 * itself (one timed-text sample, no camera frames) and returns it exactly as a real recording
 * would: RESULT_OK with the extras "upload_file_id" and "upload_full_path" and no data Uri.
 */
public class Camera2VideoFragment extends Fragment {

    public static Camera2VideoFragment newInstance() {
        return new Camera2VideoFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera2_video, container, false);
        TextView scenarioText = view.findViewById(R.id.tv_video_scenario);
        scenarioText.setText(getScenario());
        view.findViewById(R.id.video_record_button).setOnClickListener(v -> recordVideo());
        return view;
    }

    private String getScenario() {
        // Read from the activity's intent on each call; a missing extra gives null, which shows as
        // empty text and is written as "null" in the file name.
        return requireActivity().getIntent().getStringExtra("scenario");
    }

    /**
     * Writes the stand-in recording and finishes the recorder with its file id and path.
     */
    private void recordVideo() {
        File directory = FileUtils.getSyravanStorageDirectory(requireContext());
        // Without a directory nothing is written and no result is set, so the screen stays open.
        if (directory == null) {
            Clog.e("No storage directory to record the video to.");
            return;
        }

        // Named <scenario>_<timestamp>.mp4, so a scenario "play" gives play_<timestamp>.mp4; the
        // form of the timestamp depends on TimeUtils.
        File videoFile = new File(directory,
                getScenario() + "_" + TimeUtils.getCurrentTimestamp() + ".mp4");
        TextTrackImpl track = new TextTrackImpl();
        // The movie holds one timed-text track with a single line from 0 to 1000, which
        // DefaultMp4Builder turns into the container written below.
        track.getSubs().add(new TextTrackImpl.Line(0, 1000, "stand-in recording"));
        Movie movie = new Movie();
        movie.addTrack(track);
        // Closing the channel at the end of the try closes the file; on IOException the method
        // returns without a result, as it does for a missing directory.
        try (FileChannel fc = new FileOutputStream(videoFile).getChannel()) {
            new DefaultMp4Builder().build(movie).writeContainer(fc);
        } catch (IOException e) {
            Clog.e(e, "Unable to write the video file.");
            return;
        }
        Clog.d("Video recorded: " + videoFile.getAbsolutePath());

        // The file id names the upload folder, fuploads/<file id>/video.mp4.
        Intent intent = new Intent();
        // A new random UUID is made on every recording, so each recording gets its own id.
        intent.putExtra("upload_file_id", UUID.randomUUID().toString());
        intent.putExtra("upload_full_path", videoFile.getAbsolutePath());
        Activity activity = requireActivity();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
