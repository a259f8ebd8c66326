package com.mirilix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.fragment.SettingsMyGroupsFragment;
import com.mirilix.model.MatchScore;
import com.mirilix.ui.AppLog;

import java.util.ArrayList;

/**
 * Adapter listing MatchScore entries as groups, showing name, subscription state and user count.
 */
public class SettingsMyGroupsListAdapter extends BaseAdapter {
    private ArrayList items;
    private MainActivity activity;

    // Can be reused to inflate the layout later.
    private final LayoutInflater inflater;

    public SettingsMyGroupsFragment presenter;

    public SettingsMyGroupsListAdapter(MainActivity activity, ArrayList items) {
        AppLog.logMessage("SettingsMyGroupsListAdapter - construct");

        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public MatchScore getGroup(int position) {
        return ((MatchScore) items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        SettingsMyGroupsHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
        MatchScore group = (MatchScore) items.get(position);

        AppLog.logMessage("SettingsMyGroupsListAdapter - getView, position: " + position);

        if (convertView == null) {
            // This a new view we inflate the new layout
            convertView = inflater.inflate(R.layout.fragment_settings_my_groups_list_item, null);
            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new SettingsMyGroupsHolder(this);

            holder.nameView = (TextView) convertView.findViewById(R.id.textViewSettingsMyGroupsName);
            holder.subscribeEnabledView = (TextView) convertView.findViewById(R.id.textViewSettingsMyGroupsSubscribeEnabled);
            holder.usersView = (TextView) convertView.findViewById(R.id.textViewSettingsMyGroupsUsers);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (SettingsMyGroupsHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.nameView.setText(group.name);

        // Only exactly 1 counts as enabled; any other value is shown as disabled.
        if (group.subscribeEnabled == 1) {
            holder.subscribeEnabledView.setText(activity.getString(R.string.fragment_settings_my_groups_item_subscribe_enabled));
            // The colour is set in both branches so a recycled row never keeps the wrong colour.
            holder.subscribeEnabledView.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDarkNow));
        } else {
            holder.subscribeEnabledView.setText(activity.getString(R.string.fragment_settings_my_groups_item_subscribe_disabled));
            holder.subscribeEnabledView.setTextColor(activity.getResources().getColor(R.color.secondary_text));
        }

        // The user count is passed as the number argument of the users string.
        holder.usersView.setText(activity.getString(R.string.fragment_settings_my_groups_item_users, group.userCount));

        return convertView;
    }
}
