// Stand-in for Cauly's CaulyAdInfoBuilder: builds a CaulyAdInfo from the app code. Not the vendor's code.
package com.fsn.cauly;

public final class CaulyAdInfoBuilder {

    private final String appCode;

    public CaulyAdInfoBuilder(String appCode) {
        this.appCode = appCode;
    }

    public CaulyAdInfo build() {
        return new CaulyAdInfo(appCode);
    }
}
