/*
 * Starts AtvIntro under different device and server conditions and checks where it leads: the
 * chart for a new user, the vote screen for a member, a closing alert without network, and the
 * update alerts. setVersion changes the package's versionName before the start, and the two update
 * tests rely on how the server's version rules answer 0.9.0 and 1.1.0. The api.base.url property
 * is swapped and then restored in a finally block, so later tests use the normal server again.
 */
package com.solvira.mytrot_minho.atv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.atv.main.AtvChart;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Opening the app, the push token, the ad at launch. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private void setVersion(String version) {
        // Changes the shadow package info in place; it must run before the intro reads the
        // version.
        PackageInfo info = shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName());
        info.versionName = version;
    }

    @Test
    public void newUserGoesToTheChartWithTheServerConfigStored() {
        AtvIntro intro = Flow.start(AtvIntro.class);
        // A stored board level of 1 is taken as the sign that the server config arrived.
        Flow.waitFor(() -> SPUtil.getAvailableBoardLevel(intro) == 1);
        assertEquals("Y", SPUtil.getInstance().getAdFullScreen(intro));
        // Moves the clock past the 1.8 s a new user waits before moving on.
        Flow.later(1800);
        Intent next = Flow.nextIntent(intro);
        assertEquals(AtvChart.class.getName(), next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void noNetworkAlertClosesTheApp() {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing both network types and the active network makes the intro see no connection.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setActiveNetworkInfo(null);
        AtvIntro intro = Flow.start(AtvIntro.class);
        AlertDialog alert = Flow.latestAlert();
        assertTrue(String.valueOf(shadowOf(alert).getMessage()).startsWith("인터넷 연결을 확인해주세요"));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> true);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void unreachableServerStillLeadsANewUserOn() {
        String server = System.getProperty("api.base.url");
        // Points the API at a local address the calls cannot reach.
        System.setProperty("api.base.url", "http://127.0.0.1:1/");
        try {
            AtvIntro intro = Flow.start(AtvIntro.class);
            assertEquals(AtvChart.class.getName(), Flow.nextIntent(intro).getComponent().getClassName());
        } finally {
            System.setProperty("api.base.url", server);
        }
    }

    @Test
    public void mustUpdateOpensTheStoreAndEnds() {
        setVersion("0.9.0");
        AtvIntro intro = Flow.start(AtvIntro.class);
        Flow.waitFor(() -> Flow.latestAlert() != null);
        AlertDialog alert = Flow.latestAlert();
        assertEquals("플레이스토어에서 앱을 업데이트 받아주세요.", String.valueOf(shadowOf(alert).getMessage()));
        // A mandatory update offers no cancel button.
        assertFalse(alert.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Flow.waitFor(() -> true);
        Intent store = shadowOf(intro).getNextStartedActivity();
        // The store link names the app's package, and the intro finishes after opening it.
        assertEquals("market://details?id=com.solvira.mytrot_minho", store.getDataString());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void optionalUpdateDeclinedGoesOn() {
        setVersion("1.1.0");
        AtvIntro intro = Flow.start(AtvIntro.class);
        Flow.waitFor(() -> Flow.latestAlert() != null);
        AlertDialog alert = Flow.latestAlert();
        assertTrue(String.valueOf(shadowOf(alert).getMessage()).endsWith("업데이트 받으시겠습니까?"));
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Flow.waitFor(() -> true);
        assertEquals(AtvChart.class.getName(), Flow.nextIntent(intro).getComponent().getClassName());
    }

    @Test
    public void tokenIsSentWithSignUpAndAMemberGetsTheLaunchAdThenTheVoteTab() throws Exception {
        AtvIntro intro = Flow.start(AtvIntro.class);
        Flow.waitFor(() -> SPUtil.getAvailableBoardLevel(intro) == 1);
        Flow.later(1800);
        AtvChart chart = Flow.next(intro, AtvChart.class);
        Flow.waitFor(() -> SPUtil.getUserNo(chart) > 0);
        assertEquals(AtvVote.class.getName(), Flow.nextIntent(chart).getComponent().getClassName());
        String token = SPUtil.getInstance().getRegistKey(chart);
        // A push token must exist and must be the one stored on the member.
        assertFalse(token.isEmpty());
        assertEquals(token, Flow.member(SPUtil.getUserNoEnc(chart)).getString("regist_key"));

        AtvIntro again = Flow.start(AtvIntro.class);
        // a member's launch waits for the ad (0.5 s + 6.5 s), a new user's only 1.8 s
        long waited = 0;
        Intent next;
        // Advances the clock 250 ms at a time, up to 20 s, until the intro starts a screen.
        while ((next = shadowOf(again).getNextStartedActivity()) == null && waited < 20000) {
            Flow.waitFor(() -> true);
            Flow.later(250);
            waited += 250;
            // A short real sleep gives other threads time between clock steps.
            Thread.sleep(10);
        }
        // 7000 ms is the sum of the two ad waits, so a member's launch was not cut short to a new
        // user's 1.8 s.
        assertTrue(waited >= 7000);
        assertEquals(AtvVote.class.getName(), next.getComponent().getClassName());
        // The vote screen is started with the start_app action.
        assertEquals("start_app", next.getAction());
    }
}
