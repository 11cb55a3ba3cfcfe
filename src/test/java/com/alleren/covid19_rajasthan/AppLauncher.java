/*
 * Starts the app from a launcher intent under Robolectric, then follows the first activity the
 * main screen starts and builds that one too. Each activity it reaches is laid out at a fixed 480
 * by 800 pixels and drawn into a bitmap. The bitmap is saved as a PNG named after the activity's
 * class, and the file path is printed. Native graphics mode lets the drawing produce real pixels.
 */
package com.alleren.covid19_rajasthan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as the launcher does, with the stub web service running:
 * mvn -B test -Dtest=AppLauncher. Prints each screen it reaches and writes it to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        System.out.println("web service stub at " + TestSupport.stub().baseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(TestSupport.app(), MainActivity.class.getName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        show(main);

        // Advances the main looper by 10 ms so that work posted within that time, such as starting
        // the next screen, gets to run. If nothing was started, next is null and the following
        // line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Intent next = shadowOf(main).getNextStartedActivity();
        // Turns the class name from the started intent into a class and checks it is an Activity
        // before building it.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName(), true, getClass().getClassLoader())
                .asSubclass(Activity.class);
        show(Robolectric.buildActivity(screen, next).setup().get());
    }

    private static void show(Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at the bitmap's exact size, since no
        // real window sizes it.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on first use. A file with the same screen name is overwritten on
        // every run.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen reached: " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
