/*
 * Supplies one page per ImageItem to the image slide viewer. Its showControls flag is shared
 * state: the constructor pushes the starting value to ImageSlidePagerActivity, and
 * SlidePagerListener flips the flag on each tap and passes the new value on.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.syrovo.vidplayer.PhotoView.PhotoView;
import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.activities.ImageSlidePagerActivity;

import app.model.ImageItem;

import java.util.ArrayList;

public class ImageSlidePagerAdapter extends PagerAdapter {
    public boolean showControls = true;
    public ArrayList<ImageItem> items = new ArrayList<>();
    public Activity activity;
    public ImageSlidePagerActivity slideActivity;
    public ImageSlidePagerAdapter(Activity activity, ArrayList<ImageItem> items, ImageSlidePagerActivity slideActivity) {
        this.activity = activity;
        // The caller's list is kept by reference, so later changes to it reach the pager only
        // after notifyDataSetChanged.
        this.items = items;
        this.slideActivity = slideActivity;
        // slideActivity is used right away here, so it must be non-null when the adapter is built.
        slideActivity.setBarsVisible(showControls);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Each page shows its image's file in a PhotoView whose taps show or hide the bars.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page is inflated with attachToRoot false and added by hand below, so it is attached
        // to the container once.
        View page = LayoutInflater.from(activity).inflate(R.layout.image_slide_page, container, false);
        PhotoView photoView = page.findViewById(R.id.photoView);
        Glide.with(activity).load(items.get(position).path).into(photoView);
        photoView.setOnPhotoTapListener(new SlidePagerListener(this));
        container.addView(page);
        // The page view is the key object for this position, which is why isViewFromObject
        // compares by identity.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are not recycled: the removed view is dropped, and instantiateItem inflates a new
        // one the next time.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
