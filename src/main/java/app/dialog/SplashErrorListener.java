package app.dialog;

import com.syrovo.vidplayer.activities.SplashScreenActivity;

public class SplashErrorListener implements d.a.b.p.a {
    /**
     * Only keeps the activity reference and adds no methods itself.
     */
    public final SplashScreenActivity activity;

    public SplashErrorListener(SplashScreenActivity activity) {
        this.activity = activity;
    }
}
