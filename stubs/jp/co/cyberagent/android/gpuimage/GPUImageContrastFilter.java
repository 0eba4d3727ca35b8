// Stand-in for the GPUImage library's Contrast filter: keeps its value, draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {
    /**
     * Starts at 0, unlike the library's default of 1.2.
     */
    private float contrast;

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public float getContrast() {
        return contrast;
    }
}
