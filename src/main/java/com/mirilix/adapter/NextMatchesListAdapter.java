/*
 * Shows a sectioned match list where each MatchRecord is either a section title or a match row,
 * chosen by its headerType. getItemViewType maps the three title kinds to view types 0, 2 and 4
 * and the three match kinds to 1, 3 and 5. getViewTypeCount reports six, so the list hands back
 * recycled rows only for rows of the same type. getView inflates the layout for that type when no
 * view is recycled, keeps the looked-up views in a NextMatchesHolder tag, then binds either the
 * title or the teams, flags, result and tip. Taps on a match's result and tip area go to the
 * listener given to the constructor, which can read the row position from that view's tag.
 */
package com.mirilix.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.fragment.NextMatchesFragment;
import com.mirilix.model.MatchRecord;
import com.mirilix.types.HeaderType;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.DeviceInfo;

import java.util.ArrayList;

public class NextMatchesListAdapter extends BaseAdapter {
	
	public NextMatchesFragment presenter;
	/**
	 * Untyped list cast to MatchRecord on each access; a null list shows no rows.
	 */
	private ArrayList items;
	/**
	 * Shared by the result and tip layout of every match row; rows are told apart by the position
	 * stored in that view's tag.
	 */
	private final OnClickListener clickListener;
	private MainActivity activity;
	private final LayoutInflater inflater;
	
	
	@Override
	public Object getItem(int position) {
		return this.getMatch(position);
	}

	public NextMatchesListAdapter(MainActivity activity, ArrayList items, OnClickListener clickListener) {
		AppLog.logMessage("NextMatchesListAdapter - construct");
		this.items = items;
		this.clickListener = clickListener;
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	
	/**
	 * Swaps the list by reference and redraws; view types are recomputed per position from the new
	 * records.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		return (items != null)? items.size() : 0;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return, 0 to 5, because the
		// list keeps a separate pool of recycled views for each type.
		return 6;
	}
	
    @Override
    public int getItemViewType(int position) {
    	// A headerType that matches none of these falls back to the plain match row type 5.
    	int nType = 5;
    	// For example, a record whose headerType is HEADER_NEXT maps to type 3 and is drawn with
    	// the next match layout.
    	MatchRecord itemObject = this.getMatch(position);
		if (itemObject.headerType == HeaderType.HEADER_NOW_TITLE) {
	    	nType = 0;
		}
		else if (itemObject.headerType == HeaderType.HEADER_NOW) {
	    	nType = 1;
		}
		else if (itemObject.headerType == HeaderType.HEADER_NEXT_TITLE) {
	    	nType = 2;
		}
		else if (itemObject.headerType == HeaderType.HEADER_NEXT) {
	    	nType = 3;
		}
		else if (itemObject.headerType == HeaderType.DEFAULT_TITLE) {
	    	nType = 4;
		}
		else if (itemObject.headerType == HeaderType.DEFAULT) {
	    	nType = 5;
		}

        return nType;
    }
	
	/**
	 * @param position position of match to retrieve in adapter
	 * @return match item
	 */
	public MatchRecord getMatch(int position) {
		return (MatchRecord)items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NextMatchesHolder holder = null;
		MatchRecord itemObject = (MatchRecord)items.get(position);
		AppLog.logMessage("NextMatchesListAdapter - getView, position: " + position);
		

		// The type is computed once and used both to choose the layout to inflate and to pick the
		// binding branch, so the two agree.
		int type = getItemViewType(position);

		if (convertView == null) {
			// Each type inflates its own layout and looks up only the views that layout has; title
			// rows leave the match fields null and match rows leave title null.
			if (type == 0) {
			    // HEADER_NOW_TITLE
			    convertView = inflater.inflate(R.layout.fragment_next_matches_item_now_title, null);
				holder = new NextMatchesHolder(this);
			    holder.title = (TextView) convertView.findViewById(R.id.textViewTitle);	
			}
			else if (type == 1) {
			    // HEADER_NOW
			    convertView = inflater.inflate(R.layout.fragment_next_matches_item_now, null);
				holder = new NextMatchesHolder(this);
			    holder.flagLeft = (ImageView) convertView.findViewById(R.id.imageViewFlagLeft);
			    holder.teamLeft = (TextView) convertView.findViewById(R.id.textViewTeamLeft);
			    holder.resultAndTipLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutResultAndTip);
			    holder.result = (TextView) convertView.findViewById(R.id.textViewResult);
			    holder.tip = (TextView) convertView.findViewById(R.id.textViewTip);
			    holder.flagRight = (ImageView) convertView.findViewById(R.id.imageViewFlagRight);
			    holder.teamRight = (TextView) convertView.findViewById(R.id.textViewTeamRight);
			}
			else if (type == 2) {
			    // HEADER_NEXT_TITLE
			    convertView = inflater.inflate(R.layout.fragment_next_matches_item_next_title, null);
				holder = new NextMatchesHolder(this);
			    holder.title = (TextView) convertView.findViewById(R.id.textViewTitle);	
			}
			else if (type == 3) {
			    // HEADER_NEXT
			    convertView = inflater.inflate(R.layout.fragment_next_matches_item_next, null);
				holder = new NextMatchesHolder(this);
			    holder.flagLeft = (ImageView) convertView.findViewById(R.id.imageViewFlagLeft);
			    holder.teamLeft = (TextView) convertView.findViewById(R.id.textViewTeamLeft);
			    holder.resultAndTipLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutResultAndTip);
			    holder.result = (TextView) convertView.findViewById(R.id.textViewResult);
			    holder.tip = (TextView) convertView.findViewById(R.id.textViewTip);
			    holder.flagRight = (ImageView) convertView.findViewById(R.id.imageViewFlagRight);
			    holder.teamRight = (TextView) convertView.findViewById(R.id.textViewTeamRight);
			}
			else if (type == 4) {
			    // DEFAULT_TITLE
			    convertView = inflater.inflate(R.layout.fragment_next_matches_item_title, null);
				holder = new NextMatchesHolder(this);
			    holder.title = (TextView) convertView.findViewById(R.id.textViewTitle);
			}
			else if (type == 5) {
				// DEFAULT
				convertView = inflater.inflate(R.layout.fragment_next_matches_item, null);
				holder = new NextMatchesHolder(this);
			    holder.flagLeft = (ImageView) convertView.findViewById(R.id.imageViewFlagLeft);
			    holder.teamLeft = (TextView) convertView.findViewById(R.id.textViewTeamLeft);
			    holder.resultAndTipLayout = (LinearLayout) convertView.findViewById(R.id.linearLayoutResultAndTip);
			    holder.result = (TextView) convertView.findViewById(R.id.textViewResult);
			    holder.tip = (TextView) convertView.findViewById(R.id.textViewTip);
			    holder.flagRight = (ImageView) convertView.findViewById(R.id.imageViewFlagRight);
			    holder.teamRight = (TextView) convertView.findViewById(R.id.textViewTeamRight);
			}

		    // The holder goes into the tag so a later call for the same view type can reuse it
		    // without looking the views up again.
		    convertView.setTag(holder);
		}
		else {
			// A recycled view comes from a row of the same type, so its holder has the fields the
			// binding branch below needs.
			holder = (NextMatchesHolder)convertView.getTag();
		}
		
		if (type == 0) {
		    // HEADER_NOW_TITLE
			holder.title.setText(itemObject.title);
		}
		else if (type == 1) {
		    // HEADER_NOW
			holder.resultAndTipLayout.setTag(position);
		    // The position is stored on the tappable layout so the shared listener can tell which
		    // row was tapped; it is rewritten on every bind because recycled views move between
		    // positions.
		    holder.resultAndTipLayout.setOnClickListener(clickListener);
			// Each flag drawable is looked up by a resource name derived from the team name.
			String leftFlagName = DeviceInfo.toResourceName(activity, itemObject.team1);
			Drawable flag = DeviceInfo.getDrawableByName(activity, leftFlagName);
			holder.flagLeft.setImageDrawable(flag);
		    holder.teamLeft.setText(itemObject.team1);
		    // Only resultTeam1 is checked: -1 shows dashes for both sides, otherwise both scores
		    // fill the format, for example 2 and 0.
		    if (itemObject.resultTeam1 != -1) {
				holder.result.setText(activity.getString(R.string.matches_list_result, Integer.valueOf(itemObject.resultTeam1), Integer.valueOf(itemObject.resultTeam2)));
		    }
		    else {
				holder.result.setText(activity.getString(R.string.matches_list_result, "-", "-"));	    	
		    }	    
		    // A tipTeam1 of -1 shows question marks for both sides instead of the tipped scores.
		    if (itemObject.tipTeam1 != -1) {
				holder.tip.setText(activity.getString(R.string.matches_list_tip, Integer.valueOf(itemObject.tipTeam1), Integer.valueOf(itemObject.tipTeam2)));
			}
		    else {
				holder.tip.setText(activity.getString(R.string.matches_list_tip, "?", "?"));
		    }
			String rightFlagName = DeviceInfo.toResourceName(activity, itemObject.team2);
			flag = DeviceInfo.getDrawableByName(activity, rightFlagName);
			holder.flagRight.setImageDrawable(flag);
		    holder.teamRight.setText(itemObject.team2);
		}
		else if (type == 2) {
		    // HEADER_NEXT_TITLE
			holder.title.setText(itemObject.title);
		}
		else if (type == 3) {
		    // HEADER_NEXT
			holder.resultAndTipLayout.setTag(position);
		    // Binds the same fields in the same way as type 1; only the layout inflated for this
		    // type differs.
		    holder.resultAndTipLayout.setOnClickListener(clickListener);
			String leftFlagName = DeviceInfo.toResourceName(activity, itemObject.team1);
			Drawable flag = DeviceInfo.getDrawableByName(activity, leftFlagName);
			holder.flagLeft.setImageDrawable(flag);
		    holder.teamLeft.setText(itemObject.team1);
		    if (itemObject.resultTeam1 != -1) {
				holder.result.setText(activity.getString(R.string.matches_list_result, Integer.valueOf(itemObject.resultTeam1), Integer.valueOf(itemObject.resultTeam2)));
		    }
		    else {
				holder.result.setText(activity.getString(R.string.matches_list_result, "-", "-"));	    	
		    }	    
		    if (itemObject.tipTeam1 != -1) {
				holder.tip.setText(activity.getString(R.string.matches_list_tip, Integer.valueOf(itemObject.tipTeam1), Integer.valueOf(itemObject.tipTeam2)));
			}
		    else {
				holder.tip.setText(activity.getString(R.string.matches_list_tip, "?", "?"));
		    }
			String rightFlagName = DeviceInfo.toResourceName(activity, itemObject.team2);
		    Drawable flag2 = DeviceInfo.getDrawableByName(activity, rightFlagName);
			holder.flagRight.setImageDrawable(flag2);
		    holder.teamRight.setText(itemObject.team2);
		}
		else if (type == 4) {
		    // DEFAULT_TITLE
			holder.title.setText(itemObject.title);
		}
		else if (type == 5) {
		    // DEFAULT
			holder.resultAndTipLayout.setTag(position);
		    // Same binding again for the plain match row; a change to how matches are shown has to
		    // be made in all three branches to keep them alike.
		    holder.resultAndTipLayout.setOnClickListener(clickListener);
			String leftFlagName = DeviceInfo.toResourceName(activity, itemObject.team1);
			Drawable flag = DeviceInfo.getDrawableByName(activity, leftFlagName);
			holder.flagLeft.setImageDrawable(flag);
		    holder.teamLeft.setText(itemObject.team1);
		    if (itemObject.resultTeam1 != -1) {
				holder.result.setText(activity.getString(R.string.matches_list_result, Integer.valueOf(itemObject.resultTeam1), Integer.valueOf(itemObject.resultTeam2)));
		    }
		    else {
				holder.result.setText(activity.getString(R.string.matches_list_result, "-", "-"));	    	
		    }	    
		    if (itemObject.tipTeam1 != -1) {
				holder.tip.setText(activity.getString(R.string.matches_list_tip, Integer.valueOf(itemObject.tipTeam1), Integer.valueOf(itemObject.tipTeam2)));
			}
		    else {
				holder.tip.setText(activity.getString(R.string.matches_list_tip, "?", "?"));
		    }
			String rightFlagName = DeviceInfo.toResourceName(activity, itemObject.team2);
		    Drawable flag2 = DeviceInfo.getDrawableByName(activity, rightFlagName);
			holder.flagRight.setImageDrawable(flag2);
		    holder.teamRight.setText(itemObject.team2);
		}
				
		
		
		
		return convertView;
	}
		

}
