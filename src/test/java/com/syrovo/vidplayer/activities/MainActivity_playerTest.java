/*
 * Robolectric tests for the home screen, MainActivity_player. They check which screen each of its
 * three entry buttons opens and how its rating dialog behaves at launch. Started intents are read
 * from Robolectric's queue and dialogs from ShadowDialog.
 */
package com.syrovo.vidplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.syrovo.vidplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivity_playerTest {

    @Test
    public void theThreeEntriesOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity_player home = Robolectric.buildActivity(MainActivity_player.class).setup().get();
        home.findViewById(R.id.btnVideos).performClick();
        // getNextStartedActivity takes intents off a queue in start order, so each read here
        // belongs to the click just before it.
        Intent videos = shadowOf(app).getNextStartedActivity();
        assertEquals(FolderListActivity.class.getName(), videos.getComponent().getClassName());
        // Videos and music open the same FolderListActivity and differ only in the MEDIA_TYPE
        // extra.
        assertEquals("video", videos.getStringExtra("MEDIA_TYPE"));
        home.findViewById(R.id.btnMusic).performClick();
        assertEquals("audio", shadowOf(app).getNextStartedActivity().getStringExtra("MEDIA_TYPE"));
        home.findViewById(R.id.btnPhotos).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRateDialogShowsOnAVersionsFirstRunOnlyAndRateOpensTheStorePage() {
        MainActivity_player home = Robolectric.buildActivity(MainActivity_player.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnRate).performClick();
        // Rate opens the store page for the package through an ACTION_VIEW intent with a market:
        // URI.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.syrovo.vidplayer", store.getDataString());
        dialog.findViewById(R.id.btnLater).performClick();
        assertFalse(dialog.isShowing());

        // Clearing the latest dialog means a null below can only mean the second launch, in the
        // same app state, showed no dialog.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity_player.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateWithoutAStoreAppLeavesTheDialogOpen() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no installed activity handles, such as the market: link. The test expects the dialog to
        // stay showing instead of the click failing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Robolectric.buildActivity(MainActivity_player.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnRate).performClick();
        assertTrue(dialog.isShowing());
    }
}
