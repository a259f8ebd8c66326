/*
 * Connects endless scrolling of the player-tips list to the fragment, asking for more items
 * starting at the current total item count.
 */
package com.mirilix.fragment;

import com.mirilix.ui.EndlessScrollListener;

class PlayerTipsScrollListener extends EndlessScrollListener {
    final PlayerTipsFragment fragment;

    PlayerTipsScrollListener(PlayerTipsFragment playerTipsFragment) {
        this.fragment = playerTipsFragment;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        this.fragment.loadMoreItem(totalItemsCount);
    }
}
