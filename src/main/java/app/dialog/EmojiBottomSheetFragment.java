/*
 * Shows a bottom sheet with a five-column grid of emoji and adds the tapped one to the photo
 * editor. setupDialog inflates the layout, hooks a callback onto the sheet's BottomSheetBehavior
 * and installs EmojiAdapter. The adapter builds its list once from a string-array resource through
 * getEmojis and convertEmoji. A tap uses emojiSelectListener as the target activity. The sheet is
 * dismissed after each tap and whenever it is dragged to the hidden state.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.activities.EditImageActivity;

import java.util.ArrayList;

public class EmojiBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Must be an EditImageActivity when set, because the tap handler casts it to that class; left
     * null, taps only close the sheet.
     */
    public EmojiSelectListener emojiSelectListener;

    public BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // Swiping the sheet fully down ends in STATE_HIDDEN; dismissing then closes the dialog
            // fragment as well.
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismissSheet();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Declares no methods; it only gives the emojiSelectListener field its type.
     */
    public interface EmojiSelectListener {
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(requireContext(),
                R.layout.fragment_bottom_sticker_emoji_dialog, null);
        dialog.setContentView(contentView);

        // The sheet's behavior is read from the layout params of the content view's parent; the
        // callback is set only if that behavior is a BottomSheetBehavior.
        CoordinatorLayout.Behavior params = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        if (params != null && params instanceof BottomSheetBehavior)
            ((BottomSheetBehavior) params).setBottomSheetCallback(sheetCallback);
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        RecyclerView rvEmoji = (RecyclerView) contentView.findViewById(R.id.rvEmoji);
        rvEmoji.setLayoutManager(new GridLayoutManager(getContext(), 5));

        rvEmoji.setAdapter(new EmojiAdapter());
    }

    public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public ArrayList<String> emojis;

        public EmojiAdapter() {
            // getContext() is available here because the adapter is built inside setupDialog,
            // while the fragment is attached.
            this.emojis = getEmojis(getContext());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ((EmojiViewHolder) viewHolder).txtEmoji.setText(emojis.get(i));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_emoji, viewGroup, false);
            return new EmojiViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return emojis.size();
        }

        public class EmojiViewHolder extends RecyclerView.ViewHolder {
            public TextView txtEmoji;

            public EmojiViewHolder(View itemView) {
                super(itemView);
                txtEmoji = (TextView) itemView.findViewById(R.id.txtEmoji);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (emojiSelectListener != null) {
                            // The tapped row's position indexes the same emojis list that
                            // onBindViewHolder reads from.
                            String emojiUnicode = emojis.get(EmojiViewHolder.this.getAdapterPosition());
                            // Adds the emoji as a new sticker to the photo editor
                            EditImageActivity activity = (EditImageActivity) emojiSelectListener;
                            activity.photoEditor.addEmoji(emojiUnicode);
                            activity.currentToolText.setText(R.string.label_emoji);
                        }
                        dismissSheet();
                    }
                });
            }
        }
    }

    private ArrayList<String> getEmojis(Context context) {
        ArrayList<String> keyList = new ArrayList<>();
        // Each entry becomes exactly one list item, so indexes match the resource array; an entry
        // that fails to parse yields an empty string rather than being dropped.
        String[] emojiArray = context.getResources().getStringArray(R.array.photo_editor_emoji);
        for (String emoji : emojiArray) {
            keyList.add(convertEmoji(emoji));
        }
        return keyList;
    }

    private String convertEmoji(String emoji) {
        String returnedEmoji = "";
        try {
            // The first two characters are skipped and the rest is read as a hexadecimal code
            // point, e.g. "0x41" gives 65 and the string "A"; toChars yields a surrogate pair for
            // code points above U+FFFF.
            int convertEmojiToInt = Integer.parseInt(emoji.substring(2), 16);
            returnedEmoji = new String(Character.toChars(convertEmojiToInt));
        } catch (NumberFormatException e) {
            returnedEmoji = "";
        }
        return returnedEmoji;
    }

    private void dismissSheet() {
        dismiss();
    }
}
