/*
 * Both tests start on the fourth tab of AtvVote, the board, and check the server's replies through
 * the alerts and one direct API call. quickReport opens the quick-report popup, shows that sending
 * without a reason is refused, then picks two reasons with a text and sends. The first test
 * reports a post from its detail screen, reports it again, then reports a comment and repeats that
 * report through the API. The second test builds AtvReport with a target member's extras, adds
 * photos, needs a reason, and is refused on a second report.
 */
package com.solvira.mytrot_minho.atv.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.star.AtvStarInfo;
import com.solvira.mytrot_minho.atv.star.GalleryTest;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.frg.vote.BoardTest;
import com.solvira.mytrot_minho.frg.vote.FrgBoard;
import com.solvira.mytrot_minho.util.SPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Reporting a post or a comment: the quick report (AlertReport) on a cheer post and the
 * report form with photos (AtvReport). Blocking an author has no route: every menu that
 * offers it is hidden for another member's post.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * The text of a successful report; the tests wait for it and compare it exactly.
     */
    private static final String DONE = "신고 접수가 완료 되었습니다.\n\n최대한 빨리 확인/처리해서 회신 드리겠습니다.";

    private static FrgBoard openBoard() {
        AtvVote vote = Flow.launch();
        // Index 3 of the tab strip and of the adapter is the board.
        vote._slideTab._btnList.get(3).performClick();
        FrgBoard board = (FrgBoard) vote._adapter.getItem(3);
        Flow.waitFor(() -> board._list.getCountAll() > 0);
        return board;
    }

    /** Picks reasons 2 and 5 (with a text) in the open quick-report popup and sends it. */
    private static void quickReport() {
        // Gets the popup through BoardTest.shown with the btn05 id.
        Dialog pop = BoardTest.shown(R.id.btn05);
        pop.findViewById(R.id.btnConfirm).performClick();
        // Sending before any reason is chosen is refused first.
        assertEquals("신고 사유를 선택해주세요.", Flow.alertMessage());
        pop.findViewById(R.id.btn02).performClick();
        pop.findViewById(R.id.btn05).performClick();
        ((EditText) pop.findViewById(R.id.edtEtc)).setText("도배");
        pop.findViewById(R.id.btnConfirm).performClick();
        // A complete report closes the popup; the server's reply arrives later as an alert.
        assertFalse(pop.isShowing());
    }

    @Test
    public void quickReportOfACheerPostAndOfAComment() throws Exception {
        FrgBoard board = openBoard();
        int row = 0;
        while (board._list.getItem(row).optInt("comment_cnt") < 1) row++;
        // Cleared so Flow.next finds the activity started by the row click.
        shadowOf(board.getActivity()).clearNextStartedActivities();
        board._list.getAdapter().getView(row, null, board._list).performClick();
        AtvStarInfo info = Flow.next(board.getActivity(), AtvStarInfo.class);
        // Waits until the first loaded entry carries a "no", i.e. a real comment.
        Flow.waitFor(() -> info._list.getCountAll() > 0 && info._list.getItem(0).has("no"));
        // On another member's post, both the download text and the top-right menu are hidden.
        assertEquals(View.GONE, info._txtDownload.getVisibility());
        assertEquals(View.GONE, info._btnTopRight.getVisibility());

        info._baseReport.performClick();
        quickReport();
        Flow.waitFor(() -> DONE.equals(Flow.alertMessage()));
        // Reporting the same post a second time is refused by the server.
        info._baseReport.performClick();
        quickReport();
        Flow.waitFor(() -> "이미 신고하신 내용입니다.".equals(Flow.alertMessage()));

        View comment = info._list.getAdapter().getView(0, null, info._list);
        // The comment's option button is hidden, so the report button is the way in.
        assertEquals(View.GONE, comment.findViewById(R.id.btnOption).getVisibility());
        comment.findViewById(R.id.btnReportComment).performClick();
        quickReport();
        Flow.waitFor(() -> DONE.equals(Flow.alertMessage()));
        JSONObject cmt = info._list.getItem(0);
        // Sends a comment report ("C") for the same comment directly through the API, and the
        // server answers that it was already reported.
        JSONObject again = new JSONObject(String.valueOf(Flow.api().accuse_ins_direct(SPUtil.getUserNoEnc(info),
                cmt.getJSONObject("member_info").getString("member_no"), "C", "99", "", info._board_no, "", cmt.getInt("no")).execute().body()));
        assertEquals("이미 신고하신 내용입니다.", again.getString("msg"));
    }

    private static AtvReport form(String target) {
        // The target member's number and accuse type "M" are the extras AtvReport reads.
        Intent it = new Intent().putExtra("EXTRAS_MEMBER_NO", target).putExtra("EXTRAS_ACCUSE_TYPE", "M");
        return Robolectric.buildActivity(AtvReport.class, it).setup().get();
    }

    @Test
    public void reportFormWithPhotosNeedsAReasonAndIsTakenOnce() throws Exception {
        FrgBoard board = openBoard();
        // The last post on the board gives the member to report.
        JSONObject post = board._list.getItem(board._list.getCountAll() - 1);
        AtvReport report = form(post.getString("member_no"));
        assertEquals("회원 신고", report._txtTopTitle.getText().toString());
        assertEquals(View.VISIBLE, report._basePhoto01.getVisibility());

        // Three photos with widths 400, 480 and 200: the first two fill slots 0 and 1, and 200 is
        // refused with please_photo_width_01, leaving slot 2 empty.
        for (int size : new int[] {400, 480, 200}) {
            Flow.later(1500);
            report._btnFile.performClick();
            GalleryTest.pickPhoto(report, size);
        }
        assertEquals(report.getString(R.string.please_photo_width_01), Flow.alertMessage());
        assertTrue(report._imgBeanArr[0].file.exists() && report._imgBeanArr[1].file.exists());
        assertNull(report._imgBeanArr[2].file);

        // Sending without a reason is refused before anything goes to the server.
        report._btnConfirm.performClick();
        assertEquals("신고사유를 선택해 주세요.", Flow.alertMessage());
        report._baseReason.performClick();
        shadowOf(Flow.latestAlert()).clickOnItem(0);
        assertEquals("욕설 및 불쾌한 내용", report._txtReason.getText().toString());
        report._edtContent.setText("프로필 사진이 불쾌합니다");
        report._btnConfirm.performClick();
        Flow.waitFor(() -> DONE.equals(Flow.alertMessage()));
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the success alert finishes the form.
        Flow.waitFor(report::isFinishing);

        // A new form for the same member with a different reason is still refused, and the form
        // stays open.
        AtvReport again = form(post.getString("member_no"));
        again._baseReason.performClick();
        shadowOf(Flow.latestAlert()).clickOnItem(1);
        again._btnConfirm.performClick();
        Flow.waitFor(() -> "이미 신고하신 내용입니다.".equals(Flow.alertMessage()));
        assertFalse(again.isFinishing());
    }
}
