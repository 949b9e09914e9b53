/*
 * Sends a report for one zone as a background fetch. report wraps the caller's map in a
 * ValueObject and passes it to an AdFetchThread aimed at the endpoint taken from the AdResponse,
 * together with the response's ad and request ids. A result handler is attached only when a
 * callback is given.
 */
package com.tnkfactory.ad.pub.fetch;

import android.content.Context;

import com.tnkfactory.ad.pub.AdResponse;
import com.tnkfactory.ad.pub.ui.DecryptCache;
import com.tnkfactory.ad.pub.ui.ResultCallback;
import com.tnkfactory.framework.vo.ValueObject;

import java.util.Map;

public final class EventSender extends BaseRequest {

	public final AdResponse config;
	
	public EventSender(Context context, AdResponse config) {
		super(context, config.endpoint);
		this.config = config;
	}

	public final void report(int zoneId, Map userParam, ResultCallback callback) {
		ValueObject vo = new ValueObject();
		vo.items.add(userParam);
		AdFetchThread fetchThread = new AdFetchThread(context, endpoint,
													DecryptCache.decrypt("d66d03d8e0"), 
													DecryptCache.decrypt("d66a0e95ec42825dfa7b614c1df638a086df17102b4b"), 
													new Object[]{config.adId, config.requestId, zoneId, vo}, null);
		// The callbacks are cleared on purpose, so the only receiver left is the handler set
		// below, or none when the callback is null.
		fetchThread.callbacks = null;
		if (callback != null) {
			ResultHandler handler = new ResultHandler(callback);
			fetchThread.handler = handler;
		}
		// The thread starts last, so the handler is already assigned before the thread can run.
		fetchThread.start();
	}
}
