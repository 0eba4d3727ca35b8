package com.garberia.zombiephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: writes photos and opens EditActivity on them as Android does.
 */
class Photos {

    /**
     * A JPEG split into a red left half and a blue right half.
     */
    static File write(File dir, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The left half is red and the right half from width / 2 is blue.
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(width / 2f, 0, width, height, paint);
        // The name is always photo.jpg, so a second write to the same folder replaces the first.
        File file = new File(dir, "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // At quality 95, colours come back close but not exact, hence the tolerance in tests.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static EditActivity open(File photo) {
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.fromFile(photo));
        // setup runs the lifecycle up to a visible window, so views have sizes when tests read
        // them.
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs main-looper work due within the next 100 ms of fake time, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * Taps an entry of the menu strip, scrolling it into view first.
     */
    static void menuEntry(EditActivity activity, int position) {
        RecyclerView menu = activity.findViewById(R.id.recyclerview_hori);
        // Entries off screen have no view holder until scrolled to.
        menu.scrollToPosition(position);
        idle();
        click(menu.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Sends one touch event to the activity at window coordinates.
     */
    static void touch(EditActivity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Dispatching through the activity lets the view tree pick the touched view, as a real
        // touch would.
        activity.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }
}
