/*
 * Completes the registration form's show or hide animation. On a hide, regLayout becomes GONE only
 * at the end, so the animation stays visible while it runs. When switchOther is set, the login
 * form is then toggled to the opposite state: hiding registration shows login, and showing it
 * hides login.
 */
package com.mirilix.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.mirilix.ui.AppLog;

class RegFormAnimationListener implements Animation.AnimationListener {
    final LoginFragment fragment;
    final boolean show;
    final boolean switchOther;

    RegFormAnimationListener(LoginFragment loginFragment, boolean show, boolean switchOther) {
        this.fragment = loginFragment;
        this.show = show;
        this.switchOther = switchOther;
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
            AppLog.logMessage("showHideRegForm - onAnimationEnd");
            this.fragment.regLayout.setVisibility(View.GONE);
        }
        if (this.switchOther) {
            this.fragment.showHideLoginForm(!this.show, false);
        }
    }
}
