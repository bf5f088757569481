package app.adapter;

import android.widget.ImageView;

import lib.media.core.photo.OnPhotoTapListener;

/**
 * A tap on a page shows or hides the viewer's bars.
 */
public class SlidePagerListener implements OnPhotoTapListener {

    public final ImageSlidePagerAdapter pager;

    public SlidePagerListener(ImageSlidePagerAdapter pager) {
        this.pager = pager;
    }

    @Override
    public void onPhotoTap(ImageView view, float x, float y) {
        pager.showControls = !pager.showControls;
        pager.slideActivity.setBarsVisible(pager.showControls);
    }

}
