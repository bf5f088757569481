/*
 * Lists the video items of one folder, passed in the intent, in a vertical RecyclerView. AdMob
 * banner views are placed in the same list. A banner goes at every fourth position, and the
 * banners are loaded one after another, each starting when the previous one loads or fails. The
 * banners are paused, resumed and destroyed along with the activity. An empty list closes the
 * activity at once, and leaving always goes through InterAd.finishWithAd.
 */
package com.syrovo.vidplayer.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.Utility.InterAd;

import app.ads.AdBannerLoader;
import app.data.AdConfig;
import app.adapter.VideoListAdapter;
import app.dialog.VideoListListener;
import app.model.VideoItem;

import java.util.ArrayList;

public class VideoListActivity extends AppCompatActivity {

    public String title = "";
    /**
     * Holds VideoItem entries and, once onCreate has run, AdView banners mixed in among them.
     */
    public ArrayList<Object> items = new ArrayList<>();

    public RecyclerView recyclerView;

    public Toolbar toolbar;
    public InterAd interAd;

    public static final int defaultAdSlot = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video_list);

        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        toolbar.setTitleMargin(0, 0, 0, 0);

        getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE);
        // title is still empty here; onResume sets the folder name once it is known.
        toolbar.setTitle(title);

        // The folder name is taken from the first item, so every item is treated as belonging to
        // the same folder.
        items = (ArrayList<Object>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // An empty list keeps the empty title and closes below.
        if (items.size()>0)
            title = ((VideoItem) items.get(0)).folder;
        recyclerView = findViewById(R.id.PhoneVideoList);
        interAd = (InterAd) getApplicationContext();
        View mAdView = findViewById(R.id.adView);
        new AdBannerLoader(this, mAdView).load();



        // The adapter gets the same list that banners are added to below.
        if (items.size()>0) {
            // use a linear layout manager
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            VideoListAdapter adapter = new VideoListAdapter(this, items, interAd);
            recyclerView.setAdapter(adapter);
        }
        else{
            // With nothing to show, the activity sets RESULT_OK and leaves through the ad-backed
            // back path.
            setResult(RESULT_OK);
            onBackPressed();
        }

        MobileAds.initialize(this, new VideoListListener(this));

        // Each insert grows the list before the bound is checked again. With 10 videos, banners
        // land at 4, 8 and 12, which gives 4 videos, a banner, 3 videos, a banner, 3 videos and a
        // banner. With no items the loop does not run.
        for (int i = 4; i <= items.size(); i += 4) {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AdConfig.admobBannerId);
            items.add(i, adView);
        }
        // Starts the banner chain at the first banner slot.
        loadBannerAd(4);
        loadBannerAd(4);



    }

    /**
     * Loads the banner at index. Whether it loads or fails, the next load starts at index + 4. The
     * chain ends once index reaches the list size; in the 10-video example it loads 4, 8 and 12
     * and stops at 16.
     */
    public final void loadBannerAd(final int index) {

        // checking if there is no right spot to place the ad, you can end execution
        if (index>=items.size()) {
            return;
        }

        Object item = items.get(index);
        // Every fourth index must hold a banner, as the insert loop in onCreate leaves it.
        if (!(item instanceof AdView)) {
            throw new ClassCastException("Expected item at index " + index + " to be a banner ad ad.");
        }

        final AdView adView = (AdView) item;
        adView.setAdListener(new AdListener() {
            @Override public void onAdLoaded() {
                // The previous banner ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadBannerAd(index + 4);
            }

            // also load the next ad from the items list when the previous one
            // failed to load.
            @Override public void onAdFailedToLoad(int errorCode) {
                // The previous banner ad failed to load. Call this method again to load
                // the next ad in the items list.
                loadBannerAd(index+4);
            }
        });
        // Load the banner ad.
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();
        adView.loadAd(request);
    }

    @Override
    public void onResume() {
        // Banners are resumed before super.onResume; onPause pauses them before super.onPause.
        for (Object item: items) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.resume();
            }
        }
        super.onResume();
        toolbar.setTitle(title);

    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        for (Object item: items) {
            // Each banner is destroyed with the activity.
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // All exits, including the up arrow and the empty-list case, go through InterAd to finish
        // the activity.
        interAd.finishWithAd(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /** Called when leaving the activity */
    @Override
    public void onPause() {
        for (Object item: items) {
            if (item instanceof AdView) {
                AdView adView = (AdView) item;
                adView.pause();
            }
        }
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int grantResult = grantResults[0];
    }

}
