/*
 * On each global layout pass, checks whether the banner counts as shown. Once it does, it detaches
 * the banner's listeners, then starts its animations.
 */
package com.tnkfactory.ad.pub.ui;

import android.view.ViewTreeObserver;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AdBannerLayout banner;
    public LayoutListener(AdBannerLayout b) {
        this.banner = b;
    }
    @Override 
    public final void onGlobalLayout() {
        AdBannerLayout b = banner;
        if(LayoutChecker.isShown(b, true)) {
            b.removeListeners();
            b.startAnimations();
        }
    }
}
