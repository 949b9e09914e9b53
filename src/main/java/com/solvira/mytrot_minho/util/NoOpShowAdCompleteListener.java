/*
 * A listener that does nothing, for showAdIfAvailable callers that have no follow-up work.
 */
package com.solvira.mytrot_minho.util;

public final class NoOpShowAdCompleteListener implements AppOpenAdManager.OnShowAdCompleteListener {
    @Override
    public final void onShowAdComplete() {
    }
}
