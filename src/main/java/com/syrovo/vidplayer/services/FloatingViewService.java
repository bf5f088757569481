/*
 * Plays one video from a list in a floating overlay window that stays over other apps. Each start
 * command reads the list, index and start position from the intent, builds the window on the first
 * start only, and then plays the chosen item. The expand button passes the current position, index
 * and list to VideoViewActivity and stops the service. Stopping the service, from the close or
 * expand button, makes onDestroy stop playback and remove the window.
 */
package com.syrovo.vidplayer.services;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.activities.VideoViewActivity;

import app.model.VideoItem;

import java.util.ArrayList;

/**
 * Plays FOLDER_ITEMS[ITEM_POSITION] from START_FROM in a small window over other apps, until it is
 * closed or expanded back into VideoViewActivity.
 */
public class FloatingViewService extends Service {
    public WindowManager windowManager;
    public View floatingView;
    public VideoView videoView;
    public ArrayList<VideoItem> videoList;
    public int currentIndex;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start replaces the list and index, so a start while the window is already open
        // switches the video in the same window.
        videoList = (ArrayList<VideoItem>) intent.getSerializableExtra("FOLDER_ITEMS");
        currentIndex = intent.getIntExtra("ITEM_POSITION", 0);
        // The window and its button listeners are built only on the first start. floatingView also
        // tells onDestroy whether there is a window to remove.
        if (floatingView == null) {
            // Inflating against a throwaway FrameLayout, with attachToRoot false, keeps the
            // layout's own width and height as LayoutParams. The window size below reads them.
            floatingView = LayoutInflater.from(this).inflate(R.layout.floating_view, new FrameLayout(this), false);
            videoView = floatingView.findViewById(R.id.floating_video);
            floatingView.findViewById(R.id.floating_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopSelf();
                }
            });
            floatingView.findViewById(R.id.floating_expand).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(FloatingViewService.this, VideoViewActivity.class);
                    // The current playback position goes with the list and index, so the activity
                    // can resume where the overlay stopped. stopSelf then tears the window down
                    // through onDestroy.
                    i.putExtra("START_FROM", videoView.getCurrentPosition());
                    i.putExtra("ITEM_POSITION", currentIndex);
                    i.putExtra("FOLDER_ITEMS", videoList);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    stopSelf();
                }
            });
            // TYPE_APPLICATION_OVERLAY is the overlay window type from Android O on, and older
            // releases use TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input to the app behind the
            // window.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    floatingView.getLayoutParams().width, floatingView.getLayoutParams().height,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // No x or y offset is set, so this gravity puts the window at the top start corner of
            // the screen.
            params.gravity = Gravity.TOP | Gravity.START;
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            windowManager.addView(floatingView, params);
        }
        videoView.setVideoPath(videoList.get(currentIndex).path);
        // START_FROM defaults to 0, so a start without it plays from the beginning.
        videoView.seekTo(intent.getIntExtra("START_FROM", 0));
        videoView.start();
        // If the process is killed, the system does not recreate the service, so no null intent
        // ever reaches the code above.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Without a window, videoView and windowManager were never set, so this check also guards
        // against null fields.
        if (floatingView != null) {
            videoView.stopPlayback();
            windowManager.removeView(floatingView);
        }
        super.onDestroy();
    }
}
