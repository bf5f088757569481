/*
 * Closes a dialog raised from the image collage adapter, then lets that adapter's interstitial
 * helper decide whether to show an ad over its activity.
 */
package app.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public class DialogDismissListener implements View.OnClickListener {

    public final ImageCollageAdapter owner;
    public final AlertDialog dialog;

    public DialogDismissListener(ImageCollageAdapter owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        owner.interAd.maybeShowAdOnBack(owner.activity);
    }
}
