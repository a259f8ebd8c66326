/*
 * Parses the JSON text returned by a group search and hands the groups to NewSubscribeFragment for
 * display. For a follow-up page (offset above zero), it starts from the list the current adapter
 * returns and adds the new groups to it, so paging grows one list. Each entry under GROUPS becomes
 * a Team holding id, name, owner and user count.
 */
package com.mirilix.fragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.mirilix.adapter.SettingsSubscriptionsNewSubscribeListAdapter;
import com.mirilix.callback.StringCallback;
import com.mirilix.model.Team;
import com.mirilix.ui.AppLog;

class GroupSearchListener implements StringCallback {

    final NewSubscribeFragment fragment;

    GroupSearchListener(NewSubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onString(String text) {

        // A fresh list for a first page; when paging, it is replaced below by the adapter's items.
        ArrayList items = new ArrayList();

        // controllo per recuperare eventuali elementi già presenti
        if ((fragment.listView != null) && (fragment.listView.getAdapter() != null) && (fragment.offset > 0)) {

            // recupero l'adapter
            fragment.adapter = (SettingsSubscriptionsNewSubscribeListAdapter) fragment.listView.getAdapter();

            // recupero gli elementi
            items = fragment.adapter.getItems();
        }

        // elaboro il risultato e presento i dati
        try {
            // json del risultato
            JSONObject jsonResult = new JSONObject(text);

            // A missing or null GROUPS key leaves items as they are; for a first page that means
            // an empty result.
            if (!jsonResult.isNull("GROUPS")) {

                // json dei gruppi
                JSONArray jsonGroups = jsonResult.getJSONArray("GROUPS");

                for (int i = 0; i < jsonGroups.length(); i++) {

                    // json del gruppo
                    JSONObject jsonGroup = jsonGroups.getJSONObject(i);

                    // Any missing or mistyped field throws and ends the loop, but groups added
                    // before it stay in items.
                    Team group = new Team();

                    group.id = jsonGroup.getInt("grp_id");
                    group.name = jsonGroup.getString("name");
                    group.owner = jsonGroup.getString("owner");
                    group.userCount = jsonGroup.getInt("users");

                    // aggiungo l'elemento
                    items.add(group);
                }
            }

        } catch (Exception ex) {
            // Parse errors are only logged, so the display step below still runs with whatever was
            // collected.
            AppLog.logMessage("SettingsSubscriptionsNewSubscribeFragment - onWebserverResultListener, Exception:");
            AppLog.logException(ex);
        }

        // presento all'utente i dati ottenuti
        if ((fragment.offset == 0) || (items.size() > 0)) {
            fragment.showResults(items, fragment.offset);
        }
    }
}
