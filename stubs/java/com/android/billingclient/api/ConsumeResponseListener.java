// Stand-in for Play Billing's ConsumeResponseListener: told the result of a consume and its token. Not the vendor's code.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
