/*
 * Endless-scroll hook on the search list. When more rows are needed, it requests the next page
 * from an offset equal to the number of items already loaded.
 */
package com.mirilix.fragment;

import com.mirilix.ui.EndlessScrollListener;

class PagingScrollListener extends EndlessScrollListener {

    final ShowResultsTask updateTask;

    PagingScrollListener(ShowResultsTask updateTask) {
        this.updateTask = updateTask;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        NewSubscribeFragment.callLoadMore(updateTask.fragment, totalItemsCount);
    }
}
