/*
 * Runs on each global layout pass and matches the scroll variant. A visible ad that auto-shows and
 * isn't shown yet gets its toggle button checked, its rotator animating, and a show 700 ms later.
 * An ad that is laid out while not shown but marked shown is hidden.
 */
package com.tnkfactory.ad.pub.ui;

import android.view.ViewTreeObserver;
import android.widget.ToggleButton;

import com.tnkfactory.ad.pub.AdRotator;
import com.tnkfactory.ad.pub.ToggleAdView;

public final class ToggleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ToggleAdView toggleAd;
    public ToggleLayoutListener(ToggleAdView toggleAd) {
        this.toggleAd = toggleAd;
    }
    @Override 
    public final void onGlobalLayout() {
        ToggleAdView view = toggleAd;
        if(LayoutChecker.isShown(view, true)) {
            if (view.autoShow && !view.shown)
            {
                ToggleButton bt = view.toggleButton;
                if (null != bt) {
                    bt.setChecked(true);
                }
                AdRotator r = view.rotator;
                // A missing rotator skips both the animations and the scheduled show.
                if (null != r) {
                    r.startAnimations();
                    view.scheduleShow(700L);
                }
            }
        } else if (view.shown) {
            view.hide();
        }
    }
}
