/*
 * A single test opens the app the way a device does, by resolving the launcher activity's class
 * name from the manifest rather than naming it. It gives the main looper a second of time and then
 * draws the window's decor view into a bitmap. The picture therefore includes layout and posted
 * work that finished in that time.
 */
package com.nornetix.softech.helloworld;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the host's part. Starts the backend stand-in, launches the manifest's LAUNCHER activity under
 * Robolectric (the Android host here) and writes a PNG screenshot of the first screen. Run: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the looper is idled.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = activity.getWindow().getDecorView();
        // Drawing needs a laid-out view. With these qualifiers the screen is 360×640 dp at xhdpi,
        // two pixels per dp, or 720×1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and an existing file there is
        // overwritten.
        File out = new File("target/start.png").getAbsoluteFile();
        try (FileOutputStream png = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Started " + activity.getClass().getSimpleName() + " (backend stand-in on 127.0.0.1:"
                + backend.port() + "); screenshot: " + out);
    }
}
