// Stand-in for GPUImage's lighten blend (see GPUImageTwoInputFilter).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLightenBlendFilter extends GPUImageTwoInputFilter {
}
