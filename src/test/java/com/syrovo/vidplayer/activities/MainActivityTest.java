/*
 * Robolectric tests for the photo-folder screen, MainActivity, run against image folders that
 * Albums creates and AlbumRepository loads before the activity is built. setUp creates Camera and
 * Trip, fixes a.png's modification time and loads the repository, and only then builds the
 * activity, so the list starts from that state. row lays the RecyclerView out before each lookup,
 * and rows counts the MediaStore entries for a path. Together they let each test compare disk,
 * media index and screen after listing, renaming, deleting and a refused rename.
 */
package com.syrovo.vidplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrovo.vidplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.data.AdConfig;
import app.data.AlbumRepository;
import app.data.Albums;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private File camera;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AdConfig.adInterval = "0";
        camera = Albums.images("Camera", 40, 30);
        // Gives a.png a fixed modification time; the listing test expects b.png, not a.png, to be
        // Camera's first image.
        new File(camera, "a.png").setLastModified(1600000000000L);
        Albums.images("Trip", 20);
        Albums.load();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Measuring the list and laying it out in a 480 by 2000 pixel box binds view holders for the
     * visible positions. Without this, findViewHolderForAdapterPosition returns null and the
     * itemView access throws.
     */
    private View row(int position) {
        RecyclerView list = activity.folderList;
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts MediaStore image rows whose _data column equals the given path, so 1 means the file
     * is indexed at that path and 0 means it is not.
     */
    private int rows(String path) {
        return activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_data=?",
                new String[]{path}, null).getCount();
    }

    @Test
    public void listsTheFoldersByNameWithTheirFirstImage() throws Exception {
        // Only Camera and Trip exist, so there are two rows, listed in name order.
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("Camera", ((TextView) row(0).findViewById(R.id.tvFolderName)).getText().toString());
        assertEquals("Trip", ((TextView) row(1).findViewById(R.id.tvFolderName)).getText().toString());
        assertEquals(new File(camera, "b.png").getPath(), AlbumRepository.albums.get(0).images.get(0).path);
        ImageView thumbnail = row(0).findViewById(R.id.imgPackage);
        // The thumbnail arrives asynchronously. This loop polls up to 100 times, sleeping 20 ms
        // and then running pending main-looper work each time, which gives about 2 seconds before
        // the assertion below fails.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(thumbnail.getDrawable());
        // The expected height is half the screen width in integer division: a 480-pixel-wide
        // display gives 240, and so does a 481-pixel-wide one.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, thumbnail.getLayoutParams().height);

        Albums.images("Zoo", 10);
        new File(AlbumRepository.galleryPath, "Empty").mkdirs();
        // After pause and resume the test expects the order Camera, Empty, Trip, Zoo. This shows
        // that the new folders are picked up, that they are sorted by name, and that a folder with
        // no images is still listed.
        controller.pause().resume();
        assertEquals("Empty", ((TextView) row(1).findViewById(R.id.tvFolderName)).getText().toString());
        assertEquals("Zoo", ((TextView) row(3).findViewById(R.id.tvFolderName)).getText().toString());
        // galleryPath is static, so the folder would outlive this test.
        new File(AlbumRepository.galleryPath, "Empty").delete();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void longPressThenRenameMovesTheFolderAndDeleteRemovesIt() {
        View first = row(0);
        assertEquals(View.GONE, first.findViewById(R.id.llOperation).getVisibility());
        first.findViewById(R.id.imgPackage).performLongClick();
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.llOperation).getVisibility());

        row(0).findViewById(R.id.imgEdit).performClick();
        // getLatestDialog returns the dialog shown most recently, here the rename dialog opened by
        // imgEdit, which is prefilled with the current name.
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Camera", ((EditText) edit.findViewById(R.id.editText)).getText().toString());
        ((EditText) edit.findViewById(R.id.editText)).setText("Summer");
        // Confirming moves the directory: Camera is gone, both images are under Summer, and
        // MediaStore indexes a.png at its new path and no longer at the old one.
        edit.findViewById(R.id.btnYes).performClick();
        File summer = new File(Environment.getExternalStorageDirectory(), "Summer");
        assertFalse(camera.exists());
        assertTrue(new File(summer, "a.png").exists() && new File(summer, "b.png").exists());
        assertEquals(1, rows(new File(summer, "a.png").getPath()));
        assertEquals(0, rows(new File(camera, "a.png").getPath()));
        assertEquals("Summer", ((TextView) row(0).findViewById(R.id.tvFolderName)).getText().toString());

        // Delete also asks for confirmation; confirming removes the media rows and the directory,
        // leaving only Trip.
        row(0).findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertEquals(0, rows(new File(summer, "a.png").getPath()));
        assertFalse(summer.exists());
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals("Trip", AlbumRepository.albums.get(0).name);
    }

    @Test
    public void savingTheSameNameOrATakenOneKeepsTheFolderAndItsImages() {
        // One long press shows the operation bar, and it serves both rename attempts below.
        row(0).findViewById(R.id.imgPackage).performLongClick();
        // "Camera" is the folder's own name and "Trip" belongs to the other folder. For either,
        // the test expects the folder, its file, its MediaStore row and its displayed name to stay
        // as they were.
        for (String name : new String[]{"Camera", "Trip"}) {
            row(0).findViewById(R.id.imgEdit).performClick();
            Dialog edit = ShadowDialog.getLatestDialog();
            ((EditText) edit.findViewById(R.id.editText)).setText(name);
            edit.findViewById(R.id.btnYes).performClick();
            assertTrue(new File(camera, "a.png").exists());
            assertEquals(1, rows(new File(camera, "a.png").getPath()));
            assertEquals("Camera", ((TextView) row(0).findViewById(R.id.tvFolderName)).getText().toString());
        }
    }
}
