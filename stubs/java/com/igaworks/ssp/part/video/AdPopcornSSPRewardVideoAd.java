// Stand-in for AdPopcorn SSP's AdPopcornSSPRewardVideoAd: loadAd with a placement id succeeds at once; showAd posts
// opened, play completed, closed (or open-failed when nothing is ready). Not the vendor's code.
package com.igaworks.ssp.part.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;

public final class AdPopcornSSPRewardVideoAd {

    private String placementId;
    private IRewardVideoAdEventCallbackListener listener;
    private boolean ready;
    private boolean destroyed;

    public AdPopcornSSPRewardVideoAd(Context context) { }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setRewardVideoAdEventCallbackListener(IRewardVideoAdEventCallbackListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean ok = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            IRewardVideoAdEventCallbackListener l = listener;
            if (destroyed || l == null) return;
            if (!ok) {
                l.OnRewardVideoAdLoadFailed(new SSPErrorCode(1, "Missing placement id."));
            } else {
                ready = true;
                l.OnRewardVideoAdLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void showAd() {
        final boolean wasReady = isReady();
        ready = false;
        final IRewardVideoAdEventCallbackListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            if (!wasReady) {
                l.OnRewardVideoAdOpenFalied();
                return;
            }
            l.OnRewardVideoAdOpened();
            l.OnRewardVideoPlayCompleted(0, true);
            l.OnRewardVideoAdClosed();
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
