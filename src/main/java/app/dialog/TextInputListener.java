package app.dialog;

import android.view.View;

import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.activities.EditImageActivity;

/**
 * Text callback that updates an already added text view in the photo editor.
 *
 * <p>Applies the text and colour to the existing TextView inside {@code rootView}
 * rather than creating a new one, that is what distinguishes this from
 * {@link TextAddListener}, which creates a new view set.</p>
 */
public class TextInputListener implements TextEditor.TextAddCallback {

    /**
     * Kept so addText can update the editor state and label of this activity.
     */
    public final EditImageActivity activity;

    /** The existing TextView root being edited - must be found and updated. */
    public final View rootView;

    public TextInputListener(EditImageActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    @Override
    public void addText(String text, int colorCode) {
        // Only views that are still part of the editor get updated, and only with a non-empty text
        activity.photoEditor.editText(rootView, text, colorCode);

        activity.currentToolText.setText(R.string.label_text);
    }
}
