/*
 * Lists the regular files in a folder on external storage and shows them in a two-column vertical
 * grid, with a banner ad placed above or beside it. onCreate first sets up the Facebook and Google
 * Mobile Ads parts, then calls bindView, fillData and bindData in that order. The grid has to be
 * found before an adapter is attached, and the file list has to be filled before the adapter
 * receives it.
 */
package com.dalledex.doubleexposure.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.dalledex.doubleexposure.R;
import com.dalledex.doubleexposure.adapter.myWorkAdapter;
import com.dalledex.doubleexposure.add.AddOptimization;
import com.dalledex.doubleexposure.uitlity.Utility;
import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class MyWorkActivity extends AppCompatActivity {

    RecyclerView photoGrid;
    ArrayList<File> workFiles;

    /**
     * Needs photoGrid and workFiles to be set already. The adapter keeps this same list object, so
     * it shows whatever fillData collected.
     */
    private void bindData() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        photoGrid.setLayoutManager(layoutManager);
        myWorkAdapter adapter = new myWorkAdapter(MyWorkActivity.this, workFiles);
        photoGrid.setAdapter(adapter);
    }

    private void bindView() {
        photoGrid = findViewById(R.id.myWorkPhotos);
    }

    /**
     * Builds a new list on every call. If the folder does not exist, the list stays empty and the
     * grid shows no cells. Subdirectories are skipped. The files keep the order listFiles returns,
     * which is not sorted.
     */
    private void fillData() {
        workFiles = new ArrayList<>();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The root and Utility.realPath are joined by plain string concatenation, so realPath has
        // to supply its own leading separator.
        File dirFile = new File(root + Utility.realPath);
        if(dirFile.exists()){
            File[] files = dirFile.listFiles();
            // listFiles() returns null when the directory cannot be read
            if (files == null)
                return;
            for (File f : files)
            {
                if (f.isFile())
                    workFiles.add(f);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);

        new AddOptimization(this);

        /*FaceBook Added*/
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        AdSettings.addTestDevice(AddOptimization.TestDeviceFB);
        AddOptimization.loadAdAudience();

        // The container gets the banner only when onAdLoaded fires, and all of its current
        // children are cleared first. If the ad never loads, the container is left as the layout
        // defined it.
        final RelativeLayout adContainer = findViewById(R.id.adViewContainer);
        final AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AddOptimization.AM_BANNER_ON_HOME);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AddOptimization.TestDeviceID).build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        // bindData reads both photoGrid and workFiles, so it has to run after bindView and
        // fillData.
        bindView();
        fillData();
        bindData();
    }
}
