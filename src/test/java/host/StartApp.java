/*
 * Boots the app under Robolectric as a device would and records each screen it reaches. start()
 * first sets up the environment (media provider, network state), then builds the launcher
 * activity. It steps the main looper until that activity finishes or the rounds run out, and then
 * builds whichever activity it started next. Each screen goes through show(), which prints the
 * visible texts found by the recursive print() and renders the decor view into a PNG.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command's host (not a test: surefire picks it up only when named with -Dtest=StartApp).
 * It runs the app as Android does: the Application and the launcher activity from the manifest,
 * 4 s of the main looper, then the activity the splash started. -Dmedia.root names the folder the
 * MediaStore stand-in serves; without -Dhttp.proxyHost (the ad-settings stand-in) the app runs offline.
 * Each screen's texts are printed and its picture is written to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // MediaProvider keeps root in a static field that is read on every query, so it is set
        // here before the provider is registered.
        if (System.getProperty("media.root") != null) {
            MediaProvider.root = new File(System.getProperty("media.root"));
            Robolectric.setupContentProvider(MediaProvider.class, "media");
        }
        if (System.getProperty("http.proxyHost") == null) {
            // A null active network makes ConnectivityManager report no connection, so the app
            // sees itself offline.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        show("splash", splash.getWindow().getDecorView());
        // Each round advances the looper clock 50 ms, so 80 rounds allow 4 s of app time; the real
        // 25 ms sleep lets other threads post their results in between.
        for (int i = 0; i < 80 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        Activity next = start(shadowOf(app).getNextStartedActivity());
        show(next.getClass().getSimpleName(), next.getWindow().getDecorView());
        // The latest dialog may come from an earlier screen, so it is captured only while it is
        // still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show(next.getClass().getSimpleName() + "-dialog", dialog.getWindow().getDecorView());
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible, so its
        // window is shown before show() draws it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("== " + name);
        print(root);
        // createBitmap rejects a zero width or height, so a view that is not yet measured still
        // gets a 1×1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }

    private static void print(View view) {
        // A hidden view's whole subtree is skipped, texts included.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
