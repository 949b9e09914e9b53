// Stand-in for AdPopcorn SSP's AdPopcornSSPInterstitialVideoAd: loadAd with a placement id succeeds at once; showAd
// posts opened then closed (or open-failed when nothing is ready). Not the vendor's code.
package com.igaworks.ssp.part.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.listener.IInterstitialVideoAdEventCallbackListener;

public final class AdPopcornSSPInterstitialVideoAd {

    private String placementId;
    private IInterstitialVideoAdEventCallbackListener listener;
    private boolean ready;
    private boolean destroyed;

    public AdPopcornSSPInterstitialVideoAd(Context context) { }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setInterstitialVideoAdEventCallbackListener(IInterstitialVideoAdEventCallbackListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean ok = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            IInterstitialVideoAdEventCallbackListener l = listener;
            if (destroyed || l == null) return;
            if (!ok) {
                l.OnInterstitialVideoAdLoadFailed(new SSPErrorCode(1, "Missing placement id."));
            } else {
                ready = true;
                l.OnInterstitialVideoAdLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void showAd() {
        final boolean wasReady = isReady();
        ready = false;
        final IInterstitialVideoAdEventCallbackListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            if (!wasReady) {
                l.OnInterstitialVideoAdOpenFalied();
                return;
            }
            l.OnInterstitialVideoAdOpened();
            l.OnInterstitialVideoAdClosed();
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
