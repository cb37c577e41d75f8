/*
 * Checks the My Work grid against files in the save folder, reached through the home screen's
 * button. The grid shows one tile per file with its name, and a tile tap opens the full view of
 * that file. With no folder the grid is empty. The full view's image arrives asynchronously, so
 * the test polls for it.
 */
package com.dalledex.doubleexposure.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalledex.doubleexposure.R;
import com.dalledex.doubleexposure.ImageFiles;
import com.dalledex.doubleexposure.uitlity.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MyWorkActivityTest {

    /** My Work as the home screen's button opens it. */
    RecyclerView openMyWork() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnMyWork).performClick();
        Intent myWork = shadowOf(home).getNextStartedActivity();
        // Built from the very intent the home button started, so the test follows the real
        // navigation path.
        MyWorkActivity activity = Robolectric.buildActivity(MyWorkActivity.class, myWork).setup().get();
        // Lets the grid bind its tiles before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.myWorkPhotos);
    }

    @Test
    public void savedFilesAreTilesThatOpenWhole() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory() + Utility.realPath);
        ImageFiles.write(new File(folder, "IMG_1.JPEG"), Color.BLUE, Bitmap.CompressFormat.JPEG);
        ImageFiles.write(new File(folder, "IMG_2.JPEG"), Color.GREEN, Bitmap.CompressFormat.JPEG);
        RecyclerView grid = openMyWork();
        // Both files become tiles. Their order is not checked, so the names are compared as a set.
        assertEquals(2, grid.getChildCount());
        Set<String> names = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        assertEquals(Set.of("IMG_1.JPEG", "IMG_2.JPEG"), names);

        // Taps the second tile's image; Utility.ImageFile must then name the file that tile shows.
        grid.getChildAt(1).findViewById(R.id.imageView).performClick();
        Intent full = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), full.getComponent().getClassName());
        assertEquals(((TextView) grid.getChildAt(1).findViewById(R.id.textView)).getText(), Utility.ImageFile.getName());
        FullImageActivity shown = Robolectric.buildActivity(FullImageActivity.class, full).setup().get();
        ImageView image = shown.findViewById(R.id.fullImage);
        // The image loads asynchronously. The loop polls up to 100 times, 20 ms apart (about 2
        // seconds), draining the main looper each time so the load's callback can run.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void withNoFolderTheGridIsEmpty() {
        // No file is written in this test, and the adapter must report zero items rather than fail
        // on the missing folder.
        assertEquals(0, openMyWork().getAdapter().getItemCount());
    }
}
