/*
 * When the dialog is shown, starts a banner ad load into its fl_adplaceholder frame, using the
 * collage adapter's activity as the context.
 */
package app.adapter;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.syrovo.vidplayer.R;

import app.ads.AdBannerLoader2;

public class AdDialogShowListener implements DialogInterface.OnShowListener {
    public final ImageCollageAdapter owner;
    public final AlertDialog dialog;

    public AdDialogShowListener(ImageCollageAdapter owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The frame is found through the stored dialog field rather than the callback argument,
        // and the new loader is not kept anywhere here.
        new AdBannerLoader2(owner.activity
                , (FrameLayout) this.dialog.findViewById(R.id.fl_adplaceholder));
    }
}
