/*
 * Robolectric tests for VideoViewActivity, the full-screen video player, and for
 * FloatingViewService, its overlay window. play starts the activity at an index in three
 * one-minute videos, and video returns the ShadowVideoView, whose recorded path, state and
 * position show what is playing. The tests cover positions saved by path in the default
 * SharedPreferences, wrapping next and previous, completion and replay, and pause and resume. They
 * also cover the three size views, edit mode, handing playback to the floating window and back,
 * the overlay permission prompt, and the volume shown on opening.
 */
package com.syrovo.vidplayer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.syrovo.vidplayer.R;
import com.syrovo.vidplayer.services.FloatingViewService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowVideoView;

import app.model.VideoItem;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    static ArrayList<VideoItem> videos() {
        ArrayList<VideoItem> list = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            VideoItem item = new VideoItem();
            item.title = name + ".mp4";
            item.path = "/sdcard/Movies/" + name + ".mp4";
            // Each video lasts 60000 ms, so the 30000 ms seek below lands mid-video.
            item.duration = 60000;
            list.add(item);
        }
        return list;
    }

    /** Starts the player as VideoListAdapter does. */
    static VideoViewActivity play(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class);
        intent.putExtra("ITEM_POSITION", position);
        intent.putExtra("FOLDER_ITEMS", videos());
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
    }

    static ShadowVideoView video(VideoViewActivity activity) {
        // ShadowVideoView records the path, state and position set on the VideoView instead of
        // decoding any video.
        return shadowOf(activity.videoView);
    }

    @Test
    public void firstVideoPlaysFromItsSavedPosition() {
        // The saved position is stored under the video's path. commit writes it synchronously, so
        // it is in place before the activity is built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("/sdcard/Movies/b.mp4", 5000).commit();
        VideoViewActivity activity = play(1);
        assertEquals("/sdcard/Movies/b.mp4", video(activity).getVideoPath());
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
        // Playback starts at the 5000 ms stored for b.mp4, and the title is the item's title.
        assertEquals(5000, activity.videoView.getCurrentPosition());
        assertEquals("b.mp4", activity.getTitle().toString());
    }

    @Test
    public void nextAndPreviousWrapAround() {
        VideoViewActivity activity = play(2);
        // Next from the last index, 2, wraps to a.mp4 at index 0; previous from 0 wraps back to
        // c.mp4.
        activity.nextButton.performClick();
        assertEquals("/sdcard/Movies/a.mp4", video(activity).getVideoPath());
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
        activity.findViewById(R.id.previous_button).performClick();
        assertEquals("/sdcard/Movies/c.mp4", video(activity).getVideoPath());
    }

    @Test
    public void completionMovesOnAndAfterTheLastOffersReplay() {
        VideoViewActivity activity = play(1);
        // The shadow does not play media, so completion is triggered by calling the registered
        // listener directly, with a null player.
        video(activity).getOnCompletionListener().onCompletion(null);
        assertEquals(2, activity.currentIndex);
        assertEquals("/sdcard/Movies/c.mp4", video(activity).getVideoPath());

        // Seeking to 30000 ms and letting 200 ms pass gives c.mp4 a nonzero position before the
        // last completion.
        activity.videoView.seekTo(30000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        video(activity).getOnCompletionListener().onCompletion(null);
        // The default of -1 tells a missing key apart from a stored 0. Finishing the last video
        // stores 0 for it, so a replay starts from the beginning.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("/sdcard/Movies/c.mp4", -1));
        // Runs the remaining posted work before the replay controls are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.replayButton.getVisibility());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
        assertEquals(View.GONE, activity.controlsBar.getVisibility());
    }

    @Test
    public void pauseAndResume() {
        VideoViewActivity activity = play(0);
        // Pausing shows both the play button and the resume overlay. A tap on the overlay then
        // resumes playback and brings the pause button back.
        activity.pauseButton.performClick();
        assertEquals(ShadowVideoView.PAUSE, video(activity).getCurrentVideoState());
        assertEquals(View.VISIBLE, activity.playButton.getVisibility());
        assertEquals(View.VISIBLE, activity.resumeOverlay.getVisibility());

        activity.resumeOverlay.performClick();
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
        assertEquals(View.VISIBLE, activity.pauseButton.getVisibility());
        // After a second of playback, the controls bar hides itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, activity.controlsBar.getVisibility());
    }

    @Test
    public void thePlayToggleWhilePlayingPausesSoASecondTapResumes() {
        VideoViewActivity activity = play(0);
        // The play button toggles: while a video plays it pauses it, and a second tap starts it
        // again.
        activity.playButton.performClick();
        assertEquals(ShadowVideoView.PAUSE, video(activity).getCurrentVideoState());
        activity.playButton.performClick();
        assertEquals(ShadowVideoView.START, video(activity).getCurrentVideoState());
    }

    @Test
    public void sizeViewsLeadFromOneSizeToTheNext() {
        VideoViewActivity activity = play(0);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Tapping fit-to-screen shows "100%" and sets a width of 1000 dp converted to pixels and
        // truncated to int. At density 2.0 that is 2000 px, and the actual-size button appears
        // next.
        activity.fitToScreenButton.performClick();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.videoView.getLayoutParams();
        assertEquals("100%", activity.sizeLabel.getText().toString());
        assertEquals((int) (1000 * metrics.density), params.width);
        assertEquals(View.VISIBLE, activity.actualSizeButton.getVisibility());

        // The actual-size button leads to "CROP" with a height of 300 dp and hides itself.
        activity.actualSizeButton.performClick();
        params = (RelativeLayout.LayoutParams) activity.videoView.getLayoutParams();
        assertEquals("CROP", activity.sizeLabel.getText().toString());
        assertEquals((int) (300 * metrics.density), params.height);
        assertEquals(View.GONE, activity.actualSizeButton.getVisibility());

        // The crop overlay leads back to "FIT TO SCREEN" at the full screen width, with the
        // fit-to-screen button shown again, so three taps run the whole cycle.
        activity.cropOverlay.performClick();
        params = (RelativeLayout.LayoutParams) activity.videoView.getLayoutParams();
        assertEquals("FIT TO SCREEN", activity.sizeLabel.getText().toString());
        assertEquals(metrics.widthPixels, params.width);
        assertEquals(View.VISIBLE, activity.fitToScreenButton.getVisibility());
        // Two seconds later the size label hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, activity.sizeLabel.getVisibility());
    }

    @Test
    public void editModeDisablesAndPlayModeRestores() {
        VideoViewActivity activity = play(0);
        // Edit mode disables the play and lock buttons and shows the done layout, while the
        // controls toggle can still show the controls bar.
        activity.editButton.performClick();
        assertFalse(activity.playButton.isEnabled());
        assertFalse(activity.lockButton.isEnabled());
        assertEquals(View.VISIBLE, activity.doneLayout.getVisibility());
        activity.controlsToggle.performClick();
        assertEquals(View.VISIBLE, activity.controlsBar.getVisibility());

        // Done re-enables both buttons and brings back the edit and pause buttons; back in play
        // mode, the same toggle hides the controls bar.
        activity.doneLayout.performClick();
        assertTrue(activity.playButton.isEnabled());
        assertTrue(activity.lockButton.isEnabled());
        assertEquals(View.VISIBLE, activity.editButton.getVisibility());
        assertEquals(View.VISIBLE, activity.pauseButton.getVisibility());
        activity.controlsToggle.performClick();
        assertEquals(View.GONE, activity.controlsBar.getVisibility());
    }

    @Test
    public void floatingPlayerTakesOverAndHandsBack() {
        // With overlay drawing allowed, the floating button starts the service directly instead of
        // asking for permission.
        ShadowSettings.setCanDrawOverlays(true);
        VideoViewActivity activity = play(1);
        activity.videoView.seekTo(7000);
        activity.findViewById(R.id.floating_button).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), started.getComponent().getClassName());
        // The service receives the position reached, 7000 ms, the index, 1, and all three videos,
        // and the activity finishes.
        assertEquals(7000, started.getIntExtra("START_FROM", 0));
        assertEquals(1, started.getIntExtra("ITEM_POSITION", 0));
        assertEquals(3, ((ArrayList<?>) started.getSerializableExtra("FOLDER_ITEMS")).size());
        assertTrue(activity.isFinishing());

        // The service is built from the very intent the activity sent; startCommand(0, 1) delivers
        // it with no flags as start id 1.
        FloatingViewService service = Robolectric.buildService(FloatingViewService.class, started).create().startCommand(0, 1).get();
        assertEquals("/sdcard/Movies/b.mp4", shadowOf(service.videoView).getVideoPath());
        // Expanding after a seek to 9000 ms stops the service and starts an activity intent.
        // VideoViewActivity built from that intent resumes b.mp4 at index 1 from 9000 ms, not from
        // the 7000 ms it handed over.
        service.videoView.seekTo(9000);
        service.floatingView.findViewById(R.id.floating_expand).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoViewActivity expanded = Robolectric.buildActivity(VideoViewActivity.class, back).setup().get();
        assertEquals(1, expanded.currentIndex);
        assertEquals("/sdcard/Movies/b.mp4", video(expanded).getVideoPath());
        assertEquals(9000, expanded.videoView.getCurrentPosition());
    }

    @Test
    public void sizeViewsWorkAgainAfterEditAndDone() {
        VideoViewActivity activity = play(0);
        activity.editButton.performClick();
        activity.doneLayout.performClick();
        // Unlike performClick, ShadowView.clickOn throws when the view is not shown or not
        // enabled. These taps therefore prove the size views are usable again after leaving edit
        // mode.
        ShadowView.clickOn(activity.fitToScreenButton);
        assertEquals("100%", activity.sizeLabel.getText().toString());
        ShadowView.clickOn(activity.actualSizeButton);
        ShadowView.clickOn(activity.cropOverlay);
        assertEquals("FIT TO SCREEN", activity.sizeLabel.getText().toString());
    }

    @Test
    public void floatingWindowTakesTheLayoutsSize() {
        // The service is started directly, with neither START_FROM nor ITEM_POSITION.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FloatingViewService.class);
        intent.putExtra("FOLDER_ITEMS", videos());
        FloatingViewService service = Robolectric.buildService(FloatingViewService.class, intent).create().startCommand(0, 1).get();
        // Running pending work lets the overlay window lay out before its size is read.
        shadowOf(Looper.getMainLooper()).idle();
        float density = service.getResources().getDisplayMetrics().density;
        // The floating view measures 240 by 160 dp, converted to pixels and truncated to int: at
        // density 2.0 that is 480 by 320.
        assertEquals((int) (240 * density), service.floatingView.getWidth());
        assertEquals((int) (160 * density), service.floatingView.getHeight());
    }

    @Test
    public void grantingTheOverlayPermissionStartsTheFloatingPlayer() {
        // Without overlay permission, the floating button opens the system overlay settings screen
        // instead of starting the service.
        ShadowSettings.setCanDrawOverlays(false);
        VideoViewActivity activity = play(0);
        activity.findViewById(R.id.floating_button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.getAction());

        // The grant is made before the result comes back. Delivering RESULT_OK for the request
        // then starts FloatingViewService and finishes the activity.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void volumeTextShowsOnOpening() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Activity.AUDIO_SERVICE);
        // Music volume is set to 7 before opening, against a reported maximum of 15. 7 / 15 is
        // 46.7 percent, shown truncated as "46".
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        VideoViewActivity activity = play(0);
        assertEquals(15, activity.maxVolume);
        assertEquals("46", activity.volumeText.getText().toString());
    }
}
