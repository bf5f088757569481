package app.dialog;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.syrovo.vidplayer.activities.VideoViewActivity;

/** Listener for the landscape toggle button - swaps to landscape controls and locks the orientation to landscape. */
public class LandscapeClickListener implements View.OnClickListener {

    public final VideoViewActivity activity;

    public LandscapeClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only one control set is visible at a time; portrait controls are removed from layout.
        activity.portraitControls.setVisibility(View.GONE);
        activity.landscapeControls.setVisibility(View.VISIBLE);
        // Locks orientation, so rotating the device no longer switches it back.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
