/*
 * Loads one image, picked by folder and item index from AlbumRepository, into a PhotoEditorView
 * where the user can draw, erase, add text and emoji, apply filters, undo and redo, swap the
 * picture for a camera shot or a gallery image, and save the result as a PNG. Header icon taps
 * come through onClick, tool grid taps through onToolSelected and filter strip taps through
 * onFilterSelected. The brush dialog and emoji sheet report back because onCreate sets this
 * activity as their callback. Saving checks write permission first; a successful save ends in
 * registerDatabase, which adds the file to the album data and closes the progress dialog. The
 * filterPanelVisible flag ties setFilterPanelVisible to onBackPressed, so back closes an open
 * filter strip before it leaves the screen.
 */
package com.syrovo.vidplayer.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.Utility.InterAd;

import app.data.AlbumRepository;
import app.dialog.BrushPropertyDialog;
import app.dialog.CancelDialogListener;
import app.dialog.EmojiBottomSheetFragment;
import app.dialog.ExitConfirmListener;
import app.dialog.SaveConfirmListener;
import app.dialog.TextAddListener;
import app.dialog.TextEditor;
import app.dialog.TextInputListener;
import app.messages.MessageActivity;

import app.ads.AdBannerLoader;
import app.media.core.filter.FilterAdapter;
import app.media.core.filter.FilterListener;
import app.media.core.tools.ToolsAdapter;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.PhotoFilter;
import ja.burhanrashid52.photoeditor.SaveSettings;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.io.IOException;

public class EditImageActivity
        extends MessageActivity
        implements OnPhotoEditorListener, View.OnClickListener, BrushPropertyDialog.BrushPropertyCallback, EmojiBottomSheetFragment.EmojiSelectListener, ToolsAdapter.ToolClickListener, FilterListener {
    /**
     * Both adapters and the constraint set are created in the constructor with this activity as
     * the listener, so they exist before onCreate attaches them to the recyclers.
     */
    public ToolsAdapter toolsListAdapter;
    public FilterAdapter filterAdapter;
    public ConstraintSet constraintSet;
    public PhotoEditorView photoEditorView;
    public RecyclerView filterRecycler;
    public PhotoEditor photoEditor;
    public RecyclerView toolsRecycler;

    public TextView currentToolText;

    public BrushPropertyDialog brushDialog;
    public EmojiBottomSheetFragment emojiSheet;
    public ConstraintLayout rootLayout;
    public static final int NO_TOOL_INDEX = 0;
    /**
     * True while the filter strip is slid onto the screen; onBackPressed reads it to close the
     * strip instead of leaving.
     */
    public boolean filterPanelVisible;
    /**
     * Together with index, selects the image as
     * AlbumRepository.albums.get(index).images.get(itemposition); both come from the launching
     * intent's extras.
     */
    public int itemposition;
    public int index;
    public InterAd interAd;

    public EditImageActivity() {
        toolsListAdapter = new ToolsAdapter(this);
        filterAdapter = new FilterAdapter(this);
        constraintSet = new ConstraintSet();
    }


    /**
     * Back works in two steps: an open filter strip is hidden first and the title returns to the
     * app name, and only a second press leaves or asks about unsaved work.
     */
    @Override
    public void onBackPressed() {
        if (filterPanelVisible) {
            setFilterPanelVisible(false);
            currentToolText.setText(R.string.app_name);
        } else {
            // When the editor's cache is empty there is nothing to lose, so the screen closes at
            // once through interAd. Otherwise a dialog offers Save, Cancel and Discard, each
            // handled by its own listener class that is given this activity.
            if (photoEditor.isCacheEmpty()) {
                interAd.finishWithAd(this);
            } else {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setMessage("Are you want to exit without saving image ?");
                alert.setPositiveButton("Save", new SaveConfirmListener(this));
                alert.setNegativeButton("Cancel", new CancelDialogListener(this));
                alert.setNeutralButton("Discard", new ExitConfirmListener(this));
                alert.create().show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws because the
        // window content already exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_image);

        photoEditorView = (PhotoEditorView) findViewById(R.id.photoEditorView);
        currentToolText = (TextView) findViewById(R.id.txtCurrentTool);
        toolsRecycler = (RecyclerView) findViewById(R.id.rvConstraintTools);
        filterRecycler = (RecyclerView) findViewById(R.id.rvFilterView);
        rootLayout = (ConstraintLayout) findViewById(R.id.rootView);

        ImageView imgUndo = (ImageView) findViewById(R.id.imgUndo);
        imgUndo.setOnClickListener(this);

        ImageView imgRedo = (ImageView) findViewById(R.id.imgRedo);
        imgRedo.setOnClickListener(this);

        ImageView imgCamera = (ImageView) findViewById(R.id.imgCamera);
        imgCamera.setOnClickListener(this);

        ImageView imgGallery = (ImageView) findViewById(R.id.imgGallery);
        imgGallery.setOnClickListener(this);

        ImageView imgSave = (ImageView) findViewById(R.id.imgSave);
        imgSave.setOnClickListener(this);

        ImageView imgClose = (ImageView) findViewById(R.id.imgClose);
        imgClose.setOnClickListener(this);


        // The cast requires the application object to be an InterAd; both ad flows and finishing
        // the screen go through it.
        interAd = (InterAd) getApplicationContext();

        Bundle extras = getIntent().getExtras();
        // getExtras must not be null here. getInt returns 0 for a missing key, so absent extras
        // select the first album and its first image.
        index = extras.getInt("FolderIndex");
        itemposition = extras.getInt("FileDetailIndex");
        Uri selectedImageUri = Uri.parse("file://" + AlbumRepository.albums.get(index).images.get(itemposition).path);
        Bitmap myBitmap = null;
        try {
            // If reading fails, myBitmap stays null and the source view is given null, so the
            // editor opens with no picture.
            myBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        photoEditorView.getSource().setImageBitmap(myBitmap);

        View topAdView = findViewById(R.id.adView);
        new AdBannerLoader(this, topAdView).load();

        //Setting up brush property and emoji sheets
        brushDialog = new BrushPropertyDialog(this);
        // Setting this activity as the sheet's and the dialog's listener routes emoji picks and
        // brush changes back to the editor.
        emojiSheet = new EmojiBottomSheetFragment();
        emojiSheet.emojiSelectListener = this;
        brushDialog.callback = this;

        //Initializing and Setting Tools Options
        RecyclerView.LayoutManager manager = new GridLayoutManager(this, 5);
        toolsRecycler.setLayoutManager(manager);
        toolsRecycler.setAdapter(toolsListAdapter);


        // The filter strip scrolls horizontally, left to right, with no reversal.
        RecyclerView.LayoutManager manager2 = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        filterRecycler.setLayoutManager(manager2);
        filterRecycler.setAdapter(filterAdapter);


        //Initialize Photo Editor
        PhotoEditor.Builder editorBuilder = new PhotoEditor.Builder(this, photoEditorView);
        // Clipping keeps brush strokes inside the bounds of the source image.
        editorBuilder.setClipSourceImage(true);
        photoEditor = editorBuilder.build();
        //Set Photo Editor Listener
        photoEditor.setOnPhotoEditorListener(this);


    }


    @Override
    public void onClick(View v) {
        // Request codes 52 (camera) and 53 (gallery) are matched in onActivityResult. saveImage
        // also uses 52 for its permission request, but that answer comes through the permission
        // callback, not onActivityResult.
        switch (v.getId()) {
            case R.id.imgCamera:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, 52);
                break;
            case R.id.imgClose:
                // Close goes through onBackPressed, so it shows the same filter-strip and
                // unsaved-work handling.
                onBackPressed();
                break;
            case R.id.imgGallery:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), 53);
                break;
            case R.id.imgRedo:
                photoEditor.redo();
                break;
            case R.id.imgSave:
                saveImage();
                break;
            case R.id.imgUndo:
                photoEditor.undo();
                break;
        }
    }

    @SuppressLint("MissingPermission")
    public final void saveImage() {
        // Without the permission, this call only asks for it and saves nothing.
        // onPermissionGranted below calls saveImage again once it is told the grant succeeded.
        boolean permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
        if (!permissionCheck)
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 52);

        if (permissionCheck) {
            // The spinner can't be cancelled, so it stays up until a save path ends it:
            // registerDatabase on success, onFailure, or the IOException catch each dismiss it.
            progressDialog = new ProgressDialog(EditImageActivity.this);
            progressDialog.setMessage("Saving...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The save time in milliseconds names the file, so an earlier save is not overwritten.
            String path = "IMG_" + System.currentTimeMillis() + ".png";

            File sd = Environment.getExternalStorageDirectory();
            // Images go to a MyGallery folder at the external storage root. mkdirs also creates
            // any missing parent directories.
            File dest = new File(sd.getAbsolutePath() + "/MyGallery");

            if (!dest.isDirectory()) {
                dest.mkdirs();

            }
            File file = new File(dest, path);
            try {
                // An empty file is created first; if that throws, the catch below closes the
                // spinner and shows the error text.
                file.createNewFile();
                // The settings ask the editor to clear its added views after saving and to keep
                // transparent pixels, which the .png file can store.
                SaveSettings saveSettings = new SaveSettings.Builder()
                        .setClearViewsEnabled(true)
                        .setTransparencyEnabled(true)
                        .build();


                // saveAsFile reports through the listener rather than by return value, so the
                // success work happens in onSuccess, not after this call.
                photoEditor.saveAsFile(file.getAbsolutePath(), saveSettings, new PhotoEditor.OnSaveListener() {
                    @Override
                    public void onSuccess(@NonNull String imagePath) {
                        File imageFile = new File(imagePath);
                        registerDatabase(imageFile);
                    }

                    @Override
                    public void onFailure(@NonNull Exception exception) {
                        dismissProgress();
                        showMessage(exception.getMessage());
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                dismissProgress();
                showMessage(e.getMessage());
            }
        }
    }


    /**
     * Clones the current layout constraints, moves the strip, and applies the result. Showing it
     * anchors the strip's start to the parent's start and its end to the parent's end, so it spans
     * the width. Hiding it ties its start to the parent's end and clears its end, which parks it
     * just past the right edge.
     */
    public void setFilterPanelVisible(boolean showFilterPanel) {
        filterPanelVisible = showFilterPanel;
        constraintSet.clone(rootLayout);

        if (showFilterPanel) {
            constraintSet.clear(filterRecycler.getId(), ConstraintSet.START);
            constraintSet.connect(filterRecycler.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(filterRecycler.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        } else {
            constraintSet.connect(filterRecycler.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.clear(filterRecycler.getId(), ConstraintSet.END);
        }
        // ChangeBounds and TransitionManager need API 19 (KITKAT); on older versions the strip
        // jumps into place with no animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ChangeBounds changeBounds = new ChangeBounds();
            changeBounds.setDuration(350);
            // A 350 ms bounds change with tension 1.0 makes the strip pull back slightly, then
            // overshoot as it slides.
            changeBounds.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
            TransitionManager.beginDelayedTransition(rootLayout, changeBounds);
        }
        // applyTo also resets the layout's constraint set and requests a new layout
        constraintSet.applyTo(rootLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks return a code other than RESULT_OK and leave the current image
        // and edits untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 52:
                    // Added views are cleared before the source is replaced, so strokes, text and
                    // emoji from the old picture don't remain on the new one.
                    photoEditor.clearAllViews();
                    // A capture intent sent without an output Uri returns a small thumbnail bitmap
                    // in the "data" extra, which becomes the new source.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    photoEditorView.getSource().setImageBitmap(photo);
                    break;
                case 53:
                    try {
                        photoEditor.clearAllViews();
                        Uri selectedImage = data.getData();
                        // The gallery returns a content Uri. If decoding it throws, the added
                        // views are already cleared but the old source image stays.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                        photoEditorView.getSource().setImageBitmap(bitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    break;
            }
        }
    }


    @Override
    public void onPermissionGranted(boolean isGranted, String permission) {
        if (isGranted) {
            saveImage();
        }
    }

    /**
     * Switches the editor to the chosen tool and opens its dialog or panel.
     */
    @Override
    public void onToolSelected(ToolsAdapter.ToolType toolType) {
        // BRUSH turns on drawing mode and opens the brush dialog. TEXT opens an empty white text
        // editor whose TextAddListener adds the result. ERASER switches the brush to erasing.
        // FILTER slides in the filter strip. EMOJI opens the bottom sheet.
        switch (toolType) {
            case BRUSH:
                photoEditor.setBrushDrawingMode(true);
                currentToolText.setText(R.string.label_brush);
                brushDialog.show();
                break;
            case TEXT:
                new TextEditor(this, "", Color.WHITE, new TextAddListener(this)).show();
                break;
            case ERASER:
                photoEditor.brushEraser();
                currentToolText.setText(toolType.label);
                break;
            case FILTER:
                currentToolText.setText(toolType.label);
                setFilterPanelVisible(true);
                break;
            case EMOJI:
                emojiSheet.show(getSupportFragmentManager(), emojiSheet.getTag());
                break;
        }
    }

    @Override
    public void onFilterSelected(PhotoFilter photoFilter) {
        // The chosen filter is applied to the source image right away; picking another replaces
        // it.
        photoEditor.setFilterEffect(photoFilter);
    }

    /**
     * A tap on an added text opens the text dialog to change that view.
     */
    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {
        // The current text and colour pre-fill the editor, and TextInputListener gets the tapped
        // view so that view is updated rather than a new one added.
        new TextEditor(this, text, colorCode, new TextInputListener(this, rootView)).show();
    }

    /**
     * This and the following empty callbacks are required by OnPhotoEditorListener; this screen
     * takes no action on them.
     */
    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {
    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
    }

    @Override
    public void onTouchSourceImage(MotionEvent event) {
    }

    /**
     * Registers the saved image with MediaStore so the albums list it.
     */
    public void registerDatabase(File file) {
        // Runs from the save success callback. The spinner closes only after the insert, so the
        // success message follows a finished registration.
        AlbumRepository.insertImage(file.getAbsolutePath(), this);
        dismissProgress();
        showMessage("Image Saved Successfully");
    }
}
