package app.dialog;

import android.view.View;

import com.syrovo.vidplayer.activities.MainActivity_player;

public class CloseDialogClickListener implements View.OnClickListener {
    public final c.b.c.g_2 dialog;

    /**
     * The task argument is not kept. The listener only dismisses.
     */
    public CloseDialogClickListener(MainActivity_player.VersionCheckTask versionCheckTask, c.b.c.g_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
