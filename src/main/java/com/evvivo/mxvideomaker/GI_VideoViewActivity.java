/*
 * Builds a black screen with a centred VideoView, attaches playback controls, and loads the path
 * from the "videourl" extra. Playback is started from the prepared callback, once the player has
 * loaded the file.
 */
package com.evvivo.mxvideomaker;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video file whose path is in the "videourl" extra, centred in a VideoView with a
 * MediaController; playback starts once the video is prepared.
 */
public class GI_VideoViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        final VideoView videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setContentView(root);

        MediaController controller = new MediaController(this);
        // Anchoring places the controller's bar relative to the video view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
        String url = getIntent().getStringExtra("videourl");
        // Without the extra nothing is loaded and the screen stays black.
        if (url != null) {
            videoView.setVideoPath(url);
        }
    }
}
