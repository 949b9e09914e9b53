/*
 * Loads one rewarded interstitial with the Google Mobile Ads SDK, shows it, and reports each
 * outcome to _onAdInitListener. initLoad limits how often requests are made using a static
 * timestamp shared by all instances. It then clears any held ad and starts an asynchronous load,
 * whose callback either stores the ad and reports onInitComplete or reports onInitFail. showAd
 * only works after a load has succeeded. It plays the stored ad, then drops it and reports
 * onShowAndClose once the user earns the reward. A failed show also drops the ad, so initLoad must
 * run again before the next show.
 */
package com.solvira.mytrot_minho.ad;

import com.solvira.mytrot_minho.ad.base.Ad_base;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public class Ad_GoogleRewardFull extends Ad_base {
    /**
     * The ad being held; null means there is nothing to show: before a load finishes, after a
     * reward, or after a failed show.
     */
    public RewardedInterstitialAd _rewardedInterstitialAd;
    /**
     * Time in milliseconds of the last accepted load request. It is static, so the 10-second gap
     * applies across every instance; -1 means no request has been made yet, which skips the gap
     * check.
     */
    public static long _initAdTime = -1L;

    // ******************************************************************************************
    // 자동으로 호출 하지 않습니다. 명시적으로 호출해야 합니다. EX) ad.initLoad ();
    @Override public void initLoad() {
        try {
            long startTime;
            long endTime;

            startTime = System.currentTimeMillis();
            endTime = System.currentTimeMillis();

            boolean isOk = true;

            // Example: the last request was at 1000 ms and it is now 9000 ms, so the gap of 8000
            // is under 10000; the call reports onInitFail and returns without updating the stamp.
            // At 11000 ms the gap is 10000 and the request goes ahead.
            if (_initAdTime > 0) {
                if ((System.currentTimeMillis() - _initAdTime) < 10000) {       // 10 초 이내 광고 요청 안됩니다.
                    isOk = false;

                    if (_onAdInitListener != null)
                        _onAdInitListener.onInitFail(_enum_ad);
                }
            }

            // 새로운 광고요청 신청입니다.  여기서 시간 저장합니다.
            if (isOk)
                _initAdTime = System.currentTimeMillis();
            else
                return;

            // Clearing the ad first makes showAd return false while the new load is in flight,
            // rather than showing an older ad.
            _rewardedInterstitialAd = null;

            String android = "ca-app-pub-0000000000000000/0000000000";      // 실제
            AdRequest adRequest = new AdRequest.Builder().build();
            // The load is asynchronous; initLoad returns before either callback runs, so results
            // arrive only through _onAdInitListener.
            RewardedInterstitialAd.load(_context, android, adRequest, new RewardedInterstitialAdLoadCallback() {
                @Override
                public void onRewardedInterstitialAdLoaded(final RewardedInterstitialAd rewardedInterstitialAd) {
                    _rewardedInterstitialAd = rewardedInterstitialAd;

                    if (_rewardedInterstitialAd != null) {
                        if (_onAdInitListener != null)
                            _onAdInitListener.onInitComplete(_enum_ad, Ad_GoogleRewardFull.this);

                        // Only a failed show is acted on; shown and dismissed events are ignored,
                        // so closing the ad without earning the reward sends nothing to the
                        // listener.
                        _rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {

                            }
                            @Override
                            public void onAdDismissedFullScreenContent() {


                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                // Dropping the ad makes later showAd calls return false until
                                // initLoad loads a new one.
                                _rewardedInterstitialAd = null;

                                if (_onAdInitListener != null)
                                    _onAdInitListener.onInitFail(_enum_ad);
                            }
                        });
                    } else {
                        if (_onAdInitListener != null)
                            _onAdInitListener.onInitFail(_enum_ad);
                    }
                }
                @Override
                public void onRewardedInterstitialAdFailedToLoad(LoadAdError loadAdError) {
                    // A load failure reports onInitFail to _onAdInitListener.
                    loadAdError.toString();

                    // The timestamp was already stored when the request was accepted, so a retry
                    // within 10 seconds of a failed load is also rejected.
                    if (_onAdInitListener != null)
                        _onAdInitListener.onInitFail(_enum_ad);
                }
            });
        } catch (Exception e) {
            // Exceptions raised while building or starting the request are printed and swallowed;
            // the listener gets no callback in that case.
            e.printStackTrace();
        }
    }

    // 인터스티 피셜 보여줍니다.
    // ******************************************************************************************
    @Override
    public boolean showAd ()
    {
        // Returns true as soon as the show starts, not when the ad ends; the outcome arrives later
        // through the listener.
        if (_rewardedInterstitialAd != null) {
            _rewardedInterstitialAd.show(_activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    rewardItem.toString();

                    // The ad is single-use; clearing it here makes showAd return false until the
                    // next load completes.
                    _rewardedInterstitialAd = null;

                    // 광고 시청, 보상획득
                    if (_onAdInitListener != null)
                        _onAdInitListener.onShowAndClose(_enum_ad);
                }
            });

            return true;
        }

        return false;
    }

}
