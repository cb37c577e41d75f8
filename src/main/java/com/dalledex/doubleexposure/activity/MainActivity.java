/*
 * Home screen. Start launches the system gallery picker with a request code, and the returned
 * image is decoded into the shared Utility.bitmap before the editor activity starts. My Work opens
 * the saved-pictures screen directly. Creation also records the display width in Utility for other
 * screens to read.
 */
package com.dalledex.doubleexposure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalledex.doubleexposure.R;
import com.dalledex.doubleexposure.uitlity.Utility;

import java.io.IOException;

/**
 * The home screen: Start picks a photo from the gallery and opens the editor on it; My Work shows
 * the saved pictures.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The request code that onActivityResult matches; a result for any other code is ignored.
     */
    private int GALLERY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Recorded when the home screen is created, so later screens can read the width in pixels
        // from Utility.
        Utility.displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnMyWork).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStart:
                Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, GALLERY);
                break;
            case R.id.btnMyWork:
                startActivity(new Intent(this, MyWorkActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Covers a cancelled pick, a result for another request and a pick that returned no URI.
        // In each case nothing is decoded and no editor opens.
        if (resultCode == RESULT_CANCELED || requestCode != GALLERY || data == null || data.getData() == null) {
            return;
        }
        try {
            // ExplosureActivity reads Utility.bitmap without a check, so it is set first.
            Utility.bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
            startActivity(new Intent(this, ExplosureActivity.class));
        } catch (IOException e) {
            // On a decode failure the editor is not started and the user stays on this screen.
            e.printStackTrace();
        }
    }
}
