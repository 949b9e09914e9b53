// Stand-in for AdPopcorn SSP's IInterstitialShowEventCallbackListener: show events of an interstitial. Not the vendor's code.
package com.igaworks.ssp.part.interstitial.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IInterstitialShowEventCallbackListener {
    void OnInterstitialOpened();
    void OnInterstitialOpenFailed(SSPErrorCode errorCode);
    void OnInterstitialClicked();
    void OnInterstitialClosed(int closeEvent);
}
