/*
 * Applies the actual-size layout to the activity's video view. It flashes a "100%" label for two
 * seconds, hides the crop overlay and the fit-to-screen button, and shows the actual-size button.
 * It then gives the view's RelativeLayout params a fixed width and side margins. The crop and
 * fit-to-screen listeners change the same label, overlay, buttons and params, so whichever of them
 * ran last decides the layout.
 */
package app.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrovo.vidplayer.activities.VideoViewActivity;

/**
 * Switches the video to the 100% size layout
 *
 */
public class ActualSizeClickListener implements View.OnClickListener {
    /**
     * Activity whose public views this listener reads and changes on each tap.
     */
    public final VideoViewActivity activity;

    public ActualSizeClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sizeLabel.setVisibility(View.VISIBLE);
        activity.sizeLabel.setText("100%");
        // Each tap posts its own hide after 2000 ms and does not remove earlier ones, so a quick
        // second tap can hide the label early.
        activity.sizeLabel.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.sizeLabel.setVisibility(View.GONE);
            }
        }, 2000);
        activity.cropOverlay.setVisibility(View.GONE);
        activity.fitToScreenButton.setVisibility(View.GONE);
        activity.actualSizeButton.setVisibility(View.VISIBLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Only the density is used here.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // This cast requires videoView's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) activity.videoView.getLayoutParams();
        // The width is 1000 dp in pixels, so at density 2.0 it is 2000 px. The height is left as
        // the last mode set it, for example the crop mode's 300 dp.
        parameters.width = (int) (1000 * displayMetrics.density);
        // The margins are raw pixels and are not scaled by density, unlike the width.
        parameters.leftMargin = 150;
        parameters.rightMargin = 150;
        parameters.topMargin = 0;
        parameters.bottomMargin = 0;
        activity.videoView.setLayoutParams(parameters);
    }
}
