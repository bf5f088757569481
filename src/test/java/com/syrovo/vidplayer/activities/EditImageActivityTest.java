/*
 * Opens EditImageActivity on the second of two PNG files written into a Camera album and drives
 * its tools by clicking list items and dialog buttons. Tool positions 0, 1, 3 and 4 are brush,
 * text, filter and emoji, as each test's assertions on currentToolText and the open panel show.
 * The stickers helper reads the text of every sticker on the editor. The tests cover brush
 * settings, adding and editing text, emoji, the filter panel, undo and redo, saving into
 * MyGallery, and leaving with and without edits. Ads are turned off so no interstitial gets in the
 * way.
 */
package com.syrovo.vidplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.syrovo.vidplayer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.data.AdConfig;
import app.data.Albums;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest {
    private EditImageActivity activity;

    @Before
    public void setUp() throws Exception {
        // An interval of 0 never shows an ad, so activity starts and finishes happen directly.
        AdConfig.adInterval = "0";
        // Writes Camera/a.png (40 wide) and Camera/b.png (30 wide) before the albums are loaded.
        Albums.images("Camera", 40, 30);
        Albums.load();
        // Folder 0, item 1 is expected to be b.png, which the first test checks through the
        // bitmap's description.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditImageActivity.class)
                .putExtra("FolderIndex", 0).putExtra("FileDetailIndex", 1);
        activity = Robolectric.buildActivity(EditImageActivity.class, intent).setup().get();
    }

    private static void click(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out. The 1000×1000
        // bounds are large enough for every position clicked here.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling runs the work the click posted to the main thread, such as opening a dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tool(int position) {
        click(activity.toolsRecycler, position);
    }

    /** The texts of the stickers on the editor, in order. */
    private String stickers() {
        StringBuilder texts = new StringBuilder();
        ViewGroup canvas = activity.photoEditorView;
        for (int i = 0; i < canvas.getChildCount(); i++) {
            // Children without a sticker text view, such as the source image, are skipped.
            TextView text = canvas.getChildAt(i).findViewById(R.id.tvPhotoEditorText);
            if (text != null) {
                texts.append(text.getText()).append(';');
            }
        }
        return texts.toString();
    }

    private void typeAndDone(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_text_edit_text)).setText(text);
        // Colour position 4 is the one the text test later finds to be red_color_picker.
        click(dialog.findViewById(R.id.add_text_color_picker_recycler_view), 4);
        dialog.findViewById(R.id.add_text_done_tv).performClick();
    }

    @Test
    public void opensTheAlbumImageAndAppliesBrushSettings() {
        Bitmap image = ((BitmapDrawable) activity.photoEditorView.getSource().getDrawable()).getBitmap();
        // Robolectric's bitmap description records the path of the file the bitmap was decoded
        // from.
        assertTrue(shadowOf(image).getDescription().endsWith("/Camera/b.png"));
        tool(0);
        assertTrue(activity.brushDialog.isShowing());
        assertTrue(activity.photoEditor.getBrushDrawableMode());
        ((SeekBar) activity.brushDialog.findViewById(R.id.sbSize)).setProgress(30);
        // Colour position 2 is the one expected to set green_color_picker as the brush colour.
        click(activity.brushDialog.findViewById(R.id.rvColors), 2);
        assertEquals(30f, activity.photoEditor.getBrushSize(), 0f);
        assertEquals(ContextCompat.getColor(activity, R.color.green_color_picker), activity.photoEditor.getBrushColor());
        assertEquals("Brush", activity.currentToolText.getText().toString());
    }

    @Test
    public void textIsAddedThenEditedByTappingIt() {
        tool(1);
        // Confirming empty text adds no sticker.
        typeAndDone("");
        assertEquals("", stickers());
        tool(1);
        typeAndDone("Hello");
        assertEquals("Hello;", stickers());
        assertEquals("Text", activity.currentToolText.getText().toString());

        View sticker = activity.photoEditorView.getChildAt(activity.photoEditorView.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        // A press held down for a second, with the looper idled in between, opens the text dialog
        // filled with the sticker's current text.
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("Hello", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.add_text_edit_text)).getText().toString());
        typeAndDone("Bye");
        // The edit replaces the text in the same sticker rather than adding a second one.
        assertEquals("Bye;", stickers());
        TextView text = sticker.findViewById(R.id.tvPhotoEditorText);
        assertEquals(ContextCompat.getColor(activity, R.color.red_color_picker), text.getCurrentTextColor());
    }

    @Test
    public void emojiSheetAddsTheTappedEmoji() {
        tool(4);
        // Emoji position 0 is expected to add U+1F600.
        RecyclerView emojis = activity.emojiSheet.getDialog().findViewById(R.id.rvEmoji);
        click(emojis, 0);
        assertEquals(new String(Character.toChars(0x1F600)) + ";", stickers());
        assertEquals("Emoji", activity.currentToolText.getText().toString());
        // The sheet is removed once an emoji has been picked.
        assertFalse(activity.emojiSheet.isAdded());
    }

    @Test
    public void filterPanelAppliesTheFilterAndBackClosesIt() {
        tool(3);
        assertTrue(activity.filterPanelVisible);
        // Choosing the filter at position 2 shows the editor's GLSurfaceView child.
        click(activity.filterRecycler, 2);
        View filterView = null;
        for (int i = 0; i < activity.photoEditorView.getChildCount(); i++) {
            if (activity.photoEditorView.getChildAt(i) instanceof GLSurfaceView) {
                filterView = activity.photoEditorView.getChildAt(i);
            }
        }
        assertEquals(View.VISIBLE, filterView.getVisibility());
        // Back while the filter panel is open only closes the panel.
        activity.onBackPressed();
        assertFalse(activity.filterPanelVisible);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void undoAndRedo() {
        tool(1);
        typeAndDone("One");
        // Undo removes the last text sticker and redo brings it back.
        activity.findViewById(R.id.imgUndo).performClick();
        assertEquals("", stickers());
        activity.findViewById(R.id.imgRedo).performClick();
        assertEquals("One;", stickers());
    }

    @Test
    public void saveWritesPngIntoMyGalleryAndRegistersIt() throws Exception {
        // Write permission is granted so the save goes ahead instead of asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tool(1);
        typeAndDone("Saved");
        // MediaStore sees MyGallery only through the app's insert.
        MediaProvider.root = new File(Environment.getExternalStorageDirectory(), "Camera");
        // Earlier saves, empty files here, are all kept.
        File gallery = new File(Environment.getExternalStorageDirectory(), "MyGallery");
        gallery.mkdirs();
        // Fills the names IMG_0.png to IMG_999.png with empty files. The save must choose a name
        // not already taken and leave all 1000 files untouched, for 1001 files in all.
        for (int i = 0; i < 1000; i++) {
            new FileOutputStream(new File(gallery, "IMG_" + i + ".png")).close();
        }
        activity.findViewById(R.id.imgSave).performClick();
        // The save finishes off the main thread. The loop polls for up to 100 × 50 ms = 5 s,
        // idling the looper so the completion callback can dismiss the progress dialog.
        for (int i = 0; i < 100 && activity.progressDialog.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1001, gallery.list().length);
        // Only the new save has content, so exactly one file is non-empty.
        File[] saved = gallery.listFiles(file -> file.length() > 0);
        assertEquals(1, saved.length);
        // Looking the saved file's path up in the _data column must find exactly one MediaStore
        // row.
        Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                "_data=?", new String[]{saved[0].getAbsolutePath()}, null);
        assertEquals(1, row.getCount());
        byte[] header = new byte[4];
        try (FileInputStream in = new FileInputStream(saved[0])) {
            in.read(header);
        }
        // A PNG file starts with the byte 0x89 followed by the ASCII letters PNG, so bytes 1 to 3
        // are checked.
        assertEquals("PNG", new String(header, 1, 3, "US-ASCII"));
    }

    @Test
    public void backLeavesAtOnceWithoutEditsAndAsksWithEdits() {
        // With no edits, back finishes the activity without a dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A second activity with the same intent gets one text edit, so back must ask first.
        EditImageActivity edited = Robolectric.buildActivity(EditImageActivity.class, activity.getIntent()).setup().get();
        edited.photoEditor.addText("x", 0);
        edited.onBackPressed();
        assertFalse(edited.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save", ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Pressing the neutral button finishes the activity.
        ask.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edited.isFinishing());
    }
}
