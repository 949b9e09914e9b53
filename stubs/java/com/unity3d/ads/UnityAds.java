// Stand-in for Unity Ads' UnityAds in its 3.x form (isReady, add/removeListener, show(activity, placement)) and 4.x
// form (load, show with options and a show listener). 3.x placements are ready whenever named; a 4.x placement is
// ready once loaded, until shown. Events are posted on the main looper. Not the vendor's code.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INVALID_ARGUMENT }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED }

    private static final Set<IUnityAdsListener> LISTENERS = new LinkedHashSet<>();
    private static final Set<String> LOADED = new HashSet<>();

    private UnityAds() { }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static boolean named(String placementId) {
        return placementId != null && !placementId.isEmpty();
    }

    public static boolean isReady(String placementId) {
        return named(placementId);
    }

    public static synchronized void addListener(IUnityAdsListener listener) {
        if (listener != null) LISTENERS.add(listener);
    }

    public static synchronized void removeListener(IUnityAdsListener listener) {
        LISTENERS.remove(listener);
    }

    public static void show(Activity activity, String placementId) {
        final List<IUnityAdsListener> listeners;
        synchronized (UnityAds.class) {
            listeners = new ArrayList<>(LISTENERS);
        }
        post(() -> {
            for (IUnityAdsListener l : listeners) {
                if (!named(placementId)) {
                    l.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No placement id.");
                } else {
                    l.onUnityAdsStart(placementId);
                    l.onUnityAdsFinish(placementId, FinishState.COMPLETED);
                }
            }
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        post(() -> {
            if (!named(placementId)) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "No placement id.");
                return;
            }
            synchronized (LOADED) {
                LOADED.add(placementId);
            }
            listener.onUnityAdsAdLoaded(placementId);
        });
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        final boolean loaded;
        synchronized (LOADED) {
            loaded = LOADED.remove(placementId);
        }
        post(() -> {
            if (!loaded) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement " + placementId + " is not loaded.");
                return;
            }
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }
}
