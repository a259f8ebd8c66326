/*
 * Click handler for the "new" toggle; it switches the group search order to newest and reloads
 * from the first page.
 */
package com.mirilix.fragment;

class NewClickListener implements android.view.View.OnClickListener {

    final NewSubscribeFragment fragment;

    NewClickListener(NewSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.view.View view) {
        NewSubscribeFragment.callChangeOrder(fragment, "new");
    }
}
