/*
 * Once the folder delete dialog is on screen, loads a banner ad into its fl_adplaceholder frame
 * with the folder adapter's activity as the context.
 */
package app.adapter;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import com.syrovo.vidplayer.R;

import app.ads.AdBannerLoader2;

public class DeleteDialogShowListener implements DialogInterface.OnShowListener {
    public final FolderAdapter adapter;
    public final AlertDialog dialog;

    public DeleteDialogShowListener(FolderAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The frame is looked up on the stored dialog, whose content view is the inflated
        // delete_image layout.
        new AdBannerLoader2(
                adapter.activity, (FrameLayout) this.dialog.findViewById(R.id.fl_adplaceholder)
        );
    }
}
