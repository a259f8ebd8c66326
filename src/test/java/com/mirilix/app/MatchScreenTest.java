/*
 * Robolectric tests of the match screen, using the server's players anna, bela, cili and dezso and
 * their groups. Each test logs in and picks a group through MatchesTest helpers, opens a match
 * from a list and waits until the statistics view ends in the players' tips button. Assertions
 * then read texts, list rows joined by AppDriver.rows, and titles drawn by CircularProgressBar.
 * Tips go in through the tip dialog; the last test changes the server directly to see the app
 * close a match that disappeared.
 */
package com.mirilix.app;

import static com.mirilix.app.AppDriver.rows;
import static com.mirilix.app.AppDriver.text;
import static com.mirilix.app.MatchesTest.loginAndPickGroup;
import static com.mirilix.app.MatchesTest.pickGroup;
import static com.mirilix.app.MatchesTest.shownList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The match screen (tip before kick-off, the selected group's statistics) and every player's tip
 * of a match.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchScreenTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.start();
    }

    @After
    public void tearDown() {
        AppDriver.stop();
    }

    @Test
    public void matchScreenTakesATipAndShowsTheSelectedGroupsStatistics() {
        MainActivity activity = loginAndPickGroup("anna@example.com", 0);
        ListView next = shownList(activity, R.id.listViewNextMatches);
        // Row 3 is passed as both the position and the id of the click.
        next.performItemClick(next.getAdapter().getView(3, null, next), 3, 3);
        // Everybody: anna 1:0 and cili 0:0 on Romania - Switzerland
        waitForStatistics(activity);
        // One tip on a Romania win and one on a draw tie, so both outcomes are named.
        assertEquals("Most tipped: Romania, Draw", text(activity, R.id.textViewPopularWinnerName));
        assertEquals("1 of 2 tips", text(activity, R.id.textViewPopularWinnerNumbers));
        // Team 1, draw and team 2 shares of the two tips: 1 of 2, 1 of 2 and none.
        assertEquals(Arrays.asList("50%", "50%", "0%"), Arrays.asList(bar(activity, R.id.circularProgressBarTeamTipsTeam1Percent),
                bar(activity, R.id.circularProgressBarTeamTipsDrawPercent), bar(activity, R.id.circularProgressBarTeamTipsTeam2Percent)));
        // Each row reads as score, count over total, and share, with 0:0 listed first.
        assertEquals(Arrays.asList("0:0 1/2 50%", "1:0 1/2 50%"), rows((ListView) activity.findViewById(R.id.listViewTipsStat)));

        // Clicking the result area opens the tip dialog because this match has not kicked off.
        activity.findViewById(R.id.linearLayoutResultAndTip).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextTipTeamLeft)).setText("3");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The tip line changes only after the server accepts the tip, hence the wait.
        AppDriver.waitUntil(() -> text(activity, R.id.textViewTip).equals("Tip: 3:0"));
        // The statistics reload after the tip and must finish before the group changes.
        waitForStatistics(activity);

        // the group bar syncs the groups and offers them; Office: only anna tipped
        activity.findViewById(R.id.relativeLayoutSelectedGroup).performClick();
        // Position 1 in the picker is the Office group for anna.
        pickGroup(1);
        waitForStatistics(activity);
        assertEquals("Office", text(activity, R.id.textViewSelectedGroup));
        assertEquals("1 of 1 tips", text(activity, R.id.textViewPopularWinnerNumbers));
        // One tip out of one gives 100% for the most tipped outcome.
        assertEquals("100%", bar(activity, R.id.circularProgressBarPopularWinner));
        assertEquals(Arrays.asList("3:0 1/1 100%"), rows((ListView) activity.findViewById(R.id.listViewTipsStat)));

        // anna is not paid
        activity.findViewById(R.id.buttonPlayersTip).performClick();
        AppDriver.idle();
        // texts reads the latest shown dialog, so these four strings are the whole premium dialog:
        // title, message and both buttons.
        assertEquals(Arrays.asList("Premium content", "This feature is available to Premium users only.",
                "Upgrade to Premium", "Cancel"), AppDriver.texts(activity));
    }

    @Test
    public void paidUserSeesPlayersTipsSortedSearchedAndPerGroup() {
        MainActivity activity = loginAndPickGroup("cili@example.com", 0);
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(0);
        ListView previous = shownList(activity, R.id.listViewPreviousMatches);
        // The row is found by its joined text rather than its position; it carries cili's 2:1 tip
        // and its 3 points.
        int wales = rows(previous).indexOf("Wales 2:1 Tip: 2:1 (+3 pts) Slovakia");
        previous.performItemClick(previous.getAdapter().getView(wales, null, previous), wales, wales);
        waitForStatistics(activity);
        // kicked off: no tip button
        assertFalse(activity.findViewById(R.id.linearLayoutResultAndTip).hasOnClickListeners());

        activity.findViewById(R.id.buttonPlayersTip).performClick();
        ListView players = shownList(activity, R.id.listViewMatchPlayersTips);
        // each list also asks for the page after its rows (a wrong offset would repeat rows below);
        // its late answer must not cross the next sort or search
        assertEquals(Arrays.asList("dezso 7 pts 0:0 +0", "cili 6 pts 2:1 +3", "bela 7 pts 2:1 +3", "anna 8 pts 1:0 +2"),
                rows(players));
        AppDriver.waitForRequests();
        activity.findViewById(R.id.toggleButtonAlphabet).performClick();
        // The alphabet toggle sorts by name, ascending.
        AppDriver.waitUntil(() -> names(players).equals("anna bela cili dezso"));
        AppDriver.waitForRequests();
        activity.findViewById(R.id.toggleButtonPoint).performClick();
        // Point order is descending with ties by name: anna 8, bela 7, dezso 7, cili 6.
        AppDriver.waitUntil(() -> names(players).equals("anna bela dezso cili"));
        AppDriver.waitForRequests();
        ((EditText) activity.findViewById(R.id.editTextSearch)).setText("e");
        activity.findViewById(R.id.imageButtonSearch).performClick();
        // The search keeps only names containing e, here bela and dezso.
        AppDriver.waitUntil(() -> names(players).equals("bela dezso"));
        AppDriver.waitForRequests();

        ((EditText) activity.findViewById(R.id.editTextSearch)).setText("");
        activity.findViewById(R.id.relativeLayoutSelectedGroup).performClick();
        pickGroup(1);
        // In the newly picked group only dezso (7) and cili (6) tipped, still in point order.
        AppDriver.waitUntil(() -> names(players).equals("dezso cili"));
        assertEquals("Family", text(activity, R.id.textViewSelectedGroup));
    }

    @Test
    public void matchDeletedOnTheServerClosesTheMatchScreenAtTheSyncAfterATip() throws Exception {
        MainActivity activity = loginAndPickGroup(null, 0);
        ListView next = shownList(activity, R.id.listViewNextMatches);
        next.performItemClick(next.getAdapter().getView(3, null, next), 3, 3);
        waitForStatistics(activity);
        activity.findViewById(R.id.linearLayoutResultAndTip).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextTipTeamLeft)).setText("2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Romania - Switzerland (match 6) goes once the tip is saved, before the app's sync after it
        JSONObject token = new JSONObject().put("token", activity.preferences.getString("WEBSERVER_TOKEN", ""));
        for (int i = 0; i < 1500 && AppDriver.post("matches", token).getJSONArray("MATCHES").getJSONObject(5).getInt("tip_team_1") != 2; i++) {
            Thread.sleep(10);
        }
        // The match goes only after the tip is stored, so the app's next sync no longer finds it.
        AppDriver.server.deleteMatch(6);
        // The statistics view leaving the layout shows the match screen was closed.
        AppDriver.waitUntil(() -> activity.findViewById(R.id.textViewPopularWinnerName) == null);
        // No dialog is left open once the match screen has closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits until the statistics chain has ended in the players' tips button. */
    private static void waitForStatistics(MainActivity activity) {
        // The button must be both in the layout and shown.
        AppDriver.waitUntil(() -> activity.findViewById(R.id.buttonPlayersTip) != null
                && activity.findViewById(R.id.buttonPlayersTip).isShown());
    }

    private static String names(ListView players) {
        // Joins each row's first word, the player's name; rows "bela 7 pts …" and "dezso 7 pts …"
        // give " bela dezso", and trim drops the leading space.
        String names = "";
        for (String row : rows(players)) {
            names += " " + row.substring(0, row.indexOf(' '));
        }
        return names.trim();
    }

    /** The centre title of a CircularProgressBar (it is drawn, not a TextView). */
    private static String bar(MainActivity activity, int id) {
        View bar = activity.findViewById(id);
        try {
            // getDeclaredField searches only the runtime class, so id must name a
            // CircularProgressBar itself, not a subclass.
            Field title = bar.getClass().getDeclaredField("title");
            title.setAccessible(true);
            return (String) title.get(bar);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
