/*
 * Walks the app from its launcher under Robolectric with native graphics, for at most four
 * screens. For each screen it runs the main looper, advances the fake clock two seconds and saves
 * a 1080x1920 PNG named like "1-AtvIntro.png". It then waits up to ten real seconds for the screen
 * to start another activity of the app. It builds that screen from the same intent and repeats,
 * and it stops early when nothing is started.
 */
package com.solvira.mytrot_minho;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solvira.mytrot_minho.atv.AtvIntro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): launches the launcher screen AtvIntro against the stand-in server, follows
 * the screens the app opens by itself, prints each and saves a screenshot of it under
 * target/screens/. Runs only when asked for: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        Activity screen = Robolectric.buildActivity(AtvIntro.class).setup().get();
        for (int n = 1; screen != null && n <= 4; n++) {
            Flow.waitFor(() -> true);
            // Advancing the fake clock lets the screen's delayed posts run before the shot. The
            // idle after it then settles anything those posts queued.
            Flow.later(2000);
            Flow.waitFor(() -> true);
            shot(screen, new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png"));
            System.out.println("screen " + n + ": " + screen.getClass().getName());
            final Activity from = screen;
            final Intent[] it = new Intent[1];
            // This is real time, while each pass also moves the fake clock one second. A start
            // that is delayed by a timer therefore still fires inside the window.
            long end = System.currentTimeMillis() + 10000;
            // intents with no screen of the app (the permission request) are passed over
            while (((it[0] = shadowOf(from).getNextStartedActivity()) == null || it[0].getComponent() == null)
                    && System.currentTimeMillis() < end) {
                Flow.later(1000);
                Flow.waitFor(() -> true);
                Thread.sleep(50);
            }
            // A null screen ends the loop. Otherwise the next screen is set up with the started
            // intent itself, so its extras reach it.
            screen = it[0] == null || it[0].getComponent() == null ? null
                    : (Activity) Robolectric.buildActivity(Class.forName(it[0].getComponent().getClassName()).asSubclass(Activity.class), it[0]).setup().get();
        }
    }

    private static void shot(Activity a, File f) throws Exception {
        View root = a.getWindow().getDecorView();
        // Measuring and laying out the decor view at an exact size gives it bounds to draw into a
        // bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot " + f.getPath());
    }
}
