package com.jalrevio.safebutton;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): runs the app from its launcher activity against the API stand-in
 * for a few seconds, prints the texts on its screen and writes a screenshot to
 * target/app-start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * The NATIVE graphics mode makes draw() paint real pixels into the bitmap.
     */
    @Test
    public void start() throws Exception {
        AppHost host = AppHost.start();
        // Run with -Dseconds=N to change how long the app runs; the default is 5 s.
        host.settle(Long.getLong("seconds", 5) * 1000);
        System.out.println("On screen: " + AppHost.screenTexts());
        View root = host.activity().getWindow().getDecorView();
        // The decor view's size after layout sets the screenshot's size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/app-start.png");
    }
}
