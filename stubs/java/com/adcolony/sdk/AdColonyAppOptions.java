// Stand-in for AdColony's AdColonyAppOptions: app settings, kept but unused here. Not the vendor's code.
package com.adcolony.sdk;

public final class AdColonyAppOptions {

    private boolean keepScreenOn;
    private String userId;

    public AdColonyAppOptions setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
        return this;
    }

    public AdColonyAppOptions setUserID(String userId) {
        this.userId = userId;
        return this;
    }
}
