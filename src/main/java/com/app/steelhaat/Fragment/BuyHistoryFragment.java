/*
 * Hosts the buyer history screen as eight scrollable tabs over a ViewPager. Tab titles are added
 * in the same order as the cases in BuyerHistoryAdapter, and the adapter's page count is read from
 * the TabLayout, so both stay at eight. Two listeners keep the two widgets in step: swiping the
 * pager moves the tab indicator, and tapping a tab moves the pager.
 */
package com.app.steelhaat.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.steelhaat.Adapter.BuyerHistoryAdapter;
import com.app.steelhaat.R;
import com.app.steelhaat.UtilsDialog;

public class BuyHistoryFragment extends Fragment{
    TabLayout tabLayout;
    Typeface roboto_medium_font,roboto_light_font;
    ViewPager viewPager;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    String userCodestr,mobilenumstr;
    UtilsDialog util = new UtilsDialog();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(),"roboto/Roboto-Medium.ttf");
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(),"roboto/Roboto-Light.ttf");
        View v = inflater.inflate(R.layout.buyer_enquiries_and_deal_history_fragment,container,false);

        tabLayout = (TabLayout) v.findViewById(R.id.buy_offer_deal_history_tab_layout);
        viewPager = (ViewPager) v.findViewById(R.id.buyerhistorypager);

        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);

        // This title order must match the switch in BuyerHistoryAdapter.getItem, because tab index
        // is used as page index.
        tabLayout.addTab(tabLayout.newTab().setText("All"));
        tabLayout.addTab(tabLayout.newTab().setText("Trade Modified"));
        tabLayout.addTab(tabLayout.newTab().setText("Trade Deleted"));
        tabLayout.addTab(tabLayout.newTab().setText("Seller Accepted"));
        tabLayout.addTab(tabLayout.newTab().setText("Seller Rejected"));
        tabLayout.addTab(tabLayout.newTab().setText("Buyer Denied"));
        tabLayout.addTab(tabLayout.newTab().setText("Limit Reached"));
        tabLayout.addTab(tabLayout.newTab().setText("Deal Closed"));

        // Scrollable mode lets all eight titles keep their width instead of being squeezed to the
        // screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The child fragment manager is used because the pages are nested inside this fragment;
        // getTabCount() is 8 at this point, since every tab was added above.
        final BuyerHistoryAdapter adapter = new BuyerHistoryAdapter(getChildFragmentManager(),tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Updates the selected tab when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected (TabLayout.Tab tab){
                // Moves the pager when the user taps a tab; unselect and reselect need no action.
                viewPager.setCurrentItem(tab.getPosition());
            }


            @Override
            public void onTabUnselected (TabLayout.Tab tab){

            }

            @Override
            public void onTabReselected (TabLayout.Tab tab){

            }
        });
        return v;
    }
}
