package com.solvira.mytrot_minho.atv.etc;

import android.app.Dialog;
import android.text.TextUtils;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.google.android.gms.internal.play_billing.zzu;

import java.util.ArrayList;

import kotlinx.coroutines.JobSupportKt;

import org.json.JSONObject;

/**
 * Handles the order response. It stores the order number, then starts the Play purchase for pay
 * type "A" or records the sale at once for "P".
 */
public final class AtvPayment_WorkerItemPayment extends JobSupportKt {

    final String sku;
    final Dialog dialog;
    private final AtvPayment payment;

    public AtvPayment_WorkerItemPayment(AtvPayment payment, Dialog dialog, String sku) {
        this.payment = payment;
        this.dialog = dialog;
        this.sku = sku;
    }

    @Override
    public void onFailure(Throwable t) {
        ProgressDialogUtil.dismiss(dialog);
    }

    @Override
    public void onResponse(int _code, String _msg, JSONObject _data) {
        ProgressDialogUtil.dismiss(dialog);

        if (_code == 0) {

            // Order number from "data"; callApi_pay_sales_add sends it with the sale.
            payment._order_no = JSONUtil.getInteger("data", _data);
            // The pay type is read now, when the response arrives, not when the order was made.
            if (payment._pay_type.equals("A")) {
                SkuDetails skuDetails = null;
                // Picks the details whose productId equals this order's SKU. If none match, or
                // details were never loaded, nothing is launched and no message is shown.
                if (payment._skuDetailsList != null) {
                    for (SkuDetails details : payment._skuDetailsList) {
                        String id = details.zzb.optString("productId");
                        if (id.equals(sku)) {
                            skuDetails = details;
                            break;
                        }
                    }
                }

                if (skuDetails != null) {
                    BillingFlowParams billingParams = null;

                    // Exactly one entry, so only the empty and null checks apply; the type and
                    // package checks need more than one.
                    ArrayList skuDetailsParamsList = new ArrayList();
                    skuDetailsParamsList.add(skuDetails);


                    boolean hasDetails = !skuDetailsParamsList.isEmpty();
                    if (!hasDetails) {
                        throw new IllegalArgumentException("Details of the products must be provided.");
                    } else if (skuDetailsParamsList.contains(null)) {
                        throw new IllegalArgumentException("SKU cannot be null.");
                    } else if (skuDetailsParamsList.size() > 1) {
                        SkuDetails productDetails = (SkuDetails) skuDetailsParamsList.get(0);
                        String productType = productDetails.getType();

                        int productDetailsParamsListSize = skuDetailsParamsList.size();

                        // Checking type here only
                        for (int i = 0; i < productDetailsParamsListSize; i++) {
                            SkuDetails productDetailsParamsObject = (SkuDetails) skuDetailsParamsList.get(i);
                            if (!productType.equals("play_pass_subs") && !productDetailsParamsObject.getType().equals("play_pass_subs") && !productType.equals(productDetailsParamsObject.getType())) {
                                throw new IllegalArgumentException("SKUs should have the same type.");
                            }
                        }

                        // Checking package names
                        String packageName = productDetails.zzb.optString("packageName");
                        int productDetailsParamsListSizeForProductPackages = skuDetailsParamsList.size();

                        // Checking package names only
                        for (int i = 0; i < productDetailsParamsListSizeForProductPackages; i++) {
                            SkuDetails productDetailsParamsObject = (SkuDetails) skuDetailsParamsList.get(i);
                            if (!productType.equals("play_pass_subs") && !productDetailsParamsObject.getType().equals("play_pass_subs") && !packageName.equals(productDetailsParamsObject.zzb.optString("packageName"))) {
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                            }
                        }
                    }

                    billingParams = new BillingFlowParams();
                    // True only when the product has a non-empty package name.
                    billingParams.zza = hasDetails && !((SkuDetails) skuDetailsParamsList.get(0)).zzb.optString("packageName").isEmpty();
                    billingParams.zzb = null;
                    billingParams.zzc = null;

                    boolean isFieldNullOrEmpty1 = TextUtils.isEmpty(null);
                    boolean isFieldNullOrEmpty2 = TextUtils.isEmpty(null);
                    boolean isAnyEmpty = isFieldNullOrEmpty1 && isFieldNullOrEmpty2;
                    boolean isAnyNotEmpty = !TextUtils.isEmpty(null);
                    if (!isAnyEmpty && isAnyNotEmpty) {
                        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                    }

                    billingParams.zzd = new BillingFlowParams.SubscriptionUpdateParams();
                    billingParams.zzd.zza = null;
                    billingParams.zzd.zzc = 0;
                    billingParams.zzd.zzd = 0;
                    billingParams.zzd.zzb = null;
                    billingParams.zzf = new ArrayList(skuDetailsParamsList);
                    billingParams.zzg = false;
                    billingParams.zze = zzu.zzk();

                    // The purchase result arrives in AtvPayment.onPurchasesUpdated.
                    payment.mBillingClient.launchBillingFlow(payment, billingParams);
                }
            } else if (payment._pay_type.equals("P")) {
                // A point sale has no order id or token. The SKU check still requires this sku to
                // equal the payment's current _sku.
                payment.callApi_pay_sales_add(sku, "", "");
            }
        } else {
            // An order error keeps the screen open.
            Alert a = new Alert();
            a.showAlert(payment, _msg);
        }
    }
}
