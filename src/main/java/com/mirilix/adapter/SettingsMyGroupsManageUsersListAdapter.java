package com.mirilix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.fragment.ManageUsersFragment;
import com.mirilix.model.Event;
import com.mirilix.ui.AppLog;
import com.mirilix.ui.DeviceInfo;

import java.util.ArrayList;

/**
 * Adapter listing Event entries as group members, with removal supported in place.
 */
public class SettingsMyGroupsManageUsersListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    public ManageUsersFragment presenter;
    private ArrayList items;
    private MainActivity activity;

    public SettingsMyGroupsManageUsersListAdapter(MainActivity activity, ArrayList items) {
        AppLog.logMessage("SettingsMyGroupsManageUsersListAdapter - construct");

        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return getUser(position);
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Removes the element that equals the given item from the shared list; if there is none,
     * nothing changes, but the list still redraws.
     */
    public void removeItem(Event item) {
        this.items.remove(item);
        notifyDataSetChanged();
    }

    public ArrayList getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Event getUser(int position) {
        return ((Event) items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        ManageUsersHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
        Event user = (Event) items.get(position);

        AppLog.logMessage("SettingsMyGroupsManageUsersListAdapter - getView, position: " + position);

        if (convertView == null) {
            // This a new view we inflate the new layout
            convertView = inflater.inflate(R.layout.fragment_settings_my_groups_manage_users_list_item, null);
            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new ManageUsersHolder(this);

            holder.nameView = (TextView) convertView.findViewById(R.id.textViewSettingsMyGroupsManageUsersName);
            holder.subscribeDateView = (TextView) convertView.findViewById(R.id.textViewSettingsMyGroupsManageUsersSubscribeDate);
            holder.pointsView = (TextView) convertView.findViewById(R.id.textViewSettingsMyGroupsManageUsersPoints);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (ManageUsersHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.nameView.setText(user.name);

        // The subscribe date is formatted as a full date and time through DeviceInfo.
        holder.subscribeDateView.setText(DeviceInfo.formatFullTime(activity, user.subscribeDate));

        holder.pointsView.setText(String.valueOf(user.points));

        return convertView;
    }
}
