/*
 * Robolectric tests for MusicPlayerActivity, which plays a folder's songs with a MediaPlayer and
 * draws a waveform through the static visualizer and visualizerView. Songs are registered with
 * ShadowMediaPlayer using the lengths in DURATIONS, play opens the activity at a position, and
 * idle moves the looper clock. This lets completion, preparation delays and the on-screen clock be
 * checked without real waiting. The CaptureRange shadow supplies the capture values the stock
 * shadow lacks.
 */
package com.syrovo.vidplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import app.model.VideoItem;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MusicPlayerActivityTest.CaptureRange.class)
public class MusicPlayerActivityTest {
    /** Robolectric's Visualizer leaves the device's capture size range and rate out. */
    @Implements(Visualizer.class)
    public static class CaptureRange extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // A capture size range from 128 to 1024 samples.
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            // Visualizer reports capture rates in milliHertz, so 20000 means 20 captures per
            // second.
            return 20000;
        }
    }

    /**
     * Song lengths in milliseconds: 3 s, 2 h and 4 s. The short first and last songs let
     * completion be reached quickly, and the two-hour middle song leaves room to seek past one
     * hour.
     */
    static final int[] DURATIONS = {3000, 7200000, 4000};

    @Before
    public void setUp() {
        // Android's Visualizer requires RECORD_AUDIO, so it is granted before each test; one test
        // denies it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Opens the player at a song as MusicAdapter does, and lets playback start. */
    static MusicPlayerActivity play(int position) {
        return play(position, 0);
    }

    static MusicPlayerActivity play(int position, int prepareMs) {
        ArrayList<VideoItem> songs = new ArrayList<>();
        for (int i = 0; i < DURATIONS.length; i++) {
            VideoItem song = new VideoItem();
            song.title = "song" + i;
            song.path = "/sdcard/Music/song" + i + ".mp3";
            song.duration = DURATIONS[i];
            // Each path gets its duration and a preparation delay of prepareMs. With a delay above
            // 0, the player is not ready until that much looper time has passed.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.path), new ShadowMediaPlayer.MediaInfo(DURATIONS[i], prepareMs));
            songs.add(song);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayerActivity.class);
        intent.putExtra("ITEM_POSITION", position);
        intent.putExtra("FOLDER_ITEMS", songs);
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
        // Ten milliseconds of looper time are enough for a song with no preparation delay to start
        // playing.
        idle(10);
        return activity;
    }

    static void idle(long ms) {
        // idleFor advances the paused main looper's clock by ms and runs every task that falls due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void forwardAndRewindWrapAround() {
        MusicPlayerActivity activity = play(2);
        assertTrue(activity.mediaPlayer.isPlaying());
        // Forward from the last of three songs wraps to index 0, whose 3000 ms length shows as
        // "00:03". Rewind from 0 wraps back to 2.
        activity.forwardButton.performClick();
        assertEquals(0, activity.currentIndex);
        assertEquals("song0", activity.toolbar.getTitle().toString());
        assertEquals("00:03", activity.durationText.getText().toString());
        activity.rewindButton.performClick();
        assertEquals(2, activity.currentIndex);
        assertEquals("song2", activity.toolbar.getTitle().toString());
    }

    @Test
    public void playAndPauseSwapTheButtons() {
        MusicPlayerActivity activity = play(1);
        activity.pauseButton.performClick();
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
        assertEquals(View.INVISIBLE, activity.pauseButton.getVisibility());
        activity.playButton.performClick();
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(View.INVISIBLE, activity.playButton.getVisibility());
        assertEquals(View.VISIBLE, activity.pauseButton.getVisibility());
    }

    @Test
    public void elapsedTimeReadsMinutesAndFromOneHourHours() {
        MusicPlayerActivity activity = play(1);
        // 65000 ms is 1 minute 5 seconds. 3725000 ms is 1 hour 2 minutes 5 seconds, past the point
        // where the format gains an hours field. The 100 ms idles let the shown time catch up with
        // each seek.
        activity.mediaPlayer.seekTo(65000);
        idle(100);
        assertEquals("01:05", activity.currentTimeText.getText().toString());
        activity.mediaPlayer.seekTo(3725000);
        idle(100);
        assertEquals("01:02:05", activity.currentTimeText.getText().toString());
    }

    @Test
    public void completionMovesOnAndStopsAfterTheLastSong() {
        MusicPlayerActivity activity = play(0);
        // Song 0 lasts 3000 ms, so 3100 ms passes its end and playback moves on to song 1.
        idle(3100);
        assertEquals(1, activity.currentIndex);
        assertEquals("song1", activity.toolbar.getTitle().toString());

        activity = play(2);
        // Song 2 is the last, at 4000 ms. After its end the index stays at 2 and the play button
        // returns, instead of wrapping to song 0.
        idle(4100);
        assertEquals(2, activity.currentIndex);
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
        assertEquals(View.INVISIBLE, activity.pauseButton.getVisibility());
    }

    @Test
    public void backWhilePausedReleasesThePlayerAndTheVisualizer() {
        MusicPlayerActivity activity = play(1);
        activity.pauseButton.performClick();
        // The player reference is kept before back so its final state can still be read after the
        // activity lets go of it.
        MediaPlayer player = activity.mediaPlayer;
        activity.onBackPressed();
        // END is the MediaPlayer state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertNull(MusicPlayerActivity.visualizer);
    }

    @Test
    public void aSongSlowToPrepareStartsOnceReady() {
        // With a 1500 ms preparation delay, play's own 10 ms is not enough; the extra 1600 ms
        // passes it.
        MusicPlayerActivity activity = play(0, 1500);
        idle(1600);
        assertTrue(activity.mediaPlayer.isPlaying());
    }

    @Test
    public void grantingTheRecordPermissionAtThePromptStartsTheSongWithItsWaveform() {
        // The permission is denied at launch, so the activity starts without it. The grant and the
        // direct onRequestPermissionsResult call below then act as the user accepting the prompt.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MusicPlayerActivity activity = play(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle(10);
        assertTrue(activity.mediaPlayer.isPlaying());
        // Exactly one renderer on visualizerView shows the waveform was set up once after the
        // grant.
        assertEquals(1, MusicPlayerActivity.visualizerView.renderers.size());
    }
}
