/*
 * Each loader decodes twice. A bounds-only pass fills outWidth and outHeight without allocating
 * pixels, setSampleSize picks a power-of-two step from them and switches the options to a real
 * decode, and a second pass decodes with that step. The three methods differ only in the source:
 * file path, resource or asset.
 */
package com.garberia.zombiephoto.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images subsampled by powers of two so that the result fits within maxSize
 * ({width, height}). Each method returns null when the source is no image.
 */
public class BitmapLoader {

    public static Bitmap load(Context context, int[] maxSize, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this returns null and only fills the bounds.
        BitmapFactory.decodeFile(filePath, options);
        if (!setSampleSize(options, maxSize)) {
            return null;
        }
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static Bitmap loadFromResource(Context context, int[] maxSize, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (!setSampleSize(options, maxSize)) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    public static Bitmap loadFromAsset(Context context, int[] maxSize, String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getAssets().open(assetPath)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            if (!setSampleSize(options, maxSize)) {
                return null;
            }
            // The first stream is spent by the bounds pass, so the asset is opened again.
            try (InputStream in = context.getAssets().open(assetPath)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
    }

    // Reads the bounds decoded into options and readies them for the real decode; false when none
    private static boolean setSampleSize(BitmapFactory.Options options, int[] maxSize) {
        // A failed bounds decode leaves these at -1, so a source that is no image gives false.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int sampleSize = 1;
        // Integer division: for 4000 by 3000 into {1440, 1440}, 4000/1 and 4000/2 are too wide,
        // while 4000/4 = 1000 and 3000/4 = 750 fit, so sampleSize is 4.
        while (options.outWidth / sampleSize > maxSize[0] || options.outHeight / sampleSize > maxSize[1]) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return true;
    }
}
