/*
 * Plays the audio items passed in the intent, starting at the chosen position. It shows a seek
 * bar, the elapsed and total time, play and pause buttons, next and previous buttons that wrap
 * around the list, and a waveform visualizer. Each track is prepared asynchronously. The prepared
 * listener is set only when initVisualizer succeeds, and it attaches the visualizer view and
 * painter and then clicks play. progressUpdater then polls the position every 100 ms. A completion
 * listener moves to the next track through the forward button, and loadTrack resets the player and
 * repeats the same steps for each new index. The visualizer and its view are static and shared by
 * every instance.
 */
package com.syrovo.vidplayer.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.Utility.DurationFormat;
import com.syrovo.vidplayer.Utility.InterAd;
import com.syrovo.vidplayer.adapter.MarqueeToolbar;
import com.syrovo.vidplayer.visualizer.VisualizerView;

import app.ads.AdBannerLoader;
import app.model.VideoItem;
import app.painter.WaveformPainter;

import java.util.ArrayList;

public class MusicPlayerActivity extends AppCompatActivity {
    // image view to play a audio
    public ImageView playButton;

    // image view to pause a audio
    public ImageView pauseButton;

    // media player object
    public MediaPlayer mediaPlayer;

    // seek bar to show start and stop timings of audio
    public SeekBar seekBar;

    // image view to shift on next audio
    public ImageView forwardButton;

    // image view to shift on previous audio
    public ImageView rewindButton;

    // text view to show audio current time
    public TextView currentTimeText;

    // text view to show audio total time
    public TextView durationText;

    // array list to contain audio items
    public ArrayList<VideoItem> items = new ArrayList<>();
    /**
     * Index into items of the track being played; forward and rewind wrap it around the list
     * before passing it to loadTrack.
     */
    public int currentIndex;

    public MarqueeToolbar toolbar;
    public InterAd interAd;
    public VideoItem currentItem;
    /**
     * Created while the activity is constructed on the main thread, so progressUpdater runs there
     * and may touch the views.
     */
    public Handler handler = new Handler();

    /**
     * These are static, so a later instance overwrites them. loadTrack releases the old visualizer
     * before initVisualizer assigns a new one, and Back releases it and drops the view.
     */
    public static Visualizer visualizer;
    public static VisualizerView visualizerView;

    /**
     * Last playback position read from the player, in milliseconds.
     */
    public double positionMs = 0;
    /**
     * Reads the position, moves the seek bar and writes the elapsed time, then posts itself again
     * after 100 ms. Any exception before the re-post, such as the player field being null after
     * Back, is caught and ends the loop.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                positionMs = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) positionMs);  // Update SeekBar

                // Example: positionMs 3725000 gives hours 1, minutes 125000 / 60000 = 2 and
                // seconds 5000 / 1000 = 5, shown as 01:02:05. Below one hour only mm:ss is shown.
                double minutes = (positionMs % (1000 * 60 * 60)) / (1000 * 60);
                double seconds = ((positionMs % (1000 * 60 * 60)) % (1000 * 60) / 1000);
                int hours = (int) (positionMs / (1000 * 60 * 60));
                if (hours > 0){
                    currentTimeText.setText(String.format("%02d:%02d:%02d", hours, (int)minutes, (int)seconds));
                } else {
                    currentTimeText.setText(String.format("%02d:%02d", (int)minutes, (int)seconds));
                }

                handler.postDelayed(this, 100); // 100ms interval
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // set the player layout
        setContentView(R.layout.activity_audioplayercontrols);

        toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        toolbar.setTitleMargin(0, 0, 0, 0);

        // define image view's and links with respective ids
        playButton = findViewById(R.id.playy);
        pauseButton = findViewById(R.id.pausee);

        currentTimeText = findViewById(R.id.starttime);
        durationText = findViewById(R.id.final_timing);

        seekBar = findViewById(R.id.music_seek);
        forwardButton = findViewById(R.id.forward_btn);
        rewindButton = findViewById(R.id.rewind_btn);
        LinearLayout progressLayout = findViewById(R.id.linearLayoutPlayer);

        seekBar.setEnabled(false);


        // defining default views
        pauseButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);


        // One player is kept for the whole activity; loadTrack resets and reuses it for every
        // track.
        mediaPlayer = new MediaPlayer();
        // setting media player initial position
        mediaPlayer.seekTo(100);

        // The caller must supply the list under FOLDER_ITEMS and may give a start index under
        // ITEM_POSITION, which defaults to 0.
        items = (ArrayList<VideoItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        currentIndex = getIntent().getIntExtra("ITEM_POSITION", 0);
        currentItem = items.get(currentIndex);


        durationText.setText(DurationFormat.format(currentItem.duration));

        interAd = (InterAd) getApplicationContext();
        View mAdView = findViewById(R.id.adView);
        new AdBannerLoader(this, mAdView).load();

        // Starting playback enables the visualizer and restarts the progress polling. The prepared
        // listeners reach this path through performClick.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekBar.setEnabled(true);

                // making visibility opposite to each other as pressing time
                seekBar.setMax(currentItem.duration);
                // The seek bar's maximum is the item's stored duration, not the player's, so
                // progress values are in the same milliseconds as getCurrentPosition.
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);

                // starting audio
                mediaPlayer.start();
                if (visualizer != null){
                    visualizer.setEnabled(true);
                }

                positionMs = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) positionMs);
                handler.postDelayed(progressUpdater, 100);

            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visualizer != null){
                    visualizer.setEnabled(false);
                }
                pauseButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);

                // pausing audio
                mediaPlayer.pause();
            }
        });

        // forward button action
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Past the last item it wraps to 0. With 3 items, index 2 becomes 0.
                currentIndex = currentIndex + 1 == items.size() ? 0 : currentIndex+1;
                loadTrack(currentIndex);
            }
        });

        // rewinding button action
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first item it wraps to the last. With 3 items, index 0 becomes 2.
                currentIndex = currentIndex == 0 ? items.size()-1 : currentIndex-1;
                loadTrack(currentIndex);
            }
        });

        // seek bar action
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public int lastProgress = 0;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only changes made by the user seek the player. The setProgress calls from
                // progressUpdater pass fromUser false, so they do not seek back into the player.
                if (mediaPlayer != null && fromUser){
                    lastProgress = progress;
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Preparation is asynchronous. Playback starts only from the prepared listener below, and
        // only if initVisualizer returns true.
        try {
            // set the source of media player to track address
            mediaPlayer.setDataSource(currentItem.path);

            // setting the media player to ready state
            mediaPlayer.prepareAsync();
            mediaPlayer.seekTo(100);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Create the Visualizer object and attach it to our media player.
        if (initVisualizer()) {
            // Runs once the player is prepared. performClick then starts playback exactly as a tap
            // on play would.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    visualizerView.attachPlayer(mediaPlayer);
                    attachWaveformPainter(MusicPlayerActivity.this);
                    playButton.performClick();

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Returns without doing anything unless the position is within 5 ms of
                            // the duration.
                            if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()-5){
                                return;
                            }
                            // On the last item playback stops there with the play button shown;
                            // otherwise the forward button loads the next track.
                            if (currentIndex+1 == items.size()){
                                playButton.setVisibility(View.VISIBLE);
                                pauseButton.setVisibility(View.INVISIBLE);
                                if (visualizer != null){
                                    visualizer.setEnabled(false);
                                }
                            }

                            else{
                                forwardButton.performClick();
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setTitle(currentItem.title);

    }


    /**
     * Switches to the item at index by resetting the player to its idle state, so setDataSource is
     * allowed again, and preparing it asynchronously. It shows the pause button at once and
     * replaces the visualizer with a new one. When preparation finishes, the new listener clicks
     * play and installs the completion handling.
     */
    public void loadTrack(int index){
        currentItem = items.get(index);
        toolbar.setTitle(currentItem.title);
        durationText.setText(DurationFormat.format(currentItem.duration));
        try {
            // set the source of media player to track address
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentItem.path);

            // setting the media player to ready state
            mediaPlayer.prepareAsync();
            // setting media player initial position
            mediaPlayer.seekTo(100);
        } catch (Exception e) {
            e.printStackTrace();
        }



        // The controls are set to the playing state before preparation has finished.
        seekBar.setEnabled(true);

        // making visibility opposite to each other as pressing time
        seekBar.setMax(currentItem.duration);
        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);

        // release the visualizer of the previous track
        if (visualizer != null){
            // The old visualizer is disabled and released before initVisualizer makes a new one
            // from the player's audio session.
            visualizer.setEnabled(false);
            visualizer.release();
            visualizer = null;
        }
        // When the permission is missing, no prepared listener is set here, so the track waits
        // until onRequestPermissionsResult calls loadTrack again.
        if (initVisualizer()) {
            // Attaches the view and starts playback once the new track is prepared.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    visualizerView.attachPlayer(mediaPlayer);
                    attachWaveformPainter(MusicPlayerActivity.this);
                    playButton.performClick();
                    mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener());
                }


                public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()-5){
                            return;
                        }
                        if (currentIndex+1 == items.size()){
                            playButton.setVisibility(View.VISIBLE);
                            pauseButton.setVisibility(View.INVISIBLE);
                            if (visualizer != null){
                                visualizer.setEnabled(false);
                            }
                        }
                        else{
                            forwardButton.performClick();
                        }
                    }
                }

            });
        }


        // Restarts progress polling for the new track; the position read here is taken before
        // preparation has finished.
        positionMs = mediaPlayer.getCurrentPosition();
        seekBar.setProgress((int) positionMs);
        handler.postDelayed(progressUpdater, 100);


    }

    /**
     * Returns false and asks for RECORD_AUDIO when it is missing on API 23 and above. Request code
     * 100 is matched in onRequestPermissionsResult. Otherwise it builds a Visualizer on the
     * player's audio session and returns true.
     */
    public final boolean initVisualizer() {

        boolean isPermissionGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 100);
                isPermissionGranted = false;
            }
        }
        if (!isPermissionGranted) {
            return false;
        } else {

            visualizerView = (VisualizerView) findViewById(R.id.mVisualizerView);

            visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
            // Created disabled; the play click enables it and pause disables it.
            visualizer.setEnabled(false);
            // Index 1 of getCaptureSizeRange is the largest capture size allowed.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
            // Asks for waveform data only, with FFT off, at half the maximum capture rate.
            visualizer.setDataCaptureListener(
                    new Visualizer.OnDataCaptureListener() {
                        // Hands each waveform capture to the view and invalidates it, so the view
                        // redraws with the new samples.
                        public void onWaveFormDataCapture(Visualizer visualizer, byte[] samples, int samplingRate) {
                            visualizerView.bytes = samples;
                            visualizerView.invalidate();
                        }

                        public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                        }
                    }, Visualizer.getMaxCaptureRate() / 2, true, false);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Stop happens only while playing; the visualizer and the player are released either way.
        if (mediaPlayer != null) {
            // Stops the player only while it is playing. The release steps below run in either
            // case, and they run before the activity finishes with the ad.
            if (mediaPlayer.isPlaying()) {
                if (visualizer != null){
                    visualizer.setEnabled(false);
                }
                mediaPlayer.stop();
            }
            if (visualizer != null){
                visualizer.release();
                visualizer = null;
            }
            visualizerView = null;
            // The player field is set to null after release. Any later progressUpdater run then
            // fails inside its try block and stops.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        interAd.finishWithAd(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The toolbar's up arrow behaves the same as Back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 100 is the one used by initVisualizer. If the permission is denied, or the
            // result is empty, the activity closes.
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Loads the track again, so it starts with the view, painter and completion
                    // listener as it does when the permission was already granted.
                    loadTrack(currentIndex);
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Adds a 3 px anti-aliased line painter in opaque RGB (222, 92, 143) to the static view's
     * renderer list. It is called from each prepared listener.
     */
    public static void attachWaveformPainter(MusicPlayerActivity activity) {
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(3f);
        linePaint.setAntiAlias(true);
        int red = 222;
        int green = 92;
        int blue = 143;
        int color = Color.argb(255, red, green, blue);
        linePaint.setColor(color);

        visualizerView.renderers.add(new WaveformPainter(linePaint, true));
    }

}
