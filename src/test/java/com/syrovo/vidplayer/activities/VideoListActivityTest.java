/*
 * Robolectric tests for VideoListActivity, the list of a folder's videos, opened through open with
 * n generated VideoItems in FOLDER_ITEMS. They check row text, the AdView placed after the fourth
 * video, and the intent sent to VideoViewActivity when a row is tapped. They also check that an
 * empty folder closes the list, and that thumbnails show in rows and survive the trip to the
 * player. text reads a label from a laid-out row.
 */
package com.syrovo.vidplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.syrovo.vidplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.VideoItem;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /** Opens a folder of n videos as FolderListActivity does. */
    static VideoListActivity open(int n) {
        ArrayList<VideoItem> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            VideoItem item = new VideoItem();
            item.title = "clip" + i + ".mp4";
            item.path = "/sdcard/Movies/" + item.title;
            item.folder = "Movies";
            // 1572864 bytes is 1.5 × 1048576, shown as " Size: 1.5 MB".
            item.size = 1572864;
            // Video 0 lasts 125000 ms, 2 minutes 5 seconds, shown as "02:05". Each following video
            // adds one hour, so video 1 at 3725000 ms shows as "01:02:05".
            item.duration = 125000 + i * 3600000;
            items.add(item);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class);
        intent.putExtra("FOLDER_NAME", "Movies");
        intent.putExtra("FOLDER_PATH", "/sdcard/Movies");
        intent.putExtra("FOLDER_ITEMS", items);
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        // Runs pending main-looper work so the rows are bound before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void folderListShowsEachVideoWithABannerAfterTheFourth() {
        VideoListActivity activity = open(5);
        RecyclerView list = activity.recyclerView;
        // Five videos plus an AdView at index 4 make six items. The ad has view type 1 and pushes
        // clip4 to position 5.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("Movies", activity.toolbar.getTitle().toString());
        assertEquals("clip0.mp4", text(list, 0, R.id.txtTitle));
        assertEquals(" Size: 1.5 MB", text(list, 0, R.id.txtSize));
        assertEquals("02:05", text(list, 0, R.id.txtduration));
        assertEquals("01:02:05", text(list, 1, R.id.txtduration));
        assertTrue(activity.items.get(4) instanceof AdView);
        assertEquals(1, list.getAdapter().getItemViewType(4));
        assertEquals("clip4.mp4", text(list, 5, R.id.txtTitle));

        // With three videos no banner is added.
        assertEquals(3, open(3).recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void tappingAVideoStartsThePlayerWithTheVideosOnly() {
        RecyclerView list = open(5).recyclerView;
        // Position 1 comes before the ad, so it maps straight to video 1. The player gets five
        // videos with no AdView among them.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mnlyt).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("ITEM_POSITION", -1));
        ArrayList<?> videos = (ArrayList<?>) started.getSerializableExtra("FOLDER_ITEMS");
        assertEquals(5, videos.size());
        assertEquals("clip1.mp4", ((VideoItem) videos.get(1)).title);
    }

    @Test
    public void anEmptyFolderClosesTheList() {
        // With no videos, the activity finishes itself during setup.
        assertTrue(open(0).isFinishing());
    }

    @Test
    public void aVideoWithAThumbnailShowsItInItsRow() {
        VideoListActivity activity = open(3);
        Bitmap thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ((VideoItem) activity.items.get(1)).thumbnail = thumbnail;
        // The row is rebound after the thumbnail is set. The second of looper time lets posted
        // work finish before the image is read.
        activity.recyclerView.getAdapter().notifyItemChanged(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView icon = activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgIcon);
        // assertSame checks that the row shows this very Bitmap, not a copy or a placeholder.
        assertSame(thumbnail, ((BitmapDrawable) icon.getDrawable()).getBitmap());
    }

    @Test
    public void tappingAVideoWithAThumbnailSendsTheListToThePlayer() {
        VideoListActivity activity = open(3);
        ((VideoItem) activity.items.get(1)).thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.mnlyt).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Android parcels the intent on its way to the player.
        Parcel parcel = Parcel.obtain();
        // Writing leaves the parcel position at the end, so it is reset to 0 before reading back.
        // Bitmap does not implement Serializable, and the round trip checks that a list whose item
        // holds one still comes back with all three videos.
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(3, ((ArrayList<?>) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("FOLDER_ITEMS")).size());
    }
}
