/*
 * The constructor takes a VideoViewActivity but stores nothing, and onClick has an empty body, so
 * a view using this listener reacts to no tap.
 */
package app.dialog;

import android.view.View;

import com.syrovo.vidplayer.activities.VideoViewActivity;

/** Click listener that does nothing. */
public class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(VideoViewActivity activity) {}

    @Override public void onClick(View v) {}
}
