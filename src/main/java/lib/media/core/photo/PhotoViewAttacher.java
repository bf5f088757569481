/*
 * Lets an ImageView be zoomed and panned with touch gestures and reports taps on the image. The
 * drawable is first fitted to the view through baseMatrix. User zoom and pan build up in
 * zoomMatrix, which is applied after the fit and so works in view pixels. apply multiplies the two
 * into imageMatrix, keeps the image against the view edges and hands the result to the view. Every
 * touch passes through the scale detector and then the gesture detector. Their callbacks change
 * zoomMatrix through zoomTo or postTranslate, and each change ends in apply. update must run again
 * whenever the drawable, view size or scale type changes.
 */
package lib.media.core.photo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

/**
 * PhotoView's helper: fits the image to the view for the scale type, zooms by pinch and double
 * tap between MIN_SCALE and MAX_SCALE, pans a zoomed image within the view, and reports a single
 * tap to photoTapListener and onClickListener, a long press to onLongClickListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    /**
     * A scale of 1 is the fitted size, because zoom is measured in zoomMatrix on top of
     * baseMatrix.
     */
    public static final float MIN_SCALE = 1.0f;
    public static final float MAX_SCALE = 3.0f;

    public ImageView imageView;
    /**
     * Rebuilt on every apply as baseMatrix followed by zoomMatrix. getDisplayRect maps through it.
     */
    public Matrix imageMatrix = new Matrix();
    public Matrix baseMatrix = new Matrix();
    /**
     * Only uniform scales and translations are ever posted here, so its x scale is the whole zoom
     * factor.
     */
    public Matrix zoomMatrix = new Matrix();
    public ScaleType scaleType = ScaleType.FIT_CENTER;
    public View.OnClickListener onClickListener;
    public View.OnLongClickListener onLongClickListener;
    public OnPhotoTapListener photoTapListener;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // The tap is given as a fraction of the image's shown rectangle. For an image
                // shown at 50..150 across, a tap at x 75 reports (75 − 50) / 100 = 0.25.
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null) {
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                if (onClickListener != null) {
                    onClickListener.onClick(PhotoViewAttacher.this.imageView);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The double tap toggles: any scale below MAX_SCALE jumps to MAX_SCALE, and
                // MAX_SCALE returns to MIN_SCALE. The factor is target divided by current, so from
                // 1 it is 3 and from 3 it is 1/3.
                float scale = getScale() < MAX_SCALE ? MAX_SCALE : MIN_SCALE;
                zoomTo(scale / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onLongClickListener != null) {
                    onLongClickListener.onLongClick(PhotoViewAttacher.this.imageView);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll deltas are ignored while a pinch is running, so the image is not moved
                // twice by one two-finger gesture.
                if (!scaleDetector.isInProgress()) {
                    // The distances are the previous position minus the current one, so they are
                    // negated to make the image follow the finger.
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The total scale is clamped, not the step. At 2.8 with a factor of 1.2 the result
                // would be 3.36, so it becomes 3, and the step posted is 3 / 2.8.
                float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                zoomTo(scale / getScale(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A zoomed image keeps its drags from the parent (a pager), so they pan it.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // This is decided once per gesture, at the first finger down, from the scale at that
            // moment. At MIN_SCALE the parent may still take the drag.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        // The scale detector goes first so that isInProgress is already current when onScroll
        // checks it.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Every event is consumed, so the view's own click and long-click handling never runs. The
        // gesture callbacks above raise those instead.
        return true;
    }

    public float getScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void zoomTo(float factor, float focusX, float focusY) {
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    /**
     * Fits the drawable to the view for the scale type and drops any zoom.
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        // Padding is left out of the space the image is fitted into.
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Before layout, or without a drawable, the matrices are left as they were.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float width = drawable.getIntrinsicWidth();
        float height = drawable.getIntrinsicHeight();
        baseMatrix.reset();
        RectF source = new RectF(0, 0, width, height);
        RectF target = new RectF(0, 0, viewWidth, viewHeight);
        if (scaleType == ScaleType.CENTER) {
            // CENTER does not scale the image. A 100-pixel image in a 200-pixel view is moved by
            // 50.
            baseMatrix.postTranslate((viewWidth - width) / 2, (viewHeight - height) / 2);
        } else if (scaleType == ScaleType.CENTER_CROP || scaleType == ScaleType.CENTER_INSIDE) {
            // CENTER_CROP uses the larger ratio so the image covers the view. CENTER_INSIDE uses
            // the smaller ratio, capped at 1 so the image is never enlarged. A 100×100 image in
            // 200×100 crops at scale 2 to 200×200 and is moved up 50.
            float scale = scaleType == ScaleType.CENTER_CROP ? Math.max(viewWidth / width, viewHeight / height)
                    : Math.min(1.0f, Math.min(viewWidth / width, viewHeight / height));
            baseMatrix.postScale(scale, scale);
            baseMatrix.postTranslate((viewWidth - width * scale) / 2, (viewHeight - height * scale) / 2);
        } else if (scaleType == ScaleType.FIT_START) {
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.START);
        } else if (scaleType == ScaleType.FIT_END) {
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.END);
        } else if (scaleType == ScaleType.FIT_XY) {
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.FILL);
        } else {
            // FIT_CENTER, and any scale type not handled above such as MATRIX, gets a centred fit.
            baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        }
        // Refitting drops any zoom or pan the user had.
        zoomMatrix.reset();
        apply();
    }

    /** Where the image shows now, in view coordinates; null without an image. */
    public RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // The drawable's intrinsic bounds are mapped through the current imageMatrix.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the zoomed image over the view (centred where it is smaller) and shows the result.
     */
    public void apply() {
        // The matrix is built once to measure where the image lands, then corrected and built
        // again.
        imageMatrix.set(baseMatrix);
        imageMatrix.postConcat(zoomMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            // The correction is added to zoomMatrix itself, so it carries into later gestures and
            // an overshooting pan does not build up.
            zoomMatrix.postTranslate(shift(rect.left, rect.right, imageView.getWidth()), shift(rect.top, rect.bottom, imageView.getHeight()));
            imageMatrix.set(baseMatrix);
            imageMatrix.postConcat(zoomMatrix);
        }
        imageView.setImageMatrix(imageMatrix);
    }

    private static float shift(float start, float end, float size) {
        // An image no wider than the view is centred: an image at 60..160 in a view of 200 moves
        // by (200 − 160 − 60) / 2 = −10. A larger image has any gap at either edge closed: an
        // image at 20..320 moves by −20 to 0..300.
        if (end - start <= size) {
            return (size - end - start) / 2;
        }
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }
}
