package app.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.syrovo.vidplayer.activities.ImageSlidePagerActivity;

/** Click listener that dismisses the paired dialog and shows the interstitial ad. */
public class DialogDismissListener implements View.OnClickListener {

    public final ImageSlidePagerActivity activity;
    public final AlertDialog dialog;

    public DialogDismissListener(ImageSlidePagerActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before interAd.maybeShowAdOnBack is called.
        dialog.dismiss();
        activity.interAd.maybeShowAdOnBack(activity);
    }
}
