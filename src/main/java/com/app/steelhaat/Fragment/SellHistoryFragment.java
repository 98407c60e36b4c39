/*
 * Hosts the seller's offer and deal history as eight tabs laid over a ViewPager. The tabs are
 * added in a fixed order, and the page adapter is sized from the tab count. Two listeners keep the
 * strip and the pager in step: a swipe selects the matching tab, and a tab tap moves the pager.
 * Fonts and the stored user code and mobile number are read when the view is created.
 */
package com.app.steelhaat.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.steelhaat.Adapter.SellerHistoryAdapter;
import com.app.steelhaat.R;
import com.app.steelhaat.UtilsDialog;

public class SellHistoryFragment extends Fragment {

    TabLayout tabLayout;
    ViewPager viewPager;

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    String userCodestr;
    String mobilenumstr;
    Typeface roboto_light_font,roboto_medium_font;
    UtilsDialog util=new UtilsDialog();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");

        View view=inflater.inflate(R.layout.sell_offer_and_deal_history_fragment,container,false);

        tabLayout = (TabLayout) view.findViewById(R.id.sell_offer_deal_history_tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.sellerhistorypager);

        // getString returns null for either key when it was never stored.
        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);

        // Insertion order fixes each tab's position, 0 for "All" up to 7 for "Deal Closed", and
        // that position is used directly as the page index.
        tabLayout.addTab(tabLayout.newTab().setText("All"));
        tabLayout.addTab(tabLayout.newTab().setText("Trade Modified"));
        tabLayout.addTab(tabLayout.newTab().setText("Trade Deleted"));
        tabLayout.addTab(tabLayout.newTab().setText("Seller Accepted"));
        tabLayout.addTab(tabLayout.newTab().setText("Seller Rejected"));
        tabLayout.addTab(tabLayout.newTab().setText("Buyer Denied"));
        tabLayout.addTab(tabLayout.newTab().setText("Limit Reached"));
        tabLayout.addTab(tabLayout.newTab().setText("Deal Closed"));

        // Scrollable mode lets the eight labels keep their width instead of being squeezed into
        // the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Passing getTabCount() (8 here) keeps the page count equal to the tab count. The child
        // fragment manager ties the pages to this fragment's lifecycle.
        SellerHistoryAdapter adapter = new SellerHistoryAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // This listener moves the tab indicator when the user swipes. The tab listener below
        // covers the other direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        return view;
    }

}
