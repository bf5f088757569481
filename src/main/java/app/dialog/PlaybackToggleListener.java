/*
 * Toggles the video between paused and playing. Pausing only pauses the view and raises the
 * surface. Starting shows the playing controls and switches the window to fullscreen before
 * starting the view. It then seeks once to a requested start or a saved resume position, syncs the
 * seek bar and schedules progressRunnable.
 */
package app.dialog;

import android.view.View;
import android.view.WindowManager;

import com.syrovo.vidplayer.activities.VideoViewActivity;

/** Listener for the play/pause toggle button - starts playback or pauses it depending on current state. */
public class PlaybackToggleListener implements View.OnClickListener {

    public final VideoViewActivity activity;

    public PlaybackToggleListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoView.isPlaying()) {
            activity.videoView.pause();
            // Puts the video surface on top of the window while playback is paused.
            activity.videoView.setZOrderOnTop(true);
        } else {
            activity.seekBar.setMax(activity.currentVideo.duration);
            activity.replayButton.setVisibility(View.GONE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            activity.playButton.setVisibility(View.INVISIBLE);
            activity.pauseButton.setVisibility(View.VISIBLE);
            activity.seekBar.setVisibility(View.VISIBLE);
            activity.videoView.setZOrderOnTop(false);
            activity.videoView.start();

            // The START_FROM extra is removed after use, so later toggles resume where the player
            // is instead of jumping back; while it is present, the saved resume position is
            // skipped.
            if (activity.getIntent().hasExtra("START_FROM")) {
                activity.videoView.seekTo(activity.extras.getInt("START_FROM"));
                activity.getIntent().removeExtra("START_FROM");
            } else {
                // seekRestored keeps the saved position from being applied on more than one start.
                if (activity.currentVideo.resumePosition > 0 && !activity.seekRestored) {
                    activity.videoView.seekTo(activity.currentVideo.resumePosition);
                    activity.seekRestored = true;
                }
            }

            activity.currentPosition = activity.videoView.getCurrentPosition();
            activity.seekBar.setProgress((int) activity.currentPosition);
            activity.progressHandler.postDelayed(activity.progressRunnable, 10);
            activity.controlsBar.setVisibility(View.VISIBLE);
            activity.overlayView.setVisibility(View.VISIBLE);
            // initState is static, so this extra setMax runs only on the first start while the
            // class stays loaded, across all instances.
            if (VideoViewActivity.initState == 0) {
                activity.seekBar.setMax(activity.currentVideo.duration);
                VideoViewActivity.initState = 1;
            }
        }
    }
}
