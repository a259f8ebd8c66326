/*
 * Shows a player's tips as date title rows and match rows, chosen by the string rowType of each
 * PlayerTip. getItemViewType maps "DEFAULT_TITLE" to type 0 and anything else to type 1, and
 * getViewTypeCount reports two so recycled views return only for rows of the same type. getView
 * inflates the matching layout when nothing is recycled and caches its views in a MatchItemHolder
 * tag. It then fills either a formatted date title or the teams, flags, result and the tip with
 * the points it earned. Rows whose tip earned 3 or 2 points get a highlight background.
 */
package com.mirilix.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.fragment.PlayerTipsFragment;
import com.mirilix.model.PlayerTip;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.DeviceInfo;

import java.util.ArrayList;

public class PlayerTipsListAdapter extends BaseAdapter {
	
	public PlayerTipsFragment presenter;
	/**
	 * Untyped list cast to PlayerTip on each access; a null list shows no rows.
	 */
	private ArrayList tips;
	private MainActivity activity;
	private final LayoutInflater inflater;
	
	
	@Override
	public Object getItem(int position) {
		return this.getTip(position);
	}

	public PlayerTipsListAdapter(MainActivity activity, ArrayList tips) {
		AppLog.logMessage("PlayerTipsListAdapter - construct");
		this.tips = tips;		
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	
	/**
	 * Replaces the list by reference and asks the list view to redraw.
	 */
	public void setTips(ArrayList tips) {
		this.tips = tips;
		notifyDataSetChanged();
	}
	
	
	public ArrayList getTips() {
		return this.tips;
	}

	@Override
	public int getCount() {
		return (tips != null)? tips.size() : 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
    @Override
    public int getItemViewType(int position) {
        // Type 1 is the starting value, so any rowType other than "DEFAULT_TITLE" is drawn as a
        // match row.
        int nType = 1;
        PlayerTip itemObject = this.getTip(position);
        if (itemObject.rowType.equals("DEFAULT_TITLE")) {
        	nType = 0;
        }
        else if (itemObject.rowType.equals("DEFAULT")) {
        	nType = 1;
        }
        
        return nType;
    }

	
	
	/**
	 * @param position position of tip to retrieve in adapter
	 * @return tip item
	 */
	public PlayerTip getTip(int position) {
		return (PlayerTip)tips.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MatchItemHolder holder = null;
		PlayerTip itemObject = (PlayerTip)tips.get(position);
		AppLog.logMessage("PlayerTipsListAdapter - getView, position: " + position);
		
		// One type decides both the layout inflated and the binding branch, so the holder always
		// has the views that branch uses.
		int type = getItemViewType(position);

		if (convertView == null) {
			if (type == 0) {
				convertView = inflater.inflate(R.layout.fragment_player_tips_item_title, null);
				holder = new MatchItemHolder(this);
				holder.titleView = (TextView)convertView.findViewById(R.id.textViewTitle);
			}
			else if (type == 1) {
				convertView = inflater.inflate(R.layout.fragment_player_tips_item, null);
				holder = new MatchItemHolder(this);
				holder.layout = (RelativeLayout)convertView.findViewById(R.id.RelativeLayoutItem);
				holder.flagLeftView = (ImageView)convertView.findViewById(R.id.imageViewFlagLeft);
				holder.teamLeftView = (TextView)convertView.findViewById(R.id.textViewTeamLeft);
			    holder.resultAndTipLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutResultAndTip);
			    holder.resultView = (TextView)convertView.findViewById(R.id.textViewResult);
			    holder.tipView = (TextView)convertView.findViewById(R.id.textViewTip);
			    holder.flagRightView = (ImageView)convertView.findViewById(R.id.imageViewFlagRight);
			    holder.teamRightView = (TextView)convertView.findViewById(R.id.textViewTeamRight);  
			}
			convertView.setTag(holder);
		}
		else {
			holder = (MatchItemHolder)convertView.getTag();
		}
			
		if (type == 0) {
			// The date is formatted by DeviceInfo and fills the title string's format argument.
			String titleText = activity.getString(R.string.matches_list_title_default, DeviceInfo.formatMatchTime(activity, itemObject.date));
			holder.titleView.setText(titleText);
		}
		else if (type == 1) {
			String leftFlagName = DeviceInfo.toResourceName(activity, itemObject.team1);
			Drawable flag = DeviceInfo.getDrawableByName(activity, leftFlagName);
		    holder.flagLeftView.setImageDrawable(flag);
		    holder.teamLeftView.setText(itemObject.team1);
		    // Only resultTeam1 is checked; -1 shows dashes for both scores.
		    if (itemObject.resultTeam1 != -1) {
		    	holder.resultView.setText(activity.getString(R.string.matches_list_result, Integer.valueOf(itemObject.resultTeam1), Integer.valueOf(itemObject.resultTeam2)));
		    }
		    else {
		    	holder.resultView.setText(activity.getString(R.string.matches_list_result, "-", "-"));	    	
		    }
		    
		    AppLog.logMessage("PlayerTipsListAdapter - getView, position: " + position + ", point: " + itemObject.tipPoint);

	    	// Reset to the plain selector on every bind so a recycled, highlighted row does not
	    	// keep its colour.
	    	Drawable background = activity.getResources().getDrawable(R.drawable.list_selector);
		    
		    // Branch order matters: points above 0 are checked first, then 0, then -1, and a
		    // tipTeam1 of -1 falls through to dashes whatever the points are. For example, a 2:1
		    // tip with tipPoint 3 gets the result highlight and the winning text.
		    if (itemObject.tipTeam1 != -1 && itemObject.tipPoint > 0) {
		    	// set background for success tip only
		    	if (itemObject.tipPoint == 3) {
			    	// point of result - success
			    	background = activity.getResources().getDrawable(R.drawable.list_selector_win_point_result);	    	
		    	}
		    	else if (itemObject.tipPoint == 2) {
			    	// point of team - success
			    	background = activity.getResources().getDrawable(R.drawable.list_selector_win_point_team);	    	
		    	}
		    	
		    	String sTip = activity.getString(R.string.matches_list_tip_with_point_win, Integer.valueOf(itemObject.tipTeam1), Integer.valueOf(itemObject.tipTeam2), Integer.valueOf(itemObject.tipPoint));
				// Only the winning-tip string goes through Html.fromHtml, so markup in it is
				// rendered; the other tip strings are set as plain text.
				holder.tipView.setText(Html.fromHtml(sTip));
			}
		    else if (itemObject.tipTeam1 != -1 && itemObject.tipPoint > -1) {
		    	// point 0
		    	String sTip = activity.getString(R.string.matches_list_tip_with_point_no_win, Integer.valueOf(itemObject.tipTeam1), Integer.valueOf(itemObject.tipTeam2), Integer.valueOf(itemObject.tipPoint));
		    	holder.tipView.setText(sTip);
		    	
		    }
		    else if (itemObject.tipTeam1 != -1 && itemObject.tipPoint == -1) {
		    	// point -1 - tip without point
		    	holder.tipView.setText(activity.getString(R.string.matches_list_tip, Integer.valueOf(itemObject.tipTeam1), Integer.valueOf(itemObject.tipTeam2)));		    	
		    }
			else {
		    	// With no tip, dashes replace both tipped scores.
		    	holder.tipView.setText(activity.getString(R.string.matches_list_tip, "-", "-"));
			}
		    
		    String rightFlagName = DeviceInfo.toResourceName(activity, itemObject.team2);
		    Drawable flag2 = DeviceInfo.getDrawableByName(activity, rightFlagName);
		    holder.flagRightView.setImageDrawable(flag2);
		    holder.teamRightView.setText(itemObject.team2);
		    
		    // Set last, after the tip branches have picked the drawable.
		    holder.layout.setBackground(background);
		}
	    	

		return convertView;
	}
		

}
