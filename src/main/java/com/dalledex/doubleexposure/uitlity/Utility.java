package com.dalledex.doubleexposure.uitlity;

import android.graphics.Bitmap;

import com.dalledex.doubleexposure.R;

import java.io.File;

/**
 * The state that the screens share.
 */
public class Utility {
    // The user's photo, set by MainActivity before ExplosureActivity starts.
    public static Bitmap bitmap;
    // The current background of the editor.
    public static Bitmap blandBitmap;
    // The saved result, handed on to AlbumActivity.
    public static Bitmap FinalBitmap;
    // The saved file chosen in My Work, handed on to FullImageActivity.
    public static File ImageFile;
    public static int displayWidth;
    public static int filterPosition = 0;
    public static int gradientPosition = 0;
    public static int[] gradient = {R.drawable.gradient_circle, R.drawable.gradient_diamond, R.drawable.gradient_bar};
    public static int[] images = {R.drawable.background_1, R.drawable.background_2, R.drawable.background_3};
    // The thumbnails of images: the same backgrounds in the same order.
    public static int[] preview = images;
    // The folder under external storage where Save writes and My Work reads.
    public static String realPath = "/DoubleExposure/";
}
