// Stand-in for AdPopcorn SSP's AdPopcornSSPInterstitialAd: loadAd with a placement id is loaded at once (posted);
// showAd posts opened then closed, or open-failed when nothing is loaded. Not the vendor's code.
package com.igaworks.ssp.part.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialShowEventCallbackListener;

public final class AdPopcornSSPInterstitialAd {

    private String placementId;
    private IInterstitialShowEventCallbackListener showListener;
    private boolean loaded;
    private boolean destroyed;

    public AdPopcornSSPInterstitialAd(Context context) { }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setInterstitialShowEventCallbackListener(IInterstitialShowEventCallbackListener listener) {
        this.showListener = listener;
    }

    public void loadAd() {
        final boolean ok = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> loaded = ok && !destroyed);
    }

    public boolean isLoaded() {
        return loaded && !destroyed;
    }

    public void showAd() {
        final boolean wasLoaded = isLoaded();
        loaded = false;
        final IInterstitialShowEventCallbackListener l = showListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            if (!wasLoaded) {
                l.OnInterstitialOpenFailed(new SSPErrorCode(1, "No ad is loaded."));
                return;
            }
            l.OnInterstitialOpened();
            l.OnInterstitialClosed(0);
        });
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
