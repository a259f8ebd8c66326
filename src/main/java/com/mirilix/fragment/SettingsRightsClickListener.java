/*
 * Click handler that passes each click to LoginFragment.showHideRegForm with the fixed arguments
 * false and true.
 */
package com.mirilix.fragment;

import android.view.View;

class SettingsRightsClickListener implements View.OnClickListener {

    final LoginFragment loginFragment;

    SettingsRightsClickListener(LoginFragment loginFragment) {

        this.loginFragment = loginFragment;
    }

    @Override
    public void onClick(View v) {

        loginFragment.showHideRegForm(false, true);
    }
}
