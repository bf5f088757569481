package app.dialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syrovo.vidplayer.activities.SplashScreenActivity;

public class SplashErrorListener implements Response.ErrorListener {
    /**
     * Only keeps the activity reference; an error changes nothing, so the splash's timer decides.
     */
    public final SplashScreenActivity activity;

    public SplashErrorListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
