/*
 * Robolectric tests that build HomeActivity against StubServer and check its bottom tabs, its tab
 * choice from notification flags, Buy and Sell start pages by trading state, and its trade-hours
 * check. Every test runs with navigation reset and a fresh stub server, which is stopped
 * afterwards. Each home() call builds a new HomeActivity, so the static SingletonActivity fields
 * set just before it decide which tab it opens. openTab passes through Live Trade before opening
 * Buy or Sell, so that screen opens afresh with the trading flag in place.
 */
package com.app.steelhaat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/** Home: the bottom tabs, the tab a notification asks for, trading open or closed, the trade window. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class})
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        RealTabs.allow();
        Ui.resetNavigation();
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void bottomTabsOpenTheirScreens() throws Exception {
        // The logged-in session is what keeps Home open; without one, Home finishes and starts
        // Login, as homeWithoutSessionShowsLogin checks.
        Ui.loginAs("U1002", "9000000002");
        HomeActivity home = home();
        assertEquals("Live Trade\nBuy\nSell\nMy Profile\n", Ui.text(home.getTabWidget()));
        Activity live = home.getLocalActivityManager().getCurrentActivity();
        assertTrue(live instanceof LiveTradeActivity);
        assertEquals("Live Trade\n", Ui.text(live.getWindow().getDecorView()));
        // The selected tab's label is #DDB42F and the others #9d9d9d; Live Trade starts selected,
        // so the loop starts at tab 1 and checks that each click takes the highlight off tab 0.
        assertEquals(Color.parseColor("#DDB42F"), tabText(home, 0).getCurrentTextColor());
        Class<?>[] screens = {LiveTradeActivity.class, BuyActivity.class, SellActivity.class, MyProfileActivity.class};
        for (int tab = 1; tab < 4; tab++) {
            home.getTabWidget().getChildTabViewAt(tab).performClick();
            assertEquals(screens[tab], home.getLocalActivityManager().getCurrentActivity().getClass());
            assertEquals(Color.parseColor("#DDB42F"), tabText(home, tab).getCurrentTextColor());
            assertEquals(Color.parseColor("#9d9d9d"), tabText(home, 0).getCurrentTextColor());
        }
    }

    @Test
    public void notificationRowPicksTheTab() throws Exception {
        Ui.loginAs("U1002", "9000000002");
        // index of the notification row -> bottom tab: today's offer, new enquiry, SP generated, buyer rejected
        int[][] cases = {{0, 0}, {1, 2}, {4, 1}, {5, 2}};
        for (int[] c : cases) {
            // Set again on every pass because Home resets it to "non" once it has read it, which
            // the check on the following line confirms.
            SingletonActivity.from = "Buyer Dispatch";
            SingletonActivity.index = c[0];
            // The message names the row index, so a failing case reads, for example, "index 4".
            assertEquals("index " + c[0], c[1], home().getTabHost().getCurrentTab());
            assertEquals("non", SingletonActivity.from);
        }
        assertTrue(SingletonActivity.isSpNotificationClicked);
        // Without a notification (from "non") the index left over from an earlier one is ignored
        SingletonActivity.index = 4;
        assertEquals(0, home().getTabHost().getCurrentTab());
    }

    @Test
    public void tradingOpenOrClosedPicksBuyAndSellStartPage() throws Exception {
        Ui.loginAs("U1001", "9000000001");
        HomeActivity home = home();
        // A "seller accepted" row asks Buy for Current Enquiries, a "new enquiry" row asks Sell for Today's Offer
        SingletonActivity.FromAddNewOfferTabOne = true;
        SingletonActivity.FromAddNewOfferTabTwoNewEnq = true;

        // With trading open, Buy starts on its first tab (0). With it closed, it starts on tab 1
        // and every tab in its strip is unclickable.
        TabLayout buy = openTab(home, 1, true, R.id.buy_tab_layout, R.id.buy_pager);
        assertEquals(0, buy.getSelectedTabPosition());
        buy = openTab(home, 1, false, R.id.buy_tab_layout, R.id.buy_pager);
        assertEquals(1, buy.getSelectedTabPosition());
        for (int i = 0; i < strip(buy).getChildCount(); i++) {
            assertFalse(strip(buy).getChildAt(i).isClickable());
        }

        // With trading closed, Sell starts on tab 2, and only that tab stays clickable.
        TabLayout sell = openTab(home, 2, true, R.id.sell_tab_layout, R.id.sell_pager);
        assertEquals(0, sell.getSelectedTabPosition());
        sell = openTab(home, 2, false, R.id.sell_tab_layout, R.id.sell_pager);
        assertEquals(2, sell.getSelectedTabPosition());
        assertFalse(strip(sell).getChildAt(0).isClickable());
        assertFalse(strip(sell).getChildAt(1).isClickable());
        assertTrue(strip(sell).getChildAt(2).isClickable());
    }

    @Test
    public void tradeWindowIsTenToSix() {
        // Each row holds hour, minute and 1 if trading is open. Row {17, 59, 1} is open and row
        // {18, 0, 0} is closed, so the window is 10:00 up to but not including 18:00.
        int[][] open = {{9, 59, 0}, {10, 0, 1}, {13, 30, 1}, {17, 59, 1}, {18, 0, 0}, {0, 0, 0}};
        for (int[] t : open) {
            Calendar now = Calendar.getInstance();
            now.set(Calendar.HOUR_OF_DAY, t[0]);
            now.set(Calendar.MINUTE, t[1]);
            // Seconds are left at the current time, so only the hour and minute are pinned; the
            // message reads "9:59" for the first row.
            assertEquals(t[0] + ":" + t[1], t[2] == 1, HomeActivity.isTradeTimeOpen(RuntimeEnvironment.getApplication(), now));
        }
    }

    @Test
    public void homeWithoutSessionShowsLogin() throws Exception {
        // No loginAs comes first, so this runs without a session.
        HomeActivity home = home();
        assertTrue(home.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- helpers ----

    private static HomeActivity home() {
        // setup() takes the activity through create, start and resume, so tab content is attached
        // before any assertion.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static TextView tabText(HomeActivity home, int tab) {
        // The id order matches the tab indices, 0 Live Trade to 3 My Profile.
        int[] ids = {R.id.livetradetxt, R.id.buytxt, R.id.selltxt, R.id.myprofiletxt};
        return (TextView) home.getTabWidget().getChildTabViewAt(tab).findViewById(ids[tab]);
    }

    /**
     * Opens the bottom tab afresh (from Live Trade) with trading open or closed, as Home's clock
     * check would have left it, and returns the screen's top tabs; the pager shows the selected one.
     */
    private static TabLayout openTab(HomeActivity home, int tab, boolean tradingOpen, int tabsId, int pagerId) {
        home.getTabWidget().getChildTabViewAt(0).performClick();
        // The flag is set between the two clicks, where Home's clock check would have set it, so
        // the screen reads it when it opens.
        SingletonActivity.isValidTradeTimeOpen = tradingOpen;
        home.getTabWidget().getChildTabViewAt(tab).performClick();
        Activity screen = home.getLocalActivityManager().getCurrentActivity();
        TabLayout tabs = screen.findViewById(tabsId);
        // The pager's page must match the selected top tab, otherwise the start-page checks would
        // be testing only the strip.
        assertEquals(tabs.getSelectedTabPosition(), ((ViewPager) screen.findViewById(pagerId)).getCurrentItem());
        return tabs;
    }

    private static ViewGroup strip(TabLayout tabs) {
        // The TabLayout's first child is the strip that holds one view per tab, which is where
        // clickability is read.
        return (ViewGroup) tabs.getChildAt(0);
    }
}
