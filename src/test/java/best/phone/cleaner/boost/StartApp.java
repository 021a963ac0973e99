package best.phone.cleaner.boost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import example.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric (not a test; run it with mvn -B -o test -Dtest=StartApp): the
 * config and feedback servers' stand-in runs on this machine and the app reaches it through the
 * JVM's HTTPS proxy setting. The manifest's launcher activity starts and hands over; the resumed
 * activity and the texts on its screen are printed, and a picture of its window is written to
 * target/start-app.png.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start(0, new File("stubs/example/config.json"),
                new File("target/feedback"));
        server.useAsHttpProxy();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // The launch intent holds the component of the manifest's launcher activity, which
            // activityClass turns into the class to build.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // setup() drives the activity through create, start, resume and visible, so the
            // splash's own startup code runs before the looper is advanced.
            ActivityController<? extends Activity> splash = Robolectric.buildActivity(activityClass(launch), launch).setup();
            // One 100 ms slice of looper time gives the splash room to post the start of the next
            // activity.
            run(100);
            // The intent is only recorded on the shadow, not acted on. If the splash has started
            // nothing yet this is null, and activityClass then fails on it.
            Intent next = shadowOf(splash.get()).getNextStartedActivity();
            // The splash is paused and stopped before the next activity is built, the order a real
            // handover follows.
            splash.pause().stop();
            Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
            // 8000 ms means 80 rounds of run(), about 0.8 s of real sleep and 8 s of main-looper
            // time.
            run(8000);
            // The splash is destroyed only if it called finish() itself; otherwise it stays
            // stopped.
            if (splash.get().isFinishing()) {
                splash.destroy();
            }

            // Only activities in the RESUMED stage are listed, so the stopped splash is normally
            // left out.
            for (Activity resumed : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
                System.out.println("Resumed: " + resumed.getClass().getName());
                printTexts(resumed.getWindow().getDecorView());
            }
            View window = main.getWindow().getDecorView();
            // The bitmap has the decor view's laid-out size, 720×1280 px for 360×640 dp at xhdpi.
            // A zero width or height would make createBitmap throw.
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            File png = new File("target/start-app.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the window: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component. The cast is unchecked, so a non-Activity
        // class only fails later, when it is built.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Lets the main thread run for the given time while the app's own threads work in real time. */
    private static void run(long millis) throws InterruptedException {
        // Each round sleeps 10 ms of real time and advances the looper 100 ms. A length that is
        // not a multiple of 100 rounds up, so 150 gives two rounds.
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void printTexts(View view) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped to keep the output to visible words.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
