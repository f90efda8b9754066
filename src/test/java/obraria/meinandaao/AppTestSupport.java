package obraria.meinandaao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import app.util.FileUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import surface.CanvasSurfaceView;

/**
 * Test helpers: start the app as the host does, click, and supply the host's drawing surface.
 */
final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts MainActivity and lets the splash's two seconds pass. */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 3000 ms is more than the splash's two seconds, so the title is up on return.
        idle(3000);
        return activity;
    }

    static void idle(long millis) {
        // Moves the fake clock forward and runs every main-looper task that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks; no idling, since the engine's frame loop never lets the looper go idle. */
    static void click(View view) {
        view.performClick();
    }

    static void click(MainActivity activity, int id) {
        click(activity.findViewById(id));
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Writes a file under the app's data folder, where downloaded scripts live. */
    static void writeData(String path, String text) throws IOException {
        FileUtils.writeBytes(MainActivity.appDataDirPath + path, text.getBytes("UTF-8"));
    }

    /**
     * The host's part that Robolectric leaves out: a surface whose canvas draws on a bitmap.
     */
    static void attachSurface(CanvasSurfaceView view) throws Exception {
        // 480 by 800, matching getSurfaceFrame below.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        SurfaceHolder holder = new SurfaceHolder() {
            public void addCallback(Callback callback) { }
            public void removeCallback(Callback callback) { }
            public boolean isCreating() { return false; }
            public void setType(int type) { }
            public void setFixedSize(int width, int height) { }
            public void setSizeFromLayout() { }
            public void setFormat(int format) { }
            public void setKeepScreenOn(boolean screenOn) { }
            public Canvas lockCanvas() { return canvas; }
            public Canvas lockCanvas(Rect dirty) { return canvas; }
            public void unlockCanvasAndPost(Canvas c) { }
            public Rect getSurfaceFrame() { return new Rect(0, 0, 480, 800); }
            // Returns null, so the code exercised here must not need the Surface itself.
            public Surface getSurface() { return null; }
        };
        // Reached by reflection, so renaming the private field "holder" in CanvasSurfaceView
        // breaks these helpers.
        Field field = CanvasSurfaceView.class.getDeclaredField("holder");
        field.setAccessible(true);
        field.set(view, holder);
        // Called by hand, since no real surface is ever created to call it.
        view.surfaceCreated(holder);
    }

    /** Gives the ADV page's engine the host's surface and returns it. */
    static CanvasSurfaceView attachGameSurface(MainActivity activity) throws Exception {
        ViewGroup main = activity.findViewById(R.id.mainLayout);
        for (int i = 0; i < main.getChildCount(); i++) {
            if (main.getChildAt(i) instanceof CanvasSurfaceView) {
                attachSurface((CanvasSurfaceView) main.getChildAt(i));
                return (CanvasSurfaceView) main.getChildAt(i);
            }
        }
        // null when the current page has no CanvasSurfaceView, that is, when the ADV page is not
        // showing.
        return null;
    }

    /** Makes the script slot 0's and continues it from the title, as a player does. */
    static CanvasSurfaceView continueScript(MainActivity activity, String path, String script) throws Exception {
        writeData(path, script);
        GameSaveData save = MainActivity.advEngine.saveData;
        save.frames[0].scriptPath = path;
        // Saved to storage, so the continue button finds slot 0 with this script.
        save.saveFrame(0);
        click(activity, R.id.start_btn);
        // The start button opens a dialog, and continue in it opens the ADV page on slot 0.
        click(latestDialog().findViewById(R.id.continueButton));
        return attachGameSurface(activity);
    }

    /** Runs n queued main-looper tasks: the engine's frame loop reposts itself with no delay. */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }
}
