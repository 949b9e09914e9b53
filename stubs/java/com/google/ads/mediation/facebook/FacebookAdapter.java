// Stand-in for the AdMob mediation adapter for Facebook: only its class is named, as the key of an extras bundle. Not the vendor's code.
package com.google.ads.mediation.facebook;

public final class FacebookAdapter {
    private FacebookAdapter() { }
}
