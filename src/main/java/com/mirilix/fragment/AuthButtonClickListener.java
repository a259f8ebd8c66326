/*
 * Dispatches clicks from the login screen by view id: the login button calls the fragment's login,
 * the register button its register, and any other id does nothing.
 */
package com.mirilix.fragment;

import android.view.View;

import com.mirilix.app.R;

class AuthButtonClickListener implements View.OnClickListener {
    final LoginFragment owner;

    AuthButtonClickListener(LoginFragment fragment) {
        super();
        this.owner = fragment;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonLogin:
                owner.login();
                break;
            case R.id.buttonReg:
                owner.register();
                break;
        }
    }
}
