package com.garberia.zombiephoto.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class BitmapProcessing {

    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // Filtering smooths the scaled pixels. The result may have a different aspect ratio from
        // the bitmap.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Returns a mask-sized bitmap holding source's pixels from (x, y) where the mask is opaque, and
     * transparent elsewhere, including where the mask reaches past source's edge.
     */
    public static Bitmap applyMask(Bitmap source, Bitmap mask, int x, int y) {
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifting by (-x, -y) puts source's (x, y) at the result's origin.
        canvas.drawBitmap(source, -x, -y, null);
        Paint paint = new Paint();
        // DST_IN keeps what is already drawn, scaled by the mask's alpha, so the mask's colours do
        // not matter.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        return result;
    }
}
