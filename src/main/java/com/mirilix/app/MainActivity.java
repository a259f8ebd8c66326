/*
 * Hosts the app's single screen: a toolbar, a container that swaps login, page list, match, tip
 * and settings fragments, banner and interstitial ads, and a binding to the Play in-app billing
 * service. onCreate binds billing, loads preferences and the user, wires views and ads, sets up
 * the data directory and database, then shows the login or the page list depending on a stored
 * token. Each add method builds a fragment with createFragment and commits it with addFragment,
 * which decides back-stack entry, up arrow and animation; onBackPressed pops that stack and may
 * show an interstitial first. Buying goes startPurchase, showPaymentDialog, then onActivityResult
 * with request code 1001, and the billing calls need billingService to be non-null.
 */
package com.mirilix.app;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.mirilix.adapter.RankingListAdapter;
import com.mirilix.callback.TaggedCallback;
import com.mirilix.database.DatabaseHelper;
import com.mirilix.fragment.AccountSettingsFragment;
import com.mirilix.fragment.LoginFragment;
import com.mirilix.fragment.ManageUsersFragment;
import com.mirilix.fragment.MatchFragment;
import com.mirilix.fragment.MatchPlayersTipFragment;
import com.mirilix.fragment.NewGroupFragment;
import com.mirilix.fragment.NewSubscribeFragment;
import com.mirilix.fragment.PageListFragment;
import com.mirilix.fragment.PlayerTipsFragment;
import com.mirilix.fragment.SettingsEditGroupFragment;
import com.mirilix.fragment.SettingsFragment;
import com.mirilix.fragment.SettingsMyGroupsFragment;
import com.mirilix.fragment.SubscriptionsFragment;
import com.mirilix.fragment.SubscriptionsGroupFragment;
import com.mirilix.model.Competitor;
import com.mirilix.types.AppConstants;
import com.mirilix.types.FragmentId;
import com.mirilix.types.StartPage;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.AppPreferences;
import com.mirilix.ui.BackgroundTasks;
import com.mirilix.ui.DeviceInfo;
import com.mirilix.ui.Dialogs;
import com.mirilix.ui.GcmRegIdPrefs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    public DeviceInfo appHelper;
    public AppPreferences preferences;
    public DatabaseHelper databaseHelper;
    public RankingListAdapter savedRankingAdapter;
    /**
     * Stays null until set from outside this class; showPaymentDialog, restorePurchases and
     * getPurchaseOrderId dereference it inside try blocks, so while it is unset those calls fail
     * into their catch blocks, and onDestroy unbinds only when it is non-null.
     */
    IInAppBillingService billingService;
    /**
     * The same connection object is passed to bindService in onCreate and to unbindService in
     * onDestroy, so it must not be replaced between the two calls.
     */
    ServiceConnection billingConnection = new MainServiceConnection(this);
    public Tracker tracker;
    private ActionBar actionBar;
    FrameLayout fragmentContainer;
    LinearLayout needNetworkLayout;
    private LinearLayout purchaseNotSavedLayout;
    private TextView purchaseNotSavedText;
    private Toolbar toolbar;
    private AdView bottomAdView;
    public InterstitialAd interstitialAd;
    private TextView toolbarTitle;
    private ImageButton logoButton;
    private Context appContext;
    /**
     * Tracks the fragment last committed by addFragment or found first in the manager's list after
     * a back pop in onBackPressed.
     */
    private Fragment currentFragment;
    // save states
    public Parcelable savedPreviousMatchesState;
    public Parcelable savedRankingState;
    public Parcelable savedNextMatchesState;

    /** onCreate method, init views, billing service and preferences */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //we connect to the billing service
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the intent explicit, so only the Play Store app can answer the
        // bind.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);

        appContext = this.getApplicationContext();
        // Preferences must exist before loadUser, setupAds and showInitialFragment, which all read
        // from them.
        preferences = new AppPreferences(appContext);
        appHelper = new DeviceInfo(appContext);
        // user reference
        preferences.loadUser(this);

        // init toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar shows its own title view and logo button instead of the built-in action bar
        // title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        logoButton = (ImageButton) toolbar.findViewById(R.id.imageButtonLogo);
        logoButton.setOnClickListener(new MainActivityClickListener(this));
        toolbarTitle = (TextView) toolbar.findViewById(R.id.textViewToolbarTitle);
        actionBar = getSupportActionBar();

        // need network/purchasenotsaved layout
        needNetworkLayout = (LinearLayout) findViewById(R.id.linearLayoutNeedNetwork);
        purchaseNotSavedLayout = (LinearLayout) findViewById(R.id.linearLayoutPurchaseNotSaved);
        purchaseNotSavedText = (TextView) findViewById(R.id.textViewPurchaseNotSaved);
        Button purchaseNotSavedDeleteInfo = (Button) findViewById(R.id.buttonPurchaseNotSavedDeleteInfo);
        purchaseNotSavedDeleteInfo.setOnClickListener(new RefreshClickListener(this));

        // fragment container (middle of activity)
        fragmentContainer = (FrameLayout) findViewById(R.id.fragmentSpace);

        // init ads
        bottomAdView = (AdView) findViewById(R.id.adViewBottom);
        // setupAds reads the user from preferences and uses bottomAdView, so it has to run after
        // both are assigned above.
        setupAds();

        tracker = ((MiriLixApplication) getApplication()).getTracker();

        // A non-success status shows the Play Services error dialog with request code 10, when
        // the status has one; the result of that dialog is not handled in onActivityResult, and
        // startup continues whatever the status.
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());
        if (status != ConnectionResult.SUCCESS) {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(status, this, 10);
            if (errorDialog != null) {
                errorDialog.show();
            }
        }

        // set db, prefs name
        AppConstants.dbName = DeviceInfo.getAppDataDir(this);
        AppConstants.prefsName = AppConstants.dbName;
        DeviceInfo.createDirectory(AppConstants.prefsName);

        // init database, create tables if not exist
        initDatabase();

        // show first fragment
        showInitialFragment(savedInstanceState);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /** unbind billing service */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // bindService is called unconditionally in onCreate, but unbinding is tied to
        // billingService being non-null; if it is still null, unbindService is not called.
        if (billingService != null) {
            unbindService(billingConnection);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /////////////// MAIN MENU
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int groupId = Menu.NONE;
        // Item id 1 is the value that onOptionsItemSelected matches to open the settings fragment.
        menu.add(groupId, 1, Menu.NONE, R.string.action_settings);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean value = true;
        Bundle args = new Bundle();
        switch (menuItem.getItemId()) {
            case 1:
                addSettingsFragment(args);
                break;
            // The toolbar up arrow, enabled by addFragment for stacked screens, behaves exactly
            // like the back button.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                // Ids other than 1 and home go to the base class, and its return value becomes the
                // result.
                value = super.onOptionsItemSelected(menuItem);
        }
        return value;
    }


    /////////////// on back button pressed
    @Override
    public void onBackPressed() {
        AppLog.logMessage("MainActivity - onBackPressed");
        // hide keyboard
        DeviceInfo.hideKeyboard(this);
        // The user is read fresh from preferences on each back press, so an ads decision reflects
        // the latest stored max value.
        Competitor user = preferences.loadUser(this);

        if (user != null && user.max == 0) {
        }

        // popBackStackImmediate returns false when the stack is empty, which means the user is on
        // a root fragment (login or page list, neither of which is stacked); then the activity
        // either shows a loaded interstitial to users whose max is 0 or finishes.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            if (interstitialAd != null && interstitialAd.isLoaded() && user != null && user.max == 0) {
                interstitialAd.setAdListener(new AdCloseListener(this));
                interstitialAd.show();
            }
            else {
                finish();
            }
        }
        else {
            // The last ad time is stored as a string and defaults to "0", so the first check
            // passes whenever the current timestamp exceeds 180.
            long lastAdShow = Long.parseLong(preferences.getString("LAST_AD_SHOW", "0"));
            long currentTime = Long.parseLong(DeviceInfo.getUtcTimestamp());

            // Ads after a pop are rate-limited to one per 180 units of getUtcTimestamp: with
            // lastAdShow 1000, a current time of 1150 gives 970, not above 1000, so no ad; 1200
            // gives 1020 and the ad is shown if it has finished loading.
            if (interstitialAd != null && currentTime - 180 > lastAdShow
                    && user != null && user.max == 0) {
                if (interstitialAd.isLoaded()) {
                    // The time is saved only when the ad is actually shown, so an unloaded ad does
                    // not restart the 180 interval.
                    preferences.putString("LAST_AD_SHOW", String.valueOf(currentTime));
                    interstitialAd.setAdListener(new AdLoadListener(this));
                    interstitialAd.show();
                }
            }
            // After the pop, the first fragment in the manager's list becomes the tracked current
            // fragment.
            currentFragment = getSupportFragmentManager().getFragments().get(0);
            // Once the stack is empty again the up arrow is hidden, matching the root screens,
            // which addFragment never stacks.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    // register GCM id if needed
    public void startGcmRegistration() {
        AppLog.logMessage("MainActivity - manageGCMID ");
        // The service is started only when GcmRegIdPrefs reports that the registration id still
        // has to be sent, so repeated calls do nothing once that check fails.
        if (GcmRegIdPrefs.isSendGcmRegIdNeeded(preferences)) {
            AppLog.logMessage("MainActivity - manageGCMID, start RegistrationIntentService");
            Intent intent = new Intent(Intent.ACTION_SYNC, null, this, RegistrationIntentService.class);
            this.startService(intent);
        }
    }

    /** open database, create tables if not exist */
    private void initDatabase() {
        // The helper comes from getInstance, and createTables runs in both branches, so tables are
        // requested whether or not the database file already existed.
        databaseHelper = DatabaseHelper.getInstance(this);
        if (databaseHelper.databaseExists()) {
            AppLog.logMessage("Database exists");
            databaseHelper.createTables();
        }
        else {
            AppLog.logMessage("Database not exists, create now");
            databaseHelper = DatabaseHelper.getInstance(this);
            databaseHelper.createTables();
        }
    }

    public void setupAds() {
        Competitor user = preferences.loadUser(this);
        // admob
        if (user != null && user.max == 0) {
            bottomAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            bottomAdView.loadAd(adRequest);
        }
        else {
            bottomAdView.setVisibility(View.GONE);
        }
        if (user != null && user.max == 0) {
            // A new InterstitialAd is created on each call for such users, and the load is started
            // at once so it may be ready by the next back press.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            loadAdWithTestDevice();
        }
    }

    /** show first fragment */
    public void showInitialFragment(Bundle savedInstanceState) {
        // when app is loaded - show different fragment if login
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            String token = preferences.getString("WEBSERVER_TOKEN", "");
            // A non-empty stored server token counts as logged in; an absent token defaults to the
            // empty string and leads to the login screen with the toolbar hidden.
            if (!token.equals("")) {
                setActionBarVisible(true); // show toolbar
                args.putString("VIEWPAGER_ACTION", StartPage.DEFAULT.getValue());
                addViewPagerFragment(args);
            }
            else {
                setActionBarVisible(false); // hide toolbar
                addLoginFragment(args);
            }
        }
    }

    public void addLoginFragment(Bundle args) {
        AppLog.logMessage("addLoginFragment - start");
        // Login is shown as a fresh root: the back stack is cleared and ads are set up again,
        // since the stored user may have changed.
        clearBackStack();
        setupAds();
        Fragment f = createFragment(FragmentId.LOGIN, args);
        addFragment(f, FragmentId.LOGIN);
    }

    private void addViewPagerFragment(Bundle args) {
        AppLog.logMessage("MainActivity - addViewPagerFragment");
        // Ads are refreshed here because the page list is the first screen after login and the
        // user's max value decides whether ads appear.
        setupAds();
        Fragment f = createFragment(FragmentId.VIEWPAGER_FRAGMENT, args);
        addFragment(f, FragmentId.VIEWPAGER_FRAGMENT);
    }

    /** match fragment */
    public void addMatchFragment(Bundle args) {
        AppLog.logMessage("MainActivity - addMatchFragment");
        Fragment f = createFragment(FragmentId.MATCH_FRAGMENT, args);
        addFragment(f, FragmentId.MATCH_FRAGMENT);
    }

    /** play tip fragment */
    public void addMatchPlayersTipFragment(Bundle args) {
        AppLog.logMessage("MainActivity - addMatchPlayersTipFragmentFragment");
        Fragment f = createFragment(FragmentId.MATCH_PLAYERS_TIP_FRAGMENT, args);
        addFragment(f, FragmentId.MATCH_PLAYERS_TIP_FRAGMENT);
    }

    /** player tips fragment */
    public void addPlayerTipsFragment(Bundle args) {
        AppLog.logMessage("MainActivity - addPlayerTipsFragmentFragment");
        Fragment f = createFragment(FragmentId.PLAYER_TIPS_FRAGMENT, args);
        addFragment(f, FragmentId.PLAYER_TIPS_FRAGMENT);
    }

    /**
     * setting fragment
     */
    private void addSettingsFragment(Bundle args) {
        Fragment f = createFragment(FragmentId.SETTINGS_FRAGMENT, args);
        addFragment(f, FragmentId.SETTINGS_FRAGMENT);
    }

    // account
    public void addSettingsAccountFragment(Bundle args) {
        Fragment f = createFragment(FragmentId.SETTINGS_ACCOUNT_FRAGMENT, args);
        addFragment(f, FragmentId.SETTINGS_ACCOUNT_FRAGMENT);
    }

    // my groups
    public void addMyGroupsFragment(Bundle args) {
        Fragment f = createFragment(FragmentId.SETTINGS_MY_GROUPS_FRAGMENT, args);
        addFragment(f, FragmentId.SETTINGS_MY_GROUPS_FRAGMENT);
    }

    // new group
    public void addNewGroupFragment(Bundle args) {
        Fragment f = createFragment(FragmentId.SETTINGS_MY_GROUPS_NEW_GROUP_FRAGMENT, args);
        addFragment(f, FragmentId.SETTINGS_MY_GROUPS_NEW_GROUP_FRAGMENT);
    }

    // edit group
    public void addEditGroupFragment(Bundle args) {
        Fragment f = createFragment(FragmentId.SETTINGS_MY_GROUPS_EDIT_GROUP_FRAGMENT, args);
        addFragment(f, FragmentId.SETTINGS_MY_GROUPS_EDIT_GROUP_FRAGMENT);
    }

    // manage users
    public void addManageUsersFragment(Bundle args) {
        Fragment f = createFragment(FragmentId.SETTINGS_MY_GROUPS_MANAGE_USERS_FRAGMENT, args);
        addFragment(f, FragmentId.SETTINGS_MY_GROUPS_MANAGE_USERS_FRAGMENT);
    }

    // subscriptions
    public void addSubscriptionsFragment(Bundle args) {
        Fragment f = createFragment(FragmentId.SETTINGS_SUBSCRIPTIONS_FRAGMENT, args);
        addFragment(f, FragmentId.SETTINGS_SUBSCRIPTIONS_FRAGMENT);
    }

    // new subscriptions
    public void addNewSubscribeFragment(Bundle args) {
        Fragment f = createFragment(FragmentId.SETTINGS_SUBSCRIPTIONS_NEW_SUBSCRIBE_FRAGMENT, args);
        addFragment(f, FragmentId.SETTINGS_SUBSCRIPTIONS_NEW_SUBSCRIBE_FRAGMENT);
    }

    // group
    public void addSubscriptionsGroupFragment(Bundle args) {
        Fragment f = createFragment(FragmentId.SETTINGS_SUBSCRIPTIONS_GROUP_FRAGMENT, args);
        addFragment(f, FragmentId.SETTINGS_SUBSCRIPTIONS_GROUP_FRAGMENT);
    }

    /**
     * Builds the fragment for an id and attaches args to it; an id with no matching branch returns
     * null.
     */
    private Fragment createFragment(FragmentId id, Bundle args) {
        Fragment fragment = null;
        if (id == FragmentId.LOGIN) {
            fragment = new LoginFragment();
            fragment.setArguments(args);
        }
        else if (id == FragmentId.VIEWPAGER_FRAGMENT) {
            fragment = new PageListFragment();
            fragment.setArguments(args);
        }
        else if (id == FragmentId.MATCH_FRAGMENT) {
            fragment = new MatchFragment();
            fragment.setArguments(args);
        }
        else if (id == FragmentId.MATCH_PLAYERS_TIP_FRAGMENT) {
            fragment = new MatchPlayersTipFragment();
            fragment.setArguments(args);
        }
        else if (id == FragmentId.PLAYER_TIPS_FRAGMENT) {
            fragment = new PlayerTipsFragment();
            fragment.setArguments(args);
        }
        else if (id == FragmentId.SETTINGS_FRAGMENT) {
            fragment = new SettingsFragment();
            fragment.setArguments(args);
        }
        else if (id == FragmentId.SETTINGS_ACCOUNT_FRAGMENT) {
            fragment = new AccountSettingsFragment();
            fragment.setArguments(args);
        }
        else if (id == FragmentId.SETTINGS_MY_GROUPS_FRAGMENT) {
            fragment = new SettingsMyGroupsFragment();
            fragment.setArguments(args);
        }
        else if (id == FragmentId.SETTINGS_MY_GROUPS_NEW_GROUP_FRAGMENT) {
            fragment = new NewGroupFragment();
            fragment.setArguments(args);
        }
        else if (id == FragmentId.SETTINGS_MY_GROUPS_EDIT_GROUP_FRAGMENT) {
            fragment = new SettingsEditGroupFragment();
            fragment.setArguments(args);
        }
        else if (id == FragmentId.SETTINGS_MY_GROUPS_MANAGE_USERS_FRAGMENT) {
            fragment = new ManageUsersFragment();
            fragment.setArguments(args);
        }
        else if (id == FragmentId.SETTINGS_SUBSCRIPTIONS_FRAGMENT) {
            fragment = new SubscriptionsFragment();
            fragment.setArguments(args);
        }
        else if (id == FragmentId.SETTINGS_SUBSCRIPTIONS_NEW_SUBSCRIBE_FRAGMENT) {
            fragment = new NewSubscribeFragment();
            fragment.setArguments(args);
        }
        else if (id == FragmentId.SETTINGS_SUBSCRIPTIONS_GROUP_FRAGMENT) {
            fragment = new SubscriptionsGroupFragment();
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Login and page list replace the container without a back-stack entry, so they act as roots;
     * every other listed id is pushed under the name from type.getValue() and turns on the up
     * arrow, and most also slide in from the right, with the reverse slide used on pop.
     */
    private void addFragment(Fragment fragment, FragmentId type) {
        AppLog.logMessage("addFragment start");
        AppLog.logMessage("type: " + type);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (type == FragmentId.LOGIN) {

        }
        else if (type == FragmentId.VIEWPAGER_FRAGMENT) {
            // The page list is a root, so its up arrow is turned off.
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        else if (type == FragmentId.MATCH_FRAGMENT) {
            ft.addToBackStack(type.getValue());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        else if (type == FragmentId.MATCH_PLAYERS_TIP_FRAGMENT) {
            ft.addToBackStack(type.getValue());
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The four animations are enter, exit, pop enter and pop exit; the last two play when
            // this entry is popped, so the screen slides back to the right.
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
        else if (type == FragmentId.PLAYER_TIPS_FRAGMENT) {
            ft.addToBackStack(type.getValue());
            actionBar.setDisplayHomeAsUpEnabled(true);
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
        else if (type == FragmentId.SETTINGS_FRAGMENT) {
            ft.addToBackStack(type.getValue());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        else if (type == FragmentId.SETTINGS_ACCOUNT_FRAGMENT) {
            ft.addToBackStack(type.getValue());
            actionBar.setDisplayHomeAsUpEnabled(true);
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
        else if (type == FragmentId.SETTINGS_MY_GROUPS_FRAGMENT) {
            ft.addToBackStack(type.getValue());
            actionBar.setDisplayHomeAsUpEnabled(true);
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
        else if (type == FragmentId.SETTINGS_MY_GROUPS_NEW_GROUP_FRAGMENT) {
            ft.addToBackStack(type.getValue());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        else if (type == FragmentId.SETTINGS_MY_GROUPS_EDIT_GROUP_FRAGMENT) {
            ft.addToBackStack(type.getValue());
            actionBar.setDisplayHomeAsUpEnabled(true);
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
        else if (type == FragmentId.SETTINGS_MY_GROUPS_MANAGE_USERS_FRAGMENT) {
            ft.addToBackStack(type.getValue());
            actionBar.setDisplayHomeAsUpEnabled(true);
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
        else if (type == FragmentId.SETTINGS_SUBSCRIPTIONS_FRAGMENT) {
            ft.addToBackStack(type.getValue());
            actionBar.setDisplayHomeAsUpEnabled(true);
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
        else if (type == FragmentId.SETTINGS_SUBSCRIPTIONS_NEW_SUBSCRIBE_FRAGMENT) {
            ft.addToBackStack(type.getValue());
            actionBar.setDisplayHomeAsUpEnabled(true);
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
        else if (type == FragmentId.SETTINGS_SUBSCRIPTIONS_GROUP_FRAGMENT) {
            ft.addToBackStack(type.getValue());
            actionBar.setDisplayHomeAsUpEnabled(true);
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }

        // mark the new fragment as current and replace the container content with it
        if (currentFragment != null) {
        }
        currentFragment = fragment;
        // replace removes whatever is in fragmentSpace, so only one fragment is shown at a time;
        // commit is asynchronous and runs on the main thread later.
        ft.replace(R.id.fragmentSpace, fragment);
        ft.commit();
    }

    /** delete back stack */
    public void clearBackStack() {
        final FragmentManager fm = getSupportFragmentManager();
        // popBackStack is asynchronous, so getBackStackEntryCount does not drop during the loop;
        // the loop therefore queues one pop per entry present when it started.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            fm.popBackStack();
        }
    }

    /** handle result data from billing service/user */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.logMessage("MainActivity - onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 1001 is the one passed to startIntentSenderForResult in
            // showPaymentDialog, so this branch handles the Play purchase screen's answer.
            case 1001:
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                if (resultCode == RESULT_OK) {
                    // The progress dialog is shown before the background task starts, with the
                    // task receiving the purchase JSON, its signature and SavePaymentCallback for
                    // the result.
                    Dialogs.showProgressDialog(this, getString(R.string.save_payment_progressdialog_title),
                            getString(R.string.save_payment_progressdialog_content), false);
                    BackgroundTasks.startPairDeleteTask(this, purchaseData, dataSignature, new SavePaymentCallback(this));
                }
                else {
                    // Any result other than RESULT_OK, including a user cancel, only shows a
                    // toast.
                    Toast.makeText(this, getString(R.string.toast_pay_canceled), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }

    }

    // fragment zurück navigieren
    public void popFragment() {
        // Queues a pop of the top back-stack entry; when the stack is empty the call has no
        // effect.
        getSupportFragmentManager().popBackStack();
    }

    public void setActionBarVisible(boolean visible) {
        if (visible) {
            actionBar.show();
        }
        else {
            actionBar.hide();
        }
    }

    public void setNeedNetworkVisible(boolean visible) {
        // Wrapping the change in runOnUiThread lets background threads call this, since views may
        // only be touched on the UI thread.
        this.runOnUiThread(new NetworkInfoRunnable(this, visible));
    }

    public void startPurchase(TaggedCallback cb) {
        // Without a network only a toast is shown; with one, the progress dialog appears and the
        // work moves to a new thread so the UI thread is not blocked.
        if (DeviceInfo.isNetworkAvailable(this)) {
            Dialogs.showProgressDialog(this, getString(R.string.init_payment_progressdialog_title),
                    getString(R.string.init_payment_progressdialog_content), false);
            new Thread(new FeedbackRunnable(this, cb)).start();
        }
        else {
            Dialogs.showNoInternetToast(this);
        }

    }

    /** show payment dialog */
    public void showPaymentDialog(String data, TaggedCallback cb) {
        String hash = "";

        try {
            JSONObject obj = new JSONObject(data);
            // The server reply must be JSON with STATUS equal to "OK" to yield a HASH; a missing
            // STATUS, another value or unparsable data all leave hash empty and lead to the
            // communication error toast.
            if (!obj.isNull("STATUS") && obj.getString("STATUS").equals("OK")) {
                 hash = obj.getString("HASH");
            }
        }
        catch (Exception e) {
            AppLog.logMessage("SyncManager - showPaymentDialog, Exception:");
            AppLog.logException(e);
        }

        if (TextUtils.isEmpty(hash)) {
            Toast.makeText(this, getString(R.string.communication_error), Toast.LENGTH_LONG).show();
        }
        else {
            try {
                // Billing API version 3 is asked for a buy intent for the "sku_premium" in-app
                // item, with hash passed as the developer payload that comes back with the
                // purchase.
                Bundle buyIntentBundle = billingService.getBuyIntent(3, this.getPackageName(), "sku_premium", "inapp", hash);
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // The flags mask, flags and extra flags are all 0, and request code 1001 routes
                // the result to onActivityResult.
                startIntentSenderForResult(pendingIntent.getIntentSender(),
                        1001, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
            }
            catch (Exception e) {
                AppLog.logMessage("MainActivity - showPaymentDialog, Exception:");
                AppLog.logException(e);
                Toast.makeText(this, getString(R.string.communication_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /** consume all owned in-app purchases */
    public void restorePurchases() {
        try {
            //try to get the user's purchases
            Bundle ownedItems = billingService.getPurchases(3, this.getPackageName(), "inapp", null);
            int response = ownedItems.getInt("RESPONSE_CODE");

            if (response != 0) {
                // A non-zero response code is turned into an exception so it takes the same catch
                // path as parse or remote errors, and nothing is consumed.
                throw new Exception("Error");
            }
            else {
                //handle the different response list
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                for (String purchaseData: purchaseDataList) {
                    JSONObject o = new JSONObject(purchaseData);
                    // The token is read from "token", falling back to "purchaseToken"; a record
                    // with neither yields an empty string that is still passed to consumePurchase.
                    String purchaseToken = o.optString("token", o.optString("purchaseToken"));
                    //we consume the in app purchase
                    billingService.consumePurchase(3, this.getPackageName(), purchaseToken);
                }
            }
        }
        catch (Exception e) {
        }
    }

    /**
     * Returns the orderId of the last owned in-app purchase in the list, or an empty string when
     * there are none, when the response code is non-zero or on any exception.
     */
    private String getPurchaseOrderId() {
        String s = "";
        {
            //try to get the user's purchases
            Bundle ownedItems = null;
            try {
                ownedItems = billingService.getPurchases(3, this.getPackageName(), "inapp", null);
                int response = ownedItems.getInt("RESPONSE_CODE");
                AppLog.logMessage("MainActivity - getPurchaseOrderId, responseCode: " + response);
                if (response != 0) {
                    throw new Exception("Error");
                }
                else {
                    //handle the different response list
                    ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    AppLog.logMessage("MainActivity - getPurchaseOrderId, purchaseDataList size: " + purchaseDataList.size());
                    for (String purchaseData : purchaseDataList) {
                        JSONObject o = new JSONObject(purchaseData);
                        AppLog.logMessage("MainActivity - getPurchaseToken");
                        // The fallback reads the same key, so a record without orderId sets s to
                        // an empty string, and each loop pass overwrites the previous value.
                        s = o.optString("orderId", o.optString("orderId"));
                    }
                }
            }
            catch (Exception e) {
                AppLog.logMessage("MainActivity - getPurchaseOrderId, Exception");
                AppLog.logException(e);
            }
        }
        return s;
    }

    public void showPurchaseNotSavedInfo() {
        AppLog.logMessage("MainActivity - showPurchaseNotSavedInfoLayout");
        Competitor user = preferences.loadUser(this);
        // Runs only for a known user whose max is not 1; for a null user or max 1 the layout's
        // visibility is left unchanged.
        if (user != null && user.max != 1) {
            String orderId = getPurchaseOrderId();
            AppLog.logMessage("MainActivity - showPurchaseNotSavedInfoLayout, orderId: " + orderId);
            // An owned order id signals a purchase the user holds, so the notice names the user
            // and the order; tapping it goes to EmailSupportClickListener with the same user and
            // order.
            if (!TextUtils.isEmpty(orderId)) {
                purchaseNotSavedLayout.setVisibility(View.VISIBLE);
                purchaseNotSavedText.setText(getString(R.string.purchase_not_saved, user.name, orderId));
                purchaseNotSavedLayout.setOnClickListener(new EmailSupportClickListener(this, user, orderId));
            }
            else {
                purchaseNotSavedLayout.setVisibility(View.GONE);
            }
        }
    }

    public void sendEmail(String to, String subject, String text) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL expects a String array, so the single address is wrapped in one.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ to });
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The text/plain type lets the system offer any app that handles plain-text sends.
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(emailIntent);
    }

    public void loadAdWithTestDevice()
    {
        // The request is built with one test device id before loading; interstitialAd must already
        // be non-null, which setupAds ensures by creating it just before this call.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        // loadAd starts an asynchronous load; onBackPressed shows the ad only once isLoaded
        // returns true.
        interstitialAd.loadAd(adRequest);
    }
}
