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
        for (int i = 0; i < adapter.dataSet.images.size(); i++) {
            ImageItem item = adapter.dataSet.images.get(i);
            if (item.selected) {
                File file = new File(item.path);
                if (file.exists()) {
                    Log.e(adapter.tag, "file.exists ");
                    file.delete();
                }
                // Runs even when the file no longer exists, so a stale media store entry is still
                // cleared.
                AlbumRepository.deleteImage(file.getPath(), adapter.activity);
                adapter.dataSet.images.remove(i);
                // Each removal takes one from a section count, which keeps the section totals in
                // step with images.size(). The last section is decremented and is dropped at 0.
                // At 1 or 2 columns the grid has no sections.
                int latest = adapter.dataSet.sections.size() - 1;
                if (latest >= 0) {
                    adapter.dataSet.sections.get(latest).count--;
                    if (adapter.dataSet.sections.get(latest).count == 0) {
                        adapter.dataSet.sections.remove(latest);
                    }
                }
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
        Toast.makeText(adapter.activity, "Delete Successfully", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
        adapter.interAd.maybeShowAdOnBack(adapter.activity);
    }
}
