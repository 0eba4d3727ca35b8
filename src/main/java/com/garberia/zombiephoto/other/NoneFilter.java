package com.garberia.zombiephoto.other;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The filter that leaves the photo as it is: GPUImageFilter's own shaders pass each pixel through.
 */
public class NoneFilter extends GPUImageFilter {
}
