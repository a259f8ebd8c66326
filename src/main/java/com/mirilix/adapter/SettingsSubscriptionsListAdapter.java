package com.mirilix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.fragment.SubscriptionsFragment;
import com.mirilix.model.MatchScore;
import com.mirilix.ui.AppLog;

import java.util.ArrayList;

/**
 * Adapter listing MatchScore entries as subscriptions with their user counts.
 */
public class SettingsSubscriptionsListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    public SubscriptionsFragment presenter;
    private ArrayList items;
    private MainActivity activity;

    public SettingsSubscriptionsListAdapter(MainActivity activity, ArrayList items) {
        AppLog.logMessage("SettingsSubscriptionsListAdapter - construct");

        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return getSubscription(position);
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public MatchScore getSubscription(int position) {
        return ((MatchScore) items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        SubscriptionsHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
        MatchScore subscription = (MatchScore) items.get(position);

        AppLog.logMessage("SettingsSubscriptionsListAdapter - getView, position: " + position);

        if (convertView == null) {
            // This a new view we inflate the new layout
            convertView = inflater.inflate(R.layout.fragment_settings_subscriptions_list_item, null);
            // Creates a ViewHolder and store references to the children views
            // we want to bind data to.
            holder = new SubscriptionsHolder(this);

            holder.nameView = (TextView) convertView.findViewById(R.id.textViewSettingsSubscriptionsName);
            holder.usersView = (TextView) convertView.findViewById(R.id.textViewSettingsSubscriptionsUsers);

            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (SubscriptionsHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        holder.nameView.setText(subscription.name);

        // The user count is converted to a string before formatting, so the resource's
        // placeholder must accept text.
        holder.usersView.setText(activity.getString(R.string.fragment_settings_subscriptions_item_users, String.valueOf(subscription.userCount)));

        return convertView;
    }
}
