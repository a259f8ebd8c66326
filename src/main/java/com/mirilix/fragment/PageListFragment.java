/*
 * Hosts the main pager of match screens. onAttach keeps a weak activity reference, onCreate takes
 * the analytics tracker from the application, and onCreateView builds the pager only when the
 * VIEWPAGER_ACTION argument equals StartPage.DEFAULT's value. The pager opens on page 1 and
 * reports page changes through PageChangeListener, which reads pagerAdapter and tracker from this
 * fragment. Activity results are forwarded to every child fragment.
 */
package com.mirilix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirilix.adapter.ViewPagerAdapter;
import com.mirilix.app.MiriLixApplication;
import com.mirilix.app.MainActivity;
import com.mirilix.app.R;
import com.mirilix.types.StartPage;
import com.mirilix.ui.AppLog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.lang.ref.WeakReference;
import java.util.List;

public class PageListFragment extends Fragment {
    private String action;
    private WeakReference activityRef;
    /**
     * Package-visible for PageChangeListener; null until setViewPager has run.
     */
    ViewPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private View rootView;

    /**
     * Set in onCreate only when the activity is available; setViewPager and PageChangeListener
     * both send screen views through it.
     */
    Tracker tracker;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppLog.logMessage("PageListFragment - onAttach");
        activityRef = new WeakReference(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.logMessage("PageListFragment - onCreate");

        super.onCreate(savedInstanceState);

        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity == null) {
                AppLog.logMessage("mainActivity is null, stop the method");
            } else {
                // The application object must be a MiriLixApplication, since it supplies the
                // tracker.
                MiriLixApplication application = (MiriLixApplication) mainActivity.getApplication();
                tracker = application.getTracker();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.logMessage("PageListFragment - onCreateView");
        rootView = inflater.inflate(R.layout.fragment_hosting, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // The fragment needs arguments with VIEWPAGER_ACTION: without them getArguments or equals
        // would throw.
        action = getArguments().getString("VIEWPAGER_ACTION");
        AppLog.logMessage("action: " + action);

        // For any other action the layout is returned with an empty pager.
        if (action.equals(StartPage.DEFAULT.getValue())) {
            setViewPager(savedInstanceState);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        AppLog.logMessage("PageListFragment - onResume");

        super.onResume();
    }


    private void setViewPager(Bundle savedInstanceState) {
        AppLog.logMessage("setViewPager start");
        if (activityRef != null) {
            MainActivity mainActivity = (MainActivity) activityRef.get();
            if (mainActivity == null) {
                AppLog.logMessage("mainActivity is null, stop the method");
            } else {
                AppLog.logMessage("setViewPager - savedInstanceState: " + savedInstanceState);

                // The child fragment manager makes the page fragments children of this fragment,
                // which is also where onActivityResult finds them.
                pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), mainActivity);
                viewPager.setAdapter(pagerAdapter);
                // Pages up to three positions on either side of the current one stay created while
                // off screen.
                viewPager.setOffscreenPageLimit(3);
                // The current item is set before the listener is added, so this first selection is
                // not reported; the screen view for "Next matches" is therefore sent by hand
                // below.
                viewPager.setCurrentItem(1);
                viewPager.addOnPageChangeListener(new PageChangeListener(this));

                tracker.setScreenName("Next matches");
                tracker.send(new HitBuilders.ScreenViewBuilder().build());

                int selectedPosition = viewPager.getCurrentItem();
                AppLog.logMessage("viewPager - selectedPosition: " + selectedPosition);
                pagerAdapter.getItem(selectedPosition);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.logMessage("PageListFragment - onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // The null check covers a manager that returns no list when it holds no fragments.
        final List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                AppLog.logMessage("PageListFragment - onResume, call onActivityResult, fragment: "
                        + fragment.toString());
                // Every child gets every result, whatever the request code, so each child has to
                // ignore codes it did not start.
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
