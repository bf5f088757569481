package app.adapter;

import app.callback.OnPhotoTapListener;

/**
 * Holds the pager adapter; it declares no tap handling of its own.
 */
public class SlidePagerListener implements OnPhotoTapListener {

    public final ImageSlidePagerAdapter pager;

    public SlidePagerListener(ImageSlidePagerAdapter pager) {
        this.pager = pager;
    }

}
