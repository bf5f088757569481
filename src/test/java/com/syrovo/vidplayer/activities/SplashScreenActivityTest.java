/*
 * Robolectric tests for SplashScreenActivity, which fills the static AdConfig fields from the
 * adview table of DatabaseHelper and from server answers handled by SplashResponseListener. When
 * offline, it then opens MainActivity_player. Each test runs with no active network, so only
 * stored rows and answers passed in by hand reach AdConfig. ROW is a complete server answer with
 * every column.
 */
package com.syrovo.vidplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.AdConfig;
import app.data.DatabaseHelper;
import app.dialog.SplashResponseListener;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private static final String ROW = "{\"adId\":\"7\",\"adName\":\"home\",\"adType\":\"admob\",\"facebookBannerId\":\"fb-b\","
            + "\"facebookInterstitialId\":\"fb-i\",\"admobAppId\":\"app\",\"admobInterstitialId\":\"gi\","
            + "\"admobBannerId\":\"gb\",\"adSlot\":\"1\",\"adSlotBackup\":\"2\"}";

    @Before
    public void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Blanks two fields the tests assert on, so a match can only come from this test's
        // loading.
        AdConfig.admobBannerId = "";
        AdConfig.facebookInterstitialId = "";
    }

    @Test
    public void readsTheStoredRowAndOfflineOpensHomeAfterFourSeconds() {
        // The assertions below tie the 5th, 8th and 10th values, "fbi", "ab" and "sb", to the
        // Facebook interstitial id, AdMob banner id and backup slot. These are the same places
        // those keys hold in ROW.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "insert into adview values (?,?,?,?,?,?,?,?,?,?)", new Object[]{"1", "n", "t", "fb", "fbi", "a", "ai", "ab", "s", "sb"});
        long start = SystemClock.uptimeMillis();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals("fbi", AdConfig.facebookInterstitialId);
        assertEquals("ab", AdConfig.admobBannerId);
        assertEquals("sb", AdConfig.adSlotBackup);

        // Advances to 1 ms short of 4 seconds after start, counting time already spent in setup.
        // If setup took 10 ms of uptime, the looper idles 3989 ms, and no activity may have
        // started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 3999 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Another 100 ms crosses the 4-second mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity_player.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aServerAnswerIsStoredAndLoadedAndABadOneChangesNothing() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        SplashResponseListener listener = new SplashResponseListener(splash);
        listener.onResponse(ROW);
        // A second answer with a new banner id replaces the first: the later value wins, and the
        // table checked below still holds one row.
        listener.onResponse(ROW.replace("gb", "gb2"));
        assertEquals("gb2", AdConfig.admobBannerId);
        assertEquals("fb-i", AdConfig.facebookInterstitialId);

        // Both an HTML page and a JSON object missing most keys are rejected, leaving the values
        // and the stored row as they were.
        listener.onResponse("<html>error</html>");
        listener.onResponse("{\"admobBannerId\":\"other\"}");
        assertEquals("gb2", AdConfig.admobBannerId);
        Cursor rows = splash.dbHelper.getReadableDatabase().rawQuery("select admobBannerId from adview", null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("gb2", rows.getString(0));
    }
}
