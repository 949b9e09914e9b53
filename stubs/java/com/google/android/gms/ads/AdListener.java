// Stand-in for Google Mobile Ads' AdListener (the old interstitial form, and the LoadAdError form native loads use):
// events of a loaded or shown ad, no-ops by default. Not the vendor's code.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }
    public void onAdFailedToLoad(int errorCode) { }
    public void onAdFailedToLoad(LoadAdError loadAdError) { }
    public void onAdOpened() { }
    public void onAdLeftApplication() { }
    public void onAdClosed() { }
    public void onAdClicked() { }
}
