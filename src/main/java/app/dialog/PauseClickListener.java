/*
 * Pauses the video. It shows the resume overlay and the play button, hides the pause button and
 * cancels the pending hide of the edit button.
 */
package app.dialog;

import android.view.View;

import com.syrovo.vidplayer.activities.VideoViewActivity;

/**
 * Pauses playback
 *
 */
public class PauseClickListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public PauseClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resumeOverlay.setVisibility(View.VISIBLE);
        activity.playButton.setVisibility(View.VISIBLE);
        activity.pauseButton.setVisibility(View.GONE);
        // A callback can only be removed from the same view it was posted on, here the edit
        // button.
        activity.editButton.removeCallbacks(activity.hideEditRunnable);
        activity.videoView.pause();
    }
}
