/*
 * Shows the images of one album from AlbumRepository.albums, chosen by the "FolderIndex" intent
 * extra, in a RecyclerView grid whose column count comes from the "ItemColumn" preferences and
 * changes with pinch gestures. onCreate sorts folder.images with sortImages, picks the section
 * list that matches the column count, and only then builds the ImageCollageAdapter, so the first
 * layout already shows both. The adapter and this activity share selection state. setBarsVisible
 * swaps the main bar for the operation bars, and the share, copy, delete and select-all handlers
 * act on the images flagged selected. Going back starts a MediaLoadTask thread and then leaves
 * through InterAd.finishWithAd.
 */
package com.syrovo.vidplayer.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.Utility.InterAd;

import app.ads.AdBannerLoader;
import app.data.AlbumRepository;
import app.data.MediaLoadTask;
import app.adapter.AdDialogShowListener;
import app.adapter.ImageCollageAdapter;
import app.adapter.DeleteClickListener;
import app.adapter.DialogDismissListener;
import app.adapter.DismissClickListener;
import app.dialog.CollageDialogListener;
import app.dialog.ColumnLayoutThread;
import app.dialog.CopyFilesListener;
import app.model.AlbumFolder;
import app.model.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImageCollageActivity extends AppCompatActivity
{
    public int copyTargetIndex=0;
    /**
     * Flipped by each tap on the select-all button; its new value decides whether every image is
     * selected or cleared.
     */
    public Boolean allSelected=false;
    /**
     * Set in onCreate only when the album is named "Google Photos" and has id 1020; the share,
     * copy and delete bars are hidden in that case.
     */
    public Boolean isGooglePhotos =false;
    public ImageCollageAdapter adapter;
    public LinearLayout operationActionBar,operationBottomBar,mainActionBar,shareBar,copyBar,deleteBar;
    public ImageButton selectAllButton,oaBackButton,backButton;
    /**
     * Replaced in onCreate by the album picked through the intent extra.
     */
    public AlbumFolder folder=new AlbumFolder();
    public RecyclerView folderList;
    public TextView titleLabel,opTitleLabel;
    /**
     * Not cancelable, so it stays up until code dismisses it; it is shown before each pinch-driven
     * column change and on opening the Google Photos album.
     */
    public ProgressDialog progressDialog;
    public ScaleGestureDetector scaleDetector;
    public InterAd interAd;
    public Typeface typeface;
    public Context context;

    /**
     * Pinching keeps columnCount between 1 and 6. thumbWidth subtracts 4px per column from the
     * equal share of the screen width, e.g. 1080px at 3 columns gives 360 - 12 = 348.
     */
    public int columnCount=3,thumbWidth;
    /**
     * When true, the GridLayoutManager gets a span count of 1 instead of columnCount.
     */
    public boolean largeGrid=true;
    /**
     * Used as the scroll target when the grid is set up for one or two columns.
     */
    public int scrollPosition = 1;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the grid after any launched activity returns, whatever the request code or
        // result.
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
    @Override
    public void onBackPressed()
    {
        String path= AlbumRepository.galleryPath;
        // The load task gets this activity and runs on its own thread while the activity finishes
        // through the application's InterAd.
        new Thread(new MediaLoadTask(this)).start();
        interAd.finishWithAd(this);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_collage);

        // Hides the status bar for this screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.context  =this;
        String basePath = AlbumRepository.galleryPath;
        SharedPreferences imgn = this.getSharedPreferences("ItemColumn", MODE_PRIVATE);
        // Falls back to 3 columns when no count has been saved yet.
        columnCount = imgn.getInt("ItemColumn",3);
        // The application object is cast directly, so the app's Application class must be an
        // InterAd or this throws ClassCastException.
        interAd  =(InterAd) this.getApplicationContext();
        AdBannerLoader adLoader = new AdBannerLoader(this,findViewById(R.id.adView));
        adLoader.load();
        typeface=Typeface.createFromAsset(this.getAssets(), "fonts/js.ttf");
        // Uses the system display metrics, so the width is that of the whole screen, not of this
        // window.
        int screenWidthPx = (Resources.getSystem().getDisplayMetrics().widthPixels);
        thumbWidth = (screenWidthPx / columnCount)-(columnCount*4);
        if(columnCount >=3)
        {
            largeGrid=true;
        }
        operationActionBar=findViewById(R.id.llOperationActionBar);
        operationBottomBar=findViewById(R.id.llOperationBttomBar);
        mainActionBar=findViewById(R.id.llMainActionBar);
        shareBar=findViewById(R.id.llShare);
        copyBar=findViewById(R.id.llCopy);
        deleteBar=findViewById(R.id.llDelete);

        selectAllButton=findViewById(R.id.ibtnSelectAll);
        folderList=findViewById(R.id.rvfolder);
        titleLabel=findViewById(R.id.lblTitle);
        opTitleLabel=findViewById(R.id.lblOATitle);
        oaBackButton=findViewById(R.id.btnOABack);
        backButton=findViewById(R.id.btnBack);
        progressDialog=new ProgressDialog(ImageCollageActivity.this);
        progressDialog.setMessage("Loading..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        // Requires the launching intent to carry extras and a valid album index; a missing
        // "FolderIndex" key reads as 0, the first album.
        folder=AlbumRepository.albums.get(getIntent().getExtras().getInt("FolderIndex"));
        titleLabel.setText(folder.name);
        // Both the name and the id must match, so another album with the same name keeps its
        // share, copy and delete bars.
        if(folder.name.equals("Google Photos")&&(folder.id==1020))
        {
            copyBar.setVisibility(View.GONE);
            deleteBar.setVisibility(View.GONE);
            shareBar.setVisibility(View.GONE);
            isGooglePhotos = true;
            if (!progressDialog.isShowing()) { progressDialog.show(); }
        }
        // Any exception from sorting is swallowed, such as NumberFormatException from a
        // non-numeric dateAdded or sort preference, so the album still opens.
        try
        {
            sortImages();
        }
        catch (Exception e){}

        // A fresh empty sections list is set next, so none from an earlier visit to this album
        // carries over.
        folderList.setLayoutManager(new GridLayoutManager(getApplicationContext(), largeGrid ? 1 : this.columnCount));
        folder.sections = new ArrayList<>();

        // For one or two columns largeGrid becomes false and the grid uses columnCount spans;
        // thumbWidth is recomputed, e.g. 1080px at 2 columns gives 540 - 8 = 532.
        if(columnCount==1)
        {
            largeGrid = columnCount >= 3;
            int screenWidthPx1 = (Resources.getSystem().getDisplayMetrics().widthPixels);
            thumbWidth = (screenWidthPx1 / columnCount)-(columnCount*4);
            folderList.setLayoutManager(new GridLayoutManager(
                    getApplicationContext(), largeGrid ? 1 : columnCount));
            folderList.scrollToPosition(scrollPosition);
            folderList.setAdapter(adapter);
        }
        if(columnCount==2)
        {
            largeGrid = columnCount >= 3;
            int screenWidthPx1 = (Resources.getSystem().getDisplayMetrics().widthPixels);
            thumbWidth = (screenWidthPx1 / columnCount)-(columnCount*4);
            folderList.setLayoutManager(new GridLayoutManager(
                    getApplicationContext(), largeGrid ? 1 : columnCount));
            folderList.scrollToPosition(scrollPosition);
            folderList.setAdapter(adapter);
        }
        // Counts 3 to 6 show a prepared per-count list. For 1 or 2 columns, sections stays
        // the empty list created above.
        if(columnCount==3)
        {
            folder.sections=folder.varyingSections;
        }
        if(columnCount==4)
        {
            folder.sections=folder.smallSections;
        }
        if(columnCount==5)
        {
            folder.sections=folder.largeSections;
        }
        if(columnCount==6)
        {
            folder.sections=folder.fixedSections;
        }

        // Built only after sections is chosen, because the adapter is handed the folder as it
        // stands at this point.
        adapter=new ImageCollageAdapter(folder,this,interAd);
        folderList.setAdapter(adapter);
        // The screen always opens in normal mode, with the operation bars hidden.
        setBarsVisible(false);

        // Held in a one-element array so the anonymous listener can change it; it allows only one
        // column change per pinch gesture.
        final boolean[] scalePreview = {true};
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                if (scalePreview[0])
                {
                    // A span shrinking by more than 1px (pinch in) adds a column, up to 6; a span
                    // growing by more than 1px (pinch out) removes one, down to 1. Example: span
                    // 300 to 297 gives -3, so 3 columns become 4.
                    if ((detector.getCurrentSpan() - detector.getPreviousSpan()) < -1)
                    {
                        // Cleared before the limit check, so later onScale calls in the same
                        // gesture do nothing even when the count is already at 1 or 6.
                        scalePreview[0] = false;
                        if (columnCount >= 6)
                            return false;
                        else
                        {
                            columnCount = columnCount + 1;
                            progressDialog.show();
                            // The new count is already stored in columnCount before the thread
                            // starts with this activity.
                            new ColumnLayoutThread(ImageCollageActivity.this).start();
                        }
                    }
                    else if ((detector.getCurrentSpan() - detector.getPreviousSpan()) > 1)
                    {
                        scalePreview[0] = false;
                        if (columnCount <= 1)
                            return false;
                        else
                        {
                            columnCount = columnCount - 1;
                            progressDialog.show();
                            new ColumnLayoutThread(ImageCollageActivity.this).start();
                        }
                    }
                    // Returning false means ScaleGestureDetector does not treat the event as
                    // handled, so the previous span is not advanced and small movements add up
                    // until they pass 1px.
                    return false;
                }

                return false;
            }



            @Override
            public void onScaleEnd(ScaleGestureDetector detector)
            {
                // Re-arms the one-change-per-gesture flag once the fingers lift.
                scalePreview[0] = true;
            }
        });
        folderList.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Returning false after feeding the detector leaves the touch unconsumed, so the
                // RecyclerView still scrolls and its items still get clicks.
                scaleDetector.onTouchEvent(event);
                return false;
            }

        });


        deleteBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                ImageCollageAdapter collageAdapter = adapter;
                // The dialog is inflated and built with the adapter's activity as its context.
                View dialogView = LayoutInflater.from(collageAdapter.activity).inflate(R.layout.delete_image, null);
                AlertDialog.Builder builder = new AlertDialog.Builder(collageAdapter.activity);
                builder.setView(dialogView);
                AlertDialog dialog = builder.create();
                // Only the dialog's own buttons close it; tapping outside does not.
                dialog.setCanceledOnTouchOutside(false);
                TextView btnNo = dialogView.findViewById(R.id.btnNo);
                TextView btnYes = dialogView.findViewById(R.id.btnYes);
                ImageView btnCancel = dialogView.findViewById(R.id.btnCancel);
                // Each of the three buttons gets a listener holding both the adapter and this
                // dialog.
                btnNo.setOnClickListener(new DialogDismissListener(collageAdapter, dialog));
                btnYes.setOnClickListener(new DeleteClickListener(collageAdapter, dialog));
                btnCancel.setOnClickListener(new DismissClickListener(collageAdapter, dialog));
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Set before show() so that the listener runs when the dialog appears.
                dialog.setOnShowListener(new AdDialogShowListener(collageAdapter, dialog));
                // A failure to show the dialog is logged and does not crash the activity.
                try
                {
                    dialog.show();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Runs right after the dialog is shown, before the user answers it.
                adapter.notifyDataSetChanged();
            }
        });
       copyBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                AlertDialog.Builder builder;
                // The themed wrapper applies the AlertDialog_bg style to this dialog only.
                builder = new AlertDialog.Builder(new ContextThemeWrapper(ImageCollageActivity.this, R.style.AlertDialog_bg));


                TextView msg = new TextView(context);
                msg.setText("Select Folder to Copy File");
                msg.setPadding(40,40,40,40);
                msg.setGravity(Gravity.CENTER);
                msg.setTypeface(typeface);
                // Keeps the custom title on a single line at 20sp in the app font.
                msg.setMaxLines(1);
                msg.setTextSize(20);
                builder.setCustomTitle(msg);

                CollageDialogListener collageDialogListener = new CollageDialogListener(ImageCollageActivity.this);

                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(ImageCollageActivity.this, android.R.layout.simple_list_item_1);
                // Lists every album except the last two, in order, so each row's position equals
                // that album's index in AlbumRepository.albums; e.g. 5 albums give rows 0 to 2,
                // and fewer than 3 albums give an empty list.
                for (int i = 0; i < AlbumRepository.albums.size() - 2; i++) {
                    arrayAdapter.add(AlbumRepository.albums.get(i).name);
                }
                CopyFilesListener filesListener = new CopyFilesListener(ImageCollageActivity.this);

                builder.setNegativeButton("cancel",collageDialogListener);


                builder.setAdapter(arrayAdapter,filesListener );
                Dialog d = builder.create();
                // Requested after create() but before show(), while window features can still be
                // set.
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.show();
            }


            });

       shareBar.setOnClickListener(new View.OnClickListener()
       {
           @Override
           public void onClick(View v) {
               ImageCollageAdapter collageAdapter = adapter;
               Intent intent = new Intent();
               // Required when startActivity is called from a context that may not be an activity;
               // the receiving app starts in its own task.
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               intent.setAction(Intent.ACTION_SEND_MULTIPLE);
               intent.putExtra(Intent.EXTRA_SUBJECT, "Here are some files.");
               // Every file is sent as image/jpeg, whatever its real format.
               intent.setType("image/jpeg");
               // Lets the receiving app read the content URIs added below.
               intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
               ArrayList<Uri> files = new ArrayList<>();
               for (int i = 0; i < collageAdapter.dataSet.images.size(); i++) {
                   ImageItem imageItem = collageAdapter.dataSet.images.get(i);
                   if (imageItem.selected) {
                       File file = new File(imageItem.path);
                       // Selected files no longer on disk are skipped silently; if none remain,
                       // the intent carries an empty list.
                       if (file.exists()) {
                           // A content URI of the app's FileProvider, which the receiving app
                           // can open.
                           files.add(FileProvider.getUriForFile(collageAdapter.activity, getPackageName() + ".provider", file));
                       }
                   }
               }
               // Set as an ArrayList of Uri, the form ACTION_SEND_MULTIPLE expects for
               // EXTRA_STREAM.
               intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
               collageAdapter.activity.startActivity(intent);
               // Once the share intent is sent, the selection is cleared and the bars go back to
               // normal mode.
               collageAdapter.clearSelection(false);
               collageAdapter.activity.setBarsVisible(false);
               collageAdapter.notifyDataSetChanged();
           }
       });

        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Assigns the toggled value and tests it in one step; the first tap sets it to
                // true and shows the checked icon.
                if(allSelected=!allSelected)
                {
                    selectAllButton.setImageResource(R.drawable.select_check);
                }
                else
                {
                    selectAllButton.setImageResource(R.drawable.select);
                }
                ImageCollageAdapter collageAdapter = adapter;
                if (allSelected)
                {
                    for (ImageItem imageItem : collageAdapter.dataSet.images) {
                        imageItem.selected = true;
                    }
                    // Select-all and clear-all go over all images, not the shown sections. The
                    // count therefore matches every item in the folder.
                    collageAdapter.selectedCount = collageAdapter.dataSet.images.size();
                }
                else
                {
                    for (ImageItem imageItem : collageAdapter.dataSet.images) {
                        imageItem.selected = false;
                    }
                    collageAdapter.selectedCount = 0;
                }
                // Selection mode stays on even after clear-all, so the screen remains in the
                // operation bars.
                collageAdapter.selectionMode = true;
                // Shows the count next to the operation title, e.g. "12 Selected".
                collageAdapter.activity.opTitleLabel.setText(collageAdapter.selectedCount + " Selected");
                adapter.notifyDataSetChanged();
            }
        });

        oaBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Leaves selection mode: the bars go back to normal and every selection flag is
                // cleared before the grid redraws.
                setBarsVisible(false);
                adapter.clearSelection(false);
                setBarsVisible(false);
                adapter.notifyDataSetChanged();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The on-screen back button takes the same path as the system back key, including
                // the load thread and the ad.
                onBackPressed();
            }
        });
    }
    /**
     * Passing true shows both operation bars and hides the main bar; false does the reverse, so
     * only one of the two bar sets is visible at a time.
     */
    public void setBarsVisible(boolean isOp) {
        if(isOp)
        {
            operationBottomBar.setVisibility(View.VISIBLE);
            operationActionBar.setVisibility(View.VISIBLE);
            mainActionBar.setVisibility(View.GONE);
        }
        else
        {
            operationBottomBar.setVisibility(View.GONE);
            operationActionBar.setVisibility(View.GONE);
            mainActionBar.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees Glide's in-memory image cache when the screen is destroyed.
        Glide.get(this).clearMemory();
    }
    /**
     * Sorts folder.images in place using the saved sort key and direction. It must run before
     * the adapter is built so the first layout shows the sorted order.
     */
    public void sortImages() {
        // Both settings are stored as strings and parsed here; a non-numeric value throws
        // NumberFormatException, which onCreate catches.
        String col = this.getSharedPreferences("Short", Context.MODE_PRIVATE).getString("ShortOpration", "0");
        int op=Integer.parseInt(col);
        String col2 = this.getSharedPreferences("Short", Context.MODE_PRIVATE).getString("ShortDirection", "0");
        int direction=Integer.parseInt(col2);
        // Sort key 0 sorts by dateAdded and any other value sorts by title; for both keys,
        // direction 0 is the default.
        Collections.sort(folder.images, op == 0 ? new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                int i;
                ImageItem imageItem = (ImageItem) o1;
                ImageItem imageItem2 = (ImageItem) o2;
                if (direction == 0) {
                    // dateAdded is parsed from a string on every comparison. With direction 0 the
                    // larger value comes first, e.g. items added at 200 and 100 sort as 200, 100.
                    Long valueOf = Long.valueOf(Long.parseLong(imageItem.dateAdded));
                    i = Long.valueOf(Long.parseLong(imageItem2.dateAdded)).compareTo(valueOf);
                } else {
                    Long valueOf2 = Long.valueOf(Long.parseLong(imageItem2.dateAdded));
                    i = Long.valueOf(Long.parseLong(imageItem.dateAdded)).compareTo(valueOf2);
                }
                return i;
            }
        } : new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                ImageItem imageItem = (ImageItem) o1;
                ImageItem imageItem2 = (ImageItem) o2;
                if (direction == 0) {
                    // Direction 0 sorts titles A to Z ignoring case, so "apple" comes before
                    // "Banana"; any other direction reverses it.
                    return imageItem.title.compareToIgnoreCase(imageItem2.title);
                }
                return imageItem2.title.compareToIgnoreCase(imageItem.title);
            }
        });
    }

}
