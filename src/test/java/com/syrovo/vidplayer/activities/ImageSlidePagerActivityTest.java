/*
 * Robolectric tests for the full-screen image pager. setUp builds one album, Trip, at index 0 with
 * all three files dated the same, loads it into AlbumRepository and opens the pager on its first
 * file. start picks the album and file through intent extras, idle advances the main looper's
 * clock, and barsShown checks that both action bars are visible. texts gathers every TextView
 * string in a view tree, and menu opens the options popup and fires its listener for one item. The
 * tests cover the page title, bar toggling, delete, crop, the slide show, the details dialog,
 * share and setting the wallpaper.
 */
package com.syrovo.vidplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.syrovo.vidplayer.PhotoView.PhotoView;
import com.syrovo.vidplayer.R;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import app.data.AdConfig;
import app.data.AlbumRepository;
import app.data.Albums;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ImageSlidePagerActivityTest {
    /**
     * A whole number of seconds, so filesystems that store times in seconds keep it exactly. The
     * details test rebuilds the expected date from it.
     */
    private static final long MODIFIED = 1623758400000L;
    private File album;
    private ImageSlidePagerActivity activity;

    @Before
    public void setUp() throws Exception {
        AdConfig.adInterval = "0";
        album = Albums.images("Trip", 40, 30, 20);
        // Equal dates keep the files in name order: a, b, c.
        for (File file : album.listFiles()) {
            file.setLastModified(MODIFIED);
        }
        Albums.load();
        // Every test starts on file 0, which is a.png.
        activity = start(0);
    }

    private static ImageSlidePagerActivity start(int file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageSlidePagerActivity.class)
                .putExtra("FolderIndex", 0).putExtra("FileDetailIndex", file);
        return Robolectric.buildActivity(ImageSlidePagerActivity.class, intent).setup().get();
    }

    private static void idle(long millis) {
        // Moves the looper's clock forward and runs every task that falls due, with no real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean barsShown() {
        return activity.topActionBar.getVisibility() == View.VISIBLE
                && activity.bottomActionBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Walks the tree depth first, so texts are added in layout order.
     */
    private static void texts(View view, ArrayList<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private void menu(int id) {
        activity.findViewById(R.id.btnOptionMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener directly with the menu item, the same call a tap on that item would
        // make.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    @Test
    public void titleFollowsThePage() {
        // The title is the 1-based page number over the page count.
        assertEquals("1 / 3", activity.titletxt.getText().toString());
        activity.pager.setCurrentItem(1);
        assertEquals("2 / 3", activity.titletxt.getText().toString());
        // Launching with file 2 opens straight on the last page.
        assertEquals("3 / 3", start(2).titletxt.getText().toString());
    }

    @Test
    public void tapOnThePageHidesAndShowsTheBars() throws Exception {
        PhotoView page = null;
        // The page image loads in the background, so this polls up to 100 times, in real time,
        // until page 0 is a PhotoView with a drawable.
        for (int i = 0; i < 100 && (page == null || page.getDrawable() == null); i++) {
            Thread.sleep(20);
            idle(0);
            page = (PhotoView) activity.pager.getChildAt(0);
        }
        long now = SystemClock.uptimeMillis();
        for (int tap = 0; tap < 2; tap++) {
            page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 50, 50, 0));
            // Waiting a full second lets the tap be confirmed as a single tap and lets the bar
            // change finish before checking.
            idle(1000);
            // The first tap hides the bars and the second shows them again.
            assertEquals(tap == 1, barsShown());
        }
    }

    @Test
    public void deleteRemovesFileMediaStoreRowAndPage() {
        // Page 1 is b.png because equal dates leave the files in name order.
        activity.pager.setCurrentItem(1);
        activity.findViewById(R.id.llDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        File deleted = new File(album, "b.png");
        assertFalse(deleted.exists());
        assertEquals(0, activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                "_data=?", new String[]{deleted.getAbsolutePath()}, null).getCount());
        assertEquals(2, activity.pager.getAdapter().getCount());
        // The pager stays at position 1, which now shows the last of two images.
        assertEquals("2 / 2", activity.titletxt.getText().toString());
        // The album's fixed section also drops to 2 images.
        assertEquals(2, AlbumRepository.albums.get(0).fixedSections.get(0).count);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deleteAfterTheGridWasAtTwoColumns() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ItemColumn", Context.MODE_PRIVATE).edit()
                .putInt("ItemColumn", 2).commit();
        // The grid is opened first at 2 columns, so the delete runs against album state built for
        // that layout.
        Robolectric.buildActivity(ImageCollageActivity.class, new Intent().putExtra("FolderIndex", 0)).setup();
        activity.findViewById(R.id.llDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        assertFalse(new File(album, "a.png").exists());
        // Deleting page 0 leaves the pager on the first of the two remaining images.
        assertEquals("1 / 2", activity.titletxt.getText().toString());
    }

    @Test
    public void cropAddsTheCroppedFileAndKeepsTheOriginal() {
        String original = AlbumRepository.albums.get(0).images.get(0).path;
        activity.findViewById(R.id.llCrop).performClick();
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // Runs the cropper on the intent the pager started, then hands its result code and intent
        // back to the pager as the activity result.
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        assertEquals(4, AlbumRepository.albums.get(0).images.size());
        // The original stays at index 0 and the cropped file is appended at index 3.
        assertEquals(original, AlbumRepository.albums.get(0).images.get(0).path);
        File cropped = new File(AlbumRepository.albums.get(0).images.get(3).path);
        assertTrue(cropped.getName().startsWith("crop_") && cropped.length() > 0);
        assertEquals(cropped.getParentFile(), album);
        assertEquals(4, activity.pager.getAdapter().getCount());
    }

    @Test
    public void slideShowAdvancesUntilClosed() {
        activity.findViewById(R.id.llSideShow).performClick();
        assertFalse(activity.topActionBar.getVisibility() == View.VISIBLE);
        // Starting the show hides the bars. Within 500 ms the pager is on page 1, and 3000 ms
        // later on page 2.
        idle(500);
        assertEquals(1, activity.pager.getCurrentItem());
        idle(3000);
        assertEquals(2, activity.pager.getCurrentItem());
        activity.fabClose.performClick();
        // Closing brings the bars back.
        assertTrue(barsShown());
        activity.pager.setCurrentItem(0);
        // Six more seconds on page 0 with no movement show the slide timer has stopped.
        idle(6000);
        assertEquals(0, activity.pager.getCurrentItem());
    }

    @Test
    public void detailsShowNamePathDateSizeAndResolution() {
        menu(R.id.details);
        ArrayList<String> lines = new ArrayList<>();
        // Gathers every text in the dialog window. The first assert passes the whole list as its
        // failure message.
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), lines);
        String path = new File(album, "a.png").getAbsolutePath();
        // The name is shown without the file extension.
        assertTrue(lines.toString(), lines.contains("Name: a"));
        assertTrue(lines.contains("Path: " + path));
        assertTrue(lines.contains("Modify Date: " + new Date(MODIFIED)));
        // Size is whole kilobytes by integer division, for example 2500 bytes shows as "2kb".
        assertTrue(lines.contains("Size: " + new File(path).length() / 1024 + "kb"));
        assertTrue(lines.contains("Resolution: 40X20"));
    }

    @Test
    public void shareSendsTheImageAsAContentUriThatOpens() throws Exception {
        activity.findViewById(R.id.llShare).performClick();
        // The started activity is a chooser, and the share intent is carried inside it as
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            // The stream length must match the file, which shows the content URI opens the right
            // file.
            assertEquals(new File(album, "a.png").length(), in.available());
        }
    }

    @Test
    public void setsTheImageAsWallpaper() {
        menu(R.id.setAsWallpaper);
        assertEquals("Wallpaper successfully changed", ShadowToast.getTextOfLatestToast());
        // The shadow WallpaperManager keeps the bitmap set for the system wallpaper, so a non-null
        // result means a wallpaper was actually set.
        assertNotNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
