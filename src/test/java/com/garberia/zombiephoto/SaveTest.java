/*
 * Robolectric tests of saving and closing the edit screen. Each test opens EditActivity on a photo
 * that Photos.write puts in a temporary folder, then presses the save button, the crop menu item
 * or the close button. A granted write permission must start SaveActivity on a JPEG that carries
 * the picked sticker, and the activity must finish. A refused permission starts nothing and leaves
 * the screen open. waitForTimers pumps the main looper so the background save and any delayed
 * finish get to run.
 */
package com.garberia.zombiephoto;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    /**
     * The one permission the save asks for. It is passed both to grantPermissions and as the
     * permissions argument of onRequestPermissionsResult.
     */
    private static final String[] WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private EditActivity activity;
    private ShadowActivity shadow;

    @Before
    public void open() throws Exception {
        activity = Photos.open(Photos.write(folder.getRoot(), 800, 600));
        shadow = shadowOf(activity);
    }

    // Lets the save task and the timers run their course, until the screen finishes
    private void waitForTimers() throws InterruptedException {
        // Stops after 100 rounds or as soon as the activity finishes. That is at most about 1 s of
        // real sleep and 10 s of looper time. The real sleep gives the save's background work time
        // to run, while idleFor moves the main looper's clock so posted delays fire.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private Intent startedSaveActivity() {
        // Drains the queue of started intents and skips any that are not aimed at SaveActivity,
        // returning null if none is. Reading consumes the intents, so a second call sees only
        // newer starts.
        for (Intent intent; (intent = shadow.getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(SaveActivity.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Compares each RGB channel within 39 either way, so the lossy JPEG output can still match;
     * alpha is not compared.
     */
    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40
                && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    @Test
    public void grantedSaveWritesPhotoWithStickerAndOpensIt() throws Exception {
        // Picks the first entry of rvselect, so the saved picture should hold snap_01 in its
        // middle.
        Photos.click(((RecyclerView) activity.findViewById(R.id.rvselect)).getChildAt(0));
        Photos.click(activity.findViewById(R.id.lout_save));
        // Saving first asks for the permission with request code 102; the answer is delivered by
        // hand below.
        assertEquals(102, shadow.getLastRequestedPermission().requestCode);

        // Grants the permission in the shadow application as well, so the application's permission
        // state agrees with the result passed to the callback.
        shadowOf(activity.getApplication()).grantPermissions(WRITE);
        activity.onRequestPermissionsResult(102, WRITE, new int[]{PackageManager.PERMISSION_GRANTED});
        waitForTimers();

        Intent started = startedSaveActivity();
        assertTrue(activity.isFinishing());
        String path = started.getData().getPath();
        assertTrue(path.contains(com.garberia.zombiephoto.other.Util.ALBUM) && path.endsWith(".jpg"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved width must equal the screen width. Its middle must match pixel (200, 200) of
        // the sticker asset, and points 10 pixels in from the left and right edges must read as
        // red and blue.
        int side = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(side, saved.getWidth());
        Bitmap snap;
        try (InputStream in = activity.getAssets().open("snaps/snap_01.png")) {
            snap = BitmapFactory.decodeStream(in);
        }
        assertTrue(near(snap.getPixel(200, 200), saved.getPixel(side / 2, side / 2)));
        assertTrue(near(Color.RED, saved.getPixel(10, side / 2)));
        assertTrue(near(Color.BLUE, saved.getPixel(side - 10, side / 2)));

        // Builds SaveActivity from the captured intent to check that it loads the saved file into
        // ivsave.
        SaveActivity save = org.robolectric.Robolectric.buildActivity(SaveActivity.class, started).setup().get();
        assertNotNull(((android.widget.ImageView) save.findViewById(R.id.ivsave)).getDrawable());
    }

    @Test
    public void refusedPermissionSavesNothing() throws Exception {
        // The crop menu item asks for the same permission with the same code 102.
        shadow.clickMenuItem(R.id.menu_crop);
        assertEquals(102, shadow.getLastRequestedPermission().requestCode);
        // After a denial, waitForTimers runs all 100 rounds, because nothing finishes the
        // activity.
        activity.onRequestPermissionsResult(102, WRITE, new int[]{PackageManager.PERMISSION_DENIED});
        waitForTimers();
        assertNull(startedSaveActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closeFinishesAfterTheProgress() throws Exception {
        // Closing does not finish the activity at once; it finishes only after the looper has run
        // its delayed work.
        Photos.click(activity.findViewById(R.id.lout_close));
        assertFalse(activity.isFinishing());
        waitForTimers();
        assertTrue(activity.isFinishing());
    }
}
