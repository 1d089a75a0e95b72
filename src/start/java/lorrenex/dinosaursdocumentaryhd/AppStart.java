/*
 * Launches the app once and saves a picture of its first screen, without asserting anything. It
 * starts BackendServer on a free port and puts that server's address in the restclient.endpoint
 * system property before any activity is built. The launcher activity is then created through
 * Robolectric's full lifecycle. The test thread drives the paused main looper by hand until the
 * start button appears. It then draws the decor view, with any showing dialog drawn over a dark
 * layer, into a bitmap and writes that bitmap as a PNG.
 */
package lorrenex.dinosaursdocumentaryhd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a launcher does, with Robolectric as its host: the backend stand-in
 * serves stubs/backend/data.json, Android's own path creates the Application and the manifest's
 * launcher activity, the main looper runs until the loading screen shows its start button, and the
 * screen (with the privacy dialog of a first run) is saved to target/start.png. Not a test: run it
 * with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the operating system pick a free port. BackendServer.url then reports the
        // address that was actually bound, so runs started side by side do not collide.
        HttpServer backend = BackendServer.start(BackendServer.DATA_FILE, 0);
        System.setProperty("restclient.endpoint", BackendServer.url(backend));

        Context app = RuntimeEnvironment.getApplication();
        // The launcher class comes from the manifest's launch intent rather than from a fixed
        // name. If the manifest has no launcher, the intent is null and this fails with a
        // NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the activity's views
        // exist and its startup work has been posted.
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

        View button = activity.findViewById(R.id.button_start);
        // This loop has no timeout: if the start button never becomes visible, the run never ends.
        // Each turn advances the looper clock by 100 ms to run delayed tasks, then sleeps so that
        // background threads can post their results.
        while (button.getVisibility() != View.VISIBLE) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // One last idle runs whatever the visibility change posted, such as the privacy dialog on
        // a first run, so the dialog is showing before the capture.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // Under NATIVE graphics mode, draw() produces real pixels. The bitmap takes the decor
        // view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            // The scrim's alpha byte 0x99 is 153 of 255, about 60% black over the whole screen,
            // drawn before the dialog so the dialog stays unshaded.
            canvas.drawColor(0x99000000);
            // The dialog is centred by translating half the leftover space. For example, a 720 px
            // screen and a 600 px dialog give (720 - 600) / 2 = 60 px.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The server is stopped only on success. An exception above leaves it running until the
        // JVM exits.
        backend.stop(0);
    }
}
