/*
 * Click handler that re-sorts the players-tips list by asking the fragment for the "alphabet"
 * order; the clicked view is ignored.
 */
package com.mirilix.fragment;

import android.view.View;

class AlphabetSortClickListener implements View.OnClickListener {
    final MatchPlayersTipFragment fragment;

    AlphabetSortClickListener(MatchPlayersTipFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.setOrderBy("alphabet");
    }
}
