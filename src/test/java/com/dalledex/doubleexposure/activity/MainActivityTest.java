/*
 * Walks the home screen's Start flow. A cancelled pick changes nothing, while a picked PNG is
 * decoded into Utility.bitmap and opens the editor. The RealMediaBitmap shadow makes the decode
 * read the actual file.
 */
package com.dalledex.doubleexposure.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;

import com.dalledex.doubleexposure.R;
import com.dalledex.doubleexposure.ImageFiles;
import com.dalledex.doubleexposure.uitlity.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImageFiles.RealMediaBitmap.class)
public class MainActivityTest {

    @Test
    public void startPicksAPhotoAndOpensTheEditor() throws Exception {
        // Cleared first, so the null check after the cancel shows that the cancel did not set it.
        Utility.bitmap = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btnStart).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker targets the external images collection.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertNull(Utility.bitmap);

        File photo = new File(activity.getCacheDir(), "photo.png");
        Intent picked = new Intent().setData(ImageFiles.write(photo, Color.RED, Bitmap.CompressFormat.PNG));
        shadow.receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(ExplosureActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // ImageFiles writes 20 x 10 images, so a width of 20 proves the picked file itself was
        // decoded rather than a blank bitmap.
        assertEquals(20, Utility.bitmap.getWidth());
    }
}
