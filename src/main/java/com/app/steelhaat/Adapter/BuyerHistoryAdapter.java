/*
 * Pager adapter for the buyer history screen that builds a new fragment for each tab position.
 * Positions 0 to 7 each map to one fixed fragment class, and any other position yields null. The
 * page count comes from the caller, not from the switch, so the count passed in must stay at eight
 * or fewer.
 */
package com.app.steelhaat.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.app.steelhaat.Fragment.BuyerHistoryAllTabFragment;
import com.app.steelhaat.Fragment.BuyerHistoryBuyerDeniedFragment;
import com.app.steelhaat.Fragment.BuyerHistoryDealClosedFragment;
import com.app.steelhaat.Fragment.BuyerHistoryLimitReachedFragment;
import com.app.steelhaat.Fragment.BuyerHistorySellerAcceptedFragment;
import com.app.steelhaat.Fragment.BuyerHistorySellerRejectedFragment;
import com.app.steelhaat.Fragment.BuyerHistoryTradeDeletedFragment;
import com.app.steelhaat.Fragment.BuyerHistoryTradeModifiedFragment;

public class BuyerHistoryAdapter extends FragmentStatePagerAdapter {
    /**
     * Tab count passed in by the host and returned unchanged by getCount.
     */
    int mNumOfTabs;

    public BuyerHistoryAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Case order must match the order of the tab titles the host adds; BuyHistoryFragment adds
        // "All" first and "Deal Closed" last. Each call creates a new instance, and
        // FragmentStatePagerAdapter saves and restores the state of the pages it drops.
        switch (position) {
            case 0:
                return new BuyerHistoryAllTabFragment();
            case 1:
                return new BuyerHistoryTradeModifiedFragment();
            case 2:
                return new BuyerHistoryTradeDeletedFragment();
            case 3:
                return new BuyerHistorySellerAcceptedFragment();
            case 4:
                return new BuyerHistorySellerRejectedFragment();
            case 5:
                return new BuyerHistoryBuyerDeniedFragment();
            case 6:
                return new BuyerHistoryLimitReachedFragment();
            case 7:
                return new BuyerHistoryDealClosedFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
