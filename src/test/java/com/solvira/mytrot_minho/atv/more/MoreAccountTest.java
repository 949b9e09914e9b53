/*
 * Exercises the More tab's account features against the server: alarm switches, nickname,
 * recommend code, the member's artist and log-out. Each test changes something through the screens
 * and then reads the member record or an API back, so a passing test shows the server kept the
 * change and not only the on-screen text. Flow.alertAfter runs an action and gives back the text
 * of the alert it raised, and Flow.press then answers that alert. Refusals are checked first and
 * the accepted case last, so each popup is reused for every try.
 */
package com.solvira.mytrot_minho.atv.more;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvIntro;
import com.solvira.mytrot_minho.atv.main.AtvChart;
import com.solvira.mytrot_minho.atv.star_room.AtvStarRoomMain;
import com.solvira.mytrot_minho.atv.star_room.StarRoomTest;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.frg.vote.BoardTest;
import com.solvira.mytrot_minho.util.SPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/** Alarm switches, nickname, recommend code, the member's artist and log-out. */
@RunWith(RobolectricTestRunner.class)
public class MoreAccountTest {

    /**
     * Launches the app and opens the More tab from the fifth bottom-menu button.
     */
    private static AtvMore more() {
        return Flow.open(Flow.launch(), R.id.baseMenu05, AtvMore.class);
    }

    @Test
    public void alarmSwitchesAreSavedOnTheServer() throws Exception {
        AtvMore more = more();
        AtvMoreAlramSet set = Flow.open(more, R.id.btnAlramSet, AtvMoreAlramSet.class);
        // Every switch starts on, so a selected All button means the settings have loaded.
        Flow.waitFor(() -> set._btnAll.isSelected());
        set._btnArtist.performClick();
        // Turning any one switch off clears All, and tapping All turns every switch back on.
        assertFalse(set._btnAll.isSelected());
        set._btnAll.performClick();
        assertTrue(set._btnArtist.isSelected());
        // This leaves the board and etc switches on and artist and event off. The read-back
        // expects that as favorite/community/event/etc = N/Y/N/Y.
        set._btnArtist.performClick();
        set._btnEvent.performClick();
        assertEquals("저장 되었습니다.", Flow.alertAfter(() -> set._btnConfirm.performClick()));
        Flow.press(BUTTON_POSITIVE);
        // Answering the "saved" alert closes the settings screen.
        assertTrue(set.isFinishing());
        JSONObject on = new JSONObject(Flow.api().memberAlram_get(SPUtil.getUserNoEnc(more)).execute().body()).getJSONObject("data");
        assertEquals("N/Y/N/Y", on.get("favorite_yn") + "/" + on.get("community_yn") + "/" + on.get("event_yn") + "/" + on.get("etc_yn"));

        AtvMoreAlramSet again = Flow.open(more, R.id.btnAlramSet, AtvMoreAlramSet.class);
        Flow.waitFor(() -> again._btnBoard.isSelected());
        // Reopening shows the saved state: only board is on, and All stays off because not every
        // switch is on.
        assertFalse(again._btnArtist.isSelected() || again._btnEvent.isSelected() || again._btnAll.isSelected());
    }

    @Test
    public void nicknameKeepsItsRulesAndIsChangedOnTheServer() throws Exception {
        AtvMore more = more();
        Flow.click(more, R.id.btnNick);
        Dialog pop = Flow.dialog();
        EditText nick = pop.findViewById(R.id.edtNick);
        View confirm = pop.findViewById(R.id.btnConfirm);
        nick.setText("민호팬");
        // Each rejected edit is undone, which is why the text is still "민호팬". Appending "12345678"
        // would make 3 + 8 = 11 characters, one over the limit of 10.
        assertEquals("기호는 입력할 수 없습니다.", Flow.alertAfter(() -> nick.append("!")));
        assertEquals("닉네임은 10자 이하로 입력바랍니다.", Flow.alertAfter(() -> nick.append("12345678")));
        assertEquals("민호팬", nick.getText().toString());
        nick.setText("");
        assertEquals("닉네임을 입력해주세요.", Flow.alertAfter(confirm::performClick));
        nick.setText("트롯사랑");
        // A nickname another member already holds.
        assertEquals("이미 사용중인 닉네임입니다.", Flow.alertAfter(confirm::performClick));

        // Built from the member number, so it differs for every member and cannot already be
        // taken.
        String mine = "민호" + SPUtil.getUserNo(more);
        nick.setText(mine);
        assertEquals("변경되었습니다.", Flow.alertAfter(confirm::performClick));
        Flow.press(BUTTON_POSITIVE);
        assertFalse(pop.isShowing());
        assertEquals(mine, Flow.member(SPUtil.getUserNoEnc(more)).getString("nick"));
        // The label shows the nickname followed by a space and more text, so only the start is
        // compared.
        Flow.waitFor(() -> Flow.text(more, R.id.txtNick).startsWith(mine + " "));
    }

    @Test
    public void recommendCodeRewardsBothMembersOnce() throws Exception {
        AtvMore more = more();
        // A random email makes each run sign up a new member, so that member's code has never been
        // registered.
        String me = SPUtil.getUserNoEnc(more), email = UUID.randomUUID() + "@device";
        // another member, signed up from another device
        JSONObject other = new JSONObject(String.valueOf(Flow.api().member_add(email, "", "A", email, "1", "MYTROT_MINHO", "1.2.0", "")
                .execute().body())).getJSONObject("data");
        Flow.click(more, R.id.btnRcmdCode);
        Dialog pop = Flow.dialog();
        EditText code = pop.findViewById(R.id.edtNick);
        View confirm = pop.findViewById(R.id.btnConfirm);
        code.setText("12345");
        // Five digits is refused for length before the server is asked; the member's own code is
        // refused next.
        assertEquals("추천인 코드는 6자리입니다.", Flow.alertAfter(confirm::performClick));
        code.setText(Flow.member(me).getString("rcmd_code"));
        assertEquals("본인의 추천인 코드는 등록할 수 없습니다.", Flow.alertAfter(confirm::performClick));
        // Read just before the successful registration, so the +10 below is measured from here.
        int mine = Flow.member(me).getInt("vote_cnt");
        code.setText(other.getString("rcmd_code"));
        assertTrue(Flow.alertAfter(confirm::performClick).startsWith("추천인 코드가 등록되었습니다."));
        Flow.press(BUTTON_POSITIVE);
        assertFalse(pop.isShowing());
        assertEquals(mine + 10, Flow.member(me).getInt("vote_cnt"));
        // Both sides get 10 tickets, the registering member and the code's owner.
        assertEquals(other.getInt("vote_cnt") + 10, Flow.member(other.getString("member_no")).getInt("vote_cnt"));
        // The label format is the count, a space, then "장", e.g. 25 shows as "25 장".
        Flow.waitFor(() -> Flow.text(more, R.id.txtVoteCnt).equals((mine + 10) + " 장"));

        Flow.click(more, R.id.btnRcmdCode);
        Dialog again = Flow.dialog();
        ((EditText) again.findViewById(R.id.edtNick)).setText(other.getString("rcmd_code"));
        // A second registration is refused even with a valid code.
        assertEquals("추천인 코드는 한 번만 등록할 수 있습니다.", Flow.alertAfter(() -> again.findViewById(R.id.btnConfirm).performClick()));
    }

    /** Taps the artist's name in the open artist picker. */
    private static void pick(String name) {
        // Each list row holds up to three artist cells. A fresh row view is built for every index,
        // and the cell whose text matches is tapped. Fails the test when no cell has that name.
        ListView list = BoardTest.shown(R.id.multiList).findViewById(R.id.multiList);
        Flow.waitFor(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (int id : new int[] {R.id.txtName01, R.id.txtName02, R.id.txtName03}) {
                TextView cell = row.findViewById(id);
                if (cell != null && name.equals(cell.getText().toString())) {
                    cell.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no artist " + name);
    }

    @Test
    public void artistIsSetInTheMoreTabAndTheCheerTabOpensItsStarRoom() throws Exception {
        AtvVote vote = Flow.launch();
        AtvMore more = Flow.open(vote, R.id.baseMenu05, AtvMore.class);
        String me = SPUtil.getUserNoEnc(more);
        // "-" means no artist has been set yet.
        assertEquals("-", Flow.text(more, R.id.txtArtist));
        // Picking two artists in turn shows that a later pick replaces the earlier one, both on
        // screen and in the member record.
        for (String name : new String[] {"민호", "영탁"}) {
            Flow.click(more, R.id.txtArtist);
            pick(name);
            Flow.waitFor(() -> Flow.text(more, R.id.txtArtist).equals(name));
            assertEquals(name, Flow.member(me).getString("artist_name"));
        }
        // Calls the artist API directly with an unknown number; it is refused and the last pick
        // stays.
        assertEquals("존재하지 않는 아티스트입니다.", Flow.alertAfter(() -> more.callApi_member_set_artist(999)));
        assertEquals("영탁", Flow.member(me).getString("artist_name"));

        // The cheer tab opens the star room of the artist picked last.
        AtvStarRoomMain room = StarRoomTest.open(vote);
        assertEquals("영탁 별방", room._txtTopTitle.getText().toString());
    }

    @Test
    public void logoutAfterConfirmingForgetsTheMemberAndTheDeviceSignsInAgain() {
        AtvMore more = more();
        int no = SPUtil.getUserNo(more);
        assertEquals("로그아웃 하시겠습니까?", Flow.alertAfter(() -> Flow.click(more, R.id.btnLogout)));
        Flow.press(BUTTON_NEGATIVE);
        assertTrue(SPUtil.getIsLogin(more));
        Flow.click(more, R.id.btnLogout);
        Flow.press(BUTTON_POSITIVE);
        assertEquals(AtvIntro.class.getName(), Flow.nextIntent(more).getComponent().getClassName());
        assertTrue(more.isFinishing());
        assertFalse(SPUtil.getIsLogin(more));
        assertEquals("", SPUtil.getUserNoEnc(more));

        AtvChart chart = Flow.start(AtvChart.class);
        Flow.waitFor(() -> SPUtil.getUserNo(chart) > 0);
        assertEquals(no, SPUtil.getUserNo(chart));
    }
}
