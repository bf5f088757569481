package app.dialog;

import android.content.DialogInterface;

import com.syrovo.vidplayer.activities.EditImageActivity;

/**
 * Dialog callback that saves the edited image and then shows the interstitial ad.
 */
public class SaveConfirmListener implements DialogInterface.OnClickListener {

    public final EditImageActivity activity;

    public SaveConfirmListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The image is saved before interAd.maybeShowAdOnBack runs, so it is saved whatever that
        // call does.
        activity.saveImage();
        activity.interAd.maybeShowAdOnBack(activity);
    }
}
