/*
 * Hands playback over to a floating overlay service. On Android 6.0 and later without the overlay
 * permission, it only opens the system settings screen for this package, and the user must tap
 * again afterwards. Otherwise it stops the pending hide-controls callback and starts
 * FloatingViewService with the current position, item index and video list. It then sends the user
 * to the home screen and finishes the activity.
 */
package app.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.syrovo.vidplayer.activities.VideoViewActivity;
import com.syrovo.vidplayer.services.FloatingViewService;

/**
 * Handles floating button functionality
 *
 */
public class FloatingViewClickListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public FloatingViewClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Before API 23 overlays need no runtime grant, so the check applies only from M onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            Intent overlaySettings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            // 2084 is the request code that comes back with the result when the user returns from
            // the settings screen.
            activity.startActivityForResult(overlaySettings, 2084);
        } else {
            // Removed first so the queued runnable does not touch the views of an activity that is
            // about to finish.
            activity.handler.removeCallbacks(activity.hideControlsRunnable);
            Intent i = new Intent(activity, FloatingViewService.class);
            // The service reads the playback position, index and list under these keys, so the
            // names must match on both sides.
            i.putExtra("START_FROM", activity.videoView.getCurrentPosition());
            i.putExtra("ITEM_POSITION", activity.currentIndex);
            i.putExtra("FOLDER_ITEMS", activity.videoList);
            i.addCategory(Intent.CATEGORY_HOME);
            activity.startService(i);

            // Opens the home screen so the floating player is shown over the launcher rather than
            // over this activity.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(startMain);

            activity.finish();
        }
    }
}
