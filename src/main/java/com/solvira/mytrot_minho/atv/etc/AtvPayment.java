/*
 * An Android activity that lists the server's products in collapsible sections and sells them
 * either through Google Play in-app billing or with the member's points. init loads the product
 * list, chains two member-item requests that fill the ownership lists, adds one row view per
 * product, then connects the BillingClient and queries Play details for every collected SKU. A row
 * click checks ownership, stores _pay_type, _price and _sku in shared fields and posts an order;
 * AtvPayment_WorkerItemPayment then records _order_no and either launches the Play flow or reports
 * a point sale. Play results come back through onPurchasesUpdated, which consumes each purchase
 * and calls callApi_pay_sales_add to register the sale with the server. Because the shared fields
 * are written at click time and read in later callbacks, the sale check in callApi_pay_sales_add
 * compares against whichever product was clicked last.
 */
package com.solvira.mytrot_minho.atv.etc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.bean.ProductBean;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertPop;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SPUtilBase;
import com.solvira.mytrot_minho.widget.ItemPayment;
import com.solvira.mytrot_minho.widget.ItemPaymentDev;

import java.util.ArrayList;
import java.util.List;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AtvPayment extends AtvBase implements PurchasesUpdatedListener {

    /**
     * Section containers filled by init with one row per product; init clears them first, so rows
     * are not appended twice when init runs again.
     */
    public LinearLayout _baseProduct_VoteTicket = null;
    public LinearLayout _baseProduct_H = null;
    public LinearLayout _baseProduct_Vote = null;
    public LinearLayout _baseProduct_VoteBooster = null;
    public LinearLayout _baseProduct_Package = null;

    /**
     * Order number returned by pay_order_add and stored by AtvPayment_WorkerItemPayment; it stays
     * -1 until an order request succeeds and is sent with pay_sales_add.
     */
    public int _order_no = -1;
    public JSONObject _productInfo = null;
    /**
     * Price and SKU of the last clicked product, written in the row click handlers and read later
     * by callApi_pay_sales_add and the order worker.
     */
    public int _price = -1;
    public String _sku = "";
    /**
     * "A" routes the order worker to the Play billing flow and "P" to an immediate point sale;
     * each row click resets it to "A", and only the point-purchase choice sets "P".
     */
    public String _pay_type = "A";

    // Google Play 설정.
    public List<String> _skuList = new ArrayList<>();
    /**
     * ProductBean entries from memberItem_get_all called with "P"; the click handler scans them to
     * refuse a second auto-charge or booster product while one is held. Raw type, cast to
     * ArrayList<ProductBean> where read.
     */
    public ArrayList _myItemList = new ArrayList();
    /**
     * Distinct SKUs of every member item, filled by the second memberItem_get_all request; a SKU
     * already present is not added again.
     */
    public ArrayList _myItemSkuList = new ArrayList();
    /**
     * Null until the Play SKU query returns OK; the order worker launches billing only when it
     * finds the clicked SKU here, so a click before that query finishes creates a server order but
     * opens no Play dialog.
     */
    public List<SkuDetails> _skuDetailsList;
    /**
     * Built in init only after a successful product list; onPurchasesUpdated and the order worker
     * dereference it, so they rely on that request having succeeded.
     */
    public BillingClient mBillingClient;
    /**
     * Static, so it outlives this activity instance; once it holds any token, later init runs skip
     * the purchase-history consume pass.
     */
    public static final ArrayList _purchaseTokenList = new ArrayList();
    /**
     * Consume results are ignored; every consume in this class is fire and forget.
     */
    public final ConsumeResponseListener _consumeListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        }
    };

    /**
     * Flips a section body between GONE and VISIBLE and swaps the arrow icon to match. A null view
     * returns with no change; when the view is non-null the image view must be too. init calls it
     * once per section, so each body ends in the opposite of its layout state.
     */
    public static void setBodyConfigureListener(View view, ImageView imageView) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() == View.GONE) {
            imageView.setImageResource(R.drawable.btn_img_up);
            view.setVisibility(View.VISIBLE);
        } else {
            imageView.setImageResource(R.drawable.btn_img_down);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Registers a finished sale with the server. Called from onPurchasesUpdated with Play's
     * product id, order id and token, and from AtvPayment_WorkerItemPayment with empty order id
     * and token for point sales.
     */
    public final void callApi_pay_sales_add(String productId, String orderId, String token) {

        // Order number, pay type and price are read from the shared fields at call time, so they
        // reflect the last order created.
        int order_no = this._order_no;
        String type = this._pay_type;
        int price = this._price;

        // 상품에서 선택한 것과 결제항목이 일치하는지 확인.
        if (!productId.equals(_sku)) {
            // On a mismatch the alert is shown and nothing is sent, so the sale is not registered
            // and the activity stays open. Example: _sku "booster_7" with productId "" stops here.
            Alert a = new Alert();
            a.showAlert(this, "\uc0c1\ud488 \uc815\ubcf4\uac00 \uc77c\uce58\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \n\uc2dc\uc2a4\ud15c \uad00\ub9ac\uc790\uc5d0\uac8c \ubb38\uc758 \ubc14\ub78d\ub2c8\ub2e4.");
            return;
        }

        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
        // Both the Play order id (possibly null) and purchase token go to the server alongside the
        // order number from pay_order_add.
        Call call = apiService.pay_sales_add(SPUtil.getInstance().getUserNoEnc(this), order_no, price, type, productId, orderId, token);

        final Dialog dialog = ProgressDialogUtil.show(this, false);

        call.enqueue(new APICallback() {
            @Override
            public void onResponse(int _code, String _msg, JSONObject _data) {
                ProgressDialogUtil.dismiss(dialog);

                // Code 0 is success; any other code shows the server message instead.
                if (_code == 0) {
                    String msg = _msg;

                    // With no server message a default is chosen by SKU pattern, first match wins:
                    // "donation" is checked before "remove_ad", so a SKU holding both gets the
                    // donation text. "auto_booster_30" does not start with "booster", so it
                    // reaches its own branch. If nothing matches, the empty server message is
                    // shown.
                    if (FormatUtil.isNullorEmpty(msg)) {
                        if (_sku.contains("donation")) {
                            msg = "\uac10\uc0ac\ud569\ub2c8\ub2e4.\n\ud6c4\uc6d0\ud558\uae30 \uc644\ub8cc \ub418\uc5c8\uc2b5\ub2c8\ub2e4.";
                        } else if (_sku.contains("remove_ad") || _sku.contains("android.test")) {
                            msg = "\uac10\uc0ac\ud569\ub2c8\ub2e4.\n\uc55e\uc73c\ub85c \uad11\uace0\ub294 \ubaa8\ub450 \uc81c\uac70\ub429\ub2c8\ub2e4.";
                        } else if (_sku.startsWith("auto_ticket")) {
                            msg = "\uac10\uc0ac\ud569\ub2c8\ub2e4.\n\n\uc55e\uc73c\ub85c 1\uc2dc\uac04 \ub9c8\ub2e4 \uc790\ub3d9\uc73c\ub85c \ud22c\ud45c\uad8c\uc774 \ucda9\uc804\ub429\ub2c8\ub2e4.";
                        } else if (_sku.startsWith("booster")) {
                            msg = "\uac10\uc0ac\ud569\ub2c8\ub2e4.\n\n'\uad11\uace0\ub97c \uc2dc\uccad\ud558\uace0 \ud22c\ud45c\uad8c&\ud3ec\uc778\ud2b8 \ucda9\uc804' \uc2dc\uc5d0 \ud22c\ud45c\uad8c\uc744 2\ubc30\ub85c \ucda9\uc804\ud574\ub4dc\ub9bd\ub2c8\ub2e4.";
                        } else if (_sku.startsWith("auto_booster")) {
                            msg = "\uac10\uc0ac\ud569\ub2c8\ub2e4.\n\n'\uc55e\uc73c\ub85c 1\uc2dc\uac04 \ub9c8\ub2e4 \uc790\ub3d9\uc73c\ub85c \ud22c\ud45c\uad8c\uc774 \ucda9\uc804\ub418\uba70, \uad11\uace0\ub97c \uc2dc\uccad\ud558\uace0 \ud22c\ud45c\uad8c&\ud3ec\uc778\ud2b8 \ucda9\uc804' \uc2dc\uc5d0 \ud22c\ud45c\uad8c\uc744 2\ubc30\ub85c \ucda9\uc804\ud574\ub4dc\ub9bd\ub2c8\ub2e4.";
                        } else if (_sku.startsWith("vote_ticket")) {
                            msg = "\uac10\uc0ac\ud569\ub2c8\ub2e4.\n\n\ud22c\ud45c\uad8c\uc774 \ucda9\uc804\ub418\uc5c8\uc2b5\ub2c8\ub2e4.\n[\ub354\ubcf4\uae30 - \ud22c\ud45c\uad8c\ub0b4\uc5ed]\uc5d0\uc11c \ub0b4\uc5ed\uc744 \ud655\uc778\ud558\uc2e4 \uc218 \uc788\uc2b5\ub2c8\ub2e4.";
                        }
                    }

                    // These are separate ifs, not else-ifs; contains("booster") also matches
                    // "auto_booster" SKUs, so a package purchase writes the booster flag too.
                    if (_sku.contains("remove_ad")) {
                        SPUtil.getInstance()._isHaveAdRemoveItem = -1;
                        SPUtilBase.writeBoolean(AtvPayment.this, "SPU_K_IS_HAVE_AD_REMOVE_ITEM", true);
                    }
                    if (_sku.contains("booster")) {
                        SPUtil.getInstance()._isHaveBoosterItem = -1;
                        SPUtilBase.writeBoolean(AtvPayment.this, "SPU_K_IS_HAVE_BOOSTER_ITEM", true);
                    }

                    // The alert's close listener finishes the activity, so a completed sale
                    // returns the user to the previous screen.
                    Alert a = new Alert();
                    a.setOnCloseListener(new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dlg, int which) {
                            finish();
                        }
                    });
                    a.showAlert(AtvPayment.this, msg);
                } else {
                    String msg = _msg;
                    Alert a = new Alert();
                    a.setOnCloseListener(new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dlg, int which) {
                            finish();
                        }
                    });
                    a.showAlert(AtvPayment.this, msg);
                }
            }

            // Network failure only dismisses the progress dialog; no alert is shown and the
            // activity stays open.
            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(dialog);
            }
        });
    }

    @Override
    public final void setView() {
        setView(R.layout.atv_payment);
    }

    @Override
    public final void findView() {

        // init dereferences these containers, so they must be bound before it runs.
        _baseProduct_VoteTicket = (LinearLayout) findViewById(R.id.baseProduct_VoteTicket);
        _baseProduct_H = (LinearLayout) findViewById(R.id.baseProduct_H);
        _baseProduct_Vote = (LinearLayout) findViewById(R.id.baseProduct_Vote);
        _baseProduct_VoteBooster = (LinearLayout) findViewById(R.id.baseProduct_VoteBooster);
        _baseProduct_Package = (LinearLayout) findViewById(R.id.baseProduct_Package);
        LinearLayout baseProduct_PackageBody = (LinearLayout) findViewById(R.id.baseProduct_PackageBody);
    }

    @Override
    public final void configureListener() {

        findViewById(R.id.base_title_00).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView imageView = (ImageView) findViewById(R.id.imgArrow00);
                setBodyConfigureListener(findViewById(R.id.base_body_00), imageView);
            }
        });
        findViewById(R.id.base_title_01).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView imageView = (ImageView) findViewById(R.id.imgArrow01);
                setBodyConfigureListener(findViewById(R.id.base_body_01), imageView);
            }
        });
        findViewById(R.id.base_title_02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView imageView = (ImageView) findViewById(R.id.imgArrow02);
                setBodyConfigureListener(findViewById(R.id.base_body_02), imageView);
            }
        });
        findViewById(R.id.base_title_02_booster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView imageView = (ImageView) findViewById(R.id.imgArrow02_booster);
                setBodyConfigureListener(findViewById(R.id.base_body_02_booster), imageView);
            }
        });
        findViewById(R.id.base_title_02_package).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageView imageView = (ImageView) findViewById(R.id.imgArrow02_package);
                setBodyConfigureListener(findViewById(R.id.base_body_02_package), imageView);
            }
        });
    }

    @Override
    public final void init() {

        // _txtTopTitle and _baseTopBottom come from AtvBase; the title text is a fixed screen
        // title.
        _txtTopTitle.setText("\uc0c1\ud488 \uacb0\uc81c");
        _baseTopBottom.setVisibility(View.GONE);

        _baseProduct_VoteTicket.removeAllViews();
        _baseProduct_H.removeAllViews();
        _baseProduct_Vote.removeAllViews();
        _baseProduct_VoteBooster.removeAllViews();
        _baseProduct_Package.removeAllViews();

        // DropDown 초기화.
        ImageView imageView00 = (ImageView) findViewById(R.id.imgArrow00);
        setBodyConfigureListener(findViewById(R.id.base_body_00), imageView00);
        ImageView imageView01 = (ImageView) findViewById(R.id.imgArrow01);
        setBodyConfigureListener(findViewById(R.id.base_body_01), imageView01);
        ImageView imageView02 = (ImageView) findViewById(R.id.imgArrow02);
        setBodyConfigureListener(findViewById(R.id.base_body_02), imageView02);
        ImageView imageView02_Booster = (ImageView) findViewById(R.id.imgArrow02_booster);
        setBodyConfigureListener(findViewById(R.id.base_body_02_booster), imageView02_Booster);
        ImageView imageView02_Package = (ImageView) findViewById(R.id.imgArrow02_package);
        setBodyConfigureListener(findViewById(R.id.base_body_02_package), imageView02_Package);

        {
            APIInterface apiService = APIClient.getClient().create(APIInterface.class);
            Call call = apiService.product_get_all(SPUtil.getInstance().getUserNoEnc(this));

            final Dialog dialog = ProgressDialogUtil.show(this, true);

            call.enqueue(new APICallback() {
                @Override
                public void onResponse(int _code, String _msg, JSONObject _data) {
                    // The member-item chain is started before the product rows are built and runs
                    // whatever _code the product request returned, so _myItemList may still be
                    // empty when the user first clicks a row.
                    ProgressDialogUtil.dismiss(dialog);

                    _myItemList = new ArrayList();
                    APIInterface apiService = APIClient.getClient().create(APIInterface.class);
                    // The "P" argument selects the member items that feed the ownership checks in
                    // the row click handler.
                    Call call = apiService.memberItem_get_all(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), "P");

                    final Dialog dialog = ProgressDialogUtil.show(AtvPayment.this, true);

                    call.enqueue(new APICallback() {
                        @Override
                        public void onResponse(int _code, String _msg, JSONObject _data) {
                            ProgressDialogUtil.dismiss(dialog);

                            // Each entry becomes a ProductBean holding the description and expiry
                            // date that the "already owned" alerts show.
                            JSONArray items = JSONUtil.getJSONArray("data", _data);
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject item = JSONUtil.getJSONObject(items, i);

                                ProductBean productBean = new ProductBean();
                                productBean.setNo(JSONUtil.getInteger("no", item));
                                productBean.setProduct_no(JSONUtil.getInteger("product_no", item));
                                productBean.setDescription(JSONUtil.getString("description", item));
                                productBean.set_expired_dttm(JSONUtil.getString("expired_dttm", item));
                                productBean.setSKU(JSONUtil.getString("sku", item));
                                _myItemList.add(productBean);
                            }

                            // The third request, with an empty filter, only builds the distinct
                            // SKU list; it starts after the "P" items are stored.
                            _myItemSkuList = new ArrayList();
                            APIInterface apiService = APIClient.getClient().create(APIInterface.class);
                            Call call = apiService.memberItem_get_all(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), "");

                            final Dialog dialog = ProgressDialogUtil.show(AtvPayment.this, true);

                            call.enqueue(new APICallback() {
                                @Override
                                public void onResponse(int _code, String _msg, JSONObject _data) {
                                    ProgressDialogUtil.dismiss(dialog);

                                    JSONArray items = JSONUtil.getJSONArray("data", _data);
                                    for (int i = 0; i < items.length(); i++) {
                                        // Each entry is parsed in its own try, so one malformed
                                        // entry is logged and the rest are still collected.
                                        try {
                                            JSONObject item = JSONUtil.getJSONObject(items, i);
                                            String sku = JSONUtil.getString("sku", item);
                                            if (!_myItemSkuList.contains(sku)) {
                                                _myItemSkuList.add(sku);
                                            }

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t) {
                                    ProgressDialogUtil.dismiss(dialog);
                                }
                            });
                        }

                        @Override
                        public void onFailure(Throwable t) {
                            ProgressDialogUtil.dismiss(dialog);
                        }
                    });

                    // Rows and billing setup happen only on code 0; otherwise the server message
                    // is shown and no Play client is created.
                    if (_code == 0) {
                        JSONArray dataList = JSONUtil.getJSONArray("data", _data);
                        // Every product's SKU is collected, including type "H" and unplaced "P"
                        // SKUs, and the whole list is sent to the Play details query.
                        _skuList = new ArrayList<>();

                        for (int i = 0; i < dataList.length(); i++) {
                            JSONObject dataListData = JSONUtil.getJSONObject(dataList, i);

                            String productType = JSONUtil.getString("product_type", dataListData);
                            String sku = JSONUtil.getString("sku", dataListData);

                            _skuList.add(sku);

                            ItemPaymentDev view = null;
                            ItemPayment view3 = null;
                            // Type "H" becomes an ItemPaymentDev row; type "P" is placed by
                            // prefix: auto_ticket, booster, auto_booster and vote_ticket each go
                            // to their own section. A "P" SKU with another prefix, or any other
                            // type, gets no row.
                            if (productType.equals("H")) {
                                view = new ItemPaymentDev(AtvPayment.this);
                                view.setData(dataListData);
                                _baseProduct_H.addView(view);
                            } else if (productType.equals("P")) {
                                if (sku.startsWith("auto_ticket")) {
                                    view3 = new ItemPayment(AtvPayment.this);
                                    view3.setData(dataListData);
                                    _baseProduct_Vote.addView(view3);
                                } else if (sku.startsWith("booster")) {
                                    view3 = new ItemPayment(AtvPayment.this);
                                    view3.setData(dataListData);
                                    _baseProduct_VoteBooster.addView(view3);
                                } else if (sku.startsWith("auto_booster")) {
                                    view3 = new ItemPayment(AtvPayment.this);
                                    view3.setData(dataListData);
                                    _baseProduct_Package.addView(view3);
                                } else if (sku.startsWith("vote_ticket")) {
                                    view3 = new ItemPayment(AtvPayment.this);
                                    view3.setData(dataListData);
                                    _baseProduct_VoteTicket.addView(view3);
                                }
                            }

                            // "H" rows skip the ownership and point checks and create an in-app
                            // order at once.
                            if (view != null) {
                                view.setOnClickViewListener(new InterfaceSet.OnClickJsonListener() {
                                    @Override
                                    public void onClick(View view, int index, JSONObject data) {
                                        // Shared fields must be set before the order is posted,
                                        // because the worker reads _pay_type and
                                        // callApi_pay_sales_add reads _sku and _price later.
                                        _pay_type = "A";
                                        _productInfo = data;

                                        int product_no = JSONUtil.getInteger("no", data);
                                        _price = JSONUtil.getInteger("price", _productInfo);
                                        _sku = JSONUtil.getString("sku", _productInfo);

                                        APIInterface apiService = APIClient.getClient().create(APIInterface.class);
                                        Call call = apiService.pay_order_add(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), product_no, _price);

                                        final Dialog dialog = ProgressDialogUtil.show(AtvPayment.this, false);

                                        call.enqueue(new AtvPayment_WorkerItemPayment(AtvPayment.this, dialog, _sku));
                                    }
                                });
                            }

                            if (view3 != null) {
                                view3.setOnClickViewListener(new InterfaceSet.OnClickJsonListener() {
                                    @Override
                                    public void onClick(View view, int index, JSONObject data) {
                                        // The SKU is read from the clicked row view, not from the
                                        // data argument, for the ownership checks.
                                        String sku = ((ItemPayment) view).getSKU();
                                        // First of three ownership checks, each returning on its
                                        // first hit. Auto-charge, booster and package buys are
                                        // refused while an auto_booster item is held. The loop
                                        // keeps the last SKU starting with "auto_booster" but
                                        // stops at an exact "auto_booster": held
                                        // ["auto_booster_7","auto_booster_30"] reports
                                        // "auto_booster_30".
                                        if (sku.startsWith("auto_ticket") || sku.startsWith("booster") || sku.startsWith("auto_booster")) {
                                            ProductBean product = null;
                                            for (ProductBean bean : (ArrayList<ProductBean>) _myItemList) {
                                                if (bean.getSKU().startsWith("auto_booster")) {
                                                    product = bean;
                                                }
                                                if (bean.getSKU().equals("auto_booster")) {
                                                    product = bean;
                                                    break;
                                                }
                                            }
                                            if (product != null) {
                                                String msg = "";
                                                // The found item's description and expiry date fill
                                                // the two placeholders of the alert.
                                                msg = String.format("'\uc790\ub3d9\ucda9\uc804/\ubd80\uc2a4\ud130 \ud328\ud0a4\uc9c0' \uc0c1\ud488\uc744 \uc774\ubbf8 \ubcf4\uc720\uc911\uc785\ub2c8\ub2e4.\n\n\uc720\ud6a8\uae30\uac04 \uc885\ub8cc \ud6c4\uc5d0 \uad6c\ub9e4 \ubc14\ub78d\ub2c8\ub2e4.\n\n\n\uc0c1\ud488\uba85 : %s\n\n\uc720\ud6a8\uae30\uac04 : %s",
                                                        product.getDescription(), product.get_expired_dttm());

                                                Alert a = new Alert();
                                                a.showAlert(AtvPayment.this, msg);

                                                return;
                                            }
                                        }

                                        // Second check: auto_ticket and auto_booster buys are
                                        // refused while an auto_ticket item is held. Example:
                                        // buying "auto_booster_30" while holding "auto_ticket_7"
                                        // stops here.
                                        if (sku.startsWith("auto_ticket") || sku.startsWith("auto_booster")) {
                                            ProductBean product = null;
                                            for (ProductBean bean : (ArrayList<ProductBean>) _myItemList) {
                                                if (bean.getSKU().startsWith("auto_ticket")) {
                                                    product = bean;
                                                }
                                                if (bean.getSKU().equals("auto_ticket")) {
                                                    product = bean;
                                                    break;
                                                }
                                            }
                                            if (product != null) {
                                                String msg = "";
                                                msg = String.format("'\ud22c\ud45c\uad8c \uc790\ub3d9 \ucda9\uc804' \uc0c1\ud488\uc744 \uc774\ubbf8 \ubcf4\uc720\uc911\uc785\ub2c8\ub2e4.\n\n\uc720\ud6a8\uae30\uac04 \uc885\ub8cc \ud6c4\uc5d0 \uad6c\ub9e4 \ubc14\ub78d\ub2c8\ub2e4.\n\n\n\uc0c1\ud488\uba85 : %s\n\n\uc720\ud6a8\uae30\uac04 : %s",
                                                        product.getDescription(), product.get_expired_dttm());

                                                Alert a = new Alert();
                                                a.showAlert(AtvPayment.this, msg);

                                                return;
                                            }
                                        }

                                        // Third check: booster and auto_booster buys are refused
                                        // while a booster item is held. A held "auto_booster" SKU
                                        // does not start with "booster", so it does not match
                                        // here; vote_ticket SKUs skip all three checks.
                                        if (sku.startsWith("booster") || sku.startsWith("auto_booster")) {
                                            ProductBean product = null;
                                            for (ProductBean bean : (ArrayList<ProductBean>) _myItemList) {
                                                if (bean.getSKU().startsWith("booster")) {
                                                    product = bean;
                                                }
                                                if (bean.getSKU().equals("booster")) {
                                                    product = bean;
                                                    break;
                                                }
                                            }
                                            if (product != null) {
                                                String msg = "";
                                                msg = String.format("'\ud22c\ud45c\uad8c X2 \ubd80\uc2a4\ud130' \uc0c1\ud488\uc744 \uc774\ubbf8 \ubcf4\uc720\uc911\uc785\ub2c8\ub2e4.\n\n\uc720\ud6a8\uae30\uac04 \uc885\ub8cc \ud6c4\uc5d0 \uad6c\ub9e4 \ubc14\ub78d\ub2c8\ub2e4.\n\n\n\uc0c1\ud488\uba85 : %s\n\n\uc720\ud6a8\uae30\uac04 : %s",
                                                        product.getDescription(), product.get_expired_dttm());

                                                Alert a = new Alert();
                                                a.showAlert(AtvPayment.this, msg);

                                                return;
                                            }
                                        }

                                        // Reached only after every ownership check passes; the
                                        // shared fields are reset for this product, with pay type
                                        // "A" as the default.
                                        _pay_type = "A";
                                        _productInfo = data;

                                        int product_no = JSONUtil.getInteger("no", data);
                                        _price = JSONUtil.getInteger("price", _productInfo);
                                        _sku = JSONUtil.getString("sku", _productInfo);

                                        // 포인트로 구매시...
                                        {
                                            JSONObject userInfo = SPUtil.getInstance().getUserInfo(AtvPayment.this);
                                            // Points come from the locally stored user info, not
                                            // from a fresh server call.
                                            int point = JSONUtil.getInteger("point", userInfo);

                                            // The point option is offered only for auto_ticket,
                                            // booster or auto_booster SKUs when points cover the
                                            // price. Example: 5000 points and price 3000 show the
                                            // choice dialog; 2000 points go straight to an in-app
                                            // order.
                                            if (point >= _price && (_sku.startsWith("auto_ticket") || _sku.startsWith("booster") || _sku.startsWith("auto_booster"))) {
                                                String msg = "";
                                                msg = String.format("\uc77c\ubc18 \uacb0\uc81c \ub300\uc2e0\uc5d0 \ubcf4\uc720\ud558\uace0 \uc788\ub294\n\ud3ec\uc778\ud2b8 %sP\ub85c \uad6c\ub9e4\ud560 \uc218 \uc788\uc2b5\ub2c8\ub2e4.\n\n\uc0c1\ud488 \uac00\uaca9(\ud3ec\uc778\ud2b8) : %sP\n\n\ud3ec\uc778\ud2b8\ub85c \uad6c\ub9e4\ud558\uc2dc\uaca0\uc2b5\ub2c8\uae4c?",
                                                        FormatUtil.toPriceFormat(point), FormatUtil.toPriceFormat(_price));

                                                AlertPop pop = new AlertPop();
                                                pop.setOnCloseListener(new InterfaceSet.OnCloseListener() {
                                                    @Override
                                                    public void onClose(DialogInterface dlg, int which) {
                                                        // Choice 1 switches the pay type to "P" before
                                                        // posting, so the worker reports a point sale;
                                                        // choice 2 keeps "A" and goes through Play. Any
                                                        // other value posts nothing.
                                                        if (which == 1) {
                                                            _pay_type = "P";

                                                            // 포인트로 구매.
                                                            APIInterface apiService = APIClient.getClient().create(APIInterface.class);
                                                            // product_no is the value captured from the click,
                                                            // so the order matches the confirmed product.
                                                            Call call = apiService.pay_order_add(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), product_no, _price);

                                                            final Dialog dialog = ProgressDialogUtil.show(AtvPayment.this, false);

                                                            call.enqueue(new AtvPayment_WorkerItemPayment(AtvPayment.this, dialog, _sku));
                                                        } else if (which == 2) {
                                                            // 인앱으로 구매.
                                                            APIInterface apiService = APIClient.getClient().create(APIInterface.class);
                                                            Call call = apiService.pay_order_add(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), product_no, _price);

                                                            final Dialog dialog = ProgressDialogUtil.show(AtvPayment.this, false);

                                                            call.enqueue(new AtvPayment_WorkerItemPayment(AtvPayment.this, dialog, _sku));
                                                        }
                                                    }
                                                });
                                                pop.show(AtvPayment.this, msg);
                                            } else {
                                                // 인앱으로 구매.
                                                APIInterface apiService = APIClient.getClient().create(APIInterface.class);
                                                Call call = apiService.pay_order_add(SPUtil.getInstance().getUserNoEnc(AtvPayment.this), product_no, _price);

                                                final Dialog dialog = ProgressDialogUtil.show(AtvPayment.this, false);

                                                call.enqueue(new AtvPayment_WorkerItemPayment(AtvPayment.this, dialog, _sku));
                                            }
                                        }
                                    }
                                });
                            }
                        }

                        // 구글 플레이 결제 초기화.
                        mBillingClient = BillingClient.newBuilder(AtvPayment.this).setListener(AtvPayment.this).enablePendingPurchases().build();
                        // The client is built with this activity as purchase listener, and a new
                        // one is created each time a successful product list arrives.
                        mBillingClient.startConnection(new BillingClientStateListener() {
                            @Override
                            public void onBillingSetupFinished(BillingResult billingResult) {
                                // Only a successful connection triggers the INAPP details query
                                // and the history consume pass.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    SkuDetailsParams params = SkuDetailsParams.newBuilder()
                                            .setSkusList(_skuList).setType(BillingClient.SkuType.INAPP).build();

                                    mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                                        @Override
                                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                                            // Cleared first, so a failed or empty query leaves no
                                            // details and the worker will not launch billing.
                                            _skuDetailsList = null;
                                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                                _skuDetailsList = skuDetailsList;
                                                for (SkuDetails skuDetails : skuDetailsList) {
                                                    String sku = skuDetails.getSku();
                                                    String price = skuDetails.getPrice();
                                                }
                                            }
                                        }
                                    });

                                    // Runs only while the static token list is empty, so once per
                                    // process at most: each past INAPP purchase's token is
                                    // recorded and consumed so that product can be bought again.
                                    if (_purchaseTokenList.size() <= 0) {
                                        mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
                                            @Override
                                            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList) {

                                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseHistoryRecordList != null) {
                                                    for (PurchaseHistoryRecord record : purchaseHistoryRecordList) {

                                                        String token = record.getPurchaseToken();
                                                        _purchaseTokenList.add(token);

                                                        ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                                                        ConsumeParams consumeParams = builder.setPurchaseToken(token).build();
                                                        mBillingClient.consumeAsync(consumeParams, _consumeListener);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onBillingServiceDisconnected() {
                            }
                        });
                    } else {
                        Alert a = new Alert();
                        // The server's own message is shown when the product list request fails
                        // with an error code.
                        a.showAlert(AtvPayment.this, _msg);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    // Network failure only dismisses the dialog; no rows are built and billing is
                    // not set up.
                    ProgressDialogUtil.dismiss(dialog);
                }
            });
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, @org.jetbrains.annotations.Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (final Purchase purchase : purchases) {
                ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                ConsumeParams consumeParams = builder.setPurchaseToken(purchase.getPurchaseToken()).build();
                // The consume is started before the sale is reported; its result is ignored, so
                // the report goes out whether or not the consume succeeds.
                mBillingClient.consumeAsync(consumeParams, _consumeListener);

                {
                    // 알림.
                    ArrayList skus = new ArrayList();
                    // Only the first SKU is reported; none gives "", which fails the SKU check.
                    skus.addAll(purchase.getSkus());

                    String productId = skus.size() > 0 ? (String) skus.get(0) : "";
                    String orderId = purchase.getOrderId();
                    // An empty Play order id is sent to the server as null rather than as an empty
                    // string.
                    if (TextUtils.isEmpty(orderId)) {
                        orderId = null;
                    }

                    callApi_pay_sales_add(productId, orderId, purchase.getPurchaseToken());
                }
            }
        }
    }
}
