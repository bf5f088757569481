/*
 * Stretches the video view over the whole display. It flashes a "FIT TO SCREEN" label for two
 * seconds, hides the crop overlay and the actual-size button, and shows the fit-to-screen button.
 * It then sets the view's RelativeLayout params to the display's pixel size with zero margins,
 * replacing whatever the crop or actual-size mode left.
 */
package app.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrovo.vidplayer.activities.VideoViewActivity;

/**
 * Resize video to fit screen
 *
 */
public class FitToScreenClickListener implements View.OnClickListener {
    public final VideoViewActivity activity;

    public FitToScreenClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sizeLabel.setVisibility(View.VISIBLE);
        activity.sizeLabel.setText("FIT TO SCREEN");
        activity.sizeLabel.postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.sizeLabel.setVisibility(View.GONE);
            }
        }, 2000);
        activity.cropOverlay.setVisibility(View.GONE);
        activity.actualSizeButton.setVisibility(View.GONE);
        activity.fitToScreenButton.setVisibility(View.VISIBLE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Here the metrics supply the display size in pixels, not the density.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // This cast requires videoView's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams parameters = (RelativeLayout.LayoutParams) activity.videoView.getLayoutParams();
        // The display size is used as it stands, so a 1080 by 2340 report gives a 1080 by 2340
        // view. Zero margins undo the 150-pixel margins of the other modes.
        parameters.width = displayMetrics.widthPixels;
        parameters.height = displayMetrics.heightPixels;
        parameters.leftMargin = 0;
        parameters.rightMargin = 0;
        parameters.topMargin = 0;
        parameters.bottomMargin = 0;
        // Setting the edited params again makes the view lay itself out anew.
        activity.videoView.setLayoutParams(parameters);
    }
}
