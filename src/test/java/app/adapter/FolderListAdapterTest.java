/*
 * Checks that a folder row shows the folder's label and a count text with the right plural. The
 * first folder, with three items, must read "3 videos". The second, whose count the test never
 * sets, must read "1 video".
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrovo.vidplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.FolderInfo;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FolderListAdapterTest {

    @Test
    public void rowShowsLabelAndCountWithPluralRule() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<FolderInfo> folders = new ArrayList<>();
        FolderInfo movies = new FolderInfo();
        movies.label = "Movies";
        movies.itemCount = 3;
        FolderInfo camera = new FolderInfo();
        camera.label = "Camera";
        folders.add(movies);
        folders.add(camera);
        FolderListAdapter adapter = new FolderListAdapter(activity, R.layout.folder_list_item, folders, "video", new ArrayList<>());
        FrameLayout parent = new FrameLayout(activity);

        // Each check inflates a fresh row, because getView is called with a null convertView every
        // time.
        TextView name = adapter.getView(0, null, parent).findViewById(R.id.folder_name);
        assertEquals("Movies", name.getText().toString());
        TextView count = adapter.getView(0, null, parent).findViewById(R.id.no_of_videos);
        assertEquals("3 videos", count.getText().toString());
        TextView single = adapter.getView(1, null, parent).findViewById(R.id.no_of_videos);
        assertEquals("1 video", single.getText().toString());
    }
}
