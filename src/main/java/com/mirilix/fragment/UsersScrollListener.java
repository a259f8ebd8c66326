/*
 * Endless-scroll hook that asks the fragment for the next page, starting at the number of items
 * already loaded; for example 40 loaded rows lead to loadMoreItem(40).
 */
package com.mirilix.fragment;

import com.mirilix.ui.EndlessScrollListener;

class UsersScrollListener extends EndlessScrollListener {

	final ShowUsersRunnable runnable;
	
	UsersScrollListener(ShowUsersRunnable runnable) {
		this.runnable = runnable;
	}
	
	@Override
	public void onLoadMore(int currentPage, int totalItemsCount) {
		runnable.fragment.loadMoreItem(totalItemsCount);
	}
	

}
