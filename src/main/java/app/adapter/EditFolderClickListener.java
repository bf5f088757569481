/*
 * Opens the rename dialog for one folder row while the adapter is in selection mode. It inflates
 * edit_folder, fills the text field with the album's current name, wires No and the close icon to
 * dismiss-with-ad listeners and Yes to EditFolderSaveListener, and loads a banner when the dialog
 * shows.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.data.AlbumRepository;

import com.syrovo.vidplayer.R;

public class EditFolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;

    public EditFolderClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Outside selection mode the tap does nothing.
        if (adapter.selectionMode) {
            LayoutInflater inflater = LayoutInflater.from(adapter.activity);
            View view = inflater.inflate(R.layout.edit_folder, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            // Outside touches do not close the dialog, so it is left through its buttons.
            dialog.setCanceledOnTouchOutside(false);
            TextView btnNo = view.findViewById(R.id.btnNo);
            TextView btnYes = view.findViewById(R.id.btnYes);
            EditText editText = view.findViewById(R.id.editText);
            ImageView btnCancel = view.findViewById(R.id.btnCancel);
            // Because the current name is filled in, pressing Yes with no edits builds the same
            // path and skips the rename.
            editText.setText(AlbumRepository.albums.get(position).name);
            btnNo.setOnClickListener(new EditCancelClickListener(adapter, dialog));
            // The EditText itself is passed, so the new name is read when Yes is tapped rather
            // than now.
            btnYes.setOnClickListener(new EditFolderSaveListener(adapter, position, editText, dialog));
            btnCancel.setOnClickListener(new EditCloseClickListener(adapter, dialog));
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setOnShowListener(new EditDialogShowListener(adapter, dialog));

            try {
                // A failure in show is only printed, so the row refresh below still runs.
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
        }
    }
}
