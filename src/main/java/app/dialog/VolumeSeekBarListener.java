/*
 * Sets the music stream volume to the bar's value and labels it as a percentage of maxVolume.
 */
package app.dialog;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.syrovo.vidplayer.activities.VideoViewActivity;

/** SeekBar listener that applies user-adjusted volume to the media stream and shows the percentage label. */
public class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final VideoViewActivity activity;

    public VolumeSeekBarListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {}
    @Override public void onStopTrackingTouch(SeekBar seekBar)  {}

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for programmatic changes too, since fromUser is not checked; flag 0 shows no system
        // volume UI.
        activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        // Integer percentage, e.g. progress 7 with maxVolume 15 gives 700/15 = 46; a progress of 0
        // shows 0 without dividing.
        activity.volumeText.setText(String.valueOf(progress > 0 ? ((progress * 100) / activity.maxVolume) : progress));
    }
}
