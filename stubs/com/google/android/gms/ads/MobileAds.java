// Stand-in for the mobile ads SDK's entry point: the ad service is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing with either argument; the real call starts the ads SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}
