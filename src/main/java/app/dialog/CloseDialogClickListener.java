/*
 * Closes a given AlertDialog when a view is tapped. The task argument is accepted but not stored.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.syrovo.vidplayer.activities.MainActivity_player;

public class CloseDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CloseDialogClickListener(MainActivity_player.VersionCheckTask versionCheckTask, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismiss closes the dialog without running a cancel listener.
        dialog.dismiss();
    }
}
