/*
 * Click handler that re-sorts the players-tips list by asking the fragment for the "point" order.
 */
package com.mirilix.fragment;

import android.view.View;

class PointSortClickListener implements View.OnClickListener {
    final MatchPlayersTipFragment fragment;

    PointSortClickListener(MatchPlayersTipFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void onClick(View view) {
        fragment.setOrderBy("point");
    }
}
