package com.mirilix.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command, not a test: launches the app as Android would (Robolectric creates
 * MiriLixApplication and MainActivity) with the stand-in tip server running, lets it settle, then
 * prints the texts the screen shows and writes a screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppDriver.start();
        try {
            MainActivity activity = AppDriver.launch();
            // Forty rounds of idling with 25 ms pauses give background answers about a second to
            // land on screen before the texts are read.
            for (int i = 0; i < 40; i++) {
                AppDriver.waitUntil(() -> true);
                Thread.sleep(25);
            }
            System.out.println("The screen shows:");
            for (String text : AppDriver.texts(activity)) {
                System.out.println("  " + text);
            }
            View screen = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, and drawing it into a PNG relies on
            // the NATIVE graphics mode set on the class.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } finally {
            // Stopping in finally keeps the server from outliving a failed launch or screenshot.
            AppDriver.stop();
        }
    }
}
