/*
 * Fetches an ad for a link and format on a background thread, then prepares the view before
 * passing the result on. ResultHandler delivers the result to CallbackAdapter on the main thread.
 * The adapter builds an AdWebView for adType 4 or a MraidView for adType 5, loads the response
 * HTML into it and forwards the response to the caller's callback. Depending on stage, it sends
 * one extra request when the page starts or finishes loading. When a page listener is set,
 * forwarding waits until the page finishes; blank HTML and other ad types are forwarded at once.
 */
package com.tnkfactory.ad.pub.fetch;

import android.content.Context;

import com.tnkfactory.ad.pub.AdResponse;
import com.tnkfactory.ad.pub.mraid.MraidView;
import com.tnkfactory.ad.pub.ui.AdUtils;
import com.tnkfactory.ad.pub.ui.AdWebView;
import com.tnkfactory.ad.pub.ui.DecryptCache;
import com.tnkfactory.ad.pub.ui.WebViewHolder;

public class PageLoader extends BaseRequest {

    public PageLoader(Context context) {
        // The endpoint is fixed when the loader is built, unlike LoadTask, which posts to each
        // response's URL.
        super(context, DecryptCache.decrypt("ce6c1586fa0bde24e06f2a5730f234b4c4d4060d6b44cc915f19b67a"));
    }

    public final void loadPage(String linkURL, int formatId, ResultCallback callback) {

        AdFetchThread t = new AdFetchThread(
            context,
            endpoint, // url
            DecryptCache.decrypt("d66d03d8f9"),
            DecryptCache.decrypt("c17d15b7ed7d9878e7"),
            new Object[] { linkURL, formatId }, // params
            null
        );
        t.listener = new Extras();

        CallbackAdapter slave = new CallbackAdapter(context, callback);
        // The caller's callback is wrapped so a view can be built first. The handler runs it on
        // the main thread, where WebViews must be created.
        t.handler = new ResultHandler(slave);
        t.start();
    }


    public final class Extras {
    }


    /**
     * A null callback is allowed; both onError and forward then drop the result without reporting
     * it.
     */
    public final class CallbackAdapter extends ResultCallback {

        public final Context context;
        public final ResultCallback callback;

        public CallbackAdapter(Context context, ResultCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public final void onError(Throwable th) {
            ResultCallback callback = this.callback;
            if (callback != null) {
                callback.onError(th);
            }
        }

        public final void forward(Object obj) {
            ResultCallback callback = this.callback;
            if (callback != null) {
                callback.onResult(obj);
            }
        }

        @Override
        public final void onResult(Object obj) {

            final AdResponse response = (AdResponse) obj;

            // stage selects which page event is reported:
            // 1: pageStarted
            // 2: pageFinished
            // 3 or more: none, the page is not loaded here

            // nothing to render
            if (AdUtils.isBlank(response.html)) {
                forward(response);
                return;
            }

            // prepare view
            AdWebView view = null;
            // The adType value picks the view: 4 builds a plain AdWebView, 5 builds a MraidView,
            // and any other value builds no view.
            if (response.adType == 4) {

                // ad on webView
                view = new AdWebView(context);

                // When an MRAID script is present, the view starts blocked and its click tracker
                // gets a holder that wraps the same view.
                if (response.mraidScript != null) {
                    view.blocked = true;

                    WebViewHolder holder = new WebViewHolder(view); // set webViewHolder
                    view.client.clickTracker.webViewHolder = holder;
                }
            } else if (response.adType == 5) {
                // Modes 0 and 1 count as interstitial; mode 2, for example, builds a
                // non-interstitial MraidView.
                boolean interstitial = response.mode == 0 || response.mode == 1;
                view = new MraidView(context, interstitial);
            }


            // set view if not null
            if (view != null) {

                // set on ad response
                response.view = view;

                // skip pageStarted, pageFinished Callback
                if (response.stage >= 3) {
                    // The response is forwarded with its view attached but no HTML loaded into it.
                    forward(response);
                    return;
                }

                // add page listener
                view.setPageListener(new AdWebView.PageListener() {

                    @Override
                    public final void onPageStarted2() {
                        // Stage 1 reports only the page start. This method never forwards, so the
                        // caller still waits for the page to finish.
                        if (response.stage == 1) {
                            // pageStarted
                            AdFetchThread t = new AdFetchThread(
                                context,
                                response.url, // url
                                DecryptCache.decrypt("d66d03d8e0"),
                                DecryptCache.decrypt("d66a0e95ec42825be17a684c3ffd"),
                                new Object[] { response.appKey, response.extra },
                                response.settings
                            );
                            // No callbacks are set, so the reply to this event request is not
                            // delivered anywhere.
                            t.callbacks = null;
                            t.start();
                        }
                    }

                    @Override
                    public final void onPageFinished2() {

                        // After this, the listener is cleared, so a later finish, such as from
                        // navigation, neither repeats the request nor forwards again.
                        if (response.stage == 2) {
                            // pageFinished
                            AdFetchThread t = new AdFetchThread(
                                context,
                                response.url, // url
                                DecryptCache.decrypt("d66d03d8e0"),
                                DecryptCache.decrypt("d66a0e95ec42825be17a684c3ffd"),
                                new Object[] { response.appKey, response.extra },
                                response.settings
                            );
                            t.callbacks = null;
                            t.start();
                        }

                        // PageListener off
                        response.view.setPageListener(null);

                        // go next
                        forward(response);
                    }
                });

                // loadPage
                response.view.loadDataWithBaseURL(response.baseUrl, response.html, "text/html", "utf-8", null);
                // Returns without forwarding; onPageFinished2 forwards once the HTML has loaded.
                return;
            }

            // go next
            forward(response);
        }

    }

}
