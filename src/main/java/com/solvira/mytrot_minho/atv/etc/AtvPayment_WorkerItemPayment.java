/*
 * Handles the pay_order_add response that sits between a row click and the actual payment. On
 * success it stores the order number in AtvPayment, then either launches the Play billing flow for
 * its SKU or, for point payments, registers the sale at once.
 */
package com.solvira.mytrot_minho.atv.etc;

import android.app.Dialog;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

public final class AtvPayment_WorkerItemPayment extends APICallback {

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

            // Must be stored before billing starts, because callApi_pay_sales_add reads it after
            // Play reports the purchase.
            payment._order_no = JSONUtil.getInteger("data", _data);
            if (payment._pay_type.equals("A")) {
                SkuDetails skuDetails = null;
                if (payment._skuDetailsList != null) {
                    for (SkuDetails details : payment._skuDetailsList) {
                        String id = details.getSku();
                        if (id.equals(sku)) {
                            skuDetails = details;
                            break;
                        }
                    }
                }

                // With no matching Play details the order stays created but nothing else happens
                // and no alert is shown.
                if (skuDetails != null) {
                    BillingFlowParams billingParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();

                    payment.mBillingClient.launchBillingFlow(payment, billingParams);
                }
            } else if (payment._pay_type.equals("P")) {
                // Point sales pass empty order id and token; the SKU check still compares against
                // _sku.
                payment.callApi_pay_sales_add(sku, "", "");
            }
        } else {
            Alert a = new Alert();
            a.showAlert(payment, _msg);
        }
    }
}
