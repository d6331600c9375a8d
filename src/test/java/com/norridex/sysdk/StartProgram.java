/*
 * Launches one activity picked by the "start" system property, waits three seconds of wall-clock
 * time, prints the messages collected in UnityPlayer.messages, then draws the window's decor view
 * into a bitmap and writes it as a PNG. It asserts nothing, so it reports what the game did rather
 * than checking it.
 */
package com.norridex.sysdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the game shell named by -Dstart (UnityPlayerActivity, the launcher, or
 * MainActivity) with the stand-in servers, allows what it asks, then prints each message the game
 * received and saves a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "UnityPlayerActivity");
        // Only the exact value "MainActivity" loads that class by name. Any other value,
        // "launcher" included, falls back to UnityPlayerActivity.
        Class<? extends Activity> shell = name.equals("MainActivity")
                ? Class.forName("com.cydator.unityDemo.MainActivity").asSubclass(Activity.class)
                : UnityPlayerActivity.class;
        Activity activity = Launch.start(shell);
        // The deadline is fixed once, before polling, so every check compares against the same
        // moment three seconds after launch.
        long settle = System.currentTimeMillis() + 3000;
        Launch.until("the start to settle", () -> System.currentTimeMillis() > settle);
        // The printing loop runs while holding the list's own monitor.
        synchronized (UnityPlayer.messages) {
            System.out.println("The game received " + UnityPlayer.messages.size() + " message(s):");
            for (String m : UnityPlayer.messages) {
                System.out.println("  " + m);
            }
        }
        View screen = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so a view that was never laid out
        // (0x0) still yields a 1x1 bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target directory must already
        // exist or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
