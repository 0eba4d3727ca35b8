package com.garberia.zombiephoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: opens EditActivity on the photo named by -Dphoto, as Android does (an edit
 * intent whose data is the file's Uri), writes a screenshot of its window and prints its path.
 * Not part of `mvn test`; run it with `mvn -q test -Dtest=StartEditActivity -Dphoto=...`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartEditActivity {

    @Test
    public void start() throws Exception {
        // -Dphoto is required: without it getProperty gives null and new File(null) throws
        // NullPointerException.
        File photo = new File(System.getProperty("photo"));
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.fromFile(photo));
        Activity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Runs posted work, so the screenshot shows the settled layout.
        shadowOf(Looper.getMainLooper()).idle();
        // Relative to the working directory, which is the project root when run through mvn.
        File png = new File("target/screenshot.png").getAbsoluteFile();
        screenshot(activity, png);
        System.out.println(png);
    }

    static void screenshot(Activity activity, File png) throws Exception {
        View window = activity.getWindow().getDecorView();
        // createBitmap throws if the window has a width or height of 0, that is, if it was never
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
