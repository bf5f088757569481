package app.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.data.AdConfig;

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
        if (AdConfig.admobBannerId.isEmpty()) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AdConfig.admobBannerId);
        ViewGroup container = (ViewGroup) placeholder;
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
