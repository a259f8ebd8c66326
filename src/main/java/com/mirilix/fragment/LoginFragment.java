/*
 * Shows a login form and a registration form in one inflated view and switches between them with
 * push-up and push-down animations. The host activity is kept in a WeakReference set in onAttach,
 * and the host must be a MainActivity. Most methods check that reference first and do nothing once
 * it has been cleared. The login and register buttons share one AuthButtonClickListener. login()
 * and register() read the form fields, check the network and reject empty fields, then show a
 * progress dialog and start the background request with its own callback. autoLogin fills the
 * login fields from JSON and clicks the button, so it follows the same path as a user tap.
 */
package com.mirilix.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilix.app.MiriLixApplication;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.BackgroundTasks;
import com.mirilix.ui.DeviceInfo;
import com.mirilix.ui.Dialogs;
import com.google.android.gms.analytics.Tracker;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class LoginFragment extends Fragment {

    private View rootView;
    /**
     * Weak, so the fragment does not keep a detached activity alive. Every use must null-check
     * both the reference and the value from get().
     */
    private WeakReference activityRef;

    private TextView headerText;
    /**
     * Package-visible rather than private, along with regLayout. The two containers are swapped by
     * showHideLoginForm and showHideRegForm.
     */
    LinearLayout loginLayout;
    private EditText emailInput;
    private EditText passwordInput;
    private Button loginButton;
    private Button showRegButton;

    LinearLayout regLayout;
    private EditText regEmailInput;
    private EditText regPasswordInput;
    private Button regButton;
    private Button showLoginButton;

    /**
     * Stays null if the activity was already gone in onCreate.
     */
    private Tracker tracker;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * Reads the analytics tracker from the application object. This assumes the application class
     * is MiriLixApplication and the host is a MainActivity; otherwise the casts throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(activityRef != null) {
            MainActivity activity = (MainActivity) activityRef.get();
            if(activity != null) {
                // Get tracker.
                tracker = ((MiriLixApplication) activity.getApplication()).getTracker();
            }
        }
    }

    /**
     * Returns null, meaning the fragment has no view, when the activity is gone. In that case
     * bindViews is skipped and every view field stays null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = null;

        if(activityRef != null) {
            MainActivity activity = (MainActivity) activityRef.get();
            if(activity != null) {
                rootView = inflater.inflate(R.layout.fragment_login, container, false);
                bindViews();
                result = rootView;
            }
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    /**
     * Must run after rootView is inflated, since every lookup goes through it. One listener
     * instance serves both the login and register buttons. The two form-switch buttons each get a
     * listener of a different class.
     */
    private void bindViews() {
        if(activityRef != null) {
            MainActivity activity = (MainActivity) activityRef.get();
            if(activity != null) {
                AuthButtonClickListener authButtonClickListener = new AuthButtonClickListener(this);
                headerText = (TextView) rootView.findViewById(R.id.textViewHeader);

                loginLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutLogin);
                emailInput = (EditText) rootView.findViewById(R.id.editTextLoginEmail);
                passwordInput = (EditText) rootView.findViewById(R.id.editTextLoginPassword);
                loginButton = (Button) rootView.findViewById(R.id.buttonLogin);
                loginButton.setOnClickListener(authButtonClickListener);
                showRegButton = (Button) rootView.findViewById(R.id.buttonShowRegForm);
                showRegButton.setOnClickListener(new FragmentClickListener(this));

                regLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutReg);
                regEmailInput = (EditText) rootView.findViewById(R.id.editTextRegEmail);
                regPasswordInput = (EditText) rootView.findViewById(R.id.editTextRegPassword);
                regButton = (Button) rootView.findViewById(R.id.buttonReg);
                regButton.setOnClickListener(authButtonClickListener);
                showLoginButton = (Button) rootView.findViewById(R.id.buttonShowLoginForm);
                showLoginButton.setOnClickListener(new SettingsRightsClickListener(this));
            }
        }
    }

    private void refreshState() {
    }

    /**
     * Clears the local database just before the login request is sent, so a login stopped
     * offline or by an empty field keeps local data.
     */
    protected void login() {
        if(activityRef != null) {
            MainActivity activity = (MainActivity) activityRef.get();
            if(activity != null) {
                // get network status
                if (DeviceInfo.isNetworkAvailable(activity)) {

                    // login
                    String email = "";
                    String password = "";

                    // A field that was never bound is treated as empty text, which the empty check
                    // below then rejects.
                    if (emailInput != null) {
                        email = emailInput.getText().toString();
                    }

                    if (passwordInput != null) {
                        password = passwordInput.getText().toString();
                    }

                    // Either field being blank is enough to stop the request. For example, an
                    // email with a blank password only shows the error dialog.
                    if(email.equals("") || password.equals("")) {
                        Dialogs.showGenericDialog(activity,
                                activity.getString(R.string.reg_response_error_title),
                                activity.getString(R.string.reg_response_error_empty_fields),
                                true,
                                "", null,
                                activity.getString(R.string.btn_ok), null);
                    } else {
                        // clear local storage
                        activity.databaseHelper.recreateTables();

                        Dialogs.showProgressDialog(activity, "", activity.getString(R.string.login_in_progress), false);
                        // LoginStringCallback is handed both the fragment and the activity, so it
                        // can act on them when the server answers.
                        BackgroundTasks.startLogin(activity, email, password, new LoginStringCallback(this, activity));
                    }
                } else {
                    Dialogs.showNoInternetToast(activity);
                }
            }
        }
    }

    /**
     * Follows the same steps as login() but reads the registration fields and leaves the local
     * tables untouched.
     */
    protected void register() {
        if(activityRef != null) {
            MainActivity activity = (MainActivity) activityRef.get();
            if(activity != null) {
                // get network status
                if (DeviceInfo.isNetworkAvailable(activity)) {

                    // register
                    String email = "";
                    String password = "";

                    if (regEmailInput != null) {
                        email = regEmailInput.getText().toString();
                    }

                    if (regPasswordInput != null) {
                        password = regPasswordInput.getText().toString();
                    }

                    if(email.equals("") || password.equals("")) {
                        Dialogs.showGenericDialog(activity,
                                activity.getString(R.string.reg_response_error_title),
                                activity.getString(R.string.reg_response_error_empty_fields),
                                true,
                                "", null,
                                activity.getString(R.string.btn_ok), null);
                    } else {
                        Dialogs.showProgressDialog(activity, "", activity.getString(R.string.reg_in_progress), false);
                        BackgroundTasks.startRegistration(activity, email, password, new RegisterCallbackAdapter(this, activity));
                    }
                } else {
                    Dialogs.showNoInternetToast(activity);
                }
            }
        }
    }

    /**
     * Hides the registration form, then fills the login fields from the EMAIL and PASSWORD keys
     * and triggers the login button. A missing key throws and is only logged, so an EMAIL without
     * a PASSWORD leaves the email filled and nothing sent. Views that were never bound also end up
     * in the catch.
     */
    protected void autoLogin(JSONObject data) {
        AppLog.logMessage("LoginFragment - autoLogin");

        showHideRegForm(false, true);
        try {
            emailInput.setText(data.getString("EMAIL"));
            passwordInput.setText(data.getString("PASSWORD"));
            loginButton.performClick();
        } catch (Exception e) {
            AppLog.logMessage("LoginFragment - autoLogin, Exception");
            AppLog.logException(e);
        }
    }

    /**
     * When showing, the layout is made visible before the push-up animation starts, so the
     * animation can be seen. When hiding, visibility is not changed here, and the listener is
     * given both flags for the end of the animation.
     */
    final void showHideLoginForm(boolean show, boolean showHideOther) {
        if(activityRef != null) {
            MainActivity activity = (MainActivity) activityRef.get();
            if(activity != null) {
                AppLog.logMessage("showHideLoginForm");

                int animation = R.anim.push_down_out;
                if(show) {
                    animation = R.anim.push_up_in;
                    loginLayout.setVisibility(View.VISIBLE);
                }
                Animation anim = AnimationUtils.loadAnimation(activity, animation);
                anim.setAnimationListener(new LoginFormAnimationListener(this, show, showHideOther));
                loginLayout.startAnimation(anim);
            }
        }
    }

    /**
     * Mirrors showHideLoginForm for the registration container, with the same animation choice and
     * the same visibility order.
     */
    final void showHideRegForm(boolean show, boolean showHideOther) {
        if(activityRef != null) {
            MainActivity activity = (MainActivity) activityRef.get();
            if(activity != null) {
                AppLog.logMessage("showHideRegForm");

                int animation = R.anim.push_down_out;
                if(show) {
                    animation = R.anim.push_up_in;
                    regLayout.setVisibility(View.VISIBLE);
                }
                Animation anim = AnimationUtils.loadAnimation(activity, animation);
                anim.setAnimationListener(new RegFormAnimationListener(this, show, showHideOther));
                regLayout.startAnimation(anim);
            }
        }
    }
}
