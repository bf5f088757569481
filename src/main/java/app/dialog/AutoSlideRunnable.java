package app.dialog;

import com.syrovo.vidplayer.activities.ImageSlidePagerActivity;

/**
 * Automatically displays images of album from current showing index
 *
 */
public class AutoSlideRunnable implements Runnable {
    public final ImageSlidePagerActivity activity;

    public AutoSlideRunnable(ImageSlidePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Schedules itself (rn) 3000 ms after each advance.
        activity.handler.postDelayed(activity.rn, 3000);
        // Moves forward exactly one page from the current one.
        activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
    }
}
