/*
 * Wraps an AppLovin MAX rewarded ad in the same initLoad/showAd pair. initLoad keeps an ad that is
 * already ready; otherwise it fetches the instance for the unit id, attaches a listener and starts
 * a load. showAd plays the ad only when it reports ready. Success reaches _onAdInitListener as
 * onInitComplete only when the user is rewarded, while a load failure arrives as onInitFail. A
 * successful load by itself sends nothing to the listener.
 */
package com.solvira.mytrot_minho.ad;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.solvira.mytrot_minho.ad.base.Ad_base;

public class Ad_MaxReward extends Ad_base {
    /**
     * Static, so every instance of this class shares one rewarded ad object and its readiness
     * state.
     */
    public static MaxRewardedAd _maxRewardedAd;

    // ******************************************************************************************
    // 자동으로 호출 하지 않습니다. 명시적으로 호출해야 합니다.  // EX) ad.initLoad ();

    @Override public void initLoad()
    {
        try {
            // 이미 준비된 광고가 있으면 다시 로딩하지 않습니다.
            if (_maxRewardedAd != null) {
                // A ready ad is kept, so a repeat call neither reloads it nor sets a new listener.
                // An ad that is not ready gets a fresh listener and load.
                if (_maxRewardedAd.isReady())
                    return;
            }

            _maxRewardedAd = MaxRewardedAd.getInstance("YOUR_MAX_AD_UNIT_ID", _activity);

            // The listener is set on every call that gets past the readiness check, so callbacks
            // report with the _enum_ad and _onAdInitListener of the instance that made the call.
            _maxRewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(final MaxAd maxAd) {
                    maxAd.toString();
                }
                @Override
                public void onAdDisplayed(final MaxAd maxAd) {
                    maxAd.toString();
                }
                @Override
                public void onAdHidden(final MaxAd maxAd) {
                    maxAd.toString();
                }
                @Override
                public void onAdClicked(final MaxAd maxAd) {
                    maxAd.toString();
                }
                @Override
                public void onAdLoadFailed(final String s, final MaxError maxError) {
                    // Only load failure and reward reach the listener; display failure, hidden and
                    // click events are ignored here.
                    maxError.toString();

                    if (_onAdInitListener != null)
                        _onAdInitListener.onInitFail(_enum_ad);
                }
                @Override
                public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {
                    maxAd.toString();
                }


                @Override
                public void onRewardedVideoStarted(final MaxAd maxAd) {
                    maxAd.toString();
                }
                @Override
                public void onRewardedVideoCompleted(final MaxAd maxAd) {
                    maxAd.toString();
                }
                @Override
                public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
                    maxAd.toString();

                    // onInitComplete is sent after the reward, so the caller learns of success
                    // only when the user has earned it.
                    if (_onAdInitListener != null)
                        _onAdInitListener.onInitComplete(_enum_ad, Ad_MaxReward.this);
                }
            });

            _maxRewardedAd.loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // show
    // ******************************************************************************************
    @Override
    public boolean showAd ()
    {
        if (_maxRewardedAd != null) {
            // Returns false when there is no ad or it is not ready; true means the show has
            // started.
            if (_maxRewardedAd.isReady()) {
                _maxRewardedAd.showAd();
                return true;
            }
        }

        return false;
    }

}
