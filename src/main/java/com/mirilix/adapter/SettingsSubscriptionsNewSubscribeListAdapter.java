package com.mirilix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.fragment.NewSubscribeFragment;
import com.mirilix.model.Team;
import com.mirilix.ui.AppLog;

import java.util.ArrayList;

/**
 * Adapter listing Team entries as groups that can be subscribed to; joined entries can be removed.
 */
public class SettingsSubscriptionsNewSubscribeListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    public NewSubscribeFragment presenter;
    private ArrayList items;
    private MainActivity activity;

    public SettingsSubscriptionsNewSubscribeListAdapter(MainActivity activity, ArrayList items) {
        AppLog.logMessage("SettingsSubscriptionsNewSubscribeListAdapter - construct");

        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return getGroupItem(position);
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Removes the element that equals the given item from the shared list and redraws; the list
     * must not be null.
     */
    public void removeItem(Team item) {
        this.items.remove(item);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it are seen by this adapter.
     */
    public ArrayList getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public Team getGroupItem(int position) {
        return ((Team) items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        NewSubscribeHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
        Team group = (Team) items.get(position);

        AppLog.logMessage("SettingsSubscriptionsNewSubscribeListAdapter - getView, position: " + position);

        if (convertView == null) {
            // This a new view we inflate the new layout
            convertView = inflater.inflate(R.layout.fragment_settings_subscriptions_new_subscribe_list_item, null);
            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new NewSubscribeHolder(this);

            holder.groupNameView = (TextView) convertView.findViewById(R.id.textViewSettingsSubscriptionsNewSubscribeGroupName);
            holder.groupOwnerView = (TextView) convertView.findViewById(R.id.textViewSettingsSubscriptionsNewSubscribeGroupOwner);
            holder.groupUsersView = (TextView) convertView.findViewById(R.id.textViewSettingsSubscriptionsNewSubscribeGroupUsers);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (NewSubscribeHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.groupNameView.setText(group.name);

        holder.groupOwnerView.setText(activity.getString(R.string.fragment_new_subscribe_item_owner, group.owner));

        holder.groupUsersView.setText(String.valueOf(group.userCount));

        return convertView;
    }
}
