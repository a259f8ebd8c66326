/*
 * Holds the views of one group selection row, filled once by its adapter and kept as the row's
 * tag.
 */
package com.mirilix.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class GroupSelectHolder {
	RelativeLayout layout;
	TextView name;
	TextView type;
	TextView users;
    
    final GroupSelectListAdapter adapter;
    
    public GroupSelectHolder(GroupSelectListAdapter adapter) {
        this.adapter = adapter;
    }

}
