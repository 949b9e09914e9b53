/*
 * Drives the mission tab of the vote screen under Robolectric and checks each outcome twice: on
 * screen through the fragment's views, and on the server through direct api calls. Every test
 * calls openMissions first, because it sets vote, me and frg, which all the helpers read. data
 * unwraps a response's "data" object. stat picks one mission's progress out of memberMission_get.
 * mission finds a mission's row in the fragment's list by its code.
 */
package com.solvira.mytrot_minho.frg.vote;

import static com.solvira.mytrot_minho.frg.vote.DonateTest.row;
import static com.solvira.mytrot_minho.frg.vote.DonateTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.etc.AtvLuckyNumber;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.atv.web.AtvWeb;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import retrofit2.Call;

/** The daily missions and their bonus, the partner page, the ad movie, blog and Instagram, lucky numbers. */
@RunWith(RobolectricTestRunner.class)
public class MissionTest {

    /**
     * Sets up and reads back server state directly, beside the calls the app makes itself.
     */
    private final APIInterface api = APIClient.getClient().create(APIInterface.class);
    private AtvVote vote;
    private FrgMission frg;
    private String me;

    /**
     * Tab 5 of the slide tab is the mission fragment. The wait ends only once its list has rows,
     * because every test looks rows up by code right away.
     */
    private void openMissions() {
        vote = Flow.launch();
        // This user number is passed to every api call below. The partner-page test compares its
        // URL with SPUtil.getUserNo instead.
        me = SPUtil.getUserNoEnc(vote);
        vote._slideTab._btnList.get(5).performClick();
        frg = (FrgMission) vote._adapter.getItem(5);
        Flow.waitFor(() -> frg._list != null && frg._list.getCountAll() > 0);
    }

    /**
     * Runs the call synchronously and parses the body's string form. Any failure, including a null
     * body or a missing "data" key, becomes an AssertionError that carries the cause.
     */
    private static JSONObject data(Call<?> call) {
        try {
            return new JSONObject(String.valueOf(call.execute().body())).getJSONObject("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The mission's progress as the server holds it. */
    private int stat(String code) {
        // A code that is not in the list fails the test with that code as the message, instead of
        // reading as progress 0.
        JSONArray list = data(api.memberMission_get(me)).optJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject row = list.optJSONObject(i);
            if (code.equals(row.optString("code"))) return row.optInt("stat");
        }
        throw new AssertionError(code);
    }

    private View mission(String code) {
        // Matches on the code field of each item's JSON, through DonateTest.row.
        return row(frg._list, o -> code.equals(JSONUtil.getString("code", o)));
    }

    @Test
    public void bonusIsPaidOnlyWhenAllAreDoneAndOnlyOnce() throws Exception {
        openMissions();
        // Completes missions on the server directly and leaves READ_INSTAR for later, so the first
        // press of the receive button must be refused.
        for (int i = 0; i < 10; i++) api.vote_put_ticket_ad_point(me, "g_reward", "N", "", i, 0, "balance").execute();
        for (Call<?> done : Arrays.asList(api.attendance_attendance(me), api.vote_do_vote(me, 1, 1), api.donate_donate(me, 1, 10),
                api.board_ins(me, 1, "", "미션 응원글"), api.luckyNumber_get_today_number_list(me), api.memberMission_check_mission_podong(me),
                api.memberMission_check_mission_ad_movie(me), api.memberMission_check_mission_view_blog(me),
                api.memberMission_check_mission_get_cert(me))) {
            done.execute();
        }
        JSONArray slots = data(api.ppobkki_get_list(me, "N")).getJSONArray("list");
        // Plays unused slots (use_yn "N") one at a time, checking stat before each, and stops as
        // soon as PPOBKKI shows progress. An empty slot list plays nothing.
        for (int i = 0; i < slots.length() && stat("PPOBKKI") == 0; i++) {
            if ("N".equals(slots.getJSONObject(i).getString("use_yn"))) api.ppobkki_play_v2(me, slots.getJSONObject(i).getInt("no")).execute();
        }
        // With READ_INSTAR still open, the press must only show the alert "you can receive the
        // reward when all of today's missions are done".
        frg._btnReceive.performClick();
        Flow.waitFor(() -> "오늘의 미션을 모두 달성하면 보상을 받을 수 있습니다.".equals(Flow.alertMessage()));

        api.memberMission_check_mission_view_instar(me).execute();
        // Member state from before the paying press. The reward adds 10 votes and 5 points, so
        // vote_cnt 3 becomes 13.
        JSONObject before = Flow.member(me);
        frg._btnReceive.performClick();
        Flow.waitFor(() -> Flow.dialog() != null && Flow.dialog().findViewById(R.id.txtMessage) != null);
        Dialog done = Flow.dialog();
        assertEquals("미션 100% 달성", ((TextView) done.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("미션 보상 받기 완료", frg._btnReceive.getText().toString());
        JSONObject after = Flow.member(me);
        assertEquals(before.getInt("vote_cnt") + 10, after.getInt("vote_cnt"));
        assertEquals(before.getDouble("point") + 5, after.getDouble("point"), 0);
        // The list reloads after the reward, so the wait also needs rows before it reads
        // READ_INSTAR's status as 완료 (done).
        Flow.waitFor(() -> frg._list.getCountAll() > 0 && "완료".equals(text(mission("READ_INSTAR"), R.id.txtMissionStatus)));

        // A second press must give the "already received today" alert and leave vote_cnt
        // unchanged, so the bonus is paid once.
        frg._btnReceive.performClick();
        Flow.waitFor(() -> "오늘의 미션 보상은 이미 받으셨습니다.".equals(Flow.alertMessage()));
        assertEquals(after.getInt("vote_cnt"), Flow.member(me).getInt("vote_cnt"));
    }

    @Test
    public void partnerPageOpensAfterTheAdAndCounts() throws Exception {
        openMissions();
        mission("READ_PODONG").performClick();
        AtvWeb web = Flow.next(vote, AtvWeb.class);
        assertEquals("READ_PODONG", web._type);
        // The member number is appended to the page URL, and the next line checks that the web
        // view loaded exactly that URL.
        assertTrue(web._url.endsWith("?member=" + SPUtil.getUserNo(vote)));
        assertEquals(web._url, shadowOf(web._webView).getLastLoadedUrl());
        Flow.waitFor(() -> stat("READ_PODONG") == 1);
    }

    @Test
    public void adMovieIsCountedAndTheListRefreshes() throws Exception {
        openMissions();
        // Before the click, the row shows progress against a goal of one view.
        assertEquals("0 / 1", text(mission("READ_AD_MOVIE"), R.id.txtMissionStatus));
        mission("READ_AD_MOVIE").performClick();
        // Flow.later(400) runs on every poll, so time moves on until the refreshed list arrives.
        // The status must then read 완료.
        Flow.waitFor(() -> {
            Flow.later(400);
            return frg._list.getCountAll() > 0 && "완료".equals(text(mission("READ_AD_MOVIE"), R.id.txtMissionStatus));
        });
        assertEquals(1, stat("READ_AD_MOVIE"));
    }

    @Test
    public void blogOpensInTheAppAndInstagramInTheBrowser() throws Exception {
        openMissions();
        mission("READ_BLOG").performClick();
        AtvWeb web = Flow.next(vote, AtvWeb.class);
        assertEquals("블로그", web._txtTopTitle.getText().toString());
        // The expected URL is blog_url from the config_info of the app-version check, so the test
        // follows whatever the server configures.
        assertEquals(JSONUtil.getString("blog_url", data(api.common_check_app_version(me, "1", "1.2.0", "MYTROT_MINHO")).getJSONObject("config_info")),
                shadowOf(web._webView).getLastLoadedUrl());
        Flow.waitFor(() -> stat("READ_BLOG") == 1);

        mission("READ_INSTAR").performClick();
        // Instagram leaves the app. The next started intent is a VIEW intent on an instagram.com
        // URL, not an AtvWeb.
        Intent browser = Flow.nextIntent(vote);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().startsWith("https://www.instagram.com/"));
        Flow.waitFor(() -> stat("READ_INSTAR") == 1);
    }

    @Test
    public void luckyNumbersShowAfterTheAd() throws Exception {
        openMissions();
        mission("READ_LUCKY").performClick();
        AtvLuckyNumber lucky = Flow.next(vote, AtvLuckyNumber.class);
        // Waits for the list before reading the server, then compares the screen with the same
        // today-number data. The first entry of duplicate_list2 fills the top number with its
        // count plus 회, and the list has one row per entry.
        Flow.waitFor(() -> lucky._list.getCountAll() > 0);
        assertEquals(1, stat("READ_LUCKY"));
        JSONObject today = data(api.luckyNumber_get_today_number_list(me));
        assertEquals(View.VISIBLE, lucky._baseLucky.getVisibility());
        JSONObject most = today.getJSONArray("duplicate_list2").getJSONObject(0);
        assertEquals(String.valueOf(most.getInt("num")), lucky._num01._txtNum.getText().toString());
        assertEquals(most.getInt("cnt") + "회", lucky._num01._txtCnt.getText().toString());
        assertEquals(today.getJSONArray("list").length(), lucky._list.getCountAll());
        View first = lucky._list.getAdapter().getView(0, null, lucky._list);
        // The date cell starts with the entry's dates value followed by "(" and further text.
        assertTrue(text(first, R.id.txtDate).startsWith(today.getJSONArray("list").getJSONObject(0).getString("dates") + "("));
    }
}
