package app.dialog;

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
        // Drawing mode is switched off before the text sticker is added.
        activity.photoEditor.setBrushDrawingMode(false);
        // Each call builds a fresh view, so every confirmation adds another sticker.
        activity.photoEditor.addText(text, colorCode);

        activity.currentToolText.setText(R.string.label_text);
    }
}
