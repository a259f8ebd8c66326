/*
 * Shows one user's tips within one group, identified by the USER_ID and GROUP_ID arguments.
 * onCreateView inflates the layout, finds the title, points and count views and the tips list, and
 * posts a PlayerTipsDelayedLoader that fires 450 ms later. Fetching goes through loadMoreItem,
 * which records the offset and asks BackgroundTasks for the tips, with PlayerTipsResponseHandler
 * receiving the response. showItems moves the results to the UI thread through
 * PlayerTipsAdapterUpdater. Without a network, the activity's need-network indicator is shown
 * instead of fetching.
 */
package com.mirilix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilix.adapter.PlayerTipsListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.callback.StringCallback;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.BackgroundTasks;
import com.mirilix.ui.DeviceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class PlayerTipsFragment extends Fragment {
    WeakReference activityRef;
    private View rootView;

    PlayerTipsListAdapter tipAdapter;
    TextView matchTipNumberView;
    TextView resultTipNumberView;
    ListView tipsListView;
    TextView tipNumberView;
    TextView titleView;
    TextView sumPointsView;

    /**
     * Built in initViews and passed to every fetch; it stays null if initViews found no activity.
     */
    private StringCallback responseHandler;

    private String userId;
    private String groupId;
    private boolean firstLoad;

    /**
     * Created in onCreateView on the main thread, so its delayed posts also run on the main
     * thread's looper.
     */
    private Handler handler;

    /**
     * Offset of the last request that was actually sent; a fetch skipped for lack of network
     * leaves it unchanged.
     */
    int offset = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityRef = new WeakReference(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.logMessage("PlayerTipsFragment - onCreate");
        AppLog.logMessage("PlayerTipsFragment - onCreate, savedInstanceState: " + savedInstanceState);

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the activity is unavailable, the fragment gets no view at all.
        if (activityRef == null) {
            return null;
        }

        MainActivity mainActivity = (MainActivity) activityRef.get();
        if (mainActivity == null) {
            return null;
        }

        AppLog.logMessage("PlayerTipsFragment - onCreateView");
        AppLog.logMessage("PlayerTipsFragment - onCreateView, savedInstanceState: " + savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_player_tips, container, false);

        // Both values must be integer strings, because loadMoreItem passes them to
        // Integer.parseInt, which throws on null or non-numeric text.
        userId = getArguments().getString("USER_ID");
        groupId = getArguments().getString("GROUP_ID");
        firstLoad = true;
        handler = new Handler();

        initViews();

        if (firstLoad) {
            firstLoad = false;
            // The first load waits 450 ms and then goes through runOnUiThread inside the loader.
            handler.postDelayed(new PlayerTipsDelayedLoader(this, mainActivity), 450L);
        } else {
            AppLog.logMessage("PlayerTipsFragment - loadMoreItem normal");
            loadMoreItem(0);
        }

        checkActivity();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {
                AppLog.logMessage("PlayerTipsFragment - onResume");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {

            }
        }
    }

    private void initViews() {
        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {
                titleView = (TextView) rootView.findViewById(R.id.textViewTitle);
                sumPointsView = (TextView) rootView.findViewById(R.id.textViewSumPoints);
                tipNumberView = (TextView) rootView.findViewById(R.id.textViewTipNumber);
                matchTipNumberView = (TextView) rootView.findViewById(R.id.textViewMatchTipNumber);
                resultTipNumberView = (TextView) rootView.findViewById(R.id.textViewResultTipNumber);

                tipsListView = (ListView) rootView.findViewById(R.id.listViewPlayerTips);
                // Scrolling and item taps are handled by separate listener classes that hold this
                // fragment.
                tipsListView.setOnScrollListener(new PlayerTipsScrollListener(this));
                tipsListView.setOnItemClickListener(new PlayerTipsItemClickListener(this));

                // The response handler holds the activity directly, not through the weak
                // reference.
                responseHandler = new PlayerTipsResponseHandler(this, mainActivity);
            }
        }
    }

    private void checkActivity() {
        if (activityRef == null) {
            return;
        }

        MainActivity mainActivity = (MainActivity) activityRef.get();
        if (mainActivity == null) {
            return;
        }
    }

    /**
     * offset is the number of items already loaded, for example 0 for the first page or 20 after
     * twenty rows.
     */
    final void loadMoreItem(int offset) {
        AppLog.logMessage("PlayerTipsFragment - loadMoreItem, limitFrom: " + offset);
        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {
                // With no network nothing is requested, and the need-network indicator is switched
                // on instead.
                if (DeviceInfo.isNetworkAvailable(mainActivity)) {
                    this.offset = offset;
                    // The user and group ids are parsed at each fetch, so a malformed argument
                    // fails here rather than when the view is created.
                    BackgroundTasks.startPlayerTips(mainActivity, Integer.parseInt(userId),
                            Integer.parseInt(groupId), offset, responseHandler);
                } else {
                    mainActivity.setNeedNetworkVisible(true);
                }
            }
        }
    }

    /**
     * The adapter update is posted to the UI thread, so this may be called from any thread; if the
     * activity is gone, the items are dropped.
     */
    public void showItems(ArrayList list, int offset) {
        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {
                mainActivity.runOnUiThread(new PlayerTipsAdapterUpdater(this, offset, mainActivity, list));
            }
        }
    }
}
