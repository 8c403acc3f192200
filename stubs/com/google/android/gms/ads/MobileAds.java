// Stand-in for the Google Mobile Ads SDK (not rebuilt): initialisation does nothing, no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
