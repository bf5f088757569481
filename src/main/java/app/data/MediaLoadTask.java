/*
 * Runnable that runs AlbumRepository.loadAlbums for the stored activity on whatever thread
 * executes it.
 */
package app.data;

import android.app.Activity;

public final class MediaLoadTask implements Runnable {
    public final Activity activity;

    public MediaLoadTask(Activity activity2) {
        this.activity = activity2;
    }

    @Override
    public void run() {
        AlbumRepository.loadAlbums(this.activity);
    }
}
