/*
 * Exercises FirebaseInstanceIDService, notification taps and the vote tab's back-press flow.
 * service() builds the messaging service; push() turns key/value pairs into a RemoteMessage and
 * delivers it; posted() reads notification 9999 from the shadow NotificationManager. after() keeps
 * running the app's timers until the wanted screen has been started. back() returns the dialog
 * that appears once the progress dialog closes, and reviews() summarises the server's review
 * clicks and reward entries. Static state such as AtvBase._quit_try_count and SPUtil's
 * _adFullScreen carries over between tests, so the tests set it themselves.
 */
package com.solvira.mytrot_minho.atv.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.AtvIntro;
import com.solvira.mytrot_minho.atv.etc.AtvAlrim;
import com.solvira.mytrot_minho.atv.star.AtvStarInfo;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.fcm.FirebaseInstanceIDService;
import com.solvira.mytrot_minho.util.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** A new push token, a push and its target, quitting, the review and its reward. */
@RunWith(RobolectricTestRunner.class)
public class PushQuitTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private static JSONObject data(Object body) throws Exception {
        // Responses are turned into text with String.valueOf, and their "data" object is returned.
        return new JSONObject(String.valueOf(body)).getJSONObject("data");
    }

    private static FirebaseInstanceIDService service() {
        return Robolectric.buildService(FirebaseInstanceIDService.class).create().get();
    }

    /**
     * The arguments alternate key and value, so ("type", "40") becomes {type=40}. An odd count
     * throws ArrayIndexOutOfBoundsException.
     */
    private static void push(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        service().onMessageReceived(new RemoteMessage(data));
    }

    private Notification posted() {
        return shadowOf(ctx.getSystemService(NotificationManager.class)).getNotification(9999);
    }

    /** Runs the app's timers until it starts the screen, and brings the screen up. */
    private static <T extends Activity> T after(Activity from, Class<T> screen) {
        // A one-element array lets the lambda store the intent it finds.
        Intent[] it = new Intent[1];
        Flow.waitFor(() -> {
            // Each poll advances 500 ms and takes one started intent, and non-matching intents are
            // dropped.
            Flow.later(500);
            Intent i = shadowOf(from).getNextStartedActivity();
            if (i != null && i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) it[0] = i;
            return it[0] != null;
        });
        return Robolectric.buildActivity(screen, it[0]).setup().get();
    }

    private static String field(String member, String key) {
        try {
            return Flow.member(member).getString(key);
        } catch (Exception e) {
            // Checked exceptions are wrapped so the method can be called inside waitFor lambdas.
            throw new AssertionError(e);
        }
    }

    @Test
    public void newTokenIsStoredAndSentWithTheNextLogin() {
        AtvVote vote = Flow.launch();
        String me = SPUtil.getUserNoEnc(vote), token = "token-" + UUID.randomUUID();
        service().onNewToken(token);
        // The new token is stored locally at once, but the server's regist_key has not changed
        // yet.
        assertEquals(token, SPUtil.getInstance().getRegistKey(vote));
        assertNotEquals(token, field(me, "regist_key"));
        // The next start of AtvIntro sends the token, and the test polls the server every 200 ms
        // until it appears.
        Flow.start(AtvIntro.class);
        Flow.waitFor(() -> {
            Flow.later(200);
            return token.equals(field(me, "regist_key"));
        });
        assertEquals(token, SPUtil.getInstance().getRegistKey(vote));
    }

    @Test
    public void postPushIsNotifiedAndItsTapOpensThePostThroughTheIntroAndTheVoteTab() throws Exception {
        AtvVote vote = Flow.launch();
        // The board number comes from the first promo listing row, so the post exists on the
        // server.
        JSONObject post = data(Flow.api().boardPromo_listing(SPUtil.getUserNoEnc(vote), -1, 30).execute().body())
                .getJSONArray("list_data").getJSONObject(0);
        push("type", "40", "subject", "댓글", "content", "회원님의 글에 댓글이 달렸습니다.", "board_no", String.valueOf(post.getInt("no")));
        Notification n = posted();
        assertEquals("회원님의 글에 댓글이 달렸습니다.", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The intent saved in the notification's PendingIntent shows which screen a tap opens.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(AtvPush.class.getName(), tap.getComponent().getClassName());

        AtvPush relay = Robolectric.buildActivity(AtvPush.class, tap).setup().get();
        // A tap goes AtvPush, then AtvIntro, then AtvVote with action start_from_push, then
        // AtvStarInfo, which must show the post's content.
        AtvVote target = after(Flow.next(relay, AtvIntro.class), AtvVote.class);
        assertEquals("start_from_push", target.getIntent().getAction());
        AtvStarInfo info = Flow.next(target, AtvStarInfo.class);
        TextView content = info._header.findViewById(R.id.txtContent);
        Flow.waitFor(() -> content.getText().toString().equals(post.optString("cont")));
    }

    @Test
    public void listPushOpensTheAlarmListAndWhileTheAppRunsAPushOpensTheVoteTabOnly() {
        AtvVote vote = Flow.launch();
        push("type", "-10", "content", "알림 목록", "board_no", "0");
        assertEquals(AtvAlrim.class.getName(), shadowOf(posted().contentIntent).getSavedIntent().getComponent().getClassName());

        // With AtvVote reported as the top activity of a running task, a type 1 push targets
        // AtvVote directly. The loop then checks that no AtvStarInfo is started from it.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = vote.getComponentName();
        shadowOf(ctx.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        push("type", "1", "content", "새 공지가 있습니다.", "board_no", "0");
        Intent tap = shadowOf(posted().contentIntent).getSavedIntent();
        assertEquals(AtvVote.class.getName(), tap.getComponent().getClassName());
        assertEquals("start_from_push", tap.getAction());
        AtvVote target = Robolectric.buildActivity(AtvVote.class, tap).setup().get();
        Flow.waitFor(() -> true);
        for (Intent i; (i = shadowOf(target).getNextStartedActivity()) != null; ) {
            assertNotEquals(AtvStarInfo.class.getName(), String.valueOf(i.getComponent() == null ? null : i.getComponent().getClassName()));
        }
    }

    /** Presses back on the vote tab; gives the dialog it shows once the member's review count is in. */
    private static Dialog back(AtvVote vote) {
        // The first dialog shown after the press is the progress dialog; the one after it is the
        // answer dialog.
        int from = ShadowDialog.getShownDialogs().size();
        vote.onBackPressed();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        Dialog progress = shown.get(from);
        Flow.waitFor(() -> !progress.isShowing());
        return shown.get(from + 1);
    }

    /** The member's review clicks, and review rewards in the ticket history, as the server has them. */
    private static String reviews(String me) {
        try {
            JSONArray got = data(Flow.api().vote_get_all_history(me, "GET", 99, -1).execute().body()).getJSONArray("list");
            int rewards = 0;
            // Counts the ticket-history entries whose subject is the review reward label and
            // returns text such as "2 clicks, 1 reward".
            for (int i = 0; i < got.length(); i++) if (got.getJSONObject(i).getString("subject").equals("리뷰 작성 보상")) rewards++;
            return data(Flow.api().logClick_my_action_info(me, "REVIEW").execute().body()).getInt("cnt") + " clicks, " + rewards + " reward";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void backOffersQuitThenReviewWhoseRewardComesOnceThenThePressAgainToast() throws Exception {
        // Resetting the static counter makes the first back show the quit dialog, with btnInstall
        // visible.
        AtvBase._quit_try_count = 0;
        AtvVote vote = Flow.launch();
        String me = SPUtil.getUserNoEnc(vote);
        Dialog quit = back(vote);
        assertEquals(View.VISIBLE, quit.findViewById(R.id.btnInstall).getVisibility());
        shadowOf(vote).clearNextStartedActivities();
        quit.findViewById(R.id.btnStore).performClick();
        assertEquals("market://details?id=com.solvira.mytrot_minho", Flow.nextIntent(vote).getDataString());
        // The first store tap records one review click and pays one reward.
        Flow.waitFor(() -> reviews(me).equals("1 clicks, 1 reward"));

        Dialog review = back(vote);
        // The second back shows the review message, without a close button.
        assertEquals(vote.getString(R.string.txt_quit_review), ((TextView) review.findViewById(R.id.txtMsg)).getText().toString());
        assertEquals(View.GONE, review.findViewById(R.id.btnClose).getVisibility());
        AlertDialog before = Flow.latestAlert();
        review.findViewById(R.id.btnStore).performClick();
        assertEquals("market://details?id=com.solvira.mytrot_minho", Flow.nextIntent(vote).getDataString());
        // A second store tap records another click but no second reward, and no new alert is
        // shown.
        Flow.waitFor(() -> reviews(me).startsWith("2 clicks"));
        assertEquals("2 clicks, 1 reward", reviews(me));
        assertSame(before, Flow.latestAlert());

        // After this, back only shows the press-again toast, and a second press finishes the
        // screen.
        vote.onBackPressed();
        assertEquals("'뒤로' 버튼을 한번 더 누르면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(vote.isFinishing());
        vote.onBackPressed();
        assertTrue(vote.isFinishing());
    }

    @Test
    public void quitDialogQuitsOrOpensThePartnerAndWithoutAdsBackIsPressedTwice() {
        AtvVote vote = Flow.launch();
        // The counter is reset before each back so that each press shows the quit dialog: close
        // keeps the screen, confirm finishes it.
        AtvBase._quit_try_count = 0;
        back(vote).findViewById(R.id.btnClose).performClick();
        assertFalse(vote.isFinishing());
        AtvBase._quit_try_count = 0;
        back(vote).findViewById(R.id.btnConfirm).performClick();
        assertTrue(vote.isFinishing());

        AtvVote other = Flow.start(AtvVote.class);
        AtvBase._quit_try_count = 0;
        shadowOf(other).clearNextStartedActivities();
        back(other).findViewById(R.id.btnInstall).performClick();
        // btnInstall opens the partner page and finishes the screen.
        assertEquals("http://www.sample-app.example/ad.php?from=chimaegame", Flow.nextIntent(other).getDataString());
        assertTrue(other.isFinishing());

        // With _adFullScreen set to "N", back gives the press-again toast instead of a dialog.
        // After 2100 ms that press has lapsed, so the next press toasts again and only the third
        // finishes. The flag is cleared again at the end.
        SPUtil.getInstance()._adFullScreen = "N";
        AtvVote plain = Flow.start(AtvVote.class);
        plain.onBackPressed();
        assertEquals("'뒤로' 버튼을 한번 더 누르면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        Flow.later(2100);
        plain.onBackPressed();
        assertFalse(plain.isFinishing());
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        SPUtil.getInstance()._adFullScreen = "";
    }
}
