/*
 * Shows the songs of one folder, passed in FOLDER_ITEMS, as a vertical list titled with
 * FOLDER_NAME, with AdView banners mixed into the same list. The banners are created and start
 * loading in onCreate and are destroyed in onDestroy. MusicAdapter receives the mixed list along
 * with the shared InterAd.
 */
package com.syrovo.vidplayer.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.Utility.InterAd;

import app.adapter.MusicAdapter;
import app.ads.AdBannerLoader;
import app.data.AdConfig;
import app.dialog.MusicListListener;

import java.util.ArrayList;

/**
 * Lists one folder's songs (FOLDER_ITEMS), with a banner view inserted after every fourth song as
 * in VideoListActivity.
 */
public class MusicListActivity extends AppCompatActivity {
    /**
     * Holds songs and AdView objects together, hence the Object element type.
     */
    public ArrayList<Object> items;
    public RecyclerView recyclerView;
    public InterAd interAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_list);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getIntent().getStringExtra("FOLDER_NAME"));

        interAd = (InterAd) getApplicationContext();
        new AdBannerLoader(this, findViewById(R.id.adView)).load();
        MobileAds.initialize(this, new MusicListListener(this));

        items = (ArrayList<Object>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // The bound is re-read after each insert. With 8 songs, banners go in at index 4 and then
        // 8 as the size grows to 9 and 10, and the loop stops at 12. Fewer than 4 songs add none.
        for (int i = 4; i <= items.size(); i += 4) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AdConfig.admobBannerId);
            adView.loadAd(new AdRequest.Builder().build());
            items.add(i, adView);
        }
        recyclerView = findViewById(R.id.musicList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new MusicAdapter(this, items, interAd));
    }

    @Override
    public void onDestroy() {
        // Each banner made in onCreate is destroyed along with the screen.
        for (Object item : items) {
            if (item instanceof AdView) {
                ((AdView) item).destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        interAd.finishWithAd(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow leaves the same way as Back, through finishWithAd.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
