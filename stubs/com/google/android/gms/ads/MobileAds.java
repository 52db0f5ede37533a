package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK, which is not served: the app shows no ads, so initialising does
 * nothing.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
