package com.app.steelhaat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/** Notification bell and panel of Buy and Sell; My Alerts of buyer and seller (All, Today, Yesterday, Custom). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp", shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class})
public class AlertsTest {

    private static final String[] PANEL_LABELS = {"Today's Offer", "New Enquiry", "Seller Accepted",
            "Seller Rejected", "Sauda Patra Generated", "Buyer Rejected", "Dispatch", "Payment"};

    private static HomeActivity home;

    @Before
    public void setUp() throws Exception {
        fresh();
    }

    @After
    public void tearDown() throws Exception {
        stop();
    }

    /** A fresh server, and the statics the Home, Buy and Sell screens read reset as on a new start. */
    static void fresh() throws Exception {
        StubServer.start();
        RealTabs.allow();
        Ui.resetNavigation();
        SingletonActivity.tablayout = SingletonActivity.selltablayout = null;
        SingletonActivity.BuyerHistoryJSONArray = SingletonActivity.SellerHistoryJSONArray = null;
    }

    /** Lets the last answers arrive while the server still runs, so none lands in the next test. */
    static void stop() throws Exception {
        try {
            settle();
        } finally {
            StubServer.stop();
        }
    }

    // ---- user tasks ----------------------------------------------------------------------------

    @Test
    public void buyerBellShowsUnseenCountsAndOpensTheCategory() throws Exception {
        Activity buy = start("U1002", "9000000002", 1);
        badge(buy, "5");
        Dialog panel = openPanel(buy);
        waitForPanel(panel, "1 0 1 1 1 0 1 0");

        click(panel, R.id.seller_accepted_relative);
        Activity again = current();
        assertNotSame(buy, again);
        assertEquals(1, SingletonActivity.host.getCurrentTab());
        assertEquals(0, page(again, R.id.buy_pager));            // Current Enquiries
        Ui.waitFor(() -> unseen("U1002", "seller_accepted").equals("0"));
        waitForPanel(openPanel(again), "1 0 0 1 1 0 1 0");
        badge(again, "4");
    }

    @Test
    public void sellerBellShowsUnseenCountsAndOpensTheCategory() throws Exception {
        Activity sell = start("U1001", "9000000001", 2);
        badge(sell, "5");
        Dialog panel = openPanel(sell);
        waitForPanel(panel, "0 2 0 0 1 1 0 1");

        click(panel, R.id.buyer_rejected_relative);
        Activity again = current();
        assertNotSame(sell, again);
        assertEquals(2, SingletonActivity.host.getCurrentTab());
        assertEquals(1, page(again, R.id.sell_pager));           // Current Enquiries
        Ui.waitFor(() -> unseen("U1001", "buyer_rejected").equals("0"));
        waitForPanel(openPanel(again), "0 2 0 0 1 0 0 1");
        badge(again, "4");
    }

    @Test
    public void buyerAlertsByDayAndByTrade() throws Exception {
        Activity buy = start("U1002", "9000000002", 1);
        tab(buy, R.id.buy_tab_layout, 2);                        // My Alerts opens on Today
        assertEquals(expect(0, "Shree Balaji Steels Pvt Ltd has Accepted Trade Id 1003",
                "Shree Balaji Steels Pvt Ltd has rejected Trade Id 1002",
                "Sauda patrak generated for Trade Id 1005 with Shree Balaji Steels Pvt Ltd",
                "Shree Balaji Steels Pvt Ltd posted a new offer: Billet Grade A, 500 mt"),
                rows(buy, R.id.buymyalertstodaystabfragmentlistvw));
        tab(buy, R.id.buy_myalerts_tab_layout, 2);
        assertEquals(expect(-1, "Shree Balaji Steels Pvt Ltd added a dispatch for Trade Id 1006 (truck CG04 AB 1234, 75 mt)",
                "Shree Balaji Steels Pvt Ltd closed Trade Id 1009; close it from your side to finish the deal"),
                rows(buy, R.id.buymyalertsyesterdaytabfragmentlistvw));
        tab(buy, R.id.buy_myalerts_tab_layout, 0);
        String all = rows(buy, R.id.buymyalertsalltabfragmentlistvw);
        assertEquals(7, all.split("\n").length);
        assertTrue(all.contains(expect(-3, "You raised a dispute on a dispatch of Trade Id 1008")));

        tab(buy, R.id.buy_myalerts_tab_layout, 3);
        chooseTrade(buy, "Shree", "Shree Balaji Steels Pvt Ltd-1009");
        click(buy, R.id.fetchrelative);
        assertEquals(expect(-1, "Shree Balaji Steels Pvt Ltd closed Trade Id 1009; close it from your side to finish the deal"),
                rows(buy, R.id.buymyalertscustomtabfragmentlistvw));
        ((TextView) buy.findViewById(R.id.fetchbycmpnynmautocmplete)).setText("");
        pickDate(buy, -3);
        click(buy, R.id.fetchrelative);
        assertEquals(expect(-3, "You raised a dispute on a dispatch of Trade Id 1008"),
                rows(buy, R.id.buymyalertscustomtabfragmentlistvw));

        tapRow(buy, R.id.buymyalertscustomtabfragmentlistvw);
        assertEquals(0, page(buy, R.id.buy_pager));              // Current Enquiries
    }

    /** The seller's rows, tapped on Today, Yesterday and Custom, switch the seller's own tabs to Today's Offer. */
    @Test
    public void sellerAlertsByDayAndByTrade() throws Exception {
        Activity sell = start("U1001", "9000000001", 2);
        tab(sell, R.id.sell_tab_layout, 3);
        assertEquals(expect(0, "Kalinga Traders sent a new purchase enquiry for 100 mt, Trade Id 1021",
                "Durga Ispat Pvt Ltd sent a new purchase enquiry for 100 mt, Trade Id 1001",
                "Sauda patrak generated for Trade Id 1005 with Durga Ispat Pvt Ltd"),
                rows(sell, R.id.sellmyalertstodaystabfragmentlistvw));
        tapRow(sell, R.id.sellmyalertstodaystabfragmentlistvw);
        assertEquals(0, page(sell, R.id.sell_pager));

        tab(sell, R.id.sell_tab_layout, 3);
        tab(sell, R.id.sell_myalerts_tab_layout, 2);
        assertEquals(expect(-1, "Durga Ispat Pvt Ltd has rejected Trade Id 1004",
                "Durga Ispat Pvt Ltd added a payment of 3,075,000 for Trade Id 1006"),
                rows(sell, R.id.sellmyalertsyesterdaytabfragmentlistvw));
        tapRow(sell, R.id.sellmyalertsyesterdaytabfragmentlistvw);
        assertEquals(0, page(sell, R.id.sell_pager));

        tab(sell, R.id.sell_tab_layout, 3);
        tab(sell, R.id.sell_myalerts_tab_layout, 0);
        assertEquals(7, rows(sell, R.id.sellmyalertsalltabfragmentlistvw).split("\n").length);
        tab(sell, R.id.sell_myalerts_tab_layout, 3);
        chooseTrade(sell, "Durga", "Durga Ispat Pvt Ltd-1008");
        click(sell, R.id.fetchrelative);
        assertEquals(expect(-3, "Durga Ispat Pvt Ltd raised a dispute on a dispatch of Trade Id 1008"),
                rows(sell, R.id.sellmyalertscustomtabfragmentlistvw));
        tapRow(sell, R.id.sellmyalertscustomtabfragmentlistvw);
        assertEquals(0, page(sell, R.id.sell_pager));
    }

    // ---- rules ---------------------------------------------------------------------------------

    /** Each panel row clears only its own category and opens the bottom tab and page its flags name. */
    @Test
    public void panelRowsClearTheirOwnCategoryAndOpenTheirPage() throws Exception {
        Activity buy = start("U1005", "9000000005", 1);
        badge(buy, "2");
        click(waitForPanel(openPanel(buy), "1 0 0 0 1 0 0 0"), R.id.todays_offer_relative);
        assertEquals(0, SingletonActivity.host.getCurrentTab());            // Live Trade
        assertTrue(current() instanceof LiveTradeActivity);
        Ui.waitFor(() -> unseen("U1005", "today_offer").equals("0"));
        assertEquals("1", unseen("U1005", "buyer_accepted"));

        buy = bottomTab(1);
        badge(buy, "1");
        click(waitForPanel(openPanel(buy), "0 0 0 0 1 0 0 0"), R.id.sp_generated_relative);
        assertEquals(1, page(current(), R.id.buy_pager));                   // Current Deals
        Ui.waitFor(() -> unseen("U1005", "total").equals("0"));

        Activity sell = bottomTab(2);
        click(waitForPanel(openPanel(sell), "0 0 0 0 0 0 0 0"), R.id.rl_payment);
        assertEquals(View.GONE, sell.findViewById(R.id.notification_total_count).getVisibility());
        assertEquals(2, page(current(), R.id.sell_pager));                  // Current Deals
        click(openPanel(current()), R.id.new_enquiry_relative);
        assertEquals(1, page(current(), R.id.sell_pager));                  // Current Enquiries
    }

    /** Custom: nothing entered, and a date without alerts. */
    @Test
    public void customSearchRefusals() throws Exception {
        Activity buy = start("U1002", "9000000002", 1);
        tab(buy, R.id.buy_tab_layout, 2);
        tab(buy, R.id.buy_myalerts_tab_layout, 3);
        ListView list = buy.findViewById(R.id.buymyalertscustomtabfragmentlistvw);
        click(buy, R.id.fetchrelative);
        assertEquals("Enter any value among 2", ShadowToast.getTextOfLatestToast());
        pickDate(buy, -2);
        click(buy, R.id.fetchrelative);
        Ui.waitFor(() -> "No Alerts Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, list.getVisibility());
    }

    /** Custom: a filled company field decides the search, by the suggestion it shows; a 404 "false" empties the list. */
    @Test
    public void customSearchFollowsTheFieldsAsShown() throws Exception {
        Activity buy = start("U1002", "9000000002", 1);
        tab(buy, R.id.buy_tab_layout, 2);
        tab(buy, R.id.buy_myalerts_tab_layout, 3);
        ListView list = buy.findViewById(R.id.buymyalertscustomtabfragmentlistvw);
        pickDate(buy, -2);                                       // a day without alerts; the date can't be cleared
        chooseTrade(buy, "Shree", "Shree Balaji Steels Pvt Ltd-1009");
        ((TextView) buy.findViewById(R.id.fetchbycmpnynmautocmplete)).setText("Shree Balaji Steels Pvt Ltd-1008"); // typed
        click(buy, R.id.fetchrelative);
        assertEquals(expect(-3, "You raised a dispute on a dispatch of Trade Id 1008"),
                rows(buy, R.id.buymyalertscustomtabfragmentlistvw));
        assertEquals(null, ShadowToast.getTextOfLatestToast());  // no date search went out

        APIName.URL += "/buyer/retired";                         // the server answers 404, status false
        click(buy, R.id.fetchrelative);
        settle();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.noalertsfoundtxtvw).getVisibility());
    }

    /** My Alerts shows its pages again after the user has gone two tabs away, which destroys its view, and back. */
    @Test
    public void myAlertsPagesShowAgainAfterLeaving() throws Exception {
        Activity buy = start("U1002", "9000000002", 1);
        leaveAndReturn(buy, R.id.buy_pager, 2);
        assertEquals(4, rows(buy, R.id.buymyalertstodaystabfragmentlistvw).split("\n").length);
        Activity sell = start("U1001", "9000000001", 2);
        leaveAndReturn(sell, R.id.sell_pager, 3);
        assertEquals(3, rows(sell, R.id.sellmyalertstodaystabfragmentlistvw).split("\n").length);
    }

    /** Answers and failures that reach alert pages the user has already scrolled away from; failures close the wait. */
    @Test
    public void alertPagesLeftBeforeTheirAnswer() throws Exception {
        leaveBeforeAnswers(start("U1002", "9000000002", 1), R.id.buymyalertspager);
        leaveBeforeAnswers(start("U1001", "9000000001", 2), R.id.sellmyalertspager);
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** Moves the page as a tab does, without the scroll that Robolectric never ends, away two pages and back. */
    private static void leaveAndReturn(Activity activity, int pager, int myAlerts) throws Exception {
        ViewPager p = activity.findViewById(pager);
        p.setCurrentItem(myAlerts, false);
        settle();
        p.setCurrentItem(0, false);
        settle();
        p.setCurrentItem(myAlerts, false);
    }

    /**
     * My Alerts opens on Today (All, Today and Yesterday built). Each move to Custom or All builds two pages and drops
     * the other two before their answers arrive; then every request fails, as nothing listens on port 1. A crash or a
     * wait left open fails the last settle().
     */
    private static void leaveBeforeAnswers(Activity activity, int pager) throws Exception {
        ViewPager p = activity.findViewById(pager);
        settle();
        p.setCurrentItem(3, false);
        p.setCurrentItem(0, false);
        settle();
        String live = APIName.URL;
        APIName.URL = "http://127.0.0.1:1/api";
        p.setCurrentItem(3, false);
        p.setCurrentItem(0, false);
        p.setCurrentItem(3, false);
        settle();
        APIName.URL = live;
    }

    /** Waits until every "Please Wait..." has closed, i.e. all answers are in. */
    static void settle() throws Exception {
        Ui.waitFor(() -> shown(ProgressDialog.class, 0) == null);
    }

    /** Logs in, starts Home as the launcher would, and taps a bottom tab with trade time open. */
    static Activity start(String user, String mobile, int bottomTab) throws Exception {
        Ui.loginAs(user, mobile);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return bottomTab(bottomTab);
    }

    static Activity bottomTab(int i) throws Exception {
        SingletonActivity.isValidTradeTimeOpen = true;
        SingletonActivity.host.getTabWidget().getChildTabViewAt(i).performClick();
        Ui.waitFor(() -> SingletonActivity.host.getCurrentTab() == i);
        return current();
    }

    static Activity current() {
        return home.getLocalActivityManager().getCurrentActivity();
    }

    private static void badge(Activity activity, String total) throws Exception {
        TextView badge = activity.findViewById(R.id.notification_total_count);
        Ui.waitFor(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals(total));
    }

    private static Dialog openPanel(Activity activity) {
        activity.findViewById(R.id.notification_icon).performClick();
        return shown(Dialog.class, R.id.notification);
    }

    /** The newest shown dialog of this type holding this view. */
    private static <T extends Dialog> T shown(Class<T> type, int id) {
        T found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing() && (id == 0 || d.findViewById(id) != null)) {
                found = type.cast(d);
            }
        }
        return found;
    }

    /** Waits until the panel shows these counts, in the order of PANEL_LABELS. */
    private static Dialog waitForPanel(Dialog panel, String counts) throws Exception {
        String[] values = counts.split(" ");
        StringBuilder expected = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            expected.append(PANEL_LABELS[i]).append('\n').append(values[i]).append('\n');
        }
        try {
            Ui.waitFor(() -> Ui.text(panel.getWindow().getDecorView()).equals(expected.toString()));
        } catch (AssertionError e) {
            assertEquals(expected.toString(), Ui.text(panel.getWindow().getDecorView()));
        }
        return panel;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static int page(Activity activity, int pager) {
        return ((ViewPager) activity.findViewById(pager)).getCurrentItem();
    }

    static void tab(Activity activity, int tabLayout, int i) throws Exception {
        ((TabLayout) activity.findViewById(tabLayout)).getTabAt(i).select();
        Ui.waitFor(() -> true);
    }

    /**
     * Waits for the list to show its rows and returns them, one "date comment" line each, sorted: alerts of
     * one day come in the order of their time, which the seed clamps to the server's start.
     */
    private static String rows(Activity activity, int id) throws Exception {
        settle();
        Ui.waitFor(() -> {
            ListView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getVisibility() == View.VISIBLE
                    && list.getCount() > 0 && list.getChildCount() == list.getCount();
        });
        ListView list = activity.findViewById(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(Ui.text(list.getChildAt(i)).trim().replace('\n', ' '));
        }
        Collections.sort(rows);
        return String.join("\n", rows);
    }

    private static void tapRow(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    private static void pickDate(Activity activity, int days) throws Exception {
        click(activity, R.id.fetchbydateedt);
        Ui.waitFor(() -> shown(DatePickerDialog.class, 0) != null);
        DatePickerDialog picker = shown(DatePickerDialog.class, 0);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitFor(() -> ((TextView) activity.findViewById(R.id.fetchbydateedt)).getText().toString().equals(day(days)));
    }

    /** Types into the trade field and picks the suggestion shown with that text. */
    private static void chooseTrade(Activity activity, String typed, String suggestion) throws Exception {
        AutoCompleteTextView field = activity.findViewById(R.id.fetchbycmpnynmautocmplete);
        Ui.waitFor(() -> field.getAdapter() != null);
        field.requestFocus();
        field.setText(typed);
        // The suggestions are filtered as on a device; Robolectric's window is never marked visible to the
        // app, so the list is shown by hand.
        field.showDropDown();
        Ui.waitFor(field::isPopupShowing);
        int i = 0;
        while (!field.getAdapter().getItem(i).toString().equals(suggestion)) {
            i++;
        }
        field.setListSelection(i);
        field.performCompletion();
        assertEquals(suggestion, field.getText().toString());
    }

    /** Rows as rows() returns them, all dated offset days from today. */
    private static String expect(int offset, String... comments) {
        List<String> rows = new ArrayList<>();
        for (String c : comments) {
            rows.add(day(offset) + " " + c);
        }
        Collections.sort(rows);
        return String.join("\n", rows);
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("dd/MM/yyyy").format(c.getTime());
    }

    /** What the server counts as unseen for the user, as the bell reads it. */
    private static String unseen(String user, String key) {
        try (InputStream in = new URL(APIName.URL + "/home/getNotification?user_code=" + user).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next())
                    .getJSONObject("notify").getString(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
