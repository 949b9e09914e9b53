/*
 * Wraps an AdColony interstitial behind the Ad_base contract. initLoad configures AdColony and
 * requests an interstitial, and it reports the outcome through _onAdInitListener. showAd plays
 * whatever ad the request callback stored. The _adColonyInterstitial field is the state the two
 * methods share: the request callback fills it, and both methods check that it exists and has not
 * expired, so showAd returns false until a request has been filled.
 */
package com.solvira.mytrot_minho.ad;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.solvira.mytrot_minho.ad.base.Ad_base;

public class Ad_AdColony extends Ad_base{
	
	/**
	 * Null until onRequestFilled runs. No code here ever sets it back to null, so a used-up ad is
	 * detected through isExpired, not through a null check.
	 */
	public AdColonyInterstitial _adColonyInterstitial = null;  


    public Ad_AdColony() {  }
    
   
	@Override
	public boolean showAd() {
        if (_adColonyInterstitial != null && !_adColonyInterstitial.isExpired()) {
            _adColonyInterstitial.show();
            return true;
        }
        return false;
	}


	@Override
	public void initLoad() {

		try {
			// A stored ad that is still valid skips the whole configure-and-request path and is
			// reported as ready at once.
			if (_adColonyInterstitial == null || _adColonyInterstitial.isExpired()) {
				AdColonyAppOptions options = new AdColonyAppOptions();
				options.setUserID("unique_user_id");
				options.setKeepScreenOn(true);
				AdColony.configure(_activity, options, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID");

				final AdColonyAdOptions adOptions = new AdColonyAdOptions();
				AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", new AdColonyInterstitialListener() {
					@Override
					public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
						_adColonyInterstitial = adColonyInterstitial;
						if (_onAdInitListener != null) {
							_onAdInitListener.onInitComplete(_enum_ad, Ad_AdColony.this);
						}
					}

					@Override
					public void onRequestNotFilled(AdColonyZone zone) {
						if (_onAdInitListener != null) {
							_onAdInitListener.onInitFail(_enum_ad);
						}
					}


					@Override
					public void onOpened(AdColonyInterstitial ad) {
						if (_onAdInitListener != null) {
							_onAdInitListener.onShowAndClose(_enum_ad);
						}
					}


					// The request is reissued with this same listener, so a filled replacement
					// also lands in _adColonyInterstitial; until then the caller is told
					// onInitFail.
					@Override
					public void onExpiring(AdColonyInterstitial ad) {
						// Request a fresh interstitial when the current one expires
						AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", this, adOptions);
						if (_onAdInitListener != null) {
							_onAdInitListener.onInitFail(_enum_ad);
						}
					}
				}, adOptions);
			} else {
				if (_onAdInitListener != null) {
					_onAdInitListener.onInitComplete(_enum_ad, this);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
