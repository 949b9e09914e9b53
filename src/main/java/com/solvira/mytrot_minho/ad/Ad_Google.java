/*
 * Loads and shows an AdMob interstitial through the Ad_base contract, with mediation extras for
 * the Unity and Facebook adapters. initLoad allows one request per ten seconds across all
 * instances, using a static timestamp. It detaches the listener from the previous ad, builds a
 * request and loads a new InterstitialAd from _context, then installs a listener that forwards
 * load, failure and close events to _onAdInitListener. The new ad replaces _interstitialAd only at
 * the end, and showAd shows it once isLoaded is true.
 */
package com.solvira.mytrot_minho.ad;

import android.os.Bundle;

import com.solvira.mytrot_minho.ad.base.Ad_base;
import com.google.ads.mediation.facebook.FacebookAdapter;
import com.google.ads.mediation.facebook.FacebookExtras;
import com.google.ads.mediation.unity.UnityAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Ad_Google extends Ad_base {
	public static long _initAdTime = -1;
	public InterstitialAd _interstitialAd = null;

	public Ad_Google() { }

	@Override
	public boolean showAd() {
        if (_interstitialAd != null && _interstitialAd.isLoaded()) {
            _interstitialAd.show();
            return true;
        }
        return false;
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

			// Clearing the old ad's listener keeps its late events from reaching _onAdInitListener
			// as if they came from the new load.
			if (_interstitialAd != null) _interstitialAd.setAdListener(null);

			// Returning here comes after the timestamp update, so the call still counts for
			// throttling, and no callback is sent.
			if (_context == null) return;

			// One bundle, carrying the content rating T, is attached for both the Unity and the
			// Facebook adapter.
			Bundle mrecbundle = new FacebookExtras().setNativeBanner(false).build();
			mrecbundle.putString("max_ad_content_rating", "T");
			AdRequest request = new AdRequest.Builder()
					.addNetworkExtrasBundle(UnityAdapter.class, mrecbundle)
					.addNetworkExtrasBundle(FacebookAdapter.class, mrecbundle)
					.build();


			InterstitialAd interstitialAd = new InterstitialAd(_context);
			interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
			interstitialAd.loadAd(request);
			interstitialAd.setAdListener(null);
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					if (_onAdInitListener != null)
						_onAdInitListener.onInitComplete(_enum_ad, Ad_Google.this);
				}

				@Override
				public void onAdFailedToLoad(int i) {
					if (_onAdInitListener != null)
						_onAdInitListener.onInitFail(_enum_ad);
				}

				@Override
				public void onAdOpened() {

				}

				@Override
				public void onAdLeftApplication() {

				}

				@Override
				public void onAdClosed() {
					if (_onAdInitListener != null)
						_onAdInitListener.onShowAndClose(_enum_ad);
				}

				@Override
				public void onAdClicked() {
				}
			});
			_interstitialAd = interstitialAd;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
