/*
 * Robolectric tests for the folders screen, backed by a MediaProvider that reads a fresh temporary
 * folder in each test. setUp resets static ad state, grants storage read permission, points
 * MediaProvider.root at the folder and registers the provider under the "media" authority. It then
 * writes three mp4 files: two in Movies and one in Camera. open launches the activity with a
 * MEDIA_TYPE extra, row reads one TextView out of an adapter row, and tap clicks a row and returns
 * the intent started for result. The tests check folder grouping, counts and titles, and what a
 * tap sends to the next screen.
 */
package com.syrovo.vidplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.syrovo.vidplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.data.AdConfig;
import app.model.VideoItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FolderListActivityTest {
    @Rule
    public TemporaryFolder root = new TemporaryFolder();

    @Before
    public void setUp() throws IOException {
        // Static fields keep their values between tests in the same JVM, so this is reset to give
        // every test the same starting count.
        AdConfig.clickCount = 0;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The static root is set to this test's folder before the provider is registered on the
        // next line.
        MediaProvider.root = root.getRoot();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Each file has a different size, so the Movies folder holds two files and the size of
        // a.mp4 (2048) can be told apart from the others.
        file("Movies/a.mp4", new byte[2048]);
        file("Movies/b.mp4", new byte[1024]);
        file("Camera/c.mp4", new byte[512]);
    }

    /**
     * Creates missing parent folders first, so a relative name such as "Movies/a.mp4" works.
     * Writing to an existing path replaces that file's content.
     */
    void file(String name, byte[] data) throws IOException {
        File f = new File(root.getRoot(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
    }

    /** A WAV file of one second: 8000 bytes of data at 8000 bytes a second. */
    static byte[] wav() {
        // A 44-byte header followed by 8000 data bytes. ByteBuffer.allocate zero-fills, so the
        // samples are silence, and the header fields are little-endian as WAV requires.
        ByteBuffer b = ByteBuffer.allocate(44 + 8000).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus 8000 data
        // bytes.
        b.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVE".getBytes());
        // fmt chunk of 16 bytes: PCM format 1, one channel, 8000 samples a second, 8000 bytes a
        // second, block align 1, 8 bits a sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes()).putInt(8000);
        return b.array();
    }

    /** Opens the folders screen as the home screen does. */
    static FolderListActivity open(String mediaType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderListActivity.class);
        intent.putExtra("MEDIA_TYPE", mediaType);
        // setup() runs the activity through create, start and resume and makes it visible, so the
        // list is filled before the test reads it.
        return Robolectric.buildActivity(FolderListActivity.class, intent).setup().get();
    }

    static String row(FolderListActivity activity, int position, int id) {
        ListView list = activity.folderListView;
        // Passing a null convertView makes the adapter inflate a fresh row for that position.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    static Intent tap(FolderListActivity activity, int position) {
        // A null view is passed and the position doubles as the row id.
        activity.folderListView.performItemClick(null, position, position);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Every tap is expected to use request code 1002.
        assertEquals(1002, started.requestCode);
        return started.intent;
    }

    @Test
    public void videoFoldersAreGroupedAndOpenTheirVideoList() {
        FolderListActivity activity = open("video");
        assertEquals(2, activity.folderListView.getAdapter().getCount());
        // Camera comes first even though its file was written last, so rows are not in file
        // creation order.
        assertEquals("Camera", row(activity, 0, R.id.folder_name));
        assertEquals("1 video", row(activity, 0, R.id.no_of_videos));
        assertEquals("Movies", row(activity, 1, R.id.folder_name));
        // One folder reads "1 video" and the other "2 videos": the label changes with the count.
        assertEquals("2 videos", row(activity, 1, R.id.no_of_videos));
        assertEquals("Video Folders", activity.toolbar.getTitle().toString());

        Intent intent = tap(activity, 1);
        assertEquals(VideoListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Movies", intent.getStringExtra("FOLDER_NAME"));
        ArrayList<?> items = (ArrayList<?>) intent.getSerializableExtra("FOLDER_ITEMS");
        assertEquals(2, items.size());
        // The list sent for Movies starts with a.mp4, and its size matches the 2048 bytes written
        // in setUp.
        assertEquals("a.mp4", ((VideoItem) items.get(0)).title);
        assertEquals(2048, ((VideoItem) items.get(0)).size);
    }

    @Test
    public void audioFoldersShowTheEmptyMessageUntilThereIsAudio() throws IOException {
        FolderListActivity activity = open("audio");
        // setUp writes only mp4 files, so the audio screen starts empty and shows the message in
        // place of the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_message).getVisibility());
        assertEquals(View.GONE, activity.folderListView.getVisibility());

        file("Music/song.wav", wav());
        // The WAV is written after the screen opened, so it only appears once the refresh menu
        // item makes the screen read the files again.
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_message).getVisibility());
        assertEquals("Music", row(activity, 0, R.id.folder_name));
        // Audio folders reuse the no_of_videos view, with "audio" as the word.
        assertEquals("1 audio", row(activity, 0, R.id.no_of_videos));

        Intent intent = tap(activity, 0);
        assertEquals(MusicListActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<?> items = (ArrayList<?>) intent.getSerializableExtra("FOLDER_ITEMS");
        assertEquals(1, items.size());
        // The duration is in milliseconds: 8000 data bytes at 8000 bytes a second is 1 second,
        // which is 1000.
        assertEquals(1000, ((VideoItem) items.get(0)).duration);
    }
}
