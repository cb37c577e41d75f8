// Stand-in for Audience Network's Ad (see NativeAd).
package com.facebook.ads;

public interface Ad {
    String getPlacementId();
}
