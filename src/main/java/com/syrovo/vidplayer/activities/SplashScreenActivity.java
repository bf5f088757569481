/*
 * Shows the splash screen for 4 seconds, then opens MainActivity_player. First it copies the ad
 * settings from the local adview table into the static AdConfig fields. When a network is
 * available it also sends a POST request, answered through SplashResponseListener and
 * SplashErrorListener, and loads a Facebook interstitial and an AdMob interstitial. At 4 seconds
 * the Facebook ad is shown if it has loaded, else the AdMob ad if it has loaded, else goToMain
 * runs at once. Closing either ad leads to goToMain.
 */
package com.syrovo.vidplayer.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.syrovo.vidplayer.R;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import app.data.AdConfig;
import app.data.DatabaseHelper;
import app.dialog.SplashErrorListener;
import app.dialog.SplashResponseListener;

import java.io.File;

public class SplashScreenActivity extends Activity {

    public DatabaseHelper dbHelper;
    public InterstitialAd interstitialAd;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Built once in onCreate and started by goToMain.
     */
    public Intent nextIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dbHelper = new DatabaseHelper(this);

        // Must run before the ads are created, since they read their unit ids from AdConfig.
        loadAdConfig();

        nextIntent = new Intent(SplashScreenActivity.this, MainActivity_player.class);

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts here as
        // offline.
        NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();
        boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();

        if (isConnected) {
            // set up the request queue with a disk cache
            BasicNetwork network = new BasicNetwork(new HurlStack());
            // Volley responses are cached in a volley folder under the app's cache directory.
            File cacheDir = new File(this.getCacheDir(), "volley");
            RequestQueue mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network);

            // Starts the cache and network dispatchers.
            mRequestQueue.start();

            String serverUrl = "";
            // verify is 10 fixed symbols followed by the characters with codes 161 to 320, one
            // each.
            String verify = ")(*&^%$#~!";
            int c = 1;
            while(c <= 160) {
                verify += (char)(c+160);
                c++;
            }
            String enc = "\u00c2\u00ce\u00ce\u00ca\u00d6\u00d7\u00d7\u00cd\u00c2\u00bb\u00c8\u00be\u00bb\u00cc\u00ce\u00bf\u00bb\u00c7\u00cd\u00bb\u00ca\u00ca\u00d8\u00bd\u00c9\u00c7\u00d7\u00bb\u00be\u00d0\u00bf\u00cc\u00ce\u00d7\u00d0\u00c3\u00be\u00d1\u00d8\u00ca\u00c2\u00ca\u00da\u00ca\u00c5\u00c1\u00d9";
            // Reads the first 47 characters of enc one by one. Each is looked up by its position
            // in verify, and the character at that same position in the alphabet string is
            // appended to serverUrl.
            for (int i = 0; i <= 46; i++) {
                int index = verify.indexOf(enc.substring(i, i+1));
                serverUrl+="0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz@:/.=?".substring(index, index+1);
            }
            // The package name is appended last, so the request address depends on which app runs
            // this code.
            serverUrl += getPackageName();
            Request<String> stringRequest = new StringRequest(Request.Method.POST, serverUrl,

                    new SplashResponseListener(this),
                    new SplashErrorListener(this));

            // add the request to the queue
            mRequestQueue.add(stringRequest);

            // Loaded now and checked by the 4-second timer below; dismissing it leads to the main
            // screen.
            interstitialAd = new InterstitialAd(this, AdConfig.facebookInterstitialId);
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    goToMain(SplashScreenActivity.this);

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            };

            // The listener is set through the load config, so its callbacks apply to this load.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());


            // The AdMob fallback; closing it also leads to the main screen.
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            // Any exception while setting up AdMob is ignored. The timer can still move on,
            // because isLoaded stays false.
            try{
                adMobInterstitial.setAdUnitId(AdConfig.admobInterstitialId);
                adMobInterstitial.setAdListener(new AdListener() {
                    @Override public void onAdClosed() {
                        goToMain(SplashScreenActivity.this);
                    }
                });
                AdRequest adRequest1 = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(adRequest1);
            }
            catch (Exception ignored){

            }

            // The Facebook ad takes priority; if neither ad has loaded by 4 s, the app goes
            // straight to the main screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd.isAdLoaded()) {
                        interstitialAd.show();
                    } else if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    } else {
                        goToMain(SplashScreenActivity.this);
                    }
                }
            }, 4000);

        }
        else {
            // Offline, no request or ads are made and the same 4-second delay applies.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToMain(SplashScreenActivity.this);
                }
            }, 4000);
        }
    }

    /**
     * Starts the main activity with a zoom transition and finishes the splash, so Back from the
     * main screen does not return here.
     */
    public static void goToMain(SplashScreenActivity activity) {
        activity.nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(activity.nextIntent);
        activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        activity.finish();
    }

    /**
     * Columns are read by position 0 to 9 from select *, so they must match the adview table's
     * column order. Each row overwrites the previous values, so the last row wins. An empty table
     * leaves AdConfig unchanged.
     */
    public final void loadAdConfig() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selectQuery = "select * from adview";
        Cursor cursor = db.rawQuery(selectQuery, null);

        while (cursor.moveToNext()){
            AdConfig.adId = cursor.getString(0);
            AdConfig.adName = cursor.getString(1);
            AdConfig.adType = cursor.getString(2);
            AdConfig.facebookBannerId = cursor.getString(3);
            AdConfig.facebookInterstitialId = cursor.getString(4);
            AdConfig.admobAppId = cursor.getString(5);
            AdConfig.admobInterstitialId  = cursor.getString(6);
            AdConfig.admobBannerId = cursor.getString(7);
            AdConfig.adSlot  = cursor.getString(8);
            AdConfig.adSlotBackup = cursor.getString(9);
        }
        cursor.close();
    }


}
