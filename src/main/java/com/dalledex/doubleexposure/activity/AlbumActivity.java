/*
 * Displays the saved result from Utility.FinalBitmap and the file path passed in the "FinalURI"
 * extra. Both must be set by whichever screen starts this one; otherwise the image and the text
 * come up empty.
 */
package com.dalledex.doubleexposure.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalledex.doubleexposure.R;
import com.dalledex.doubleexposure.uitlity.Utility;

/**
 * Shows the picture that Save wrote, from Utility.FinalBitmap, and its path, from "FinalURI".
 */
public class AlbumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the lookups below, or findViewById returns null.
        setContentView(R.layout.activity_album);
        ((ImageView) findViewById(R.id.albumImage)).setImageBitmap(Utility.FinalBitmap);
        ((TextView) findViewById(R.id.albumPath)).setText(getIntent().getStringExtra("FinalURI"));
    }
}
