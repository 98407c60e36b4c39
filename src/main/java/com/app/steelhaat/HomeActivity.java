package com.app.steelhaat;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The bottom tab host: 0 Live Trade, 1 Buy, 2 Sell, 3 My Profile, built as BuyActivity and
 * SellActivity's tabFunction rebuild them. Its TabHost is SingletonActivity.host.
 */
public class HomeActivity extends TabActivity {

    Typeface roboto_light_font;
    SessionManager session;

    String[] tabtags = {"Live Trade", "Buy", "Sell", "My Profile"};
    int[] tablayouts = {R.layout.live_trade_bottom_layout, R.layout.buy_bottom_layout, R.layout.sell_bottom_layout, R.layout.myprofile_bottom_layout};
    int[] tabtxtids = {R.id.livetradetxt, R.id.buytxt, R.id.selltxt, R.id.myprofiletxt};
    int[] tabimgids = {R.id.livetradeimgvw, R.id.buyimgvw, R.id.sellimgvw, R.id.myprofileimgvw};
    int[] selectedicons = {R.drawable.ic_new_livetrade, R.drawable.ic_new_buy, R.drawable.ic_new_sell, R.drawable.ic_new_myprofile};
    int[] icons = {R.drawable.icn_livetrade96, R.drawable.icn_buy96, R.drawable.icn_sell96, R.drawable.icon_profile96};
    Class<?>[] tabscreens = {LiveTradeActivity.class, BuyActivity.class, SellActivity.class, MyProfileActivity.class};
    TextView[] tabtxt = new TextView[4];
    ImageView[] tabimgvw = new ImageView[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        session = new SessionManager(getApplicationContext());
        session.checkLogin();
        if (!session.isLoggedIn()) {
            // checkLogin has started LoginActivity
            finish();
            return;
        }

        roboto_light_font = Typeface.createFromAsset(getAssets(), "roboto/Roboto-Light.ttf");

        SingletonActivity.isValidTradeTimeOpen = isTradeTimeOpen(this, Calendar.getInstance());

        SingletonActivity.host = getTabHost();
        for (int i = 0; i < 4; i++) {
            View tabView = getLayoutInflater().inflate(tablayouts[i], SingletonActivity.host, false);
            tabtxt[i] = (TextView) tabView.findViewById(tabtxtids[i]);
            tabimgvw[i] = (ImageView) tabView.findViewById(tabimgids[i]);
            tabimgvw[i].setBackgroundResource(icons[i]);
            tabtxt[i].setTypeface(roboto_light_font);

            TabHost.TabSpec spec = SingletonActivity.host.newTabSpec(tabtags[i]);
            spec.setIndicator(tabView).setContent(new Intent(HomeActivity.this, tabscreens[i]).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            SingletonActivity.host.addTab(spec);
        }

        //Set width for a particular tab
        SingletonActivity.host.getTabWidget().getChildAt(0).getLayoutParams().width = 200;

        // A notification row of the dispatch / payment screens sets index and from before
        // starting this screen; otherwise from is "non" and the first tab opens.
        int tab = 0;
        if (!SingletonActivity.from.equals("non")) {
            tab = notificationTab(SingletonActivity.index);
            SingletonActivity.from = "non";
        }
        SingletonActivity.host.setCurrentTab(tab);
        setTabColor();

        SingletonActivity.host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                setTabColor();
            }
        });
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Every touch reaches this window first, so Buy and Sell, recreated on each tab change,
        // read a fresh value.
        SingletonActivity.isValidTradeTimeOpen = isTradeTimeOpen(this, Calendar.getInstance());
    }

    /**
     * True when now lies in the daily trade window [trade_open_time, trade_close_time) kept in
     * values/screens_home.xml as "HH:mm".
     */
    public static boolean isTradeTimeOpen(Context context, Calendar now) {
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minutes >= toMinutes(context.getString(R.string.trade_open_time))
                && minutes < toMinutes(context.getString(R.string.trade_close_time));
    }

    static int toMinutes(String hhmm) {
        String[] parts = hhmm.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /**
     * Maps a notification row (0 today's offer, 1 new enquiry, 2 seller accepted, 3 seller
     * rejected, 4 SP generated, 5 buyer rejected) to its bottom tab, setting the flags that
     * BuyActivity / SellActivity set for the same row.
     */
    int notificationTab(int index) {
        switch (index) {
            case 0:
                SingletonActivity.FromAddNewOfferTabZero = true;
                return 0;
            case 1:
                // tabFunction leaves the buyer-rejected flag cleared after the new-enquiry row.
                SingletonActivity.FromAddNewOfferTabTwoNewEnq = true;
                SingletonActivity.isBuyerRejectedClicked = false;
                return 2;
            case 2:
            case 3:
            case 4:
                SingletonActivity.FromAddNewOfferTabOne = true;
                SingletonActivity.isSpNotificationClicked = index == 4;
                return 1;
            case 5:
                SingletonActivity.isBuyerRejectedClicked = true;
                SingletonActivity.FromAddNewOfferTabTwoBuyRej = true;
                return 2;
            default:
                return 0;
        }
    }

    void setTabColor() {
        int current = SingletonActivity.host.getCurrentTab();
        for (int i = 0; i < 4; i++) {
            tabtxt[i].setTextColor(Color.parseColor(i == current ? "#DDB42F" : "#9d9d9d"));
            tabimgvw[i].setBackgroundResource(i == current ? selectedicons[i] : icons[i]);
        }
    }
}
