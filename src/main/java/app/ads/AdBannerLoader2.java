package app.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.data.AdConfig;

/**
 * Loads a banner for AdConfig.admobBannerId into a dialog's placeholder as soon as it is made.
 */
public class AdBannerLoader2 {
    public AdBannerLoader2(Context context, FrameLayout placeholder) {
        if (AdConfig.admobBannerId.isEmpty()) {
            return;
        }
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AdConfig.admobBannerId);
        placeholder.removeAllViews();
        placeholder.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
