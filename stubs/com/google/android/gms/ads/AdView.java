// Stand-in for the Google Mobile Ads SDK (not rebuilt): a plain, empty view; no network, no ads.
package com.google.android.gms.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

    public AdView(Activity activity) {
        super(activity);
    }

    /**
     * Ignores the size; the SDK's AdView throws if the size is set twice.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
