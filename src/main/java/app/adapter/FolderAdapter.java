package app.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AlbumRepository;

import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.Utility.InterAd;
import com.syrovo.vidplayer.activities.MainActivity;

import java.util.UUID;

/**
 * Lists AlbumRepository.folders, one row per folder; the row index is the folder index. Any change
 * to that list needs a notifyDataSetChanged so the captured positions are refreshed.
 */
public class FolderAdapter extends RecyclerView.Adapter {
    public MainActivity activity;
    /**
     * When true, non-empty rows show the edit and delete controls, and a folder tap leaves this
     * mode instead of opening the folder.
     */
    public boolean selectionMode = false;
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
        d.b.a.l.v.k strategy = d.b.a.l.v.k.a_4;
        // Holders are reused, so both views are hidden on every bind and shown again only when
        // needed below.
        viewHolder.storageIcon.setVisibility(View.GONE);
        viewHolder.operationLayout.setVisibility(View.GONE);
        viewHolder.folderIcon.getLayoutParams().height = activity.itemSize;

        // Rows for empty folders skip the thumbnail, the name text and the operation controls.
        if (AlbumRepository.folders.get(position).items.size() > 0) {
            if (selectionMode)
                viewHolder.operationLayout.setVisibility(View.VISIBLE);
            viewHolder.folderIcon.setAlpha(0.6f);
            viewHolder.folderName.setBackgroundResource(0);
            d.b.a.g_2<Drawable> builder;
            if (AlbumRepository.folders.get(position).items.size() == 0) {
                d.b.a.h_2 requestManager = d.b.a.b_2.f(activity);
                requestManager.i(d.b.a.p.e_2.u().p(true).e(strategy));
                Integer resourceId = R.drawable.ic_empty_folder;
                builder = new d.b.a.g_2<>(requestManager.b, requestManager
                        , Drawable.class, requestManager.c_4);
                builder.G = resourceId;
                builder.J = true;
                Context context = builder.B;
                // version key of the installed app, cached per package name
                String packageName = context.getPackageName();
                d.b.a.l.m versionKey = d.b.a.q.b_2.a.get(packageName);
                if (versionKey == null) {
                    PackageInfo packageInfo;
                    try {
                        packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
                        packageInfo = null;
                    }
                    // Without package info a random UUID is used, so that key changes with every
                    // process.
                    String version = packageInfo != null ? String.valueOf(packageInfo.versionCode)
                            : UUID.randomUUID().toString();
                    versionKey = new d.b.a.q.d_2(version);
                    // putIfAbsent keeps the first key stored under this package name, so
                    // concurrent binds end up sharing one key.
                    d.b.a.l.m existingKey = d.b.a.q.b_2.a.putIfAbsent(packageName, versionKey);
                    if (existingKey != null) {
                        versionKey = existingKey;
                    }
                }
                builder = builder.a((d.b.a.p.e_2) new d.b.a.p.e_2()
                        .o(new d.b.a.q.a(context.getResources().getConfiguration().uiMode & 0x30
                                , versionKey)));
            } else {
                // The first image alone decides the storage icon. For example,
                // "/storage/sdcard1/a.jpg" shows it, while "/storage/emulated/0/a.jpg" does not.
                if (!AlbumRepository.folders.get(position).items.get(0).path.startsWith("/storage/emulated")) {
                    viewHolder.storageIcon.setVisibility(View.VISIBLE);
                }
                d.b.a.h_2 requestManager = d.b.a.b_2.f(activity);
                requestManager.i(d.b.a.p.e_2.u().p(true).e(strategy));
                // The folder thumbnail is the first item's image.
                builder = requestManager.k(AlbumRepository.folders.get(position).items.get(0).path);
            }
            builder.x(viewHolder.folderIcon);
            viewHolder.folderName.setText(AlbumRepository.folders.get(position).name);

        }

        // Listeners are replaced on every bind so they capture this bind's position.
        viewHolder.editIcon.setOnClickListener(new EditFolderClickListener(this, position));
        viewHolder.deleteIcon.setOnClickListener(new DeleteFolderClickListener(this, position));
        viewHolder.folderIcon.setOnClickListener(new FolderOpenClickListener(this, position));
        viewHolder.folderIcon.setOnLongClickListener(new FolderLongPressListener(this));
    }

    @Override
    public int getItemCount() {
        return AlbumRepository.folders.size();
    }

    /**
     * Caches the row's views; operationLayout holds the edit and delete icons.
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
