package com.mirilix.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.fragment.SettingsFragment;
import com.mirilix.model.TipBundle;
import com.mirilix.types.SettingsTab;
import com.mirilix.ui.AppLog;

import java.util.ArrayList;

/**
 * Adapter for the settings menu; every entry uses the same layout and only the text differs.
 */
public class SettingsListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    public SettingsFragment presenter;
    private ArrayList items;
    private MainActivity activity;

    public SettingsListAdapter(MainActivity activity, ArrayList items) {
        AppLog.logMessage("SettingsListAdapter - construct");

        this.items = items;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @Override
    public Object getItem(int position) {
        return getSetting(position);
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // One view type only, so getItemViewType must always return 0.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every branch leaves type at 0; if a new type is added, getViewTypeCount and the inflate
        // branch in getView must change with it.
        int type = 0;
        TipBundle setting = getSetting(position);

        if (setting.detail == SettingsTab.ACCOUNT) {

        } else if (setting.detail == SettingsTab.MY_GROUPS) {

        } else if (setting.detail == SettingsTab.MY_SUBSCRIPTIONS) {

        }
        return type;
    }

    public TipBundle getSetting(int position) {
        return ((TipBundle) items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        SettingsHolder holder = null;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
        TipBundle setting = (TipBundle) items.get(position);

        AppLog.logMessage("SettingsListAdapter - getView, position: " + position);

        int type = getItemViewType(position);

        if (convertView == null) {
            if (type == 0) {
                // This a new view we inflate the new layout
                convertView = inflater.inflate(R.layout.fragment_settings_list_item, null);
                // Creates a ViewHolder and store references to the children views
                // we want to bind data to.
                holder = new SettingsHolder(this);

                holder.titleView = (TextView) convertView.findViewById(R.id.textViewSettingsName);
                holder.infoView = (TextView) convertView.findViewById(R.id.textViewSettingsInfo);
            }
            // If type were not 0, holder would still be null here and binding would fail on the
            // first setText.
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            holder = (SettingsHolder) convertView.getTag();
        }

        // An entry whose detail matches none of the three tabs keeps whatever text a recycled row
        // had before.
        if (setting.detail == SettingsTab.ACCOUNT) {
            holder.titleView.setText(activity.getString(R.string.fragment_settings_item_account_title));
            holder.infoView.setText(activity.getString(R.string.fragment_settings_item_account_description));
        } else if (setting.detail == SettingsTab.MY_GROUPS) {
            holder.titleView.setText(activity.getString(R.string.fragment_settings_item_my_groups_title));
            holder.infoView.setText(activity.getString(R.string.fragment_settings_item_my_groups_description));
        } else if (setting.detail == SettingsTab.MY_SUBSCRIPTIONS) {
            holder.titleView.setText(activity.getString(R.string.fragment_settings_item_my_subscriptions_title));
            holder.infoView.setText(activity.getString(R.string.fragment_settings_item_my_subscriptions_description));
        }

        return convertView;
    }
}
