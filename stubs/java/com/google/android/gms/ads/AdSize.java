// Stand-in for the Google Mobile Ads SDK (not served here); it never fills: every ad load fails with no fill.
package com.google.android.gms.ads;

public final class AdSize {
    private AdSize() {
    }

    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize();
    }
}
