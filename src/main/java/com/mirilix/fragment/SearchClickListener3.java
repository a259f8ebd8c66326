/*
 * Search button handler; it restarts the group search from offset 0, so the list is rebuilt for
 * the term currently typed.
 */
package com.mirilix.fragment;

class SearchClickListener3 implements android.view.View.OnClickListener {

    final NewSubscribeFragment fragment;

    SearchClickListener3(NewSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.view.View view) {
        // ricerco i gruppi attraverso il termine inserito
        NewSubscribeFragment.callLoadMore(fragment, 0);
    }
}
