/*
 * Final UI-thread step of the group refresh: it dismisses the progress dialog, then calls
 * showGroupPicker on the ranking fragment.
 */
package com.mirilix.fragment;

import com.mirilix.ui.Dialogs;

class RankingRefreshUiTask implements Runnable
{
    final RankingRefreshCallback parent;

    RankingRefreshUiTask(RankingRefreshCallback parent)
    {
        this.parent = parent;
    }

    public void run()
    {
        Dialogs.dismissProgressDialog();
        parent.parent.ranking.showGroupPicker();
    }
}
