/*
 * Carries out a confirmed folder delete: every image of the album at the captured position goes
 * through AlbumRepository.deleteImage, then the folder itself is deleted, its entry removed, the
 * albums reloaded and the rows rebound.
 */
package app.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.data.AlbumRepository;

import app.model.ImageItem;

import java.io.File;

public class DeleteFolderConfirmListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;
    public final AlertDialog dialog;

    public DeleteFolderConfirmListener(FolderAdapter adapter, int position, AlertDialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        File file = new File(AlbumRepository.albums.get(position).path);
        Log.e("DeleteDone", String.valueOf(file));
        // A folder already missing from disk skips all deletion, yet the reload, the refresh and
        // the success toast below still happen.
        if (file.exists()) {
            for (ImageItem currentItem : AlbumRepository.albums.get(position).images) {
                AlbumRepository.deleteImage(currentItem.path, adapter.activity);
            }
            adapter.interAd.maybeShowAdOnBack(adapter.activity);

            if (file.exists()) {
                // File.delete removes a directory only when it is empty, so any file still inside
                // keeps the folder on disk.
                file.delete();
            }

            // Removing the entry shifts every later album down one index, so positions held by
            // existing row listeners are stale until the rows are rebound.
            AlbumRepository.albums.remove(position);
        }
        AlbumRepository.loadAlbums(adapter.activity);
        adapter.notifyDataSetChanged();
        Toast.makeText(adapter.activity, "Delete Successfully", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }
}
