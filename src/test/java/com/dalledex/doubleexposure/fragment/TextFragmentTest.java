/*
 * Drives ExplosureActivity's text screen under Robolectric with native graphics. The screen is
 * opened from the bar button, then a font is chosen, bold is turned on and off, and the size and
 * colour are set; OK must then add drawn pixels to the sticker view, and Cancel must leave the
 * count unchanged. Back pressed while the fragment is still loading must remove it, hide its
 * container and clear the static TextFragment.editText. cropTransparentEdges is checked on its
 * own, with a blank bitmap, an inner block and content in the last column and row. State set by
 * the fragment is read through the static fields editText and AdapterPos.
 */
package com.dalledex.doubleexposure.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.dalledex.doubleexposure.R;
import com.dalledex.doubleexposure.activity.ExplosureActivity;
import com.dalledex.doubleexposure.uitlity.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextFragmentTest {
    /**
     * Each test sets this before calling the helpers, which read views through it.
     */
    ExplosureActivity activity;

    /** Opens the text screen from the editor's bar; its views are those of the newest fragment. */
    View openText() {
        activity.findViewById(R.id.six).performClick();
        // Idling commits the fragment transaction, so the container's visibility and the tagged
        // fragment can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragmentContainer).getVisibility());
        return activity.getFragmentManager().findFragmentByTag("HELLO").getView();
    }

    /**
     * Renders the sticker view to a bitmap and counts its non-transparent pixels; comparing counts
     * before and after an action shows whether anything was drawn onto it.
     */
    int drawnStickerPixels() {
        Bitmap drawn = ExplosureActivity.loadBitmapFromView(activity.findViewById(R.id.sticker));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        int count = 0;
        for (int pixel : pixels) {
            count += pixel != Color.TRANSPARENT ? 1 : 0;
        }
        return count;
    }

    @Test
    public void styledTextBecomesAStickerOnOkAndNothingOnCancel() throws Exception {
        Utility.bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(ExplosureActivity.class).setup().get();
        View text = openText();
        RecyclerView fonts = text.findViewById(R.id.fonts);
        // The font list holds one row per file in the assets fonts folder.
        assertEquals(activity.getAssets().list("fonts").length, fonts.getAdapter().getItemCount());
        assertEquals(1, ((ViewGroup) text.findViewById(R.id.MainContainer)).getChildCount());

        TextFragment.editText.setText("Hello");
        Typeface before = TextFragment.editText.getTypeface();
        // Tapping the second row must set AdapterPos to 1; assertNotSame only checks that a
        // different Typeface object is now set.
        fonts.getChildAt(1).performClick();
        assertEquals(1, TextFragment.AdapterPos);
        assertNotSame(before, TextFragment.editText.getTypeface());
        // The first tap must make the text bold and the second must undo it.
        text.findViewById(R.id.ll_bold).performClick();
        assertTrue(TextFragment.editText.getTypeface().isBold());
        text.findViewById(R.id.ll_bold).performClick();
        assertFalse(TextFragment.editText.getTypeface().isBold());
        ((SeekBar) text.findViewById(R.id.seekbar)).setProgress(40);
        // Progress 40 must give a text size of exactly 40 in the pixel units that getTextSize
        // returns.
        assertEquals(40f, TextFragment.editText.getTextSize(), 0.01f);
        View slider = text.findViewById(R.id.color_slider);
        long now = SystemClock.uptimeMillis();
        // the third of the slider's nine cells
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, slider.getWidth() * 2.5f / 9, 5, 0));
        assertEquals(Color.RED, TextFragment.editText.getCurrentTextColor());

        text.findViewById(R.id.ok_btn).performClick();
        // Advancing the clock 1100 ms runs tasks posted with delays up to that time, after which
        // the container must be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, activity.findViewById(R.id.fragmentContainer).getVisibility());
        int drawn = drawnStickerPixels();
        assertNotEquals(0, drawn);

        // Opens a fresh text screen and cancels it at once; the sticker's pixel count must stay
        // exactly as it was after OK.
        openText().findViewById(R.id.cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.GONE, activity.findViewById(R.id.fragmentContainer).getVisibility());
        assertEquals(drawn, drawnStickerPixels());
    }

    @Test
    public void backRemovesTheTextScreenAndItsAdAndViewsLoadingLateGoWithIt() {
        Utility.bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(ExplosureActivity.class).setup().get();
        activity.findViewById(R.id.six).performClick();
        // Transactions are committed without idling the looper, so an ad load that reports by a
        // post to the main looper is still queued.
        activity.getFragmentManager().executePendingTransactions();
        // Back before the ad has loaded
        activity.onBackPressed();
        activity.getFragmentManager().executePendingTransactions();
        // Idling after the pop runs any queued callback once the fragment is gone; the fragment
        // must be absent and the container hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getFragmentManager().findFragmentByTag("HELLO"));
        assertEquals(View.GONE, activity.findViewById(R.id.fragmentContainer).getVisibility());
        // The static editText must also be null once the fragment is removed.
        assertNull(TextFragment.editText);
    }

    @Test
    public void cropKeepsExactlyTheContentAndABlankBitmapWhole() {
        // A fully transparent bitmap must come back whole at 30×30 rather than cropped to nothing.
        Bitmap blank = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        Bitmap whole = TextFragment.cropTransparentEdges(blank);
        assertEquals(30, whole.getWidth());
        assertEquals(30, whole.getHeight());

        Bitmap square = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // With stride 10 this fills the 10×10 block from (5,5) to (14,14); the crop is 10×10, and
        // its corner (9,9) is the block's pixel at (14,14).
        square.setPixels(filled(100), 0, 10, 5, 5, 10, 10);
        Bitmap cropped = TextFragment.cropTransparentEdges(square);
        assertEquals(10, cropped.getWidth());
        assertEquals(10, cropped.getHeight());
        assertEquals(Color.BLUE, cropped.getPixel(9, 9));

        // content in the last column and row
        Bitmap corner = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // A 2×2 block in columns 28–29 and rows 20–21, plus one pixel at (20,29), spans x 20–29
        // and y 20–29, so 10×10 shows that the last column and row are kept.
        corner.setPixels(filled(4), 0, 2, 28, 20, 2, 2);
        corner.setPixel(20, 29, Color.BLUE);
        cropped = TextFragment.cropTransparentEdges(corner);
        assertEquals(10, cropped.getWidth());
        assertEquals(10, cropped.getHeight());
    }

    /**
     * Returns count opaque blue pixels, used as the source for setPixels.
     */
    static int[] filled(int count) {
        int[] pixels = new int[count];
        java.util.Arrays.fill(pixels, Color.BLUE);
        return pixels;
    }
}
