/*
 * Leaves edit mode. It enables again the thirteen controls that EditModeClickListener disabled,
 * clears editing, hides the done layout and shows the crop, share, aspect and edit buttons and the
 * edit bar. The play and pause buttons are then chosen from whether the video is really playing at
 * that moment.
 */
package app.dialog;

import android.view.View;

import com.syrovo.vidplayer.activities.VideoViewActivity;

/**
 * Switches into play mode from edit mode
 *
 */
public class PlayModeClickListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public PlayModeClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.controlsEnabled = true;
        activity.volumeButton.setEnabled(true);
        activity.cropOverlay.setEnabled(true);
        activity.fitToScreenButton.setEnabled(true);
        activity.sizeLabel.setEnabled(true);
        // The done layout is hidden here, partway through enabling the controls. The order has no
        // effect, because nothing is drawn until this method returns.
        activity.doneLayout.setVisibility(View.GONE);
        activity.speedButton.setEnabled(true);
        activity.rotateButton.setEnabled(true);
        activity.lockButton.setEnabled(true);
        activity.brightnessButton.setEnabled(true);
        activity.editButton.setEnabled(true);
        activity.cropButton.setEnabled(true);
        activity.shareButton.setEnabled(true);
        activity.playButton.setEnabled(true);
        activity.aspectButton.setEnabled(true);
        activity.editing = false;
        activity.doneLayout.setTag("b");
        // These buttons are made visible whatever their state was before edit mode.
        activity.cropButton.setVisibility(View.VISIBLE);
        activity.shareButton.setVisibility(View.VISIBLE);
        activity.aspectButton.setVisibility(View.VISIBLE);
        activity.editButton.setVisibility(View.VISIBLE);
        activity.editBar.setVisibility(View.VISIBLE);
        // When playing, the play button is made INVISIBLE, so it keeps its space. When stopped,
        // the pause button is GONE and gives its space up.
        if (activity.videoView.isPlaying()) {
            activity.pauseButton.setVisibility(View.VISIBLE);
            activity.playButton.setVisibility(View.INVISIBLE);
        } else {
            activity.pauseButton.setVisibility(View.GONE);
            activity.playButton.setVisibility(View.VISIBLE);
        }
    }
}
