package com.solvira.mytrot_minho.util;

import android.app.Activity;
import android.content.Context;

import com.solvira.mytrot_minho.common.Constants;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * One full-screen ad before an action. ready loads it and tells the listener whether it loaded;
 * showAd shows it, and the listener hears onAdPlayComplete once it is closed. An ad that fails to
 * show is reported as a failed load, so the caller's action still goes on.
 */
public final class AdManager {

    public Activity _activity = null;
    public Context _context = null;

    public InterstitialAd _interstitialAd = null;
    /**
     * Network of the ad loaded last, none until one loads.
     */
    public Constants.enum_ad _enum_ad = Constants.enum_ad.none;

    public InterfaceSet.OnAd2CompleteListener _listener = null;

    /**
     * isOrg picks the original ad unit; otherwise the unit of the stored charge mode is used.
     */
    public void ready(Activity act, Context cx, boolean isOrg, InterfaceSet.OnAd2CompleteListener listener) {
        _activity = act;
        _context = cx;
        _listener = listener;
        _interstitialAd = null;

        try {
            String adUnitId = Constants.getKeyAdGoogleFullScreenID(SPUtil.getInstance().getChargeMode(cx), !isOrg);
            InterstitialAd.load(cx, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    _interstitialAd = interstitialAd;
                    _enum_ad = Constants.enum_ad.g_full_screen;
                    _interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            if (_listener != null) _listener.onAdPlayComplete(_enum_ad);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            DLog.d("AdManager/onAdFailedToShowFullScreenContent===========" + adError);
                            if (_listener != null) _listener.onAdLoadFail();
                        }
                    });
                    if (_listener != null) _listener.onAdLoadSuccess();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    DLog.d("AdManager/onAdFailedToLoad===========" + loadAdError);
                    _interstitialAd = null;
                    if (_listener != null) _listener.onAdLoadFail();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
            if (_listener != null) _listener.onAdLoadFail();
        }
    }

    /**
     * Shows the loaded ad once. False when no ad is loaded or the activity is gone, so the caller
     * goes on with its action.
     */
    public boolean showAd() {
        if (_interstitialAd == null || _activity == null || _activity.isFinishing())
            return false;

        InterstitialAd ad = _interstitialAd;
        _interstitialAd = null;
        ad.show(_activity);
        return true;
    }
}
