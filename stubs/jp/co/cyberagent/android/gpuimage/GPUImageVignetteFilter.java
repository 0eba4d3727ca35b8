// Stand-in for the GPUImage library's vignette filter: keeps where the vignette ends, draws nothing.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    private final float end;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        this.end = end;
    }

    public float getEnd() {
        return end;
    }
}
