// Stand-in for Vungle's AdConfig: play settings, kept but not rendered (no player here). Not the vendor's code.
package com.vungle.warren;

public final class AdConfig {

    private int adOrientation;
    private boolean muted;
    private boolean backButtonImmediatelyEnabled;

    public void setAdOrientation(int adOrientation) {
        this.adOrientation = adOrientation;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setBackButtonImmediatelyEnabled(boolean enabled) {
        this.backButtonImmediatelyEnabled = enabled;
    }
}
