/*
 * Builds the GPUImage filter for a chosen blend position. The filter's first input is whatever
 * image it is later applied to.
 */
package com.dalledex.doubleexposure.tool;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageTwoInputFilter;

/**
 * The blend modes in a fixed order: screen, multiply, overlay, lighten, darken. The bitmap is the
 * blend's second input. A position past the last gives a plain filter.
 */
public class GPUImageBlandFilterTools {

    /**
     * Positions 0 to 4 give a blend filter carrying bitmap. Any other value, including a negative
     * one, gives a pass-through GPUImageFilter and ignores bitmap.
     */
    public static GPUImageFilter getSelectedFilterType(Context context, int position, Bitmap bitmap) {
        GPUImageTwoInputFilter filter;
        switch (position) {
            case 0:
                filter = new GPUImageScreenBlendFilter();
                break;
            case 1:
                filter = new GPUImageMultiplyBlendFilter();
                break;
            case 2:
                filter = new GPUImageOverlayBlendFilter();
                break;
            case 3:
                filter = new GPUImageLightenBlendFilter();
                break;
            case 4:
                filter = new GPUImageDarkenBlendFilter();
                break;
            default:
                return new GPUImageFilter();
        }
        // Reached only on the blend branches, which all share GPUImageTwoInputFilter's setBitmap.
        filter.setBitmap(bitmap);
        return filter;
    }
}
