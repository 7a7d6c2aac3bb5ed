// Stand-in for the Google Mobile Ads SDK (not served here); it never fills: every ad load fails with no fill.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
