package com.dalledex.doubleexposure.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalledex.doubleexposure.R;
import com.dalledex.doubleexposure.uitlity.Utility;

/**
 * Shows the whole picture of the file chosen in My Work, from Utility.ImageFile.
 */
public class FullImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        Glide.with(this).load(Utility.ImageFile).asBitmap().into((ImageView) findViewById(R.id.fullImage));
    }
}
