/*
 * A long press on any folder icon turns on selection mode for the whole list and rebinds every
 * row, and returning true consumes the press.
 */
package app.adapter;

import android.view.View;

public class FolderLongPressListener implements View.OnLongClickListener {
    public final FolderAdapter adapter;

    public FolderLongPressListener(FolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.selectionMode = true;
        adapter.notifyDataSetChanged();
        return true;
    }
}
