/*
 * Holds the views of one match row in the player-tips list: the title, both flags and team names,
 * and the result-and-tip layout with its texts.
 */
package com.mirilix.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MatchItemHolder {
    final PlayerTipsListAdapter adapter;

    RelativeLayout layout;
    TextView titleView;
    ImageView flagLeftView;
    TextView teamLeftView;
    LinearLayout resultAndTipLayout;
    TextView resultView;
    TextView tipView;
    ImageView flagRightView;
    TextView teamRightView;

    public MatchItemHolder(PlayerTipsListAdapter adapter) {
        this.adapter = adapter;
    }
}
