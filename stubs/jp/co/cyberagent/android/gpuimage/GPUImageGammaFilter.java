// Stand-in for the GPUImage library's Gamma filter: keeps its value, draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGammaFilter extends GPUImageFilter {
    /**
     * Starts at 0, unlike the library's default of 1.2.
     */
    private float gamma;

    public void setGamma(float gamma) {
        this.gamma = gamma;
    }

    public float getGamma() {
        return gamma;
    }
}
