// Stand-in for Play Billing's BillingClient: no store runs here. It connects at once, describes any asked SKU at
// "₩1,000", and a purchase flow answers USER_CANCELED with no purchase unless StoreState.paid is set, when it
// delivers one purchase (kept owned until consumed, and in the history). Results are posted on the main looper.
// Not the vendor's code.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BillingClient {

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchases) throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            return new LocalStore(listener);
        }
    }

    /** The device's store: what is owned (by token, until consumed) and every sale (type, purchase). */
    private static final class LocalStore extends BillingClient {
        /**
         * Owned items and sales are static, so they span every client built in this process and
         * are never saved. The library reads them from the user's Play account.
         */
        private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
        private static final List<Sale> SALES = new ArrayList<>();
        private static final SecureRandom RANDOM = new SecureRandom();

        private final PurchasesUpdatedListener purchasesListener;
        private volatile boolean connected;

        LocalStore(PurchasesUpdatedListener purchasesListener) {
            this.purchasesListener = purchasesListener;
        }

        private static void post(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        private static BillingResult disconnected() {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "The client is not connected.");
        }

        @Override
        public boolean isReady() {
            return connected;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // Connects at once and always reports OK. The library binds to the Play Store service
            // and can report that billing is unavailable.
            connected = true;
            post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
        }

        @Override
        public void endConnection() {
            connected = false;
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            if (!connected) {
                post(() -> listener.onSkuDetailsResponse(disconnected(), null));
                return;
            }
            List<SkuDetails> details = new ArrayList<>();
            try {
                for (String sku : params.getSkusList()) {
                    // Describes any SKU asked for, at the fixed price ₩1,000. The library returns
                    // only products set up in the Play Console and leaves unknown ones out.
                    JSONObject json = new JSONObject().put("productId", sku).put("type", params.getSkuType()).put("price", "₩1,000");
                    details.add(new SkuDetails(json.toString()));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
        }

        @Override
        public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
            if (!connected) {
                post(() -> listener.onPurchaseHistoryResponse(disconnected(), null));
                return;
            }
            List<PurchaseHistoryRecord> records = new ArrayList<>();
            synchronized (OWNED) {
                for (Sale sale : SALES) {
                    if (sale.skuType.equals(skuType)) records.add(new PurchaseHistoryRecord(sale.purchase.getPurchaseToken()));
                }
            }
            post(() -> listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK, ""), records));
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            String token = params.getPurchaseToken();
            BillingResult result;
            if (!connected) {
                result = disconnected();
            } else {
                synchronized (OWNED) {
                    result = OWNED.remove(token) != null
                            ? new BillingResult(BillingResponseCode.OK, "")
                            : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Nothing owned has this purchase token.");
                }
            }
            post(() -> listener.onConsumeResponse(result, token));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            if (!connected) return disconnected();
            SkuDetails sku = params.getSkuDetails();
            // No purchase screen appears: StoreState.paid alone decides between USER_CANCELED and
            // a sale. The library shows Google Play's purchase UI and reports what the user chose.
            if (!StoreState.paid) {
                post(() -> purchasesListener.onPurchasesUpdated(
                        new BillingResult(BillingResponseCode.USER_CANCELED, "The store took no payment."), null));
                return new BillingResult(BillingResponseCode.OK, "");
            }
            Purchase purchase;
            synchronized (OWNED) {
                for (Purchase owned : OWNED.values()) {
                    if (owned.getSkus().contains(sku.getSku())) {
                        BillingResult result = new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED, "The item is owned and not consumed.");
                        post(() -> purchasesListener.onPurchasesUpdated(result, null));
                        return result;
                    }
                }
                try {
                    // The order id and the token are made locally, and this purchase carries no
                    // signature, unlike one the library returns.
                    JSONObject json = new JSONObject()
                            .put("orderId", "GPA." + (1000 + RANDOM.nextInt(9000)) + "-" + (1000 + RANDOM.nextInt(9000)) + "-" + (10000 + RANDOM.nextInt(90000)))
                            .put("packageName", activity.getPackageName())
                            .put("productId", sku.getSku())
                            .put("purchaseTime", System.currentTimeMillis())
                            .put("purchaseToken", randomToken());
                    purchase = new Purchase(json);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                OWNED.put(purchase.getPurchaseToken(), purchase);
                SALES.add(new Sale(sku.getType(), purchase));
            }
            post(() -> purchasesListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
            return new BillingResult(BillingResponseCode.OK, "");
        }

        private static final class Sale {
            final String skuType;
            final Purchase purchase;

            Sale(String skuType, Purchase purchase) {
                this.skuType = skuType;
                this.purchase = purchase;
            }
        }

        private static String randomToken() {
            byte[] bytes = new byte[30];
            RANDOM.nextBytes(bytes);
            return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }
    }
}
