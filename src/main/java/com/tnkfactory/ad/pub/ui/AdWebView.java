/*
 * A WebView for ad pages that never navigates on its own: every link load is intercepted and
 * passed to handleUrlClick. That method forwards the URL to pageHandler as message 9 only when the
 * tap time read from clickTracker's listener is less than 500 ms old. Touches are fed to
 * clickTracker, page start and finish go to pageListener, and visibility changes pause or resume
 * the WebView. Messages carry a page index parsed from the view's tag, and sendPageIndex reports
 * that index as message 1. Until setHandler supplies a handler, every message is dropped.
 */
package com.tnkfactory.ad.pub.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 광고를 랜더링하는 웹뷰.
 */
public class AdWebView extends WebView {

    /**
     * Receives click and page-index messages; while null, both are silently skipped.
     */
    public Handler pageHandler = null;

    public PageListener pageListener = null;

    /**
     * Set on every pause so that a return to VISIBLE resumes only a view that was actually paused.
     */
    public boolean paused;

    public AdWebView(Context context) {
        super(context);

        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");

        final int sdk = Build.VERSION.SDK_INT;
        // HTTPS ad pages may load HTTP resources, and cookies, including third-party cookies for
        // this view, are accepted.
        getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);

        // The Safe Browsing setter exists only from API 26, so it lives in a separate helper that
        // is called behind this check.
        if (sdk >= Build.VERSION_CODES.O) {
            WebSettingsHelper.disableSafeBrowsing(getSettings());
        }

        setFocusableInTouchMode(false);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollContainer(false);
        setWebChromeClient(new PageChromeClient());
        setWebViewClient(new PageWebViewClient());

        // Created before the touch listener that uses it; the listener returns false, so the
        // WebView still handles every touch itself.
        clickTracker = new TapDetector(context);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                clickTracker.onTouchEvent(event);
                return false;
            }
        });
    }
    /**
     * Parses the tag as an integer; a missing or non-numeric tag gives 0.
     */
    private int getPageIndex() {
        int idx = 0;
        String tag = (String) getTag();
        if (tag == null) return 0;
        try {
            idx = Integer.parseInt(tag);
        } catch(Exception ignore) {}
        return idx;
    }

    public boolean blocked = false;

    public void handleUrlClick(String url) {
        // A blocked view ignores link loads entirely.
        if (blocked) {
            return;
        }

        TapDetector.TapListener listener = clickTracker.listener;

        long prevTime = listener.lastTapTime;
        long currTime = System.currentTimeMillis();

        // 최근 500ms 이내에 터치가 있었을 때만 클릭으로 처리한다.
        boolean recentTap = (currTime-prevTime)<500;

        // Clearing the time lets one tap produce at most one click: a tap at t and a load at t+200
        // ms is forwarded, but a second load at t+300 ms sees a zero tap time and is dropped.
        listener.lastTapTime = 0;

        if (recentTap) {
            if (pageHandler != null) {
                // Message 9 carries the page index in arg1 and the URL in obj.
                Message msg = pageHandler.obtainMessage(9, getPageIndex(), 0, url);
                pageHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        setLifeCycle(visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        setLifeCycle(visibility);
    }

    public final TapDetector clickTracker;

    public void setHandler(Handler handler) {
        pageHandler = handler;
    }

    public void setLifeCycle(int visibility) {
        // Any state other than VISIBLE, including INVISIBLE and GONE, pauses; VISIBLE resumes only
        // after a pause.
        if (visibility != View.VISIBLE) {
            paused = true;
            onPause();
        } else if (paused) {
            paused = false;
            onResume();
        }
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public static void sendPageIndex(AdWebView webView) {
        if (webView.pageHandler != null) {
            // Message 1 carries only the page index in arg1.
            Message msg = webView.pageHandler.obtainMessage(1, webView.getPageIndex(), 0);
            webView.pageHandler.sendMessage(msg);
        }
    }

    public interface PageListener {
        void onPageStarted2();
        void onPageFinished2();
    }

    public final class PageWebViewClient extends WebViewClient {
        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (pageListener != null) pageListener.onPageStarted2();
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            if (pageListener != null) pageListener.onPageFinished2();
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = null;
            if (request != null) {
                url = request.getUrl().toString();
            }
            handleUrlClick(url);
            // Returning true stops the WebView from loading the URL itself; the string-based
            // overload below does the same.
            return true;
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            handleUrlClick(url);
            return true;
        }
    }
}
