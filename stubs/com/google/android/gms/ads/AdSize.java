// Stand-in for the Google Mobile Ads SDK (not rebuilt): only the banner size that Utils asks for.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Has no dimensions; the SDK's banner is 320x50.
     */
    public static final AdSize BANNER = new AdSize();
}
