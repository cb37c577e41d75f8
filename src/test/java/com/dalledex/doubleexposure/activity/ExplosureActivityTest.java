/*
 * Robolectric tests that drive the editor activity through its views. Each test starts it on a 40
 * x 40 red photo with filter and gradient reset, then taps list items or buttons. It checks the
 * rendered pixels of the background GPUImageView, the mask frame's drawing cache and the sticker
 * view. Native graphics mode gives bitmaps and canvases real pixels, and the RealMediaBitmap
 * shadow makes gallery picks decode actual files. The static Utility fields carry state between
 * the activity and the assertions, so every test relies on the setup resetting them.
 */
package com.dalledex.doubleexposure.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.christophesmet.android.views.maskableframelayout.MaskableFrameLayout;
import com.dalledex.doubleexposure.R;
import com.dalledex.doubleexposure.ImageFiles;
import com.dalledex.doubleexposure.hlistview.EffectService;
import com.dalledex.doubleexposure.uitlity.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ImageFiles.RealMediaBitmap.class)
public class ExplosureActivityTest {
    /**
     * Centre colours of the bundled backgrounds 1 and 2. The first test shows that the editor
     * opens on background 2.
     */
    static final int BACKGROUND_1 = Color.rgb(33, 150, 243);
    static final int BACKGROUND_2 = Color.rgb(103, 58, 183);

    ExplosureActivity activity;

    /**
     * Utility's fields are static and outlive a test, so the photo and both positions are reset
     * before each build. This keeps one test's taps from leaking into the next.
     */
    @Before
    public void openEditor() {
        Utility.bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Utility.bitmap.eraseColor(Color.RED);
        Utility.filterPosition = 0;
        Utility.gradientPosition = 0;
        activity = Robolectric.buildActivity(ExplosureActivity.class).setup().get();
        // Runs posted work so the lists and the GPU view are bound before any test looks at them.
        idle();
    }

    static void idle() {
        // Drains the main looper's queue; tests call it after taps whose effects are posted rather
        // than immediate.
        shadowOf(Looper.getMainLooper()).idle();
    }

    GPUImageView gpuView() {
        ViewGroup gpuLayout = activity.findViewById(R.id.gpuLayout);
        // Fails unless the layout holds exactly one GPUImageView. Tests compare the returned
        // instances to see whether a new view replaced the old one.
        assertEquals(1, gpuLayout.getChildCount());
        return (GPUImageView) gpuLayout.getChildAt(0);
    }

    int backgroundCentre() throws InterruptedException {
        // capture returns what the view renders, so the active filter's effect shows in the pixel
        // read.
        Bitmap shown = gpuView().capture();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /** The masked photo frame's alpha at a point given in the mask image's 96 x 96 space. */
    int maskAlpha(int x, int y) {
        MaskableFrameLayout frame = activity.findViewById(R.id.mask);
        // Drops the cached drawing so getDrawingCache renders the frame afresh after a mask
        // change.
        frame.destroyDrawingCache();
        Bitmap drawn = frame.getDrawingCache();
        // Scales a point from 96-space to the drawn size, multiplying before dividing to keep
        // integer precision. In a 480-pixel-wide frame, x = 48 maps to 48 * 480 / 96 = 240.
        return Color.alpha(drawn.getPixel(x * drawn.getWidth() / 96, y * drawn.getHeight() / 96));
    }

    List<View> items(int listId) {
        // Assumes the list view's first child is a container whose children are the item views.
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(listId)).getChildAt(0);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            views.add(row.getChildAt(i));
        }
        return views;
    }

    @Test
    public void opensOnThePhotoMaskedOverTheBackgroundWithItsListsFilled() throws Exception {
        ImageView image = activity.findViewById(R.id.image);
        assertSame(Utility.bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        // A corner point is transparent while the centre is opaque, so the default mask shows the
        // photo only in its middle.
        assertEquals(0, maskAlpha(2, 2));
        assertEquals(255, maskAlpha(48, 48));
        // Filter 0 is the identity curve, so the background keeps its own colour.
        assertEquals(BACKGROUND_2, backgroundCentre());
        assertEquals(EffectService.getInst().getLocalFilters().size(), items(R.id.filterRecycler).size());
        assertEquals(Utility.images.length, items(R.id.imageRecycler).size());
        assertEquals(Utility.gradient.length, items(R.id.GradientRecycler).size());
        RecyclerView stickers = activity.findViewById(R.id.stickerRecycler);
        // One sticker item for each file in the Sticker assets folder.
        assertEquals(activity.getAssets().list("Sticker").length, stickers.getAdapter().getItemCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adViewContainer)).getChildCount());
    }

    @Test
    public void aPickedGalleryImageBecomesTheBackground() throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // The view with id first opens the gallery picker; the started intent is kept so results
        // can be fed back through it.
        activity.findViewById(R.id.first).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        GPUImageView before = gpuView();
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves the very same GPUImageView instance in place.
        assertSame(before, gpuView());

        File file = new File(activity.getCacheDir(), "background.png");
        // A 20 x 10 solid green PNG. A successful pick replaces the GPU view and sets the shared
        // background bitmap.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ImageFiles.write(file, Color.GREEN, Bitmap.CompressFormat.PNG)));
        idle();
        assertNotSame(before, gpuView());
        assertEquals(Color.GREEN, Utility.blandBitmap.getPixel(0, 0));
        assertEquals(Color.GREEN, backgroundCentre());
    }

    @Test
    public void aFilterTapLoadsItsCurveOnceOnTheBackground() throws Exception {
        items(R.id.filterRecycler).get(1).performClick();
        idle();
        assertEquals(1, Utility.filterPosition);
        // The tapped row carries the accent colour as its selection mark.
        assertEquals(activity.getResources().getColor(R.color.colorAccent), ((ColorDrawable) items(R.id.filterRecycler).get(1).getBackground()).getColor());
        int filtered = backgroundCentre();
        // Filter 1 is Warm in EffectService's order, so the centre colour moves off plain
        // background 2.
        assertNotEquals(BACKGROUND_2, filtered);

        // the selected filter again: the background is not even reloaded
        Utility.blandBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.background_1);
        // Utility.blandBitmap now holds background 1. If the repeat tap reloaded it, the centre
        // would change, so an unchanged colour proves the tap was skipped.
        items(R.id.filterRecycler).get(1).performClick();
        idle();
        assertEquals(filtered, backgroundCentre());
    }

    @Test
    public void aBackgroundTapPutsItBehindWithTheFilterAndGradientKept() throws Exception {
        items(R.id.filterRecycler).get(1).performClick();
        items(R.id.GradientRecycler).get(2).performClick();
        // Taps filter, then gradient, then background, so the new background must keep both
        // earlier choices.
        items(R.id.imageRecycler).get(0).performClick();
        idle();
        // background_1 through res/raw/warm.acv: red 33 -> 41, blue 243 -> 217
        assertEquals(Color.rgb(41, 150, 217), backgroundCentre());
        // The top-middle point is opaque only under gradient 2, which shows the gradient survived
        // the background change.
        assertEquals(255, maskAlpha(48, 5));
    }

    @Test
    public void aGradientTapSetsTheMaskOnTheSameBackground() throws Exception {
        // Under the default gradient the top-middle point is transparent.
        assertEquals(0, maskAlpha(48, 5));
        items(R.id.GradientRecycler).get(2).performClick();
        idle();
        assertEquals(2, Utility.gradientPosition);
        assertEquals(255, maskAlpha(48, 5));
        // Gradient 2 opens the top middle but keeps this left-edge point clear.
        assertEquals(0, maskAlpha(2, 48));
        // A mask change leaves the background untouched.
        assertEquals(BACKGROUND_2, backgroundCentre());
    }

    @Test
    public void aStickerTapAddsItAndADragMovesIt() throws Exception {
        // Button seven shows the sticker panel; idling lets its list bind the items.
        activity.findViewById(R.id.seven).performClick();
        idle();
        RecyclerView stickers = activity.findViewById(R.id.stickerRecycler);
        stickers.getChildAt(0).findViewById(R.id.imgSticker).performClick();
        View stickerView = activity.findViewById(R.id.sticker);
        Bitmap first = BitmapFactory.decodeStream(activity.getAssets().open("Sticker/" + activity.getAssets().list("Sticker")[0]));
        // A new sticker is centred, so its centre pixel should appear at the view's centre.
        int color = first.getPixel(first.getWidth() / 2, first.getHeight() / 2);
        int x = stickerView.getWidth() / 2, y = stickerView.getHeight() / 2;
        assertEquals(color, ExplosureActivity.loadBitmapFromView(stickerView).getPixel(x, y));

        long now = SystemClock.uptimeMillis();
        // Down at the centre hits the sticker, a move of 80 pixels right drags it, and up ends the
        // drag.
        stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + 80, y, 0));
        stickerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + 80, y, 0));
        Bitmap drawn = ExplosureActivity.loadBitmapFromView(stickerView);
        // After the drag the old centre is empty, and the sticker's centre pixel sits 80 pixels to
        // the right.
        assertEquals(0, Color.alpha(drawn.getPixel(x, y)));
        assertEquals(color, drawn.getPixel(x + 80, y));
    }

    @Test
    public void panelsSwapAndBackClosesThemThenTheTextThenTheEditor() {
        View bar = activity.findViewById(R.id.bottomItem);
        View filters = activity.findViewById(R.id.layoutSec);
        View backgrounds = activity.findViewById(R.id.layoutFour);
        View text = activity.findViewById(R.id.fragmentContainer);
        // Opening the filter panel hides the bottom bar, and opening the backgrounds panel swaps
        // it in place of the filters.
        activity.findViewById(R.id.two).performClick();
        assertEquals(View.VISIBLE, filters.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
        activity.findViewById(R.id.four).performClick();
        assertEquals(View.GONE, filters.getVisibility());
        assertEquals(View.VISIBLE, backgrounds.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());

        activity.findViewById(R.id.six).performClick();
        idle();
        // With a panel and the text container both open, each back press closes one layer: the
        // panel first, then the text, then the activity itself.
        activity.onBackPressed();
        assertEquals(View.GONE, backgrounds.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, text.getVisibility());
        activity.onBackPressed();
        assertEquals(View.GONE, text.getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // txtBack goes home with only FLAG_ACTIVITY_CLEAR_TOP set, so an existing home screen is
        // reused and the screens above it close.
        activity.findViewById(R.id.txtBack).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void saveWritesAJpegAndTheAlbumShowsIt() throws Exception {
        // Robolectric's fake MediaProvider holds every app to scoped storage and refuses "_data";
        // the app targets SDK 28, where a device takes it. With no provider the insert is recorded.
        ShadowContentResolver.registerProviderInternal("media", null);
        // Save writes a file into realPath under external storage, records it in MediaStore and
        // starts the album.
        shadowOf(activity).clickMenuItem(R.id.action_save);
        File[] saved = new File(Environment.getExternalStorageDirectory() + Utility.realPath).listFiles();
        assertEquals(1, saved.length);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved[0])) {
            assertEquals(2, in.read(head));
        }
        // 0xFF 0xD8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        ShadowContentResolver.InsertStatement insert = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The insert stores the file's absolute path in the _data column.
        assertEquals(saved[0].getAbsolutePath(), insert.getContentValues().getAsString("_data"));
        // the photo masked over the background
        Bitmap result = Utility.FinalBitmap;
        // The centre comes from the red photo and the top middle from background 2, because the
        // default mask cuts the photo away there.
        assertEquals(Color.RED, result.getPixel(result.getWidth() / 2, result.getHeight() / 2));
        assertEquals(BACKGROUND_2, result.getPixel(result.getWidth() / 2, 2));

        Intent album = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(saved[0].getPath(), album.getStringExtra("FinalURI"));
        // Save finishes the editor after starting the album.
        assertTrue(activity.isFinishing());
        AlbumActivity shown = Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
        assertEquals(saved[0].getPath(), ((TextView) shown.findViewById(R.id.albumPath)).getText().toString());
        // The album shows the very same bitmap object, handed over through Utility.FinalBitmap.
        assertSame(result, ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.albumImage)).getDrawable()).getBitmap());
    }

    @Test
    public void aSaveThatCannotOpenItsFileSaysSoAndKeepsTheEditor() throws Exception {
        // a file stands where the folder should be
        File folder = new File(Environment.getExternalStorageDirectory() + Utility.realPath);
        folder.getParentFile().mkdirs();
        // createNewFile puts a plain file at the folder's path, so writing a picture inside it
        // fails.
        assertTrue(folder.createNewFile());
        shadowOf(activity).clickMenuItem(R.id.action_save);
        assertEquals(activity.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
        // On that failure the save_failed toast appears, nothing is started and the editor stays
        // open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
