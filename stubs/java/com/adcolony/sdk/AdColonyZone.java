// Stand-in for AdColony's AdColonyZone: the zone a request was not filled for. Not the vendor's code.
package com.adcolony.sdk;

public final class AdColonyZone {

    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public String toString() {
        return "AdColonyZone{" + zoneId + "}";
    }
}
