/*
 * Lays out the Buy and Sell tabs with real native graphics on a 320dp-wide, 640dp-tall hdpi screen
 * and checks text fit. Every custom tab label must be visible at its full height, and every
 * wrapped text in the list rows must end each line but the last on whitespace. Buy and Sell are
 * opened through Home's tab host after a login, with trading forced open, and the checks wait
 * until layout has given the views a width.
 */
package com.app.steelhaat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Buy and Sell drawn on a phone 320dp wide: every top tab label shows whole under its icon, and the list rows
 * break their text between words only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h640dp-hdpi", shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class})
public class ScreenFitTest {

    // The server and the tab flag must be ready before open builds Home.
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        RealTabs.allow();
        Ui.resetNavigation();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    // Buy has 4 top tabs; its current-deals list is checked.
    @Test
    public void buyCurrentDealsShowTabLabelsAndWholeWords() throws Exception {
        Ui.loginAs("U1002", "9000000002");
        BuyActivity buy = (BuyActivity) open(1);
        assertTabLabels(buy.findViewById(R.id.buy_tab_layout), 4);
        assertRows(buy.findViewById(R.id.buytodayscurrentdealslistvw));
    }

    // Sell has 5 top tabs; pages 0 and 2 (today's offer and current deals) are each opened and
    // checked.
    @Test
    public void sellTodaysOfferAndCurrentDealsShowTabLabelsAndWholeWords() throws Exception {
        Ui.loginAs("U1001", "9000000001");
        SellActivity sell = (SellActivity) open(2);
        assertTabLabels(sell.tablayout, 5);
        for (int page : new int[]{0, 2}) {
            ((ViewGroup) sell.tablayout.getChildAt(0)).getChildAt(page).performClick();
            assertRows(sell.findViewById(page == 0 ? R.id.selltodaysofferlistvw : R.id.selltodayscurrentdealslistvw));
        }
    }

    /** Opens Home's tab with trading open and returns its activity. */
    private static android.app.Activity open(int tab) {
        // The trading flag is set after Home's setup but before the tab click, so the tab activity
        // sees trading open when it starts.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SingletonActivity.isValidTradeTimeOpen = true;
        home.getTabWidget().getChildTabViewAt(tab).performClick();
        return home.getLocalActivityManager().getCurrentActivity();
    }

    private static void assertTabLabels(TabLayout tabs, int count) throws Exception {
        // A width of 0 means layout hasn't run yet, so sizes and line breaks can't be read until
        // the width is above 0.
        Ui.waitFor(() -> tabs.getWidth() > 0);
        assertEquals(count, tabs.getTabCount());
        for (int i = 0; i < count; i++) {
            TextView label = (TextView) tabs.getTabAt(i).getCustomView();
            Rect shown = new Rect();
            label.getGlobalVisibleRect(shown);
            // A label whose visible rect is shorter than its height is partly clipped.
            assertEquals(label.getText() + " shown whole", label.getHeight(), shown.height());
            assertWholeWords(label);
        }
    }

    /** Every row the list shows once filled breaks its texts between words. */
    private static void assertRows(ListView list) throws Exception {
        // Requires more than one row and a laid-out first row, so the rows hold server data and
        // have line layouts.
        Ui.waitFor(() -> list.getChildCount() > 1 && list.getChildAt(0).getWidth() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertWholeWordsUnder(list.getChildAt(i));
        }
    }

    private static void assertWholeWordsUnder(View view) {
        // Hidden texts are skipped; any other view group is searched recursively.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            assertWholeWords((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                assertWholeWordsUnder(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void assertWholeWords(TextView view) {
        Layout layout = view.getLayout();
        CharSequence text = view.getText();
        // A null layout skips the check. For every line except the last, the character just before
        // the line end must be whitespace; a break inside a word ends on a letter.
        for (int line = 0; layout != null && line < layout.getLineCount() - 1; line++) {
            assertTrue(text + " broken inside a word", Character.isWhitespace(text.charAt(layout.getLineEnd(line) - 1)));
        }
    }
}
