/*
 * Robolectric tests for the album grid screen. setUp creates four image albums, gives the three
 * Trip images distinct modified times and loads them into AlbumRepository, where Trip sits at
 * index 2. start saves a column count and launches the screen on Trip. slot lays out the
 * RecyclerView and finds a per-image view by id prefix. pinch feeds a synthetic two-finger gesture
 * to scaleDetector and waits for the regrouping progress dialog to close. The tests cover column
 * changes within 1 to 6, sorting by date or name, selection, share, copy and delete. All tests
 * share the static album state, so setUp rebuilds it before each one.
 */
package com.syrovo.vidplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.syrovo.vidplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.data.AdConfig;
import app.data.AlbumRepository;
import app.data.Albums;
import app.model.AlbumFolder;
import app.model.ImageItem;
import app.model.Section;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageCollageActivityTest {
    private File trip;
    private ImageCollageActivity activity;

    @Before
    public void setUp() throws Exception {
        // Static ad settings persist across tests. An interval of "0" is set for every test here.
        AdConfig.adInterval = "0";
        Albums.images("Beach", 10);
        Albums.images("Camera", 10);
        Albums.images("Zoo", 10);
        trip = Albums.images("Trip", 40, 30, 20);
        // By date, newest first: b, a, c.
        new File(trip, "a.png").setLastModified(1600002000000L);
        new File(trip, "b.png").setLastModified(1600003000000L);
        new File(trip, "c.png").setLastModified(1600001000000L);
        // Loads only after the timestamps are set, so the repository sees the final dates.
        Albums.load();
    }

    /** Opens the Trip album (index 2) as the albums screen does, with the given saved column count. */
    private ImageCollageActivity start(int columns) {
        // commit() writes synchronously, so the saved column count is in place before the activity
        // reads it while being built.
        RuntimeEnvironment.getApplication().getSharedPreferences("ItemColumn", Context.MODE_PRIVATE).edit()
                .putInt("ItemColumn", columns).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCollageActivity.class).putExtra("FolderIndex", 2);
        return activity = Robolectric.buildActivity(ImageCollageActivity.class, intent).setup().get();
    }

    /** The view with the given id prefix for image i in the 6-column grid, where one row holds all. */
    private View slot(String name, int image) {
        // The RecyclerView creates no view holders until it is measured and laid out. A 480 by
        // 1000 box is enough for row 0 to exist, and findViewHolderForAdapterPosition would return
        // null without it.
        activity.folderList.measure(0, 0);
        activity.folderList.layout(0, 0, 480, 1000);
        View row = activity.folderList.findViewHolderForAdapterPosition(0).itemView;
        // Slot ids are numbered from 1: image 0 with prefix "chk" resolves the id named chk1, and
        // image 17 with prefix "fl" resolves fl18.
        return row.findViewById(activity.getResources().getIdentifier(name + (image + 1), "id", activity.getPackageName()));
    }

    /**
     * from and to are finger gaps in pixels, centred on x = 240, stepped over 11 frames 20 ms
     * apart. For example, 400 to 100 at step 5 gives a gap of 400 + (-300)*5/10 = 250, so the
     * fingers sit at 115 and 365. A closing pinch (from > to) raises the column count, and an
     * opening one lowers it.
     */
    private void pinch(int from, int to) throws InterruptedException {
        long time = SystemClock.uptimeMillis();
        float y = 100;
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        for (int step = 0; step <= 10; step++) {
            int span = from + (to - from) * step / 10;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = 240 - span / 2f;
            at[1].x = 240 + span / 2f;
            at[0].y = at[1].y = y;
            // The first frame puts the second finger down as pointer index 1, shifted into the
            // action's index bits. Later frames are moves of both pointers.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            if (step == 0) {
                // A gesture has to begin with ACTION_DOWN for the first finger before the second
                // finger's POINTER_DOWN.
                activity.scaleDetector.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            activity.scaleDetector.onTouchEvent(MotionEvent.obtain(time, time += 20, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // Cancel ends the gesture so the detector finishes scaling.
        activity.scaleDetector.onTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_CANCEL, 240, y, 0));
        // The column change finishes while progressDialog is showing. The loop sleeps in real time
        // and drains the main looper, giving up after 100 rounds (about 2 seconds).
        for (int i = 0; i < 100 && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private int savedColumns() {
        // Returns 0 when nothing has been saved under the key.
        return activity.getSharedPreferences("ItemColumn", Context.MODE_PRIVATE).getInt("ItemColumn", 0);
    }

    @Test
    public void showsTheAlbumWithSavedColumnsAndPinchChangesThemWithinOneToSix() throws Exception {
        start(4);
        AlbumFolder album = AlbumRepository.albums.get(2);
        assertEquals("Trip", activity.titleLabel.getText().toString());
        // assertSame checks identity: the adapter shows the album's own smallSections list, not a
        // copy.
        assertSame(album.smallSections, activity.adapter.dataSet.sections);
        assertEquals(album.smallSections.size(), activity.adapter.getItemCount());
        // Pinching in moves from 4 to 5 columns, and at 5 the grid switches to the album's
        // largeSections.
        pinch(400, 100);
        assertEquals(5, savedColumns());
        assertSame(album.largeSections, activity.adapter.dataSet.sections);
        pinch(400, 100);
        // Two more pinches from 5 would pass 6, but the saved count stops at 6.
        pinch(400, 100);
        assertEquals(6, savedColumns());
        assertEquals(6, activity.columnCount);
        pinch(100, 400);
        assertEquals(5, savedColumns());
        // A fresh launch with 5 saved starts at 5, so the count is read back from preferences.
        assertEquals(5, start(5).columnCount);

        start(1);
        assertFalse(activity.largeGrid);
        // With one column, each of Trip's three images is its own adapter item.
        assertEquals(3, activity.adapter.getItemCount());
        pinch(100, 400);
        // Spreading the fingers at 1 column leaves the count at 1, the lower bound.
        assertEquals(1, savedColumns());
        pinch(400, 100);
        assertEquals(2, savedColumns());
    }

    private String titles() {
        StringBuilder order = new StringBuilder();
        // Reads the repository's Trip list, not the adapter, so the results show the activity
        // reorders the shared list in place.
        for (ImageItem item : AlbumRepository.albums.get(2).images) {
            order.append(item.title);
        }
        return order.toString();
    }

    private void sortBy(String operation, String direction) {
        // Keys are spelled as the activity reads them. Operation "0" sorts by date and "1" by
        // name; direction "0" and "1" pick opposite orders.
        RuntimeEnvironment.getApplication().getSharedPreferences("Short", Context.MODE_PRIVATE).edit()
                .putString("ShortOpration", operation).putString("ShortDirection", direction).commit();
        // Relaunching is what applies the new sort settings.
        start(3);
    }

    @Test
    public void sortsByDateOrNameInBothDirections() {
        sortBy("0", "0");
        // Dates in setUp give b newest and c oldest, so date with direction "0" gives "bac" and
        // direction "1" gives "cab". Names give "abc" and "cba".
        assertEquals("bac", titles());
        sortBy("0", "1");
        assertEquals("cab", titles());
        sortBy("1", "0");
        assertEquals("abc", titles());
        sortBy("1", "1");
        assertEquals("cba", titles());
    }

    @Test
    public void longPressAndCheckBoxesSelectAndSelectAllToggles() {
        // At 6 columns all three Trip images share row 0, which slot relies on.
        start(6);
        // A long press starts selection mode with the pressed image already selected.
        slot("imgPackage", 0).performLongClick();
        assertEquals(View.VISIBLE, activity.operationActionBar.getVisibility());
        assertEquals("1 Selected", activity.opTitleLabel.getText().toString());
        slot("chk", 2).performClick();
        assertEquals("2 Selected", activity.opTitleLabel.getText().toString());
        // A second click on the same checkbox unselects it.
        slot("chk", 2).performClick();
        assertEquals("1 Selected", activity.opTitleLabel.getText().toString());
        // Select all selects every image when not all are selected, and clears all when they are.
        activity.selectAllButton.performClick();
        assertEquals("3 Selected", activity.opTitleLabel.getText().toString());
        assertTrue(activity.adapter.dataSet.images.get(1).selected);
        activity.selectAllButton.performClick();
        assertEquals("0 Selected", activity.opTitleLabel.getText().toString());
        assertFalse(activity.adapter.dataSet.images.get(0).selected);
    }

    @Test
    public void shareSendsTheSelectedFiles() throws Exception {
        start(6);
        // Images 0 and 2 in date order are b.png and c.png, which the stream lengths below are
        // compared against.
        slot("imgPackage", 0).performLongClick();
        slot("chk", 2).performClick();
        activity.shareBar.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<Uri> files = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        for (int i = 0; i < 2; i++) {
            try (InputStream in = activity.getContentResolver().openInputStream(files.get(i))) {
                // available() on a stream opened through the content resolver should equal the
                // file's full length, which shows each URI opens the right file.
                assertEquals(new File(trip, i == 0 ? "b.png" : "c.png").length(), in.available());
            }
        }
        assertEquals(View.GONE, activity.operationActionBar.getVisibility());
    }

    @Test
    public void copyToAnotherAlbumCopiesTheSelectedFiles() {
        start(6);
        // Image 1 in date order is a.png.
        slot("imgPackage", 1).performLongClick();
        activity.copyBar.performClick();
        ListView albums = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The copy dialog offers two albums to choose from.
        assertEquals(2, albums.getAdapter().getCount());
        albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
        // Beach, album 0, also holds an a.png, so the copy lands under the same name in that
        // folder.
        File copy = new File(AlbumRepository.albums.get(0).path, "a.png");
        assertEquals(new File(trip, "a.png").length(), copy.length());
        // The copy must also be registered in MediaStore, with exactly one row for its path.
        assertEquals(1, activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                "_data=?", new String[]{copy.getPath()}, null).getCount());
        assertTrue(new File(trip, "a.png").exists());
    }

    @Test
    public void copyIntoAFolderThatIsGoneReportsTheFailure() {
        start(6);
        slot("imgPackage", 1).performLongClick();
        File beach = new File(AlbumRepository.albums.get(0).path);
        new File(beach, "a.png").delete();
        // File.delete only removes an empty directory, so Beach's a.png is deleted first and then
        // the folder.
        beach.delete();
        activity.copyBar.performClick();
        ListView albums = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
        // A copy into a folder that no longer exists has to fail and show a toast.
        assertEquals("Copy Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheSelectedFilesFromDiskMediaStoreAndGrid() {
        start(6);
        // Runs of 2 and 1: the deleted a.png (image 1) lies in the first.
        Section last = new Section();
        last.start = 2;
        last.count = 1;
        // Regroups the grid by hand into sections of 2 and 1 so the test can check how a delete
        // shrinks one section and shifts the next.
        activity.adapter.dataSet.sections.get(0).count = 2;
        activity.adapter.dataSet.sections.add(last);
        activity.adapter.notifyDataSetChanged();
        slot("imgPackage", 1).performLongClick();
        activity.deleteBar.performClick();
        // Deletion only happens after the Yes button in the confirmation dialog is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        File deleted = new File(trip, "a.png");
        assertFalse(deleted.exists());
        assertEquals(0, activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                "_data=?", new String[]{deleted.getPath()}, null).getCount());
        assertEquals(2, activity.adapter.dataSet.images.size());
        assertEquals(1, activity.adapter.dataSet.sections.get(0).count);
        // The later section moves back by one because an image before it was removed.
        assertEquals(1, last.start);
        // After the delete, the first varying section is expected to count 2.
        assertEquals(2, activity.adapter.dataSet.varyingSections.get(0).count);
        assertEquals(View.GONE, activity.operationActionBar.getVisibility());
    }

    @Test
    public void deleteWithTheGridAtTwoColumns() {
        start(2);
        slot("imgPackage", 0).performLongClick();
        activity.deleteBar.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        // Image 0 in date order is b.png, the newest.
        assertFalse(new File(trip, "b.png").exists());
        assertEquals(2, activity.adapter.dataSet.images.size());
        assertEquals(View.GONE, activity.operationActionBar.getVisibility());
    }

    @Test
    public void copyIntoTheCurrentAlbumCopiesNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageCollageActivity.class).putExtra("FolderIndex", 0);
        // Opens Beach directly, without start, so no column count is saved here.
        activity = Robolectric.buildActivity(ImageCollageActivity.class, intent).setup().get();
        File beach = new File(AlbumRepository.albums.get(0).path, "a.png");
        long length = beach.length();
        slot("imgPackage", 0).performLongClick();
        activity.copyBar.performClick();
        ListView albums = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        albums.performItemClick(albums.getAdapter().getView(0, null, albums), 0, 0);
        // Beach still holds one image and its a.png keeps its length, so nothing was copied onto
        // it.
        assertEquals(1, AlbumRepository.albums.get(0).images.size());
        assertEquals(length, beach.length());
        // File.length() returns 0 for a file that does not exist, so this confirms the earlier
        // equality did not compare two zeros.
        assertTrue(length > 0);
    }

    @Test
    public void aRowWithFewerImagesThanSlotsShowsOnlyThose() {
        start(6);
        // Trip has three images, so slots fl1 to fl3 are shown and every later slot in the row, up
        // to fl18, is hidden.
        assertEquals(View.VISIBLE, slot("fl", 2).getVisibility());
        assertEquals(View.GONE, slot("fl", 3).getVisibility());
        assertEquals(View.GONE, slot("fl", 17).getVisibility());
    }
}
