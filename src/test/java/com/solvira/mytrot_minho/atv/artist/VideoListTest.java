/*
 * Tests the second main tab, AtvArtist, against the app's server. Each on-screen list is compared
 * with the listing the API returns for the same filter and sort, and the row titles are read from
 * the rendered row views. Helpers open the tab, wait for the all-videos page and build rows.
 * listing and bookmarks call the API and return the "data" arrays. The tests cover the sort
 * toggle, the per-artist list, keyword search, the bookmark heart, the YouTube link and the login
 * prompt for a logged-out user.
 */
package com.solvira.mytrot_minho.atv.artist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.more.AtvMore;
import com.solvira.mytrot_minho.frg.artist.FrgArtist;
import com.solvira.mytrot_minho.frg.artist.FrgTrot;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** All videos and their sorts, videos by artist, keyword search, bookmark / YouTube. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * A single API proxy shared by every test and helper in the class.
     */
    private static final APIInterface api = APIClient.getClient().create(APIInterface.class);

    public static AtvArtist videoTab() {
        return Flow.open(Flow.launch(), R.id.baseMenu02, AtvArtist.class);
    }

    public static FrgTrot allVideos(AtvArtist tab) {
        // Page 0 of the tab is the all-videos list; the wait also covers _list not yet being
        // created.
        FrgTrot frg = (FrgTrot) tab._adapter.getItem(0);
        Flow.waitFor(() -> frg._list != null && frg._list.getCountAll() > 0);
        return frg;
    }

    public static View row(GListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static List<String> titles(GListView list) {
        List<String> t = new ArrayList<>();
        // Titles are read from the row views, so this checks the displayed text and not only the
        // data behind it.
        for (int i = 0; i < list.getCountAll(); i++) t.add(((TextView) row(list, i).findViewById(R.id.txtName)).getText().toString());
        return t;
    }

    private static List<String> titles(JSONArray rows) throws Exception {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) t.add(rows.getJSONObject(i).getString("title"));
        return t;
    }

    /** The server's answer: the video listing (artist, keyword, sort), or the member's bookmarked videos. */
    public static JSONArray listing(String member, int artist, String keyword, String sort) {
        // The tests pass -1 as the artist for the all-videos listing and for search, and 99999 as
        // a single large page.
        return data(api.artistvod_listing(member, artist, keyword, sort, 99999, "-1", "", ""), "list_data");
    }

    static JSONArray bookmarks(String member) {
        return data(api.memberBookmark_get_all(member, "V", -1, 99999, -1), "list");
    }

    private static JSONArray data(retrofit2.Call<?> call, String key) {
        try {
            // Any failure is rethrown as an AssertionError, so the helpers have no checked
            // exceptions and can be called inside waitFor lambdas.
            return new JSONObject(String.valueOf(call.execute().body())).getJSONObject("data").getJSONArray(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void allVideosComeNewestFirstAndResortFromTheHeader() throws Exception {
        AtvArtist tab = videoTab();
        FrgTrot frg = allVideos(tab);
        String me = SPUtil.getUserNoEnc(tab);
        List<String> recent = titles(listing(me, -1, "", "recent"));
        // More than one video, so a change of order can actually be seen.
        assertTrue(recent.size() > 1);
        assertEquals(recent, titles(frg._list));
        frg._txtSeqName.performClick();
        // Tapping the sort label reloads the list, and the wait ends once the titles differ from
        // the newest-first order.
        Flow.waitFor(() -> !titles(frg._list).equals(recent));
        List<String> byTitle = titles(frg._list);
        assertEquals(titles(listing(me, -1, "", "title")), byTitle);
        // Consecutive titles must not decrease under String.compareTo, i.e. ascending order by
        // UTF-16 code unit.
        for (int i = 1; i < byTitle.size(); i++) assertTrue(byTitle.get(i - 1).compareTo(byTitle.get(i)) <= 0);
    }

    @Test
    public void artistTabCountsVideosAndARowOpensThatArtistsList() throws Exception {
        AtvArtist tab = videoTab();
        // The second tab lists artists.
        tab._slideTab._btnList.get(1).performClick();
        FrgArtist frg = (FrgArtist) tab._adapter.getItem(1);
        Flow.waitFor(() -> frg._list.getCountAll() > 0);
        JSONObject top = frg._list.getItem(0);
        View r = row(frg._list, 0);
        assertEquals(top.getString("name"), ((TextView) r.findViewById(R.id.txtArtist)).getText().toString());
        assertEquals(String.valueOf(top.getInt("vod_tro_cnt")), ((TextView) r.findViewById(R.id.txtTrotCount)).getText().toString());
        // The artist must have more than one video, so the count check on the next screen means
        // something.
        assertTrue(top.getInt("vod_cnt") > 1);
        r.performClick();
        // Tapping the artist row opens AtvArtistVod, titled with the artist's name.
        AtvArtistVod list = Flow.next(tab, AtvArtistVod.class);
        Flow.waitFor(() -> list._list.getCountAll() > 0);
        assertEquals(top.getString("name"), Flow.text(list, R.id.txtTopTitle));
        assertEquals(top.getInt("vod_cnt"), list._list.getCountAll());
        assertEquals(titles(listing(SPUtil.getUserNoEnc(tab), top.getInt("no"), "", "recent")), titles(list._list));
        // Every row belongs to the chosen artist, and the list matches that artist's listing
        // newest-first.
        for (int i = 0; i < list._list.getCountAll(); i++) assertEquals(top.getInt("no"), list._list.getItem(i).getInt("artist_no"));
    }

    @Test
    public void searchNeedsAKeywordAndListsTheVideosMatchingIt() throws Exception {
        AtvArtist tab = videoTab();
        tab._btnTopRight.performClick();
        Dialog search = Flow.dialog();
        // Searching with an empty keyword is refused, and the search dialog stays open.
        search.findViewById(R.id.btnSearch).performClick();
        assertEquals("검색 키워드를 입력해주세요.", Flow.alertMessage());
        assertTrue(search.isShowing());
        ((EditText) search.findViewById(R.id.edtKeyword)).setText("민호");
        search.findViewById(R.id.btnSearch).performClick();
        AtvArtistVod found = Flow.next(tab, AtvArtistVod.class);
        Flow.waitFor(() -> found._list.getCountAll() > 0);
        assertEquals("민호", Flow.text(found, R.id.txtTopTitle));
        List<String> shown = titles(found._list);
        assertEquals(titles(listing(SPUtil.getUserNoEnc(tab), -1, "민호", "recent")), shown);
        assertTrue(shown.size() > 1);
        // Each title contains the keyword; the assertion message is the title that failed.
        for (String t : shown) assertTrue(t, t.contains("민호"));
    }

    @Test
    public void heartTogglesTheBookmarkOnTheServerAndYoutubeOpensOutside() throws Exception {
        AtvArtist tab = videoTab();
        FrgTrot frg = allVideos(tab);
        String me = SPUtil.getUserNoEnc(tab);
        // Uses row 1, whose video number is read before any bookmarking.
        int vodNo = frg._list.getItem(1).getInt("no");
        row(frg._list, 1).findViewById(R.id.btnHeart).performClick();
        // The bookmarks array is searched as JSON text for "no": followed by the video number.
        Flow.waitFor(() -> bookmarks(me).toString().contains("\"no\":" + vodNo));
        assertTrue(row(frg._list, 1).findViewById(R.id.btnHeart).isSelected());
        row(frg._list, 1).findViewById(R.id.btnHeart).performClick();
        // A second tap removes the bookmark; the count falls to 0 because this member bookmarked
        // nothing else.
        Flow.waitFor(() -> bookmarks(me).length() == 0);
        assertFalse(row(frg._list, 1).findViewById(R.id.btnHeart).isSelected());

        // Cleared so the next started activity is the one opened by the YouTube button.
        shadowOf(tab).clearNextStartedActivities();
        row(frg._list, 1).findViewById(R.id.btnYoutube).performClick();
        Intent out = shadowOf(tab).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://youtu.be/" + frg._list.getItem(1).getString("youtube_id"), out.getDataString());
    }

    @Test
    public void heartAsksALoggedOutUserToLogIn() throws Exception {
        AtvMore more = Flow.open(Flow.launch(), R.id.baseMenu05, AtvMore.class);
        // The member number is read before logging out, so the server can still be checked for
        // this member.
        String me = SPUtil.getUserNoEnc(more);
        more.findViewById(R.id.btnLogout).performClick();
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> true);
        assertFalse(SPUtil.getIsLogin(more));
        // A new AtvArtist is started after the logout, so it loads as a logged-out screen.
        FrgTrot frg = allVideos(Flow.start(AtvArtist.class));
        row(frg._list, 0).findViewById(R.id.btnHeart).performClick();
        Flow.waitFor(() -> true);
        assertEquals("로그인 이후에 이용할 수 있습니다.", Flow.alertMessage());
        // Neither the row's is_bookmark flag nor the server's bookmark list changes.
        assertEquals(0, frg._list.getItem(0).getInt("is_bookmark"));
        assertEquals(0, bookmarks(me).length());
    }
}
