/*
 * Passes the outcome of the code 100 event report to the banner's listener. onResult forwards the
 * result, which must be an Integer, and substitutes -9 when it is null; onError logs the error and
 * also reports -9. Nothing is delivered when the listener is null.
 */
package com.tnkfactory.ad.pub.ui;

import com.tnkfactory.ad.Logger;
import com.tnkfactory.ad.pub.fetch.FontCallback;

public final class ResultCallback extends FontCallback {
	public final AdBannerLayout banner;

	public ResultCallback(AdBannerLayout banner) {
		this.banner = banner;
	}

	@Override
	public final void onResult(Object result) {
	    Integer code = (Integer) result;
	    if (code == null) code = -9;

		if (banner.listener != null) {
			banner.listener.onShowResult(code);
		}
	}

	@Override
	public final void onError(Throwable error) {
		Logger.e(DecryptCache.decrypt("853b41b3fb439e79b3686c4a32fc75a38fd407102a4288861e61be7a1aea85373858cb55b88d6cef0d389448fb0149") + error.toString());
		if (banner.listener != null) {
			banner.listener.onShowResult(-9);
		}

	}
}
