/*
 * Finishes an animated close by calling removeFromWindow on the host's nearest AdFrameLayout
 * ancestor and passing the close action to the host's listener.
 */
package com.tnkfactory.ad.pub.ui;

public final class ViewDismissRunnable implements Runnable {

    public final BackHandlingView host;
    public final int action;

    public ViewDismissRunnable(BackHandlingView host, int action) {
        this.host = host;
        this.action = action;
    }

    @Override
    public void run() {
        BackHandlingView host = this.host;
        AdFrameLayout parent = BackHandlingView.findParentLayout(host.getParent());
        if (parent != null)
            parent.removeFromWindow();
        // Unlike stopAnimations, this still notifies the listener when no AdFrameLayout ancestor
        // is found.
        if (host.listener != null)
            host.listener.onDismissed(this.action);
    }
}
