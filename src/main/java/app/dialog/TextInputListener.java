package app.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
        e.a.a.t vs = new e.a.a.t();
        vs.a.put(((e.a.a.t.a) null).COLOR, colorCode);

        e.a.a.m editor = activity.editorState;
        TextView textView = (TextView) rootView.findViewById(R.id.tvPhotoEditorText);
        // Only views that are still part of the editor get updated
        if (textView != null && editor.f.contains(rootView) && !TextUtils.isEmpty(text)) {
            textView.setText(text);
            vs.a(textView);
            // Re-applying the view's own params re-runs layout so the box fits the new text.
            editor.c.updateViewLayout(rootView, rootView.getLayoutParams());
            int index = editor.f.indexOf(rootView);
            if (index > -1) {
                // Writes the same object back at its own index; the list keeps its order.
                editor.f.set(index, rootView);
            }
        }

        activity.labelView.setText(R.string.label_text);
    }
}
