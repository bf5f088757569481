/*
 * Enters edit mode. It clears controlsEnabled, sets editing, swaps the edit button and edit bar
 * for the done layout, and disables the playback, size and share controls. PlayModeClickListener
 * enables these same thirteen controls again, so a control added here must also be added there.
 */
package app.dialog;

import android.view.View;

import com.syrovo.vidplayer.activities.VideoViewActivity;

/**
 * Switches into edit mode
 *
 */
public class EditModeClickListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public EditModeClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.controlsEnabled = false;
        activity.editing = true;
        activity.editButton.setVisibility(View.GONE);
        activity.editBar.setVisibility(View.GONE);
        activity.doneLayout.setVisibility(View.VISIBLE);

        // The controls are disabled, not hidden, so they stay on screen but ignore taps.
        activity.volumeButton.setEnabled(false);
        activity.cropOverlay.setEnabled(false);
        activity.fitToScreenButton.setEnabled(false);
        activity.sizeLabel.setEnabled(false);
        activity.speedButton.setEnabled(false);
        activity.rotateButton.setEnabled(false);
        activity.lockButton.setEnabled(false);
        activity.brightnessButton.setEnabled(false);
        activity.cropButton.setEnabled(false);
        activity.shareButton.setEnabled(false);
        activity.playButton.setEnabled(false);
        activity.aspectButton.setEnabled(false);
        activity.controlsToggle.setTag("a");
        // The edit button is hidden above and is also disabled, so it can't be tapped again before
        // play mode restores it.
        activity.editButton.setEnabled(false);
    }
}
