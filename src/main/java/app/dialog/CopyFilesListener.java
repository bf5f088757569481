package app.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.syrovo.vidplayer.activities.ImageCollageActivity;

import app.adapter.ImageCollageAdapter;
import app.data.AlbumRepository;
import app.model.ImageItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

/**
 * Album chooser listener in {@link ImageCollageActivity}.
 *
 * <p>Copies each selected item into the chosen album folder, adds it to
 * that album and lets the media scanner pick up the copy.</p>
 */
public class CopyFilesListener implements DialogInterface.OnClickListener {

    public final ImageCollageActivity activity;

    public CopyFilesListener(ImageCollageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The chosen row index is stored and used as the target album index below.
        activity.copyTargetIndex = which;
        // The album the grid was opened on (its FolderIndex) is the current one; choosing it copies
        // nothing.
        int thisAlbumIndex   = activity.getIntent().getExtras().getInt("FolderIndex");
        String thisAlbumPath = AlbumRepository.galleryPath;
        int failed = 0;

        if (which != thisAlbumIndex)
        {
            ImageCollageAdapter adapter = activity.adapter;
            int targetIndex = activity.copyTargetIndex;

            // Each selected item is copied independently; an IOException is logged, counted and the
            // loop moves on to the next item.
            for (int i = 0; i < adapter.dataSet.images.size(); i++) {
                ImageItem item = adapter.dataSet.images.get(i);
                if (item.selected) {
                    File originalFile = new File(item.path);

                    if (originalFile.exists()) {
                        try {
                            String  toDirectoryPath = AlbumRepository.albums.get(targetIndex).path;
                            String newFileName    = originalFile.getName();
                            // Keeps the source file name; an existing file with that name in the
                            // target is overwritten.
                            File    copyToLocation  = new File(toDirectoryPath + "/" + newFileName);
                            String  copyFrom        = AlbumRepository.galleryPath;

                            if (originalFile.exists()) {
                                // Both channels are closed, whether the copy succeeds or throws.
                                try (FileChannel src = new FileInputStream(originalFile).getChannel();
                                     FileChannel dst = new FileOutputStream(copyToLocation).getChannel()) {
                                    if (dst != null && src != null) {
                                        // Copies the whole source, from position 0 to its current
                                        // size.
                                        dst.transferFrom(src, 0, src.size());
                                    }
                                }
                            }
                            // The in-memory album list is updated as well as the disk, with an item
                            // for the copy.
                            ImageItem copy = new ImageItem();
                            copy.path = copyToLocation.getPath();
                            copy.title = item.title;
                            copy.dateAdded = item.dateAdded;
                            copy.dateModified = item.dateModified;
                            AlbumRepository.albums.get(targetIndex).images.add(copy);
                            // Registers the copy so the media scanner indexes it.
                            AlbumRepository.insertImage(copyToLocation.getPath(), adapter.activity);
                        } catch (IOException e) {
                            e.printStackTrace();
                            failed++;
                        }
                    } else {
                        Toast.makeText(adapter.activity, "This File Not Exit. Olny Delete it.", Toast.LENGTH_LONG).show();
                    }
                }
            }
            // Selection is cleared and the bars hidden once the loop ends, whether or not any copy
            // succeeded.
            adapter.clearSelection(false);
            adapter.activity.setBarsVisible(false);
            adapter.notifyDataSetChanged();
        }
        // Shown for every choice, including the current album; a failed copy is reported instead.
        Toast.makeText(activity.getBaseContext(), failed == 0 ? "Copy Successfully" : "Copy Failed", Toast.LENGTH_LONG).show();
        activity.interAd.maybeShowAdOnBack(activity);
    }
}
