/*
 * Supplies the pages of a four-tab pager for the seller's alerts, building a new fragment for
 * positions 0 to 3 and null otherwise. How many pages the pager shows is the count passed to the
 * constructor, which the caller must keep within the four cases handled here.
 */
package com.app.steelhaat.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.app.steelhaat.Fragment.SellMyAlertsAllTabFragment;
import com.app.steelhaat.Fragment.SellMyAlertsCustomTabFragment;
import com.app.steelhaat.Fragment.SellMyAlertsTodayTabFragment;
import com.app.steelhaat.Fragment.SellMyAlertsYesterdayTabFragment;

/**
 * Pager adapter for the seller's alert tabs. The order matches the tab labels added in
 * SellMyAlertsFragment: 0 All, 1 Today, 2 Yesterday, 3 Custom.
 */
public class SellMyAlertsAdapter extends FragmentStatePagerAdapter {
    /**
     * Number of pages the pager is told about; fixed at construction.
     */
    int mNumOfTabs;

    public SellMyAlertsAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Each call creates a new fragment instance, so no fragment is shared between pages or
        // between calls.
        switch (position) {
            case 0:
                return new SellMyAlertsAllTabFragment();
            case 1:
                return new SellMyAlertsTodayTabFragment();
            case 2:
                return new SellMyAlertsYesterdayTabFragment();
            case 3:
                return new SellMyAlertsCustomTabFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Not checked against the four cases in getItem; a larger count yields null pages.
        return mNumOfTabs;
    }
}
