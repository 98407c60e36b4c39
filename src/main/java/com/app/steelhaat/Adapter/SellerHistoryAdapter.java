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

/**
 * Pager adapter for the seller history tabs, laid out in the same eight positions as
 * BuyerHistoryAdapter. Position order must match the order in which the hosting tab strip adds its
 * labels.
 */
public class SellerHistoryAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    /**
     * NumOfTabs is returned as the page count, so it must be at most 8, since getItem only handles
     * positions 0..7.
     */
    public SellerHistoryAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                SellerHistoryAllTabFragment selleHistoryrAllTabFragment = new SellerHistoryAllTabFragment();
                return selleHistoryrAllTabFragment;
            case 1:
                SellerHistoryTradeModifiedFragment selleHistoryrTradeModifiedFragment = new SellerHistoryTradeModifiedFragment();
                return selleHistoryrTradeModifiedFragment;
            case 2:
                SellerHistoryTradeDeletedFragment buyerseller = new SellerHistoryTradeDeletedFragment();
                return buyerseller;
            case 3:
                SellerHistorySellerAcceptedFragment sellerHistorySellerAcceptedFragment = new SellerHistorySellerAcceptedFragment();
                return sellerHistorySellerAcceptedFragment;
            case 4:
                SellerHistorySellerRejectedFragment sellerHistorySellerRejectedFragment = new SellerHistorySellerRejectedFragment();
                return sellerHistorySellerRejectedFragment;
            case 5:
                SellerHistoryBuyerDeniedFragment sellerHistoryBuyerDeniedFragment = new SellerHistoryBuyerDeniedFragment();
                return sellerHistoryBuyerDeniedFragment;
            case 6:
                SellerHistoryLimitReachedFragment sellerHistoryLimitReachedFragment = new SellerHistoryLimitReachedFragment();
                return sellerHistoryLimitReachedFragment;
            case 7:
                SellerHistoryDealClosedFragment sellerHistoryDealClosedFragment = new SellerHistoryDealClosedFragment();
                return sellerHistoryDealClosedFragment;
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
