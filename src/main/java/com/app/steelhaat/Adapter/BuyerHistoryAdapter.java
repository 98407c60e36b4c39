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

/**
 * Pager adapter for the buyer history tabs. Each position maps to one fragment type, and the order
 * must match the tab labels added in BuyHistoryFragment.
 */
public class BuyerHistoryAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    /**
     * NumOfTabs becomes the page count, so it must be at most 8, since getItem only handles
     * positions 0..7.
     */
    public BuyerHistoryAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                BuyerHistoryAllTabFragment buyerHistoryAllTabFragment = new BuyerHistoryAllTabFragment();
                return buyerHistoryAllTabFragment;
            case 1:
                BuyerHistoryTradeModifiedFragment buyerHistoryTradeModifiedFragment = new BuyerHistoryTradeModifiedFragment();
                return buyerHistoryTradeModifiedFragment;
            case 2:
                BuyerHistoryTradeDeletedFragment buyerseller = new BuyerHistoryTradeDeletedFragment();
                return buyerseller;
            case 3:
                BuyerHistorySellerAcceptedFragment buyerHistorySellerAcceptedFragment = new BuyerHistorySellerAcceptedFragment();
                return buyerHistorySellerAcceptedFragment;
            case 4:
                BuyerHistorySellerRejectedFragment buyerHistorySellerRejectedFragment = new BuyerHistorySellerRejectedFragment();
                return buyerHistorySellerRejectedFragment;
            case 5:
                BuyerHistoryBuyerDeniedFragment buyerHistoryBuyerDeniedFragment = new BuyerHistoryBuyerDeniedFragment();
                return buyerHistoryBuyerDeniedFragment;
            case 6:
                BuyerHistoryLimitReachedFragment buyerHistoryLimitReachedFragment = new BuyerHistoryLimitReachedFragment();
                return buyerHistoryLimitReachedFragment;
            case 7:
                BuyerHistoryDealClosedFragment buyerHistoryDealClosedFragment = new BuyerHistoryDealClosedFragment();
                return buyerHistoryDealClosedFragment;
            // Any position outside 0..7 yields null.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
