/*
 * Tests how the InterAd application interleaves interstitial ads with user actions. Actions are
 * counted in AdConfig against adInterval. On the counted action, a loaded ad is shown and the
 * action waits until performAction is called. An interval of 0 never shows an ad. Without a loaded
 * ad, the requested action runs at once. LoadedAd stands in for a loaded interstitial and counts
 * the calls to show.
 */
package com.syrovo.vidplayer.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class InterAdTest {
    private InterAd interAd;
    private AppCompatActivity activity;

    /** An interstitial that has loaded, counting how often it is shown. */
    static class LoadedAd extends com.google.android.gms.ads.InterstitialAd {
        int shown;

        LoadedAd(InterAd app) {
            super(app);
        }

        @Override
        public boolean isLoaded() {
            return true;
        }

        @Override
        public void show() {
            shown++;
        }
    }

    @Before
    public void setUp() {
        // The test's application is the InterAd, so the activities it starts are read from its
        // shadow.
        interAd = (InterAd) RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // AdConfig is static, so its count and settings are reset before every test.
        AdConfig.actionCount = 0;
        AdConfig.adInterval = "3";
        AdConfig.admobInterstitialId = "";
    }

    private Intent nextStarted() {
        return shadowOf(interAd).getNextStartedActivity();
    }

    @Test
    public void everyIntervalthActionShowsTheLoadedAdThenRunsTheActionWhenItCloses() {
        AdConfig.admobInterstitialId = "unit";
        LoadedAd ad = new LoadedAd(interAd);
        interAd.adMobInterstitial = ad;
        Intent intent = new Intent(activity, AppCompatActivity.class);

        interAd.startActivityWithAd(intent, activity);
        interAd.startActivityWithAd(intent, activity);
        assertEquals(0, ad.shown);
        // With an interval of 3, the first two actions start their activity directly and no ad is
        // shown.
        assertTrue(nextStarted() != null && nextStarted() != null);

        // The third action shows the ad, sets the count back to 0 and holds the activity start
        // back.
        interAd.startActivityWithAd(intent, activity);
        assertEquals(1, ad.shown);
        assertEquals(0, AdConfig.actionCount);
        assertNull(nextStarted());

        // Running the stored action stands in for the ad closing, and only then is the activity
        // started.
        interAd.performAction(interAd.action);
        assertEquals(intent, nextStarted());
    }

    @Test
    public void intervalZeroNeverShowsAnAd() {
        AdConfig.admobInterstitialId = "unit";
        AdConfig.adInterval = "0";
        LoadedAd ad = new LoadedAd(interAd);
        interAd.adMobInterstitial = ad;
        for (int i = 0; i < 5; i++) {
            interAd.maybeShowAdOnBack(activity);
        }
        assertEquals(0, ad.shown);
    }

    @Test
    public void withNoAdLoadedTheRequestedActionRunsAtOnce() {
        // With no loaded ad installed, finishing the activity happens at once even though the
        // count is near the interval.
        AdConfig.actionCount = 2;
        interAd.finishWithAd(activity);
        assertTrue(activity.isFinishing());

        AppCompatActivity other = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AdConfig.actionCount = 2;
        Intent intent = new Intent(other, AppCompatActivity.class);
        interAd.startActivityWithAd(intent, other);
        assertEquals(intent, nextStarted());

        // The 1002 passed to showAd comes back as the request code of an activity started for a
        // result, and the calling activity keeps running.
        interAd.showAd(intent, other, 4, 1002, null);
        assertEquals(1002, shadowOf(other).getNextStartedActivityForResult().requestCode);
        assertFalse(other.isFinishing());
    }
}
