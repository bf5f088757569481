/*
 * Lists the folders that hold media, either video or, when the MEDIA_TYPE extra says so, audio,
 * built from a MediaStore query. onResume calls refreshFolders, which, once read permission is
 * granted, queries the matching MediaStore table into the shared cursor field. buildFolderList
 * then walks the cursor and groups rows by parent directory into folders, with matching per-folder
 * item lists in folderItems. Tapping a folder opens VideoListActivity or MusicListActivity with
 * that folder's items, sometimes through an interstitial counted by AdConfig.clickCount. The first
 * visible row is kept in scrollPosition on pause and before reloads, so the list returns near the
 * same place.
 */
package com.syrovo.vidplayer.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.Utility.InterAd;

import app.adapter.FolderListAdapter;
import app.model.FolderInfo;
import app.model.VideoItem;

import app.ads.AdBannerLoader;
import app.data.AdConfig;

import java.util.ArrayList;
import java.util.Iterator;

public class FolderListActivity extends AppCompatActivity  {

    /**
     * Parallel to folderItems: folderItems.get(i) holds the items of folders.get(i). Both are
     * rebuilt on every buildFolderList.
     */
    public ArrayList<FolderInfo> folders;
    /**
     * Checks use contains, so a value holding "video" reads the video table, and any other value
     * reads the audio table.
     */
    public String mediaType;
    public ListView folderListView;
    public Cursor cursor;
    /**
     * Row count of the last query; buildFolderList scans rows only when this is above 0.
     */
    public int itemCount;
    public Toolbar toolbar;
    public FolderListAdapter folderAdapter;
    public ArrayList<ArrayList<VideoItem>> folderItems = new ArrayList<ArrayList<VideoItem>>();
    public int scrollPosition = 0;
    public Bundle extras;
    public InterAd interAd;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_folder_list);
        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        toolbar.setTitleMargin(0, 0, 0, 0);

        SharedPreferences prefs = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
        int snowdensity = prefs.getInt("SNOW_DENSITY", 0);
        extras = getIntent().getExtras();
        // getExtras must be non-null. getString returns null for a missing key, which falls back
        // to "video".
        mediaType = extras.getString("MEDIA_TYPE");
        if (mediaType == null)
            mediaType = "video";

        folderListView = (ListView) findViewById(R.id.folderListView);
        interAd = (InterAd) getApplicationContext();

        View topAdView = findViewById(R.id.adView);
        new AdBannerLoader(this, topAdView).load();
        // The storage read is asked for here with request code 1. refreshFolders checks the grant
        // again on each resume, so the list fills after the user allows it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }



    public final void buildFolderList() {
        // New lists are built each time, so reloading does not duplicate folders or items.
        folderItems = new ArrayList<ArrayList<VideoItem>>();
        folders = new ArrayList<FolderInfo>();
        if (cursor != null && itemCount > 0) {
            int folderNum = 0;
            while (cursor.moveToNext()) {
                FolderInfo folder = new FolderInfo();
                VideoItem item = new VideoItem();
                String vidTitle = "";
                String vidPath = "";
                long vidSize = 0;
                int vidDuration = 0;
                // Path, name and size are read from the video or the audio columns to match the
                // table that was queried.
                if (mediaType.contains("video")) {
                    vidPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    vidTitle = cursor
                            .getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    int vidIndex = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    vidSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                } else {
                    vidPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                    vidTitle = cursor
                            .getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
                    int vidIndex = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                    vidSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                }
                // The duration column name is the same in both tables, so the Video constant also
                // reads audio rows.
                vidDuration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));

                item.size = vidSize;
                item.duration = vidDuration;
                item.title = vidTitle;
                item.path = vidPath;
                // Removing "/" plus the file name leaves the parent directory. For example,
                // "/storage/emulated/0/Movies/clip.mp4" with title "clip.mp4" gives
                // "/storage/emulated/0/Movies", and the text after its last "/" gives the label
                // "Movies".
                folder.path = vidPath.replace("/" + vidTitle, "");
                int xtra = folder.path.lastIndexOf("/");
                String theName = folder.path.substring(xtra + 1);
                item.folder = theName;
                folder.label = theName;
                boolean alreadyListed = false;
                int folderIndex = 0;
                // Linear search by path; folderIndex counts alongside the iterator so a match
                // finds its item list in folderItems at the same position.
                Iterator<FolderInfo> itr = folders.iterator();
                while (itr.hasNext()) {
                    FolderInfo lfolder = (FolderInfo) itr.next();
                    if (lfolder.path.equals(folder.path)) {
                        alreadyListed = true;
                        lfolder.itemCount++;
                        lfolder.totalSize += item.size;
                        lfolder.totalDuration += item.duration;
                        folderItems.get(folderIndex).add(item);
                        break;
                    }
                    folderIndex++;
                }
                // folderNum equals the number of folders so far, so the new item list and the new
                // FolderInfo land at the same index and the two lists stay aligned.
                if (!alreadyListed) {
                    folderItems.add(new ArrayList<VideoItem>());
                    folderItems.get(folderNum).add(item);
                    folderNum++;
                    folder.totalSize += item.size;
                    folder.totalDuration += item.duration;
                    folders.add(folder);
                }
            }
        }

        // With no folders, the list is hidden and the empty message shown; otherwise the reverse,
        // and a new adapter is made from the fresh lists.
        if (folders == null || folders.size() <= 0) {
            folderListView.setVisibility(View.GONE);
            View tv = findViewById(R.id.empty_message);
            tv.setVisibility(View.VISIBLE);
        } else {
            View tv = findViewById(R.id.empty_message);
            tv.setVisibility(View.GONE);
            folderListView.setVisibility(View.VISIBLE);
            folderAdapter = new FolderListAdapter(this, R.layout.folder_list_item, folders, mediaType, folderItems);
            folderListView.setAdapter(folderAdapter);

            // A saved position is restored only when it still points inside the rebuilt list; 0
            // needs no move.
            if (scrollPosition > 0 && scrollPosition < folders.size())
                folderListView.setSelection(scrollPosition);
            folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView adapter, View v, int position, long arg3) {
                    // position indexes folders and folderItems alike, so the name, path and items
                    // sent all belong to the same folder.
                    FolderInfo chosenFol = folders.get(position);
                    Intent resultIntent = new Intent(FolderListActivity.this, VideoListActivity.class);
                    if (mediaType.contains("audio"))
                        resultIntent = new Intent(FolderListActivity.this, MusicListActivity.class);
                    resultIntent.putExtra("FOLDER_NAME", chosenFol.label);
                    resultIntent.putExtra("FOLDER_PATH", chosenFol.path);
                    resultIntent.putExtra("FOLDER_ITEMS", folderItems.get(position));
                    // Show an interstitial every adInterval clicks, otherwise open the folder directly
                    AdConfig.clickCount++;
                    // The ad shows once clicks reach the interval parsed from AdConfig.adInterval,
                    // and the count then resets. With "3", clicks one and two open the folder
                    // directly and the third goes through interAd. An interval of "0" never shows
                    // the ad.
                    if (AdConfig.clickCount >= Integer.parseInt(AdConfig.adInterval) && Integer.parseInt(AdConfig.adInterval) != 0) {
                        interAd.showAd(resultIntent, FolderListActivity.this, 4, 1002, null);
                        AdConfig.clickCount = 0;
                    } else {
                        startActivityForResult(resultIntent, 1002);
                        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                    }
                }
            });
        }
    }



    @Override
    public void onBackPressed() {
        interAd.finishWithAd(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002:
                // After the list screen returns OK, the scroll spot is saved and the folders are
                // queried again so the counts match MediaStore.
                if (resultCode == RESULT_OK) {
                    scrollPosition = folderListView.getFirstVisiblePosition();
                    if (mediaType.contains("video"))
                        loadVideoFolders();
                    else
                        loadAudioFolders();
                }
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.folders_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like back, so it leaves through interAd.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_refresh:
                Toast.makeText(getApplicationContext(), "Refreshing", Toast.LENGTH_SHORT).show();
                refreshFolders();
                return true;
            case R.id.action_share:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // The shared text is the share string followed by this app's package name.
                String shareMessage = getString(R.string.share) + getPackageName().toString();
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved here so the reload in onResume can put the list back near the same row.
        scrollPosition = folderListView.getFirstVisiblePosition();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int permissionCheck = grantResults[0];
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh folder list on resume
        refreshFolders();
    }

    public void refreshFolders() {
        // MediaStore answers only with the storage permission onCreate asks for. Until then the
        // empty message shows; onResume loads again once it is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            buildFolderList();
            return;
        }
        if (mediaType.contains("video")) {
            // The title follows the same video-or-audio choice as the query.
            toolbar.setTitle("Video Folders");
            loadVideoFolders();
        } else {
            toolbar.setTitle("Audio Folders");
            loadAudioFolders();
        }
    }

    public final void loadAudioFolders() {
        System.gc();
        // The projection holds exactly the columns buildFolderList reads from audio rows.
        String[] proj = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DURATION};
        // managedQuery ties the cursor to this activity's lifecycle; the one the last load read is
        // released here, so reloads on each resume keep one open. A count of 0 shows the empty
        // message.
        if (cursor != null) {
            stopManagingCursor(cursor);
            cursor.close();
        }
        // No selection and no sort order, so every audio row in external storage comes back in the
        // provider's default order.
        cursor = managedQuery(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        itemCount = cursor.getCount();
        buildFolderList();
    }

    /**
     * Same steps as loadAudioFolders on the video table. Both methods share the cursor field, so
     * either one releases the cursor the other opened.
     */
    public final void loadVideoFolders() {
        System.gc();
        String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION};
        if (cursor != null) {
            stopManagingCursor(cursor);
            cursor.close();
        }
        // Video rows are queried unfiltered, and the row count sets whether buildFolderList scans
        // anything.
        cursor = managedQuery(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        itemCount = cursor.getCount();
        buildFolderList();
    }

}
