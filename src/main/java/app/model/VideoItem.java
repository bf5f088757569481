package app.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Serializable so a list of items can travel as an Intent extra; the thumbnail stays behind.
 */
public class VideoItem implements Serializable {
    public String title;
    public String path;
    public String folder;
    public String mimeType;
    public String displayName;
    public long size; //file size
    public int duration;
    public int resumePosition;
    public transient Bitmap thumbnail;
    public String subtitlePath;


    /**
     * Strings start empty rather than null, except subtitlePath.
     */
    public VideoItem() {
        title = "";
        path = "";
        folder = "";
        mimeType = "";
        displayName = "";
        size = 0;
        duration = 0;
        resumePosition = 0;
        thumbnail = null;
        subtitlePath = null;
    }
}
