/*
 * Lists the user's group subscriptions. On view creation it starts an
 * AsyncGetSettingsSubscriptions task that holds this fragment. showSubscriptions, given the loaded
 * rows, fills or updates the adapter. It may then start an
 * AsyncSettingsSubscriptionsRefreshDatabase task when its refresh flag is set; a swipe starts one
 * too. A load requested while another is running is remembered in refreshPending and rerun at the
 * next delivery. Tapping a row opens the group page, and the floating button opens the
 * new-subscription search.
 */
package com.mirilix.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mirilix.adapter.SettingsSubscriptionsListAdapter;
import com.mirilix.app.MiriLixApplication;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.tasks.AsyncGetSettingsSubscriptions;
import com.mirilix.tasks.AsyncSettingsSubscriptionsRefreshDatabase;
import com.mirilix.ui.AppLog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SubscriptionsFragment extends Fragment {

    /**
     * View di questo fragment
     */
    private View rootView;

    private FloatingActionButton fab;

    /**
     * Riferimento all'activity che ha aggiunto questo fragment
     */
    WeakReference activityRef;

    /**
     * Analytics tracker taken from the application in onCreate; null if the activity was
     * unreachable then.
     */
    private Tracker tracker;



    /**
     * Elenco iscrizioni
     */
    ListView listView;

    /**
     * Swipe di aggiornamento elenco iscrizioni
     */
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Flag di refresh in attesa di esecuzione
     */
    private boolean refreshPending;

    /**
     * Adapter dell'elenco iscrizioni
     */
    private SettingsSubscriptionsListAdapter adapter;




    /**
     * The last load task started; its running state stops a second load from starting at the same
     * time.
     */
    private AsyncGetSettingsSubscriptions loadTask;

    /**
     * The last database refresh task; a new one starts only when none is running.
     */
    private AsyncSettingsSubscriptionsRefreshDatabase refreshTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // recupero l'istanza di MainActivity
        activityRef = new WeakReference(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        AppLog.logMessage("SettingsSubscriptionsFragment - onCreate");
        AppLog.logMessage("SettingsSubscriptionsFragment - onCreate, savedInstanceState: " + savedInstanceState);

        super.onCreate(savedInstanceState);

        // recupero il tracker X Analytics
        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {
                MiriLixApplication application = (MiriLixApplication) mainActivity.getApplication();
                tracker = application.getTracker();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppLog.logMessage("SettingsSubscriptionsFragment - onCreateView");
        AppLog.logMessage("SettingsSubscriptionsFragment - onCreateView, savedInstanceState: " + savedInstanceState);

        // inizializzo la view di questo fragment
        rootView = inflater.inflate(R.layout.fragment_settings_subscriptions, container, false);

        // inizializzo gli elementi grafici
        initViews();

        // The first load starts only after initViews, since showSubscriptions uses listView and
        // swipeRefresh.
        initFragment();

        return rootView;
    }

    @Override
    public void onResume() {

        super.onResume();

        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {

                AppLog.logMessage("SettingsSubscriptionsFragment - onResume");

                // Reports a screen view to Analytics on every resume.
                tracker.setScreenName("Settings - My subscriptions");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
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

    /**
     * Inizializzo gli elementi grafici
     */
    private void initViews() {

        // elenco iscrizioni
        listView = (ListView) rootView.findViewById(R.id.listViewSettingsSubscriptions);

        // Row taps open the group detail page for the tapped subscription.
        listView.setOnItemClickListener(new SubscriptionItemClickListener(this));

        // swipe di aggiornamento
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayoutSubscriptionsList);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_green_light);
        // A swipe triggers refreshDatabase, not a direct reload of the list.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));

        // floating action
        fab = (FloatingActionButton) rootView.findViewById(R.id.fabNewSubscription);
        fab.setOnClickListener(new FabClickListener(this));

    }

    /**
     * Starts the initial forced load. With a collected activity it only logs, and with no
     * reference at all it does nothing.
     */
    private void initFragment() {

        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity == null) {
                AppLog.logMessage("mainActivity is null, stop the method (SettingsSubscriptionsFragment - initFragment)");
            } else {
                loadSubscriptions(true);
            }
        }
    }

    /**
     * Metodo per il recupero delle iscrizioni
     *
     * @param forceRefresh flag passato al task di caricamento
     */
    public void loadSubscriptions(boolean forceRefresh) {

        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {

                // A request made during a running load is not lost: it sets refreshPending, and
                // showSubscriptions reruns it when rows are next delivered.
                if ((loadTask != null) && (loadTask.isRunning())) {
                    refreshPending = true;
                } else {
                    // imposto a FALSE il flag di refresch in attesa (già eseguiamo il refresh)
                    refreshPending = false;

                    // istaziamo l'oggetto adibito al recupero dei dati
                    loadTask = new AsyncGetSettingsSubscriptions(mainActivity);
                    // The task is given this fragment and the caller's forceRefresh flag before it
                    // starts.
                    loadTask.fragment = this;
                    loadTask.forceRefresh = forceRefresh;
                    // Runs on the shared thread pool rather than the default serial executor, so
                    // it does not queue behind other AsyncTasks.
                    loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    /**
     * Displays the delivered rows, then picks at most one follow-up: a pending load takes
     * precedence over a database refresh.
     */
    public void showSubscriptions(ArrayList items, boolean refresh) {

        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {

                // nascondo lo swipe refresh
                swipeRefresh.setRefreshing(false);

                // The first delivery creates the adapter and attaches it; later deliveries only
                // replace its items.
                if (listView.getAdapter() == null) {

                    AppLog.logMessage("adapter is null");

                    // instanzio l'adapter
                    adapter = new SettingsSubscriptionsListAdapter(mainActivity, items);
                    adapter.presenter = this;
                    listView.setAdapter(adapter);
                } else {

                    AppLog.logMessage("adapter is NOT null");

                    adapter.setItems(items);
                }

                // controllo se c'è un refresh in attesa
                if (refreshPending) {

                    // The pending load is always forced, whatever flag the original request
                    // carried.
                    loadSubscriptions(true);

                } else if (refresh) {

                    // lancio il refresh del database
                    refreshDatabase();
                }

            }
        }

    }

    /**
     * Starts a database refresh task for this fragment unless one is already running; swipes
     * during a running refresh start nothing new.
     */
    public void refreshDatabase() {

        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {

                AppLog.logMessage("SettingsRightsFragment - refreshDatabase");

                if ((refreshTask == null) || (!refreshTask.isRunning())) {
                    refreshTask = new AsyncSettingsSubscriptionsRefreshDatabase(mainActivity, this);
                    refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

}
