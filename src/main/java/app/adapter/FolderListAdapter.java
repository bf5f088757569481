/*
 * Fills each folder list row with the folder's label and a count of its items followed by unit.
 * Each call to getView inflates a new folder_list_item row rather than reusing convertView.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrovo.vidplayer.R;

import app.model.FolderInfo;
import app.model.VideoItem;

import java.util.ArrayList;

public class FolderListAdapter extends ArrayAdapter<FolderInfo> {
    public Activity activity;
    public String unit;

    /**
     * Keeps only activity and unit; folders goes to ArrayAdapter, which getItem reads.
     */
    public FolderListAdapter(Activity activity, int textViewResourceId, ArrayList<FolderInfo> folders, String unit, ArrayList<ArrayList<VideoItem>> fvideos) {
        super(activity, textViewResourceId, folders);
        new ArrayList<>();
        this.unit = unit;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater myinflater = LayoutInflater.from(activity);
        View folderListItem = myinflater.inflate(R.layout.folder_list_item, parent, false);
        TextView tvfoldername = folderListItem.findViewById(R.id.folder_name);
        TextView noOfVideos = folderListItem.findViewById(R.id.no_of_videos);
        FolderInfo folder = getItem(position);
        tvfoldername.setText(folder.label);
        String units = " " + unit;
        // Adds an s only for counts above one: with unit Video, 1 gives "1 Video", 3 gives "3
        // Videos" and 0 gives "0 Video".
        if (folder.itemCount > 1) {
            units = units + "s";
        }
        noOfVideos.setText(folder.itemCount + units);
        return folderListItem;
    }


}
