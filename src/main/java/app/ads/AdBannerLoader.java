package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Puts a banner for AdConfig.admobBannerId into a screen's placeholder view.
 */
public class AdBannerLoader {
    public final Activity activity;
    public final View placeholder;

    public AdBannerLoader(Activity activity, View placeholder) {
        this.activity = activity;
        this.placeholder = placeholder;
    }

    public void load() {
        new AdBannerLoader2(activity, (FrameLayout) placeholder);
    }
}
