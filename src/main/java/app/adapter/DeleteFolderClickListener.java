/*
 * Opens the delete confirmation dialog for one folder row, but only while the adapter is in
 * selection mode. It inflates delete_image, wires No and the close icon to dismiss-with-ad
 * listeners and Yes to DeleteFolderConfirmListener, and loads a banner once the dialog shows.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.syrovo.vidplayer.R;

public class DeleteFolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final int position;

    public DeleteFolderClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // Outside selection mode the tap is ignored and no dialog is built.
        if (adapter.selectionMode) {
            LayoutInflater inflater = LayoutInflater.from(adapter.activity);
            View view = inflater.inflate(R.layout.delete_image, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
            builder.setView(view);
            AlertDialog dialog = builder.create();
            // Outside touches do not close the dialog, so it is left through its buttons.
            dialog.setCanceledOnTouchOutside(false);
            TextView btnNo = view.findViewById(R.id.btnNo);
            TextView btnYes = view.findViewById(R.id.btnYes);
            ImageView btnCancel = view.findViewById(R.id.btnCancel);
            btnNo.setOnClickListener(new DeleteCancelClickListener(adapter, dialog));
            // The position is the row index at bind time and indexes AlbumRepository.albums when
            // Yes is pressed.
            btnYes.setOnClickListener(new DeleteFolderConfirmListener(adapter, position, dialog));
            btnCancel.setOnClickListener(new DeleteCloseClickListener(adapter, dialog));
            // A transparent window background lets the inflated layout draw its own shape in place
            // of the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setOnShowListener(new DeleteDialogShowListener(adapter, dialog));
            // A failure in show is only printed, so the row refresh below still runs.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rebinds every row, although opening the dialog does not change the album list.
            adapter.notifyDataSetChanged();
        }

    }
}
