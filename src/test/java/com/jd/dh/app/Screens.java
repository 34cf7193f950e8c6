/*
 * Renders a window's decor view into an ARGB_8888 bitmap and writes it as a PNG, returning the
 * file. The activity overload only passes its window's decor view on to the view overload.
 */
package com.jd.dh.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Renders an activity's decor view to target/screens/NAME.png (needs @GraphicsMode(NATIVE) for real pixels). */
public final class Screens {
    private Screens() {}

    public static File save(Activity activity, String name) throws IOException {
        return save(activity.getWindow().getDecorView(), name);
    }

    /** Renders one window's decor view (an activity's or a dialog's). */
    public static File save(View decor, String name) throws IOException {
        // Runs all queued main-looper work first so that pending layout and posted updates land
        // before drawing; a view that has never been laid out has zero width or height, and
        // createBitmap rejects that.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The screens.dir system property overrides the directory, and a file with the same name
        // is overwritten.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("compress failed");
        }
        return png;
    }
}
