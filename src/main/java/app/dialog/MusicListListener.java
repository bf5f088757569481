/*
 * Receives the ads SDK's initialization-complete callback for the music list screen and does
 * nothing with it. The activity argument is not stored.
 */
package app.dialog;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.syrovo.vidplayer.activities.MusicListActivity;

public class MusicListListener implements OnInitializationCompleteListener {
    public MusicListListener(MusicListActivity musicListActivity) {

    }

    /**
     * Empty body, so the completion status, success or failure, has no effect.
     */
    @Override
    public void onInitializationComplete(InitializationStatus status) {

    }
}
