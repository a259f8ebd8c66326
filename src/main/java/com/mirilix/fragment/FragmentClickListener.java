/*
 * Click listener that calls showHideLoginForm(false, true) on its LoginFragment for every click on
 * its view.
 */
package com.mirilix.fragment;

import android.view.View;

class FragmentClickListener implements android.view.View.OnClickListener
{
    final LoginFragment fragment;

    FragmentClickListener(LoginFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        fragment.showHideLoginForm(false, true);
    }
}
