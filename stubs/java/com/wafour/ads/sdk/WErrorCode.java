// Stand-in for Wafour's WErrorCode: why an interstitial failed to load. Not the vendor's code.
package com.wafour.ads.sdk;

public enum WErrorCode {
    INVALID_APP_KEY
}
