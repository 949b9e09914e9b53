// Stand-in for TNK's AdItem: an ad named by its placement id. Not the vendor's code.
package com.tnkfactory.ad;

public abstract class AdItem {

    private final String placementId;

    protected AdItem(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
