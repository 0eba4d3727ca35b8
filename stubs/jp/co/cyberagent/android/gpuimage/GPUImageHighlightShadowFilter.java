// Stand-in for the GPUImage library's highlight/shadow filter: keeps its values, draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    /**
     * Starts at 0; the library starts highlights at 1.
     */
    private float highlights;
    private float shadows;

    public void setHighlights(float highlights) {
        this.highlights = highlights;
    }

    public float getHighlights() {
        return highlights;
    }

    public void setShadows(float shadows) {
        this.shadows = shadows;
    }

    public float getShadows() {
        return shadows;
    }
}
