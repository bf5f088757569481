/*
 * Applies a folder rename from the dialog. It renames the album's directory under the same parent,
 * then registers every image again under the new folder path through AlbumRepository, and finally
 * reloads the albums and closes the dialog.
 */
package app.adapter;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.data.AlbumRepository;

import java.io.File;

public class EditFolderSaveListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;
    public final EditText editText;
    public final AlertDialog dialog;

    public EditFolderSaveListener(FolderAdapter adapter, int position, EditText editText, AlertDialog dialog) {
        this.adapter = adapter;
        this.position = position;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        File file = new File(AlbumRepository.albums.get(position).path);

        if (file.exists()) {
            File tempFile = new File(file.getParent());
            // The typed text becomes the last path segment; e.g. /storage/emulated/0/Pics with
            // "Trip" typed gives /storage/emulated/0/Trip.
            File newPath = new File(tempFile.getPath(), editText.getText().toString());
            // An unchanged name or a failed rename moves nothing, so the index is left as it is.
            boolean renamed = !newPath.equals(file) && file.renameTo(newPath);

            int i = 0;
            // The loop runs only after a successful rename and walks the image list of the album
            // at the captured position by index.
            while (renamed && i < AlbumRepository.albums.get(position).images.size()) {
                String path = AlbumRepository.albums.get(position).images.get(i).path;
                // Each image keeps its file name under the new folder, e.g. /x/Pics/a.jpg becomes
                // /x/Trip/a.jpg, and the new path is inserted before the old one is deleted.
                AlbumRepository.insertImage(newPath.getPath() + path.substring(path.lastIndexOf("/")), adapter.activity);
                AlbumRepository.deleteImage(path, adapter.activity);
                i++;
            }
            adapter.interAd.maybeShowAdOnBack(adapter.activity);

        }
        // The reload and the row refresh run even when the folder was missing or the rename
        // failed.
        AlbumRepository.loadAlbums(adapter.activity);
        adapter.notifyDataSetChanged();
        dialog.dismiss();


    }
}
