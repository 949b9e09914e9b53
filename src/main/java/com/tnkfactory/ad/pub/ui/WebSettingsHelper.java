/*
 * Turns off Safe Browsing on the given WebView settings; AdWebView calls it from Android O on.
 */
package com.tnkfactory.ad.pub.ui;

import android.webkit.WebSettings;

public final class WebSettingsHelper {

    public static void disableSafeBrowsing(WebSettings settings) {
        settings.setSafeBrowsingEnabled(false);
    }
}
