/*
 * On every scroll change, shows or hides a toggle ad depending on whether the view counts as
 * shown. A visible ad that auto-shows and isn't shown yet gets checked, animated and a show
 * scheduled. A shown ad scrolled out of view is hidden.
 */
package com.tnkfactory.ad.pub.ui;

import android.view.ViewTreeObserver;
import android.widget.ToggleButton;

import com.tnkfactory.ad.pub.AdRotator;
import com.tnkfactory.ad.pub.ToggleAdView;

public final class ScrollToggleListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ToggleAdView toggleAd;

    public ScrollToggleListener(ToggleAdView toggleAd) {
        this.toggleAd = toggleAd;
    }

    @Override 
    public final void onScrollChanged() {
        ToggleAdView view = this.toggleAd;
        if(LayoutChecker.isShown(view, true)) {
            if (view.autoShow && !view.shown)
            {
                ToggleButton bt = view.toggleButton;
                if (null != bt) {
                    bt.setChecked(true);
                }
                AdRotator r = view.rotator;
                // Without a rotator, the button is still checked but no show is scheduled, so
                // later scrolls repeat this branch.
                if (null != r) {
                    r.startAnimations();
                    // The show runs 700 ms later, giving the rotator's animations a head start.
                    view.scheduleShow(700L);
                }
            }
        } else if (view.shown) {
            view.hide();
        }
    }
}
