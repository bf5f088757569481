package app.dialog;

import android.view.View;

import com.syrovo.vidplayer.activities.VideoViewActivity;

/** Listener for the "previous video" button - moves back one step in the list, wrapping around. */
public class PreviousVideoClickListener implements View.OnClickListener {

    public final VideoViewActivity activity;

    public PreviousVideoClickListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared before switching so the new item counts as unprepared.
        activity.isPrepared = false;
        // Wraps to the last item from the first, e.g. with 5 videos index 0 becomes 4.
        activity.currentIndex = (activity.currentIndex == 0) ?
                (activity.videoList.size() - 1) : activity.currentIndex - 1;
        activity.playCurrentVideo();
    }
}
