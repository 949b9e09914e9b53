/*
 * Robolectric tests that drive the video player activity from the artist video tab and from the
 * bookmark locker, and check each play against the server. The helpers work as a chain: web finds
 * the player's WebView, bridge takes the JavaScript object registered on it, and ready uses that
 * object to feed the player the network and YouTube events a real page would send. Each test taps
 * a list row, confirms the policy dialog where one appears, and then waits until plays reads the
 * expected count back from the server listing. Waiting on the server, not on local state, proves
 * the play was really recorded.
 */
package com.solvira.mytrot_minho.atv.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.artist.AtvArtist;
import com.solvira.mytrot_minho.atv.artist.VideoListTest;
import com.solvira.mytrot_minho.atv.like.AtvLike;
import com.solvira.mytrot_minho.atv.more.AtvMore;
import com.solvira.mytrot_minho.frg.artist.FrgTrot;
import com.solvira.mytrot_minho.frg.like.FrgLikeArtist;
import com.solvira.mytrot_minho.frg.like.FrgLikeVod;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.SPUtil;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Playing videos (policy, ad gate, plays counted), points for watching, the locker. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Depth-first search: returns v itself when it is a WebView, otherwise recurses into each
     * child in order and returns the first match. A plain View or a group with no WebView gives
     * null. The instanceof check comes first in the loop condition, so the cast runs only on a
     * ViewGroup.
     */
    private static WebView web(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /**
     * The player registers this object on its WebView under the name "YouTubePlayerBridge".
     * Calling its send methods stands in for the messages the YouTube page would post.
     */
    private static YouTubePlayerBridge bridge(AtvVod vod) {
        return (YouTubePlayerBridge) shadowOf(web(vod._youtube2)).getJavascriptInterface("YouTubePlayerBridge");
    }

    /** The network comes up and the YouTube page reports ready: the player cues, and 400 ms later the play starts. */
    private static void ready(AtvVod vod) {
        ConnectivityManager cm = vod.getSystemService(ConnectivityManager.class);
        // Every registered network callback is told the active network is available, so the player
        // sees a connection before the page reports ready.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
        // The condition is true at once, so the call is made only for what Flow.waitFor does
        // before it checks the condition.
        Flow.waitFor(() -> true);
        // The iframe API ready event is sent before the player ready event, in the order the page
        // itself would send them.
        bridge(vod).sendYouTubeIFrameAPIReady();
        bridge(vod).sendReady();
        Flow.waitFor(() -> vod.get_youTubePlayer2() != null);
        Flow.later(400);
    }

    /** How often the server counted this member's plays of the video. */
    private static int plays(String me, int vodNo) {
        // Uses the same listing arguments as the locker test (-1, "", "recent") and scans for the
        // row whose "no" matches. An absent video gives -1, so a wait for a count of 1 keeps
        // waiting and does not pass by mistake.
        JSONArray all = VideoListTest.listing(me, -1, "", "recent");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optInt("no") == vodNo) return all.optJSONObject(i).optInt("my_play_cnt");
        }
        return -1;
    }

    /**
     * Only the latest toast is compared, so an older toast with the same text stops matching once
     * a newer toast appears.
     */
    private static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRowPlaysAfterThePolicyAndEveryTrackIsCountedOnTheServer() throws Exception {
        AtvArtist tab = VideoListTest.videoTab();
        FrgTrot frg = VideoListTest.allVideos(tab);
        String me = SPUtil.getUserNoEnc(tab);
        // The player is expected to play row 0 first and then move on to row 1.
        int first = frg._list.getItem(0).getInt("no"), second = frg._list.getItem(1).getInt("no");
        // scrolled to the end (the list's bottom loads the next page): the last, empty page keeps the rows for the player
        frg.callApi_artistvod_listing(false);
        Flow.waitFor(() -> !frg._is_more_data);
        // Cleared so that the null check after the tap sees only an activity the tap itself
        // started.
        shadowOf(tab).clearNextStartedActivities();
        VideoListTest.row(frg._list, 0).performClick();
        // The first tap only opens the policy dialog; the player starts after its confirm button
        // is clicked.
        assertNull(shadowOf(tab).peekNextStartedActivity());
        Flow.dialog().findViewById(R.id.btnConfirm).performClick();
        AtvVod vod = Flow.next(tab, AtvVod.class);
        ready(vod);
        Flow.waitFor(() -> plays(me, first) == 1);
        assertEquals("Y", vod._list.getItem(0).getString("is_play"));

        // A fake ENDED state makes the player move to the next row. The 400 ms step after it
        // matches the delay in ready before a play starts.
        bridge(vod).sendStateChange("ENDED");
        Flow.waitFor(() -> true);
        Flow.later(400);
        Flow.waitFor(() -> plays(me, second) == 1);
        assertEquals("Y", vod._list.getItem(1).getString("is_play"));
        // The first video's count is still 1, so moving to the next row did not count it a second
        // time.
        assertEquals(1, plays(me, first));

        // Back does not close the player at once; it shows the alert_youtube confirmation, and
        // only the positive button finishes the activity.
        vod.onBackPressed();
        assertEquals(vod.getString(R.string.alert_youtube), Flow.alertMessage());
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> true);
        assertTrue(vod.isFinishing());
    }

    /** Opening a video pulls the entry count to just before the ad repeat (setBoardEnterShort): the third opens after an ad. */
    @Test
    public void theSameDayHasNoPolicyAndTheThirdVideoWaitsForAnAd() {
        AtvArtist tab = VideoListTest.videoTab();
        View row = VideoListTest.row(VideoListTest.allVideos(tab)._list, 0);
        shadowOf(tab).clearNextStartedActivities();
        row.performClick();
        Flow.dialog().findViewById(R.id.btnConfirm).performClick();
        // The first open of the day needs the policy confirm before the player activity starts.
        assertEquals(AtvVod.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        row.performClick();
        // The second tap starts the player directly, with no policy dialog.
        assertEquals(AtvVod.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        row.performClick();
        // The third tap starts nothing at once; the player activity appears only after the wait
        // that follows.
        assertNull(shadowOf(tab).getNextStartedActivity());
        Flow.waitFor(() -> true);
        assertEquals(AtvVod.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tenSecondsOfWatchingEarnAPointAndAnEarlyClaimIsRefused() throws Exception {
        AtvArtist tab = VideoListTest.videoTab();
        FrgTrot frg = VideoListTest.allVideos(tab);
        String me = SPUtil.getUserNoEnc(tab);
        // The starting point balance is captured so that each check compares against it plus the
        // points earned.
        int points = Flow.member(me).getInt("point"), first = frg._list.getItem(0).getInt("no"), second = frg._list.getItem(1).getInt("no");
        VideoListTest.row(frg._list, 0).performClick();
        Flow.dialog().findViewById(R.id.btnConfirm).performClick();
        AtvVod vod = Flow.next(tab, AtvVod.class);
        ready(vod);
        Flow.waitFor(() -> plays(me, first) == 1);
        // Thread.sleep, not Flow.later: real time passes here, just over the ten seconds named in
        // the test.
        Thread.sleep(10500);
        // The 30-second step of the fake clock is what leads to the reward toast. With more than
        // ten seconds watched, the member's balance rises by exactly one.
        Flow.later(30000);
        Flow.waitFor(() -> toast("영상 시청 포인트 1P가 적립되었습니다."));
        assertEquals(points + 1, Flow.member(me).getInt("point"));

        // The test switches straight to row 1 without any real wait. At the next 30-second step
        // the claim is refused, and the balance stays at points + 1.
        VideoListTest.row(vod._list, 1).performClick();
        Flow.later(400);
        Flow.waitFor(() -> plays(me, second) == 1);
        Flow.later(30000);
        Flow.waitFor(() -> toast("영상을 시청하신 후에 포인트가 적립됩니다."));
        assertEquals(points + 1, Flow.member(me).getInt("point"));
    }

    @Test
    public void theLockerPlaysOneArtistsBookmarksOrTheWholeLocker() throws Exception {
        AtvMore more = Flow.open(Flow.launch(), R.id.baseMenu05, AtvMore.class);
        String me = SPUtil.getUserNoEnc(more);
        JSONArray all = VideoListTest.listing(me, -1, "", "recent");
        APIInterface api = APIClient.getClient().create(APIInterface.class);
        // Every listed video is bookmarked, so the locker ends up holding all.length() entries
        // spread over more than one artist.
        for (int i = 0; i < all.length(); i++) {
            api.memberBookmark_set(me, all.getJSONObject(i).getInt("artist_no"), all.getJSONObject(i).getInt("no")).execute();
        }
        AtvLike like = Flow.open(more, R.id.btnLike, AtvLike.class);
        FrgLikeArtist artists = (FrgLikeArtist) like._adapter.getItem(0);
        // Waits until more than one artist shows in the locker. The top artist must have more than
        // one video, so the playlist size check below means something.
        Flow.waitFor(() -> artists._list.getCountAll() > 1);
        JSONObject top = artists._list.getItem(0);
        assertTrue(top.getInt("cnt") > 1);
        VideoListTest.row(artists._list, 0).performClick();
        AtvVod byArtist = Flow.next(like, AtvVod.class);
        // A by-artist playlist holds exactly that artist's bookmark count, and every entry has the
        // same artist_no.
        assertEquals(top.getInt("cnt"), byArtist._list.getCountAll());
        for (int i = 0; i < top.getInt("cnt"); i++) assertEquals(top.getInt("artist_no"), byArtist._list.getItem(i).getInt("artist_no"));

        // Tab index 1 is the locker's video list.
        like._slideTab._btnList.get(1).performClick();
        FrgLikeVod vods = (FrgLikeVod) like._adapter.getItem(1);
        Flow.waitFor(() -> vods._list.getCountAll() == all.length());
        // Row 2, not row 0, is tapped, so the check below shows the whole-locker player starts on
        // the tapped video rather than at the top.
        int vodNo = vods._list.getItem(2).getInt("no");
        VideoListTest.row(vods._list, 2).performClick();
        AtvVod locker = Flow.next(like, AtvVod.class);
        assertEquals("보관함 전체 재생", locker.getIntent().getStringExtra("EXTRAS_TITLE"));
        assertEquals(all.length(), locker._list.getCountAll());
        ready(locker);
        // _current_position is static on AtvVod, so it is read from the class and not from the
        // locker instance.
        assertEquals(vodNo, locker._list.getItem(AtvVod._current_position).getInt("no"));
        Flow.waitFor(() -> plays(me, vodNo) == 1);
    }
}
