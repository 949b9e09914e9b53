/*
 * Holds one AdWebView reference in a field that is set once.
 */
package com.tnkfactory.ad.pub.ui;

/**
 * 웹뷰를 보관한다.
 */
public final class WebViewHolder {
    public final AdWebView webView;

    public WebViewHolder(AdWebView webView) {
        this.webView = webView;
    }
}
