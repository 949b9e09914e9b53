// Stand-in for the AdMob mediation adapter for Unity Ads: only its class is named, as the key of an extras bundle. Not the vendor's code.
package com.google.ads.mediation.unity;

public final class UnityAdapter {
    private UnityAdapter() { }
}
