/*
 * Handles the end of playback: the finished video's resume position is cleared and saved, then the
 * player either stops at the last item or moves on to the next one.
 */
package app.dialog;

import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;

import com.syrovo.vidplayer.activities.VideoViewActivity;

/** Listener invoked when video playback finishes - resets the resume position and advances to the next video. */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    public final VideoViewActivity activity;

    public VideoCompletionListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.currentVideo.resumePosition = 0;
        // Stored under the video's path with commit(), so the next opening of that file starts
        // from zero.
        PreferenceManager.getDefaultSharedPreferences(activity)
                .edit().putInt(activity.currentVideo.path, activity.currentVideo.resumePosition).commit();

        // On the last item the list does not wrap: the play and replay buttons appear and the
        // controls are hidden; otherwise the next button's own click listener runs.
        if (activity.currentIndex + 1 == activity.videoList.size()) {
            activity.playButton.setVisibility(View.VISIBLE);
            activity.pauseButton.setVisibility(View.GONE);
            activity.replayButton.setVisibility(View.VISIBLE);
            activity.handler.post(activity.hideControlsRunnable);
        } else {
            activity.nextButton.performClick();
        }
    }
}
