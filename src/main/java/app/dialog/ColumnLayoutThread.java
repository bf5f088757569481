/*
 * Applies the activity's chosen column count to its album grid. The thread only posts one Runnable
 * to the UI thread. That Runnable stores the count as a preference, recomputes the thumbnail width
 * and picks the matching section list. It then rebuilds the RecyclerView layout and adapter,
 * restores the scroll position and hides the progress dialog. columnCount must already be set on
 * the activity before start().
 */
package app.dialog;

import android.content.res.Resources;

import androidx.recyclerview.widget.GridLayoutManager;

import com.syrovo.vidplayer.activities.ImageCollageActivity;

import app.data.AlbumRepository;

import java.util.ArrayList;

/**
 * Thread that applies the current {@code columnCount} to the grid on the UI thread.
 */
public class ColumnLayoutThread extends Thread {

    public final ImageCollageActivity activity;

    public ColumnLayoutThread(ImageCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        synchronized (this) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlbumRepository.saveIntPreference("ItemColumn", activity.columnCount, activity.context);
                    activity.largeGrid    = activity.columnCount >= 3;
                    final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                    // Width per column minus a margin that grows with the count; with a 1080-pixel
                    // screen and 3 columns this is 1080/3 - 12 = 348.
                    activity.thumbWidth   = (screenWidth / activity.columnCount) - 4 * activity.columnCount;
                    // Reset first, so a count outside 3 to 6 leaves an empty section list rather
                    // than the previous one.
                    activity.adapter.dataSet.sections = new ArrayList<>();
                    if (activity.columnCount == 3) activity.adapter.dataSet.sections = activity.adapter.dataSet.varyingSections;
                    if (activity.columnCount == 4) activity.adapter.dataSet.sections = activity.adapter.dataSet.smallSections;
                    if (activity.columnCount == 5) activity.adapter.dataSet.sections = activity.adapter.dataSet.largeSections;
                    if (activity.columnCount == 6) activity.adapter.dataSet.sections = activity.adapter.dataSet.fixedSections;
                    // For 3 or more columns largeGrid is true and the manager gets a single span;
                    // only counts below 3 use columnCount as the span.
                    activity.folderList.setLayoutManager(new GridLayoutManager(activity.getApplicationContext(), activity.largeGrid ? 1 : activity.columnCount));
                    activity.folderList.scrollToPosition(activity.scrollPosition);
                    activity.folderList.setAdapter(activity.adapter);
                    activity.progressDialog.hide();
                }
            });
        }
    }
}
