/*
 * Closes the dialog, then lets the activity's interstitial decide whether to show an ad, as the
 * delete path also does.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.syrovo.vidplayer.activities.ImageSlidePagerActivity;

/**
 * Dismisses the dialog and shows an ad
 *
 */
public class ImageDismissClickListener implements View.OnClickListener {
    public final ImageSlidePagerActivity activity;
    public final AlertDialog dialog;

    public ImageDismissClickListener(ImageSlidePagerActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The ad check runs after the dismissal, so any ad appears over the activity, not over the
        // dialog.
        activity.interAd.maybeShowAdOnBack(activity);
    }
}
