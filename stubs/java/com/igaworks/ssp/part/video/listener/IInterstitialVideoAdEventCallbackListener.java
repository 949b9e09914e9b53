// Stand-in for AdPopcorn SSP's IInterstitialVideoAdEventCallbackListener: load and show events of an interstitial video. Not the vendor's code.
package com.igaworks.ssp.part.video.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IInterstitialVideoAdEventCallbackListener {
    void OnInterstitialVideoAdLoaded();
    void OnInterstitialVideoAdLoadFailed(SSPErrorCode errorCode);
    void OnInterstitialVideoAdOpened();
    void OnInterstitialVideoAdOpenFalied();
    void OnInterstitialVideoAdClicked();
    void OnInterstitialVideoAdClosed();
}
