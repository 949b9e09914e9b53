/*
 * Starts a background fetch for an AdResponse. It posts to the response's URL with its app key,
 * extra and settings, and gives the thread the response's own callbacks; load returns as soon as
 * the thread starts.
 */
package com.tnkfactory.ad.pub.fetch;

import android.content.Context;

import com.tnkfactory.ad.pub.AdResponse;
import com.tnkfactory.ad.pub.ui.DecryptCache;

public final class LoadTask extends BaseRequest {

    public final AdResponse response;

    public LoadTask(Context context, AdResponse response) {
        super(context, response.url);

        this.response = response;
    }

    public final void load() {

        AdFetchThread t = new AdFetchThread(
            context,
            endpoint, // url
            DecryptCache.decrypt("d66d03d8e0"),
            DecryptCache.decrypt("d66a0e95ec428242fe6f76462dea3cbf84"),
            new Object[] { response.appKey, response.extra },
            response.settings
        );
        t.callbacks = response.callbacks;
        t.start();
    }
}
