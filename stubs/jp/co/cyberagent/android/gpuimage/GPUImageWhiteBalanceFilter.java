// Stand-in for the GPUImage library's WhiteBalance filter: keeps its value, draws nothing.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    /**
     * Starts at 0, unlike the library's default of 5000.
     */
    private float temperature;

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getTemperature() {
        return temperature;
    }
}
