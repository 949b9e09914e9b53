/*
 * Wraps one Wafour interstitial behind the Ad_base contract. initLoad builds and loads the ad. A
 * load is reported as onInitComplete and a failure as onInitFail through _onAdInitListener. showAd
 * plays the ad only once it is ready. A failed or dismissed ad is destroyed and its field cleared,
 * so the next initLoad builds a fresh one.
 */
package com.solvira.mytrot_minho.ad;

import com.solvira.mytrot_minho.ad.base.Ad_base;
import com.wafour.ads.sdk.WErrorCode;
import com.wafour.ads.sdk.interstitial.WInterstitial;

/**
 * Wad (Wafour) interstitial, created by Ad_AutoViewer for wad_full. initLoad reports through
 * _onAdInitListener, and showAd plays only a loaded ad.
 */
public class Ad_Wad extends Ad_base {

	public WInterstitial _interstitialWad = null; // wad 전면 광고

	public Ad_Wad() {

	}

	@Override
	public void initLoad() {
		try {
			// A loaded ad is kept and reported ready at once.
			if (_interstitialWad != null && _interstitialWad.isReady()) {
				if (_onAdInitListener != null)
					_onAdInitListener.onInitComplete(_enum_ad, this);
				return;
			}

			// An earlier ad that is not ready is destroyed before its field is replaced.
			if (_interstitialWad != null) _interstitialWad.destroy();

			_interstitialWad = new WInterstitial(_activity, "YOUR_WAD_APP_CODE", "YOUR_WAD_APP_KEY");
			_interstitialWad.setTesting(false);
			_interstitialWad.setInterstitialAdListener(new WInterstitial.InterstitialAdListener() {
				@Override
				public void onInterstitialLoaded(WInterstitial interstitial) {
					if (_onAdInitListener != null)
						_onAdInitListener.onInitComplete(_enum_ad, Ad_Wad.this);
				}

				@Override
				public void onInterstitialFailed(WInterstitial interstitial, WErrorCode errorCode) {
					errorCode.toString();

					if (_interstitialWad != null) _interstitialWad.destroy();
					_interstitialWad = null;

					if (_onAdInitListener != null)
						_onAdInitListener.onInitFail(_enum_ad);
				}

				@Override
				public void onInterstitialClicked(WInterstitial interstitial) {
				}

				@Override
				public void onInterstitialDismissed(WInterstitial interstitial) {
					// Clearing the field makes showAd return false until initLoad loads another
					// ad.
					if (_interstitialWad != null) _interstitialWad.destroy();
					_interstitialWad = null;

					// 광고종료
					if (_onAdInitListener != null)
						_onAdInitListener.onShowAndClose(_enum_ad);
				}

				@Override
				public void onInterstitialShown(WInterstitial interstitial) {
				}
			});

			_interstitialWad.load();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean showAd() {
		// With no ready ad, show is never called and false is returned.
		if (_interstitialWad != null && _interstitialWad.isReady()) {
			_interstitialWad.show();
			return true;
		}
		return false;
	}
}
