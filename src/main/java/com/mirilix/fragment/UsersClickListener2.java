/*
 * Click handler for the users toggle; it switches the group search order to participant count and
 * reloads from the first page.
 */
package com.mirilix.fragment;

class UsersClickListener2 implements android.view.View.OnClickListener {

    final NewSubscribeFragment fragment;

    UsersClickListener2(NewSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.view.View view) {
        NewSubscribeFragment.callChangeOrder(fragment, "users");
    }
}
