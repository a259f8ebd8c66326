/*
 * Turns a tap in the my-groups list into navigation. The row position is resolved to a MatchScore
 * through the list's adapter, and the group's int id is wrapped in a Bundle for
 * MainActivity.addEditGroupFragment. The edit fragment later reads the id back and parses it with
 * Integer.parseInt.
 */
package com.mirilix.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirilix.adapter.SettingsMyGroupsListAdapter;
import com.mirilix.app.MainActivity;
import com.mirilix.model.MatchScore;
import com.mirilix.ui.AppLog;

/**
 * Opens the edit screen for the tapped group. The id is passed as a "GROUP_ID" string.
 */
class GroupItemClickListener implements AdapterView.OnItemClickListener {

    final SettingsMyGroupsFragment fragment;

    GroupItemClickListener(SettingsMyGroupsFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        AppLog.logMessage("SettingsMyGroupsFragment - listViewSettings setOnItemClickListener");

        if (fragment.activityRef == null) {
            return;
        }

        MainActivity mainActivity = (MainActivity) fragment.activityRef.get();
        if (mainActivity == null) {
            AppLog.logMessage("mainActivity is null, stop the method");

            return;
        }

        // get selected group object
        SettingsMyGroupsListAdapter adapter =
                (SettingsMyGroupsListAdapter) fragment.groupsListView.getAdapter();
        // position indexes the adapter's items. The adapter is only attached in showGroups, so
        // rows exist to tap only after the first load has bound it.
        MatchScore group = adapter.getGroup(position);

        Bundle bundle = new Bundle();
        bundle.putString("GROUP_ID", String.valueOf(group.id));

        mainActivity.addEditGroupFragment(bundle);
    }
}
