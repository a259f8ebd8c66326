/*
 * Robolectric tests of the account flows. Each test starts a fresh server and clears shared static
 * state in setUp, drives MainActivity with AppDriver's clicks and typing, and runs the main looper
 * until the screen or the stored data changes. Assertions check the stored user and the
 * WEBSERVER_TOKEN preference, shown dialog texts and toasts, and the row count of the local match
 * table. openAccount is the common way to the Account screen for the password, logout and token
 * tests.
 */
package com.mirilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilix.model.Match;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * Registration, login, password change, logout and the server's invalid-token answer,
 * driven through the login and account screens against the stand-in tip server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Must run before any launch: it empties the DatabaseHelper and Dialogs static fields, so no
     * database or dialog from an earlier test is reused.
     */
    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    @After
    public void tearDown() {
        AppDriver.stop();
    }

    @Test
    public void registrationLogsInAndShowsPager() {
        MainActivity activity = AppDriver.launch();
        // Registering also logs the new user in, so the pager appears without a separate login.
        AppDriver.register(activity, "newcomer@example.com", "pw1");
        AppDriver.waitForPager(activity);
        assertEquals("newcomer@example.com", activity.preferences.loadUser(activity).name);
        assertFalse(activity.preferences.getString("WEBSERVER_TOKEN", "").isEmpty());
    }

    @Test
    public void registrationErrorsShowDialogs() {
        MainActivity activity = AppDriver.launch();
        // The empty-field error is asserted right after the click's idle, without waiting.
        AppDriver.register(activity, "", "pw1");
        assertTrue(AppDriver.shows(activity, activity.getString(R.string.reg_response_error_empty_fields)));
        // Only the e-mail is typed again; the password field still holds pw1, and the server
        // already knows anna, so the second try gets the already-registered error.
        AppDriver.type(activity, R.id.editTextRegEmail, "anna@example.com");
        AppDriver.click(activity, R.id.buttonReg);
        AppDriver.waitUntil(() -> AppDriver.shows(activity,
                activity.getString(R.string.reg_response_error_email_already_registered)));
        // After failed registrations the pager view does not exist.
        assertNull(activity.findViewById(R.id.viewPager));
    }

    @Test
    public void loginStoresUserAndTokenAndShowsPager() {
        MainActivity activity = AppDriver.loginAs("cili@example.com", "cili1234");
        assertEquals("cili@example.com", activity.preferences.loadUser(activity).name);
        assertEquals(1, activity.preferences.loadUser(activity).max);
        assertFalse(activity.preferences.getString("WEBSERVER_TOKEN", "").isEmpty());
    }

    @Test
    public void wrongPasswordShowsLoginError() {
        MainActivity activity = AppDriver.launch();
        // a login stopped before its request (an empty field) keeps what is stored
        Match stored = new Match();
        stored.matchId = 1;
        stored.team1 = "France";
        stored.team2 = "Romania";
        activity.databaseHelper.saveMatch(stored);
        AppDriver.type(activity, R.id.editTextLoginEmail, "anna@example.com");
        AppDriver.click(activity, R.id.buttonLogin);
        assertTrue(AppDriver.shows(activity, activity.getString(R.string.reg_response_error_empty_fields)));
        // The attempt with an empty password left the saved match in place.
        assertEquals(1, matchRows(activity));
        AppDriver.type(activity, R.id.editTextLoginPassword, "wrong");
        AppDriver.click(activity, R.id.buttonLogin);
        AppDriver.waitUntil(() -> AppDriver.shows(activity,
                activity.getString(R.string.login_response_error_invalid_email_or_password)));
        // After a rejected login neither a user nor a token is stored.
        assertNull(activity.preferences.loadUser(activity));
        assertEquals("", activity.preferences.getString("WEBSERVER_TOKEN", ""));
    }

    @Test
    public void changePasswordSavesAndNewPasswordLogsIn() {
        MainActivity activity = openAccount();
        // loginAsNewUser registers with the password secret, which is why that is the correct old
        // password here.
        savePassword(activity, "secret", "secret2");
        AppDriver.waitUntil(() -> activity.getString(R.string.password_saved).equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the preferences and finishing ends the session, so the next launch shows the
        // login screen and must accept secret2.
        activity.preferences.clearPreferences();
        activity.finish();
        MainActivity again = AppDriver.loginAs(AppDriver.email, "secret2");
        assertEquals(AppDriver.email, again.preferences.loadUser(again).name);
    }

    @Test
    public void changePasswordErrorsShowToasts() {
        MainActivity activity = openAccount();
        // The server refuses a wrong old password, and its answer arrives as a toast, hence the
        // wait.
        savePassword(activity, "wrong", "secret2");
        AppDriver.waitUntil(() -> activity.getString(R.string.password_save_failed_invalid_old_password)
                .equals(ShadowToast.getTextOfLatestToast()));
        // A single space is enough for the required-password toast, checked right after the
        // click's idle without waiting.
        savePassword(activity, "secret", " ");
        assertEquals(activity.getString(R.string.fragment_settings_save_password_new_password_required),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutWipesDataAndShowsLogin() {
        MainActivity activity = openAccount();
        AppDriver.click(activity, R.id.imageButtonLogout);
        AppDriver.waitUntil(() -> activity.findViewById(R.id.linearLayoutLogin) != null
                && activity.findViewById(R.id.linearLayoutLogin).isShown());
        // The next-matches page, back for a moment, syncs with the emptied token and is wiped again.
        AppDriver.waitForRequests();
        assertNull(activity.preferences.loadUser(activity));
        assertEquals("", activity.preferences.getString("WEBSERVER_TOKEN", ""));
        assertEquals(0, matchRows(activity));
    }

    @Test
    public void invalidTokenWipesDataAndShowsLogin() {
        MainActivity activity = openAccount();
        // Replacing the token makes the server refuse the password save as an invalid token, which
        // must end like a logout.
        activity.preferences.putString("WEBSERVER_TOKEN", "expired");
        savePassword(activity, "secret", "secret2");
        AppDriver.waitUntil(() -> activity.findViewById(R.id.linearLayoutLogin) != null
                && activity.findViewById(R.id.linearLayoutLogin).isShown());
        // As in the logout test, syncs started around the wipe may still be running and must end
        // before the checks.
        AppDriver.waitForRequests();
        assertNull(activity.preferences.loadUser(activity));
        assertEquals("", activity.preferences.getString("WEBSERVER_TOKEN", ""));
        assertEquals(0, matchRows(activity));
    }

    /**
     * Logs in a fresh user, lets the pager's first syncs end (next matches listed, the ranking's
     * group picker up), then opens Settings from the menu and its Account row.
     */
    private static MainActivity openAccount() {
        MainActivity activity = AppDriver.loginAsNewUser();
        // The menu is used only after the next-matches rows are listed and the group picker's
        // title is shown.
        AppDriver.waitUntil(() -> hasRows(activity, R.id.listViewNextMatches)
                && AppDriver.shows(activity, activity.getString(R.string.group_select_dialog_title)));
        // The match table is filled at this point, so a later count of zero proves a wipe.
        assertTrue(matchRows(activity) > 0);
        // The activity's handler gets item id 1 directly, without a real menu.
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        AppDriver.idle();
        AppDriver.waitUntil(() -> hasRows(activity, R.id.listViewSettings));
        ListView list = (ListView) activity.findViewById(R.id.listViewSettings);
        // getView builds the first row to pass as the clicked view; position 0 is the Account row.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppDriver.idle();
        // The Account screen shows the logged-in e-mail inside its formatted label.
        assertEquals(activity.getString(R.string.fragment_settings_account_email, AppDriver.email),
                ((TextView) activity.findViewById(R.id.textViewEmail)).getText().toString());
        return activity;
    }

    private static void savePassword(MainActivity activity, String oldPassword, String newPassword) {
        AppDriver.type(activity, R.id.editTextOldPassword, oldPassword);
        AppDriver.type(activity, R.id.editTextNewPassword, newPassword);
        AppDriver.click(activity, R.id.buttonSavePassword);
    }

    private static boolean hasRows(MainActivity activity, int listId) {
        ListView list = (ListView) activity.findViewById(listId);
        // A list counts as filled only when it is in the layout, has an adapter and has at least
        // one row.
        return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
    }

    private static int matchRows(MainActivity activity) {
        // Counts every row of the local match table through the helper's raw database handle.
        Cursor cursor = activity.databaseHelper.database.rawQuery("SELECT * FROM 'match'", null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }
}
