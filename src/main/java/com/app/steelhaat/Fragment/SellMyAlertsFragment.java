/*
 * Builds the seller alerts screen as four tabs, All, Today, Yesterday and Custom, over a ViewPager
 * whose pages come from SellMyAlertsAdapter. Two listeners keep tabs and pages in step: a swipe
 * moves the tab indicator, and a tab tap moves the pager. It also reads the user code and mobile
 * number from shared preferences and loads two Roboto typefaces from assets.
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

import com.app.steelhaat.Adapter.SellMyAlertsAdapter;
import com.app.steelhaat.R;
import com.app.steelhaat.SingletonActivity;

public class SellMyAlertsFragment extends Fragment {

    ViewPager viewPager;
    TabLayout tabLayout;

    String userCodestr, mobilenumstr;
    Typeface roboto_light_font,roboto_medium_font;

    /**
     * Preferences file name; the tab fragments declare the same name and read the same "user_code"
     * key from it.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        System.out.println("ST USER PROF JSON IN EDIT BUSINESS DETAILS FRAGMENT---"+SingletonActivity.stuserprofjson);
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");

        View v = inflater.inflate(R.layout.fragment_sell_myalerts, container, false);

        tabLayout = (TabLayout) v.findViewById(R.id.sell_myalerts_tab_layout);
        viewPager = (ViewPager) v.findViewById(R.id.sellmyalertspager);

        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // getString returns null when the key was never stored, so userCodestr can be null.
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num",null);

        tabLayout.addTab(tabLayout.newTab().setText("All"));
        tabLayout.addTab(tabLayout.newTab().setText("Today"));
        tabLayout.addTab(tabLayout.newTab().setText("Yesterday"));
        tabLayout.addTab(tabLayout.newTab().setText("Custom"));

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // getTabCount() is 4 here only because the addTab calls run first; that count is what the
        // adapter receives.
        SellMyAlertsAdapter adapter = new SellMyAlertsAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // This listener is set before the Today tab is selected below, so that selection also
        // moves the pager to page 1.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab index is used directly as the page index, so the tab order above has to
                // match the adapter's page order.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Open on the "Today" tab
        tabLayout.getTabAt(1).select();

        return v;
    }
}
