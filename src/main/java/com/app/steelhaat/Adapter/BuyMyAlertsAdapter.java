/*
 * Supplies the pages of a four-tab pager for the buyer's alerts, building a fresh fragment for
 * positions 0 to 3 and null for any other position. The page count comes from the constructor and
 * is not tied to those four cases, so the caller must keep the two in step.
 */
package com.app.steelhaat.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.app.steelhaat.Fragment.BuyMyAlertsAllTabFragment;
import com.app.steelhaat.Fragment.BuyMyAlertsCustomTabFragment;
import com.app.steelhaat.Fragment.BuyMyAlertsTodayTabFragment;
import com.app.steelhaat.Fragment.BuyMyAlertsYesterdayTabFragment;

/**
 * Pager adapter for the buyer's alert tabs. The order matches the tab labels added in
 * BuyMyAlertsFragment: 0 All, 1 Today, 2 Yesterday, 3 Custom.
 */
public class BuyMyAlertsAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count reported to the pager; set once in the constructor and returned as given by
     * getCount.
     */
    int mNumOfTabs;

    public BuyMyAlertsAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // A new fragment is built on every call; the state-saving pager calls this only when it
        // needs a page it does not already hold.
        switch (position) {
            case 0:
                return new BuyMyAlertsAllTabFragment();
            case 1:
                return new BuyMyAlertsTodayTabFragment();
            case 2:
                return new BuyMyAlertsYesterdayTabFragment();
            case 3:
                return new BuyMyAlertsCustomTabFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // Any value above four would make the pager ask getItem for a position that returns null.
        return mNumOfTabs;
    }
}
