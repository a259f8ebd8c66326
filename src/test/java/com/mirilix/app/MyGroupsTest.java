/*
 * Drives the settings list, the owner's "My groups" list, the group form and the member manager of
 * group 3 through MainActivity, checking lists, toasts and dialogs after each action. The helpers
 * build on each other: openSettings closes the post-login group picker and opens Settings,
 * openMyGroups logs in the group owner and opens row 1, and openUsers opens the first group's form
 * and its users page. Changes made by other devices are simulated by posting straight to the
 * server with AppDriver.post, using tokens from token(). Because actions complete asynchronously,
 * assertions on them poll with AppDriver.waitUntil, and ShadowToast is reset before a wait so an
 * earlier toast cannot satisfy it.
 */
package com.mirilix.app;

import static com.mirilix.app.AppDriver.post;
import static com.mirilix.app.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.mirilix.model.Event;
import com.mirilix.model.MatchScore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings, "My groups" (list, refresh, new, edit, delete) and managing a group's users,
 * driven through the screens from MainActivity against the stand-in tip server. The seed user cili
 * is paid and owns group 3 "Family", whose other member is dezso.
 */
@RunWith(RobolectricTestRunner.class)
public class MyGroupsTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    @After
    public void tearDown() {
        AppDriver.stop();
    }

    @Test
    public void settingsListsSectionsAndFreeUserGetsPremiumDialog() {
        MainActivity activity = openSettings(AppDriver.loginAsNewUser());
        // A fresh user sees three settings rows: account, my groups and subscriptions.
        assertEquals(3, rows(activity, R.id.listViewSettings));
        for (int title : new int[]{R.string.fragment_settings_item_account_title,
                R.string.fragment_settings_item_my_groups_title, R.string.fragment_settings_item_my_subscriptions_title}) {
            assertTrue(AppDriver.shows(activity, activity.getString(title)));
        }
        // Rows 1 and 2 are premium features for a free user: each opens the premium dialog, and
        // dismissing it leaves the settings list in place.
        for (int row = 1; row <= 2; row++) {
            clickRow(activity, R.id.listViewSettings, row);
            assertTrue(AppDriver.shows(activity, activity.getString(R.string.premium_content_dialog_title)));
            ShadowDialog.getLatestDialog().dismiss();
            assertTrue(list(activity, R.id.listViewSettings).isShown());
        }
        // The My groups list was never created, so the premium dialog replaced the page change.
        assertEquals(null, activity.findViewById(R.id.listViewSettingsMyGroups));
    }

    @Test
    public void myGroupsListsOwnGroupsAndPullRefreshes() throws Exception {
        MainActivity activity = openMyGroups();
        // The owner sees only the one group they own, whose members text reads 2 before anyone
        // joins.
        assertEquals(1, rows(activity, R.id.listViewSettingsMyGroups));
        assertTrue(AppDriver.shows(activity, "Family"));
        assertFalse(AppDriver.shows(activity, "Everybody"));
        assertTrue(AppDriver.shows(activity, activity.getString(R.string.fragment_settings_my_groups_item_users, 2)));
        // A player joins on the server only, so the count becomes 3 only after the pull refetches
        // the list.
        join("newcomer@example.com", 3);
        AppDriver.pull(activity, R.id.swipeRefreshLayoutMyGroupsList);
        AppDriver.waitUntil(() -> AppDriver.shows(activity,
                activity.getString(R.string.fragment_settings_my_groups_item_users, 3)));
    }

    @Test
    public void newGroupIsSavedAndListed() {
        MainActivity activity = openMyGroups();
        AppDriver.click(activity, R.id.fabNewGroup);
        // The surrounding spaces are trimmed on save, as the "Club" row below shows.
        AppDriver.type(activity, R.id.editTextName, " Club ");
        AppDriver.type(activity, R.id.editTextDescription, "Friday");
        AppDriver.click(activity, R.id.buttonSave);
        AppDriver.waitUntil(() -> rows(activity, R.id.listViewSettingsMyGroups) == 2);
        assertEquals(activity.getString(R.string.group_created), ShadowToast.getTextOfLatestToast());
        // The new group appears at row 0, ahead of the existing Family group.
        assertEquals("Club", group(activity, 0));
        assertEquals("Family", group(activity, 1));
    }

    @Test
    public void groupFormsRequireNameAndDescription() {
        MainActivity activity = openMyGroups();
        clickRow(activity, R.id.listViewSettingsMyGroups, 0);
        // A description of only a space is rejected like an empty one.
        AppDriver.type(activity, R.id.editTextDescription, " ");
        assertToastOnSave(activity, R.string.save_group_description_required);
        activity.onBackPressed();
        AppDriver.idle();
        AppDriver.click(activity, R.id.fabNewGroup);
        // With both fields empty the name error comes first, so the name is checked before the
        // description.
        assertToastOnSave(activity, R.string.save_group_name_required);
        AppDriver.type(activity, R.id.editTextName, "Club");
        assertToastOnSave(activity, R.string.save_group_description_required);
        // A name of only spaces is still refused even with a valid description, so names are
        // checked after trimming.
        AppDriver.type(activity, R.id.editTextName, "  ");
        AppDriver.type(activity, R.id.editTextDescription, "Friday");
        assertToastOnSave(activity, R.string.save_group_name_required);
        // No dialog is left showing after the refused saves.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void editGroupSavesAndShowsSavedValues() {
        MainActivity activity = openMyGroups();
        clickRow(activity, R.id.listViewSettingsMyGroups, 0);
        assertEquals("Weekend tippers", text(activity, R.id.editTextDescription));
        // The stored values are loaded into the form, and the users button shows the member count
        // of 2.
        assertTrue(((CompoundButton) activity.findViewById(R.id.checkBoxSubscribeEnabled)).isChecked());
        assertEquals(activity.getString(R.string.fragment_edit_group_manage_users, 2), text(activity, R.id.buttonUsers));
        AppDriver.type(activity, R.id.editTextName, "Clan ");
        AppDriver.type(activity, R.id.editTextDescription, "Sundays");
        // Clicking the checkbox turns the subscription setting off, checked again after the save.
        AppDriver.click(activity, R.id.checkBoxSubscribeEnabled);
        AppDriver.click(activity, R.id.buttonSave);
        AppDriver.waitUntil(() -> activity.getString(R.string.group_saved).equals(ShadowToast.getTextOfLatestToast()));
        // The form is refilled with the saved values, so the trailing space of "Clan " is gone.
        assertEquals("Clan", text(activity, R.id.editTextName));
        assertEquals("Sundays", text(activity, R.id.editTextDescription));
        assertFalse(((CompoundButton) activity.findViewById(R.id.checkBoxSubscribeEnabled)).isChecked());
    }

    @Test
    public void deleteGroupRemovesItFromList() {
        MainActivity activity = openMyGroups();
        clickRow(activity, R.id.listViewSettingsMyGroups, 0);
        AppDriver.click(activity, R.id.imageButtonDelete);
        // The confirmation names the group being deleted.
        assertTrue(AppDriver.shows(activity, activity.getString(R.string.delete_my_group_dialog_content, "Family")));
        confirm();
        // After deletion the app returns to the list page; waiting for its adapter avoids reading
        // a count of 0 before the list is filled.
        AppDriver.waitUntil(() -> activity.findViewById(R.id.listViewSettingsMyGroups) != null
                && list(activity, R.id.listViewSettingsMyGroups).getAdapter() != null);
        assertEquals(0, rows(activity, R.id.listViewSettingsMyGroups));
    }

    @Test
    public void manageUsersSortsAndPages() throws Exception {
        // 21 joined players plus the other original member give 22 rows in the manager list, one
        // fewer than the 23 members, since the owner is not listed.
        seedFamily(21);
        MainActivity activity = openUsers();
        // Only the first page of 20 rows loads, and in the default order the other original member
        // is not on it.
        assertEquals(20, rows(activity, R.id.listViewSettingsMyGroupsManagerUsers));
        assertFalse(AppDriver.shows(activity, "dezso"));
        AppDriver.click(activity, R.id.toggleButtonAlphabet);
        // Alphabetical order puts ab01..ab10 at rows 0–9, so the original member lands at row 10
        // before the zz names.
        AppDriver.waitUntil(() -> "ab01".equals(user(activity, 0)) && "dezso".equals(user(activity, 10)));
        AppDriver.click(activity, R.id.toggleButtonPoint);
        AppDriver.waitUntil(() -> "dezso".equals(user(activity, 0)));
        // The three sort toggles are exclusive: choosing by points unchecks the other two.
        assertTrue(((CompoundButton) activity.findViewById(R.id.toggleButtonPoint)).isChecked());
        assertFalse(((CompoundButton) activity.findViewById(R.id.toggleButtonAlphabet)).isChecked());
        assertFalse(((CompoundButton) activity.findViewById(R.id.toggleButtonNew)).isChecked());
        // Scrolling to row 19, the last of the first page, loads the next page, bringing the list
        // to all 22 rows with zz21 last.
        list(activity, R.id.listViewSettingsMyGroupsManagerUsers).setSelection(19);
        AppDriver.waitUntil(() -> rows(activity, R.id.listViewSettingsMyGroupsManagerUsers) == 22);
        assertEquals("zz21", user(activity, 21));
    }

    @Test
    public void manageUsersSearchesAndRemovesUser() throws Exception {
        seedFamily(20);
        MainActivity activity = openUsers();
        assertTrue(AppDriver.shows(activity, activity.getString(R.string.fragment_manage_users_title, "Family")));
        search(activity, "xyz");
        AppDriver.waitUntil(() -> rows(activity, R.id.listViewSettingsMyGroupsManagerUsers) == 0);
        // Upper-case "DEZ" finds the lower-case name, so search ignores case.
        search(activity, "DEZ");
        AppDriver.waitUntil(() -> rows(activity, R.id.listViewSettingsMyGroupsManagerUsers) == 1);
        clickRow(activity, R.id.listViewSettingsMyGroupsManagerUsers, 0);
        assertTrue(AppDriver.shows(activity, activity.getString(R.string.delete_user_dialog_content, "dezso")));
        confirm();
        // Only the removed user matched the search, so the filtered list becomes empty.
        AppDriver.waitUntil(() -> rows(activity, R.id.listViewSettingsMyGroupsManagerUsers) == 0);
        activity.onBackPressed();
        AppDriver.idle();
        // Back on the form the count is 21: the owner, the 20 seeded players and no longer the
        // removed member.
        assertEquals(activity.getString(R.string.fragment_edit_group_manage_users, 21), text(activity, R.id.buttonUsers));
    }

    @Test
    public void refusedRequestsShowCommunicationError() throws Exception {
        // With no seeded players the manager list holds only the other original member.
        MainActivity activity = openUsers();
        clickRow(activity, R.id.listViewSettingsMyGroupsManagerUsers, 0);
        // dezso leaves on his own device before the admin confirms; later the admin deletes the
        // group from another session while its edit screen is open here.
        String dezso = token("dezso@example.com", "dezso1234");
        // The member leaves on the server while the app's confirmation dialog is already open.
        post("deletegroupsubscription", new JSONObject().put("grp_id", "3").put("token", dezso));
        Dialog dialog = ShadowDialog.getLatestDialog();
        confirm();
        AppDriver.waitUntil(() -> activity.getString(R.string.communication_error).equals(ShadowToast.getTextOfLatestToast()));
        // The refused delete keeps the confirmation open and the row in the list.
        assertTrue(dialog.isShowing());
        assertEquals(1, rows(activity, R.id.listViewSettingsMyGroupsManagerUsers));
        dialog.dismiss();
        activity.onBackPressed();
        AppDriver.idle();
        String cili = token("cili@example.com", "cili1234");
        // The owner deletes the group on the server while the app still shows its edit form.
        post("deletemygroup", new JSONObject().put("grp_id", "3").put("token", cili));
        // Reset so the wait below needs a new toast rather than the one from the refused user
        // delete.
        ShadowToast.reset();
        AppDriver.click(activity, R.id.buttonSave);
        AppDriver.waitUntil(() -> activity.getString(R.string.communication_error).equals(ShadowToast.getTextOfLatestToast()));
        AppDriver.click(activity, R.id.imageButtonDelete);
        Dialog confirmation = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        confirm();
        AppDriver.waitUntil(() -> activity.getString(R.string.communication_error).equals(ShadowToast.getTextOfLatestToast()));
        // The refused group delete also keeps its confirmation dialog open.
        assertTrue(confirmation.isShowing());
    }

    @Test
    public void offlineActionsSendNothing() throws Exception {
        seedFamily(20);
        MainActivity activity = openUsers();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(activity.needNetworkLayout.isShown());
        search(activity, "xyz");
        // The search shows the no-network layout instead of sending, so the 20 rows stay as they
        // were.
        assertTrue(activity.needNetworkLayout.isShown());
        assertEquals(20, rows(activity, R.id.listViewSettingsMyGroupsManagerUsers));
        clickRow(activity, R.id.listViewSettingsMyGroupsManagerUsers, 0);
        Dialog confirmation = ShadowDialog.getLatestDialog();
        confirm();
        // Checked without waiting, so the offline toast is shown at once on the click and the
        // confirmation stays open.
        assertEquals(activity.getString(R.string.need_internet_connection), ShadowToast.getTextOfLatestToast());
        assertTrue(confirmation.isShowing());
        confirmation.dismiss();
        activity.onBackPressed();
        AppDriver.idle();
        // Both saving the existing group and creating a new one are refused with the same offline
        // toast.
        assertToastOnSave(activity, R.string.need_internet_connection);
        activity.onBackPressed();
        AppDriver.idle();
        AppDriver.click(activity, R.id.fabNewGroup);
        assertToastOnSave(activity, R.string.need_internet_connection);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static void search(MainActivity activity, String text) {
        AppDriver.type(activity, R.id.editTextSearch, text);
        AppDriver.click(activity, R.id.imageButtonSearch);
    }

    private static void assertToastOnSave(MainActivity activity, int message) {
        // Reset first so a toast from an earlier step cannot pass the check; the assertion runs
        // right after the click, so these toasts must appear at once.
        ShadowToast.reset();
        AppDriver.click(activity, R.id.buttonSave);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** Lets the ranking's group picker come up after the login, closes it and opens Settings from the menu. */
    private static MainActivity openSettings(MainActivity activity) {
        // Login lands on the ranking page, which asks for a group; that picker must be closed
        // before the menu can be used.
        AppDriver.waitUntil(() -> AppDriver.shows(activity, activity.getString(R.string.group_select_dialog_title)));
        ShadowDialog.getLatestDialog().dismiss();
        // Menu item id 1 opens the Settings page.
        activity.onOptionsItemSelected(new RoboMenuItem(1));
        AppDriver.waitUntil(() -> rows(activity, R.id.listViewSettings) > 0);
        return activity;
    }

    private static MainActivity openMyGroups() {
        MainActivity activity = openSettings(AppDriver.loginAs("cili@example.com", "cili1234"));
        // Row 1 of Settings is My groups, which the owner can open as a paid user.
        clickRow(activity, R.id.listViewSettings, 1);
        AppDriver.waitUntil(() -> rows(activity, R.id.listViewSettingsMyGroups) > 0);
        return activity;
    }

    private static MainActivity openUsers() {
        MainActivity activity = openMyGroups();
        clickRow(activity, R.id.listViewSettingsMyGroups, 0);
        AppDriver.click(activity, R.id.buttonUsers);
        AppDriver.waitUntil(() -> rows(activity, R.id.listViewSettingsMyGroupsManagerUsers) > 0);
        return activity;
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    private static void clickRow(MainActivity activity, int listId, int position) {
        ListView list = list(activity, listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppDriver.idle();
    }

    private static ListView list(MainActivity activity, int listId) {
        return (ListView) activity.findViewById(listId);
    }

    private static int rows(MainActivity activity, int listId) {
        ListView list = list(activity, listId);
        // Returns 0 while the page or its adapter does not exist yet, so waitUntil can poll these
        // counts from before the page appears.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static String group(MainActivity activity, int position) {
        // Items of the My groups adapter are MatchScore objects; the cast fails if the adapter
        // holds another type.
        return ((MatchScore) list(activity, R.id.listViewSettingsMyGroups).getAdapter().getItem(position)).name;
    }

    private static String user(MainActivity activity, int position) {
        return ((Event) list(activity, R.id.listViewSettingsMyGroupsManagerUsers).getAdapter().getItem(position)).name;
    }

    /**
     * Joins players ab01..ab10, zz11.. to cili's group 3 "Family". A full first page of users (20
     * rows) asks for no second page until it is scrolled, so no late answer races the next action.
     */
    private static void seedFamily(int count) throws Exception {
        for (int i = 1; i <= count; i++) {
            // Players 1–10 get ab names and the rest zz names, e.g. 3 gives ab03 and 11 gives
            // zz11, so the ab names sort before the other member and the zz names after.
            join(String.format(i <= 10 ? "ab%02d@example.com" : "zz%02d@example.com", i), 3);
        }
    }

    /** Registers a player straight on the tip server and joins them to a group, as another device would. */
    private static void join(String email, int group) throws Exception {
        // Every seeded player gets the password "pw", which the subscribe step needs for its
        // token.
        post("registration", new JSONObject().put("email", email).put("password", "pw"));
        post("subscribegroup", new JSONObject().put("grp_id", String.valueOf(group)).put("token", token(email, "pw")));
    }

    private static String token(String email, String password) throws Exception {
        // The login answer carries the session token under "TOKEN"; the request methods take it in
        // the "token" field.
        return post("login", new JSONObject().put("email", email).put("password", password)).getString("TOKEN");
    }

}
