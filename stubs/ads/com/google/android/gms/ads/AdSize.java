// Stand-in for Google Mobile Ads' AdSize (no ad network here): the one size the app asks for.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * No dimensions, unlike the real one's 320×100 dp.
     */
    public static final AdSize LARGE_BANNER = new AdSize();
}
