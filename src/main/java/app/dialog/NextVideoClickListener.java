package app.dialog;

import android.view.View;

import com.syrovo.vidplayer.activities.VideoViewActivity;

/** Listener for the "next video" button - advances to the next item in the list, wrapping around. */
public class NextVideoClickListener implements View.OnClickListener {

    public final VideoViewActivity activity;

    public NextVideoClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared before switching so the new item counts as unprepared.
        activity.isPrepared = false;
        // Wraps to the first item after the last, e.g. with 5 videos index 4 becomes 0.
        activity.currentIndex = (activity.currentIndex + 1 == activity.videoList.size()) ?
                0 : activity.currentIndex + 1;
        activity.playCurrentVideo();
    }
}
