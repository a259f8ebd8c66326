/*
 * Callback for the subscribe dialog. Once a group is confirmed, it removes that group from the
 * fragment's search list adapter, provided the activity is still alive, so subscribed groups drop
 * out of the results.
 */
package com.mirilix.fragment;

import com.mirilix.app.MainActivity;
import com.mirilix.callback.ModelCallback;
import com.mirilix.model.Team;

class SubscribeConfirmListener implements ModelCallback {

    final SubscribeItemClickListener itemListener;

    SubscribeConfirmListener(SubscribeItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onModel(Team group) {

        if (itemListener.fragment.activityRef != null) {
            MainActivity mainActivity = (MainActivity) itemListener.fragment.activityRef.get();
            if (mainActivity != null) {

                itemListener.fragment.adapter.removeItem(group);
            }
        }

    }
}
