/*
 * Gives a view a rounded-rectangle outline of the given radius over its full size and turns on
 * clipping to that outline.
 */
package com.tnkfactory.ad.pub.ui;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundOutlineProvider extends ViewOutlineProvider {

    public final int radius;

    public RoundOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // A radius of zero or less leaves the outline unset and clipping unchanged.
        if (radius > 0) {
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            view.setClipToOutline(true);
        }
    }
}
