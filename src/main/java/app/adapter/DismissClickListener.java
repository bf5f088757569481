/*
 * Closes the dialog it was built with and then calls maybeShowAdOnBack on the adapter's interAd
 * with the adapter's activity, in that order.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DismissClickListener implements View.OnClickListener {
    public final ImageCollageAdapter adapter;
    public final AlertDialog dialog;

    public DismissClickListener(ImageCollageAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        adapter.interAd.maybeShowAdOnBack(adapter.activity);
    }
}
