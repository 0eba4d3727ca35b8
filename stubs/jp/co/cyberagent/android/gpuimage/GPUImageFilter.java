// Stand-in for the GPUImage library's filter base (the served library renders through OpenGL ES 2.0,
// which no machine here has). A filter only keeps the values set on it; it does no image maths.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
