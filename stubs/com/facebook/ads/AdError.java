// Stand-in for Audience Network's AdError (see NativeAd): the stand-in never fails.
package com.facebook.ads;

public class AdError {
}
