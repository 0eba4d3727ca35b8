/*
 * Checks MyPhotoGridAdapter inside a three-column GridView in a bare Activity, given three small
 * JPEG paths from a temporary folder. The grid must show one cell per path, and the third cell's
 * imgIcon must get a drawable once loading has finished. getView must hand back a passed-in
 * convertView, with its tag, instead of inflating a new cell.
 */
package com.garberia.zombiephoto.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.garberia.zombiephoto.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyPhotoGridAdapterTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void gridShowsOneCellPerPathAndReusesRecycledViews() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File photo = folder.newFile("photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            paths.add(photo.getPath());
        }
        GridView grid = new GridView(activity);
        grid.setNumColumns(3);
        activity.setContentView(grid);
        MyPhotoGridAdapter adapter = new MyPhotoGridAdapter(activity, paths);
        grid.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, grid.getChildCount());
        ImageView icon = grid.getChildAt(2).findViewById(R.id.imgIcon);
        // The drawable is not there right after layout, so the loop sleeps and idles up to 100
        // times, about 2 s, until it appears.
        for (int i = 0; i < 100 && icon.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(icon.getDrawable());
        View recycled = grid.getChildAt(0);
        // Passing cell 0 as convertView for positions 1 and 2 must return that same view and keep
        // the same tag object.
        assertSame(recycled, adapter.getView(1, recycled, grid));
        assertSame(recycled.getTag(), adapter.getView(2, recycled, grid).getTag());
    }
}
