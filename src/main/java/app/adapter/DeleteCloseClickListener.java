/*
 * Handles the close icon of the folder delete dialog exactly as No does: it dismisses first, then
 * gives the interstitial helper its chance to show an ad.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DeleteCloseClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final AlertDialog dialog;

    public DeleteCloseClickListener(FolderAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        adapter.interAd.maybeShowAdOnBack(adapter.activity);
    }
}
