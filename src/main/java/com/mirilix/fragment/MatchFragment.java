/*
 * Shows one match: its date, teams, flags, result and the user's tip, plus tip statistics for the
 * group saved in preferences. onCreateView loads the match from the database by the MATCH_ID
 * argument and binds the views. It then calls loadSelectedGroup, which resets the stat views and,
 * when a group is set, asks BackgroundTasks for match stats answered through winnersCallback. The
 * listener classes in this package read the package-visible fields and call back into refreshData,
 * loadSelectedGroup and refreshTipsAsync; the last starts an AsyncSyncMatches sync with this
 * fragment. Most methods first resolve the activity from a weak reference and do nothing when it
 * is gone.
 */
package com.mirilix.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mirilix.adapter.MatchTipStatListAdapter;
import com.mirilix.app.MiriLixApplication;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.callback.JsonCallback;
import com.mirilix.customview.CircularProgressBar;
import com.mirilix.customview.ExpandedListView;
import com.mirilix.tasks.AsyncSyncMatches;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.BackgroundTasks;
import com.mirilix.ui.DeviceInfo;
import com.mirilix.ui.Dialogs;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Views are looked up once in bindViews. Package-visible fields are shared with the listeners
 * beside this class: GroupRefreshListener reads selectedGroup and refreshLayout, and
 * PlayersTipClickListener writes currentTip and reads match.
 */
public class MatchFragment extends Fragment {
    private TextView dateText;
    private TextView drawLabel;
    CircularProgressBar drawPercentBar;
    private TextView drawTips;
    private TextView tipText;
    private LinearLayout resultAndTipLayout;
    private TextView resultText;
    private TextView team2Tips;
    CircularProgressBar team2PercentBar;
    private TextView team1Tips;
    private TextView team2Name;
    private TextView team1Name;
    private CircularProgressBar team1PercentBar;
    ExpandedListView tipsList;
    Button playersTipButton;
    private ScrollView scrollView;
    CircularProgressBar popularWinnerBar;
    TextView popularWinnerName;
    TextView popularWinnerNumbers;
    private String matchId;
    private View.OnClickListener tipClickListener;
    private TextView rightTeamName;
    private ImageView rightFlag;
    private TextView leftTeamName;
    private ImageView leftFlag;
    private View rootView;
    /**
     * A raw weak reference set in onAttach, whose get() returns null once the activity is
     * collected. Each use casts it to MainActivity, so hosting this fragment in another activity
     * type throws ClassCastException at the first use.
     */
    WeakReference activityRef;
    SwipeRefreshLayout refreshLayout;
    /**
     * The last sync started by refreshTipsAsync, kept so a second one is not started while
     * isRunning() is true; it is null before the first sync.
     */
    private AsyncSyncMatches refreshTask;
    /**
     * The group read from preferences in loadSelectedGroup. Null means none is chosen: no stats
     * are then requested, and pull-to-refresh only shows a toast.
     */
    com.mirilix.model.MatchScore selectedGroup;
    /**
     * The user is reloaded from preferences by refreshData, by loadTip, and by the players-tip
     * button before its premium check.
     */
    com.mirilix.model.Competitor currentTip;
    private TextView selectedGroupText;
    private RelativeLayout selectedGroupLayout;
    /**
     * Set only by loadMatch. The views, the tip dialog and the players-tip fragment argument all
     * read it, so it must be non-null before bindViews runs.
     */
    com.mirilix.model.MatchRecord match;
    /**
     * Created at the end of bindViews and handed to BackgroundTasks.startMatchStat to receive the
     * stats response.
     */
    private com.mirilix.callback.MessageCallback winnersCallback;
    /**
     * Taken from the application in onCreate, provided the activity is still reachable then.
     */
    private Tracker tracker;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The weak reference keeps the fragment from holding the activity alive, so every later
        // get() has to be checked for null.
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void onCreate(Bundle bundle) {
        AppLog.logMessage("MatchFragment - onCreate");
        AppLog.logMessage("MatchFragment - onCreate, savedInstanceState: " + bundle);
        super.onCreate(bundle);
        // onAttach runs before onCreate, so the reference is normally set here, and the analytics
        // tracker is fetched once for onResume.
        if (this.activityRef != null) {
            MainActivity activity = (MainActivity) this.activityRef.get();
            if (activity != null) {
                this.tracker = ((MiriLixApplication) activity.getApplication()).getTracker();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AppLog.logMessage("MatchFragment - onCreateView");
        AppLog.logMessage("MatchFragment - onCreateView, savedInstanceState: " + bundle);
        this.rootView = layoutInflater.inflate(R.layout.fragment_match, viewGroup, false);
        // The fragment needs arguments carrying MATCH_ID; a fragment created without arguments
        // throws a NullPointerException here.
        this.matchId = getArguments().getString("MATCH_ID");
        // When loadMatch fails, no view is returned. If the match was missing from the database,
        // loadMatch has already popped this fragment.
        if (!loadMatch()) {
            return null;
        }
        // Order matters: bindViews needs match for the date and team names, and updateResultAndTip
        // and loadSelectedGroup write into the views that bindViews found.
        bindViews();
        updateResultAndTip();
        loadSelectedGroup();
        initFragment();
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.activityRef != null) {
            MainActivity activity = (MainActivity) this.activityRef.get();
            if (activity != null) {
                AppLog.logMessage("MatchFragment - onResume");
                // A screen view hit is sent on every resume, not only on first creation.
                this.tracker.setScreenName("Match");
                this.tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.activityRef != null) {
            MainActivity activity = (MainActivity) this.activityRef.get();
            if (activity != null) {
            }
        }
    }

    private void bindViews() {
        if (this.activityRef != null) {
            MainActivity mainActivity = (MainActivity) this.activityRef.get();
            if (mainActivity != null) {
                this.dateText = (TextView) rootView.findViewById(R.id.textViewMatchDate);
                // Worked example with match.date 10000: now 9000, or now 16300 and later, gives
                // the default title. Now 12000 fails both tests and gets the now title.
                long utcTimestamp = Long.valueOf(DeviceInfo.getUtcTimestamp());
                // within 6300 after kick-off the match is titled as running
                String matchTime = (this.match.date >= utcTimestamp || this.match.date <= utcTimestamp - 6300) ? mainActivity.getString(R.string.matches_list_title_default, DeviceInfo.formatMatchTime(mainActivity, this.match.date)) : mainActivity.getString(R.string.matches_list_title_now, DeviceInfo.formatMatchTime(mainActivity, this.match.date));
                this.dateText.setText(matchTime);
                this.leftFlag = (ImageView) rootView.findViewById(R.id.imageViewFlagLeft);
                this.leftTeamName = (TextView) rootView.findViewById(R.id.textViewTeamLeft);
                this.resultAndTipLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutResultAndTip);
                this.resultText = (TextView) rootView.findViewById(R.id.textViewResult);
                this.tipText = (TextView) rootView.findViewById(R.id.textViewTip);
                this.rightFlag = (ImageView) rootView.findViewById(R.id.imageViewFlagRight);
                this.rightTeamName = (TextView) rootView.findViewById(R.id.textViewTeamRight);
                this.leftFlag.setImageDrawable(DeviceInfo.getDrawableByName(mainActivity, DeviceInfo.toResourceName(mainActivity, this.match.team1)));
                this.leftTeamName.setText(this.match.team1);
                this.rightFlag.setImageDrawable(DeviceInfo.getDrawableByName(mainActivity, DeviceInfo.toResourceName(mainActivity, this.match.team2)));
                this.rightTeamName.setText(this.match.team2);
                // Tipping is offered only strictly before kick-off. The test uses the timestamp
                // read once above, so the row's clickability stays as set until the views are
                // bound again.
                if (utcTimestamp < this.match.date) {
                    this.tipClickListener = new TipClickListener(this);
                    this.resultAndTipLayout.setClickable(true);
                    this.resultAndTipLayout.setOnClickListener(this.tipClickListener);
                } else {
                    this.resultAndTipLayout.setClickable(false);
                }
                this.selectedGroupLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutSelectedGroup);
                // Tapping the group row reloads data through refreshData; it does not open
                // showGroupInfo.
                this.selectedGroupLayout.setOnClickListener(new GroupClickListener2(this));
                this.selectedGroupText = (TextView) rootView.findViewById(R.id.textViewSelectedGroup);
                this.refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayoutMatchPage);
                this.refreshLayout.setOnRefreshListener(new GroupRefreshListener(this, mainActivity));
                this.scrollView = (ScrollView) rootView.findViewById(R.id.scrollViewPayedContent);
                this.popularWinnerBar = (CircularProgressBar) rootView.findViewById(R.id.circularProgressBarPopularWinner);
                this.popularWinnerName = (TextView) rootView.findViewById(R.id.textViewPopularWinnerName);
                this.popularWinnerNumbers = (TextView) rootView.findViewById(R.id.textViewPopularWinnerNumbers);
                this.team1Name = (TextView) rootView.findViewById(R.id.textViewTeamTipsTeam1);
                this.team1Name.setText(this.match.team1);
                this.team1Tips = (TextView) rootView.findViewById(R.id.textViewTeamTipsTeam1Tips);
                this.team1PercentBar = (CircularProgressBar) rootView.findViewById(R.id.circularProgressBarTeamTipsTeam1Percent);
                this.drawLabel = (TextView) rootView.findViewById(R.id.textViewTeamTipsDraw);
                this.drawTips = (TextView) rootView.findViewById(R.id.textViewTeamTipsDrawTips);
                this.drawPercentBar = (CircularProgressBar) rootView.findViewById(R.id.circularProgressBarTeamTipsDrawPercent);
                this.team2Name = (TextView) rootView.findViewById(R.id.textViewTeamTipsTeam2);
                this.team2Name.setText(this.match.team2);
                this.team2Tips = (TextView) rootView.findViewById(R.id.textViewTeamTipsTeam2Tips);
                this.team2PercentBar = (CircularProgressBar) rootView.findViewById(R.id.circularProgressBarTeamTipsTeam2Percent);
                this.tipsList = (ExpandedListView) rootView.findViewById(R.id.listViewTipsStat);
                this.tipsList.setExpanded(true);
                this.playersTipButton = (Button) rootView.findViewById(R.id.buttonPlayersTip);
                // resetStats hides this button. Its click runs a premium check before opening the
                // players-tip fragment.
                this.playersTipButton.setOnClickListener(new PlayersTipClickListener(this, mainActivity));
                // winnersCallback must exist before loadSelectedGroup may request stats with it,
                // which is why onCreateView calls bindViews first.
                this.winnersCallback = new MatchTipStatListener(this, mainActivity);
            }
        }
    }

    /**
     * This only logs when the activity has been collected; with a live activity it does nothing.
     */
    private void initFragment() {
        if (this.activityRef != null && this.activityRef.get() == null) {
            AppLog.logMessage("mainActivity is null, stop the method (SettingsFragment - initFragment)");
        }
    }

    /**
     * Returns true once match is loaded for matchId. It returns false when there is no activity,
     * and also after popping this fragment when the database has no such match. refreshAll reuses
     * it to pick up changes after a sync.
     */
    private boolean loadMatch() {
        if (this.activityRef == null) {
            return false;
        }
        MainActivity activity = (MainActivity) this.activityRef.get();
        if (activity == null) {
            return false;
        }
        this.match = activity.databaseHelper.selectMatchById(activity, this.matchId);
        if (this.match != null) {
            return true;
        }
        activity.popFragment();
        return false;
    }

    /**
     * The value -1 marks a missing score or tip in match, and only resultTeam1 is tested to decide
     * whether a result exists.
     */
    private void updateResultAndTip() {
        if (this.activityRef != null) {
            MainActivity mainActivity = (MainActivity) this.activityRef.get();
            if (mainActivity != null) {
                if (this.match.resultTeam1 != -1) {
                    this.resultText.setText(mainActivity.getString(R.string.matches_list_result, this.match.resultTeam1, this.match.resultTeam2));
                } else {
                    this.resultText.setText(mainActivity.getString(R.string.matches_list_result, "-", "-"));
                }
                // Worked example with a 2:1 tip: tipPoint 3 takes the win string, tipPoint 0 the
                // no-win string, and tipPoint -1 the plain tip string. With tipTeam1 -1, the tip
                // shows ? before kick-off and - after it.
                if (this.match.tipTeam1 != -1 && this.match.tipPoint > 0) {
                    // Only the win string is passed through Html.fromHtml, so only that resource's
                    // markup is rendered.
                    this.tipText.setText(Html.fromHtml(mainActivity.getString(R.string.matches_list_tip_with_point_win, this.match.tipTeam1, this.match.tipTeam2, this.match.tipPoint)));
                } else if (this.match.tipTeam1 != -1 && this.match.tipPoint > -1) {
                    this.tipText.setText(mainActivity.getString(R.string.matches_list_tip_with_point_no_win, this.match.tipTeam1, this.match.tipTeam2, this.match.tipPoint));
                } else if (this.match.tipTeam1 == -1 || this.match.tipPoint != -1) {
                    if (Long.valueOf(DeviceInfo.getUtcTimestamp()) < this.match.date) {
                        this.tipText.setText(mainActivity.getString(R.string.matches_list_tip, "?", "?"));
                    } else {
                        this.tipText.setText(mainActivity.getString(R.string.matches_list_tip, "-", "-"));
                    }
                } else {
                    this.tipText.setText(mainActivity.getString(R.string.matches_list_tip, this.match.tipTeam1, this.match.tipTeam2));
                }
            }
        }
    }

    /**
     * Stats are reset before the group is read, so values from a previous group never stay on
     * screen. With no group saved, it shows the select-group prompt and starts refreshData.
     * loadTip then requests stats only if a group exists. onCreateView, GroupRefreshListener and
     * refreshAll call this method.
     */
    final void loadSelectedGroup() {
        if (this.activityRef != null) {
            MainActivity mainActivity = (MainActivity) this.activityRef.get();
            if (mainActivity != null) {
                resetStats();
                this.selectedGroup = mainActivity.preferences.loadSelectedGroup(mainActivity);
                if (this.selectedGroup != null) {
                    this.selectedGroupText.setText(this.selectedGroup.name);
                } else {
                    this.selectedGroupText.setText(mainActivity.getString(R.string.please_select_select_group));
                    refreshData();
                }
                loadTip();
            }
        }
    }

    /**
     * Reloads the user into currentTip, shows the refreshing progress dialog and hands the
     * remaining work to ActivityCheckRunnable on a new thread, so the caller returns at once.
     */
    public void refreshData() {
        if (this.activityRef != null) {
            MainActivity mainActivity = (MainActivity) this.activityRef.get();
            if (mainActivity != null) {
                this.currentTip = mainActivity.preferences.loadUser(mainActivity);
                Dialogs.showProgressDialog(mainActivity, mainActivity.getString(R.string.refreshing_progressdialog_title), mainActivity.getString(R.string.refreshing_progressdialog_content), false);
                new Thread(new ActivityCheckRunnable(this)).start();
            }
        }
    }

    /**
     * Passes the current group, which may be null, to the group selection dialog, with
     * MatchScoreListener as its callback.
     */
    public void showGroupInfo() {
        if (this.activityRef != null) {
            MainActivity mainActivity = (MainActivity) this.activityRef.get();
            if (mainActivity != null) {
                Dialogs.showGroupSelectDialog(mainActivity, this.selectedGroup, new MatchScoreListener(this));
            }
        }
    }

    /**
     * Puts every stat view back to its placeholder: the init strings for the popular winner, "-"
     * tip counts, and bars at 0 with empty titles. bindViews must have run first, because the
     * views are used without null checks.
     */
    public void resetStats() {
        if (this.activityRef != null) {
            MainActivity mainActivity = (MainActivity) this.activityRef.get();
            if (mainActivity != null) {
                this.popularWinnerName.setText(mainActivity.getString(R.string.fragment_match_stat_popular_winner_name_init));
                this.popularWinnerNumbers.setText(mainActivity.getString(R.string.fragment_match_stat_popular_winner_numbers_init));
                this.popularWinnerBar.setProgress(0);
                this.popularWinnerBar.setTitle("");
                this.team1Tips.setText("-");
                this.team1PercentBar.setProgress(0);
                this.team1PercentBar.setTitle("");
                this.drawTips.setText("-");
                this.drawPercentBar.setProgress(0);
                this.drawPercentBar.setTitle("");
                this.team2Tips.setText("-");
                this.team2PercentBar.setProgress(0);
                this.team2PercentBar.setTitle("");
                // An empty adapter clears the per-tip list; GONE hides the players-tip button
                // until stats arrive.
                this.tipsList.setAdapter(new MatchTipStatListAdapter(mainActivity, new ArrayList()));
                this.playersTipButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * currentTip is refreshed on every call, while stats are requested only when selectedGroup is
     * set, which is the precondition of loadPopularWinners.
     */
    public void loadTip() {
        if (this.activityRef != null) {
            MainActivity mainActivity = (MainActivity) this.activityRef.get();
            if (mainActivity != null) {
                this.currentTip = mainActivity.preferences.loadUser(mainActivity);
                if (this.selectedGroup != null) {
                    loadPopularWinners();
                }
            }
        }
    }

    /**
     * Precondition: selectedGroup is non-null, as loadTip ensures. The response goes to
     * winnersCallback, so bindViews must have run.
     */
    public void loadPopularWinners() {
        if (this.activityRef != null) {
            MainActivity mainActivity = (MainActivity) this.activityRef.get();
            if (mainActivity != null) {
                // The group's id is sent as the group identifier together with the match
                // id.
                BackgroundTasks.startMatchStat(mainActivity, String.valueOf(this.selectedGroup.id), this.matchId, this.winnersCallback);
            }
        }
    }

    /**
     * Reads TEAM_STAT, in which the single team_1_total_tips value serves as the total for all
     * three rows. For example, team_1_tips 12 with total 40 gives the format arguments 12 and 40
     * for the team-1 row.
     */
    public void refreshTeamStat(JSONObject json) {
        if (this.activityRef != null) {
            MainActivity mainActivity = (MainActivity) this.activityRef.get();
            if (mainActivity != null) {
                // A missing key or a wrong type throws a JSONException, caught below. Rows already
                // set keep their new text, and the rest keep the values resetStats left.
                try {
                    JSONObject teamStat = json.getJSONObject("TEAM_STAT");
                    String totalTips = teamStat.getString("team_1_total_tips");
                    int team1Percent = teamStat.getInt("team_1_percent");
                    int drawPercent = teamStat.getInt("draw_percent");
                    int team2Percent = teamStat.getInt("team_2_percent");
                    this.team1Tips.setText(mainActivity.getString(R.string.fragment_match_stat_team_stat_tips, teamStat.getString("team_1_tips"), totalTips));
                    this.drawTips.setText(mainActivity.getString(R.string.fragment_match_stat_team_stat_tips, teamStat.getString("draw_tips"), totalTips));
                    this.team2Tips.setText(mainActivity.getString(R.string.fragment_match_stat_team_stat_tips, teamStat.getString("team_2_tips"), totalTips));
                    // Only the team-1 bar is animated here. RequestCallback carries the draw and
                    // team-2 percents, and TeamBarProgressListener invokes it with the same json
                    // when this animation finishes.
                    animateBar(this.team1PercentBar, team1Percent, json, new RequestCallback(this, drawPercent, team2Percent));
                } catch (Exception e) {
                    AppLog.logMessage("MatchFragment - refreshTeamStat, Exception:");
                    AppLog.logException(e);
                }
            }
        }
    }

    /**
     * Parsing of the popular-winner data runs on a new thread through TipStatsParser, not on the
     * caller's thread.
     */
    public void refreshPopularWinners(JSONObject json) {
        new Thread(new TipStatsParser(this, json)).start();
    }

    /**
     * Animates from 0 to percent. The listener updates the title as it runs and passes json to
     * jsonCallback at the end, which lets bar animations be chained.
     */
    public void animateBar(CircularProgressBar bar, int percent, JSONObject json, JsonCallback jsonCallback) {
        bar.animateProgress(0, percent, new TeamBarProgressListener(this, bar, percent, jsonCallback, json));
    }

    /**
     * Starts a sync only when none is running, so a call during a sync is ignored and no second
     * dialog is shown.
     */
    public void refreshTipsAsync() {
        if (this.activityRef != null) {
            MainActivity mainActivity = (MainActivity) this.activityRef.get();
            if (mainActivity != null && (this.refreshTask == null || !this.refreshTask.isRunning())) {
                Dialogs.showProgressDialog(mainActivity, mainActivity.getString(R.string.refreshing_progressdialog_title), mainActivity.getString(R.string.refreshing_progressdialog_content), false);
                this.refreshTask = new AsyncSyncMatches(mainActivity, this);
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // queueing behind them on the default serial executor.
                this.refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        }
    }

    /**
     * Called after a sync. It reloads the match from the database, so a new result or tip appears,
     * then closes the refresh dialog and reloads the stats. A match gone from the database only
     * closes the dialog, as loadMatch has popped this screen.
     */
    public void refreshAll() {
        if (!loadMatch()) {
            Dialogs.dismissProgressDialog();
            return;
        }
        updateResultAndTip();
        // The dialog is dismissed before loadSelectedGroup because, with no group saved, that call
        // runs refreshData, which shows the progress dialog again.
        Dialogs.dismissProgressDialog();
        loadSelectedGroup();
    }
}
