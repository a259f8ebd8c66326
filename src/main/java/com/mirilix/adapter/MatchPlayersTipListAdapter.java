/*
 * Shows a list of Standing entries, each with a player's name, points, tip as a score and the
 * points that tip earned. getView inflates a row layout only when no recycled view is passed in.
 * It stores the looked-up views in a MatchPlayersTipHolder tag, then rebinds every field from the
 * entry at that position. The background is chosen from the tip points, so exact and winning-team
 * tips stand out. setTips swaps the backing list and calls notifyDataSetChanged so the list
 * redraws with the new entries.
 */
package com.mirilix.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.fragment.MatchPlayersTipFragment;
import com.mirilix.model.Standing;
import com.mirilix.ui.AppLog;

import java.util.ArrayList;

public class MatchPlayersTipListAdapter extends BaseAdapter {
	
	public MatchPlayersTipFragment presenter;
	/**
	 * Untyped list whose elements are cast to Standing; it may be null, in which case getCount
	 * reports zero rows.
	 */
	private ArrayList tips;
	private MainActivity activity;
	private final LayoutInflater inflater;
	
	
	@Override
	public Object getItem(int position) {
		return this.getTip(position);
	}

	public MatchPlayersTipListAdapter(MainActivity activity, ArrayList tips) {
		AppLog.logMessage("MatchPlayersTipListAdapter - construct");
		this.tips = tips;		
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	
	/**
	 * Replaces the list by reference and triggers a redraw; passing null shows an empty list.
	 */
	public void setTips(ArrayList tips) {
		this.tips = tips;
		notifyDataSetChanged();
	}
	
	
	/**
	 * Returns the held list itself, not a copy, so callers that change it share that state with
	 * the adapter.
	 */
	public ArrayList getTips() {
		return this.tips;
	}

	@Override
	public int getCount() {
		return (tips != null)? tips.size() : 0;
	}
	
	/**
	 * @param position position of tip to retrieve in adapter
	 * @return tip item
	 */
	public Standing getTip(int position) {
		return (Standing)tips.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MatchPlayersTipHolder holder = null;
		Standing itemObject = (Standing)tips.get(position);
		AppLog.logMessage("MatchPlayersTipListAdapter - getView, position: " + position);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_match_players_tip_list_item, null);
			holder = new MatchPlayersTipHolder(this);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.relativeLayoutPlayersTipItem);
			holder.nick = (TextView) convertView.findViewById(R.id.textViewPlayersTipNick);
			holder.points = (TextView) convertView.findViewById(R.id.textViewPlayersTipPoint);
			holder.tip = (TextView) convertView.findViewById(R.id.textViewPlayersTipTip);
			holder.matchPoint = (TextView) convertView.findViewById(R.id.textViewPlayersTipMatchPoint);
			convertView.setTag(holder);
		}
		else {
			holder = (MatchPlayersTipHolder)convertView.getTag();
		}
			
		
		// Every field is set on each call because a recycled row still shows the previous entry's
		// values.
		holder.nick.setText(itemObject.name);
		
		holder.points.setText(activity.getString(R.string.fragment_match_players_tip_item_point, Integer.valueOf(itemObject.points)));
		// The tip is shown as "tipTeam1:tipTeam2", for example 2 and 1 gives "2:1".
		holder.tip.setText(itemObject.tipTeam1 + ":" + itemObject.tipTeam2);
		
		
		// The plain background is chosen first so a recycled, highlighted row loses its colour
		// when this tip earned 1, 0 or no points.
		Drawable background = activity.getResources().getDrawable(R.drawable.list_selector);
			    	
	    // tipPoint holds the points gained: 3 means the exact result was tipped, 2 means the winning
	    // team was tipped, and other positive values keep the default background.
	    if (itemObject.tipPoint > 0) {
	    	if (itemObject.tipPoint == 3) {
		    	// point of result - success
		    	background = activity.getResources().getDrawable(R.drawable.list_selector_win_point_result);	    	
	    	}
	    	else if (itemObject.tipPoint == 2) {
		    	// point of team - success
		    	background = activity.getResources().getDrawable(R.drawable.list_selector_win_point_team);	    	
	    	}
	    	String point = activity.getString(R.string.fragment_match_players_tip_item_win_point, Integer.valueOf(itemObject.tipPoint));
	    	holder.matchPoint.setText(point);
	    }
	    else if (itemObject.tipPoint > -1) {
	    	// point 0
	    	String point = activity.getString(R.string.fragment_match_players_tip_item_win_point, Integer.valueOf(itemObject.tipPoint));
	    	holder.matchPoint.setText(point);	    	
	    }
	    else if (itemObject.tipPoint == -1) {
	    	// point -1 - no point shown
	    	holder.matchPoint.setText("");
	    }

		// The background is applied after all branches, so every row, highlighted or not, gets a
		// fresh drawable.
		holder.layout.setBackground(background);
		
		return convertView;
	}
		

}
