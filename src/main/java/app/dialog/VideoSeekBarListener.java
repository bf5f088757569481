/*
 * Seeks the video to the bar's position when the user drags it, and remembers that value in
 * progress.
 */
package app.dialog;

import android.widget.SeekBar;

import com.syrovo.vidplayer.activities.VideoViewActivity;

/** SeekBar listener that seeks the video player to the position dragged by the user. */
public class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final VideoViewActivity activity;
    public int progress;

    public VideoSeekBarListener(VideoViewActivity activity) {
        this.activity = activity;
        this.progress = 0;
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override public void onStopTrackingTouch(SeekBar seekBar)  {}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignoring changes not made by the user keeps the activity's own setProgress calls during
        // playback from causing seeks.
        if (activity.videoView != null && fromUser) {
            this.progress = progress;
            activity.videoView.seekTo(progress);
        }
    }
}
