/*
 * Checks that FilterListAdapter, run in a real MainActivity under Robolectric, gives one row per
 * blend name and shows that name in the row. Each row's preview must carry a filter of the same
 * class that GPUImageBlandFilterTools.getSelectedFilterType returns for that row's index. A tap on
 * a row's preview must report that row's position through the callback passed to the adapter.
 */
package com.dalledex.doubleexposure.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalledex.doubleexposure.R;
import com.dalledex.doubleexposure.ImageFiles;
import com.dalledex.doubleexposure.activity.MainActivity;
import com.dalledex.doubleexposure.tool.GPUImageBlandFilterTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

@RunWith(RobolectricTestRunner.class)
public class FilterListAdapterTest {

    @Test
    public void eachNameShowsItsBlendAndATapReportsItsPosition() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One image Uri, a red PNG written into the cache directory, is handed to the adapter for
        // all rows.
        Uri image = ImageFiles.write(new File(activity.getCacheDir(), "photo.png"), Color.RED, Bitmap.CompressFormat.PNG);
        String[] names = {"Screen", "Multiply", "Overlay", "Lighten", "Darken"};
        List<Integer> taps = new ArrayList<>();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // taps::add records every reported position in order, so the final check shows both which
        // positions were reported and how many callbacks ran.
        list.setAdapter(new FilterListAdapter(activity, names, image, taps::add));
        activity.setContentView(list);
        // Idling the main looper runs queued layout and posted work, so the rows exist before they
        // are counted.
        shadowOf(Looper.getMainLooper()).idle();

        // getChildCount counts only attached rows, so this holds only while all five rows fit on
        // screen at once.
        assertEquals(names.length, list.getChildCount());
        Bitmap background = BitmapFactory.decodeResource(activity.getResources(), R.drawable.background_2);
        for (int i = 0; i < names.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.name)).getText().toString());
            GPUImageView preview = row.findViewById(R.id.gpuimage);
            // Only classes are compared, not instances; the expected filter is built with the same
            // index and the background_2 drawable.
            assertEquals(GPUImageBlandFilterTools.getSelectedFilterType(activity, i, background).getClass(), preview.getFilter().getClass());
        }
        list.getChildAt(3).findViewById(R.id.gpuimage).performClick();
        // List.of(3) requires exactly one callback, carrying the position of the fourth row.
        assertEquals(List.of(3), taps);
    }
}
