/*
 * Loads and shows an Audience Network interstitial through the Ad_base contract. initLoad does
 * nothing on API level 26 and applies a two-minute throttle through a static timestamp shared by
 * all instances. It then destroys any previous ad and creates and loads a new one bound to
 * _activity. The load listener passes loaded, error and dismissed events to _onAdInitListener, and
 * showAd shows the ad only once isAdLoaded is true.
 */
package com.solvira.mytrot_minho.ad;

import android.os.Build;

import com.solvira.mytrot_minho.ad.base.Ad_base;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class Ad_Facebook extends Ad_base{
	/**
	 * Holds -1 until the first accepted request. Because the field is static, a load from one
	 * instance throttles every other instance for 120000 ms.
	 */
	public static long           _initAdTime = -1;
	public InterstitialAd _interstitialFacebookAd = null;

	public Ad_Facebook() {

	}

	@Override
	public void initLoad() {
		try {
			// On API 26 the method returns before any callback, so the listener is told neither
			// success nor failure.
			if (Build.VERSION.SDK_INT == 26) return;

			boolean bReselectAd = true;
			long fInitTime1_msec = System.currentTimeMillis();
			long fTempTIme2_msec = System.currentTimeMillis();
			// Do not request again within two minutes of the last request
			if (_initAdTime > 0 && fTempTIme2_msec - _initAdTime < 120000) {
				bReselectAd = false;
				if (_onAdInitListener != null)
					_onAdInitListener.onInitFail(_enum_ad);
			} else
			{
				fInitTime1_msec = _initAdTime = System.currentTimeMillis();
			}
			if (bReselectAd == false)
				return;

			final InterstitialAdListener _interstitialFacebookListener;
			// Any previous ad is destroyed, even a loaded one that was not yet shown, so each
			// accepted call replaces it.
			if (_interstitialFacebookAd != null)
				_interstitialFacebookAd.destroy();
			_interstitialFacebookAd = new InterstitialAd(_activity, "YOUR_FACEBOOK_PLACEMENT_ID");
			_interstitialFacebookListener = new InterstitialAdListener() {
				@Override
				public void onInterstitialDisplayed(Ad ad) {
				}

				// Dismissal is the only event reported as onShowAndClose; onInterstitialDisplayed
				// does nothing.
				@Override
				public void onInterstitialDismissed(Ad ad) {
					if (_onAdInitListener != null)
						_onAdInitListener.onShowAndClose(_enum_ad);
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					int errorCode = adError.getErrorCode();
					String errorMsg = adError.getErrorMessage();

					if (_onAdInitListener != null)
						_onAdInitListener.onInitFail(_enum_ad);
				}

				@Override
				public void onAdLoaded(Ad ad) {
					if (_onAdInitListener != null)
						_onAdInitListener.onInitComplete(_enum_ad, Ad_Facebook.this);
				}

				@Override
				public void onAdClicked(Ad ad) { }

				@Override
				public void onLoggingImpression(Ad ad) {}
			};

			if(!_interstitialFacebookAd.isAdLoaded()) {
				_interstitialFacebookAd.loadAd(_interstitialFacebookAd
						.buildLoadAdConfig()
						.withAdListener(_interstitialFacebookListener)
						.build());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean showAd() {

		if (_interstitialFacebookAd != null && _interstitialFacebookAd.isAdLoaded()) {
			_interstitialFacebookAd.show();
			return true;
		}
		return false;
	}

}
