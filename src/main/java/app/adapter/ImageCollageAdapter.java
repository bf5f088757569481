/*
 * Drives the album grid for ImageCollageActivity, reading its columnCount, largeGrid and
 * thumbWidth fields to choose row layouts and item counts. getItemViewType returns a section's
 * image count in large-grid mode, onCreateViewHolder turns that count plus the column count into a
 * layout, ImageViewHolder looks up that many frame, image and checkbox slots, and onBindViewHolder
 * fills them through bindImage. bindImage loads thumbnails with Glide and wires taps: a plain tap
 * opens ImageSlidePagerActivity, while a long press or checkbox tap goes through toggleSelection,
 * which keeps selectedCount, each image's selected flag and the activity's title and bars in step.
 */
package app.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.Utility.InterAd;
import com.syrovo.vidplayer.activities.ImageCollageActivity;
import com.syrovo.vidplayer.activities.ImageSlidePagerActivity;

import app.model.AlbumFolder;
import app.model.ImageItem;
import app.model.Section;

/**
 * Album grid adapter. In large-grid mode each adapter row is a Section that packs count
 * consecutive images starting at start. Otherwise each row is one image. It also holds the
 * multi-selection state that the activity and dialogs read.
 */
public class ImageCollageAdapter extends RecyclerView.Adapter<ImageCollageAdapter.ImageViewHolder> {
    /**
     * True while the grid shows checkboxes; bindImage reads it to decide between toggling
     * selection and opening the pager on a tap.
     */
    public boolean selectionMode = false;
    /**
     * Number of images whose selected flag is set, kept by toggleSelection and reset to 0 by
     * clearSelection(false).
     */
    public int selectedCount = 0;
    public String tag = "ImageCollageAdapter";
    /**
     * Holds images, the flat list every slot indexes into, and sections, the rows used in
     * large-grid mode; replaced by the constructor argument.
     */
    public AlbumFolder dataSet = new AlbumFolder();
    public ImageCollageActivity activity;
    /**
     * Section of the row being bound; in list mode a new one-image Section is built per bind.
     */
    public Section currentItem;
    /**
     * Flipped on each holder creation when columnCount is 4 and in the large-grid branch used for
     * other column counts; only that branch reads it, picking between two layouts for 3, 4 or 6
     * images. Since it flips per creation rather than per position, which variant a row gets
     * depends on the order holders are created.
     */
    public boolean swipeToggle = true;
    /**
     * Used to start the pager activity and, by the dialog listeners, after a dialog closes.
     */
    public InterAd interAd;

    public ImageCollageAdapter(AlbumFolder data, ImageCollageActivity activityin, InterAd interAdIn) {
        this.dataSet = data;
        this.activity = activityin;
        this.interAd = interAdIn;
    }

    /**
     * Chooses the row layout from activity.columnCount first and the viewType, which is the
     * section's image count, second, then hands the same viewType to ImageViewHolder so it looks
     * up exactly that many slots. A viewType with no match falls back to a one-image layout for
     * column count 4 or to list_item_image52 for column count 5.
     */
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (activity.columnCount == 4) {
            // Flipped here as well, so the next large-grid holder created in the fallback branch
            // sees the new value.
            swipeToggle = !swipeToggle;
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image1, parent, false);
            } else if (viewType == 2) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image2, parent, false);
            } else if (viewType == 3) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image42, parent, false);
            } else if (viewType == 4) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item4_image4, parent, false);
            } else if (viewType == 5) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item4_image5, parent, false);
            } else if (viewType == 8) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item4_image8, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image1, parent, false);
            }
        } else if (activity.columnCount == 5) {
            // Logs each requested view type at error level for five-column grids.
            Log.e("Index5", String.valueOf(viewType));
            if (viewType == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image1, parent, false);
            } else if (viewType == 4) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item5_image4, parent, false);
            } else if (viewType == 5) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image52, parent, false);
            } else if (viewType == 7) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item5_image7, parent, false);
            } else if (viewType == 10) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item5_image10, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image52, parent, false);
            }
        } else if (activity.columnCount == 6) {
            // Six columns use one layout for every viewType; bindImage also gives its images a
            // height of thumbWidth.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image62, parent, false);
        } else {
            // Column counts other than 4, 5 and 6 land here; without large-grid mode every row is
            // a single image with viewType 1.
            if (!activity.largeGrid) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image11, parent, false);
            } else {
                // Flipping before the checks means that, from the initial true, the first holder
                // made here gets list_item_image31, list_item_image4 or list_item_image61, and the
                // next one the other variant.
                swipeToggle = !swipeToggle;
                if (viewType == 2) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image2, parent, false);
                } else if (viewType == 3) {
                    if (swipeToggle) {
                        Log.e("IsSwipe", "TRUE3");
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image3, parent, false);
                    } else {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image31, parent, false);
                    }
                } else if (viewType == 4) {
                    if (swipeToggle) {
                        Log.e("IsSwipe", "TRUE4");
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image41, parent, false);
                    } else {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image4, parent, false);
                    }
                } else if (viewType == 5) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image5, parent, false);
                } else if (viewType == 6) {
                    if (swipeToggle) {
                        Log.e("IsSwipe", "TRUE!6");
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image6, parent, false);
                    } else {
                        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image61, parent, false);
                    }
                } else if (viewType == 7) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image7, parent, false);
                } else {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image1, parent, false);
                }
            }
        }
        // viewType is passed on so the holder's slot lookups match the image count that binding
        // will use.
        return new ImageViewHolder(view, viewType);
    }



    /**
     * In large-grid mode the view type is the section's image count, so rows with the same count
     * share recycled holders; in list mode every row is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (activity.largeGrid) {
            return dataSet.sections.get(position).count;
        } else {
            return 1;
        }
    }

    /**
     * Binds slots 1..count to consecutive images from start. For example, start 10 with
     * count 3 binds images 10, 11 and 12 to slots 1 to 3. Counts above 18 leave the extra images
     * unbound, and count must not exceed the slots the holder looked up, because the remaining
     * slots are null.
     */
    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // Records the last bound adapter position on the activity; with recycling this follows
        // binding order, not necessarily the top visible row.
        activity.scrollPosition = position;
        if (activity.largeGrid) {
            currentItem = dataSet.sections.get(position);
        } else {
            // List mode wraps the single image at position in a Section so the slot checks below
            // handle both modes; position 7 gives start 7 and count 1, binding image 7 to slot 1.
            currentItem = new Section();
            currentItem.start = position;
            currentItem.count = 1;
        }
        int localIndex = currentItem.start;
        if (currentItem.count > 0) {
            bindImage(holder.frame1, holder.image1, holder.checkBox1, localIndex);
        }
        if (currentItem.count > 1) {
            localIndex++;
            bindImage(holder.frame2, holder.image2, holder.checkBox2, localIndex);
        }
        if (currentItem.count > 2) {
            localIndex++;
            bindImage(holder.frame3, holder.image3, holder.checkBox3, localIndex);
        }
        if (currentItem.count > 3) {
            localIndex++;
            bindImage(holder.frame4, holder.image4, holder.checkBox4, localIndex);
        }
        if (currentItem.count > 4) {
            localIndex++;
            bindImage(holder.frame5, holder.image5, holder.checkBox5, localIndex);
        }
        if (currentItem.count > 5) {
            localIndex++;
            bindImage(holder.frame6, holder.image6, holder.checkBox6, localIndex);
        }
        if (currentItem.count > 6) {
            localIndex++;
            bindImage(holder.frame7, holder.image7, holder.checkBox7, localIndex);
        }
        if (currentItem.count > 7) {
            localIndex++;
            bindImage(holder.frame8, holder.image8, holder.checkBox8, localIndex);
        }
        if (currentItem.count > 8) {
            localIndex++;
            bindImage(holder.frame9, holder.image9, holder.checkBox9, localIndex);
        }
        if (currentItem.count > 9) {
            localIndex++;
            bindImage(holder.frame10, holder.image10, holder.checkBox10, localIndex);
        }
        if (currentItem.count > 10) {
            localIndex++;
            bindImage(holder.frame11, holder.image11, holder.checkBox11, localIndex);
        }
        if (currentItem.count > 11) {
            localIndex++;
            bindImage(holder.frame12, holder.image12, holder.checkBox12, localIndex);
        }
        if (currentItem.count > 12) {
            localIndex++;
            bindImage(holder.frame13, holder.image13, holder.checkBox13, localIndex);
        }
        if (currentItem.count > 13) {
            localIndex++;
            bindImage(holder.frame14, holder.image14, holder.checkBox14, localIndex);
        }
        if (currentItem.count > 14) {
            localIndex++;
            bindImage(holder.frame15, holder.image15, holder.checkBox15, localIndex);
        }
        if (currentItem.count > 15) {
            localIndex++;
            bindImage(holder.frame16, holder.image16, holder.checkBox16, localIndex);
        }
        if (currentItem.count > 16) {
            localIndex++;
            bindImage(holder.frame17, holder.image17, holder.checkBox17, localIndex);
        }
        if (currentItem.count > 17) {
            localIndex++;
            bindImage(holder.frame18, holder.image18, holder.checkBox18, localIndex);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position itself, so it changes when rows shift after a removal.
        return position;
    }

    /**
     * Fills one slot with the image at position in dataSet.images, sets its selection look and
     * installs tap, long-press and checkbox listeners that capture that position.
     */
    public void bindImage(FrameLayout frame, ImageView image, CheckBox checkBox, final int position) {
        // Made visible on each bind; nothing in this adapter hides a frame again.
        frame.setVisibility(View.VISIBLE);
        RequestManager requestManager = Glide.with(activity);
        // Sets default options on the activity's Glide request manager before loading: a white
        // placeholder while loading, no memory cache and disk caching of all variants.
        requestManager.setDefaultRequestOptions(new RequestOptions().placeholder(R.color.white).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL));
        requestManager.load(dataSet.images.get(position).path).into(image);
        // Only for column counts 6, 0, 1 and 2 is the image height set to activity.thumbWidth;
        // other counts keep the height from the layout.
        if (activity.columnCount == 6 || activity.columnCount == 0 || activity.columnCount == 1 || activity.columnCount == 2) {
            image.getLayoutParams().height = activity.thumbWidth;
        }
        // Outside selection mode binding also clears the image's selected flag, so a rebind after
        // selection ends resets any flags that remained.
        if (selectionMode) {
            checkBox.setVisibility(View.VISIBLE);
            image.setAlpha(0.8f);
            checkBox.setChecked(dataSet.images.get(position).selected);
        } else {
            dataSet.images.get(position).selected = false;
            checkBox.setVisibility(View.GONE);
            image.setAlpha(1F);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap decision is made at tap time from selectionMode, not from its value when
                // this listener was set.
                if (selectionMode) {
                    toggleSelection(position, checkBox);
                } else {
                    Intent intent = new Intent(activity.getBaseContext(), ImageSlidePagerActivity.class);
                    // FolderIndex is copied from the activity's own launch intent and
                    // FileDetailIndex is the index into dataSet.images, so the pager gets the
                    // folder and the image within it.
                    intent.putExtra("FolderIndex", activity.getIntent().getExtras().getInt("FolderIndex"));
                    intent.putExtra("FileDetailIndex", position);
                    interAd.startActivityWithAd(intent, activity);
                }
            }
        });
        // A long press enters selection mode and selects this image, unless
        // activity.isGooglePhotos is set. notifyDataSetChanged() runs either way. Returning true
        // consumes the press so the click listener does not also fire.
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(!activity.isGooglePhotos){
                    if (!selectionMode) {
                        activity.setBarsVisible(true);
                    }
                    selectionMode = true;
                    toggleSelection(position, checkBox);
                }
                notifyDataSetChanged();
                return true;
            }
        });
        // The checkbox toggles regardless of selectionMode; it is only visible while selectionMode
        // is true.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelection(position, checkBox);
            }
        });
    }

    /**
     * Adjusts selectedCount from the flag's old value before flipping it: with 2 selected, tapping
     * a selected image gives 1 and clears its flag, tapping an unselected one gives 3 and sets it.
     * When the count reaches 0 the bars are hidden, selection mode ends through
     * clearSelection(false) and every row is rebound so checkboxes disappear.
     */
    public void toggleSelection(int position, CheckBox checkBox) {
        selectedCount = dataSet.images.get(position).selected ? selectedCount - 1 : selectedCount + 1;
        dataSet.images.get(position).selected = !dataSet.images.get(position).selected;
        checkBox.setChecked(dataSet.images.get(position).selected);
        activity.opTitleLabel.setText(selectedCount + " Selected"); // Update title with selected count
        if (selectedCount == 0) {
            activity.setBarsVisible(false);
            clearSelection(false);
            notifyDataSetChanged();
        }
    }

    /**
     * With partially true nothing changes. Otherwise every image's selected flag is cleared and
     * selectionMode and selectedCount are reset inside the loop, so on an empty image list those
     * two keep their values.
     */
    public void clearSelection(boolean partially) {
        if (!partially) {
            for (ImageItem itemInfo : dataSet.images) {
                itemInfo.selected = false;
                selectionMode = false;
                selectedCount = 0;
            }
        }
    }

    /**
     * Counts sections in large-grid mode and images otherwise, matching what getItemViewType and
     * onBindViewHolder index by position.
     */
    @Override
    public int getItemCount() {
        return activity.largeGrid ? dataSet.sections.size() : dataSet.images.size();
    }

    /**
     * Holds up to 18 slots, each a frame, an image and a checkbox looked up by matching ids such
     * as fl3, imgPackage3 and chk3.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8, frame9, frame10, frame11, frame12, frame13, frame14,
                frame15, frame16, frame17, frame18;
        public ImageView image1, image2, image3, image4, image5, image6, image7, image8, image9, image10, image11, image12, image13, image14,
                image15, image16, image17, image18;
        ;
        public CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6, checkBox7, checkBox8, checkBox9, checkBox10, checkBox11, checkBox12, checkBox13, checkBox14,
                checkBox15, checkBox16, checkBox17, checkBox18;

        public ImageViewHolder(View itemView, int viewType) {
            super(itemView);
            // Looks up slots 1 through viewType: viewType 3 finds fl1 to fl3 and their images and
            // checkboxes, leaving slots 4 to 18 null; viewType 0 or less finds none.
            if (viewType > 0) {
                frame1 = itemView.findViewById(R.id.fl1);
                image1 = itemView.findViewById(R.id.imgPackage1);
                checkBox1 = itemView.findViewById(R.id.chk1);
            }
            if (viewType > 1) {
                frame2 = itemView.findViewById(R.id.fl2);
                image2 = itemView.findViewById(R.id.imgPackage2);
                checkBox2 = itemView.findViewById(R.id.chk2);
            }
            if (viewType > 2) {
                frame3 = itemView.findViewById(R.id.fl3);
                image3 = itemView.findViewById(R.id.imgPackage3);
                checkBox3 = itemView.findViewById(R.id.chk3);
            }
            if (viewType > 3) {
                frame4 = itemView.findViewById(R.id.fl4);
                image4 = itemView.findViewById(R.id.imgPackage4);
                checkBox4 = itemView.findViewById(R.id.chk4);
            }
            if (viewType > 4) {
                frame5 = itemView.findViewById(R.id.fl5);
                image5 = itemView.findViewById(R.id.imgPackage5);
                checkBox5 = itemView.findViewById(R.id.chk5);
            }
            if (viewType > 5) {
                frame6 = itemView.findViewById(R.id.fl6);
                image6 = itemView.findViewById(R.id.imgPackage6);
                checkBox6 = itemView.findViewById(R.id.chk6);
            }
            if (viewType > 6) {
                frame7 = itemView.findViewById(R.id.fl7);
                image7 = itemView.findViewById(R.id.imgPackage7);
                checkBox7 = itemView.findViewById(R.id.chk7);
            }
            if (viewType > 7) {
                frame8 = itemView.findViewById(R.id.fl8);
                image8 = itemView.findViewById(R.id.imgPackage8);
                checkBox8 = itemView.findViewById(R.id.chk8);
            }
            if (viewType > 8) {
                frame9 = itemView.findViewById(R.id.fl9);
                image9 = itemView.findViewById(R.id.imgPackage9);
                checkBox9 = itemView.findViewById(R.id.chk9);
            }
            if (viewType > 9) {
                frame10 = itemView.findViewById(R.id.fl10);
                image10 = itemView.findViewById(R.id.imgPackage10);
                checkBox10 = itemView.findViewById(R.id.chk10);
            }
            if (viewType > 10) {
                frame11 = itemView.findViewById(R.id.fl11);
                image11 = itemView.findViewById(R.id.imgPackage11);
                checkBox11 = itemView.findViewById(R.id.chk11);
            }
            if (viewType > 11) {
                frame12 = itemView.findViewById(R.id.fl12);
                image12 = itemView.findViewById(R.id.imgPackage12);
                checkBox12 = itemView.findViewById(R.id.chk12);
            }
            if (viewType > 12) {
                frame13 = itemView.findViewById(R.id.fl13);
                image13 = itemView.findViewById(R.id.imgPackage13);
                checkBox13 = itemView.findViewById(R.id.chk13);
            }
            if (viewType > 13) {
                frame14 = itemView.findViewById(R.id.fl14);
                image14 = itemView.findViewById(R.id.imgPackage14);
                checkBox14 = itemView.findViewById(R.id.chk14);
            }
            if (viewType > 14) {
                frame15 = itemView.findViewById(R.id.fl15);
                image15 = itemView.findViewById(R.id.imgPackage15);
                checkBox15 = itemView.findViewById(R.id.chk15);
            }
            if (viewType > 15) {
                frame16 = itemView.findViewById(R.id.fl16);
                image16 = itemView.findViewById(R.id.imgPackage16);
                checkBox16 = itemView.findViewById(R.id.chk16);
            }
            if (viewType > 16) {
                frame17 = itemView.findViewById(R.id.fl17);
                image17 = itemView.findViewById(R.id.imgPackage17);
                checkBox17 = itemView.findViewById(R.id.chk17);
            }
            // Values above 18 stop at slot 18, the last lookup.
            if (viewType > 17) {
                frame18 = itemView.findViewById(R.id.fl18);
                image18 = itemView.findViewById(R.id.imgPackage18);
                checkBox18 = itemView.findViewById(R.id.chk18);
            }
        }
    }
}
