/*
 * Sets up the buyer alerts screen as a tab strip over a swipeable pager. Four labelled tabs are
 * added, and the pager gets a BuyMyAlertsAdapter built from the child fragment manager, with a
 * page count equal to the tab count. Two listeners keep tab and page in step in both directions.
 * The screen opens on the tab at index 1, with the stored user code and mobile number read into
 * fields on the way.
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

import com.app.steelhaat.Adapter.BuyMyAlertsAdapter;
import com.app.steelhaat.R;
import com.app.steelhaat.SingletonActivity;

public class BuyMyAlertsFragment extends Fragment {

    Typeface roboto_medium_font, roboto_light_font;

    String userCodestr, mobilenumstr;

    public static final String MY_PREFS_NAME = "MyPrefsFile";

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Dumps the profile JSON kept statically on SingletonActivity to standard output before
        // any view work.
        System.out.println("ST USER PROF JSON IN EDIT BUSINESS DETAILS FRAGMENT---" + SingletonActivity.stuserprofjson);

        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");

        View view = inflater.inflate(R.layout.fragment_buy_myalerts, container, false);

        tabLayout = (TabLayout) view.findViewById(R.id.buy_myalerts_tab_layout);

        viewPager = (ViewPager) view.findViewById(R.id.buymyalertspager);

        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);

        // Tab order fixes positions 0 to 3. Both the adapter's page count and the later
        // getTabAt(1) call depend on these positions.
        tabLayout.addTab(tabLayout.newTab().setText("All"));
        tabLayout.addTab(tabLayout.newTab().setText("Today"));
        tabLayout.addTab(tabLayout.newTab().setText("Yesterday"));
        tabLayout.addTab(tabLayout.newTab().setText("Custom"));
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);


        // The child fragment manager is used because the pages live inside this fragment, and four
        // tabs give the adapter a count of 4.
        final BuyMyAlertsAdapter adapter = new BuyMyAlertsAdapter(getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // Swiping the pager selects the matching tab; the tab listener below does the reverse.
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
        // This runs after the tab listener is set, so selecting the Today tab also moves the pager
        // from page 0 to page 1.
        tabLayout.getTabAt(1).select();
        return view;
    }
}
