/*
 * Starts the app the way a launcher does and follows the hand-over from the splash to the next
 * activity. The launcher class comes from the manifest's launch intent rather than being named.
 * After a second of main-looper time the splash must have started another activity and finished;
 * that activity is then built, checked to be HomeActivity, and its window is drawn to a PNG file.
 * Native graphics mode makes the drawing produce real pixels.
 */
package com.talribex.selfshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start (README): the launcher activity from the manifest, then what is in front after
 * the splash's second; a picture of that screen goes to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void splashHandsOverToHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the launcher activity from the manifest, so the test follows whatever the manifest
        // declares instead of naming the splash class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass fails with ClassCastException if the manifest's launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started: " + splash.getClass().getSimpleName());

        // Runs the main looper one second ahead, the splash's wait, so its delayed hand-over has
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Robolectric records started intents instead of launching them, so the next activity has
        // to be built by hand from this intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        Activity front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("In front: " + front.getClass().getSimpleName());
        assertEquals(HomeActivity.class, front.getClass());

        View root = front.getWindow().getDecorView();
        // The decor view has a real size only because setup() laid it out; a zero width or height
        // would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // A relative path, so it resolves against the working directory, and the target folder
        // must exist or FileOutputStream throws FileNotFoundException.
        File file = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
