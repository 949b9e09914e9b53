// Stand-in for Cauly's CaulyInterstitialAd: a request with an app code is filled at once (chargeable); a show posts
// the close event; cancel drops the ad. Not the vendor's code.
package com.fsn.cauly;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class CaulyInterstitialAd {

    private CaulyAdInfo adInfo;
    private CaulyInterstitialAdListener listener;
    private boolean received;
    private boolean cancelled;

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setInterstialAdListener(CaulyInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void requestInterstitialAd(Activity activity) {
        cancelled = false;
        final boolean hasAppCode = adInfo != null && adInfo.appCode != null && !adInfo.appCode.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            CaulyInterstitialAdListener l = listener;
            if (cancelled || l == null) return;
            if (!hasAppCode) {
                l.onFailedToReceiveInterstitialAd(this, -1, "No app code.");
            } else {
                received = true;
                // The ad is always reported chargeable in this stub, and no ad server is asked.
                l.onReceiveInterstitialAd(this, true);
            }
        });
    }

    public boolean canShow() {
        return received && !cancelled;
    }

    public void show() {
        if (!canShow()) return;
        received = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            CaulyInterstitialAdListener l = listener;
            if (l != null) l.onClosedInterstitialAd(this);
        });
    }

    public void cancel() {
        cancelled = true;
        received = false;
    }
}
