/*
 * Loads and shows an AdMob rewarded ad through the Ad_base contract. initLoad applies a ten-second
 * throttle through a static timestamp, creates a new RewardedAd from _context only when no loaded
 * one exists, and loads it with adLoadCallback. That callback reports load success or failure to
 * _onAdInitListener. showAd shows the shared ad against _activity and treats the earned reward,
 * not the ad's closing, as the onShowAndClose event.
 */
package com.solvira.mytrot_minho.ad;

import com.solvira.mytrot_minho.ad.base.Ad_base;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class Ad_GoogleReward extends Ad_base {
	public static long		_initAdTime = -1;
	/**
	 * Static, so one rewarded ad is shared by all instances until it is shown.
	 */
	public static RewardedAd _rewardedAd = null;
	
	public Ad_GoogleReward()
	{
		
	}

	@Override
	public boolean showAd() {

        if (_rewardedAd != null && _rewardedAd.isLoaded()) {

            // onShowAndClose fires only from onUserEarnedReward, so closing the ad without earning
            // the reward sends no callback; the opened and closed hooks do nothing.
            RewardedAdCallback adCallback = new RewardedAdCallback() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    if (rewardItem != null) {
                        String rewardMsg = rewardItem.toString() + "::" + rewardItem.getType() + "::" + rewardItem.getAmount();
                    }
                    if (_onAdInitListener != null) {
                        _onAdInitListener.onShowAndClose(_enum_ad);
                    }
                }

                @Override
                public void onRewardedAdOpened() {

                }

                @Override
                public void onRewardedAdClosed() {

                }
            };

			_rewardedAd.show(_activity, adCallback);
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public void initLoad() {
		
		try {
			boolean bReselectAd = true;
			long fInitTime1_msec = System.currentTimeMillis();
			long fTempTIme2_msec = System.currentTimeMillis();
			// Do not request again within ten seconds of the last request
			if (_initAdTime > 0 && fTempTIme2_msec - _initAdTime < 10000) {
				bReselectAd = false;
				if (_onAdInitListener != null)
					_onAdInitListener.onInitFail(_enum_ad);
			} else
			{
				fInitTime1_msec = _initAdTime = System.currentTimeMillis();
			}
			if (bReselectAd == false)
				return;

			// A null context returns after the timestamp was already set, so the call counts
			// toward the ten-second window without any callback.
			if (_context == null) return;

		    // Recreated unless a loaded ad is still waiting to be shown.
		    if(_rewardedAd == null || !_rewardedAd.isLoaded()) {
				_rewardedAd = new RewardedAd(_context, "YOUR_ADMOB_REWARDED_UNIT_ID");
			}
				// loadAd is called on both paths, including when an already loaded ad was kept
				// rather than recreated.
				_rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This field initializer belongs to one instance, so load results carry that instance's
	 * _enum_ad and listener even though the ad it loads is static and shared.
	 */
	public RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
		@Override
		public void onRewardedAdLoaded() {
			// Ad successfully loaded.
			if (_onAdInitListener != null)
				_onAdInitListener.onInitComplete(_enum_ad, Ad_GoogleReward.this);
		}

		@Override
		public void onRewardedAdFailedToLoad(int errorCode) {
			if (_onAdInitListener != null)
				_onAdInitListener.onInitFail(_enum_ad);
		}
	};


}
