package app.adapter;

import android.app.Activity;

import com.syrovo.vidplayer.activities.ImageSlidePagerActivity;

import app.entity.ImageItem;

import java.util.ArrayList;

public class ImageSlidePagerAdapter extends c.z.a.a {
    public boolean showControls = true;
    public ArrayList<ImageItem> items = new ArrayList<>();
    public Activity activity;
    public ImageSlidePagerActivity slideActivity;
    /**
     * The constructor replaces the initial empty list with the caller's list.
     */
    public ImageSlidePagerAdapter(Activity activity, ArrayList<ImageItem> items, ImageSlidePagerActivity slideActivity) {
        this.activity = activity;
        this.items = items;
        this.slideActivity = slideActivity;
        // The bars start in the state of showControls, which is true at this point.
        slideActivity.setBarsVisible(showControls);
    }

    @Override
    public int a() {
        return items.size();
    }

}
