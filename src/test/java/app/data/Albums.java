package app.data;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Test albums: real image files under external storage, served through the MediaStore stand-in. */
public final class Albums {
    private Albums() {
    }

    /** Writes images of the given widths (height 20) as PNG files a.png, b.png, ... into folder. */
    public static File images(String folder, int... widths) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        for (int i = 0; i < widths.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(widths[i], 20, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40 * i, 100, 200));
            try (FileOutputStream out = new FileOutputStream(new File(dir, (char) ('a' + i) + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return dir;
    }

    /** Starts the MediaStore stand-in over external storage and loads AlbumRepository's albums. */
    public static void load() {
        MediaProvider.root = Environment.getExternalStorageDirectory();
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        AlbumRepository.loadAlbums(Robolectric.buildActivity(Activity.class).get());
    }
}
