/*
 * Receives the ads SDK's initialization-complete callback for the video list screen and ignores
 * it. The activity passed in is not kept.
 */
package app.dialog;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.syrovo.vidplayer.activities.VideoListActivity;

public class VideoListListener implements OnInitializationCompleteListener {
    public VideoListListener(VideoListActivity videoListActivity) {

    }

    /**
     * Empty body, so the initialization result, success or failure, changes nothing.
     */
    @Override
    public void onInitializationComplete(InitializationStatus status) {

    }
}
