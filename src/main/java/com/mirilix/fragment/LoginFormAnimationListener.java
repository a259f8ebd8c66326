/*
 * Completes the login form's show or hide animation. On a hide, the login layout is set GONE once
 * the animation ends. When hideOther is set, the registration form is then switched to the
 * opposite state, so hiding login shows registration and showing login hides it.
 */
package com.mirilix.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.mirilix.ui.AppLog;

class LoginFormAnimationListener implements Animation.AnimationListener {
    final LoginFragment fragment;
    final boolean show;
    final boolean hideOther;

    LoginFormAnimationListener(LoginFragment fragment, boolean show, boolean hideOther) {
        this.fragment = fragment;
        this.show = show;
        this.hideOther = hideOther;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (this.show) {
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!this.show) {
            AppLog.logMessage("showHideLoginForm - onAnimationEnd");
            // Hiding only after the animation lets it play visibly.
            this.fragment.loginLayout.setVisibility(View.GONE);
        }
        // This runs after the hide above, so the registration form only appears once the login
        // form is already gone.
        if (this.hideOther) {
            this.fragment.showHideRegForm(!this.show, false);
        }
    }
}
