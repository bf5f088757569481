package app.dialog;

import android.content.DialogInterface;

import com.syrovo.vidplayer.activities.EditImageActivity;

/**
 * Dialog listener in {@link EditImageActivity} that dismisses the dialog
 * and shows the interstitial ad.
 */
public class CancelDialogListener implements DialogInterface.OnClickListener {

    public final EditImageActivity activity;

    public CancelDialogListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before interAd.maybeShowAdOnBack is called.
        dialog.dismiss();
        activity.interAd.maybeShowAdOnBack(activity);
    }
}
