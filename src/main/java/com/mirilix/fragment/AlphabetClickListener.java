/*
 * Click handler for the alphabet toggle; it asks the owning NewSubscribeFragment to switch the
 * group search to alphabetical order and reload it.
 */
package com.mirilix.fragment;

class AlphabetClickListener implements android.view.View.OnClickListener {

    final NewSubscribeFragment fragment;

    AlphabetClickListener(NewSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(android.view.View view) {
        NewSubscribeFragment.callChangeOrder(fragment, "alphabet");
    }
}
