package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syrovo.vidplayer.activities.MainActivity_player;

public class RateAppClickListener implements View.OnClickListener {
    public final MainActivity_player.VersionCheckTask host;

    public RateAppClickListener(MainActivity_player.VersionCheckTask host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // Opens the store details page for this app's own package name, started from the task's
        // context. Without a store app to open it the tap does nothing.
        try {
            host.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + host.context.getPackageName())));
        } catch (ActivityNotFoundException e) {
        }
    }
}
