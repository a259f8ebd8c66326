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
import com.mirilix.model.MatchScore;
import com.mirilix.ui.AppLog;

import java.util.ArrayList;

/**
 * Adapter for the group selection list; each row is a MatchScore showing name, group type and user
 * count.
 */
public class GroupSelectListAdapter extends BaseAdapter {
	
	private ArrayList groups;
	private MainActivity activity;
	private final LayoutInflater inflater;
	private final MatchScore selectedGroup;
	
	@Override
	public Object getItem(int position) {
		return this.getGroup(position);
	}

	public GroupSelectListAdapter(MainActivity activity, ArrayList groups, MatchScore selectedGroup) {
		AppLog.logMessage("GroupSelectListAdapter - construct");
		this.groups = groups;
		this.selectedGroup = selectedGroup;
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	
	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return (groups != null)? groups.size() : 0;
	}
	
	/**
	 * @param position position of group to retrieve in adapter
	 * @return group item
	 */
	public MatchScore getGroup(int position) {
		// The list is untyped, so an element that is not a MatchScore throws ClassCastException
		// here.
		return (MatchScore)groups.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay stable when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupSelectHolder holder = null;
		MatchScore itemObject = (MatchScore)groups.get(position);
		AppLog.logMessage("GroupSelectListAdapter - getView, position: " + position);
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_select_list_item, null);
			holder = new GroupSelectHolder(this);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.relativeLayoutGroupItem);
			holder.name = (TextView) convertView.findViewById(R.id.textViewGroupSelectName);
			holder.type = (TextView) convertView.findViewById(R.id.textViewGroupSelectType);
			holder.users = (TextView) convertView.findViewById(R.id.textViewGroupSelectUsers);
			convertView.setTag(holder);
		}
		else {
			holder = (GroupSelectHolder)convertView.getTag();
		}
		
		Drawable backgroundItem = null;
		// A row counts as selected when its id equals the selected group's id, so several
		// rows sharing that id would all be highlighted.
		if (selectedGroup != null && selectedGroup.id == itemObject.id) {		
			// selected
			backgroundItem = activity.getResources().getDrawable(R.drawable.list_selector_group_select_selected);
		}
		else {
			backgroundItem = activity.getResources().getDrawable(R.drawable.list_selector_group_select);			
		}
		
		// The background is set on every bind because recycled rows keep the background of the
		// item they last showed.
		holder.layout.setBackground(backgroundItem);
		
		holder.name.setText(itemObject.name);
		
		// An admin value of 1 marks the user's own group; any other value is shown as a subscribed
		// group.
		if (itemObject.admin == 1) {
			holder.type.setText(activity.getString(R.string.group_select_dialog_item_type_my_group));
		}
		else {
			holder.type.setText(activity.getString(R.string.group_select_dialog_item_type_subscribed_group));
		}
		
		// The user count fills the format argument of the string resource.
		holder.users.setText(activity.getString(R.string.group_select_dialog_item_type_subscribed_users, itemObject.userCount));
		
		return convertView;
	}
		

}
