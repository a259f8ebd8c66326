/*
 * Receives the registration reply string and posts a RegisterResponseTask to the activity's UI
 * thread, because that task shows dialogs. The task reads loginFragment and activity back from
 * this adapter.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.StringCallback;

class RegisterCallbackAdapter implements StringCallback {
    final LoginFragment loginFragment;
    final MainActivity activity;

    RegisterCallbackAdapter(LoginFragment loginFragment, MainActivity mainActivity) {
        this.loginFragment = loginFragment;
        this.activity = mainActivity;
    }

    @Override
    public void onString(String response) {
        this.activity.runOnUiThread(new RegisterResponseTask(this, response));
    }
}
