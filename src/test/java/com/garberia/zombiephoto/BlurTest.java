/*
 * Robolectric tests of the blur tool. Each test opens a red-and-blue photo in EditActivity and
 * keeps the bitmap gpuview shows as the reference. It then taps the blur view over the seam of the
 * halves and compares the result's pixels with that reference. assertSame and assertNotSame tell
 * whether gpuview kept that exact bitmap or took the blurred one after Back, Done or Save.
 */
package com.garberia.zombiephoto;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.garberia.zombiephoto.other.Util;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BlurTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private EditActivity activity;
    private ImageView gpuview, ivblur;
    private Bitmap photo;

    @Before
    public void open() throws Exception {
        activity = Photos.open(Photos.write(folder.getRoot(), 800, 600));
        gpuview = activity.findViewById(R.id.gpuview);
        ivblur = activity.findViewById(R.id.ivblur);
        photo = shown(gpuview);
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    // Opens the blur view and touches it where the photo shows the point (middle, 100), on the
    // line where its red and blue halves meet. The photo is fitted and centred in the square view.
    private Bitmap blurAtMiddle() throws InterruptedException {
        Photos.click(activity.findViewById(R.id.icblur));
        assertEquals(View.VISIBLE, ivblur.getVisibility());
        // The photo fills the view's width, so the width sets the scale. With a 1080 px view and a
        // 1080 by 810 photo, scale is 1 and the photo starts 135 px down, so row 100 is touched
        // 235 px below the view's top.
        float scale = (float) ivblur.getWidth() / photo.getWidth();
        float x = Util.getRelativeLeft(ivblur) + scale * photo.getWidth() / 2f;
        float y = Util.getRelativeTop(ivblur) + (ivblur.getHeight() - scale * photo.getHeight()) / 2f + scale * 100;
        Photos.touch(activity, MotionEvent.ACTION_DOWN, x, y);
        // Polls up to 100 times, 20 ms apart, until a new bitmap shows, then returns whatever is
        // shown.
        for (int i = 0; i < 100 && shown(ivblur) == photo; i++) {
            Thread.sleep(20);
            Photos.idle();
        }
        return shown(ivblur);
    }

    /**
     * Red and blue must each be within 24, allowing for JPEG and scaling noise; green is ignored.
     */
    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 24 && Math.abs(Color.blue(a) - Color.blue(b)) < 24;
    }

    @Test
    public void touchKeepsDiscSharpAndBlursTheRest() throws Exception {
        Bitmap blurred = blurAtMiddle();
        // radius is a fifth of the shown width, the size of the sharp disc this test expects
        // around the touch.
        int middle = photo.getWidth() / 2, radius = photo.getWidth() / 5;
        // Columns just left and right of the seam. Inside the disc they keep the sharp red/blue
        // edge; 10 px past its rim the blur mixes the halves.
        for (int x : new int[]{middle - 3, middle + 2}) {
            assertTrue(near(photo.getPixel(x, 100), blurred.getPixel(x, 100)));
            assertTrue(near(photo.getPixel(x, 100 + radius - 10), blurred.getPixel(x, 100 + radius - 10)));
            assertFalse(near(photo.getPixel(x, 100 + radius + 10), blurred.getPixel(x, 100 + radius + 10)));
        }
        // A point deep in the solid red half stays red whether blurred or not.
        assertTrue(near(photo.getPixel(20, 250), blurred.getPixel(20, 250)));
    }

    @Test
    public void doneGivesThePhotoTheBlurAndBackDoesNot() throws Exception {
        // The action bar shows Done/Save and no longer the loader once the photo is loaded
        View bar = activity.getWindow().getDecorView();
        assertTrue(bar.findViewById(R.id.menu_crop).isShown());
        assertNull(bar.findViewById(R.id.menu_loader));

        Bitmap blurred = blurAtMiddle();
        // Back cancels: gpuview keeps the photo and rlblur is hidden.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertSame(photo, shown(gpuview));
        assertEquals(View.GONE, activity.findViewById(R.id.rlblur).getVisibility());
        // Done with no touch in this session keeps the photo, not the blur cancelled above
        Photos.click(activity.findViewById(R.id.icblur));
        shadowOf(activity).clickMenuItem(R.id.menu_crop);
        assertSame(photo, shown(gpuview));

        blurred = blurAtMiddle();
        assertNotSame(photo, blurred);
        // Done after a touch puts the blurred bitmap itself into gpuview and hides the blur view.
        shadowOf(activity).clickMenuItem(R.id.menu_crop);
        assertSame(blurred, shown(gpuview));
        assertEquals(View.GONE, ivblur.getVisibility());

        // The on-screen Save button keeps the blur as Done does
        blurred = blurAtMiddle();
        Photos.click(activity.findViewById(R.id.lout_save));
        assertSame(blurred, shown(gpuview));
    }
}
