/*
 * Fragment showing a paged, searchable ranking for the group chosen in the preferences.
 * onCreateView wires the views and listeners, then loads the selected group: the first load is
 * delayed through a Handler, later ones query at once, and with no group the user's rights are
 * refreshed instead. loadRankings starts a background request whose answer RankingResponseHandler
 * parses; results come back through setRankingData, which moves them onto the UI thread.
 * rankingOffset records the start of the latest request so the handler can tell a first page from
 * a later one.
 */
package com.mirilix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mirilix.adapter.RankingListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.Competitor;
import com.mirilix.model.MatchScore;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.BackgroundTasks;
import com.mirilix.ui.Dialogs;
import com.mirilix.ui.DeviceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RankingFragment extends Fragment {

    /**
     * Weak link to the host activity, read by the listeners in this package before they touch
     * MainActivity.
     */
    WeakReference activityRef;
    RankingListAdapter adapter;
    ListView rankingList;
    /**
     * Group loaded from preferences; null means no group is chosen and loadRankings only shows a
     * toast.
     */
    MatchScore selectedGroup;
    /**
     * User rights read from preferences; max equal to 1 unlocks the full list and row taps, and
     * hides the show-more button.
     */
    Competitor groupRights;
    TextView currentUserPositionView;
    TextView currentUserNickView;
    TextView currentUserPointView;
    Button showMoreButton;
    TextView noResultsView;
    /**
     * Start index of the most recent request; 0 marks a new search whose results replace the list.
     */
    int rankingOffset;
    private View rootView;
    private EditText searchEdit;
    private ImageButton searchButton;
    private StringCallback responseHandler;
    private RelativeLayout groupLayout;
    private TextView groupNameView;
    /**
     * avoid multiple loading at first load
     */
    private boolean firstLoad;
    /**
     * Created in onCreateView on the main thread, so the delayed first load runs on the main
     * looper.
     */
    private Handler handler;

    public RankingFragment() {
        rankingOffset = 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.logMessage("RankingFragment - onCreate");
        AppLog.logMessage("RankingFragment - onCreate, savedInstanceState: " + savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.logMessage("RankingFragment - onCreateView");
        AppLog.logMessage("RankingFragment - onCreateView, savedInstanceState: " + savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_ranking, container, false);

        // firstLoad must be set and the handler created before loadSelectedGroup, which reads
        // both.
        firstLoad = true;
        handler = new Handler();

        initViews();
        // loadSelectedGroup needs views bound by initViews, such as groupNameView and searchEdit.
        loadSelectedGroup();
        checkActivityState();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (activityRef == null || activityRef.get() == null) return;

        AppLog.logMessage("RankingFragment - onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (activityRef != null) {
            MainActivity mainActivity  = (MainActivity) activityRef.get();
            if (mainActivity != null) {
                // save ranking list settings
                mainActivity.savedRankingAdapter = adapter;
                mainActivity.savedRankingState = rankingList.onSaveInstanceState();
            }
        }
    }

    private void initViews() {
        // Without a live activity no views are looked up and no listeners are set, so these fields
        // stay null.
        if (activityRef == null) return;

        MainActivity mainActivity = (MainActivity) activityRef.get();
        if (mainActivity == null) return;

        noResultsView = (TextView) rootView.findViewById(R.id.textViewNoResults);
        showMoreButton = (Button) rootView.findViewById(R.id.buttonShowMoreInPremium);
        showMoreButton.setOnClickListener(new ShowMoreClickListener(this, mainActivity));
        groupLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutSelectedGroup);
        groupLayout.setOnClickListener(new GroupClickListener(this));
        groupNameView = (TextView) rootView.findViewById(R.id.textViewSelectedGroup);
        searchEdit = (EditText) rootView.findViewById(R.id.editTextSearch);
        searchButton = (ImageButton) rootView.findViewById(R.id.imageButtonSearch);
        searchButton.setOnClickListener(new SearchClickListener(this, mainActivity));
        currentUserPositionView = (TextView) rootView.findViewById(R.id.textViewRankingCurrentUserPosition);
        currentUserNickView = (TextView) rootView.findViewById(R.id.textViewRankingCurrentUserNick);
        currentUserPointView = (TextView) rootView.findViewById(R.id.textViewRankingCurrentUserPoint);
        rankingList = (ListView) rootView.findViewById(R.id.listViewRankings);
        rankingList.setOnItemClickListener(new RankingItemClickListener(this));
        // One response handler is made per view creation and reused for every ranking request.
        responseHandler = new RankingResponseHandler(this, mainActivity);
    }

    private void checkActivityState() {
        if (activityRef == null || activityRef.get() == null) return;
    }

    final void loadSelectedGroup() {
        if (activityRef == null) return;

        MainActivity mainActivity = (MainActivity) activityRef.get();

        if (mainActivity == null) return;

        selectedGroup = mainActivity.preferences.loadSelectedGroup(mainActivity);
        if (selectedGroup != null) {
            groupNameView.setText(selectedGroup.name);
            // Only the first load after view creation is delayed, by 450 ms through the handler;
            // later calls query immediately from offset 0.
            if (firstLoad) {
                firstLoad = false;
                handler.postDelayed(new RankingLoadMoreRunnable(this, mainActivity), 450L);
            } else {
                AppLog.logMessage("RankingFragment - loadMoreItem normal");
                loadRankings(0);
            }
        } else {
            groupNameView.setText(mainActivity.getString(R.string.please_select_select_group));
            // With no group saved, the rights refresh runs instead of a ranking query.
            refreshGroupRights();
        }
    }

    public void refreshGroupRights() {
        if (activityRef == null) return;

        MainActivity activity = (MainActivity) activityRef.get();

        if (activity != null) {
            groupRights = activity.preferences.loadUser(activity);

            // No saved user means no refresh and no progress dialog.
            if (groupRights == null) return;

            Dialogs.showProgressDialog(
                    activity,
                    activity.getString(R.string.refreshing_progressdialog_title),
                    activity.getString(R.string.refreshing_progressdialog_content),
                    false);
            // The refresh work runs on a plain new thread so the UI thread stays free while the
            // dialog shows.
            new Thread(new RankingRefreshRunnable(this)).start();
        }
    }

    public void showGroupPicker() {
        if (activityRef == null) return;

        MainActivity mainActivity = (MainActivity) activityRef.get();

        if (mainActivity == null) return;

        // The dialog gets the current group and a RankingDataCallback bound to this fragment.
        Dialogs.showGroupSelectDialog(mainActivity, selectedGroup, new RankingDataCallback(this));
    }

    /**
     *
     * @param limitFrom Since which number will the list start?
     */
    final void loadRankings(int limitFrom) {
        AppLog.logMessage("RankingFragment - loadMoreItem, limitFrom: " + limitFrom);
        if (activityRef == null) return;

        MainActivity mainActivity = (MainActivity) activityRef.get();

        if (mainActivity == null) return;

        // has selected group?
        if (selectedGroup == null) {
            Toast.makeText(mainActivity, mainActivity.getString(R.string.toast_select_select_group_to_show_data), Toast.LENGTH_LONG).show();
            return;
        }

        // Without network the activity's need-network view is shown and nothing is requested.
        if (!DeviceInfo.isNetworkAvailable(mainActivity)) {
            mainActivity.setNeedNetworkVisible(true);
            return;
        }

        // new search?
        if (limitFrom == 0) {
            currentUserPositionView.setText("-");
            currentUserNickView.setText("-");
            currentUserPointView.setText("-");
        }

        // Set before the request so the response handler compares against this request's start,
        // e.g. limitFrom 20 sets it to 20 and the handler appends to the adapter's rows.
        rankingOffset = limitFrom;
        // The current search text is sent with every page, so later pages keep the same filter.
        String keyword = String.valueOf(searchEdit.getText());
        // selectedGroup.id is sent as the group key, the same value the item click passes as
        // GROUP_ID.
        BackgroundTasks.startRanking(mainActivity, selectedGroup.id, keyword, limitFrom, responseHandler);
    }

    /**
     * NOTE: This method can (and need to) be called in OTHER THREAD!!!
     */
    public void setRankingData(ArrayList rankings, int limitFrom) {
        if (activityRef == null) return;

        MainActivity mainActivity = (MainActivity) activityRef.get();
        if (mainActivity == null) return;

        // The list update is posted to the UI thread because the response handler may call this
        // from a background thread.
        mainActivity.runOnUiThread(new RankingSetListDataTask(this, mainActivity, limitFrom, rankings));
    }
}
