package lib.media.core.photo;

import android.widget.ImageView;

/**
 * Told of a single tap on a PhotoView, at x and y as fractions of the shown image's width and
 * height.
 */
public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
