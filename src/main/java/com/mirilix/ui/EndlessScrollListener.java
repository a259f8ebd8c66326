/*
 * List scroll listener that asks its subclass for the next page when the user nears the end. A
 * page counts as loaded once the item count grows. onLoadMore is called when no more than
 * threshold items lie past the visible window. A shrinking count resets the page to startPage.
 */
package com.mirilix.ui;

import android.widget.AbsListView;

// Endless scroll listener calling onLoadMore
public abstract class EndlessScrollListener implements AbsListView.OnScrollListener {
    private int threshold = 10;
    private int currentPage = 0;
    private int lastItemCount = 0;
    private boolean loading = true;
    private int startPage = 0;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount < lastItemCount) {
            currentPage = startPage;
            lastItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        if (loading && (totalItemCount > lastItemCount)) {
            loading = false;
            lastItemCount = totalItemCount;
            currentPage++;
        }

        // Example: with 30 items, 8 visible and the first at 12, 30-8=22 ≤ 12+10=22, so
        // onLoadMore(currentPage+1, 30) fires. loading then blocks repeats until the count grows.
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + threshold)) {
            onLoadMore(currentPage + 1, totalItemCount);
            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public abstract void onLoadMore(int page, int totalItemsCount);
}
