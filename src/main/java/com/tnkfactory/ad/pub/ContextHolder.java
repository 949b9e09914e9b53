package com.tnkfactory.ad.pub;

import android.content.Context;

/**
 * {@link ToggleAdView} 와 그 {@link Context} 를 함께 보관한다.
 *
 * @see ToggleAdView.ContextCallback
 */
public final class ContextHolder implements ToggleAdView.ContextCallback {

    public final Context context;
    public final ToggleAdView adView;

    /**
     * Both fields are final and are set once here; no method in this class reads them.
     */
    public ContextHolder(ToggleAdView adView, Context context) {
        this.adView = adView;
        this.context = context;
    }
}
