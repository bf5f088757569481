/*
 * Loads a banner ad into the dialog's placeholder once the dialog is on screen. It waits for
 * onShow because the dialog's content views, and with them the placeholder, only exist after the
 * dialog is created.
 */
package app.dialog;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.activities.ImageSlidePagerActivity;
import app.ads.AdBannerLoader2;

public class AdLoadOnShowListener implements DialogInterface.OnShowListener {
    public final ImageSlidePagerActivity activity;
    public final AlertDialog dialog;

    public AdLoadOnShowListener(ImageSlidePagerActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Looks the placeholder up on the stored dialog, not on the callback argument. The loader
        // is built for its effect and is not kept.
        new AdBannerLoader2(activity, (FrameLayout) this.dialog.findViewById(R.id.fl_adplaceholder));
    }
}
