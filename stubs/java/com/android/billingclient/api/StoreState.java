// Stand-in helper with no Play Billing counterpart: whether the stand-in store takes payment. It answers unpaid
// (paid == false) unless a test sets paid = true; nothing in the app sets it. Not the vendor's code.
package com.android.billingclient.api;

public final class StoreState {

    public static volatile boolean paid;

    private StoreState() { }
}
