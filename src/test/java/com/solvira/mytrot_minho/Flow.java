package com.solvira.mytrot_minho;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvira.mytrot_minho.atv.AtvIntro;
import com.solvira.mytrot_minho.atv.main.AtvChart;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.network.APIInterface;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user would under Robolectric, against the stand-in server: runs the main
 * looper until a reply has arrived, follows the screens the app starts, presses views.
 */
public final class Flow {

    /** Runs the main looper (real time passes for network replies) until the condition holds. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's timers run (fake clock). */
    public static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits until the activity starts another screen, and gives its intent. */
    public static Intent nextIntent(Activity from) {
        final Intent[] it = new Intent[1];
        waitFor(() -> (it[0] = shadowOf(from).getNextStartedActivity()) != null);
        return it[0];
    }

    /** The app's interface to the server, for a test's setup and checks. */
    public static APIInterface api() {
        return APIClient.getClient().create(APIInterface.class);
    }

    /** Runs the action and gives the message of the new alert it brings up. */
    public static String alertAfter(Runnable action) {
        AlertDialog before = latestAlert();
        action.run();
        waitFor(() -> latestAlert() != before);
        return alertMessage();
    }

    /** Presses a button of the newest alert. */
    public static void press(int button) {
        latestAlert().getButton(button).performClick();
        waitFor(() -> true);
    }

    /** The member record as the server holds it now. */
    public static JSONObject member(String memberNoEnc) throws Exception {
        Object body = APIClient.getClient().create(APIInterface.class).member_get_by_no(memberNoEnc).execute().body();
        return new JSONObject(String.valueOf(body)).getJSONObject("data");
    }

    /**
     * Waits until the app starts the expected screen and brings it up; screens started before it
     * (a browser, another tab) are passed over.
     */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent it = nextIntent(from);
        while (it.getComponent() == null || !expected.getName().equals(it.getComponent().getClassName())) {
            it = nextIntent(from);
        }
        return Robolectric.buildActivity(expected, it).setup().get();
    }

    /** Presses a view and brings up the screen it opens. */
    public static <T extends Activity> T open(Activity from, int id, Class<T> expected) {
        shadowOf(from).clearNextStartedActivities();
        click(from, id);
        return next(from, expected);
    }

    /** The app from its launcher as a new user: AtvIntro, AtvChart (sign-up), then the vote tab. */
    public static AtvVote launch() {
        AtvIntro intro = start(AtvIntro.class);
        waitFor(() -> SPUtil.getAvailableBoardLevel(intro) == 1);
        later(1800);
        AtvChart chart = next(intro, AtvChart.class);
        AtvVote vote = next(chart, AtvVote.class);
        waitFor(() -> true);
        return vote;
    }

    public static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    public static void click(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The newest dialog on screen, or null. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public static AlertDialog latestAlert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The message of the newest alert (android.app.AlertDialog). */
    public static String alertMessage() {
        AlertDialog d = latestAlert();
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }
}
