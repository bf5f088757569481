/*
 * When the media player is prepared, rebuilds the activity's audio track data. Track names and
 * their player indexes go into two parallel lists, the first audio track found becomes the
 * selected one, and the player is stored on the activity. Non-audio tracks are skipped but still
 * advance the index, so the stored indexes point into the full getTrackInfo array.
 */
package app.dialog;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.activities.VideoViewActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Collects the audio tracks of the prepared media player
 *
 */
public class AudioTrackPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoViewActivity activity;

    public AudioTrackPreparedListener(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        activity.videoView.setBackgroundColor(Color.TRANSPARENT);
        // Fresh lists on each prepare, so tracks of an earlier file don't carry over. The value -1
        // means no audio track is selected.
        activity.audioTrackNames = new ArrayList<>();
        activity.audioTrackIndexes = new ArrayList<>();
        activity.selectedAudioTrack = -1;
        activity.findViewById(R.id.ic_audio_tracks).setVisibility(View.VISIBLE);
        int trackType;
        int othersTracks = 0;
        MediaPlayer.TrackInfo[] trackInfos = player.getTrackInfo();
        for (int i = 0; i < trackInfos.length; i++) {
            trackType = trackInfos[i].getTrackType();
            if (trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                String title;
                String lang = trackInfos[i].getLanguage();
                // Tracks without a language are numbered among themselves, so two such tracks
                // become "Audio track #1" and "Audio track #2".
                if (lang.equals("und") || lang.isEmpty()) {
                    title = "Audio track #" + (++othersTracks);
                } else {
                    Locale loc = new Locale(lang);
                    // The language name is written in that language itself, so a "fr" code gives
                    // the French word for French.
                    title = loc.getDisplayLanguage(loc);
                }
                activity.audioTrackNames.add(title);
                // The index is the position in the full track array, as MediaPlayer numbers its
                // tracks, not the position among audio tracks.
                activity.audioTrackIndexes.add(i);
                Log.d("AudioTrack", i + " : " + title);
            }
        }
        // Stays -1 when the media has no audio track.
        if (!activity.audioTrackIndexes.isEmpty()) {
            activity.selectedAudioTrack = activity.audioTrackIndexes.get(0);
        }
        activity.mediaPlayer = player;
    }
}
