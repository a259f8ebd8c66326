/*
 * Exercises the next and previous matches pages, tipping from the next list, and the two adapters'
 * colouring through a logged-in MainActivity, with AppDriver starting the app and server before
 * each test and stopping them after. Most tests log in and answer the group picker through
 * loginAndPickGroup, wait for a list with shownList, then read its rows as strings or act on them.
 * A test changes a result on the server before a pull, then polls with waitUntil until the row
 * text shows it. The two data-level tests instead save matches or build records directly and check
 * header types and row colours without the server. The static helpers are package-visible so other
 * tests in the package can reuse them.
 */
package com.mirilix.app;

import static com.mirilix.app.AppDriver.pull;
import static com.mirilix.app.AppDriver.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilix.adapter.MatchPlayersTipListAdapter;
import com.mirilix.adapter.PreviousMatchesListAdapter;
import com.mirilix.model.Match;
import com.mirilix.model.MatchRecord;
import com.mirilix.model.Standing;
import com.mirilix.types.HeaderType;
import com.mirilix.ui.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The next and previous matches pages, tipping from the list, and the rules they rest on: tip
 * validation, the header rows of both lists and the colouring of rows by points.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    @After
    public void tearDown() {
        AppDriver.stop();
    }

    @Test
    public void nextMatchesShowSectionsRefreshOnPullAndOpenTheMatch() {
        // A null email logs in a fresh user, whose next list shows "?:?" for every untipped match.
        MainActivity activity = loginAndPickGroup(null, 0);
        ListView list = shownList(activity, R.id.listViewNextMatches);
        // Rows are flattened to text, so a title row's text starts with its section label and a
        // match row reads "team score Tip: tip team".
        List<String> rows = rows(list);
        assertTrue(rows.get(0), rows.get(0).startsWith("In progress"));
        assertEquals("France -:- Tip: ?:? Albania", rows.get(1));
        assertTrue(rows.get(2), rows.get(2).startsWith("Next match"));
        assertEquals("Romania -:- Tip: ?:? Switzerland", rows.get(3));
        assertEquals(12, rows.size());

        // Match 5 is France against Albania, so the result 1:0 only appears after the pull
        // refetches it; waitUntil polls because the refresh completes asynchronously.
        AppDriver.server.setResult(5, 1, 0);
        pull(activity, R.id.swipeRefreshLayoutNextMatchesList);
        AppDriver.waitUntil(() -> rows(list).get(1).equals("France 1:0 Tip: ?:? Albania"));

        // Row 3 is the first match under the "Next match" title; clicking it opens the match
        // screen, which is recognised by its date view appearing.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        AppDriver.waitUntil(() -> activity.findViewById(R.id.textViewMatchDate) != null);
        assertEquals("Romania", ((TextView) activity.findViewById(R.id.textViewTeamLeft)).getText().toString());
        assertEquals("Switzerland", ((TextView) activity.findViewById(R.id.textViewTeamRight)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.imageViewFlagLeft)).getDrawable());
    }

    @Test
    public void tipFromTheListIsSavedAndShownAfterTheSync() {
        MainActivity activity = loginAndPickGroup(null, 0);
        ListView list = shownList(activity, R.id.listViewNextMatches);
        // The tip dialog opens from the result/tip area of row 3, the upcoming Romania–Switzerland
        // match.
        AlertDialog dialog = openTipDialog(list, 3);
        ((EditText) dialog.findViewById(R.id.editTextTipTeamLeft)).setText("2");
        ((EditText) dialog.findViewById(R.id.editTextTipTeamRight)).setText("1");
        // On a valid tip the dialog closes and the row only changes after the save has synced,
        // hence the poll on the row text.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(() -> rows(list).get(3).equals("Romania -:- Tip: 2:1 Switzerland"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tipDialogRejectsMissingNegativeOrNonNumericScoresAndStartedMatches() {
        MainActivity activity = loginAndPickGroup(null, 0);
        ListView list = shownList(activity, R.id.listViewNextMatches);
        AlertDialog dialog = openTipDialog(list, 3);
        ((EditText) dialog.findViewById(R.id.editTextTipTeamLeft)).setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a score for Romania.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.editTextTipTeamLeft)).setText("1");
        ((EditText) dialog.findViewById(R.id.editTextTipTeamRight)).setText("-1");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a score for Switzerland.", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.editTextTipTeamRight)).setText("x");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a score for Switzerland.", ShadowToast.getTextOfLatestToast());
        // After each refused score the dialog stays open so the user can correct it.
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        // match 5 kicked off 30 minutes ago: its "now" row still opens the dialog, the server refuses
        AlertDialog running = openTipDialog(list, 1);
        running.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(() -> "Tipping for this match has closed.".equals(ShadowToast.getTextOfLatestToast()));
        // The refused match keeps its dialog open and its row keeps "?:?", showing nothing was
        // stored.
        assertTrue(running.isShowing());
        assertEquals("France -:- Tip: ?:? Albania", rows(list).get(1));
    }

    @Test
    public void previousMatchesShowResultsAndPointsAndRefreshOnPull() {
        // The seed user's password follows the local-part rule in loginAndPickGroup, so this user
        // already has tips and results.
        MainActivity activity = loginAndPickGroup("anna@example.com", 0);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(0);
        ListView list = shownList(activity, R.id.listViewPreviousMatches);
        List<String> rows = rows(list);
        assertEquals(7, rows.size());
        // Points follow the shown rows: exact result 3 (1:1 tipped 1:1), right outcome 2 (2:1
        // tipped 1:0), otherwise 0 (0:1 tipped 1:1).
        assertTrue(rows.containsAll(Arrays.asList("Wales 2:1 Tip: 1:0 (+2 pts) Slovakia",
                "England 1:1 Tip: 1:1 (+3 pts) Northern Ireland", "Albania 0:1 Tip: 1:1 (0 pts) Switzerland")));
        assertEquals("France 2:1 Tip: 2:1 (+3 pts) Romania", rows.get(6));

        // Setting match 1 to 0:0 turns the exact 2:1 tip into a wrong outcome, so after the pull
        // the row drops from +3 to 0 pts.
        AppDriver.server.setResult(1, 0, 0);
        pull(activity, R.id.swipeRefreshLayoutPreviousMatchesList);
        AppDriver.waitUntil(() -> rows(list).get(6).equals("France 0:0 Tip: 2:1 (0 pts) Romania"));
    }

    /**
     * Next: a "now" section until 105 minutes after kick-off, one "next" title over the first
     * upcoming date, then a title per date; previous: a title per date.
     */
    @Test
    public void listsHaveOneTitleRowPerSectionAndDate() {
        MainActivity activity = AppDriver.launch();
        // Dates are treated as seconds: 3600 seconds ago is within the 105-minute "now" window,
        // while 7000 and 9000 seconds ago fall among the previous matches.
        long now = Long.parseLong(DeviceInfo.getUtcTimestamp());
        long[] dates = {now - 9000, now - 7000, now - 7000, now - 3600, now + 3600, now + 3600, now + 7200, now + 7200};
        for (int i = 0; i < dates.length; i++) {
            Match match = new Match();
            match.matchId = 101 + i;
            match.matchDate = dates[i];
            match.team1 = "France";
            match.team2 = "Wales";
            // -1 stands for no result, no tip and no points, so none of these matches carries a
            // score.
            match.resultTeam1 = match.resultTeam2 = match.tipTeam1 = match.tipTeam2 = match.tipPoint = -1;
            match.deleted = 0;
            activity.databaseHelper.saveMatch(match);
        }
        // Expected: one running match under a now title, the two equal timestamps an hour ahead
        // under the next title, and the two two hours ahead under a default title.
        assertEquals(Arrays.asList(HeaderType.HEADER_NOW_TITLE, HeaderType.HEADER_NOW, HeaderType.HEADER_NEXT_TITLE,
                HeaderType.HEADER_NEXT, HeaderType.HEADER_NEXT, HeaderType.DEFAULT_TITLE, HeaderType.DEFAULT,
                HeaderType.DEFAULT), headerTypes(activity.databaseHelper.selectNextMatches(activity)));
        // Previous is newest first: the pair at 7000 seconds ago under one title, then the match
        // at 9000 seconds ago under another.
        assertEquals(Arrays.asList(HeaderType.DEFAULT_TITLE, HeaderType.DEFAULT, HeaderType.DEFAULT,
                HeaderType.DEFAULT_TITLE, HeaderType.DEFAULT),
                headerTypes(activity.databaseHelper.selectPreviousMatches(activity)));
    }

    /** 3 points (exact result) and 2 (right outcome) colour a row; 1, 0 and no points keep it plain. */
    @Test
    public void rowsAreColouredByPoints() {
        MainActivity activity = AppDriver.launch();
        int exact = activity.getResources().getColor(R.color.list_win_point_result);
        int outcome = activity.getResources().getColor(R.color.list_win_point_team);
        int plain = activity.getResources().getColor(R.color.list_default);
        int[] points = {3, 2, 1, 0, -1};
        int[] colours = {exact, outcome, plain, plain, plain};
        String[] tips = {"Tip: 1:0 (+3 pts)", "Tip: 1:0 (+2 pts)", "Tip: 1:0 (+1 pts)", "Tip: 1:0 (0 pts)", "Tip: 1:0"};
        String[] matchPoints = {"+3", "+2", "+1", "+0", ""};
        ArrayList<MatchRecord> matches = new ArrayList<MatchRecord>();
        ArrayList<Standing> players = new ArrayList<Standing>();
        for (int point : points) {
            MatchRecord match = new MatchRecord();
            match.headerType = HeaderType.DEFAULT;
            match.team1 = "France";
            match.team2 = "Wales";
            // Tip 1:0 against result 1:1 is fixed for every row; only tipPoint varies, so the
            // adapters show and colour by the stored points, not by recomputing them.
            match.tipTeam1 = match.resultTeam1 = 1;
            match.tipTeam2 = 0;
            match.resultTeam2 = 1;
            match.tipPoint = point;
            matches.add(match);
            Standing player = new Standing();
            player.name = "anna";
            player.tipPoint = point;
            players.add(player);
        }
        PreviousMatchesListAdapter previous = new PreviousMatchesListAdapter(activity, matches);
        MatchPlayersTipListAdapter matchPlayers = new MatchPlayersTipListAdapter(activity, players);
        for (int i = 0; i < points.length; i++) {
            View row = previous.getView(i, null, null);
            // A point value of -1 drops the "(… pts)" suffix in the previous list and leaves the
            // player list's points text empty, while 0 still shows "(0 pts)" and "+0".
            assertEquals(tips[i], ((TextView) row.findViewById(R.id.textViewTip)).getText().toString());
            assertEquals(colours[i], colour(row.findViewById(R.id.RelativeLayoutItem)));
            View playerRow = matchPlayers.getView(i, null, null);
            assertEquals(matchPoints[i], ((TextView) playerRow.findViewById(R.id.textViewPlayersTipMatchPoint)).getText().toString());
            assertEquals(colours[i], colour(playerRow.findViewById(R.id.relativeLayoutPlayersTipItem)));
        }
    }

    // ---------------------------------------------------------------- helpers, shared with MatchScreenTest

    /**
     * Logs in (a fresh user when email is null, else a seed user whose password is the local part
     * plus 1234) and answers the ranking page's first group picker with the group at position.
     */
    static MainActivity loginAndPickGroup(String email, int position) {
        MainActivity activity = email == null ? AppDriver.loginAsNewUser()
                : AppDriver.loginAs(email, email.substring(0, email.indexOf('@')) + "1234");
        pickGroup(position);
        return activity;
    }

    /** Waits for the group picker and taps the group at the position. */
    static void pickGroup(int position) {
        // Waits until the picker dialog is showing and has more groups than position, so the item
        // click below cannot run past the adapter's end.
        AppDriver.waitUntil(() -> groupList() != null && groupList().getAdapter().getCount() > position);
        ListView groups = groupList();
        // performItemClick gets a freshly built row view; position is passed as both position and
        // id.
        groups.performItemClick(groups.getAdapter().getView(position, null, groups), position, position);
        AppDriver.idle();
    }

    private static ListView groupList() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest one was dismissed, letting waitUntil
        // keep polling.
        return dialog != null && dialog.isShowing() ? (ListView) dialog.findViewById(R.id.listViewGroups) : null;
    }

    /** The list with this id once it shows rows. */
    static ListView shownList(MainActivity activity, int id) {
        // Waits for both the view and at least one row, since the list is filled asynchronously
        // after the page appears.
        AppDriver.waitUntil(() -> activity.findViewById(id) != null && ((ListView) activity.findViewById(id)).getCount() > 0);
        return (ListView) activity.findViewById(id);
    }

    /** Taps the result/tip area of a row and returns the tip dialog. */
    static AlertDialog openTipDialog(ListView list, int position) {
        // The click goes to a row view newly built by getView, not the one on screen, so it only
        // opens the dialog if getView attaches the handler itself.
        list.getAdapter().getView(position, null, list).findViewById(R.id.linearLayoutResultAndTip).performClick();
        AppDriver.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static List<HeaderType> headerTypes(List<?> matches) {
        List<HeaderType> headerTypes = new ArrayList<HeaderType>();
        for (Object match : matches) {
            // Every element is cast to MatchRecord, so the lists passed in must hold only
            // MatchRecord instances.
            headerTypes.add(((MatchRecord) match).headerType);
        }
        return headerTypes;
    }

    private static int colour(View view) {
        // getCurrent picks the drawable for the view's current state, which must be a
        // ColorDrawable or the cast fails.
        return ((ColorDrawable) view.getBackground().getCurrent()).getColor();
    }
}
