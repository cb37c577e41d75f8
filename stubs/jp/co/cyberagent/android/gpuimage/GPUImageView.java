// Stand-in for GPUImage's GPUImageView. OpenGL does not run here, so it renders on the CPU: it shows
// the set image, with the tables of the tone curve filters in its filter (or in its group) applied
// to each pixel, in a child ImageView as wide as the view and as high as the image's aspect gives.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class GPUImageView extends FrameLayout {
    private final ImageView imageView;
    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImageView(Context context) {
        this(context, null);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
        render();
    }

    public void setImage(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            setImage(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        render();
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /** The view as drawn, at its laid-out size. */
    public Bitmap capture() throws InterruptedException {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    private void render() {
        if (image == null) {
            return;
        }
        int width = image.getWidth(), height = image.getHeight();
        int[] pixels = new int[width * height];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        List<GPUImageFilter> filters = filter instanceof GPUImageFilterGroup
                ? ((GPUImageFilterGroup) filter).filters : Collections.singletonList(filter);
        for (GPUImageFilter f : filters) {
            if (f instanceof GPUImageToneCurveFilter) {
                GPUImageToneCurveFilter curve = (GPUImageToneCurveFilter) f;
                for (int i = 0; i < pixels.length; i++) {
                    int p = pixels[i];
                    pixels[i] = (p & 0xff000000) | curve.red[(p >> 16) & 0xff] << 16
                            | curve.green[(p >> 8) & 0xff] << 8 | curve.blue[p & 0xff];
                }
            }
        }
        imageView.setImageBitmap(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888));
    }
}
