package com.syrovo.vidplayer.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.Utility.InterAd;

import app.adapter.FolderAdapter;
import app.ads.AdBannerLoader;
import app.data.AlbumRepository;

/**
 * The albums screen: AlbumRepository's image folders in a grid, reloaded from MediaStore each
 * time the screen comes to the front.
 */
public class MainActivity extends AppCompatActivity {
    public static final int COLUMNS = 2;
    public RecyclerView folderList;
    public FolderAdapter adapter;
    public InterAd interAd;
    // Height of a folder image: square, one grid column of the screen's width.
    public int itemSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        interAd = (InterAd) getApplicationContext();
        new AdBannerLoader(this, findViewById(R.id.adView)).load();
        itemSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        folderList = findViewById(R.id.rvFolder);
        folderList.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        adapter = new FolderAdapter(this, interAd);
        folderList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        AlbumRepository.loadAlbums(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        interAd.finishWithAd(this);
    }
}
