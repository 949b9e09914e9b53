/*
 * Checks the interstitial that runs before an action. The vote tab's attendance prompt must lead
 * to attendance both after an ad and when no ad loads. The star board's write button must open the
 * editor on every entry but show an ad dialog only on every repeat-th entry. attendAfterTheAd
 * holds the attendance path. It runs once with the ad library as is, and once with NoFill
 * replacing InterstitialAd.load so that every load fails.
 */
package com.solvira.mytrot_minho.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.solvira.mytrot_minho.Flow;
import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.attend.AtvAttend;
import com.solvira.mytrot_minho.atv.star.AtvStar;
import com.solvira.mytrot_minho.atv.star.AtvStarWrite;
import com.solvira.mytrot_minho.atv.vote.AtvVote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** An interstitial before an action (AdViewUtil): forced, every Nth entry, and when no ad loads. */
@RunWith(RobolectricTestRunner.class)
public class AdBeforeActionTest {

    /** No ad network has an ad: every interstitial load fails. */
    @Implements(InterstitialAd.class)
    public static class NoFill {
        @Implementation
        protected static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
            // Posting instead of calling at once keeps the failure asynchronous. Code 3 is the ad
            // library's no-fill error code.
            new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError(3, "No fill.")));
        }
    }

    /** The vote tab's attendance prompt (a second after it opens), confirmed: the ad, then attendance. */
    private static void attendAfterTheAd() throws Exception {
        AtvVote vote = Flow.launch();
        String no = SPUtil.getUserNoEnc(vote);
        // The point balance before the prompt, to check that attendance adds exactly 1.
        double points = Flow.member(no).getDouble("point");
        Flow.later(1000);
        assertTrue(Flow.alertMessage().startsWith("광고 시청 후, 출석 처리됩니다."));
        Flow.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs only the click's task. An ad dialog is then up while the stored attend date is
        // still empty, which shows the action waits for the ad.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the button: the ad is asked for, the action waits
        assertTrue(Flow.dialog() != null && Flow.dialog() != Flow.latestAlert());
        assertEquals("", SPUtilBase.readString(vote, "spu.pn.sys", "SPU_K_ATTEND_DATE", ""));
        Intent next = Flow.nextIntent(vote);
        while (next.getComponent() == null) next = Flow.nextIntent(vote); // a permission request may come first
        // Only after AtvAttend starts are today's date stored and 1 point added.
        assertEquals(AtvAttend.class.getName(), next.getComponent().getClassName());
        assertEquals(FormatUtil.getCurrentDate(), SPUtilBase.readString(vote, "spu.pn.sys", "SPU_K_ATTEND_DATE", ""));
        assertEquals(points + 1, Flow.member(no).getDouble("point"), 0);
    }

    @Test
    public void attendanceGoesOnAfterTheAdCloses() throws Exception {
        attendAfterTheAd();
    }

    @Test
    @Config(shadows = NoFill.class, instrumentedPackages = "com.google.android.gms.ads.interstitial")
    public void attendanceGoesOnWhenNoAdLoads() throws Exception {
        attendAfterTheAd();
    }

    @Test
    public void writingAStarPostShowsAnAdOnlyEveryTwentyFifthTime() {
        AtvVote vote = Flow.launch();
        AtvStar star = Flow.open(vote, R.id.baseMenu04, AtvStar.class);
        // The repeat interval comes from preferences and must be 25. SPU_K_BOARD_ENTER_COUNT is
        // the number of entries so far, so the loop walks the next 25.
        int repeat = vote.getSharedPreferences("spu.pn.sys", 0).getInt("SPU_K_REPEAT_BOARD_WRITE_AD", -1);
        assertEquals(25, repeat);
        int count = vote.getSharedPreferences("spu.pn.sys", 0).getInt("SPU_K_BOARD_ENTER_COUNT", 0);
        for (int i = count + 1; i <= count + repeat; i++) {
            int dialogs = ShadowDialog.getShownDialogs().size();
            // Clearing the started activities makes nextIntent return this click's intent. The
            // dialog count taken before the click tells whether this click added a dialog.
            shadowOf(star).clearNextStartedActivities();
            Flow.click(star, R.id.btnWrite);
            Intent write = Flow.nextIntent(star);
            assertEquals(AtvStarWrite.class.getName(), write.getComponent().getClassName());
            // An ad must appear exactly when i % repeat == 0. With a count of 7, entries 8 to 32
            // are walked and only entry 25 shows one.
            assertEquals("entry " + i, i % repeat == 0, ShadowDialog.getShownDialogs().size() > dialogs);
        }
    }
}
