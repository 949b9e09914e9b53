/*
 * Turns a click on any view into an empty message 0 on the banner's handler. The handler is read
 * when the click happens, and the click is dropped if the banner has no handler then.
 */
package com.tnkfactory.ad.pub.ui;

import android.os.Handler;
import android.view.View;

import com.tnkfactory.ad.pub.AdBanner;

public final class ForwardingClickListener implements View.OnClickListener {

    public final AdBanner adView;

    public ForwardingClickListener(AdBanner adView) {
        this.adView = adView;
    }

    @Override
    public final void onClick(View v) {
        // forward the click to the banner's handler
        Handler handler = adView.handler;
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

}
