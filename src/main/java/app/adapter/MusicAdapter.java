/*
 * Shows a mixed list of songs and banner ads. Each song row gets artwork from Glide or a stored
 * thumbnail, a title, a duration, and an artist and album line that MetadataLoadTask reads in the
 * background and caches on the item. Ad rows host AdView objects taken from the same list. Tapping
 * a song builds a list of songs only, finds the tapped song's index by title, and opens
 * MusicPlayerActivity through the interstitial helper.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.model.VideoItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdView;
import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.Utility.DurationFormat;
import com.syrovo.vidplayer.Utility.InterAd;
import com.syrovo.vidplayer.activities.MusicPlayerActivity;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list is read by reference and mixes VideoItem entries (songs) with AdView entries
     * (banners), and the row types are worked out from it on every call.
     */
    public ArrayList<Object> items;
    public AppCompatActivity context;
    public InterAd interAd;
    public MusicAdapter(AppCompatActivity context, ArrayList<Object> videoItems, InterAd interAd){
        this.context = context;
        this.items = videoItems;
        this.interAd = interAd;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with its item when the list changes.
        return position;
    }

    /**
     * Type 1 needs all three conditions: not the first row, not a song, and an index divisible by
     * four; e.g. an AdView at index 8 gives 1, while one at index 6 gives 0 and that row shows
     * nothing.
     */
    @Override
    public int getItemViewType(int position) {
        // every fourth non-song row is an ad row
        return position != 0 &&  !(items.get(position) instanceof VideoItem) && position%4 == 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Type 1 gets the banner_ad_row container, and any other type gets a song row.
        return viewType != 1 ? new MusicViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.music_list_item, parent, false)
        ) : new AdViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_ad_row, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // A type 0 row whose entry is not a VideoItem matches neither branch and is left as
        // inflated.
        if(getItemViewType(position) != 1) {

            if (items.get(position) instanceof VideoItem) {

                MusicViewHolder mHolder = (MusicViewHolder) holder;
                final VideoItem item = (VideoItem)items.get(position);
                // The artwork is loaded only when no thumbnail is set; music_item is the
                // placeholder and error image. A set thumbnail replaces any load into the row.
                if(item.thumbnail == null) {
                    RequestOptions options = new RequestOptions().centerCrop()
                            .placeholder(R.drawable.music_item).error(R.drawable.music_item)
                            .priority(Priority.HIGH);
                    Glide.with(context).load(item.path).apply(options)
                            .into(mHolder.iconView);
                } else {
                    // Clearing first cancels any Glide load still pending for this recycled view,
                    // so that load cannot replace the stored bitmap.
                    Glide.with(context).clear(mHolder.iconView);
                    mHolder.iconView.setImageBitmap(item.thumbnail);
                }

                // subtitlePath caches the artist and album line: null means the tags have not been
                // read yet, so a task fills it, and later binds of the same item reuse the text.
                if(item.subtitlePath == null) {
                    // THREAD_POOL_EXECUTOR lets several rows read tags at once instead of waiting
                    // on AsyncTask's default serial executor.
                    new MetadataLoadTask(mHolder, item, context, position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                } else
                    mHolder.infoView.setText(item.subtitlePath);

                mHolder.titleView.setText(item.title);
                mHolder.titleView.setSelected(true);
                mHolder.durationView.setText(DurationFormat.format(item.duration));
                mHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {

                        // The song list and the start index are rebuilt on each tap, so they
                        // follow whatever list the adapter holds at that moment.
                        int audioPosition = 0;
                        ArrayList<VideoItem> musicItems = new ArrayList<>();
                        // Every entry is cast, and an AdView fails the cast and is left out, so
                        // indexes in musicItems count songs only; e.g. song, song, ad, song gives
                        // three songs.
                        for (int j = 0; j < items.size(); j++) {
                            if (items.get(position) instanceof VideoItem) {
                                try {
                                    musicItems.add((VideoItem) items.get(j));
                                } catch (Exception e){
                                    // rows that are not songs are skipped
                                }
                            }
                        }
                        // The first song with an equal title wins, so with duplicate titles the
                        // earlier song opens, and with no match the index stays 0.
                        for (int i = 0; i < musicItems.size(); i++) {
                            if (item.title.equals(musicItems.get(i).title)) {
                                audioPosition = i;
                                break;
                            }
                        }
                        Intent intent = new Intent(context, MusicPlayerActivity.class);
                        intent.putExtra("ITEM_POSITION", audioPosition);
                        // An ArrayList goes through putExtra's Serializable overload, so VideoItem
                        // has to be serializable for the extra to be written.
                        intent.putExtra("FOLDER_ITEMS", musicItems);
                        interAd.startActivityWithAd(intent, context);
                    }
                });
            }
        } else if(items.get(position) instanceof AdView) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            AdView adView = (AdView)items.get(position);

            ViewGroup adCardView = (ViewGroup) adHolder.itemView;
            // A recycled ad holder may still hold an earlier banner, so it is emptied before this
            // position's banner goes in.
            if (adCardView.getChildCount() > 0) {
                adCardView.removeAllViews();
            }
            // A view may have only one parent, so the banner is detached from its last container;
            // otherwise addView would throw.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            // Add the banner ad to the ad view.
            adCardView.addView(adView);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View v) {
            super(v);
        }
    }
    public class MusicViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, infoView, durationView;
        public ImageView iconView;
        public RelativeLayout layout;
        public MusicViewHolder(View view){
            super(view);
            titleView = (TextView) view.findViewById(R.id.txtTitle);
            infoView = (TextView) view.findViewById(R.id.txt_music_info);
            durationView = (TextView) view.findViewById(R.id.txtduration);
            iconView = view.findViewById(R.id.imgIcon);
            layout = (RelativeLayout) view.findViewById(R.id.mnlyt);
        }

    }

    /**
     * Reads the artist and album tags off the main thread and stores the joined line on the song.
     * It is given the bind position so that onPostExecute can tell whether the holder still shows
     * that song.
     */
    public class MetadataLoadTask extends AsyncTask<Void, Void, String> {
        public MusicViewHolder holder;
        public VideoItem song;
        public int position;
        public MetadataLoadTask(MusicViewHolder holder,VideoItem song,
                                Activity activity, int position) { this.holder = holder;
            this.song = song;
            this.position = position;
        }

        @Override public String doInBackground(Void... voids) {

            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(song.path);
                // The artist tag is kept in song.mimeType and the album tag in song.displayName.
                song.mimeType = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                song.displayName = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
                mediaMetadataRetriever.release();
            } catch (Exception e) {
                // A missing, unreadable or unsupported file sets neither, so both show "Unknown".
            }

            if(song.mimeType == null || song.mimeType.isEmpty())
                song.mimeType = "Unknown";

            if(song.displayName == null || song.displayName.isEmpty())
                song.displayName = "Unknown";

            // Equal values collapse to one; e.g. both tags missing gives "Unknown", while artist A
            // and album B give "A | B".
            if(song.displayName.equals(song.mimeType))
                song.subtitlePath = song.mimeType ;
            else
                song.subtitlePath = song.mimeType + " | " + song.displayName;

            return song.subtitlePath;
        }

        @Override public void onPostExecute(String listItem) {
            try {
                // Sets the text from song.subtitlePath only while the holder still shows this
                // song, as a rebound holder shows another; any failure is only logged.
                if (holder.getAdapterPosition() == position)
                    holder.infoView.setText(song.subtitlePath);
            }catch (Exception ex){
                ex.printStackTrace();
            }

        }
    }

}
