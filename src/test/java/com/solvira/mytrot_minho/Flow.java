package com.solvira.mytrot_minho;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvira.mytrot_minho.network.APIClient;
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

    /** The member record as the server holds it now. */
    public static JSONObject member(String memberNoEnc) throws Exception {
        Object body = APIClient.getClient().create(APIInterface.class).member_get_by_no(memberNoEnc).execute().body();
        return new JSONObject(String.valueOf(body)).getJSONObject("data");
    }

    /** Waits until the activity starts another screen, and brings that screen up. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        final Intent[] it = {nextIntent(from)};
        if (!expected.getName().equals(it[0].getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but started " + it[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(expected, it[0]).setup().get();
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
