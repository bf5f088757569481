/*
 * Feeds a RecyclerView from one list that mixes VideoItem entries with AdView banners, giving each
 * position a row type, inflating a matching row and binding it. Type 1 positions get banner rows
 * and every other position gets a video row showing thumbnail, title, formatted size and duration.
 * A tap on a video row gathers every VideoItem now in the list, finds the tapped one among them
 * and hands both to the player activity through InterAd.
 */
package app.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdView;
import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.Utility.DurationFormat;
import com.syrovo.vidplayer.Utility.InterAd;
import com.syrovo.vidplayer.activities.VideoViewActivity;

import app.model.VideoItem;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds VideoItem and AdView entries side by side, so ads take up adapter positions between
     * videos.
     */
    public ArrayList<Object> items;
    public AppCompatActivity context;
    /**
     * Every tap launches the player through this rather than through startActivity directly.
     */
    public InterAd interAd;


    /**
     * Row for one video; container is the view whose click opens the player.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView,sizeView,durationView;
        public ImageView thumbView;
        public int index;
        public RelativeLayout container;

        public VideoViewHolder(View v) {
            super(v);
            container = (RelativeLayout) v.findViewById(R.id.mnlyt);
            titleView = v.findViewById(R.id.txtTitle);
            sizeView = v.findViewById(R.id.txtSize);
            durationView = v.findViewById(R.id.txtduration);
            thumbView = v.findViewById(R.id.imgIcon);
            index = index;
        }
    }

    /**
     * Holds no views of its own: its root layout becomes the slot an AdView is placed into on
     * bind.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder{
        public BannerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show here once the RecyclerView
     * is notified.
     */
    public VideoListAdapter(AppCompatActivity context, ArrayList<Object> items, InterAd intAd) {
        this.context = context;
        this.items = items;
        this.interAd = intAd;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets a video row, matching getItemViewType, which only returns 0
        // or 1.
        if (viewType != 1){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item,parent,false);
            return new VideoViewHolder(v);
        }
        else{
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_row,parent,false);
            return new BannerViewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A position is a banner only if it is not 0, is a multiple of 4 and holds something other
        // than a VideoItem; an AdView at 4 or 8 is type 1, while an AdView at 3 stays type 0 and
        // its row is left unbound.
        if(position !=0 && !(items.get(position) instanceof VideoItem) && position % 4 == 0)
            return 1;

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) != 1){
            if (items.get(position) instanceof VideoItem) {

                VideoViewHolder vholder = (VideoViewHolder) holder;
                final VideoItem item = (VideoItem) items.get(position);

                // The image is requested from the file path only when no thumbnail Bitmap is
                // already held; a held one replaces any load into the row.
                if (item.thumbnail == null) {

                    // Center-crops, then rounds corners by 16 px; black shows while loading and
                    // green if the load fails.
                    BaseRequestOptions<RequestOptions> options = new RequestOptions()
                            .transform(new MultiTransformation<>(new Transformation[]{new CenterCrop(), new RoundedCorners(16)}))
                            .placeholder(android.R.color.black)
                            .error(android.R.color.holo_green_dark)
                            .priority(Priority.HIGH);

                    Glide.with(context)
                            .load(item.path)
                            .apply(options)
                            .into(vholder.thumbView);
                } else {
                    // Clearing cancels any load still pending on this recycled row, so it cannot
                    // later overwrite the bitmap set next.
                    Glide.with(context).clear(vholder.thumbView);
                    vholder.thumbView.setImageBitmap(item.thumbnail);
                }

                vholder.titleView.setText(item.title);
                vholder.titleView.setSelected(true); //marquee the text

                String sizeText;
                // Zero or negative sizes skip the logarithm, which would give negative infinity or
                // NaN there.
                if (item.size <= 0) {
                    sizeText = "0";
                } else {
                    //pick the largest 1024-based unit for the size
                    int unitIndex = (int) (Math.log10(item.size) / Math.log10(1024));
                    sizeText = new DecimalFormat("#,##0.#").format(item.size / Math.pow(1024, unitIndex))
                            + " " + new String[]{"B", "KB", "MB", "GB", "TB"}[unitIndex];
                }
                vholder.sizeView.setText(" Size: " + sizeText);
                vholder.durationView.setText(DurationFormat.format(item.duration));

                // The list is read at tap time, not bind time, so the index matches the items
                // present when tapped.
                vholder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //find all items and send as ArrayList
                        ArrayList<VideoItem> playItems = new ArrayList<>();

                        int i = 0;
                        // Ads are skipped so the player gets only videos, in adapter order.
                        for (i = 0; i < items.size(); i++) {
                            if (items.get(i) instanceof VideoItem) {
                                try {
                                    playItems.add((VideoItem) items.get(i));
                                } catch (Exception e) {
                                }
                            }
                        }

                        //get position of selected item
                        i = 0;
                        // The tapped entry itself is found, so videos with equal titles open
                        // at their own place; with no match i ends equal to playItems.size().
                        for (i = 0; i < playItems.size(); i++) {
                            if (item == playItems.get(i))
                                break;
                        }

                        // With videos at positions 0 to 3 and 5 and an ad at 4, tapping position 5
                        // sends index 4; the list travels serialized, so each thumbnail, being
                        // transient, is left behind.
                        Intent intent = new Intent(context, VideoViewActivity.class);
                        intent.putExtra("ITEM_POSITION", i);
                        intent.putExtra("FOLDER_ITEMS", playItems); //passing items as an arraylist
                        interAd.startActivityWithAd(intent,context);
                    }
                });
            }
        }
        else if(items.get(position) instanceof AdView){
            // The cast holds because only type 1 reaches here, and type 1 rows are created as
            // BannerViewHolder.
            BannerViewHolder bHolder = (BannerViewHolder) holder;

            AdView adView = (AdView) items.get(position);
            ViewGroup adCardView = (ViewGroup) bHolder.itemView;

            // A recycled banner row may still hold the AdView of the position it showed before.
            if (adCardView.getChildCount() > 0)
                adCardView.removeAllViews();

            //remove view from any previous parent before reusing it
            if (adView.getParent() != null)
                ((ViewGroup) adView.getParent()).removeView(adView);

            adCardView.addView(adView);
        }
    }


    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id stays with the slot rather than with the item.
        return position;
    }

    @Override
    public int getItemCount() {
        // Counts ads and videos together, since both occupy positions.
        return items.size();
    }


}
