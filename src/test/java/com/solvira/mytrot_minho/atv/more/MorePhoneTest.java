/*
 * Covers phone verification from the More tab: asking for a PIN, reading it out of the alert,
 * verifying it, and the offer that follows when the phone already belongs to an older account to
 * move the device onto that account. askPin and moveToOlderAccount are the shared steps, and each
 * test then checks the member record instead of trusting the popup alone. The certificate test
 * needs a member with an artist, so it first moves to the seeded account and posts a cheer there.
 * Only then does it check the counts, the mission, saving and sharing.
 */
package com.solvira.mytrot_minho.atv.more;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.etc.AtvCertification;
import com.solvira.mytrot_minho.util.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Phone PIN and the older account, the artist it brings, the activity certificate. */
@RunWith(RobolectricTestRunner.class)
public class MorePhoneTest {

    /** The phone of the stand-in server's older account (a seeded member with an artist). */
    private static final String SEED_PHONE = "01000000001";

    /**
     * Launches the app and opens the More tab from the fifth bottom-menu button.
     */
    private static AtvMore more() {
        return Flow.open(Flow.launch(), R.id.baseMenu05, AtvMore.class);
    }

    /** Opens the phone popup and asks a PIN for the phone; gives the popup with the PIN entered. */
    private static Dialog askPin(AtvMore more, String phone) {
        Flow.click(more, R.id.btnAuthPhone);
        Dialog pop = Flow.dialog();
        ((EditText) pop.findViewById(R.id.edtPhone)).setText(phone);
        Matcher pin = Pattern.compile("\\d{6}").matcher(Flow.alertAfter(() -> pop.findViewById(R.id.btnAuth).performClick()));
        assertTrue(pin.find());
        Flow.press(BUTTON_POSITIVE);
        EditText field = pop.findViewById(R.id.edtPhoneAuth);
        assertTrue(field.isShown() && pop.findViewById(R.id.btnAuthNumber).isShown());
        field.setText(pin.group());
        return pop;
    }

    /** Verifies the older account's phone and accepts the move to that account. */
    private static void moveToOlderAccount(AtvMore more) {
        // The confirm alert names the older account's nickname. Accepting it switches the device
        // over, and the phone popup then closes.
        Dialog move = askPin(more, SEED_PHONE);
        assertTrue(Flow.alertAfter(() -> move.findViewById(R.id.btnAuthNumber).performClick()).contains("기존계정(트롯사랑)"));
        Flow.press(BUTTON_POSITIVE);
        Flow.waitFor(() -> !move.isShowing());
    }

    private static String newPhone() {
        // The random part is 10000000 up to 99999999, always eight digits, so the number is "010"
        // plus eight digits, eleven in all. Being random, it is unlikely to belong to any member
        // yet.
        return "010" + (10000000 + new Random().nextInt(90000000));
    }

    @Test
    public void pinVerifiesThePhoneAndMovesTheDeviceToTheOlderAccountWithItsArtist() throws Exception {
        AtvMore more = more();
        // The new member has no artist yet.
        assertEquals("-", more._txtArtist.getText().toString());
        String phone = newPhone();
        Dialog pop = askPin(more, phone);
        EditText pin = pop.findViewById(R.id.edtPhoneAuth);
        String right = pin.getText().toString();
        // The wrong PIN is chosen to differ from the right one: "111111" when the right one
        // happens to be "000000".
        pin.setText(right.equals("000000") ? "111111" : "000000");
        assertEquals("인증번호가 일치하지 않습니다.", Flow.alertAfter(() -> pop.findViewById(R.id.btnAuthNumber).performClick()));
        Flow.press(BUTTON_POSITIVE);
        // A wrong PIN clears the field for the next try.
        assertEquals("", pin.getText().toString());
        pin.setText(right);
        pop.findViewById(R.id.btnAuthNumber).performClick();
        Flow.waitFor(() -> !pop.isShowing());
        // The verified phone is saved on the current member.
        assertEquals(phone, Flow.member(SPUtil.getUserNoEnc(more)).getString("phone"));

        moveToOlderAccount(more);
        JSONObject old = Flow.member(SPUtil.getUserNoEnc(more));
        assertEquals(SEED_PHONE, old.getString("phone"));
        // After the move, the older account carries this device's regist key.
        assertEquals(SPUtil.getInstance().getRegistKey(more), old.getString("regist_key"));
        Flow.waitFor(() -> Flow.text(more, R.id.txtNick).startsWith("트롯사랑 "));
        // The older account's artist replaces the "-" shown earlier.
        assertEquals(old.getString("artist_name"), Flow.text(more, R.id.txtArtist));
    }

    @Test
    public void badPhonesAndPinsAreRefusedAndTheMoveCanBeDeclined() throws Exception {
        AtvMore more = more();
        String me = SPUtil.getUserNoEnc(more);
        Flow.click(more, R.id.btnAuthPhone);
        Dialog pop = Flow.dialog();
        ((EditText) pop.findViewById(R.id.edtPhone)).setText("0101234567");
        assertEquals("핸드폰 번호가 유효하지 않습니다.", Flow.alertAfter(() -> pop.findViewById(R.id.btnAuth).performClick()));
        pop.findViewById(R.id.btnCancel).performClick();

        Dialog wrong = askPin(more, newPhone());
        ((EditText) wrong.findViewById(R.id.edtPhoneAuth)).setText("12345");
        assertEquals("인증 번호가 유효하지 않습니다.", Flow.alertAfter(() -> wrong.findViewById(R.id.btnAuthNumber).performClick()));
        wrong.findViewById(R.id.btnCancel).performClick();

        Dialog move = askPin(more, SEED_PHONE);
        Flow.alertAfter(() -> move.findViewById(R.id.btnAuthNumber).performClick());
        // Declining the move keeps the device on its own member, and that member's phone stays
        // empty.
        Flow.press(BUTTON_NEGATIVE);
        assertEquals(me, SPUtil.getUserNoEnc(more));
        assertEquals("", Flow.member(me).getString("phone"));
    }

    @Test
    public void certificateShowsTheArtistsActivityAndIsSavedAndShared() throws Exception {
        AtvMore more = more();
        // Clears earlier starts so the null check below sees only what this tap started.
        shadowOf(more).clearNextStartedActivities();
        // With no artist, the tap only raises the set-artist alert and opens nothing.
        assertEquals(more.getString(R.string.txt_set_artist), Flow.alertAfter(() -> Flow.click(more, R.id.btnCertification)));
        assertNull(shadowOf(more).getNextStartedActivity());
        Flow.press(BUTTON_POSITIVE);

        moveToOlderAccount(more);
        String me = SPUtil.getUserNoEnc(more);
        JSONObject member = Flow.member(me);
        // today's activity for the artist: a cheer post
        Flow.api().board_ins(me, member.getInt("artist_no"), "", "오늘도 응원합니다").execute();
        AtvCertification cert = Flow.open(more, R.id.btnCertification, AtvCertification.class);
        // Waits until the count leaves "0회", since the cheer post was just made.
        Flow.waitFor(() -> !cert._txtBoardCount01.getText().toString().equals("0회"));
        JSONObject info = new JSONObject(String.valueOf(Flow.api().member_get_cert_info(me, member.getInt("artist_no"), "today")
                .execute().body())).getJSONObject("data");
        // The on-screen count must match the server's "today" certificate info.
        assertEquals(info.getInt("pnt_board1") + "회", cert._txtBoardCount01.getText().toString());
        assertEquals(member.getString("artist_name"), cert._txtArtist.getText().toString());
        assertEquals("트롯사랑", cert._txtMyNick.getText().toString());
        // Opening the certificate completes the GET_CERTI mission.
        Flow.waitFor(() -> missionDone(me, "GET_CERTI"));

        cert._btnDownload.performClick();
        assertEquals("저장 되었습니다.", ShadowToast.getTextOfLatestToast());
        cert._btnShare.performClick();
        // Sharing goes through a chooser that wraps an ACTION_SEND. Its stream must decode as an
        // image, which shows the certificate was rendered to a real bitmap.
        Intent chooser = Flow.nextIntent(cert);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri img = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(BitmapFactory.decodeStream(cert.getContentResolver().openInputStream(img)));
    }

    /**
     * Gives back complete_yn for the first mission with the code, and false if no mission has it.
     * Failures become AssertionError because it is called inside a wait lambda that cannot throw
     * checked exceptions.
     */
    private static boolean missionDone(String me, String code) {
        try {
            JSONArray list = new JSONObject(String.valueOf(Flow.api().memberMission_get(me).execute().body())).getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("code").equals(code)) return list.getJSONObject(i).getString("complete_yn").equals("Y");
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
