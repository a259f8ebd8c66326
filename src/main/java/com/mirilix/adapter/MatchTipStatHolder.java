/*
 * Holds the three text views of one tip statistics row, stored as that row's tag for reuse.
 */
package com.mirilix.adapter;

import android.widget.TextView;

public class MatchTipStatHolder {
	TextView tip;
	TextView number;
	TextView percent;
    
    final MatchTipStatListAdapter adapter;
    
    public MatchTipStatHolder(MatchTipStatListAdapter adapter) {
        this.adapter = adapter;
    }

}
