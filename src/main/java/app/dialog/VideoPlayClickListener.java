package app.dialog;

import android.view.View;

import com.syrovo.vidplayer.activities.VideoViewActivity;

/** Listener that resumes playback, swaps the play button for the pause button and schedules hiding the controls. */
public class VideoPlayClickListener implements View.OnClickListener {


    public final VideoViewActivity activity;

    public VideoPlayClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The pause button replaces play, and replay is removed from layout altogether.
        activity.pauseButton.setVisibility(View.VISIBLE);
        activity.playButton.setVisibility(View.INVISIBLE);
        activity.replayButton.setVisibility(View.GONE);
        // The controls are hidden 1000 ms after playback resumes.
        activity.handler.postDelayed(activity.hideControlsRunnable, 1000L);
        activity.videoView.start();
    }
}
