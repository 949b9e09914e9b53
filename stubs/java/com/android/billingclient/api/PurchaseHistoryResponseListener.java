// Stand-in for Play Billing's PurchaseHistoryResponseListener: told the past purchases. Not the vendor's code.
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
}
