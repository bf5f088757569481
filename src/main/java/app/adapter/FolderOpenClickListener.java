/*
 * Handles a tap on a folder icon: in selection mode the tap only leaves that mode and rebinds the
 * rows, and otherwise it opens ImageCollageActivity for the tapped album.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.data.AlbumRepository;

import com.syrovo.vidplayer.activities.ImageCollageActivity;

public class FolderOpenClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;

    public FolderOpenClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectionMode) {
            adapter.selectionMode = false;
            adapter.notifyDataSetChanged();
        } else {
            String basePath = AlbumRepository.galleryPath;
            Intent intent = new Intent(this.adapter.activity.getBaseContext(),
                    ImageCollageActivity.class);
            // The row index is passed as "FolderIndex", so it must match the
            // AlbumRepository.albums order.
            intent.putExtra("FolderIndex", position);
            // The launch goes through the interstitial helper instead of startActivity, with the
            // main activity passed as the context.
            adapter.interAd.startActivityWithAd(intent, adapter.activity);
        }

    }
}
