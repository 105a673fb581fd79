/*
 * Plays one video whose URI string comes in the EXTRA_VIDEO_URI intent extra, under a toolbar
 * whose navigation button closes the screen. initUI shows a progress indicator, registers prepared
 * and error listeners that hide it, attaches playback controls, then reads the extra and starts
 * playback; an empty or missing extra is only logged.
 */
package com.syravan.androidclient.core.video;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.syravan.androidclient.R;
import com.syravan.androidclient.core.base.activities.BaseActivity;
import com.syravan.androidclient.core.utils.BuildConfigUtils;
import com.syravan.androidclient.logger.Clog;

public class VideoViewActivity extends BaseActivity {
    public static final String EXTRA_VIDEO_URI = "video_uri";
    private String mVideoIntentExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, since they can't change once
        // content is added.
        supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);

        Toolbar tlbr = findViewById(R.id.video_toolbar);
        setSupportActionBar(tlbr);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            Clog.w("Cannot add title to toolbar as the ActionBar reference was null!");
        } else {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        tlbr.setNavigationOnClickListener(view -> finish());

        initUI();
    }

    private void initUI() {
        showProgress(true);
        VideoView videoView = findViewById(R.id.video_view);

        String errorMessage = "Trying to play back a non-existent video!";

        // Runs once the URI set below has loaded, so playback and hiding the progress indicator
        // wait for that.
        videoView.setOnPreparedListener(mp -> {
            showProgress(false);
            videoView.start();
        });

        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            showProgress(false);
            // mVideoIntentExtra is assigned after this listener is registered, but errors can only
            // come after setVideoURI, so the field holds the URI by then.
            String errorMsg = "Error playing video " + mVideoIntentExtra + ": " + what + ", extra info code: " + extra;
            Clog.e(!BuildConfigUtils.isAutomatedTesting(), errorMsg);
            // Failed to play back the video
            return false;
        });

        MediaController mediaController = new MediaController(VideoViewActivity.this, false);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        // Retrieve the video uri from the activity intent
        mVideoIntentExtra = getIntent().getStringExtra(EXTRA_VIDEO_URI);

        // Verify the video intent extra is not empty before playing it back
        if (TextUtils.isEmpty(mVideoIntentExtra)) {
            // The progress indicator stays visible here because neither listener will fire without
            // a URI.
            Clog.e(!BuildConfigUtils.isAutomatedTesting(), errorMessage);
        } else {
            videoView.setVideoURI(Uri.parse(mVideoIntentExtra));
            videoView.requestFocus();
            // VideoView keeps this request and begins playback when preparation completes.
            videoView.start();
        }
    }
}
