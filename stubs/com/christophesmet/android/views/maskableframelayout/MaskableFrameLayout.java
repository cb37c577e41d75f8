// Stand-in for MaskableFrameLayout (not served): a FrameLayout whose children show only where the
// mask drawable, stretched over the view, is opaque. Its drawing cache stays enabled, so that
// getDrawingCache() returns the masked frame.
package com.christophesmet.android.views.maskableframelayout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaskableFrameLayout extends FrameLayout {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable mask;
    // The mask drawn at the view's size, made again when the mask or the size changes.
    private Bitmap alpha;

    public MaskableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        setDrawingCacheEnabled(true);
    }

    public void setMask(Drawable mask) {
        this.mask = mask;
        alpha = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mask == null || getWidth() == 0 || getHeight() == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        if (alpha == null || alpha.getWidth() != getWidth() || alpha.getHeight() != getHeight()) {
            alpha = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mask.setBounds(0, 0, getWidth(), getHeight());
            mask.draw(new Canvas(alpha));
        }
        canvas.drawBitmap(alpha, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }
}
