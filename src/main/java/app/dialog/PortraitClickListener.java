package app.dialog;

import android.content.pm.ActivityInfo;
import android.view.View;

import com.syrovo.vidplayer.activities.VideoViewActivity;

/** Listener for the portrait toggle button - swaps to portrait controls and locks the orientation to portrait. */
public class PortraitClickListener implements View.OnClickListener {

    public final VideoViewActivity activity;

    public PortraitClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only one control set is visible at a time; landscape controls are removed from layout.
        activity.portraitControls.setVisibility(View.VISIBLE);
        activity.landscapeControls.setVisibility(View.GONE);
        // Locks orientation, so rotating the device no longer switches it back.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
