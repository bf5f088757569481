/*
 * A dialog for typing a text and choosing its colour. onCreate fills the edit field with the
 * starting text and colour. A horizontal ColorPickerAdapter row recolours the field and updates
 * colorCode on each tap. The Done view closes the dialog and passes the typed text and the last
 * chosen colour to the TextAddCallback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovo.vidplayer.R;

import app.adapter.ColorPickerAdapter;

/**
 * Dialog to type a text and pick its colour; Done hands both to the callback, an empty text
 * adds nothing.
 */
public class TextEditor extends Dialog {
    /**
     * Must be non-null by the time Done is tapped with some text, since it is called without a
     * check.
     */
    public TextAddCallback callback;
    public String text;
    public int colorCode;
    public EditText editText;

    public TextEditor(Context context, String text, int colorCode, TextAddCallback callback) {
        super(context);
        this.text = text;
        this.colorCode = colorCode;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_text_dialog);
        editText = findViewById(R.id.add_text_edit_text);
        editText.setText(text);
        editText.setTextColor(colorCode);

        RecyclerView rvColors = findViewById(R.id.add_text_color_picker_recycler_view);
        rvColors.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(getContext());
        colorAdapter.listener = new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {
                // Kept in the field so Done reports the last tapped colour, or the constructor's
                // colour if none was tapped.
                colorCode = color;
                editText.setTextColor(color);
            }
        };
        rvColors.setAdapter(colorAdapter);

        findViewById(R.id.add_text_done_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                String inputText = editText.getText().toString();
                // Checks the text exactly as typed, so a single space has length 1, counts as text
                // and is passed on, while an empty field only closes the dialog.
                if (!TextUtils.isEmpty(inputText)) {
                    callback.addText(inputText, colorCode);
                }
            }
        });
    }

    public interface TextAddCallback {
        void addText(String text, int colorCode);
    }
}
