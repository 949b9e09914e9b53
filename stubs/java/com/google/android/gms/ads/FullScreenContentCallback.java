// Stand-in for Google Mobile Ads' FullScreenContentCallback: show events of a full-screen ad, no-ops by default. Not the vendor's code.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() { }
    public void onAdDismissedFullScreenContent() { }
    public void onAdFailedToShowFullScreenContent(AdError adError) { }
}
