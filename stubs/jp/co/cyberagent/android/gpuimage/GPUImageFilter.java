// Stand-in for GPUImage's filter base class. OpenGL does not run here, so the stand-in filters hold
// settings only, and GPUImageView applies the tone curves on the CPU.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageFilter {
}
