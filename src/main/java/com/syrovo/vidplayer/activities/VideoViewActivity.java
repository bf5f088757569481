/*
 * Plays the videos of one folder full screen. onCreate binds the views, gives most controls to
 * listener classes that receive this activity, sets up the volume bar and audio-track chooser, and
 * starts the first video through playCurrentVideo. Each video's playback position is kept in the
 * default SharedPreferences under its path. It is written when the video changes and in onPause,
 * and read back when that video is played again. progressRunnable polls the VideoView every 100 ms
 * to move the seek bar and update that position, while two Handlers time the auto-hiding of the
 * controls.
 */
package com.syrovo.vidplayer.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.Utility.InterAd;

import app.dialog.ActualSizeClickListener;
import app.dialog.AudioTrackPreparedListener;
import app.dialog.CropClickListener;
import app.dialog.EditModeClickListener;
import app.dialog.FitToScreenClickListener;
import app.dialog.FloatingViewClickListener;
import app.dialog.LandscapeClickListener;
import app.dialog.NextVideoClickListener;
import app.dialog.NoOpClickListener;
import app.dialog.PauseClickListener;
import app.dialog.PlayModeClickListener;
import app.dialog.PlaybackToggleListener;
import app.dialog.PortraitClickListener;
import app.dialog.PreviousVideoClickListener;
import app.dialog.VideoCompletionListener;
import app.dialog.VideoPlayClickListener;
import app.dialog.VideoSeekBarListener;
import app.dialog.VolumeSeekBarListener;
import app.model.VideoItem;

import java.util.ArrayList;

/**
 * Full-screen player for one folder's videos (FOLDER_ITEMS), starting at ITEM_POSITION, or at
 * START_FROM when the floating player hands the video back.
 */
public class VideoViewActivity extends AppCompatActivity {
    public static int initState = 0;

    public VideoView videoView;
    public ArrayList<VideoItem> videoList;
    /**
     * playCurrentVideo plays the entry of videoList at this index.
     */
    public int currentIndex;
    public VideoItem currentVideo;
    public Bundle extras;
    public boolean isPrepared;
    /**
     * Cleared by playCurrentVideo whenever a new video starts.
     */
    public boolean seekRestored;
    /**
     * While false, taps on controlsToggle leave the controls as they are.
     */
    public boolean controlsEnabled = true;
    public boolean editing;
    /**
     * Last position read by progressRunnable, in milliseconds.
     */
    public long currentPosition;

    public SeekBar seekBar;
    public TextView sizeLabel, volumeText;
    public View cropOverlay, fitToScreenButton, actualSizeButton;
    public View playButton, pauseButton, replayButton, nextButton, resumeOverlay;
    public View controlsBar, overlayView, controlsToggle, portraitControls, landscapeControls;
    public View editButton, editBar, doneLayout, volumeButton, speedButton, rotateButton, lockButton;
    public View brightnessButton, cropButton, shareButton, aspectButton;

    public AudioManager audioManager;
    public int maxVolume;
    public MediaPlayer mediaPlayer;
    /**
     * Parallel lists: the name shown at position n of the audio-track dialog belongs to the track
     * index at audioTrackIndexes[n].
     */
    public ArrayList<String> audioTrackNames = new ArrayList<>();
    public ArrayList<Integer> audioTrackIndexes = new ArrayList<>();
    /**
     * Stays -1 until a track is picked. indexOf then also returns -1, so the dialog opens with no
     * row checked.
     */
    public int selectedAudioTrack = -1;

    /**
     * Both handlers are created while the activity is constructed, so they post to the main
     * thread. The hide timer and the progress loop use separate handlers so each can be cancelled
     * without touching the other.
     */
    public Handler handler = new Handler();
    public Handler progressHandler = new Handler();

    /**
     * Hides the controls bar, the overlay and the resume overlay together, whether run directly
     * for a tap or after the 3-second delay.
     */
    public Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            controlsBar.setVisibility(View.GONE);
            overlayView.setVisibility(View.GONE);
            resumeOverlay.setVisibility(View.GONE);
        }
    };

    /**
     * Posted through editButton, not handler, so handler.removeCallbacks does not cancel it.
     */
    public Runnable hideEditRunnable = new Runnable() {
        @Override
        public void run() {
            editButton.setVisibility(View.GONE);
        }
    };

    /**
     * Reposts itself every 100 ms. Each start posts it again, so it first drops the other pending
     * post to keep one chain.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            progressHandler.removeCallbacks(this);
            currentPosition = videoView.getCurrentPosition();
            // The progress is set in milliseconds, e.g. 90500 for 1:30.5 into the video.
            seekBar.setProgress((int) currentPosition);
            // Only while playing, so a finished video keeps the 0 VideoCompletionListener stored.
            if (videoView.isPlaying()) {
                currentVideo.resumePosition = (int) currentPosition;
            }
            // The 100 ms interval keeps the bar and the kept position at most a tenth of a second
            // behind playback.
            progressHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_view);

        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        extras = getIntent().getExtras();
        videoList = (ArrayList<VideoItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // Defaults to 0, the folder's first video, when no position is passed.
        currentIndex = getIntent().getIntExtra("ITEM_POSITION", 0);

        videoView = findViewById(R.id.video_view);
        seekBar = findViewById(R.id.video_seek);
        sizeLabel = findViewById(R.id.size_label);
        volumeText = findViewById(R.id.volume_text);
        cropOverlay = findViewById(R.id.crop_overlay);
        fitToScreenButton = findViewById(R.id.fit_to_screen);
        actualSizeButton = findViewById(R.id.actual_size);
        playButton = findViewById(R.id.play_button);
        pauseButton = findViewById(R.id.pause_button);
        replayButton = findViewById(R.id.replay_button);
        nextButton = findViewById(R.id.next_button);
        resumeOverlay = findViewById(R.id.resume_overlay);
        controlsBar = findViewById(R.id.controls);
        overlayView = findViewById(R.id.overlay);
        controlsToggle = findViewById(R.id.controls_toggle);
        portraitControls = findViewById(R.id.portrait_controls);
        landscapeControls = findViewById(R.id.landscape_controls);
        editButton = findViewById(R.id.edit_button);
        editBar = findViewById(R.id.edit_bar);
        doneLayout = findViewById(R.id.done_layout);
        volumeButton = findViewById(R.id.volume_button);
        speedButton = findViewById(R.id.speed_button);
        rotateButton = findViewById(R.id.rotate_button);
        lockButton = findViewById(R.id.lock_button);
        brightnessButton = findViewById(R.id.brightness_button);
        cropButton = findViewById(R.id.crop_button);
        shareButton = findViewById(R.id.share_button);
        aspectButton = findViewById(R.id.aspect_button);

        // Each listener is handed this activity and works through its public fields and methods.
        videoView.setOnPreparedListener(new AudioTrackPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
        playButton.setOnClickListener(new PlaybackToggleListener(this));
        pauseButton.setOnClickListener(new PauseClickListener(this));
        resumeOverlay.setOnClickListener(new VideoPlayClickListener(this));
        replayButton.setOnClickListener(new VideoPlayClickListener(this));
        nextButton.setOnClickListener(new NextVideoClickListener(this));
        findViewById(R.id.previous_button).setOnClickListener(new PreviousVideoClickListener(this));
        // Each size view shows the current size; a tap moves on to the next one.
        fitToScreenButton.setOnClickListener(new ActualSizeClickListener(this));
        actualSizeButton.setOnClickListener(new CropClickListener(this));
        cropOverlay.setOnClickListener(new FitToScreenClickListener(this));
        portraitControls.setOnClickListener(new LandscapeClickListener(this));
        landscapeControls.setOnClickListener(new PortraitClickListener(this));
        editButton.setOnClickListener(new EditModeClickListener(this));
        doneLayout.setOnClickListener(new PlayModeClickListener(this));
        findViewById(R.id.floating_button).setOnClickListener(new FloatingViewClickListener(this));
        // Taps on the bar's free space stay there instead of reaching controlsToggle below.
        controlsBar.setOnClickListener(new NoOpClickListener(this));

        controlsToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode keeps the controls as they are.
                if (!controlsEnabled) {
                    return;
                }
                // Cancels a pending hide first, so an earlier timer cannot close controls that
                // were just shown again.
                handler.removeCallbacks(hideControlsRunnable);
                if (controlsBar.getVisibility() == View.VISIBLE) {
                    hideControlsRunnable.run();
                } else {
                    controlsBar.setVisibility(View.VISIBLE);
                    overlayView.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.VISIBLE);
                    // Shown controls hide again 3000 ms later unless tapped first.
                    handler.postDelayed(hideControlsRunnable, 3000);
                    editButton.postDelayed(hideEditRunnable, 3000);
                }
            }
        });

        findViewById(R.id.ic_audio_tracks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no tracks collected there is nothing to choose, so no dialog opens.
                if (audioTrackNames.isEmpty()) {
                    return;
                }
                new AlertDialog.Builder(VideoViewActivity.this)
                        .setTitle(R.string.audio_tracks)
                        .setSingleChoiceItems(audioTrackNames.toArray(new String[0]),
                                audioTrackIndexes.indexOf(selectedAudioTrack),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        selectedAudioTrack = audioTrackIndexes.get(which);
                                        // Switches the audio on the player held in mediaPlayer, so
                                        // that field must be set before a track can be chosen.
                                        mediaPlayer.selectTrack(selectedAudioTrack);
                                        dialog.dismiss();
                                    }
                                })
                        .show();
            }
        });

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SeekBar volumeBar = findViewById(R.id.volume_seek);
        // setMax comes first so the bar has one step per volume level of the stream, e.g. a max of
        // 15 gives positions 0 to 15.
        volumeBar.setMax(maxVolume);
        // The listener is attached before the starting volume is set, so it also receives that
        // first value when it differs from the bar's 0.
        volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
        volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Runs last, after all views and listeners exist, because starting playback clicks
        // playButton.
        playCurrentVideo();
    }

    /**
     * Keeps the position reached in the video shown so far, then plays videoList[currentIndex]
     * from its own kept position through the play button.
     */
    public void playCurrentVideo() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Null only before the first video, so the first call saves nothing.
        if (currentVideo != null) {
            prefs.edit().putInt(currentVideo.path, currentVideo.resumePosition).apply();
        }
        currentVideo = videoList.get(currentIndex);
        // A path that was never saved starts from 0.
        currentVideo.resumePosition = prefs.getInt(currentVideo.path, 0);
        seekRestored = false;
        setTitle(currentVideo.title);
        // Stops the previous video before the new path is set.
        videoView.stopPlayback();
        videoView.setVideoPath(currentVideo.path);
        // Starts playback through the same listener that a user's tap would use.
        playButton.performClick();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the current video's position whenever the screen leaves the front, as
        // playCurrentVideo does when switching videos.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt(currentVideo.path, currentVideo.resumePosition).apply();
    }

    @Override
    public void onDestroy() {
        // Stops the 100 ms loop and the hide timer so neither keeps posting and touching this
        // screen's views after it is gone.
        progressHandler.removeCallbacks(progressRunnable);
        handler.removeCallbacks(hideControlsRunnable);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The overlay permission asked for by FloatingViewClickListener: once granted, go on.
        if (requestCode == 2084 && Settings.canDrawOverlays(this)) {
            findViewById(R.id.floating_button).performClick();
        }
    }

    /**
     * Leaving goes through the shared InterAd rather than a direct finish().
     */
    @Override
    public void onBackPressed() {
        ((InterAd) getApplicationContext()).finishWithAd(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow leaves the same way as Back.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
