// Stand-in for Google Mobile Ads' load callback base: told the loaded ad or the load error, no-ops by default. Not the vendor's code.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) { }
    public void onAdFailedToLoad(LoadAdError loadAdError) { }
}
