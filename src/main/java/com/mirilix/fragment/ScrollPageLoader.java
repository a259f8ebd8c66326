/*
 * Endless-scroll hook for the players-tips list: when more rows are needed, it asks for the next
 * page starting at the number of items already loaded.
 */
package com.mirilix.fragment;

import com.mirilix.ui.EndlessScrollListener;

class ScrollPageLoader extends EndlessScrollListener {
    final MatchListUpdater listUpdater;

    ScrollPageLoader(MatchListUpdater updater) {
        super();
        this.listUpdater = updater;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // The page number is ignored; for example, with 20 rows loaded the next request starts at
        // offset 20.
        listUpdater.owner.loadMoreItems(totalItemsCount);
    }
}
