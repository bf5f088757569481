/*
 * The home screen with three buttons. onCreate casts the application context to InterAd, starts
 * its AdMob and Facebook interstitial loads, wires the buttons and runs VersionCheckTask directly
 * on the main thread. Each button builds an Intent: Photos opens MainActivity, the others open
 * FolderListActivity with a MEDIA_TYPE extra. InterAd.startActivityWithAd then opens it.
 */
package com.syrovo.vidplayer.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.Utility.InterAd;

import app.dialog.CloseDialogClickListener;
import app.dialog.DismissDialogClickListener;
import app.dialog.RateAppClickListener;

/**
 * The home screen: Videos, Music and Photos. The interstitials start loading here, once the splash
 * has loaded the ad settings.
 */
public class MainActivity_player extends AppCompatActivity implements View.OnClickListener {
    public InterAd interAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_player);
        // The cast holds only if the app's Application class is InterAd; every screen gets this
        // same application instance.
        interAd = (InterAd) getApplicationContext();
        interAd.loadAdMob();
        interAd.loadFacebookAd();
        findViewById(R.id.btnVideos).setOnClickListener(this);
        findViewById(R.id.btnMusic).setOnClickListener(this);
        findViewById(R.id.btnPhotos).setOnClickListener(this);
        new VersionCheckTask(this).run();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        if (v.getId() == R.id.btnPhotos) {
            intent = new Intent(this, MainActivity.class);
        } else {
            intent = new Intent(this, FolderListActivity.class);
            // Any id other than Music, here Videos, gets "video".
            intent.putExtra("MEDIA_TYPE", v.getId() == R.id.btnMusic ? "audio" : "video");
        }
        interAd.startActivityWithAd(intent, this);
    }

    /**
     * Shows the rate dialog the first time a version of the app runs; the version last seen is kept
     * in SharedPreferences.
     */
    public static class VersionCheckTask implements Runnable {
        public final Context context;

        public VersionCheckTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            String version;
            try {
                version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // Without a version name there is nothing to compare, so no dialog is shown.
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences("version_check", MODE_PRIVATE);
            // The null default means a first run never matches, so the dialog shows; after that it
            // shows again only when versionName changes.
            if (version.equals(prefs.getString("last_version", null))) {
                return;
            }
            // Saved before the dialog is shown, so closing it, choosing Later or leaving the app
            // all count as seen for this version.
            prefs.edit().putString("last_version", version).apply();

            // Inflated with no parent because AlertDialog.setView attaches it.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_version, null);
            AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
            view.findViewById(R.id.btnClose).setOnClickListener(new CloseDialogClickListener(this, dialog));
            view.findViewById(R.id.btnLater).setOnClickListener(new DismissDialogClickListener(this, dialog));
            view.findViewById(R.id.btnRate).setOnClickListener(new RateAppClickListener(this));
            dialog.show();
        }
    }
}
