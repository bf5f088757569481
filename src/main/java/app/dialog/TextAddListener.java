package app.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.activities.EditImageActivity;

/**
 * Text callback that creates a brand new text sticker on the photo editor canvas.
 */
public class TextAddListener implements TextEditor.TextAddCallback {

    public final EditImageActivity activity;

    public TextAddListener(EditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void addText(String text, int colorCode) {
        e.a.a.t vs = new e.a.a.t();
        vs.a.put(((e.a.a.t.a) null).COLOR, colorCode);

        e.a.a.m editor = activity.editorState;
        // Drawing mode is switched off before the text sticker is added.
        editor.e.setBrushDrawingMode(false);

        e.a.a.w viewType = e.a.a.w.TEXT;
        // Each call builds a fresh view, so every confirmation adds another sticker.
        final View rootView = editor.c(viewType);
        final TextView tvPhotoEditorText = (TextView) rootView.findViewById(R.id.tvPhotoEditorText);
        final ImageView imgPhotoEditorClose = (ImageView) rootView.findViewById(R.id.imgPhotoEditorClose);
        final FrameLayout frmBorder = (FrameLayout) rootView.findViewById(R.id.frmBorder);

        tvPhotoEditorText.setText(text);
        vs.a(tvPhotoEditorText);

        e.a.a.g_2 touchListener = new e.a.a.g_2(null, editor.c, editor.d_5, editor.i, editor.h);
        // Ties the touch handling to this sticker's border, close icon and text view.
        touchListener.k = new e.a.a.k(editor, frmBorder, imgPhotoEditorClose, tvPhotoEditorText, rootView);
        rootView.setOnTouchListener(touchListener);
        // The view is fully set up (text, style, touch handling) before it is added.
        editor.a(rootView, viewType);

        activity.labelView.setText(R.string.label_text);
    }
}
