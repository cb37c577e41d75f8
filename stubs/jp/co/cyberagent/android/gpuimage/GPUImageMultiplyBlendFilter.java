// Stand-in for GPUImage's multiply blend (see GPUImageTwoInputFilter).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageMultiplyBlendFilter extends GPUImageTwoInputFilter {
}
