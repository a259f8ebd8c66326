/*
 * Caches the position, nick and points text views of one ranking row for reuse.
 */
package com.mirilix.adapter;

import android.widget.TextView;

public class RankingHolder {
    final RankingListAdapter adapter;

    TextView positionView;
    TextView nickView;
    TextView pointView;

    public RankingHolder(RankingListAdapter adapter) {
        this.adapter = adapter;
    }
}
