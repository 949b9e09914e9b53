/*
 * Runnable that scrolls its owner's ScrollView to y = 2000 and discards any exception the scroll
 * throws.
 */
package com.solvira.mytrot_minho.util;

public final class AlertPop$3$1 implements Runnable {
    public final AlertPop$3 owner;

    public AlertPop$3$1(AlertPop$3 alertPop$3) {
        this.owner = alertPop$3;
    }

    @Override
    public final void run() {
        try {
            this.owner.scrollView.scrollTo(0, 2000);
        } catch (Exception e) {
        }
    }
}
