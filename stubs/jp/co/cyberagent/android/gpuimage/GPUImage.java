// Stand-in for the GPUImage library's renderer: with no OpenGL ES here it applies no filter and hands
// back the image as GPUImageView shows it.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImage {
    private Bitmap bitmap;

    void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmapWithFilterApplied() {
        // Returns the image unfiltered, unlike the library, which renders the filter.
        return bitmap;
    }
}
