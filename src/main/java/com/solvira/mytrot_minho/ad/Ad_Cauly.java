/*
 * Loads and shows a Cauly interstitial through the Ad_base contract. initLoad is throttled by a
 * static timestamp shared by every Ad_Cauly instance and refuses a new request within two minutes
 * of the last one. It keeps an ad that can still be shown; otherwise it cancels the old ad and
 * requests a fresh one against _activity, remembering that activity in _atv. Listener callbacks
 * report readiness, failure and closing through _onAdInitListener and drop the ad reference once
 * it is unusable. showAd also requires the current activity to equal the one used for the request.
 */
package com.solvira.mytrot_minho.ad;

import android.app.Activity;

import com.solvira.mytrot_minho.ad.base.Ad_base;
import com.fsn.cauly.CaulyAdInfo;
import com.fsn.cauly.CaulyAdInfoBuilder;
import com.fsn.cauly.CaulyInterstitialAd;
import com.fsn.cauly.CaulyInterstitialAdListener;

public class Ad_Cauly extends Ad_base{
	
	/**
	 * Wall-clock time of the last accepted request, or -1 before any. For example, after a request
	 * at t=0, a call at t=90000 ms reports onInitFail and returns, while a call at t=130000 ms
	 * goes ahead.
	 */
	public static long _initAdTime = -1;
	public CaulyInterstitialAd _interstialCaulyAd = null;
	public Activity _atv = null;
	 
	public Ad_Cauly() {

	}

	@Override
	public void initLoad() {
		try {
			boolean bReselectAd = true;
			long fInitTime1_msec = System.currentTimeMillis();
			long fTempTIme2_msec = System.currentTimeMillis();
			// Do not request again within two minutes of the last request
			if (_initAdTime > 0 && fTempTIme2_msec - _initAdTime < 2 * 60 * 1000) {
				bReselectAd = false;
				if (_onAdInitListener != null) {
					_onAdInitListener.onInitFail(_enum_ad);
				}
			} 
			else {
				// The timestamp is updated before any request is made, so a request that later
				// fails, or a call that returns early below, still holds off the next attempt for
				// the full window.
				fInitTime1_msec = _initAdTime = System.currentTimeMillis();
			}

			if (bReselectAd == false) return;
			
			// A loaded ad that is still showable is kept, and no listener callback fires on this
			// return.
			if (_interstialCaulyAd != null && _interstialCaulyAd.canShow())				return;

			if (_interstialCaulyAd != null) {
				_interstialCaulyAd.cancel();
				_interstialCaulyAd = null;
			}
			CaulyAdInfo adInfo = new CaulyAdInfoBuilder("YOUR_CAULY_APP_CODE").build();
			_interstialCaulyAd = new CaulyInterstitialAd();
			_interstialCaulyAd.setAdInfo(adInfo);

			_interstialCaulyAd.setInterstialAdListener(new CaulyInterstitialAdListener() {

				@Override
				public void onReceiveInterstitialAd(CaulyInterstitialAd arg0, boolean isChargeableAd) {
					// A non-chargeable ad is discarded without any callback, so the caller hears
					// neither completion nor failure for this request.
					if (isChargeableAd) {
						if (_onAdInitListener != null) {
							_onAdInitListener.onInitComplete(_enum_ad, Ad_Cauly.this);							
						}
					} else {
						_interstialCaulyAd.setInterstialAdListener(null);
						_interstialCaulyAd = null;
					}
				}

				@Override
				public void onLeaveInterstitialAd(CaulyInterstitialAd arg0) {
					if (_interstialCaulyAd != null) {
						_interstialCaulyAd.setInterstialAdListener(null);
						_interstialCaulyAd.cancel();
					}
					_interstialCaulyAd = null;
					
					if (_onAdInitListener != null) {
						_onAdInitListener.onShowAndClose(_enum_ad);
					}
				}

				@Override
				public void onFailedToReceiveInterstitialAd(CaulyInterstitialAd arg0, int arg1, String arg2) {
					_interstialCaulyAd.setInterstialAdListener(null);
					_interstialCaulyAd = null;

                    if (_onAdInitListener != null)
                        _onAdInitListener.onInitFail(_enum_ad);
				}

				@Override
				public void onClosedInterstitialAd(CaulyInterstitialAd arg0) {					
					if (_interstialCaulyAd == null) return;
					_interstialCaulyAd.setInterstialAdListener(null);
					_interstialCaulyAd = null;

					if (_onAdInitListener != null) {
						_onAdInitListener.onShowAndClose(_enum_ad);
					}
				}
 
				});
			
			// _atv records the activity the request was made with; showAd compares it against
			// _activity before showing.
			if (_interstialCaulyAd != null && _activity != null) {
				_atv = _activity;
				_interstialCaulyAd.requestInterstitialAd(_atv);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ex.toString();
		}
	}


	@Override
	public boolean showAd() {
        if (_interstialCaulyAd != null && _interstialCaulyAd.canShow() && _atv.equals(_activity)) {
            _interstialCaulyAd.show();
            return true;
        }
        return false;
	}
}
