/*
 * Runs the app end to end under Robolectric with native graphics. It starts the stub server over a
 * folder under target and launches HomeActivity. It then alternates short real sleeps with
 * main-looper idles, so that results posted from background threads get delivered. Finally it
 * prints the text of every visible TextView and renders the decor view into a PNG.
 */
package com.obralix.tool.setcallertune;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** The README's run command: starts the app's launcher under Robolectric and shows its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        File folder = new File("target/server");
        folder.mkdirs();
        StubServer.start(folder);
        View root = Robolectric.buildActivity(HomeActivity.class).setup().get().getWindow().getDecorView();
        // Twenty rounds of 25 ms give background work about half a second of wall time. Each idle
        // runs whatever those threads have posted to the main looper by then.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/home.png");
    }

    private static void print(View view) {
        // Hidden subtrees are skipped whole, so text inside a GONE or INVISIBLE container is never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
