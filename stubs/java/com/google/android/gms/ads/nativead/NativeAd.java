// Stand-in for Google Mobile Ads' nativead.NativeAd: a native ad delivered by the AdLoader stand-in, named by its ad
// unit id; destroy releases it. Not the vendor's code.
package com.google.android.gms.ads.nativead;

public class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String adUnitId;
    private boolean destroyed;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    public String toString() {
        return "NativeAd{" + adUnitId + (destroyed ? ", destroyed" : "") + "}";
    }
}
