/*
 * Item-click handler of the group picker. It looks up the MatchScore at the clicked position
 * through the stored list's GroupSelectListAdapter, logs its id, closes the picker dialog and only
 * then passes the group to the callback.
 */
package com.mirilix.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirilix.adapter.GroupSelectListAdapter;
import com.mirilix.callback.MatchScoreCallback;
import com.mirilix.model.MatchScore;

/**
 * A choice in the group picker: closes the picker and hands the chosen group to the callback.
 */
final class GroupSelectItemClickListener implements AdapterView.OnItemClickListener {
    final ListView groupsListView;
    final MatchScoreCallback callback;

    GroupSelectItemClickListener(ListView groupsListView, MatchScoreCallback callback) {
        this.groupsListView = groupsListView;
        this.callback = callback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The stored list is read instead of parent, and its adapter must be a
        // GroupSelectListAdapter or the cast fails.
        MatchScore group = ((GroupSelectListAdapter) groupsListView.getAdapter()).getGroup(position);
        AppLog.logMessage("Dialog - showGroupSelectDialog, selected group: " + group.id);
        Dialogs.dismissGroupSelectDialog();
        callback.onMatchScore(group);
    }
}
