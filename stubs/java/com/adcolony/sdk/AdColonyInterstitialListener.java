// Stand-in for AdColony's AdColonyInterstitialListener: request and show events of an interstitial. Not the vendor's code.
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);
    public void onRequestNotFilled(AdColonyZone zone) { }
    public void onOpened(AdColonyInterstitial ad) { }
    public void onExpiring(AdColonyInterstitial ad) { }
}
