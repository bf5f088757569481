/*
 * Drives a PhotoView with real touch events laid out at 200×100 over a 100×100 bitmap. It checks
 * several things in turn. The image is fitted and cropped per scale type. A tap reports image
 * fractions and then a click, and a long press reports only a long click. A double tap zooms to
 * 3×. A drag stops at the image edge. A second double tap returns to the fitted rectangle.
 */
package com.syrovo.vidplayer.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewTest {
    private final StringBuilder events = new StringBuilder();
    private long time = SystemClock.uptimeMillis();

    private void touch(PhotoView view, int action, float x, float y) {
        // Each event moves the clock on by 50 ms. A DOWN and UP pair is therefore a quick tap, and
        // two taps in a row fall within double-tap time.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time += 50, action, x, y, 0));
    }

    private void tap(PhotoView view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * The bitmap's 100×100 bounds are mapped through the view's current image matrix.
     */
    private static Rect shown(PhotoView view) {
        RectF rect = new RectF(0, 0, 100, 100);
        view.getImageMatrix().mapRect(rect);
        Rect pixels = new Rect();
        rect.round(pixels);
        return pixels;
    }

    @Test
    public void fitsZoomsPansAndReportsTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoView view = new PhotoView(activity, null);
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 200, 100);
        // FIT_CENTER fits 100×100 into 200×100 at scale 1, centred horizontally at 50..150.
        assertEquals(new Rect(50, 0, 150, 100), shown(view));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // CENTER_CROP scales by max(2, 1) = 2 to 200×200 and moves it up 50.
        assertEquals(new Rect(0, -50, 200, 150), shown(view));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);

        view.setOnPhotoTapListener((v, x, y) -> events.append("photo ").append(x).append(',').append(y).append(';'));
        view.setOnClickListener(v -> events.append("click;"));
        view.setOnLongClickListener(v -> events.append("long;").length() > 0);
        tap(view, 75, 25);
        // Idling past the double-tap timeout lets the single tap be confirmed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // (75 − 50) / 100 = 0.25 across and 25 / 100 = 0.25 down. The photo tap comes before the
        // click.
        assertEquals("photo 0.25,0.25;click;", events.toString());
        touch(view, MotionEvent.ACTION_DOWN, 100, 50);
        // Holding the finger down for a second brings the long press, and no tap is reported when
        // the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(view, MotionEvent.ACTION_UP, 100, 50);
        assertEquals("photo 0.25,0.25;click;long;", events.toString());

        tap(view, 100, 50);
        tap(view, 100, 50);
        // Zooming from 1 to 3 about (100, 50) maps x from 50..150 to −50..250 and y from 0..100 to
        // −100..200.
        assertEquals(new Rect(-50, -100, 250, 200), shown(view));
        // Panning stops at the image's edge.
        touch(view, MotionEvent.ACTION_DOWN, 100, 50);
        // The 40-pixel move down keeps y inside the image (−60..240). The large move right is cut
        // short once the image's left edge reaches 0.
        touch(view, MotionEvent.ACTION_MOVE, 140, 90);
        touch(view, MotionEvent.ACTION_MOVE, 400, 90);
        touch(view, MotionEvent.ACTION_UP, 400, 90);
        assertEquals(new Rect(0, -60, 300, 240), shown(view));
        // Idling runs out the last gesture's pending timers, so the next two taps form a new
        // double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(view, 100, 50);
        tap(view, 100, 50);
        // At 3× the double tap goes back to 1×, and apply centres the image back at 50..150.
        assertEquals(new Rect(50, 0, 150, 100), shown(view));
    }
}
