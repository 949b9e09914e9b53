/*
 * Runnable that scrolls its owner's ScrollView to y = 2000 and discards any exception the scroll
 * throws.
 */
package com.solvira.mytrot_minho.util;

public final class AlertPop$4$1 implements Runnable {
    public final AlertPop$4 owner;

    public AlertPop$4$1(AlertPop$4 alertPop$4) {
        this.owner = alertPop$4;
    }

    @Override
    public final void run() {
        try {
            this.owner.scrollView.scrollTo(0, 2000);
        } catch (Exception e) {
        }
    }
}
