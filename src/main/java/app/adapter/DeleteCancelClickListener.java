/*
 * Handles the No button of the folder delete dialog: it closes the dialog first, then lets the
 * adapter's interstitial helper maybe show an ad over the activity.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DeleteCancelClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final AlertDialog dialog;

    public DeleteCancelClickListener(FolderAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        adapter.interAd.maybeShowAdOnBack(adapter.activity);
    }
}
