// Stand-in for Audience Network's AdSettings: ad services are not rebuilt here.
package com.facebook.ads;

public final class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
