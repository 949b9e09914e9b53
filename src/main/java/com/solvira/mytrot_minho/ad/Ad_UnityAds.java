/*
 * Adapts Unity Ads to the initLoad/showAd pair without loading anything itself. initLoad picks a
 * placement from _enum_ad and only reports whether the SDK already has it ready. showAd registers
 * the inner listener and shows the placement. The listener turns the finish state into
 * onShowAndClose for completed or skipped views and into onInitFail for an error. initLoad should
 * run before showAd so that placementVideoId matches _enum_ad.
 */
package com.solvira.mytrot_minho.ad;

import com.solvira.mytrot_minho.ad.base.Ad_base;
import com.solvira.mytrot_minho.common.Constants;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class Ad_UnityAds extends Ad_base {
    /**
     * Starts as "video"; an _enum_ad other than the two matched values leaves the current value
     * unchanged.
     */
    public String placementVideoId = "video";    // 리워드 이름. ex) video, rewardedVideo ....

    // ******************************************************************************************
    // 자동으로 호출 하지 않습니다. 명시적으로 호출해야 합니다.  // EX) ad.initLoad ();


    @Override public void initLoad() {
        try {
            if (_enum_ad == Constants.enum_ad.unityAds_full)
                placementVideoId = "video";

            if (_enum_ad == Constants.enum_ad.unityAds_reward)
                placementVideoId = "rewardedVideo";

            // Without a listener there is nobody to report to, so readiness is not checked.
            if (_onAdInitListener == null)
                return;

            if (UnityAds.isReady(placementVideoId))
                _onAdInitListener.onInitComplete(_enum_ad, this);
            else
                _onAdInitListener.onInitFail(_enum_ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // show
// ******************************************************************************************
    @Override
    public boolean showAd ()
    {
        if (_myAdsListener != null)
            UnityAds.removeListener(_myAdsListener);

        if (_myAdsListener == null)
            _myAdsListener = new UnityAdsListener();

        // Removing the listener before adding it keeps a single registration of this listener even
        // when showAd runs several times.
        if (_myAdsListener != null) {
            UnityAds.removeListener(_myAdsListener);
            UnityAds.addListener(_myAdsListener);
        }

        // If the placement is not ready, the listener stays registered but nothing is shown and
        // false is returned.
        if (UnityAds.isReady(placementVideoId)) {
            UnityAds.show(_activity, placementVideoId);
            return true;
        }

        return false;
    }

    /**
     * One listener per instance, so its callbacks report with this instance's _enum_ad and
     * listener.
     */
    public Ad_UnityAds.UnityAdsListener _myAdsListener = new UnityAdsListener();
    public class UnityAdsListener implements IUnityAdsListener {


        @Override
        public void onUnityAdsReady(String s) {

        }

        @Override
        public void onUnityAdsStart(String s) {

        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            // Completed and skipped both count as shown-and-closed, so the caller cannot tell a
            // finished view from a skip here.
            if (finishState.equals(UnityAds.FinishState.COMPLETED)) {

                if (_onAdInitListener != null)
                    _onAdInitListener.onShowAndClose(_enum_ad);
            } else if (finishState.equals(UnityAds.FinishState.SKIPPED)) {

                if (_onAdInitListener != null)
                    _onAdInitListener.onShowAndClose(_enum_ad);
            } else if (finishState.equals(UnityAds.FinishState.ERROR)) {

                if (_onAdInitListener != null)
                    _onAdInitListener.onInitFail(_enum_ad);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            // SDK errors are not passed to _onAdInitListener; only an ERROR finish state is.
            unityAdsError.toString();
        }
    }
}
