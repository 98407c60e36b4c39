package com.app.steelhaat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/** History of buyer and seller: the eight tabs, from getDealHistory, each trade with its status. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp", shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class})
public class HistoryTest {

    private static final int[] BUYER_TABS = {R.id.buyerhistoryalltabexpandablelistvw,
            R.id.buyerhistorytrademodifiedtabexpandablelistvw, R.id.buyerhistorytradedeletedtabexpandablelistvw,
            R.id.buyerhistoryselleracceptedtabexpandablelistvw, R.id.buyerhistorysellerrejectedtabexpandablelistvw,
            R.id.buyerhistorybuyerdeniedtabexpandablelistvw, R.id.buyerhistorylimitreachedtabexpandablelistvw,
            R.id.buyerhistorydealclosedtabexpandablelistvw};
    private static final int[] SELLER_TABS = {R.id.sellerhistoryalltabexpandablelistvw,
            R.id.sellerhistorytrademodifiedtabexpandablelistvw, R.id.sellerhistorytradedeletedtabexpandablelistvw,
            R.id.sellerhistoryselleracceptedtabexpandablelistvw, R.id.sellerhistorysellerrejectedtabexpandablelistvw,
            R.id.sellerhistorybuyerdeniedtabexpandablelistvw, R.id.sellerhistorylimitreachedtabexpandablelistvw,
            R.id.sellerhistorydealclosedtabexpandablelistvw};

    /** Tabs Trade Modified to Deal Closed: one trade each, both sides. */
    private static final String ONE_EACH = "1015 Trade Modified red\n1014 Trade Removed red\n1003 Seller Accepted red\n"
            + "1002 Seller Rejected red\n1004 Buyer Denied red\n1012 Limit Reached red\n1013 Deal Closed green\n";

    @Before
    public void setUp() throws Exception {
        AlertsTest.fresh();
    }

    @After
    public void tearDown() throws Exception {
        AlertsTest.stop();
    }

    @Test
    public void buyerHistoryTabs() throws Exception {
        Activity buy = open("U1002", "9000000002", 1);
        String[] tabs = tabs(buy, R.id.buy_offer_deal_history_tab_layout, BUYER_TABS);
        assertEquals("1014 Trade Removed red\n1012 Limit Reached red\n1004 Buyer Denied red\n1003 Seller Accepted red\n"
                + "1002 Seller Rejected red\n1015 Trade Modified red\n1013 Deal Closed green\n", tabs[0]);
        assertEquals(ONE_EACH, String.join("", Arrays.copyOfRange(tabs, 1, 8)));
        assertEquals(day(-9) + "\nTrade ID. 1013\nMaterial\nSponge Iron DR-CLO\nSeller\nShree Balaji Steels Pvt Ltd\n"
                + "Qty\n200\nSale ID\n506\nStatus\nDeal Closed\nRate/Ton\n9700\nPayment\nNext Day\n", tabs[8]);
    }

    @Test
    public void sellerHistoryTabs() throws Exception {
        Activity sell = open("U1001", "9000000001", 2);
        String[] tabs = tabs(sell, R.id.sell_offer_deal_history_tab_layout, SELLER_TABS);
        assertEquals("1014 Trade Removed red\n1012 Limit Reached red\n1004 Buyer Denied red\n1003 Seller Accepted red\n"
                + "1002 Seller Rejected red\n1015 Trade Modified red\n1016 Trade Splitted red\n1013 Deal Closed green\n",
                tabs[0]);
        assertEquals(ONE_EACH, String.join("", Arrays.copyOfRange(tabs, 1, 8)));
        assertEquals(day(-9) + "\nTrade ID. 1013\nMaterial\nSponge Iron DR-CLO\nBuyer\nDurga Ispat Pvt Ltd\n"
                + "Qty\n200\nSale ID\n506\nStatus\nDeal Closed\nRate/Ton\n9700\nPayment\nNext Day\n", tabs[8]);
    }

    /** History left for the tabs beside it and opened again shows its trades again, both sides. */
    @Test
    public void historyAfterComingBack() throws Exception {
        Activity buy = open("U1002", "9000000002", 1);
        awayAndBack(buy, R.id.buy_tab_layout, 3);
        String[] tabs = tabs(buy, R.id.buy_offer_deal_history_tab_layout, BUYER_TABS);
        assertEquals(ONE_EACH, String.join("", Arrays.copyOfRange(tabs, 1, 8)));
        Activity sell = open("U1001", "9000000001", 2);
        awayAndBack(sell, R.id.sell_tab_layout, 4);
        tabs = tabs(sell, R.id.sell_offer_deal_history_tab_layout, SELLER_TABS);
        assertEquals(ONE_EACH, String.join("", Arrays.copyOfRange(tabs, 1, 8)));
    }

    /** No trades on a side (a buyer who never bought, a seller who never sold), or only trades that are waiting or
     * have their sauda patra (which no tab lists): every tab says so. */
    @Test
    public void emptyHistory() throws Exception {
        noHistory(open("U1006", "9000000006", 1), R.id.buy_offer_deal_history_tab_layout, BUYER_TABS);
        noHistory(open("U1002", "9000000002", 2), R.id.sell_offer_deal_history_tab_layout, SELLER_TABS);
        noHistory(open("U1005", "9000000005", 1), R.id.buy_offer_deal_history_tab_layout, BUYER_TABS);
        noHistory(open("U1006", "9000000006", 2), R.id.sell_offer_deal_history_tab_layout, SELLER_TABS);
    }

    /** No trades on this side (a buyer who never bought, a seller who never sold): every tab says so. */
    private static void noHistory(Activity activity, int historyTabs, int[] lists) throws Exception {
        for (int i = 0; i < 8; i++) {
            AlertsTest.tab(activity, historyTabs, i);
            assertEquals("No History Found\n", Ui.text((View) activity.findViewById(lists[i]).getParent()));
        }
    }

    /** Logs in, opens Buy (1) or Sell (2) from Home, waits for the answers and opens History. */
    private static Activity open(String user, String mobile, int bottomTab) throws Exception {
        Activity activity = AlertsTest.start(user, mobile, bottomTab);
        AlertsTest.settle();
        AlertsTest.tab(activity, bottomTab == 1 ? R.id.buy_tab_layout : R.id.sell_tab_layout, bottomTab == 1 ? 3 : 4);
        return activity;
    }

    /** Taps the two bottom tabs before History, one at a time so that History's page is let go, and back. */
    private static void awayAndBack(Activity activity, int bottomTabs, int history) throws Exception {
        for (int i : new int[] {history - 1, history - 2, history - 1, history}) {
            AlertsTest.tab(activity, bottomTabs, i);
            AlertsTest.settle();
        }
    }

    /** Each of the eight tabs, each trade tapped open: one "trade status colour" line a trade; last, all that
     * the last trade opened shows. */
    private static String[] tabs(Activity activity, int historyTabs, int[] lists) throws Exception {
        String[] out = new String[9];
        for (int i = 0; i < 8; i++) {
            AlertsTest.tab(activity, historyTabs, i);
            out[i] = trades(activity.findViewById(lists[i]), out);
        }
        return out;
    }

    private static String trades(ExpandableListView list, String[] out) throws Exception {
        StringBuilder lines = new StringBuilder();
        int groups = list.getExpandableListAdapter() == null ? 0 : list.getExpandableListAdapter().getGroupCount();
        for (int g = 0; g < groups; g++) {
            long group = ExpandableListView.getPackedPositionForGroup(g);
            Ui.waitFor(() -> list.getChildCount() > list.getFlatListPosition(group));
            int flat = list.getFlatListPosition(group);
            list.performItemClick(list.getChildAt(flat), flat, g);
            Ui.waitFor(() -> list.getChildCount() > list.getFlatListPosition(group) + 1);
            View header = list.getChildAt(list.getFlatListPosition(group));
            View child = list.getChildAt(list.getFlatListPosition(group) + 1);
            TextView status = child.findViewById(R.id.statusdesctxtvw);
            int colour = status.getCurrentTextColor();
            lines.append(((TextView) header.findViewById(R.id.tradeidtxt)).getText().toString().substring(10))
                    .append(' ').append(status.getText()).append(colour == Color.GREEN ? " green"
                            : colour == Color.RED ? " red" : Integer.toHexString(colour)).append('\n');
            out[8] = Ui.text(header) + Ui.text(child);
        }
        return lines.toString();
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }
}
