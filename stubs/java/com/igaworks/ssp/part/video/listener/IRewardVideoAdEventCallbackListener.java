// Stand-in for AdPopcorn SSP's IRewardVideoAdEventCallbackListener: load, show and completion events of a reward video. Not the vendor's code.
package com.igaworks.ssp.part.video.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IRewardVideoAdEventCallbackListener {
    void OnRewardVideoAdLoaded();
    void OnRewardVideoAdLoadFailed(SSPErrorCode errorCode);
    void OnRewardVideoAdOpened();
    void OnRewardVideoAdOpenFalied();
    void OnRewardVideoAdClicked();
    void OnRewardVideoAdClosed();
    void OnRewardVideoPlayCompleted(int adNetworkNo, boolean isCompleted);
}
