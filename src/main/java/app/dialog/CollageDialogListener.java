package app.dialog;

import android.content.DialogInterface;

import com.syrovo.vidplayer.activities.ImageCollageActivity;

/** Dialog listener in {@link com.syrovo.vidplayer.activities.ImageCollageActivity} that dismisses the dialog and shows the interstitial ad. */
public class CollageDialogListener implements DialogInterface.OnClickListener {

    public final ImageCollageActivity activity;

    public CollageDialogListener(ImageCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before interAd.maybeShowAdOnBack is called.
        dialog.dismiss();
        activity.interAd.maybeShowAdOnBack(activity);
    }
}
