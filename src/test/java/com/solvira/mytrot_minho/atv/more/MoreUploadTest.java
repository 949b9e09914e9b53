/*
 * Drives the "more" menu's inquiry, video-request and promotion screens and checks both what they
 * show and what the server ends up holding. more() opens the menu from a freshly launched app.
 * pick() encodes a blank JPEG, serves it from a content Uri and answers the app's chooser,
 * picked-result and optional crop result with it. relayed() points the "api.base.url" system
 * property at a local HTTP server for the span of one action; that server forwards each call to
 * the configured base URL and records it. communities() and the listing calls read server state
 * straight from the API, so the screen actions can be compared with it.
 */
package com.solvira.mytrot_minho.atv.more;

import static android.app.Activity.RESULT_OK;
import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/** An inquiry or a video request with photos, a promotion shot with its community. */
@RunWith(RobolectricTestRunner.class)
public class MoreUploadTest {

    /**
     * Each test in this class starts here, reaching the menu by clicking baseMenu05 on the
     * launched screen.
     */
    private static AtvMore more() {
        return Flow.open(Flow.launch(), R.id.baseMenu05, AtvMore.class);
    }

    /**
     * Takes queued starts-for-result off the shadow until one with the given request code appears;
     * any earlier entries are consumed and lost, and null means none matched. pick() relies on
     * this order: code 2 is read before code 69.
     */
    private static Intent startedForResult(Activity a, int requestCode) {
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (r.requestCode == requestCode) return r.intent;
        }
        return null;
    }

    /**
     * Picks a w x h photo for the slot: the app's chooser, the gallery's answer (a content Uri), and
     * the crop screen's output where the app asks for a crop.
     */
    private static void pick(Activity a, int slot, int w, int h) throws IOException {
        // The JPEG is encoded once, and the same bytes back both the content Uri and the crop
        // output, so either path yields a w x h image.
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // A random Uri per pick keeps the registrations for different slots apart.
        Uri photo = Uri.parse("content://gallery.test/photo/" + UUID.randomUUID());
        // The supplier builds a new stream on each read, so the app can open the Uri more than
        // once.
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(jpeg.toByteArray()));
        a.findViewById(slot).performClick();
        // Picks the first entry of the chooser alert that the slot click opened.
        shadowOf(Flow.latestAlert()).clickOnItem(0);
        Flow.waitFor(() -> true);
        // Answers the start with request code 2 with RESULT_OK and the photo Uri as data.
        shadowOf(a).receiveResult(startedForResult(a, 2), RESULT_OK, new Intent().setData(photo));
        // When the app followed with a request 69 whose intent carries the uCrop output Uri, the
        // test writes the JPEG to that path itself and reports RESULT_OK. When no such request was
        // queued, the crop step is skipped.
        Intent crop = startedForResult(a, 69);
        if (crop != null) {
            Files.write(new File(((Uri) crop.getParcelableExtra("com.yalantis.ucrop.OutputUri")).getPath()).toPath(), jpeg.toByteArray());
            shadowOf(a).receiveResult(crop, RESULT_OK, new Intent());
        }
        Flow.waitFor(() -> true);
    }

    /** Runs the action with the app's calls relayed to the stand-in server; gives each call's path, request and reply. */
    private static List<String[]> relayed(Runnable action) throws IOException {
        // The configured base URL is both the forward target and the value restored in the finally
        // block.
        String server = System.getProperty("api.base.url");
        // The handler appends from the HttpServer's own thread, and the test thread reads the list
        // afterwards, so a copy-on-write list is used.
        List<String[]> calls = new CopyOnWriteArrayList<>();
        // Port 0 lets the OS choose a free port, which is read back when the property is
        // rewritten.
        HttpServer relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        relay.createContext("/", ex -> {
            byte[] in = ex.getRequestBody().readAllBytes();
            // The request path is appended to the base URL after its leading '/' is dropped; for
            // example '/shuttle/put' is forwarded to server + "shuttle/put".
            HttpURLConnection c = (HttpURLConnection) new URL(server + ex.getRequestURI().getPath().substring(1)).openConnection();
            // With output enabled and a body written, HttpURLConnection sends a POST. Only the
            // Content-Type and api-token headers are copied over.
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
            c.setRequestProperty("api-token", ex.getRequestHeaders().getFirst("api-token"));
            c.getOutputStream().write(in);
            // Reading the input stream performs the call. An error status makes getInputStream
            // throw, and such a call is then neither recorded nor answered.
            byte[] out = c.getInputStream().readAllBytes();
            // Each entry is {path, request body, reply body}, decoded as UTF-8; the tests index
            // these as [0], [1] and [2].
            calls.add(new String[]{ex.getRequestURI().getPath(), new String(in, UTF_8), new String(out, UTF_8)});
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        relay.start();
        // Only calls made while action runs go through the relay.
        System.setProperty("api.base.url", "http://127.0.0.1:" + relay.getAddress().getPort() + "/");
        try {
            action.run();
        } finally {
            // The finally block restores the property and stops the server even when an assertion
            // inside action fails. Calls are returned only when action completes.
            System.setProperty("api.base.url", server);
            relay.stop(0);
        }
        return calls;
    }

    @Test
    public void inquiryWithPhotosIsKeptByTheServer() throws Exception {
        AtvMoreReq req = Flow.open(more(), R.id.btnReq, AtvMoreReq.class);
        assertEquals("문의하기", req._txtTopTitle.getText().toString());
        // Confirming with empty content gives the content prompt; no photo is needed to reach it.
        assertEquals("내용을 입력해 주세요.", Flow.alertAfter(req._btnConfirm::performClick));
        // Slots 1 and 3 are filled and slot 2 is left empty. The multipart body must therefore
        // carry pic1 and pic3 and no pic2.
        pick(req, R.id.imgAttach01, 640, 480);
        pick(req, R.id.imgAttach03, 400, 400);
        req._edtContents.setText("투표권이 적립되지 않았어요");
        // Only the confirm click runs inside the relay, so calls.get(0) is the upload.
        List<String[]> calls = relayed(() -> assertTrue(Flow.alertAfter(req._btnConfirm::performClick).startsWith("문의 내용이 등록되었습니다.")));
        assertEquals("/shuttle/put", calls.get(0)[0]);
        assertTrue(calls.get(0)[1].contains("name=\"pic1\"") && calls.get(0)[1].contains("name=\"pic3\""));
        assertFalse(calls.get(0)[1].contains("name=\"pic2\""));
        JSONObject reply = new JSONObject(calls.get(0)[2]);
        // A reply code of 0 and a positive "no" show that the server stored the inquiry.
        assertEquals(0, reply.getInt("code"));
        assertTrue(reply.getJSONObject("data").getInt("no") > 0);
        Flow.press(BUTTON_POSITIVE);
        assertTrue(req.isFinishing());
    }

    @Test
    public void smallPhotosAreRefusedTypedTextIsKeptAndAVideoRequestHasNoPhotos() throws Exception {
        AtvMore more = more();
        AtvMoreReq req = Flow.open(more, R.id.btnReq, AtvMoreReq.class);
        // A 300 x 600 photo is refused: the app shows please_photo_width_01 and leaves slot 0
        // without a file.
        pick(req, R.id.imgAttach01, 300, 600);
        assertEquals(req.getString(R.string.please_photo_width_01), Flow.alertMessage());
        assertNull(req._imgBeanArr[0].file);
        req._edtContents.setText("문의");
        // With text typed, back asks before leaving, and the negative button keeps the screen
        // open.
        assertTrue(Flow.alertAfter(req::onBackPressed).startsWith("입력 중인 내용이 있습니다."));
        Flow.press(BUTTON_NEGATIVE);
        assertFalse(req.isFinishing());

        // The same screen class opened from btnReqVod has another title and a hidden file area,
        // and it confirms with its own message.
        AtvMoreReq vod = Flow.open(more, R.id.btnReqVod, AtvMoreReq.class);
        assertEquals("트롯 영상 추가해 주세요.", vod._txtTopTitle.getText().toString());
        assertEquals(View.GONE, vod._baseFiles.getVisibility());
        vod._edtContents.setText("민호 - 신곡 무대 영상");
        assertEquals("트롯 영상 추가 요청이 접수 되었습니다.", Flow.alertAfter(vod._btnConfirm::performClick));
        Flow.press(BUTTON_POSITIVE);
        assertTrue(vod.isFinishing());
    }

    @Test
    public void promotionShotIsPostedWithItsCommunityAndPhotosAndListed() throws Exception {
        AtvMorePromo promo = Flow.open(more(), R.id.btnPromo, AtvMorePromo.class);
        // The list must have loaded before the write screen is opened from it.
        Flow.waitFor(() -> promo._list.getCountAll() > 0);
        AtvMorePromoWrite write = Flow.open(promo, R.id.btnWrite, AtvMorePromoWrite.class);
        // The write screen checks its fields in order: community, then the UGC terms, then the
        // first photo. Each click made without the next field shows that field's prompt.
        assertEquals("마이트롯 인증글을 등록하신 SNS 커뮤니티 이름을 선택해 주세요.", Flow.alertAfter(write._btnWrite::performClick));
        write._btnTitle.performClick();
        GListView list = Flow.dialog().findViewById(R.id.list);
        // More than one row must be present, because the test picks row 1.
        Flow.waitFor(() -> list.getCountAll() > 1);
        JSONObject sns = list.getItem(1);
        // Clicking the adapter's row view makes the choice, and its sns_name fills _edtTitle.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(sns.getString("sns_name"), write._edtTitle.getText().toString());
        assertEquals("사용자 제작 콘텐츠(UGC) 약관에 동의해주세요.", Flow.alertAfter(write._btnWrite::performClick));
        write._btnCheck.performClick();
        // The terms are accepted through the confirm button of the dialog that _btnCheck opens.
        Flow.dialog().findViewById(R.id.btnConfirm).performClick();
        assertEquals("첫번째 사진을 등록해 주세요.", Flow.alertAfter(write._btnWrite::performClick));
        pick(write, R.id.imgAttach01, 720, 1280);
        pick(write, R.id.imgAttach02, 500, 500);
        // A random post URL identifies this post in the listing.
        String url = "https://fan.example/post/" + UUID.randomUUID();
        write._edtUrl.setText(url);
        assertEquals("관리자 확인 후, 투표권과 포인트를 적립해 드리겠습니다.", Flow.alertAfter(write._btnWrite::performClick));
        Flow.press(BUTTON_POSITIVE);
        assertTrue(write.isFinishing());

        // The write screen's result is handed back to the promotion screen, whose top row must
        // then carry this URL. The same post is then read from the listing API and checked for its
        // community number, two images and an empty third.
        shadowOf(promo).receiveResult(write.getIntent(), shadowOf(write).getResultCode(), null);
        Flow.waitFor(() -> url.equals(promo._list.getItem(0).optString("sns_url")));
        JSONArray rows = new JSONObject(String.valueOf(Flow.api().boardPromo_listing(SPUtil.getUserNoEnc(promo), -1, 30).execute().body()))
                .getJSONObject("data").getJSONArray("list_data");
        JSONObject mine = rows.getJSONObject(0);
        assertEquals(url, mine.getString("sns_url"));
        assertEquals(sns.getInt("no"), mine.getInt("sns_no"));
        assertFalse(mine.getString("img01").isEmpty() || mine.getString("img02").isEmpty());
        assertEquals("", mine.getString("img03"));
    }

    /** The community list as the server gives it to this member. */
    private static JSONArray communities(Activity a, String keyword, String favoriteYn) {
        try {
            // The keyword filters by name, "order_no" sets the order, and a favoriteYn of "Y"
            // limits the list to favourites.
            return new JSONObject(String.valueOf(Flow.api().snsList_get_list(SPUtil.getUserNoEnc(a), keyword, "order_no", favoriteYn, -1, 99999)
                    .execute().body())).getJSONObject("data").getJSONArray("list_data");
        } catch (Exception e) {
            // Checked exceptions are wrapped so the method can be called inside waitFor lambdas.
            throw new AssertionError(e);
        }
    }

    @Test
    public void communitiesAreFavouredAndNewOnesAreAskedFor() throws Exception {
        AtvMorePromo promo = Flow.open(more(), R.id.btnPromo, AtvMorePromo.class);
        AtvMorePromoWrite write = Flow.open(promo, R.id.btnWrite, AtvMorePromoWrite.class);
        write._btnTitle.performClick();
        Dialog pop = Flow.dialog();
        GListView list = pop.findViewById(R.id.list);
        Flow.waitFor(() -> list.getCountAll() > 0);
        int no = list.getItem(0).getInt("no");
        // Tapping the heart on row 0 favours it. The test then polls until exactly one favourite
        // exists and checks that it is that row, so it expects the member to start with no
        // favourites.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnHeart).performClick();
        Flow.waitFor(() -> communities(write, "", "Y").length() == 1);
        assertEquals(no, communities(write, "", "Y").getJSONObject(0).getInt("no"));

        // btnReqSns opens a second dialog for asking for a new community.
        pop.findViewById(R.id.btnReqSns).performClick();
        Dialog req = Flow.dialog();
        View confirm = req.findViewById(R.id.btnConfirm);
        assertEquals("커뮤니티 이름을 입력해주세요.", Flow.alertAfter(confirm::performClick));
        // The name is built from the member number, and searching for it afterwards must return
        // exactly one community.
        String name = "팬카페" + SPUtil.getUserNo(write);
        ((EditText) req.findViewById(R.id.edtSns)).setText(name);
        ((EditText) req.findViewById(R.id.edtUrl)).setText("cafe.example/" + name);
        assertEquals("웹주소(URL)는 http:// 또는 https:// 로 시작해야 합니다.", Flow.alertAfter(confirm::performClick));
        ((EditText) req.findViewById(R.id.edtUrl)).setText("https://cafe.example/" + UUID.randomUUID());
        assertEquals("커뮤니티가 등록되었습니다.", Flow.alertAfter(confirm::performClick));
        Flow.press(BUTTON_POSITIVE);
        // The positive button on the success alert also closes the request dialog.
        assertFalse(req.isShowing());
        assertEquals(1, communities(write, name, "").length());
    }
}
