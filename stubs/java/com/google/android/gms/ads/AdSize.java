// Stand-in for Google Mobile Ads' AdSize: anchored banner sizes in dp, 50 dp high (90 dp from 728 dp wide). Not the vendor's code.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.res.Configuration;

public final class AdSize {

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private static AdSize anchored(int width) {
        return new AdSize(width, width >= 728 ? 90 : 50);
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return anchored(width);
    }

    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // in landscape the given width may exceed the portrait width, which is the screen's shorter side
        Configuration c = context.getResources().getConfiguration();
        int shortSide = Math.min(c.screenWidthDp, c.screenHeightDp);
        return anchored(shortSide > 0 ? Math.min(width, shortSide) : width);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
