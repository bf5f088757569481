package app.dialog;

import com.syrovo.vidplayer.activities.VideoListActivity;

public class VideoListListener implements d.c.b.b.a.y.c_2 {
    public VideoListListener(VideoListActivity videoListActivity) {

    }

    @Override
    public void a(d.c.b.b.a.y.b_2 status) {

    }
}
