// Stand-in for the GPUImage library's vignette filter: draws nothing.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {

    /**
     * Arguments are ignored; the library keeps them.
     */
    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
    }
}
