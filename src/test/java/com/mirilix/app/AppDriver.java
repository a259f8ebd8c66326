package com.mirilix.app;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilix.database.DatabaseHelper;
import com.mirilix.tipserver.TipServer;
import com.mirilix.ui.Dialogs;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Shared test helper: starts the stand-in tip server, launches MainActivity as Android would, logs
 * in a fresh user through the login screen, and waits for the app's worker threads.
 */
public class AppDriver {

    static TipServer server;
    /** The e-mail of the last fresh user. */
    static String email;
    private static int users = 0;

    /** Clears the static state an earlier test left behind and starts a fresh tip server. */
    static void start() throws Exception {
        // Nulls DatabaseHelper's instance and context so nothing from an earlier test's context
        // carries over.
        for (String name : new String[]{"instance", "context"}) {
            clearStatic(DatabaseHelper.class, name);
        }
        // Every static field of Dialogs is nulled, so each one must be a non-final reference field
        // or set(null, null) throws.
        for (Field field : Dialogs.class.getDeclaredFields()) {
            clearStatic(Dialogs.class, field.getName());
        }
        server = TipServer.start();
    }

    static void stop() {
        server.stop();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The null target works only because these fields are static.
        field.set(null, null);
    }

    static MainActivity launch() {
        // setup() drives create, start, resume and visible, as the system would.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static MainActivity loginAsNewUser() {
        return loginAsNewUser(false);
    }

    /**
     * Registers a fresh user on the login screen; the app then logs in and shows the pager. A paid
     * user is marked paid on the server and logged in again.
     */
    static MainActivity loginAsNewUser(boolean paid) {
        MainActivity activity = launch();
        // The counter makes each address unique within the run, so registration never meets an
        // existing e-mail.
        email = "player" + (++users) + "@example.com";
        register(activity, email, "secret");
        waitForPager(activity);
        if (!paid) {
            return activity;
        }
        // The paid flag is read only at the next login, so stored data is cleared and this
        // activity finished before logging in again.
        server.setPaid(email);
        activity.preferences.clearPreferences();
        activity.finish();
        return loginAs(email, "secret");
    }

    /** Logs in on the login screen of a freshly launched app. */
    static MainActivity loginAs(String email, String password) {
        MainActivity activity = launch();
        type(activity, R.id.editTextLoginEmail, email);
        type(activity, R.id.editTextLoginPassword, password);
        click(activity, R.id.buttonLogin);
        waitForPager(activity);
        return activity;
    }

    static void waitForPager(MainActivity activity) {
        // Waits until the pager is on screen and a user is stored.
        waitUntil(() -> activity.findViewById(R.id.viewPager) != null && activity.preferences.loadUser(activity) != null);
    }

    static void register(MainActivity activity, String email, String password) {
        click(activity, R.id.buttonShowRegForm);
        type(activity, R.id.editTextRegEmail, email);
        type(activity, R.id.editTextRegPassword, password);
        click(activity, R.id.buttonReg);
    }

    static void click(View root, int id) {
        // performClick runs the listener directly; idle then runs what it posted to the main
        // looper.
        root.findViewById(id).performClick();
        idle();
    }

    static void click(MainActivity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    static void type(MainActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper, with its clock moving, until the condition holds (at most ~15 s). */
    static void waitUntil(BooleanSupplier condition) {
        // 1500 rounds of 50 ms advance the looper clock by up to 75 s; the 10 ms sleeps give
        // worker threads real time, at least 15 s in all.
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // texts(null) reports only a showing dialog, since there is no activity to fall back on.
        throw new AssertionError("condition not reached; screen shows " + texts(null));
    }

    /**
     * Waits until no worker thread of the app is busy (such as the next-page request that a short
     * list sends at once), so that its late answer cannot cross the test's next action. Two quiet
     * looks in a row are needed, because a finished task may have posted a step that starts another.
     */
    static void waitForRequests() {
        int[] quiet = {0};
        waitUntil(() -> {
            // Any thread other than this one with an app frame on its stack counts as busy; the
            // tip server's own threads are ignored.
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith("com.mirilix.")
                            && !frame.getClassName().startsWith("com.mirilix.tipserver.")) {
                        quiet[0] = 0;
                        return false;
                    }
                }
            }
            // Each busy look resets the count, so only two quiet looks in a row end the wait.
            return ++quiet[0] == 2;
        });
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> rows(MainActivity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        return list == null ? new ArrayList<String>() : rows(list);
    }

    /** Each row of the list as its texts joined by spaces. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<String>();
            // getView without a convertView builds each row anew, so rows off screen are read too.
            addTexts(list.getAdapter().getView(i, null, list), texts);
            rows.add(String.join(" ", texts));
        }
        return rows;
    }

    private static void addTexts(View view, List<String> texts) {
        // Empty texts are skipped so they add no stray spaces to the joined row.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Pulls a SwipeRefreshLayout down: hands the refresh to the listener the screen registered. */
    static void pull(MainActivity activity, int id) {
        try {
            // mListener is private in the support library and has no getter; if it is renamed, the
            // test fails with an AssertionError.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(id))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** A request straight to the tip server, as another device of the player would send it. */
    static JSONObject post(String endpoint, JSONObject data) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(
                "http://tipserver.example/mirilix/index.php/sync/" + endpoint).openConnection();
        connection.setDoOutput(true);
        // The body is form-encoded as a single data field holding the JSON, in UTF-8.
        connection.getOutputStream().write(("data=" + URLEncoder.encode(data.toString(), "UTF-8")).getBytes("UTF-8"));
        // readAllBytes needs Java 9 or later.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), "UTF-8"));
    }

    /** Texts of the shown TextViews, of the latest dialog when one is showing, else of the activity. */
    static List<String> texts(MainActivity activity) {
        List<String> result = new ArrayList<String>();
        // Only the latest dialog is checked; an older dialog still showing under it is ignored.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), result);
        } else if (activity != null) {
            collect(activity.getWindow().getDecorView(), result);
        }
        return result;
    }

    static boolean shows(MainActivity activity, String text) {
        for (String shown : texts(activity)) {
            // Substring match, so a longer shown text that contains the wanted one counts.
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    static void collect(View view, List<String> result) {
        // isShown also checks ancestors, so hidden views and everything under them are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            result.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), result);
            }
        }
    }
}
