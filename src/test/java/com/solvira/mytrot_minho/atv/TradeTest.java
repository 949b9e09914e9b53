/*
 * Tests exchanges on AtvTrade against the server, each time for a member built by memberWith.
 * memberWith launches the app, dismisses the first alert and credits ad rewards through the API.
 * It then opens More and waits until the credited points are shown. exchange opens the trade
 * screen, types an amount, checks the question, confirms, checks the completion text and closes
 * the screen. The first test follows 20P and 10 hearts through three exchanges into the member
 * record and the point history. The second test uses two trade screens opened on the same 10P: the
 * server refuses the stale one, and the screen refuses amounts below each minimum.
 */
package com.solvira.mytrot_minho.atv;

import static com.solvira.mytrot_minho.atv.HistoryRankTest.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.etc.AtvTrade;
import com.solvira.mytrot_minho.atv.more.AtvMore;
import com.solvira.mytrot_minho.atv.more.AtvMorePoint;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.frg.point.FrgPoint;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.SPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Exchanging points, hearts and blue at AtvTrade's rates, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class TradeTest {

    /** Setup through the app's API client: the reward the app claims after each viewed ad (1P, or 1 heart in "heart" mode). */
    public static void earnByAds(String memberNo, int ads, String mode) throws Exception {
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        // Makes one API call per ad, so 20 points means 20 calls; the loop index goes with each
        // call.
        for (int i = 0; i < ads; i++) {
            api.vote_put_ticket_ad_point(memberNo, "charge", "N", "test", i, 0, mode).execute();
        }
    }

    /** A new member with the given ad earnings, on the More tab once it shows the points. */
    static AtvMore memberWith(int points, int hearts) throws Exception {
        AtvVote vote = Flow.launch();
        Flow.later(1000);
        // The alert shown on launch is dismissed with its negative button before any credits are
        // made.
        Flow.latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // "balance" mode credits points and "heart" mode credits hearts, one for each call.
        earnByAds(SPUtil.getUserNoEnc(vote), points, "balance");
        earnByAds(SPUtil.getUserNoEnc(vote), hearts, "heart");
        AtvMore more = Flow.open(vote, R.id.baseMenu05, AtvMore.class);
        // Waiting for the label, e.g. "20 P", makes sure More has read the balance after the
        // credits.
        Flow.waitFor(() -> Flow.text(more, R.id.txtPoint).equals(points + " P"));
        return more;
    }

    /** Types the amount and presses the exchange button; returns the message shown. */
    static String press(AtvTrade trade, int field, int button, int amount) {
        ((EditText) trade.findViewById(field)).setText(String.valueOf(amount));
        Flow.click(trade, button);
        // Gives whatever alert the click produced: a refusal, or the confirmation question.
        return Flow.alertMessage();
    }

    /** Confirms the shown question and gives the server's answer. */
    static String confirm() {
        AlertDialog question = Flow.latestAlert();
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The server's answer comes as a new alert, so this waits until the latest alert is no
        // longer the question.
        Flow.waitFor(() -> Flow.latestAlert() != question);
        return Flow.alertMessage();
    }

    static void exchange(AtvMore more, int field, int button, int amount, String question, String done) {
        AtvTrade trade = Flow.open(more, R.id.btnTrade, AtvTrade.class);
        assertEquals(question, press(trade, field, button, amount));
        assertEquals("교환이 완료 되었습니다.\n" + done, confirm());
        // Dismissing the completion alert is what finishes the trade screen.
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> true);
        assertTrue(trade.isFinishing());
    }

    @Test
    public void exchangesMoveBalancesAtTheirRatesAndShowInThePointHistory() throws Exception {
        // Enough for each exchange below: two spend 10P each, and one spends 10 hearts.
        AtvMore more = memberWith(20, 10);
        String no = SPUtil.getUserNoEnc(more);
        int tickets = Flow.member(no).getInt("vote_cnt");
        // The rates seen here: 10P buys 20 tickets, 10P buys 1 heart, and 10 hearts buy 200
        // tickets.
        exchange(more, R.id.edtPoint, R.id.btnTrade, 10, "포인트 10P를 투표권 20장으로 교환하시겠습니까?", "포인트 10P → 투표권 20장");
        exchange(more, R.id.edtPoint_Heart, R.id.btnTrade_Heart, 10, "포인트 10P를 하트 1개로 교환하시겠습니까?", "포인트 10P → 하트 1개");
        exchange(more, R.id.edtPoint_HV, R.id.btnTrade_HV, 10, "하트 10개를 투표권 200장으로 교환하시겠습니까?", "하트 10개 → 투표권 200장");
        JSONObject m = Flow.member(no);
        // Points go 20 − 10 − 10 = 0, hearts go 10 + 1 − 10 = 1, and tickets rise by 20 + 200 =
        // 220.
        assertEquals(0.0, m.getDouble("point"), 0);
        assertEquals(1, m.getInt("heart"));
        assertEquals(tickets + 220, m.getInt("vote_cnt"));

        // Reopening More must show the new balances, not the ones it loaded before the exchanges.
        AtvMore back = Flow.open(more, R.id.baseMenu05, AtvMore.class);
        Flow.waitFor(() -> Flow.text(back, R.id.txtPoint).equals("0 P"));
        assertEquals("1 개", Flow.text(back, R.id.txtHeart));
        AtvMorePoint history = Flow.open(back, R.id.btnPointHistory, AtvMorePoint.class);
        // The second tab of the point history is the spent list.
        history._slideTab._btnList.get(1).performClick();
        FrgPoint used = (FrgPoint) history._adapter.getItem(1);
        // Only the two point exchanges spend points, so the list holds exactly 2 entries; the
        // hearts-to-tickets exchange does not appear.
        Flow.waitFor(() -> used._list.getCountAll() == 2);
        // The newest comes first, so the heart exchange is row 0 and the ticket exchange row 1,
        // showing its 10.0 P.
        assertEquals("하트 1개 교환", cell(used._list, 0, R.id.txtTitle));
        assertEquals("투표권 20장 교환", cell(used._list, 1, R.id.txtTitle));
        assertEquals("10.0 P", cell(used._list, 1, R.id.txtPoint));
    }

    @Test
    public void tooLittleIsRefusedOnScreenAndAShortBalanceByTheServer() throws Exception {
        // Exactly the 10P minimum, so one exchange uses up the whole balance.
        AtvMore more = memberWith(10, 0);
        String no = SPUtil.getUserNoEnc(more);
        AtvTrade first = Flow.open(more, R.id.btnTrade, AtvTrade.class);
        // Opened before any spending, so this screen keeps showing the 10P balance.
        AtvTrade stale = Flow.open(more, R.id.btnTrade, AtvTrade.class);
        press(first, R.id.edtPoint, R.id.btnTrade, 10);
        confirm();
        // Read after the first exchange succeeded; the refused attempts must leave it unchanged.
        int tickets = Flow.member(no).getInt("vote_cnt");

        // the second screen still offers the 10P spent on the first
        press(stale, R.id.edtPoint, R.id.btnTrade, 10);
        // The stale screen sends the request and the server refuses it; the screen stays open.
        assertEquals("포인트 잔액이 부족합니다.", confirm());
        assertFalse(stale.isFinishing());
        // 9 is below the 10P minimum, so the screen refuses it without any question or request.
        assertEquals("10P 이상 부터 교환할 수 있습니다.", press(stale, R.id.edtPoint, R.id.btnTrade, 9));
        // more than the screen's balance is pulled back to it; cancelling sends nothing
        assertEquals("포인트 10P를 하트 1개로 교환하시겠습니까?", press(stale, R.id.edtPoint_Heart, R.id.btnTrade_Heart, 50));
        // The negative button cancels, which is why no heart is granted.
        Flow.latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // A zero amount is refused on screen: blue needs at least 20 and hearts at least 10.
        assertEquals("20쩜 이상 부터 교환할 수 있습니다.", press(stale, R.id.edtPoint_Blue, R.id.btnTrade_Blue, 0));
        assertEquals("하트 10개 이상 부터 교환할 수 있습니다.", press(stale, R.id.edtPoint_HV, R.id.btnTrade_HV, 0));
        JSONObject m = Flow.member(no);
        // After all the refusals, only the first exchange has moved anything.
        assertEquals(0.0, m.getDouble("point"), 0);
        assertEquals(tickets, m.getInt("vote_cnt"));
        assertEquals(0, m.getInt("heart"));
    }
}
