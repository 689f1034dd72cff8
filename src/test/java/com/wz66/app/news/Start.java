/*
 * Launches MainActivity against the local portal server that RunningApp provides and prints the
 * title and every row of its news list. When Robolectric runs with native graphics, it also waits
 * for the main picture to load and saves a screenshot of the whole window to
 * target/screenshot.png.
 */
package com.wz66.app.news;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.wz66.app.news.view.activity.MainActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/** The start (see README): launches the app against the stand-in portal and prints its main screen. */
public class Start extends RunningApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch().get();
        System.out.println("Title: " + title(activity));
        RecyclerView list = list(activity);
        // The loop reads the count from the adapter, so it prints only rows the adapter already
        // holds when launch() has returned.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            System.out.println("Row " + i + ": " + row(list, i));
        }
        // Only native graphics mode draws real pixels, so in any other mode the screenshot step is
        // skipped.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            ImageView picture = (ImageView) activity.findViewById(R.id.image);
            // The picture loads off the main thread, so the drawable stays null until that load
            // arrives.
            waitUntil(() -> picture.getDrawable() != null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the picture fades in
            View screen = activity.getWindow().getDecorView();
            // The window is drawn at its laid-out size, so the decor view must already be
            // measured; a zero width or height would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screenshot.png"));
            System.out.println("Screenshot: target/screenshot.png");
        }
    }
}
