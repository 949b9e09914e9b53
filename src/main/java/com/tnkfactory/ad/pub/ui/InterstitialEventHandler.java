/*
 * Relays events from the shown interstitial view to the controller's AdListener, passing the
 * controller's ad item with each call and skipping the call when no listener is set. The owner is
 * stored as Object and cast back to InterstitialAdController on every event.
 */
package com.tnkfactory.ad.pub.ui;

import com.tnkfactory.ad.AdListener;
import com.tnkfactory.ad.InterstitialAdItem;
import com.tnkfactory.ad.pub.AdResponse;

public final class InterstitialEventHandler implements InterstitialEvents {
    public final Object owner;

    public InterstitialEventHandler(InterstitialAdController controller) {
        this.owner = controller;
    }

    // 클릭 이벤트를 전달한다.
    @Override
    public final void onClick() {
        InterstitialAdController controller = (InterstitialAdController) this.owner;
        InterstitialAdItem interstitialAds = controller.ad;
        AdListener adListener = controller.listener;
        if (adListener != null) {
            adListener.onClick(interstitialAds);
        }
    }

    // 보여짐 이벤트를 전달한다.
    @Override
    public final void onShow() {
        InterstitialAdController controller = (InterstitialAdController) this.owner;
        InterstitialAdItem interstitialAds = controller.ad;
        AdListener adListener = controller.listener;
        if (adListener != null) {
            adListener.onShow(interstitialAds);
        }
    }

    // 닫힘 이벤트를 전달한다.
    @Override
    public final void onClose(int closeResult) {
        InterstitialAdController controller = (InterstitialAdController) this.owner;
        // State and response are reset before the listener runs, so code in the listener's onClose
        // sees state 0 and no response, and a show attempt there reports FAIL_SHOW_BEFORE_LOAD.
        controller.state = 0;
        // 사용한 AdResponse를 해제한다.
        AdResponse adResponse = controller.response;
        if (adResponse != null) {
            adResponse.cacheMap.clear();
            controller.response = null;
        }

        InterstitialAdItem interstitialAds = controller.ad;
        AdListener adListener = controller.listener;
        if (adListener != null) {
            adListener.onClose(interstitialAds, closeResult);
        }
    }

    // 동영상 완료 이벤트를 전달한다.
    @Override
    public final void onVideoCompletion(int videoType) {
        InterstitialAdController controller = (InterstitialAdController) this.owner;
        InterstitialAdItem interstitialAds = controller.ad;
        AdListener adListener = controller.listener;
        if (adListener != null) {
            adListener.onVideoCompletion(interstitialAds, videoType);
        }
    }
}
