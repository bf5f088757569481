/*
 * Robolectric tests for MusicListActivity, the song list of a folder. Each row shows artist and
 * album read with MediaMetadataRetriever, and an AdView sits after the fourth song. Songs go in as
 * VideoItems in the FOLDER_ITEMS extra, their metadata is registered with
 * ShadowMediaMetadataRetriever, and ShadowPausedAsyncTask's executor controls when the background
 * loads run. open and songs build the activity and its songs for the later tests, and text reads a
 * label from a laid-out row.
 */
package com.syrovo.vidplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.syrovo.vidplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import app.model.VideoItem;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MusicListActivityTest {

    @Test
    public void songsShowArtistAndAlbumAndOpenThePlayerAtTheTappedSong() {
        // Running each AsyncTask's background work at once on the calling thread makes the
        // metadata available as soon as the rows bind.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ArrayList<VideoItem> songs = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            VideoItem song = new VideoItem();
            song.title = "song" + i;
            song.path = "/sdcard/Music/song" + i + ".mp3";
            song.folder = "Music";
            song.duration = 185000;
            songs.add(song);
        }
        // Song 0 has an artist and an album, song 1 only an artist, and songs 2 to 4 nothing. This
        // covers the three text forms asserted below.
        ShadowMediaMetadataRetriever.addMetadata(songs.get(0).path, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Artist");
        ShadowMediaMetadataRetriever.addMetadata(songs.get(0).path, MediaMetadataRetriever.METADATA_KEY_ALBUM, "Album");
        ShadowMediaMetadataRetriever.addMetadata(songs.get(1).path, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Artist");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicListActivity.class);
        intent.putExtra("FOLDER_NAME", "Music");
        intent.putExtra("FOLDER_ITEMS", songs);
        MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.recyclerView;
        assertEquals("Music", activity.getTitle().toString());
        // Five songs plus one AdView at index 4 make six items.
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(activity.items.get(4) instanceof AdView);
        assertEquals("Artist | Album", text(list, 0, R.id.txt_music_info));
        assertEquals("Artist | Unknown", text(list, 1, R.id.txt_music_info));
        assertEquals("Unknown", text(list, 2, R.id.txt_music_info));
        // 185000 ms is 3 minutes 5 seconds, shown as "03:05".
        assertEquals("03:05", text(list, 0, R.id.txtduration));

        // Adapter position 5 holds song 4, one place down because of the ad. The player gets index
        // 4 and a list of the five songs without the ad.
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("ITEM_POSITION", -1));
        assertEquals(5, ((ArrayList<?>) started.getSerializableExtra("FOLDER_ITEMS")).size());
    }

    /**
     * Builds the activity with only FOLDER_ITEMS and no folder name.
     */
    static MusicListActivity open(ArrayList<VideoItem> songs) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicListActivity.class);
        intent.putExtra("FOLDER_ITEMS", songs);
        return Robolectric.buildActivity(MusicListActivity.class, intent).setup().get();
    }

    /**
     * Every song gets its own artist, "Artist0", "Artist1" and so on, so a row showing another
     * song's info would not match.
     */
    static ArrayList<VideoItem> songs(int n) {
        ArrayList<VideoItem> songs = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            VideoItem song = new VideoItem();
            song.title = "song" + i;
            song.path = "/sdcard/Music/song" + i + ".mp3";
            ShadowMediaMetadataRetriever.addMetadata(song.path, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Artist" + i);
            songs.add(song);
        }
        return songs;
    }

    @Test
    public void aRowScrolledToAnotherSongBeforeItsInfoLoadsShowsThatSongsInfo() {
        ArrayList<Runnable> loads = new ArrayList<>();
        // Collecting the loads instead of running them lets the test decide when, and in what
        // order, they finish.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        MusicListActivity activity = open(songs(40));
        RecyclerView list = activity.recyclerView;
        // Twenty scrolls of 100 pixels push the first rows off screen. Their views are reused for
        // later songs while their loads are still pending.
        for (int i = 0; i < 20; i++) list.scrollBy(0, 100);
        // The loads of the rows first shown end last, after those rows show other songs.
        for (int i = loads.size() - 1; i >= 0; i--) loads.get(i).run();
        shadowOf(Looper.getMainLooper()).idle();
        int checked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            // Each bound row's song is looked up by adapter position. The test expects
            // subtitlePath to hold the loaded info that the row shows.
            Object item = activity.items.get(row.getAdapterPosition());
            if (item instanceof VideoItem) {
                assertEquals(((VideoItem) item).subtitlePath, ((TextView) row.itemView.findViewById(R.id.txt_music_info)).getText().toString());
                checked++;
            }
        }
        // At least one song row must have been compared, so the test cannot pass with nothing
        // checked.
        assertTrue(checked > 0);
    }

    @Test
    public void anUnreadableSongShowsUnknown() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ArrayList<VideoItem> songs = songs(2);
        // The retriever throws IllegalArgumentException for song 1's path, as it would for a file
        // it cannot read.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(songs.get(1).path), new IllegalArgumentException());
        RecyclerView list = open(songs).recyclerView;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unknown", text(list, 1, R.id.txt_music_info));
    }

    /**
     * Throws NullPointerException if the position has no laid-out view holder.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
