/*
 * Receives Unity Ads load results for the outer manager. A loaded placement adds unityAds_full to
 * the shared _ad_queue and marks that ad text active through the static listener when one is set.
 * A failed load only formats the error and leaves the queue unchanged.
 */
package com.solvira.mytrot_minho.util;

import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.common.Constants;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import java.util.Objects;

public final class AdFullOrgManager$17 implements IUnityAdsLoadListener {
    public final AdFullOrgManager this$0;

    public AdFullOrgManager$17(AdFullOrgManager this$0) {
        this.this$0 = this$0;
    }

    public final void onUnityAdsAdLoaded(String placementId) {
        int i = AdFullOrgManager._ad_try_count;
        // placementId is not checked, so any loaded placement queues the same unityAds_full entry.
        this.this$0._ad_queue.offer(Constants.enum_ad.unityAds_full);
        if (AdFullOrgManager._onAdFullManagerListener != null) {
            ((InterfaceSet.OnAdFullManagerListener) AdFullOrgManager._onAdFullManagerListener).setActiveAdText(Constants.enum_ad.unityAds_full, true);
        }
    }

    public final void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
        int i = AdFullOrgManager._ad_try_count;
        Objects.toString(error);
    }
}
