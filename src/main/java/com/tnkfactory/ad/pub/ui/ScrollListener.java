/*
 * Does the same check as the layout listener, but on every scroll change. When the banner is
 * shown, its listeners are removed and its animations started.
 */
package com.tnkfactory.ad.pub.ui;

import android.view.ViewTreeObserver;

public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final AdBannerLayout banner;
    public ScrollListener(AdBannerLayout b) {
        this.banner = b;
    }

    @Override 
    public final void onScrollChanged() {
        AdBannerLayout b = this.banner;      
        if(LayoutChecker.isShown(b, true)) {
            b.removeListeners();
            b.startAnimations();
        }
    }
}
