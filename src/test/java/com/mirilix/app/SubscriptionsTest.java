/*
 * Drives Settings' third row, My subscriptions, from MainActivity. openSettingsRow first dismisses
 * the group picker that appears after login. openSubscriptions waits for the list, openSearch
 * opens the + search list, and confirm, leave and dialog locate and answer an AlertDialog by its
 * visible text. Some steps call WebserverConnection or post directly, joining or leaving groups
 * outside the screens, to show that the list re-syncs and that the server's refusals surface as
 * the communication-error toast. Group id 2 is "Office" and id 3 is "Family" in these calls.
 */
package com.mirilix.app;

import static com.mirilix.app.AppDriver.post;
import static com.mirilix.app.AppDriver.rows;
import static com.mirilix.app.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.mirilix.ui.WebserverConnection;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * My subscriptions (the joined groups, pull to refresh), joining a group found by the
 * search (sort orders, paging), a group's details and leaving it, driven from MainActivity against
 * the stand-in tip server.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {

    /**
     * A new user's only group: "Everybody" counts the four seed players plus this user.
     */
    private static final List<String> EVERYBODY = Arrays.asList("Everybody 5 users");

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    @After
    public void tearDown() {
        AppDriver.stop();
    }

    @Test
    public void subscriptionsListJoinedGroupsButNotOwnAndPullToRefreshReloads() throws Exception {
        // cili owns "Family" and belongs to "Everybody"; she joins "Office" elsewhere once the
        // groups are synced (the picker shows), so only the list's own sync brings it.
        MainActivity activity = AppDriver.loginAs("cili@example.com", "cili1234");
        // The group picker's title showing means the login-time group sync is done, so the later
        // join only shows up through the list's own sync.
        AppDriver.waitUntil(() -> AppDriver.shows(activity, activity.getString(R.string.group_select_dialog_title)));
        WebserverConnection.subscribeGroup(activity, "2", response -> { });
        openSubscriptions(activity);
        List<String> both = Arrays.asList("Everybody 4 users", "Office 3 users");
        // The owned group is not listed. The join made outside the screens appears because opening
        // the list syncs the groups.
        AppDriver.waitUntil(() -> both.equals(rows(activity, R.id.listViewSettingsSubscriptions)));
        // She leaves "Office" elsewhere: pulling the list down syncs the groups again.
        WebserverConnection.deleteGroupSubscription(activity, "2", response -> { });
        // Pulling the list down runs a new sync, which drops the group left outside the screens.
        AppDriver.pull(activity, R.id.swipeRefreshLayoutSubscriptionsList);
        AppDriver.waitUntil(() -> rows(activity, R.id.listViewSettingsSubscriptions).size() == 1);
        assertEquals(Arrays.asList("Everybody 4 users"), rows(activity, R.id.listViewSettingsSubscriptions));
    }

    @Test
    public void joinGroupFromSearch() {
        MainActivity activity = openSubscriptions(AppDriver.loginAsNewUser(true));
        assertEquals(EVERYBODY, rows(activity, R.id.listViewSettingsSubscriptions));
        ListView search = openSearch(activity);
        // Search offers only groups the user can join, each row showing its owner and current user
        // count.
        assertEquals(Arrays.asList("Family Owner: cili 2", "Office Owner: anna 2"), rows(search));
        confirm(activity, search, 0, "Subscribe to the group \"Family\"?");
        AppDriver.waitUntil(() -> activity.getString(R.string.subscribe_group_saved).equals(ShadowToast.getTextOfLatestToast()));
        // The joined group drops out of the search list at once.
        assertEquals(Arrays.asList("Office Owner: anna 2"), rows(search));
        activity.onBackPressed();
        AppDriver.waitUntil(() -> rows(activity, R.id.listViewSettingsSubscriptions).size() == 2);
        // Back on the list the join is reflected: the new user makes "Family" 3 users.
        assertEquals(Arrays.asList("Everybody 5 users", "Family 3 users"), rows(activity, R.id.listViewSettingsSubscriptions));
    }

    @Test
    public void searchFiltersSortsAndPages() throws Exception {
        // anna opens 20 more groups, all created now: with "Office" and "Family" two pages of 20.
        String token = post("login", new JSONObject().put("email", "anna@example.com").put("password", "anna1234")).getString("TOKEN");
        List<String> clubs = new ArrayList<String>();
        for (int i = 1; i <= 20; i++) {
            // %02d zero-pads the number, so "Club 01" to "Club 20" sort alphabetically in creation
            // order. substring(0, 7) cuts the row text down to the group name, such as "Club 01".
            clubs.add(String.format("Club %02d Owner: anna 1", i));
            // grp_id 0 is passed so each post saves a new group with subscription enabled.
            post("savegroup", new JSONObject().put("grp_id", 0).put("grp_name", clubs.get(i - 1).substring(0, 7))
                    .put("grp_description", "x").put("grp_subscribe_enabled", 1).put("token", token));
        }
        MainActivity activity = openSubscriptions(AppDriver.loginAsNewUser(true));
        ListView search = openSearch(activity);
        List<String> newest = new ArrayList<String>(clubs);
        Collections.reverse(newest);
        // The default order is newest first. All twenty clubs are newer than "Family" and
        // "Office", so the reversed list fills the first page of 20.
        assertEquals(newest, rows(search));

        AppDriver.click(activity, R.id.toggleButtonAlphabet);
        // Alphabetical order puts "Club 01" to "Club 20" before "Family" and "Office", so the
        // first page is again all clubs, in creation order.
        AppDriver.waitUntil(() -> clubs.equals(rows(search)));
        List<String> byUsers = new ArrayList<String>(Arrays.asList("Family Owner: cili 2", "Office Owner: anna 2"));
        byUsers.addAll(clubs);
        AppDriver.click(activity, R.id.toggleButtonUsers);
        // By user count, "Family" and "Office" (2 users each) lead the clubs (1 each). The first
        // page is the first 20 of these 22 rows.
        AppDriver.waitUntil(() -> byUsers.subList(0, 20).equals(rows(search)));
        AppDriver.type(activity, R.id.editTextSearch, "Club");
        AppDriver.click(activity, R.id.imageButtonSearch);
        // A "Club" filter leaves only the clubs, and the user-count sort still lists them in
        // creation order.
        AppDriver.waitUntil(() -> clubs.equals(rows(search)));
        AppDriver.type(activity, R.id.editTextSearch, "");
        AppDriver.click(activity, R.id.imageButtonSearch);
        // An empty search restores the unfiltered list in the selected user-count order.
        AppDriver.waitUntil(() -> byUsers.subList(0, 20).equals(rows(search)));

        // Scrolling to the end appends the second page.
        search.setSelection(19);
        // Selecting row 19, the last of the first page, loads the second page's two rows, for 22
        // in all.
        AppDriver.waitUntil(() -> rows(search).size() == 22);
        assertEquals(byUsers, rows(search));
    }

    @Test
    public void groupDetailsAndLeave() {
        MainActivity activity = AppDriver.loginAsNewUser(true);
        WebserverConnection.subscribeGroup(activity, "2", response -> { });
        openSubscriptions(activity);
        AppDriver.waitUntil(() -> rows(activity, R.id.listViewSettingsSubscriptions).size() == 2);
        // Row 1 is "Office", listed after "Everybody".
        openDetails(activity, 1);
        assertEquals("Office", text(activity, R.id.textViewTitle));
        assertEquals("3 users", text(activity, R.id.textViewUsers));
        assertEquals("Third floor", text(activity, R.id.textViewDescription));
        leave(activity, "Unsubscribe from the group \"Office\"?");
        // After the leave the details screen closes and the list shows only "Everybody" again.
        AppDriver.waitUntil(() -> activity.findViewById(R.id.buttonDeleteSubscription) == null);
        AppDriver.waitUntil(() -> EVERYBODY.equals(rows(activity, R.id.listViewSettingsSubscriptions)));
    }

    @Test
    public void everybodyCannotBeLeft() {
        MainActivity activity = openSubscriptions(AppDriver.loginAsNewUser(true));
        openDetails(activity, 0);
        assertEquals("Everybody", text(activity, R.id.textViewTitle));
        AppDriver.click(activity, R.id.buttonDeleteSubscription);
        // Leaving "Everybody" is refused with a dialog. Its negative button closes it and the
        // details screen stays open.
        dialog(activity.getString(R.string.delete_group_subscription_not_allowed_dialog_content))
                .getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppDriver.idle();
        assertTrue(activity.findViewById(R.id.buttonDeleteSubscription).isShown());
    }

    @Test
    public void refusedJoinAndLeaveShowCommunicationErrorAndStay() {
        MainActivity activity = openSubscriptions(AppDriver.loginAsNewUser(true));
        ListView search = openSearch(activity);
        // The user joins "Family" elsewhere meanwhile, so the server refuses this join.
        WebserverConnection.subscribeGroup(activity, "3", response -> { });
        // The join here repeats the one just made outside the screens. Only part of the dialog
        // text is given, since dialog matches substrings.
        confirm(activity, search, 0, "Family");
        String error = activity.getString(R.string.communication_error);
        AppDriver.waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // Both search rows remain, because the refused group is not removed.
        assertEquals(2, rows(search).size());
        // After the refusal the confirmation dialog is still showing and has to be closed here.
        dialog("Subscribe to the group \"Family\"?").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        activity.onBackPressed();
        // The join made outside the screens shows once the list reloads, giving two rows.
        AppDriver.waitUntil(() -> rows(activity, R.id.listViewSettingsSubscriptions).size() == 2);
        openDetails(activity, 1);
        // The user leaves "Family" elsewhere meanwhile, so the server refuses this leave.
        WebserverConnection.deleteGroupSubscription(activity, "3", response -> { });
        // The toasts are reset so the earlier error toast cannot satisfy the next wait.
        ShadowToast.reset();
        leave(activity, "Family");
        AppDriver.waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // After the refused leave the details screen stays with its delete button.
        assertTrue(activity.findViewById(R.id.buttonDeleteSubscription).isShown());
    }

    @Test
    public void freeUserGetsPremiumDialogInsteadOfSubscriptions() {
        MainActivity activity = AppDriver.loginAsNewUser();
        openSettingsRow(activity, 2);
        // dialog throws if no showing dialog has the premium title, so this line is itself the
        // check.
        dialog(activity.getString(R.string.premium_content_dialog_title));
        assertNull(activity.findViewById(R.id.listViewSettingsSubscriptions));
    }

    /** Dismisses the ranking page's group picker, then taps a row of Settings (opened from the menu). */
    private static void openSettingsRow(MainActivity activity, int row) {
        // After login the ranking page shows the group picker, which is dismissed before the menu
        // is used.
        AppDriver.waitUntil(() -> AppDriver.shows(activity, activity.getString(R.string.group_select_dialog_title)));
        ShadowDialog.getLatestDialog().dismiss();
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        // Settings always has three rows; the tap waits until all are loaded.
        AppDriver.waitUntil(() -> rows(activity, R.id.listViewSettings).size() == 3);
        ListView list = (ListView) activity.findViewById(R.id.listViewSettings);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        AppDriver.idle();
    }

    /** Opens My subscriptions (the third Settings row) and waits for its first rows. */
    private static MainActivity openSubscriptions(MainActivity activity) {
        openSettingsRow(activity, 2);
        AppDriver.waitUntil(() -> rows(activity, R.id.listViewSettingsSubscriptions).size() > 0);
        return activity;
    }

    /** The + button: the search list of groups open for subscription, once it has rows. */
    private static ListView openSearch(MainActivity activity) {
        AppDriver.click(activity, R.id.fabNewSubscription);
        ListView search = (ListView) activity.findViewById(R.id.listViewSettingsSubscriptionsnewSubscribeGroups);
        // Two rows are awaited because a new user is offered at least "Family" and "Office".
        AppDriver.waitUntil(() -> rows(search).size() >= 2);
        return search;
    }

    /** Taps a search row and confirms the dialog, which must show the given text. */
    private static void confirm(MainActivity activity, ListView search, int row, String shown) {
        search.performItemClick(search.getAdapter().getView(row, null, search), row, row);
        AppDriver.idle();
        dialog(shown).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /**
     * Taps a row of My subscriptions, opening that group's details.
     */
    private static void openDetails(MainActivity activity, int row) {
        ListView list = (ListView) activity.findViewById(R.id.listViewSettingsSubscriptions);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        AppDriver.idle();
    }

    /** Taps the delete button and confirms the dialog, which must show the given text. */
    private static void leave(MainActivity activity, String shown) {
        AppDriver.click(activity, R.id.buttonDeleteSubscription);
        dialog(shown).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The showing dialog whose texts include the given one (the picker or a progress dialog may be later). */
    private static AlertDialog dialog(String shown) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            List<String> texts = new ArrayList<String>();
            AppDriver.collect(dialog.getWindow().getDecorView(), texts);
            // The texts are joined with spaces so a phrase spanning several views can match. Only
            // showing AlertDialogs are considered, so the picker or a progress dialog is skipped.
            if (dialog.isShowing() && dialog instanceof AlertDialog && String.join(" ", texts).contains(shown)) {
                return (AlertDialog) dialog;
            }
        }
        // Fails the test when no showing dialog holds the text.
        throw new AssertionError("no dialog shows " + shown);
    }

}
