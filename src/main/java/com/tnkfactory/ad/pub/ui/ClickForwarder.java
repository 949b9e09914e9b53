/*
 * Turns a click on the view it is attached to into an empty message with code 2 on the owning
 * banner's handler.
 */
package com.tnkfactory.ad.pub.ui;

import android.os.Handler;
import android.view.View;

import com.tnkfactory.ad.pub.AdBanner;

public final class ClickForwarder implements View.OnClickListener {
    public final AdBanner owner;

    public ClickForwarder(AdBanner owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        Handler h = owner.handler;
        // With no handler set, the click is dropped.
        if (null != h) {
            h.sendEmptyMessage(2);
        }
    }
}
