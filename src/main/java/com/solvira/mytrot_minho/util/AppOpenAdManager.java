/*
 * Keeps at most one app-open ad in memory, loading it through the Google Mobile Ads AppOpenAd API
 * and showing it full screen over an activity. loadAd fills appOpenAd and stamps loadTime.
 * isAdAvailable treats the ad as usable only while both are set and it is not too old, and
 * showAdIfAvailable uses it up. The isLoadingAd and isShowingAd flags stop loads and shows from
 * overlapping. When a show ends, whether dismissed or failed, the ad is dropped, the caller's
 * listener runs and a new load starts, so each shown ad is replaced.
 */
package com.solvira.mytrot_minho.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public final class AppOpenAdManager {

    /**
     * Non-null only between a successful load and the end of the next show, so each loaded ad is
     * shown at most once.
     */
    public AppOpenAd appOpenAd = null;
    public boolean isLoadingAd = false;
    public boolean isShowingAd = false;
    /**
     * Wall-clock milliseconds from Date when the current ad finished loading; stays 0 until the
     * first load succeeds.
     */
    public long loadTime = 0;

    public final boolean isShowingAd() {
        return this.isShowingAd;
    }

    public final void setShowingAd(boolean showingAd) {
        this.isShowingAd = showingAd;
    }

    public final boolean isLoadingAd() {
        return this.isLoadingAd;
    }

    // A loaded ad is considered valid for four hours
    public final boolean isAdAvailable() {
        // 14400000 ms is 4 × 3600 × 1000; an ad loaded at time t still counts at t + 14399999 and
        // stops counting at t + 14400000.
        return this.appOpenAd != null && new Date().getTime() - this.loadTime < 14400000;
    }

    public final void loadAd(Context context) {
        // Returning early while a request is pending or a fresh ad is cached keeps at most one
        // request in flight and never replaces a usable ad.
        if (this.isLoadingAd || isAdAvailable()) {
            return;
        }
        // Set before the asynchronous call so repeated calls return early; both load callbacks
        // clear it again.
        this.isLoadingAd = true;
        // The result arrives later through this callback, not as a return value, so callers must
        // check isAdAvailable again afterwards.
        AppOpenAd.load(context, "ca-app-pub-0000000000000000/0000000000", new AdManagerAdRequest.Builder().build(), 1, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public final void onAdFailedToLoad(LoadAdError loadAdError) {
                AppOpenAdManager.this.isLoadingAd = false;
                loadAdError.getMessage();
            }

            @Override
            public final void onAdLoaded(AppOpenAd ad) {
                AppOpenAdManager appOpenAdManager = AppOpenAdManager.this;
                appOpenAdManager.appOpenAd = ad;
                appOpenAdManager.isLoadingAd = false;
                // The timestamp is taken on arrival, so the age window starts when the ad is
                // ready, not when the request began.
                appOpenAdManager.loadTime = new Date().getTime();
            }
        });
    }

    public final void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        // While an ad is on screen the call ends without notifying the listener.
        if (this.isShowingAd) {
            return;
        }
        if (!isAdAvailable()) {
            // With no usable ad the listener is told at once so the caller can carry on, and a
            // reload is started for the next attempt.
            onShowAdCompleteListener.onShowAdComplete();
            loadAd(activity);
            return;
        }
        // The callback is installed before show so that both the dismissal and the failure events
        // reach this manager.
        this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public final void onAdDismissedFullScreenContent() {
                AppOpenAdManager appOpenAdManager = AppOpenAdManager.this;
                // Clearing the ad makes isAdAvailable false, so the same ad is not shown twice and
                // the loadAd call below is not skipped.
                appOpenAdManager.appOpenAd = null;
                appOpenAdManager.isShowingAd = false;
                onShowAdCompleteListener.onShowAdComplete();
                appOpenAdManager.loadAd(activity);
            }

            @Override
            public final void onAdFailedToShowFullScreenContent(AdError adError) {
                AppOpenAdManager appOpenAdManager = AppOpenAdManager.this;
                appOpenAdManager.appOpenAd = null;
                appOpenAdManager.isShowingAd = false;
                adError.getMessage();
                onShowAdCompleteListener.onShowAdComplete();
                appOpenAdManager.loadAd(activity);
            }

            @Override
            public final void onAdShowedFullScreenContent() {
            }
        });
        // Set before show so that a second call made while the ad is displayed returns early.
        this.isShowingAd = true;
        this.appOpenAd.show(activity);
    }

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }
}
