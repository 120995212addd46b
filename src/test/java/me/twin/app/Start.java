/*
 * The main method runs the nested App class through JUnitCore, prints the stack trace of each
 * failure and exits with 0 on success or 1 otherwise. App's single test starts StandInServer on
 * port 443 and builds MainActivity through its full lifecycle with Robolectric. It then spends
 * about a second letting the main looper run posted work, copies the window's decor view into a
 * bitmap with PixelCopy and writes it out as a PNG. The server is started before the activity and
 * is stopped only after the file is written.
 */
package me.twin.app;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: runs the app in its host, Robolectric (FlicktyApp as the Application, MainActivity
 * launched as the launcher would), against the stand-in server (stubs/standin), then saves what it shows
 * to target/start.png.
 * mvn -q test-compile exec:exec@start
 */
public final class Start {
    public static void main(String[] args) {
        // JUnitCore treats App as a plain JUnit class, and its @RunWith hands it to Robolectric,
        // so main itself needs no Android environment.
        Result r = new JUnitCore().run(App.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.println("start: " + (r.wasSuccessful() ? "ok" : "FAILED"));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class App {
        @Test
        public void run() throws Exception {
            standin.StandInServer.INSTANCE.start(443);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Twenty rounds of idling plus a 50 ms sleep give about one second of wall time, so
            // work that other threads post to the main looper also gets run.
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's size after layout, and createBitmap rejects a
            // width or height of zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            // This is a one-element array so that the callback lambda can store the copy's result
            // code. It starts at -1.
            int[] result = {-1};
            PixelCopy.request(activity.getWindow(), bitmap, r -> result[0] = r, new Handler(Looper.getMainLooper()));
            // The PixelCopy callback was posted to a main-looper handler, so idling the looper
            // once more runs it before the bitmap is compressed.
            ShadowLooper.idleMainLooper();
            File out = new File("target", "start.png");
            try (FileOutputStream os = new FileOutputStream(out)) {
                // For PNG the quality argument of 100 has no effect, because the format is
                // lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            standin.StandInServer.INSTANCE.stop();
            System.out.println("started " + activity.getClass().getSimpleName() + " in "
                + activity.getApplication().getClass().getSimpleName() + ", screenshot " + out.getAbsolutePath());
        }
    }
}
