/*
 * Exercises the ranking page, the third pager page at index 2. It opens with a group picker when
 * no group is stored and shows rows formatted as "rank. nick points pts" under a "you" header row.
 * picker only returns a showing dialog that holds listViewGroups and whose context unwraps to the
 * given activity, so a picker left over from an activity finished earlier in the same test is
 * ignored. pickGroup waits for that picker, taps a row by name prefix and asserts that the picker
 * closes. The tests cover group choice and its storage across a restart, search, paging for a
 * seeded user, the free user's top-three limit with the premium dialog, and one player's tips.
 */
package com.mirilix.app;

import static com.mirilix.app.AppDriver.rows;
import static com.mirilix.app.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.mirilix.ui.WebserverConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The ranking page (group picker, rows, "you" header, search, paging, the free/paid branches) and
 * one player's tips, opened from a ranking row.
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    @After
    public void tearDown() {
        AppDriver.stop();
    }

    @Test
    public void groupBarPicksGroupWhoseRankingLoadsAndIsStored() {
        MainActivity activity = AppDriver.loginAs("cili@example.com", "cili1234");
        // With no group chosen yet, the ranking page syncs the groups and offers the picker at once.
        AppDriver.waitUntil(() -> picker(activity) != null);
        ((AlertDialog) picker(activity)).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        AppDriver.idle();
        // Cancelling the picker with its negative button leaves the bar showing the placeholder
        // text.
        assertEquals("Please select a group", text(activity, R.id.textViewSelectedGroup));

        AppDriver.click(activity, R.id.relativeLayoutSelectedGroup);
        pickGroup(activity, "Family");
        List<String> family = Arrays.asList("1. dezso 7 pts", "2. cili 6 pts");
        AppDriver.waitUntil(() -> family.equals(rows(activity, R.id.listViewRankings)));
        assertEquals("Family", text(activity, R.id.textViewSelectedGroup));
        assertEquals("2. cili 6 pts", header(activity));
        // The chosen group is stored with id 3, the same id SubscriptionsTest uses for "Family".
        assertEquals(3, activity.preferences.loadSelectedGroup(activity).id);
        // The show-more button stays hidden for this seeded user, unlike for the new free user
        // below.
        assertFalse(activity.findViewById(R.id.buttonShowMoreInPremium).isShown());
        // Outstanding requests are awaited before the picker is used again, so the next wait
        // matches only the next group's rows.
        AppDriver.waitForRequests();

        // The bar offers the picker again; another group reloads at once. Search keeps the ranks.
        AppDriver.click(activity, R.id.relativeLayoutSelectedGroup);
        pickGroup(activity, "Everybody");
        AppDriver.waitUntil(() -> rows(activity, R.id.listViewRankings).size() == 4);
        // Tied players share a rank, and the next rank skips the tied places: 8, 7, 7, 6 points
        // rank as 1, 2, 2, 4.
        assertEquals(Arrays.asList("1. anna 8 pts", "2. bela 7 pts", "2. dezso 7 pts", "4. cili 6 pts"),
                rows(activity, R.id.listViewRankings));
        AppDriver.waitForRequests();
        AppDriver.type(activity, R.id.editTextSearch, "dez");
        AppDriver.click(activity, R.id.imageButtonSearch);
        AppDriver.waitUntil(() -> rows(activity, R.id.listViewRankings).size() == 1);
        // A search keeps the ranks from the full ranking (dezso stays 2.), and the header still
        // shows the user's full-ranking place, 4.
        assertEquals("2. dezso 7 pts", rows(activity, R.id.listViewRankings).get(0));
        assertEquals("4. cili 6 pts", header(activity));

        // The stored group's ranking shows after a restart, without the picker.
        activity.finish();
        MainActivity again = AppDriver.launch();
        // After the restart the stored group loads its four rows without any picker being touched.
        AppDriver.waitUntil(() -> rows(again, R.id.listViewRankings).size() == 4);
        assertEquals("Everybody", text(again, R.id.textViewSelectedGroup));
        assertNull(picker(again));
    }

    @Test
    public void paidUserScrollingToTheEndAppendsTheNextPage() {
        MainActivity activity = AppDriver.loginAs("cili@example.com", "cili1234");
        // 4 seed players and 17 fresh ones (each joins "Everybody"): one page of 20 and one row more.
        for (int i = 0; i < 17; i++) {
            // Each registration joins "Everybody", and the empty callbacks ignore the answers. 4
            // seed players plus 17 new ones make 21 rows.
            WebserverConnection.sendRegistration(activity, "extra" + i + "@example.com", "secret", response -> { });
        }
        pickGroup(activity, "Everybody");
        ListView list = (ListView) activity.findViewById(R.id.listViewRankings);
        AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 20);
        // Selecting row 19, the last row of the first page of 20, makes the list request the next
        // page, which adds one row.
        list.setSelection(19);
        AppDriver.waitUntil(() -> list.getAdapter().getCount() == 21);
        List<String> rows = rows(activity, R.id.listViewRankings);
        // All 21 rows are distinct, so appending the page repeated no row.
        assertEquals(21, new HashSet<String>(rows).size());
        // The 17 new players all have 0 points behind the four seed players, so each is ranked 5.
        assertEquals("5. extra9 0 pts", rows.get(20));
    }

    @Test
    public void freeUserSeesTopThreeAndGetsPremiumDialog() {
        MainActivity activity = AppDriver.loginAsNewUser();
        pickGroup(activity, "Everybody");
        ListView list = (ListView) activity.findViewById(R.id.listViewRankings);
        // The wait continues while the header still begins with "-", until the new user's own
        // position has arrived as well as the three rows.
        AppDriver.waitUntil(() -> rows(list).size() == 3 && !header(activity).startsWith("-"));
        assertEquals(Arrays.asList("1. anna 8 pts", "2. bela 7 pts", "2. dezso 7 pts"),
                rows(activity, R.id.listViewRankings));
        // The nick is the part of the new user's email before '@'. With 0 points behind the four
        // seed players the user is ranked 5.
        String nick = AppDriver.email.substring(0, AppDriver.email.indexOf('@'));
        assertEquals("5. " + nick + " 0 pts", header(activity));

        assertTrue(activity.findViewById(R.id.buttonShowMoreInPremium).isShown());
        AppDriver.click(activity, R.id.buttonShowMoreInPremium);
        assertTrue(AppDriver.shows(activity, "Premium content"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // For a free user a ranking row opens the premium dialog again instead of the player's
        // tips list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppDriver.idle();
        assertTrue(AppDriver.shows(activity, "Premium content"));
        assertNull(activity.findViewById(R.id.listViewPlayerTips));
        ShadowDialog.getLatestDialog().dismiss();

        // The no-results view is found through the list's parent, next to the list.
        View noResults = ((View) list.getParent()).findViewById(R.id.textViewNoResults);
        assertFalse(noResults.isShown());
        AppDriver.type(activity, R.id.editTextSearch, "nobody");
        AppDriver.click(activity, R.id.imageButtonSearch);
        AppDriver.waitUntil(() -> noResults.isShown());
        // A search with no match empties the adapter and shows the no-results view.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void rankingRowShowsThePlayersTips() {
        MainActivity activity = AppDriver.loginAs("cili@example.com", "cili1234");
        pickGroup(activity, "Everybody");
        ListView ranking = (ListView) activity.findViewById(R.id.listViewRankings);
        AppDriver.waitUntil(() -> ranking.getAdapter() != null && ranking.getAdapter().getCount() == 4);
        // Row 0 is the top-ranked player; tapping it opens that player's tips.
        ranking.performItemClick(ranking.getAdapter().getView(0, null, ranking), 0, 0);

        // The nine rows and the title may arrive separately, so the wait needs both.
        AppDriver.waitUntil(() -> rows(activity, R.id.listViewPlayerTips).size() == 9
                && text(activity, R.id.textViewTitle).length() > 0);
        assertEquals("Tips of anna", text(activity, R.id.textViewTitle));
        // The totals agree with the rows: points 8 = 2 + 3 + 3. The correct-winner count of 3
        // covers the two exact tips and the Wales tip. The unplayed France match shows "-:-" and
        // no points.
        assertEquals("Points: 8", text(activity, R.id.textViewSumPoints));
        assertEquals("Tips: 5", text(activity, R.id.textViewTipNumber));
        assertEquals("Correct winner: 3", text(activity, R.id.textViewMatchTipNumber));
        assertEquals("Exact result: 2", text(activity, R.id.textViewResultTipNumber));
        // Newest first, a date title row before each kick-off time; matches 3 and 4 share one.
        List<String> tips = rows(activity, R.id.listViewPlayerTips);
        assertEquals("France -:- Tip: 2:0 Albania", tips.get(1));
        assertEquals("Wales 2:1 Tip: 1:0 (+2 pts) Slovakia", tips.get(3));
        assertEquals("England 1:1 Tip: 1:1 (+3 pts) Northern Ireland", tips.get(4));
        assertEquals("Albania 0:1 Tip: 1:1 (0 pts) Switzerland", tips.get(6));
        assertEquals("France 2:1 Tip: 2:1 (+3 pts) Romania", tips.get(8));
        // Rows 0, 2, 5 and 7 are the date title rows. They hold some text but none of it contains
        // "Tip".
        for (int title : new int[]{0, 2, 5, 7}) {
            assertFalse(tips.get(title).isEmpty() || tips.get(title).contains("Tip"));
        }
    }

    /** The showing group picker of this activity, else null. */
    private static Dialog picker(MainActivity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The list id tells the group picker apart from other dialogs such as the premium one.
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.listViewGroups) == null) {
            return null;
        }
        Context context = dialog.getContext();
        // A dialog's context may be wrapped, for example by a theme wrapper. The loop unwraps
        // until it reaches the activity or a context that is not a wrapper.
        while (context instanceof ContextWrapper && context != activity) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == activity ? dialog : null;
    }

    /** Waits for the group picker and taps the row of the named group. */
    private static void pickGroup(MainActivity activity, String name) {
        AppDriver.waitUntil(() -> picker(activity) != null);
        ListView groups = (ListView) picker(activity).findViewById(R.id.listViewGroups);
        List<String> names = rows(groups);
        for (int i = 0; i < names.size(); i++) {
            // Group rows start with the name followed by a space, so matching the name plus a
            // space keeps one name from matching a longer name that starts with it.
            if (names.get(i).startsWith(name + " ")) {
                groups.performItemClick(groups.getAdapter().getView(i, null, groups), i, i);
                AppDriver.idle();
                assertNull(picker(activity));
                return;
            }
        }
        // The failure message lists every offered row, to show what the picker held instead.
        throw new AssertionError(name + " not offered: " + names);
    }

    /** The "you" row above the ranking: rank, nick and points. */
    private static String header(MainActivity activity) {
        // The three header texts joined by spaces give the same format as a ranking row, so both
        // can be compared with the same strings.
        return text(activity, R.id.textViewRankingCurrentUserPosition) + " "
                + text(activity, R.id.textViewRankingCurrentUserNick) + " "
                + text(activity, R.id.textViewRankingCurrentUserPoint);
    }

}
