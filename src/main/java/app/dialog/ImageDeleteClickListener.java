/*
 * Deletes the image currently shown in the pager and brings the shared album data and the pager in
 * line with it. After the file is removed from disk, AlbumRepository is told and the image is
 * dropped from the in-memory album. A new adapter is set, the position is kept or moved back by
 * one, the sections are trimmed and the "n / total" title is updated. The dialog closes and the ad
 * check runs whether or not anything was deleted.
 */
package app.dialog;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.syrovo.vidplayer.activities.ImageSlidePagerActivity;
import app.adapter.ImageSlidePagerAdapter;
import app.data.AlbumRepository;

import java.io.File;

/**
 * Handles clicks for Delete
 *
 */
public class ImageDeleteClickListener implements View.OnClickListener {
    public final ImageSlidePagerActivity activity;
    public final AlertDialog dialog;

    public ImageDeleteClickListener(ImageSlidePagerActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Assumes the pager position equals the image's index in the current album's list.
        File file = new File(AlbumRepository.albums.get(activity.folderIndex).images.get(activity.pager.getCurrentItem()).path);

        // A file that is already gone or cannot be deleted changes nothing and shows no success.
        if (file.exists() && file.delete()) {
            AlbumRepository.deleteImage(file.getPath(), activity);
            // The position is saved before the adapter is replaced, because setAdapter can reset
            // the current item.
            int index = activity.pager.getCurrentItem();

            AlbumRepository.albums.get(activity.folderIndex).images.remove(activity.pager.getCurrentItem());

            // A new adapter over the shortened list replaces the old one instead of notifying it
            // of the change.
            ImageSlidePagerAdapter adapter = new ImageSlidePagerAdapter(activity, AlbumRepository.albums.get(activity.folderIndex).images, activity);
            activity.pager.setAdapter(adapter);

            // If 5 images remain after deleting index 4, now 4 do, so the pager moves to 3. If
            // index 1 is deleted, it stays at 1, which now shows the image that came after the
            // deleted one.
            if (index < AlbumRepository.albums.get(activity.folderIndex).images.size())
                activity.pager.setCurrentItem(index);
            else
                activity.pager.setCurrentItem(index - 1);

            // The grid's sections of every column count follow the shorter list.
            AlbumRepository.albums.get(activity.folderIndex).removeFromSections(index);

            // The pager position is 0-based and the title is 1-based, so position 1 of 4 images
            // shows "2 / 4".
            activity.titletxt.setText(activity.pager.getCurrentItem() + 1 + " / " + AlbumRepository.albums.get(activity.folderIndex).images.size());
            Toast.makeText(activity.con, "Delete Successfully", Toast.LENGTH_SHORT).show();
        }
        // Runs in every case, so the dialog closes and the ad check runs even when nothing was
        // deleted.
        dialog.dismiss();
        activity.interAd.maybeShowAdOnBack(activity);
    }
}
