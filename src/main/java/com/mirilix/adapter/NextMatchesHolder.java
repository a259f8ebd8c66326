/*
 * Holds the views of one match list row; title rows fill only title, match rows fill the flag,
 * team, result and tip views.
 */
package com.mirilix.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NextMatchesHolder {	
	TextView title;
	ImageView flagLeft;
    TextView teamLeft;
    LinearLayout resultAndTipLayout;
    TextView result;
    TextView tip;
    ImageView flagRight;
    TextView teamRight;
    
    final NextMatchesListAdapter adapter;
    
    public NextMatchesHolder(NextMatchesListAdapter adapter) {
        this.adapter = adapter;
    }

}
