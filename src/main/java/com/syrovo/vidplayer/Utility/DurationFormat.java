package com.syrovo.vidplayer.Utility;

/**
 * Text of a duration shown beside a list item.
 */
public class DurationFormat {
    /**
     * Milliseconds as "mm:ss", or "hh:mm:ss" from one hour: 125000 gives "02:05", 3725000 gives
     * "01:02:05".
     */
    public static String format(int durationMs) {
        int hours = durationMs / (1000 * 60 * 60);
        int minutes = (durationMs % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (durationMs % (1000 * 60)) / 1000;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }
}
