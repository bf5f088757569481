package app.dialog;

import com.syrovo.vidplayer.activities.MusicListActivity;

public class MusicListListener implements d.c.b.b.a.y.c_2 {
    public MusicListListener(MusicListActivity musicListActivity) {

    }

    @Override
    public void a(d.c.b.b.a.y.b_2 status) {

    }
}
