/*
 * Checks what opening a file in EditActivity shows. A 1200 by 900 photo is scaled to the screen
 * width with its 4:3 ratio kept, next to a 9-entry menu strip and a 3-entry list of thumbnails
 * tagged with asset paths. A file that is not an image gives a toast and finishes the activity.
 */
package com.garberia.zombiephoto;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startShowsPhotoAtScreenWidthWithMenuAndFaceList() throws Exception {
        EditActivity activity = Photos.open(Photos.write(folder.getRoot(), 1200, 900));
        int screen = activity.getResources().getDisplayMetrics().widthPixels;

        GPUImageView gpuview = activity.findViewById(R.id.gpuview);
        Bitmap shown = ((BitmapDrawable) gpuview.getDrawable()).getBitmap();
        assertEquals(screen, shown.getWidth());
        // Integer arithmetic: a 1080 px screen gives 1080 * 900 / 1200 = 810.
        assertEquals(screen * 900 / 1200, shown.getHeight());
        View rlphoto = activity.findViewById(R.id.rlphoto);
        assertEquals(screen, rlphoto.getWidth());
        assertTrue(gpuview.isShown());

        RecyclerView menu = activity.findViewById(R.id.recyclerview_hori);
        assertEquals(9, menu.getAdapter().getItemCount());
        RecyclerView list = activity.findViewById(R.id.rvselect);
        assertEquals(3, list.getAdapter().getItemCount());
        // The item tag is the bound asset path.
        assertEquals("snaps/thumb_snap_01.png", list.getChildAt(0).getTag());
        // A drawable here means the thumbnail decoded.
        assertTrue(((ImageView) list.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void fileThatIsNoImageShowsToastAndCloses() throws Exception {
        // A .jpg name with text inside, whose content decodes to no size at all.
        File text = folder.newFile("notes.jpg");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not a picture".getBytes());
        }
        EditActivity activity = Photos.open(text);

        // The exact toast text is part of the check.
        assertEquals("Couldn't handle this image, It has large size!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
