package app.dialog;

import android.view.View;

import com.syrovo.vidplayer.activities.ImageSlidePagerActivity;

/** Click listener that dismisses the paired dialog and shows the interstitial ad. */
public class DialogDismissListener implements View.OnClickListener {

    public final ImageSlidePagerActivity activity;
    public final c.b.c.g_2 dialog;

    public DialogDismissListener(ImageSlidePagerActivity activity, c.b.c.g_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before interAd.b is called.
        dialog.dismiss();
        activity.interAd.b(activity);
    }
}
