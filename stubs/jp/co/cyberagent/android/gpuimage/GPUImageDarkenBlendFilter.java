// Stand-in for GPUImage's darken blend (see GPUImageTwoInputFilter).
package jp.co.cyberagent.android.gpuimage;

public class GPUImageDarkenBlendFilter extends GPUImageTwoInputFilter {
}
