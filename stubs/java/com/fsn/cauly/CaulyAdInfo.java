// Stand-in for Cauly's CaulyAdInfo: the app code ads are requested for. Not the vendor's code.
package com.fsn.cauly;

public final class CaulyAdInfo {

    final String appCode;

    CaulyAdInfo(String appCode) {
        this.appCode = appCode;
    }
}
