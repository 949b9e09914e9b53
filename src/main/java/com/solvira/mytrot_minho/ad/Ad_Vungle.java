/*
 * Adapts Vungle to the initLoad/showAd pair for either a rewarded or a full-screen placement,
 * chosen by _isReward. initLoad asks the SDK to load that placement, but only when the SDK is
 * already initialised, and passes load success or error to _onAdInitListener. showAd plays the
 * placement with a fixed config when canPlayAd allows it, and reports onShowAndClose when the ad
 * ends.
 */
package com.solvira.mytrot_minho.ad;

import com.solvira.mytrot_minho.ad.base.Ad_base;
import com.vungle.warren.AdConfig;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class Ad_Vungle extends Ad_base {
    /**
     * Both initLoad and showAd use this, so loading and playing target the same placement as long
     * as _isReward does not change between the two calls.
     */
    public final String getKey ()
    {
        return (_isReward)? "REWARD_PLACEMENT_ID" : "FULL_PLACEMENT_ID";
    }

    // ******************************************************************************************
    // 자동으로 호출 하지 않습니다. 명시적으로 호출해야 합니다.  // EX) ad.initLoad ();
    @Override
    public void initLoad()
    {
        // When the SDK is not initialised, the call returns without any listener callback, so the
        // caller receives neither complete nor fail.
        if(Vungle.isInitialized()) {
            Vungle.loadAd(getKey(), new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    // onAdLoad (complete) , onError(fail)
                    if (_onAdInitListener != null)
                        _onAdInitListener.onInitComplete(_enum_ad, Ad_Vungle.this);
                }
                @Override
                public void onError(String id, VungleException exception) {
                    exception.toString();

                    if (_onAdInitListener != null)
                        _onAdInitListener.onInitFail(_enum_ad);
                }
            });
        }
    }

    // show
// ******************************************************************************************
    @Override
    public boolean showAd ()
    {
        // Playback starts muted and the back button works at once; the orientation is passed as 0
        // unchanged.
        AdConfig adConfig = new AdConfig();
        adConfig.setAdOrientation(0);
        adConfig.setMuted(true);
        adConfig.setBackButtonImmediatelyEnabled(true);

        // canPlayAd is checked first, so a placement that has not loaded makes showAd return false
        // without attempting to play.
        if (Vungle.canPlayAd(getKey())) {
            Vungle.playAd(getKey(), adConfig, new PlayAdCallback(){

                @Override
                public void creativeId(String id) {

                }
                @Override
                public void onAdStart(String id) {

                }
                // Both onAdEnd overloads send the same onShowAndClose whether or not the ad was
                // completed; the completed and click flags are not passed on.
                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {

                    // 광고종료
                    if (_onAdInitListener != null)
                        _onAdInitListener.onShowAndClose(_enum_ad);
                }
                @Override
                public void onAdEnd(String id) {

                    // 광고종료
                    if (_onAdInitListener != null)
                        _onAdInitListener.onShowAndClose(_enum_ad);
                }
                @Override
                public void onAdClick(String id) {

                }
                // Reward events are ignored; the end event is the only signal the listener gets
                // from playback.
                @Override
                public void onAdRewarded(String id) {

                }
                @Override
                public void onAdLeftApplication(String id) {

                }
                // Play errors are not reported to _onAdInitListener.
                @Override
                public void onError(String id, VungleException exception) {
                    String msg = "_txtAd, Vungle, onError, id " + id + ", exception : " + exception;
                }
                @Override
                public void onAdViewed(String id) {

                }
            });

            // true means playAd was called; the result of playback arrives later through the
            // callback.
            return true;
        }

        return false;
    }
}
