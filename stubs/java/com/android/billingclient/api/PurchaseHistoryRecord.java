// Stand-in for Play Billing's PurchaseHistoryRecord: one past purchase, by its token. Not the vendor's code.
package com.android.billingclient.api;

public final class PurchaseHistoryRecord {

    private final String purchaseToken;

    PurchaseHistoryRecord(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
