// Stand-in for AppLovin MAX's MaxAd: the ad an event is about, named by its ad unit and format. Not the vendor's code.
package com.applovin.mediation;

public final class MaxAd {

    private final String adUnitId;
    private final String format;

    public MaxAd(String adUnitId, String format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    @Override
    public String toString() {
        return "MaxAd{" + format + ", " + adUnitId + "}";
    }
}
