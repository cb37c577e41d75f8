package com.dalledex.doubleexposure.add;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * The app's ad settings. The keys are test placeholders of no real account.
 */
public class AddOptimization {
    public static String TestDeviceFB = "TEST_DEVICE_FB";
    public static String TestDeviceID = "TEST_DEVICE_ID";
    public static String AM_BANNER_ON_HOME = "TEST_BANNER_ON_HOME";
    public static String BG_Native_KEY = "TEST_NATIVE_BG";
    private static Context context;

    public AddOptimization(Context context) {
        AddOptimization.context = context.getApplicationContext();
    }

    // Starts the Audience Network ads with the application context kept by the latest constructor
    // call.
    public static void loadAdAudience() {
        AudienceNetworkAds.initialize(context);
    }
}
