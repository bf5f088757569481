/*
 * Puts the video into crop mode. It flashes a "CROP" label for two seconds, shows the crop overlay
 * and hides both size buttons. It then shrinks the video view to a fixed 400 by 300 dp box inside
 * 150-pixel margins on every side. Like the other size listeners, it edits the shared
 * RelativeLayout params in place and then sets them again.
 */
package app.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrovo.vidplayer.activities.VideoViewActivity;

/**
 * Shrinks the video to the fixed crop size
 *
 */
public class CropClickListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public CropClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sizeLabel.setVisibility(View.VISIBLE);
        activity.sizeLabel.setText("CROP");
        activity.sizeLabel.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.sizeLabel.setVisibility(View.GONE);
            }
        }, 2000);
        activity.cropOverlay.setVisibility(View.VISIBLE);
        activity.actualSizeButton.setVisibility(View.GONE);
        activity.fitToScreenButton.setVisibility(View.GONE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // As in the other size modes, the cast needs the video view's parent to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) activity.videoView.getLayoutParams();
        // Converts dp to pixels, so at density 3.0 the box is 1200 by 900 px.
        parameters.width = (int) (400 * displayMetrics.density);
        parameters.height = (int) (300 * displayMetrics.density);
        // The margins are raw pixels and are not scaled by density, unlike the box.
        parameters.leftMargin = 150;
        parameters.rightMargin = 150;
        parameters.topMargin = 150;
        parameters.bottomMargin = 150;
        // Setting the edited params again makes the view lay itself out anew.
        activity.videoView.setLayoutParams(parameters);
    }
}
