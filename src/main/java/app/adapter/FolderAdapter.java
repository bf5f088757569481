/*
 * Shows each album as a folder row in the main activity: the album's first image or an
 * empty-folder icon, the album name, and a marker when that image lies outside /storage/emulated.
 * A long press sets the shared selectionMode flag, which shows the edit and delete controls on
 * non-empty rows and lets their dialogs open. The per-row listeners read that flag and the
 * position captured at bind time, and use the activity and interAd held here.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AlbumRepository;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.Utility.InterAd;
import com.syrovo.vidplayer.activities.MainActivity;

/**
 * Lists AlbumRepository.albums, one row per folder; the row index is the folder index. Any change
 * to that list needs a notifyDataSetChanged so the captured positions are refreshed.
 */
public class FolderAdapter extends RecyclerView.Adapter {
    public MainActivity activity;
    /**
     * All rows share this flag: a long press sets it, a tap on a folder icon clears it, and the
     * edit and delete dialogs open only while it is true.
     */
    public boolean selectionMode = false;
    /**
     * The dialog listeners use this interstitial helper after they close, and the open listener
     * uses it to launch a folder.
     */
    public InterAd interAd;

    public FolderAdapter(MainActivity activity, InterAd interAd) {
        this.activity = activity;
        this.interAd = interAd;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_main_folder, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        DiskCacheStrategy strategy = DiskCacheStrategy.ALL;
        // Both are hidden first on every bind because a recycled holder keeps the visibility set
        // for its previous row.
        viewHolder.storageIcon.setVisibility(View.GONE);
        viewHolder.operationLayout.setVisibility(View.GONE);
        // The icon height comes from activity.itemSize, and only the height is changed on the
        // existing layout params.
        viewHolder.folderIcon.getLayoutParams().height = activity.itemSize;

        // Rows for empty folders skip the operation controls and show the empty-folder icon.
        if (AlbumRepository.albums.get(position).images.size() > 0) {
            if (selectionMode)
                viewHolder.operationLayout.setVisibility(View.VISIBLE);
        }
        // Every row draws its icon at 60% opacity with no name background, whatever the selection
        // state.
        viewHolder.folderIcon.setAlpha(0.6f);
        viewHolder.folderName.setBackgroundResource(0);
        RequestBuilder<Drawable> builder;
        if (AlbumRepository.albums.get(position).images.size() == 0) {
            RequestManager requestManager = Glide.with(activity);
            // Glide.with(activity) returns the activity's request manager, so these defaults also
            // apply to its later loads: they skip the memory cache and use DiskCacheStrategy.ALL
            // for the disk cache.
            requestManager.setDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(strategy));
            Integer resourceId = R.drawable.ic_empty_folder;
            builder = requestManager.load(resourceId);
        } else {
            // Only the first image is checked, and the storage marker shows when its path does not
            // start with /storage/emulated.
            if (!AlbumRepository.albums.get(position).images.get(0).path.startsWith("/storage/emulated")) {
                viewHolder.storageIcon.setVisibility(View.VISIBLE);
            }
            RequestManager requestManager = Glide.with(activity);
            requestManager.setDefaultRequestOptions(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(strategy));
            builder = requestManager.load(AlbumRepository.albums.get(position).images.get(0).path);
        }
        builder.into(viewHolder.folderIcon);
        viewHolder.folderName.setText(AlbumRepository.albums.get(position).name);

        // Listeners are created on every bind instead of once per holder, because each one carries
        // this row's position.
        viewHolder.editIcon.setOnClickListener(new EditFolderClickListener(this, position));
        viewHolder.deleteIcon.setOnClickListener(new DeleteFolderClickListener(this, position));
        viewHolder.folderIcon.setOnClickListener(new FolderOpenClickListener(this, position));
        // The long press needs no position, since it switches the whole list into selection mode.
        viewHolder.folderIcon.setOnLongClickListener(new FolderLongPressListener(this));
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the static album list, which the adapter does not copy.
        return AlbumRepository.albums.size();
    }

    /**
     * Finds the row's views once per inflated list_item_main_folder, so each bind only sets
     * values.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public ImageView folderIcon, storageIcon, deleteIcon, editIcon;
        public LinearLayout operationLayout;
        public TextView folderName;

        public FolderViewHolder(View itemView) {
            super(itemView);

            folderIcon = itemView.findViewById(R.id.imgPackage);
            folderName = itemView.findViewById(R.id.tvFolderName);
            storageIcon = itemView.findViewById(R.id.imgStoragLocation);
            deleteIcon = itemView.findViewById(R.id.imgDelete);
            editIcon = itemView.findViewById(R.id.imgEdit);
            operationLayout = (LinearLayout) itemView.findViewById(R.id.llOperation);
        }
    }
}
