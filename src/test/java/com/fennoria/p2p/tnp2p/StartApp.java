/*
 * Starts the app under Robolectric with native graphics and reports where the launch ends up. It
 * prints the foreground activity's class and visible texts, then draws its root view into a bitmap
 * and saves it as a PNG.
 */
package com.fennoria.p2p.tnp2p;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test suite: its name matches no test pattern):
 * {@code mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}. Starts the stand-in backend, runs the
 * launcher under Robolectric through the splash, then prints the foreground activity with its visible texts and
 * writes a PNG of its screen to target/start/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity top = AppDriver.start();
        // Gives the first screen's requests time to return, so the printed texts and the image
        // show the loaded screen.
        AppDriver.idle(1500);
        View root = top.getWindow().getDecorView().getRootView();
        System.out.println("Foreground activity: " + top.getClass().getName());
        for (String text : AppDriver.visibleTexts(root)) {
            System.out.println("  text: " + text);
        }
        // The bitmap is sized to the root view as laid out; the native graphics mode set on the
        // class is what makes drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/screen.png");
        // Creates target/start if it is missing, so the FileOutputStream can open the file.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
