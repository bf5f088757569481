package app.dialog;

import com.syrovo.vidplayer.activities.SplashScreenActivity;

public class SplashResponseListener implements d.a.b.p.b_2<String> {
    /**
     * Only keeps the activity reference and adds no methods itself.
     */
    public final SplashScreenActivity activity;

    public SplashResponseListener(SplashScreenActivity activity) {
        this.activity = activity;
    }
}
