/*
 * Shows tip statistics, one PointRange per row with the tipped score, how many of all tips chose
 * it and its share in percent. getView inflates a row only when no recycled view is passed and
 * caches the three text views in a MatchTipStatHolder tag. It rewrites all three texts on every
 * call so recycled rows never keep old values. The list is set once in the constructor; a null
 * list shows no rows.
 */
package com.mirilix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.model.PointRange;
import com.mirilix.ui.AppLog;

import java.util.ArrayList;

public class MatchTipStatListAdapter extends BaseAdapter {
	
	private ArrayList stats;
	private MainActivity activity;
	private final LayoutInflater inflater;
	
	
	@Override
	public Object getItem(int position) {
		return this.getStat(position);
	}

	public MatchTipStatListAdapter(MainActivity activity, ArrayList stats) {
		AppLog.logMessage("MatchTipStatListAdapter - construct");
		this.stats = stats;		
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}


	@Override
	public int getCount() {
		return (stats != null)? stats.size() : 0;
	}
	
	/**
	 * @param position position of stat to retrieve in adapter
	 * @return stat range item
	 */
	public PointRange getStat(int position) {
		// Casts the element at that position; a non-PointRange element or an out-of-range position
		// makes this call throw.
		return (PointRange)stats.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position serves as the id; no id is taken from the PointRange itself.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MatchTipStatHolder holder = null;
		PointRange itemObject = (PointRange)stats.get(position);
		AppLog.logMessage("MatchTipStatListAdapter - getView, position: " + position);
		
		// A fresh row needs its views looked up once; later calls reuse them from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_match_tip_stat_list_item, null);
			holder = new MatchTipStatHolder(this);
			holder.tip = (TextView) convertView.findViewById(R.id.textViewTipStatTip);
			holder.number = (TextView) convertView.findViewById(R.id.textViewTipStatNumber);
			holder.percent = (TextView) convertView.findViewById(R.id.textViewTipStatPercent);
			convertView.setTag(holder);
		}
		else {
			holder = (MatchTipStatHolder)convertView.getTag();
		}
		
		// Shown as "tipTeam1:tipTeam2", for example 2 and 1 gives "2:1".
		String tip = itemObject.tipTeam1 + ":" + itemObject.tipTeam2;
		holder.tip.setText(tip);
		
		// Shown as "tipCount/totalTips", for example 3 and 10 gives "3/10".
		String number = itemObject.tipCount + "/" +itemObject.totalTips;
		holder.number.setText(number);
		
		// percent is shown as it is, with no calculation here.
		String percent = itemObject.percent + "%"; 
		holder.percent.setText(percent);
	    	
		return convertView;
	}
		

}
