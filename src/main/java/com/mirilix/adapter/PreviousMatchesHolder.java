/*
 * Holds the views of one previous-matches row; title rows fill only titleView, while match rows
 * fill the layout, flags, team names, result and tip views and leave titleView null.
 */
package com.mirilix.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PreviousMatchesHolder {
    final PreviousMatchesListAdapter adapter;

    RelativeLayout layout;
    TextView titleView;
    ImageView flagLeftView;
    TextView teamLeftView;
    LinearLayout resultAndTipLayout;
    TextView resultView;
    TextView tipView;
    ImageView flagRightView;
    TextView teamRightView;

    public PreviousMatchesHolder(PreviousMatchesListAdapter adapter) {
        this.adapter = adapter;
    }
}
