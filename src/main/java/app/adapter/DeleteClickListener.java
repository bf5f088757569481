package app.adapter;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import android.widget.Toast;

import java.io.File;

import app.data.AlbumRepository;
import app.model.ImageItem;

/**
 * Removes every selected image from disk, the media store and the album list, then ends selection
 * mode.
 */
public class DeleteClickListener implements View.OnClickListener {
    public final ImageCollageAdapter adapter;
    public final AlertDialog dialog;

    public DeleteClickListener(ImageCollageAdapter adapter, AlertDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int failed = 0;
        for (int i = 0; i < adapter.dataSet.images.size(); i++) {
            ImageItem item = adapter.dataSet.images.get(i);
            if (item.selected) {
                File file = new File(item.path);
                if (file.exists()) {
                    Log.e(adapter.tag, "file.exists ");
                    // A file that cannot be deleted stays in the album and is reported below.
                    if (!file.delete()) {
                        failed++;
                        continue;
                    }
                }
                // Runs even when the file no longer exists, so a stale media store entry is still
                // cleared.
                AlbumRepository.deleteImage(file.getPath(), adapter.activity);
                adapter.dataSet.images.remove(i);
                // Keeps the section totals of every column count (the grid shows one of them at
                // 3 to 6 columns) in step with images.size().
                adapter.dataSet.removeFromSections(i);
                // Removal shifts the next item into index i. Stepping back keeps it from being
                // skipped.
                i--;
            }
        }
        // Runs after the whole loop: reset the selection, hide the bars, then dismiss the dialog
        // before the ad.
        adapter.clearSelection(false);
        adapter.activity.setBarsVisible(false);
        adapter.notifyDataSetChanged();
        Toast.makeText(adapter.activity, failed == 0 ? "Delete Successfully" : "Delete Failed", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        adapter.interAd.maybeShowAdOnBack(adapter.activity);
    }
}
