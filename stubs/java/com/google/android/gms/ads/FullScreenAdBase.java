// Stand-in helper with no vendor counterpart: what the full-screen ad stand-ins (interstitial, rewarded, rewarded
// interstitial, app open) share. A load succeeds at once unless the ad unit id is empty; an ad shows once, posting
// showed, the reward if any, then dismissed on the main looper; a second show fails. Not the vendor's code.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAdBase {

    private FullScreenContentCallback callback;
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The error a load with this ad unit id gets, or null when the load succeeds. */
    protected static LoadAdError loadError(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? new LoadAdError(1, "Missing ad unit id.") : null;
    }

    protected final void present(Activity activity, Runnable reward) {
        final FullScreenContentCallback cb = callback;
        if (shown || activity == null) {
            final String why = shown ? "The ad has already been shown." : "No activity to show the ad in.";
            post(() -> {
                if (cb != null) cb.onAdFailedToShowFullScreenContent(new AdError(2, why));
            });
            return;
        }
        shown = true;
        post(() -> {
            if (cb != null) cb.onAdShowedFullScreenContent();
            if (reward != null) reward.run();
            if (cb != null) cb.onAdDismissedFullScreenContent();
        });
    }
}
