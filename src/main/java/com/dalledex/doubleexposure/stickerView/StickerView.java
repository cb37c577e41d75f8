/*
 * Keeps two parallel lists, bitmaps and their top-left positions, and draws them in insertion
 * order so later stickers cover earlier ones. A touch-down picks the topmost sticker whose bounds
 * contain the point. Moves then shift that sticker by the finger's travel since the previous
 * event.
 */
package com.dalledex.doubleexposure.stickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the added stickers, each first centred, the newest on top. A finger drags the topmost
 * sticker under it.
 */
public class StickerView extends View {

    private List<Bitmap> stickers = new ArrayList<Bitmap>();
    // The top-left corner of each sticker, by the same index.
    private List<PointF> positions = new ArrayList<PointF>();
    /**
     * Index of the sticker being dragged, or -1 when none.
     */
    private int dragged = -1;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(Bitmap bitmap) {
        stickers.add(bitmap);
        // Centres the sticker using the view's size at this moment. For example, a 100 x 60
        // sticker in a 400 x 300 view gets its corner at (150, 120).
        positions.add(new PointF((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < stickers.size(); i++) {
            canvas.drawBitmap(stickers.get(i), positions.get(i).x, positions.get(i).y, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = -1;
                // Scans from the newest sticker down and stops at the first hit, so among
                // overlapping stickers the one drawn on top wins.
                for (int i = stickers.size() - 1; i >= 0 && dragged < 0; i--) {
                    PointF p = positions.get(i);
                    if (event.getX() >= p.x && event.getX() < p.x + stickers.get(i).getWidth()
                            && event.getY() >= p.y && event.getY() < p.y + stickers.get(i).getHeight()) {
                        dragged = i;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    // The offset uses lastX and lastY from the previous event, which the method
                    // updates at its end on every call.
                    positions.get(dragged).offset(event.getX() - lastX, event.getY() - lastY);
                    invalidate();
                }
                break;
            // Up, cancel and any other action end the drag.
            default:
                dragged = -1;
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        // Returning true only while a sticker is held keeps the later move events coming to this
        // view. A down on empty space is not consumed.
        return dragged >= 0;
    }
}
