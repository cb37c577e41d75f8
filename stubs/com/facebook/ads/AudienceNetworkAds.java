// Stand-in for Audience Network's start: ad services are not rebuilt here, so nothing starts.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
