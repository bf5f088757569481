package app.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws waveform bytes (unsigned 8-bit samples, 128 is silence) as a line across the rectangle,
 * with the paint's colour moving on through the hues on each draw when cycleColor is set.
 */
public class WaveformPainter {
    public Paint paint;
    public boolean cycleColor;

    public WaveformPainter(Paint paint, boolean cycleColor) {
        this.paint = paint;
        this.cycleColor = cycleColor;
    }

    public void draw(Canvas canvas, byte[] bytes, Rect rect) {
        if (cycleColor) {
            float[] hsv = new float[3];
            Color.colorToHSV(paint.getColor(), hsv);
            hsv[0] = (hsv[0] + 1) % 360;
            paint.setColor(Color.HSVToColor(Color.alpha(paint.getColor()), hsv));
        }
        if (bytes.length < 2) {
            return;
        }
        float[] points = new float[(bytes.length - 1) * 4];
        for (int i = 0; i < bytes.length - 1; i++) {
            points[i * 4] = rect.left + rect.width() * i / (float) (bytes.length - 1);
            points[i * 4 + 1] = sampleToY(bytes[i], rect);
            points[i * 4 + 2] = rect.left + rect.width() * (i + 1) / (float) (bytes.length - 1);
            points[i * 4 + 3] = sampleToY(bytes[i + 1], rect);
        }
        canvas.drawLines(points, paint);
    }

    private static float sampleToY(byte sample, Rect rect) {
        return rect.exactCenterY() + ((sample & 0xFF) - 128) * (rect.height() / 2f) / 128;
    }
}
