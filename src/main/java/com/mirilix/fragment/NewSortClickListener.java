/*
 * Click handler that re-sorts the players-tips list by asking the fragment for the "new" order.
 */
package com.mirilix.fragment;

import android.view.View;

class NewSortClickListener implements View.OnClickListener {
    final MatchPlayersTipFragment fragment;

    NewSortClickListener(MatchPlayersTipFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.setOrderBy("new");
    }
}
