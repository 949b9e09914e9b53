// Stand-in for Vungle's Vungle: needs no start-up (always initialized); a load of a named placement succeeds at once;
// a loaded placement plays once, posting start, viewed, rewarded, end. Not the vendor's code.
package com.vungle.warren;

import android.os.Handler;
import android.os.Looper;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

public final class Vungle {

    private static final Set<String> LOADED = new HashSet<>();

    private Vungle() { }

    public static boolean isInitialized() {
        return true;
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                callback.onError(placementId, new VungleException("Missing placement id."));
                return;
            }
            synchronized (LOADED) {
                LOADED.add(placementId);
            }
            callback.onAdLoad(placementId);
        });
    }

    public static boolean canPlayAd(String placementId) {
        synchronized (LOADED) {
            return LOADED.contains(placementId);
        }
    }

    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        final boolean loaded;
        synchronized (LOADED) {
            loaded = LOADED.remove(placementId);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!loaded) {
                callback.onError(placementId, new VungleException("Placement " + placementId + " is not loaded."));
                return;
            }
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
            callback.onAdRewarded(placementId);
            callback.onAdEnd(placementId);
        });
    }
}
