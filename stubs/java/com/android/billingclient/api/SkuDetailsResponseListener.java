// Stand-in for Play Billing's SkuDetailsResponseListener: told the described products. Not the vendor's code.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
