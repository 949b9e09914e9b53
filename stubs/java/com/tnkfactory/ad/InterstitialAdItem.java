// Stand-in for TNK's InterstitialAdItem: a load with a placement id succeeds at once (posted onLoad); a loaded ad shows
// once, posting onShow then onClose(ad, 0); errors go to AdListener.onError. Not the vendor's code.
package com.tnkfactory.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAdItem extends AdItem {

    private final Context context;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAdItem(Context context, String placementId) {
        super(placementId);
        this.context = context;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean named = getPlacementId() != null && !getPlacementId().isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            AdListener l = listener;
            if (l == null) return;
            if (!named) {
                l.onError(this, AdError.FAIL_INVALID_PUBLISHER_ID);
            } else {
                loaded = true;
                l.onLoad();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        show(context);
    }

    public void show(Context context) {
        final AdListener l = listener;
        final boolean wasLoaded = loaded;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (l == null) return;
            if (!wasLoaded) {
                l.onError(this, AdError.FAIL_SHOW_BEFORE_LOAD);
                return;
            }
            l.onShow(this);
            l.onClose(this, 0);
        });
    }
}
