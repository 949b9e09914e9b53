/*
 * Drives AtvPayment, opened from the More tab, against the app's server. shop opens the screen and
 * waits until the products, the store's SKU details and the member's items have all loaded. tap
 * expands a section and clicks the row whose SKU matches. items reads the member's held items
 * straight from the API, so grants are checked on the server and not only on screen. The points
 * test and the store test both end by showing a held item is refused a second time.
 * storeBackToUnpaid resets the static flag and the singleton caches that both tests change.
 */
package com.solvira.mytrot_minho.atv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.StoreState;
import com.google.gson.JsonArray;
import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.etc.AtvPayment;
import com.solvira.mytrot_minho.atv.more.AtvMore;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.widget.ItemPayment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Buying a product with points or through the store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @After
    public void storeBackToUnpaid() {
        // StoreState.paid is static, so a test that leaves it true would let the next test's store
        // purchases succeed.
        StoreState.paid = false;
        // the held-item flags are cached in the SPUtil singleton, which outlives this test
        SPUtil.getInstance()._isHaveBoosterItem = -1;
        SPUtil.getInstance()._isHaveAdRemoveItem = -1;
    }

    static AtvPayment shop(AtvMore more) {
        // Enters through the More screen's payment button, so the screen loads as it would for a
        // real member.
        AtvPayment pay = Flow.open(more, R.id.btnPayment, AtvPayment.class);
        // products, then the member's items: loaded when no progress dialog is left
        Flow.waitFor(() -> pay._baseProduct_VoteBooster.getChildCount() > 0 && pay._skuDetailsList != null && Flow.dialog() == null);
        return pay;
    }

    /** Opens the section and taps the product's row. */
    static void tap(AtvPayment pay, int title, int section, String sku) {
        // Lets time pass before the title click, as the other click helpers in these tests do.
        Flow.later(1500);
        Flow.click(pay, title);
        LinearLayout rows = pay.findViewById(section);
        // Every child of the section is cast to ItemPayment, and the first row with an equal SKU
        // is the one clicked.
        for (int i = 0; i < rows.getChildCount(); i++) {
            ItemPayment row = (ItemPayment) rows.getChildAt(i);
            if (row.getSKU().equals(sku)) {
                // The row must be visible, which proves the title click opened its section.
                assertTrue(row.isShown());
                row.performClick();
                // The condition is already true, so this only gives the work posted by the click a
                // turn before returning.
                Flow.waitFor(() -> true);
                return;
            }
        }
        // Reached only when no row of the section carries the SKU.
        throw new AssertionError("no row " + sku);
    }

    static JsonArray items(String no) throws Exception {
        // Returns the "data" array of the member's items; an empty body would fail here with a
        // NullPointerException.
        return APIClient.getClient().create(APIInterface.class).memberItem_get_all(no, "").execute().body().getAsJsonArray("data");
    }

    @Test
    public void boosterBoughtWithPointsIsGrantedAndCannotBeBoughtAgain() throws Exception {
        // 20 ad points, exactly the price that the purchase dialog quotes for booster_1.
        AtvMore more = TradeTest.memberWith(20, 0);
        String no = SPUtil.getUserNoEnc(more);
        AtvPayment pay = shop(more);
        // The booster section starts collapsed, so tap has to open it first.
        assertEquals(View.GONE, pay.findViewById(R.id.base_body_02_booster).getVisibility());
        tap(pay, R.id.base_title_02_booster, R.id.baseProduct_VoteBooster, "booster_1");
        Dialog how = Flow.dialog();
        assertTrue(((TextView) how.findViewById(R.id.txtMsg)).getText().toString().contains("포인트 20P로 구매할 수 있습니다."));
        // Chooses payment with points instead of the store.
        how.findViewById(R.id.btnPoint).performClick();
        Flow.waitFor(() -> Flow.latestAlert() != null && Flow.latestAlert().isShowing());
        assertTrue(Flow.alertMessage().startsWith("감사합니다.\n\n'광고를 시청하고"));
        // 20 points less the 20P price leaves 0.
        assertEquals(0.0, Flow.member(no).getDouble("point"), 0);
        assertEquals("booster_1", items(no).get(0).getAsJsonObject().get("sku").getAsString());
        assertTrue(SPUtil.getInstance().isHaveBoosterItem(pay));
        // Confirming the thank-you alert closes the payment screen.
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> pay.isFinishing());

        // A second visit offers booster_30, a different SKU of the same booster product, and it is
        // refused because a booster is already held; the item count stays 1.
        AtvPayment again = shop(more);
        tap(again, R.id.base_title_02_booster, R.id.baseProduct_VoteBooster, "booster_30");
        assertTrue(Flow.alertMessage().startsWith("'투표권 X2 부스터' 상품을 이미 보유중입니다."));
        assertEquals(1, items(no).size());
    }

    @Test
    public void theStoreGrantsOnlyAPaidPurchaseAndNeverAHeldItemTwice() throws Exception {
        AtvMore more = TradeTest.memberWith(0, 0);
        String no = SPUtil.getUserNoEnc(more);
        // The ticket balance before any store attempt, compared after the unpaid attempts.
        int tickets = Flow.member(no).getInt("vote_cnt");
        AtvPayment pay = shop(more);
        // Remembered so the test can show that unpaid purchases open no new alert.
        AlertDialog last = Flow.latestAlert();
        // too few points for the booster: straight to the store, which takes no payment
        tap(pay, R.id.base_title_02_booster, R.id.baseProduct_VoteBooster, "booster_1");
        // A positive order number shows that the app created an order before going to the store.
        Flow.waitFor(() -> pay._order_no > 0);
        Flow.later(100);
        // Copied so the next wait can detect a second, different order.
        int order = pay._order_no;
        tap(pay, R.id.base_title_00, R.id.baseProduct_VoteTicket, "vote_ticket_100");
        // A new order number shows that the first unpaid attempt has finished and a second one
        // ran.
        Flow.waitFor(() -> pay._order_no != order);
        Flow.later(100);
        // Still the same alert, so neither unpaid attempt showed a thank-you or a grant.
        assertSame(last, Flow.latestAlert());
        assertEquals(tickets, Flow.member(no).getInt("vote_cnt"));
        assertEquals(0, items(no).size());

        // From here the store takes payment, so the next purchase completes.
        StoreState.paid = true;
        tap(pay, R.id.base_title_01, R.id.baseProduct_H, "remove_ad");
        // Waits for an alert other than the one captured before the purchases.
        Flow.waitFor(() -> Flow.latestAlert() != last && Flow.latestAlert().isShowing());
        assertEquals("감사합니다.\n앞으로 광고는 모두 제거됩니다.", Flow.alertMessage());
        assertEquals("remove_ad", items(no).get(0).getAsJsonObject().get("sku").getAsString());
        // The held-ad-removal check reads true after the grant; the @After resets its cache.
        assertTrue(SPUtil.getInstance().getIsHaveAdRemoveItem(pay));

        // A fresh screen for the same member offers remove_ad again; the server and the screen
        // refuse it, and the item count stays 1.
        AtvPayment again = shop(more);
        AlertDialog thanks = Flow.latestAlert();
        tap(again, R.id.base_title_01, R.id.baseProduct_H, "remove_ad");
        Flow.waitFor(() -> Flow.latestAlert() != thanks);
        assertTrue(Flow.alertMessage().startsWith("'광고 제거' 상품을 이미 보유중입니다."));
        assertEquals(1, items(no).size());
    }
}
