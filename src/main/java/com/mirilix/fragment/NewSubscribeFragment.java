/*
 * Screen for finding groups to subscribe to. The user types a term and picks one of three orders:
 * alphabet, new or users. loadMore starts a background search through BackgroundTasks with that
 * term, the order stored in preferences and an offset. GroupSearchListener parses the reply and
 * calls showResults, which moves to the UI thread through ShowResultsTask. Offset 0 rebuilds the
 * list, while scrolling requests the next page starting at the current item count. Package-private
 * fields and the static call helpers let this package's listener classes drive the fragment.
 */
package com.mirilix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.mirilix.adapter.SettingsSubscriptionsNewSubscribeListAdapter;
import com.mirilix.app.MiriLixApplication;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.callback.StringCallback;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.BackgroundTasks;
import com.mirilix.ui.DeviceInfo;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NewSubscribeFragment extends Fragment {

    /**
     * View di questo fragment
     */
    private View rootView;

    /**
     * Riferimento all'activity che ha aggiunto questo fragment
     */
    WeakReference activityRef;

    /**
     * Tracker x Analytics
     */
    private Tracker tracker;

    // ELEMENTI GRAFICI
    private EditText searchEdit;
    private ImageButton searchButton;
    private ToggleButton alphabetToggle;
    private ToggleButton newToggle;
    private ToggleButton usersToggle;
    /**
     * Shared with the listeners and ShowResultsTask, which read its adapter to decide between
     * extending and rebuilding the list.
     */
    ListView listView;

    /**
     * Built in setupViews and passed to every search that loadMore starts; it stays null until
     * then.
     */
    private StringCallback searchListener;

    /**
     * Offset of the page last requested: 0 means a new search whose results replace the list, and
     * a larger value means a page to add. It changes only when a request is actually sent.
     */
    int offset = 0;

    /**
     * The adapter currently shown; ShowResultsTask replaces it, and SubscribeConfirmListener uses
     * it to drop a group after subscribing.
     */
    SettingsSubscriptionsNewSubscribeListAdapter adapter;

    // accesso a loadMore dai listener dello stesso package
    static void callLoadMore(NewSubscribeFragment fragment, int limitFrom) {
        fragment.loadMore(limitFrom);
    }

    // accesso a changeOrder dai listener dello stesso package
    static void callChangeOrder(NewSubscribeFragment fragment, String orderBy) {
        fragment.changeOrder(orderBy);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // recupero l'istanza di MainActivity
        activityRef = new WeakReference(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        AppLog.logMessage("SettingsSubscriptionsNewSubscribeFragment - onCreate");
        AppLog.logMessage("SettingsSubscriptionsNewSubscribeFragment - onCreate, savedInstanceState: " + savedInstanceState);

        super.onCreate(savedInstanceState);

        // recupero il tracker X Analytics
        if (activityRef != null) {
            // The analytics tracker comes from the application object; it stays null if the
            // activity is already gone at this point.
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {
                MiriLixApplication application = (MiriLixApplication) mainActivity.getApplication();
                tracker = application.getTracker();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        AppLog.logMessage("SettingsSubscriptionsNewSubscribeFragment - onCreateView");
        AppLog.logMessage("SettingsSubscriptionsNewSubscribeFragment - onCreateView, savedInstanceState: " + savedInstanceState);

        // inizializzo la view di questo fragment
        rootView = inflater.inflate(R.layout.fragment_settings_subscriptions_new_subscribe, container, false);

        // effettuo il "setup" degli elementi grafici
        setupViews();

        // The first page is requested right after setupViews, because loadMore reads searchEdit
        // and passes searchListener, and both are set there.
        loadMore(0);

        // controllo l'esistenza dell'activity
        checkActivity();

        return rootView;
    }

    @Override
    public void onResume() {

        super.onResume();

        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {

                AppLog.logMessage("SettingsSubscriptionsNewSubscribeFragment - onResume");

                // Reports a screen view to Analytics each time the fragment resumes.
                tracker.setScreenName("Settings - search group for subscribe");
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
     * Effettuo il "setup" degli elementi grafici
     */
    private void setupViews() {

        // Without a live activity, nothing is bound: listeners stay unset and searchListener stays
        // null.
        if (activityRef == null) {
            return;
        } else {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity == null) {
                return;
            }
        }

        // campo di ricerca
        searchEdit = (EditText) rootView.findViewById(R.id.editTextSearch);

        // pulsante ricerca
        searchButton = (ImageButton) rootView.findViewById(R.id.imageButtonSearch);
        searchButton.setOnClickListener(new SearchClickListener3(this));

        // The saved order decides which toggle starts checked; a value matching none of the three
        // leaves all of them unchecked.
        String orderBy = getOrderBy();

        // pulsante ordinamento alfabetico
        alphabetToggle = (ToggleButton) rootView.findViewById(R.id.toggleButtonAlphabet);

        if (orderBy.equals("alphabet")) {
            alphabetToggle.setChecked(true);
        }
        alphabetToggle.setOnClickListener(new AlphabetClickListener(this));

        // pulsante ordinamento per novità
        newToggle = (ToggleButton) rootView.findViewById(R.id.toggleButtonNew);

        if (orderBy.equals("new")) {
            newToggle.setChecked(true);
        }
        newToggle.setOnClickListener(new NewClickListener(this));

        // pulsante ordinamento per partecipanti
        usersToggle = (ToggleButton) rootView.findViewById(R.id.toggleButtonUsers);

        if (orderBy.equals("users")) {
            usersToggle.setChecked(true);
        }
        usersToggle.setOnClickListener(new UsersClickListener2(this));

        // element list
        listView = (ListView) rootView.findViewById(R.id.listViewSettingsSubscriptionsnewSubscribeGroups);
        listView.setOnItemClickListener(new SubscribeItemClickListener(this));

        // Created last; loadMore passes it as the result callback of every search.
        searchListener = new GroupSearchListener(this);

    }

    private void checkActivity() {

        if (activityRef == null) {
            return;
        } else {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity == null) {
                return;
            }
        }

    }

    /**
     * Starts a search page from limitFrom. Without a network, it only shows the activity's network
     * notice and leaves offset unchanged.
     */
    private void loadMore(int limitFrom) {

        AppLog.logMessage("SettingsSubscriptionsNewSubscribeFragment - loadMoreItem, limitFrom: " + limitFrom);

        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {

                // controllo la connessione
                if (!DeviceInfo.isNetworkAvailable(mainActivity)) {

                    mainActivity.setNeedNetworkVisible(true);

                } else {

                    // offset is recorded before the request, so GroupSearchListener can tell
                    // whether the reply replaces the list or extends it.
                    offset = limitFrom;

                    // init della ricerca
                    BackgroundTasks.startNewSubscribeGroups(mainActivity, String.valueOf(searchEdit.getText()), getOrderBy(), offset, searchListener);
                }
            }
        }
    }

    /**
     * Reads the chosen order from the activity's preferences, with "new" as the default. It
     * returns an empty string when no activity was ever attached, and "new" when the attached
     * activity has been collected.
     */
    private String getOrderBy() {

        if (activityRef == null) {
            return "";
        }

        MainActivity mainActivity = (MainActivity) activityRef.get();
        if (mainActivity == null) {
            return "new";
        }

        return mainActivity.preferences.getString("NEW_SUBSCRIBE_ORDER_BY", "new");
    }

    /**
     * A ToggleButton flips its own state when tapped. Clearing all three and then checking only
     * the one for orderBy keeps exactly one checked, even when the active toggle is tapped again.
     */
    private void changeOrder(String orderBy) {

        if (activityRef == null) {
            return;
        }

        MainActivity mainActivity = (MainActivity) activityRef.get();
        if (mainActivity == null) {
            return;
        }

        // deselezioniamo tutti
        alphabetToggle.setChecked(false);
        newToggle.setChecked(false);
        usersToggle.setChecked(false);

        if (orderBy.equals("alphabet")) {
            alphabetToggle.setChecked(true);
        } else if (orderBy.equals("new")) {
            newToggle.setChecked(true);
        } else if (orderBy.equals("users")) {
            usersToggle.setChecked(true);
        }

        // Saved before reloading, because loadMore reads the order back through getOrderBy.
        mainActivity.preferences.putString("NEW_SUBSCRIBE_ORDER_BY", orderBy);

        // ricaricare i risultati
        loadMore(0);
    }

    /**
     * Posts the list update to the UI thread through runOnUiThread, so the search callback can
     * call this method from any thread. The update is dropped when the activity is gone.
     */
    public void showResults(ArrayList items, int limitFrom) {

        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {

                mainActivity.runOnUiThread(new ShowResultsTask(this, limitFrom, mainActivity, items));
            }
        }
    }


}
