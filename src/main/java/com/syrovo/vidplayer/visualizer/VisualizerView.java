package com.syrovo.vidplayer.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import app.painter.WaveformPainter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the last waveform capture (bytes) through each of its renderers.
 */
public class VisualizerView extends View {
    public byte[] bytes;
    public List<WaveformPainter> renderers = new ArrayList<>();
    public Rect rect = new Rect();

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts over for a newly attached player: the previous sound and its painters are dropped.
     */
    public void attachPlayer(MediaPlayer player) {
        bytes = null;
        renderers.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bytes == null) {
            return;
        }
        rect.set(0, 0, getWidth(), getHeight());
        for (WaveformPainter renderer : renderers) {
            renderer.draw(canvas, bytes, rect);
        }
    }
}
