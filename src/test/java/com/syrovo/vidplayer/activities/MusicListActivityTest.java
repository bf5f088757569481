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

import app.model.VideoItem;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MusicListActivityTest {

    @Test
    public void songsShowArtistAndAlbumAndOpenThePlayerAtTheTappedSong() {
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
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(activity.items.get(4) instanceof AdView);
        assertEquals("Artist | Album", text(list, 0, R.id.txt_music_info));
        assertEquals("Artist | Unknown", text(list, 1, R.id.txt_music_info));
        assertEquals("Unknown", text(list, 2, R.id.txt_music_info));
        assertEquals("03:05", text(list, 0, R.id.txtduration));

        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MusicPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("ITEM_POSITION", -1));
        assertEquals(5, ((ArrayList<?>) started.getSerializableExtra("FOLDER_ITEMS")).size());
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
