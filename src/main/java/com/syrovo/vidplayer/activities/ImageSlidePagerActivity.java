/*
 * Shows one album's images in a full-screen swipeable pager, starting at the image index passed in
 * the launching intent, with actions on the current image: crop, share, delete, edit, slide show,
 * file details and setting it as wallpaper. Every action finds its image as
 * AlbumRepository.albums.get(folderIndex).images.get(pager.getCurrentItem()), so the shared album
 * list and the pager position together pick the target. Cropping starts UCropActivity with request
 * code 69, and onActivityResult then adds the cropped file through the item prepared in
 * mCurrentItem. The delete dialog, the slide-show step and the ad calls are handed to helper
 * classes that receive this activity.
 */
package com.syrovo.vidplayer.activities;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdBannerLoader;
import app.adapter.ImageSlidePagerAdapter;
import app.data.AlbumRepository;
import app.dialog.AdLoadOnShowListener;
import app.dialog.AutoSlideRunnable;
import app.dialog.CancelDialogClickListener;
import app.dialog.DialogDismissListener;
import app.dialog.ImageDeleteClickListener;
import app.dialog.ImageDismissClickListener;
import app.model.ImageItem;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.Utility.InterAd;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;

public class ImageSlidePagerActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {
    public ViewPager pager;

    /**
     * Built over the album's own image list rather than a copy, so onActivityResult's append to
     * that list shows up once notifyDataSetChanged runs.
     */
    public ImageSlidePagerAdapter adapter;
    public ImageButton optionMenu;
    public ImageButton btnBack;
    /**
     * Set only by the crop action, just before the crop screen opens. onActivityResult reads it to
     * register and append the cropped image.
     */
    public ImageItem mCurrentItem;
    public FloatingActionButton fabClose;
    /**
     * Index of the first image to show, read once from the intent in onCreate. Later code uses
     * pager.getCurrentItem() instead.
     */
    public int fileDetailIndex;
    public TextView titletxt;
    /**
     * Index into AlbumRepository.albums of the album being shown. It is fixed for the activity's
     * life.
     */
    public int folderIndex;
    /**
     * Created anew on each slide-show start. The close button can only be reached after one start,
     * because it is hidden until then, so this is set whenever its listener runs.
     */
    public Handler handler;
    public Runnable rn;
    public Context con;
    public LinearLayout cropLayout;
    public LinearLayout shareLayout;
    public LinearLayout deleteLayout;
    public LinearLayout editLayout;
    public LinearLayout slideShowLayout;
    public LinearLayout bottomActionBar;
    public LinearLayout topActionBar;
    /**
     * Counts page selections. When it reaches totalAdCheck it resets to zero and the threshold
     * doubles.
     */
    public int changeCounter = 0;
    public int totalAdCheck = 8;
    public InterAd interAd;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 69) {
            final Uri resultUri = (Uri) data.getParcelableExtra("com.yalantis.ucrop.OutputUri");
            // The cropped file is registered with the repository and then appended as the last
            // image of the current album. The pager therefore gains one page at the end rather
            // than next to the source image.
            AlbumRepository.insertImage(mCurrentItem.path, this.con);
            AlbumRepository.albums.get(folderIndex).images.add(mCurrentItem);
            adapter.notifyDataSetChanged();
        } else if (resultCode == 96) {
            final Throwable cropError = (Throwable) data.getSerializableExtra("com.yalantis.ucrop.Error");
            Toast.makeText(this, String.valueOf(cropError.getMessage()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slide_pager);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The application object itself is used as the ad helper, so the app's Application class
        // must be an InterAd or this cast throws.
        interAd = (InterAd) getApplicationContext();

        // Add Banner
        View adView = findViewById(R.id.adView);
        AdBannerLoader adBannerLoader = new AdBannerLoader(this, adView);
        adBannerLoader.load();

        con = this;
        // Both indices come from the launching intent's extras. Without extras, getExtras() is
        // null and this line throws.
        folderIndex = getIntent().getExtras().getInt("FolderIndex");
        fileDetailIndex = getIntent().getExtras().getInt("FileDetailIndex");
        cropLayout = (LinearLayout) findViewById(R.id.llCrop);
        shareLayout = (LinearLayout) findViewById(R.id.llShare);
        deleteLayout = (LinearLayout) findViewById(R.id.llDelete);
        editLayout = (LinearLayout) findViewById(R.id.llEdit);
        slideShowLayout = (LinearLayout) findViewById(R.id.llSideShow);
        bottomActionBar = (LinearLayout) findViewById(R.id.llbuttomActionBar);
        topActionBar = (LinearLayout) findViewById(R.id.lltopActionBar);
        titletxt = (TextView) findViewById(R.id.lblTitle);
        pager = (ViewPager) findViewById(R.id.vpSlider);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        optionMenu = (ImageButton) findViewById(R.id.btnOptionMenu);
        fabClose = (FloatingActionButton) findViewById(R.id.fabClose);
        fabClose.hide();

        // The pager must have its adapter before setCurrentItem, or the starting index would have
        // no pages to select.
        adapter = new ImageSlidePagerAdapter(this, AlbumRepository.albums.get(folderIndex).images, this);
        pager.setAdapter(adapter);
        pager.setCurrentItem(fileDetailIndex);

        cropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle options = new Bundle();
                int Color;
                String face = "#f9346c";
                face  = face.replaceFirst("^#", "");
                Color = Integer.parseInt(face, 16);
                options.putInt("com.yalantis.ucrop.UcropColorWidgetActive", ContextCompat.getColor(con, R.color.colorPrimary));
                options.putInt("com.yalantis.ucrop.ToolbarColor", ContextCompat.getColor(con, R.color.colorPrimary));
                options.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor", ContextCompat.getColor(con, R.color.white));
                options.putInt("com.yalantis.ucrop.StatusBarColor", ContextCompat.getColor(con, R.color.colorPrimary));
                options.putInt("com.yalantis.ucrop.UcropLogoColor", ContextCompat.getColor(con, R.color.colorPrimary));
                // Source and destination are taken from the image on screen when the button is
                // pressed, not from fileDetailIndex.
                File getCurrentFile = new File(AlbumRepository.albums.get(folderIndex).images.get(pager.getCurrentItem()).path);
                Uri sourceUri = Uri.parse("file://" + AlbumRepository.albums.get(folderIndex).images.get(pager.getCurrentItem()).path);
                String destinationFileName = "file://" + getCurrentFile.getParent() + "/crop_" + System.currentTimeMillis() + getCurrentFile.getPath().substring(getCurrentFile.getPath().lastIndexOf("."));
                mCurrentItem = new ImageItem();
                // Stored as epoch seconds in text, the form the details dialog parses and
                // multiplies by 1000.
                mCurrentItem.dateAdded = mCurrentItem.dateModified = String.valueOf(System.currentTimeMillis() / 1000);
                // The crop destination is written into a new item before the crop screen opens,
                // because onActivityResult reads mCurrentItem.path and has no other record of where
                // the crop went.
                mCurrentItem.path = destinationFileName.replace("file://", "");
                // The title keeps the leading slash, for example "/crop_1700000000000.jpg".
                mCurrentItem.title = destinationFileName.substring(destinationFileName.lastIndexOf("/"));
                Uri destinationUri = Uri.parse(destinationFileName);

                Intent cropIntent = new Intent();
                Bundle cropExtras = new Bundle();
                cropExtras.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
                cropExtras.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                // The color settings are merged into the same extras as the input and output URIs,
                // so the crop screen receives them all in one bundle.
                cropExtras.putAll(options);
                cropIntent.setClass(ImageSlidePagerActivity.this, UCropActivity.class);
                cropIntent.putExtras(cropExtras);
                // Request code 69 must match the check in onActivityResult, or the cropped image
                // is never added.
                ImageSlidePagerActivity.this.startActivityForResult(cropIntent, 69);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The MIME type is fixed as image/jpg whatever the file's real format is.
                share.setType("image/jpg");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The file goes out as a content URI of the app's FileProvider, which the receiving
                // app can open.
                Uri fileuri = FileProvider.getUriForFile(con, getPackageName() + ".provider", new File(AlbumRepository.albums.get(folderIndex).images.get(pager.getCurrentItem()).path));
                share.putExtra(Intent.EXTRA_STREAM, fileuri);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder deletePop = new AlertDialog.Builder(ImageSlidePagerActivity.this);
                LayoutInflater inflater = LayoutInflater.from(ImageSlidePagerActivity.this);
                View deletePopView = inflater.inflate(R.layout.delete_image, null);
                deletePop.setView(deletePopView);
                AlertDialog dlg = deletePop.create();
                // Touching outside does not close the dialog. Only the No, Yes and cancel views,
                // each wired to its own listener with this dialog, can close it.
                dlg.setCanceledOnTouchOutside(false);
                TextView text = (TextView) deletePopView.findViewById(R.id.btnNo);
                TextView text_yes = (TextView) deletePopView.findViewById(R.id.btnYes);
                ImageView btnCancel = (ImageView) deletePopView.findViewById(R.id.btnCancel);

                text.setOnClickListener(new DialogDismissListener(ImageSlidePagerActivity.this, dlg));
                text_yes.setOnClickListener(new ImageDeleteClickListener(ImageSlidePagerActivity.this, dlg));
                btnCancel.setOnClickListener(new ImageDismissClickListener(ImageSlidePagerActivity.this, dlg));

                // A transparent window background lets the inflated layout's own shape show
                // instead of the default dialog frame.
                dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                dlg.setOnShowListener(new AdLoadOnShowListener(ImageSlidePagerActivity.this, dlg));

                dlg.show();
            }
        });

        slideShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bars are hidden and the close button shown, so during the slide show the
                // close button is the only on-screen control.
                topActionBar.setVisibility(View.GONE);
                bottomActionBar.setVisibility(View.GONE);

                fabClose.show();

                // Start the slide show after a short delay
                handler = new Handler();
                // rn is kept so the close button can remove exactly this posted runnable.
                handler.postDelayed(rn = new AutoSlideRunnable(ImageSlidePagerActivity.this), 500);

            }
        });

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(con, EditImageActivity.class);
                // The folder index is read again from the intent, which matches folderIndex. The
                // image index is the pager's current page, not the starting one.
                mIntent.putExtra("FolderIndex", getIntent().getExtras().getInt("FolderIndex"));
                mIntent.putExtra("FileDetailIndex", pager.getCurrentItem());

                interAd.startActivityWithAd(mIntent, ImageSlidePagerActivity.this);
            }
        });

        fabClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topActionBar.setVisibility(View.VISIBLE);
                bottomActionBar.setVisibility(View.VISIBLE);
                fabClose.hide();
                // Removing rn stops any pending slide step. Posting done by AutoSlideRunnable
                // itself through other handlers is outside this call.
                handler.removeCallbacks(rn);

                interAd.maybeShowAdOnBack(ImageSlidePagerActivity.this);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        optionMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageSlidePagerActivity.this.showMenu(v);
            }
        });

        // Shows a 1-based position over the album size. Index 0 in a five-image album reads "1 /
        // 5".
        titletxt.setText(String.valueOf(pager.getCurrentItem() + 1) + " / " + AlbumRepository.albums.get(folderIndex).images.size());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The title count is reread from the album on every page change, so it follows
                // additions made after a crop.
                titletxt.setText(String.valueOf(position + 1) + " / " + AlbumRepository.albums.get(folderIndex).images.size());

                changeCounter++;
                // With the threshold starting at 8, resets happen after the 8th selection, then 16
                // more (24 in total), then 32 more (56 in total), and so on.
                if (changeCounter == totalAdCheck) {
                    changeCounter = 0;
                    // Raise threshold
                    totalAdCheck = totalAdCheck * 2;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        final int n = item.getItemId();
        if (n == R.id.details) {
            final File imgFile = new File(AlbumRepository.albums.get(this.folderIndex).images.get(this.pager.getCurrentItem()).path);
            final ImageItem temp_img_file = AlbumRepository.albums.get(this.folderIndex).images.get(this.pager.getCurrentItem());
            // The theme wrapper gives the dialog a light alert style whatever the activity's theme
            // is.
            Context context = new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LinearLayout layout = new LinearLayout(this.con);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(params);
            layout.setGravity(Gravity.CLIP_VERTICAL);
            layout.setPadding(5, 5, 5, 5);
            TextView txtheader = new TextView(this.con);
            txtheader.setText("File Detail");
            txtheader.setPadding(40, 20, 40, 20);
            txtheader.setGravity(Gravity.CENTER);
            txtheader.setTextColor(ContextCompat.getColor(this.con, R.color.black));
            txtheader.setMaxLines(1);
            txtheader.setTextSize(20.0f);
            TextView txttitle = new TextView(this.con);

            txttitle.setTextColor(ContextCompat.getColor(this.con, R.color.black));
            txttitle.setText("Name: " + temp_img_file.title);
            txttitle.setPadding(40, 20, 40, 20);
            txttitle.setGravity(Gravity.LEFT);
            txttitle.setTextSize(15.0f);
            LinearLayout.LayoutParams titles = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(txttitle, titles);

            TextView txtpath = new TextView(this.con);
            txtpath.setText("Path: " + temp_img_file.path);
            txtpath.setPadding(40, 20, 40, 20);
            txtpath.setGravity(Gravity.LEFT);

            txtpath.setTextColor(ContextCompat.getColor(this.con, R.color.black));
            txtpath.setTextSize(15.0f);
            LinearLayout.LayoutParams paths = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(txtpath, paths);

            TextView txtDate = new TextView(this.con);
            // The date field must hold epoch seconds as text. Any other text throws
            // NumberFormatException here, outside the try below.
            txtDate.setText("Modify Date: " + new Date(Long.parseLong(temp_img_file.dateModified) * 1000));
            txtDate.setPadding(40, 20, 40, 20);
            txtDate.setGravity(Gravity.LEFT);
            txtDate.setMaxLines(1);

            txtDate.setTextColor(ContextCompat.getColor(this.con, R.color.black));
            txtDate.setTextSize(15.0f);
            LinearLayout.LayoutParams datess = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.addView(txtDate, datess);

            TextView txtSize = new TextView(this.con);
            // Whole kilobytes by integer division, so 2,500 bytes shows as "2kb". A missing file
            // has length 0 and shows "0kb".
            txtSize.setText("Size: " + Integer.parseInt(String.valueOf(imgFile.length() / 1024)) + "kb");
            txtSize.setTextColor(ContextCompat.getColor(this.con, R.color.black));
            txtSize.setPadding(40, 20, 40, 20);
            txtSize.setGravity(Gravity.LEFT);
            txtSize.setMaxLines(1);

            txtSize.setTextSize(15.0f);
            LinearLayout.LayoutParams sizes = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            layout.addView(txtSize, sizes);
            TextView txtResolution = new TextView(this.con);

            String filePath = temp_img_file.path;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read, so no bitmap is allocated. If the file cannot be decoded,
            // width and height stay -1 and the text reads "-1X-1".
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int imageHeight = options.outHeight;
            int imageWidth = options.outWidth;
            txtResolution.setText("Resolution: " + imageWidth + "X" + imageHeight);
            txtResolution.setPadding(40, 20, 40, 20);
            txtResolution.setGravity(Gravity.LEFT);

            txtResolution.setMaxLines(1);
            txtResolution.setTextColor(ContextCompat.getColor(this.con, R.color.black));
            txtResolution.setTextSize(15.0f);
            LinearLayout.LayoutParams resolutions = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            layout.addView(txtResolution, resolutions);

            builder.setView(layout);
            builder.setCustomTitle(txtheader);
            // The dialog cannot be dismissed by back or by an outside touch, only by the Ok
            // button's listener.
            builder.setCancelable(false);

            CancelDialogClickListener listener = new CancelDialogClickListener(this);

            builder.setPositiveButton("Ok", listener);
            // Only creating and showing the dialog is guarded. Errors in building the views above
            // propagate.
            try {
                AlertDialog alert11 = builder.create();
                alert11.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (n == R.id.setAsWallpaper) {
            final File img = new File(AlbumRepository.albums.get(this.folderIndex).images.get(this.pager.getCurrentItem()).path);
            // try-with-resources closes the stream after setStream, whether it succeeded or
            // failed. A missing file throws FileNotFoundException, which is an IOException, so it
            // also ends in the toast.
            try (FileInputStream stream = new FileInputStream(img)) {
                WallpaperManager myWallpaperManager;
                myWallpaperManager = WallpaperManager.getInstance(this);
                // On IOException the wallpaper stays unchanged and the error is shown.
                myWallpaperManager.setStream(stream);
                Toast.makeText(this, "Wallpaper successfully changed", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        interAd.finishWithAd(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases Glide's in-memory image cache once the pager's images are no longer on screen.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void showMenu(View v) {
        PopupMenu photoMenu = new PopupMenu(this, v);
        // Selections from this popup go to onMenuItemClick on this activity.
        photoMenu.setOnMenuItemClickListener(this);
        photoMenu.getMenuInflater().inflate(R.menu.menu_image_slide, photoMenu.getMenu());
        // Running the activity's own menu preparation on the popup's menu lets any item changes
        // made there apply to the popup too.
        onPrepareOptionsMenu(photoMenu.getMenu());
        photoMenu.show();
    }

    /**
     * The Boolean is unboxed in the condition, so passing null throws a NullPointerException.
     * Hiding uses GONE, which also frees the bars' layout space.
     */
    public void setBarsVisible(Boolean isVisible) {
        if (isVisible) {
            this.bottomActionBar.setVisibility(View.VISIBLE);
            this.topActionBar.setVisibility(View.VISIBLE);
        } else {
            this.bottomActionBar.setVisibility(View.GONE);
            this.topActionBar.setVisibility(View.GONE);
        }
    }
}
