/*
 * Gates navigation behind interstitial ads by counting user actions in the shared
 * AdConfig.actionCount and showing an ad once the count reaches AdConfig.adInterval. The three
 * entry methods bump the counter and either act at once or hand off to showAd. showAd stores the
 * intent, activities, action and request code in fields, then shows a loaded AdMob ad, else a
 * loaded Facebook ad, else runs the action directly. When an ad closes, the listener set up in
 * loadAdMob or loadFacebookAd preloads the next ad and runs performAction with the stored action,
 * so those fields must stay unchanged until then.
 */
package com.syrovo.vidplayer.Utility;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.syrovo.vidplayer.R;

import app.data.AdConfig;

public class InterAd extends Application {
	 /**
	  * Read by the ad-close listeners, so it holds whichever action the latest showAd call stored.
	  */
	 public int action;
	 public static final int NO_VALUE = 0;

    /**
     * performAction maps each of these codes to one behaviour; ACTION_SHOW_AD_ONLY matches no
     * branch there, so closing its ad just returns to the app.
     */
    private static final int ACTION_START_ACTIVITY = 1;
    private static final int ACTION_FINISH_ACTIVITY = 2;
    private static final int ACTION_SHOW_AD_ONLY = 3;
    private static final int ACTION_START_ACTIVITY_FOR_RESULT = 4;
    private static final int ACTION_FINISH_ACTIVITY_FOR_FALLBACK = 5;

    public Intent pendingIntent;
    public AppCompatActivity sourceActivity;
    public Activity fallbackActivity;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    public InterstitialAd facebookAd;
    public InterstitialAdListener facebookListener;

    public int requestCode;

    public void finishWithAd(AppCompatActivity activity) {
        AdConfig.actionCount++;
        // With adInterval "3", the first two calls finish directly and the third shows the ad and
        // resets the count. An interval of "0" turns ads off while the count keeps growing. A
        // non-numeric interval makes parseInt throw NumberFormatException.
        if(AdConfig.actionCount >= Integer.parseInt(AdConfig.adInterval) && Integer.parseInt(AdConfig.adInterval) != 0) {

            showAd(null,activity,ACTION_FINISH_ACTIVITY,NO_VALUE, null);
            AdConfig.actionCount = 0;
        } else {
            activity.finish();
            activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        }

    }

    public void maybeShowAdOnBack(AppCompatActivity activity) {
        AdConfig.actionCount++;
        if(AdConfig.actionCount >= Integer.parseInt(AdConfig.adInterval) && Integer.parseInt(AdConfig.adInterval) != 0) {
            showAd(null,activity,ACTION_SHOW_AD_ONLY,NO_VALUE, null);
            AdConfig.actionCount = 0;
        }
    }

    public void startActivityWithAd(Intent intent, AppCompatActivity activity) {
        AdConfig.actionCount++;
        // The activity is started from the Application context, which needs
        // FLAG_ACTIVITY_NEW_TASK; the flag is set before branching so the stored pendingIntent
        // carries it too.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(AdConfig.actionCount >= Integer.parseInt(AdConfig.adInterval) && Integer.parseInt(AdConfig.adInterval) != 0) {
            showAd(intent,activity, ACTION_START_ACTIVITY,NO_VALUE, null);
            AdConfig.actionCount = 0;
        } else{
            startActivity(intent);
            activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        }

    }


    public final void showAd(Intent intent, AppCompatActivity currentActivity, int action, int requestCode, Activity fallbackActivity) {
        // Store parameters locally so our listeners can handle them later on

        this.pendingIntent = intent;
        this.sourceActivity = currentActivity;
        this.fallbackActivity = fallbackActivity;
        this.action = action;
        this.requestCode = requestCode;
        // AdMob wins when both ads are loaded. The isEmpty check comes first, so isLoaded is
        // skipped when no AdMob id is configured.
        if (!AdConfig.admobInterstitialId.isEmpty() && adMobInterstitial.isLoaded()) {
            // show Ad Mob ad
            adMobInterstitial.show();

            // If sourceActivity is null or the call throws, the transition is applied to
            // fallbackActivity instead.
            try {
                sourceActivity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            } catch (Exception e) {
                fallbackActivity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
            AdConfig.actionCount = 0;
        } else if (!AdConfig.facebookInterstitialId.isEmpty() && facebookAd.isAdLoaded()) {
            // show FB ad
            facebookAd.show();

            try {
                sourceActivity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            } catch (Exception e) {
                fallbackActivity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
            AdConfig.actionCount = 0;
        } else {
            // no ad, so just execute intended action
            performAction(action);
        }
    }
    public final void loadAdMob() {
        // if there's no AdMob ad unit ID, do nothing

        if (AdConfig.admobInterstitialId.isEmpty()) {
            return;
        }
        // This replaces the instance built in onCreate, so the listener below is attached to the
        // object that is actually loaded and shown.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        try{
            adMobInterstitial.setAdUnitId(AdConfig.admobInterstitialId);
            adMobInterstitial.setAdListener(new AdListener() { // add listeners
                @Override
				public void onAdClosed() {
                    // The next ad is requested before the stored action runs, so an ad can be
                    // ready for the next interval.
                    requestAdMobAd(); // load the next ad when this one is closed
                    performAction(action);
                }});
            // ad unit ID is set, so request an ad
            requestAdMobAd();
        }catch (Exception ignored){}
    }

    public final void loadFacebookAd() {
        // if there's no Facebook ad unit ID, do nothing
        if (AdConfig.facebookInterstitialId.isEmpty()) {
            return;
        }
        facebookAd = new InterstitialAd(this, AdConfig.facebookInterstitialId);
        facebookListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // interstitial has been shown

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // interstitial has been closed and user returned to app, start preloading next one
                facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(facebookListener).build());
                // As with AdMob, the action runs only after the user dismisses the ad.
                performAction(action);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // interstitial ad couldn't be loaded
            }

            @Override
            public void onAdLoaded(Ad ad) { } // interstitial ad is loaded and ready to be displayed

            @Override
            public void onAdClicked(Ad ad) { } // interstitial ad has been clicked

            @Override
            public void onLoggingImpression(Ad ad) { } // interstitial ad impression logged
        };

        facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(facebookListener).build());
        facebookAd.loadAd();
    }


    /**
     * Sends a default request with no targeting; adMobInterstitial must already be non-null.
     */
    public final void requestAdMobAd() {
        AdRequest ad = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(ad);
    }

    /**
     * Each branch checks its own null field before acting; ACTION_START_ACTIVITY launches from the
     * Application context, while ACTION_START_ACTIVITY_FOR_RESULT uses sourceActivity so the
     * result and requestCode return to it.
     */
    public final void performAction(int action) {

        if (action == ACTION_START_ACTIVITY) {
            if (pendingIntent != null) {
                startActivity(pendingIntent);
                sourceActivity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
        }
        if (action == ACTION_FINISH_ACTIVITY) {
            if (sourceActivity != null) {
                sourceActivity.finish();
                sourceActivity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
        }
        if (action == ACTION_FINISH_ACTIVITY_FOR_FALLBACK) {
            if (fallbackActivity != null) {
                fallbackActivity.finish();
                fallbackActivity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
        }
        if (action == ACTION_START_ACTIVITY_FOR_RESULT) {
            if (pendingIntent != null) {
                sourceActivity.startActivityForResult(pendingIntent, requestCode);
                sourceActivity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
            }
        }
    }



    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        // The completion callback is empty, so nothing waits for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // These default instances give showAd objects to query even if the load methods never run.
        // The Facebook ad takes whatever id AdConfig holds at this point.
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        facebookAd = new InterstitialAd(this, AdConfig.facebookInterstitialId);


    }
}
