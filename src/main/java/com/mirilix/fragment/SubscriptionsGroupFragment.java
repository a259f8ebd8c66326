/*
 * Detail page for one subscribed group. onCreateView reads the GROUP_ID argument and loads the
 * matching group through the activity's database helper. It then binds the group's name, user
 * count and description and wires the delete button. DeleteClickListener reads groupId, group and
 * callback from this fragment. callback is created in bindViews, goes to the delete dialog, and
 * pops back to the previous screen when invoked. If no group matches, the fragment pops itself and
 * returns no view.
 */
package com.mirilix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mirilix.app.MiriLixApplication;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.callback.ActionCallback;
import com.mirilix.model.MatchScore;
import com.mirilix.ui.AppLog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.ref.WeakReference;
import java.util.List;

public class SubscriptionsGroupFragment extends Fragment {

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

    /**
     * Group id as a decimal string from the GROUP_ID argument; loadGroup parses it with
     * Integer.parseInt.
     */
    String groupId;

    /**
     * Set by loadGroup from the first matching row; it stays null when nothing matched.
     */
    MatchScore group;

    /**
     * Built in bindViews and passed by DeleteClickListener to the delete dialog.
     */
    ActionCallback callback;

    // ELEMENTI GRAFICI
    private TextView titleView;
    private TextView usersView;
    private TextView descriptionView;
    private Button deleteButton;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // recupero l'istanza di MainActivity
        activityRef = new WeakReference(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        AppLog.logMessage("SettingsSubscriptionsGroupFragment - onCreate");
        AppLog.logMessage("SettingsSubscriptionsGroupFragment - onCreate, savedInstanceState: " + savedInstanceState);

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

        // Without a live activity, no view is created.
        if (activityRef == null) {
            return null;
        } else {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity == null) {
                return null;
            }
        }

        AppLog.logMessage("SettingsSubscriptionsGroupFragment - onCreateView");
        AppLog.logMessage("SettingsSubscriptionsGroupFragment - onCreateView, savedInstanceState: " + savedInstanceState);

        // inizializzo la view di questo fragment
        rootView = inflater.inflate(R.layout.fragment_subscriptions_group, container, false);

        // Precondition: the arguments hold a GROUP_ID string. With no bundle this line throws, and
        // with no key Integer.parseInt in loadGroup throws.
        groupId = getArguments().getString("GROUP_ID");

        // When nothing matched, loadGroup has already popped this fragment, so only a null view is
        // returned.
        if (!loadGroup()) {
            return null;
        }

        // effetto i binding dei dati
        bindViews();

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

                AppLog.logMessage("SettingsSubscriptionsGroupFragment - onResume");

                // Reports a screen view to Analytics on every resume.
                tracker.setScreenName("Settings - Subscriptions group");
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
     * Effettuo il collegamento degli elementi ai dati
     */
    private void bindViews() {

        // Relies on group being set, which loadGroup ensures whenever it returns true.
        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity != null) {

                titleView = (TextView) rootView.findViewById(R.id.textViewTitle);
                titleView.setText(group.name);

                usersView = (TextView) rootView.findViewById(R.id.textViewUsers);
                // The count fills the resource's format argument; for example, a group with 12
                // users is shown with 12.
                usersView.setText(mainActivity.getString(R.string.fragment_subscriptions_group_users, group.userCount));

                deleteButton = (Button) rootView.findViewById(R.id.buttonDeleteSubscription);
                deleteButton.setOnClickListener(new DeleteClickListener(this));

                descriptionView = (TextView) rootView.findViewById(R.id.textViewDescription);
                descriptionView.setText(group.description);

                // DeleteClickListener reads this at click time and hands it to the delete dialog.
                callback = new GroupCallback(this);
            }
        }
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
     * Looks up the group whose id equals groupId, taking the first match. Returns false and
     * pops back when the activity is gone or nothing matches.
     */
    private boolean loadGroup() {

        if (activityRef == null) {
            return false;
        }

        MainActivity mainActivity = (MainActivity) activityRef.get();

        if (mainActivity == null) {
            return false;
        }

        // The filter carries only the parsed id; for example, "42" becomes 42 and selects rows for
        // group 42.
        MatchScore filter = new MatchScore();
        filter.id = Integer.parseInt(groupId);

        List result = mainActivity.databaseHelper.selectGroups(filter, "", "");

        if (result.size() > 0) {
            group = (MatchScore) result.get(0);
        }

        if (group == null) {

            // torno indietro
            mainActivity.popFragment();

            return false;

        }

        return true;
    }
}
