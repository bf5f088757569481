package app.dialog;

import android.content.DialogInterface;

import com.syrovo.vidplayer.activities.EditImageActivity;

/**
 * Dialog listener in {@link EditImageActivity} that closes the activity
 * and shows the interstitial ad.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {

    public final EditImageActivity activity;

    public ExitConfirmListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // finish() only schedules the close, so interAd.maybeShowAdOnBack still runs on this
        // activity.
        activity.finish();
        activity.interAd.maybeShowAdOnBack(activity);
    }
}
