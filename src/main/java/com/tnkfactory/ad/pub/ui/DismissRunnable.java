/*
 * Closes the host with action 1 and no exit animation; the auto-play dialog check in
 * stopAnimations still applies.
 */
package com.tnkfactory.ad.pub.ui;

public final class DismissRunnable implements Runnable {

    public final BackHandlingView host;

    public DismissRunnable(BackHandlingView host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.stopAnimations(1, false);
    }
}
