/*
 * Supplies the three pager pages: previous matches, next matches and rankings, at positions 0, 1
 * and 2. getItem builds a page's fragment on its first request, with an empty argument Bundle, and
 * caches it by position. Later requests for that position return the same instance until
 * resetFragments empties the cache. Titles come from the activity's string resources through a
 * weak reference, so the adapter does not keep the activity alive.
 */
package com.mirilix.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.fragment.NextMatchesFragment;
import com.mirilix.fragment.PreviousMatchesFragment;
import com.mirilix.fragment.RankingFragment;
import com.mirilix.ui.AppLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {
	
	/**
	 * One slot per position; a null slot means that page's fragment has not been built yet.
	 */
	private ArrayList fragments;
	private WeakReference activityRef;
	/**
	 * Fixed at 3; it sizes the cache and is the count reported to the pager.
	 */
	private int pageCount;
	
	public ViewPagerAdapter(FragmentManager fragmentManager, MainActivity activity) {
		super(fragmentManager);
		
		AppLog.logMessage("ViewPagerAdapter - construct");
		
		activityRef = new WeakReference(activity);
		pageCount = 3;
		fragments = new ArrayList();
		resetFragments();
	}

	/**
	 * Refills the cache with pageCount nulls, so the next getItem for each position builds a fresh
	 * fragment; getItem's set(position, ...) needs these slots to exist.
	 */
	public void resetFragments() {		
		fragments = new ArrayList();
		for (int i = 0; i < pageCount; i++) {
			fragments.add(i, null);
		}
	}
	
	@Override
	public Fragment getItem(int position) {
		
		Fragment fragmentObject = null;
		
		// fragment object already created?
		if (this.fragments != null && this.fragments.get(position) != null) {
			AppLog.logMessage("ViewPagerAdapter - getItem, get fragment from fragments");
			fragmentObject = (Fragment) this.fragments.get(position);
		// fragment object needs to be created	
		} else {
			if (position == 0) {
				AppLog.logMessage("ViewPagerAdapter - getItem, init position: " + position);
				fragmentObject = new PreviousMatchesFragment();
				Bundle args = new Bundle();
				fragmentObject.setArguments(args);
			} else if (position == 1) {
				AppLog.logMessage("ViewPagerAdapter - getItem, init position: " + position);
				fragmentObject = new NextMatchesFragment();
				Bundle args = new Bundle();
				fragmentObject.setArguments(args);
			} else if (position == 2) {
				AppLog.logMessage("ViewPagerAdapter - getItem, init position: " + position); 
				fragmentObject = new RankingFragment();
				Bundle args = new Bundle();
				fragmentObject.setArguments(args);
			}
			this.fragments.set(position, fragmentObject);
		}
		
		return fragmentObject;
	}

	@Override
	public int getCount() {
		return pageCount;
	}
	
	@Override
	  public CharSequence getPageTitle(int position) {
		
		String title = "";
		if (activityRef == null) {
			// do nothing
		} else {
			MainActivity activity = (MainActivity) activityRef.get();
			// The reference clears once the activity is collected; positions outside 0 to 2 also
			// get the empty title.
			if (activity == null) {
				return "";
			} else if (position == 0) {
				return activity.getString(R.string.viewpager_title_previous_matches);
			} else if (position == 1) {
				return activity.getString(R.string.viewpager_title_next_matches);
			} else if (position == 2) {
				return activity.getString(R.string.viewpager_title_rankings);
			}
		}
		return title;
	  }

}
