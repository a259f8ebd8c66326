/*
 * Holds the background layout and four text views of one player tip row, filled once by the
 * adapter and stored as the row's tag for reuse.
 */
package com.mirilix.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class MatchPlayersTipHolder {
	RelativeLayout layout;
	TextView nick;
	TextView points;
	TextView tip;
	TextView matchPoint;
    
    final MatchPlayersTipListAdapter adapter;
    
    public MatchPlayersTipHolder(MatchPlayersTipListAdapter adapter) {
        this.adapter = adapter;
    }

}
