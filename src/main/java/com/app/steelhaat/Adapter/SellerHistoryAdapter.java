/*
 * Pager adapter for the seller history screen that builds a new fragment for each tab position.
 * Positions 0 to 7 each map to one fixed fragment class, and any other position yields null. The
 * page count comes from the caller, not from the switch, so the count passed in must stay at eight
 * or fewer.
 */
package com.app.steelhaat.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.app.steelhaat.Fragment.SellerHistoryAllTabFragment;
import com.app.steelhaat.Fragment.SellerHistoryBuyerDeniedFragment;
import com.app.steelhaat.Fragment.SellerHistoryDealClosedFragment;
import com.app.steelhaat.Fragment.SellerHistoryLimitReachedFragment;
import com.app.steelhaat.Fragment.SellerHistorySellerAcceptedFragment;
import com.app.steelhaat.Fragment.SellerHistorySellerRejectedFragment;
import com.app.steelhaat.Fragment.SellerHistoryTradeDeletedFragment;
import com.app.steelhaat.Fragment.SellerHistoryTradeModifiedFragment;

public class SellerHistoryAdapter extends FragmentStatePagerAdapter {
    /**
     * Tab count passed in by the host and returned unchanged by getCount.
     */
    int mNumOfTabs;

    public SellerHistoryAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Case order must match the order of the host's tab titles, because tab index and page
        // index are the same number. Each call creates a new instance, and
        // FragmentStatePagerAdapter saves and restores the state of the pages it drops.
        switch (position) {
            case 0:
                return new SellerHistoryAllTabFragment();
            case 1:
                return new SellerHistoryTradeModifiedFragment();
            case 2:
                return new SellerHistoryTradeDeletedFragment();
            case 3:
                return new SellerHistorySellerAcceptedFragment();
            case 4:
                return new SellerHistorySellerRejectedFragment();
            case 5:
                return new SellerHistoryBuyerDeniedFragment();
            case 6:
                return new SellerHistoryLimitReachedFragment();
            case 7:
                return new SellerHistoryDealClosedFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
