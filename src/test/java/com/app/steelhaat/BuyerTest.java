/*
 * Checks the Buy tab of Home as a buyer would use it: listing enquiries and deals, accepting,
 * rejecting and requoting, closing a deal, opening a sauda patra and splitting one. Each test
 * builds Home with openBuy, which clicks tab index 1 and keeps the BuyActivity it starts in the
 * field buy. row() finds a trade's row by its text, and enquiry() and icons() flatten that row
 * into status words and icon names, so a single assertEquals checks a whole row. row, enquiry,
 * icons and icon all read buy, so they work only after openBuy or an equivalent assignment. setUp
 * starts the stub server and logs in before any activity is built, and tearDown stops the server
 * after each test.
 */
package com.app.steelhaat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Buyer U1002 (group head) on the Buy tab of Home: Current Enquiries and Current Deals against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class})
public class BuyerTest {

    // Ids of the two ListViews that row() looks up in buy: the Current Enquiries page and the
    // Current Deals page.
    private static final int ENQUIRIES = R.id.buycurrentenquirylistvw, DEALS = R.id.buytodayscurrentdealslistvw;
    // The only resources that icon() can name. A background matching none of them shows as "?", so
    // an icon the adapters start using must be added here before an expected string can name it.
    private static final int[] ICONS = {R.drawable.ic_waiting, R.drawable.ic_accept, R.drawable.ic_reject,
            R.drawable.ic_sauda_patra, R.drawable.ic_requote, R.mipmap.ic_split, R.mipmap.ic_saudapatra,
            R.mipmap.ic_saudapatra_grey, R.mipmap.ic_dispatch, R.mipmap.ic_dispatch_red, R.mipmap.ic_dispatch_disabled,
            R.mipmap.ic_offer, R.mipmap.ic_offer_red, R.mipmap.ic_offer_displayed, R.mipmap.ic_close,
            R.mipmap.ic_close_disabled, R.drawable.icn_question, R.drawable.icn_info};

    private HomeActivity home;
    // Reassigned whenever the Buy tab is chosen again or Home is rebuilt, because each choice
    // starts a new BuyActivity and row() must read the one on screen.
    private BuyActivity buy;

    @Before
    public void setUp() throws Exception {
        // Started before Home is built, because Buy's lists load from it as soon as the tab is
        // chosen.
        StubServer.start();
        RealTabs.allow();
        // The default user for every test; rowsOfASellerWithoutRatingShowNoStars calls loginAs
        // again before it builds anything, so its own user takes over.
        Ui.loginAs("U1002", "9000000002");
        Ui.resetNavigation();
    }

    @After
    public void tearDown() {
        // Paired with StubServer.start in setUp, so the next test starts its own server.
        StubServer.stop();
    }

    // ---- user tasks ------------------------------------------------------------------------------

    @Test
    public void currentEnquiriesShowEachStatusAndViewOne() throws Exception {
        // true switches Buy to Current Enquiries. The expected string is the status views, then
        // the accept icon and the reject icon, joined by single spaces.
        openBuy(true);
        assertEquals("Seller Accepted ic_accept ic_reject", enquiry("1003"));
        tap(row(ENQUIRIES, "1003"), R.id.viewofferiv);
        // tap() has already idled the main looper, so the details dialog opened by the view icon
        // is the latest one.
        Dialog details = ShadowDialog.getLatestDialog();
        // All text under the dialog's window, so each field can be checked with contains
        // regardless of its layout position.
        String shown = Ui.text(details.getWindow().getDecorView());
        for (String s : new String[]{"Trade ID :1003", "Shree Balaji Steels Pvt Ltd", "Billet", "Grade A", "Raipur",
                "100", "42500", "C 0.18-0.25%", "Loading extra", "100% advance before loading", "42300", "Seller Accepted"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // The dialog's own close icon must dismiss it.
        details.findViewById(R.id.ic_close).performClick();
        assertFalse(details.isShowing());
    }

    @Test
    public void acceptSellerAcceptanceMakesADeal() throws Exception {
        // Accepting goes through confirm(true), which clicks the dialog's positive button and
        // returns the dialog text for the message check.
        openBuy(true);
        tap(row(ENQUIRIES, "1003"), R.id.acceptiv);
        assertTrue(confirm(true).contains("Do you really want to Accept Offer?"));
        Ui.waitFor(() -> "Sauda patrak generated for Trade Id 1003".equals(ShadowToast.getTextOfLatestToast()));
        // After the accept, the page re-attaches and reloads (see reattached). Only then does 1003
        // show the generated status with its sauda patra icon disabled.
        reattached(() -> enquiry("1003").equals("SP. Generated ic_sauda_patra(off) -"));
        // Buy is started afresh each time its tab is chosen: the deal is then on Current Deals
        home.getTabWidget().getChildTabViewAt(0).performClick();
        home.getTabWidget().getChildTabViewAt(1).performClick();
        // The old BuyActivity was replaced by the tab click, so buy is updated before row() reads
        // Current Deals.
        buy = (BuyActivity) home.getLocalActivityManager().getCurrentActivity();
        Ui.waitFor(() -> row(DEALS, "1003") != null);
        // Checks only that a line of the row starts with 100 and ends there, for example the
        // quantity line.
        assertTrue(Ui.text(row(DEALS, "1003")).contains("100\n"));
    }

    @Test
    public void requoteALimitReachedEnquiry() throws Exception {
        openBuy(true);
        assertEquals("Limit reached ic_requote -", enquiry("1012"));
        tap(row(ENQUIRIES, "1012"), R.id.acceptiv);
        Dialog requote = ShadowDialog.getLatestDialog();
        // Despite the id, the items are quantities: the toast below reports the chosen one as "300
        // mt".
        MaterialBetterSpinner quantity = requote.findViewById(R.id.requote_price_spinner);
        quantity.showDropDown();
        // Taps the last item. The adapter holds six items, and the last is 300 (see
        // requoteOffersQuantitiesUpToTheSmallerLimitAndNeedsOne), so the field reads "300".
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(quantity.getAdapter().getCount() - 1);
        assertEquals("300", quantity.getText().toString());
        requote.findViewById(R.id.resendtxt).performClick();
        Ui.waitFor(() -> "Requote sent for 300 mt".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send dismisses the requote dialog.
        assertFalse(requote.isShowing());
        // The enquiry goes back to pending, with the waiting icon shown but not tappable.
        Ui.waitFor(() -> "Pending Acceptance ic_waiting(off) -".equals(enquiry("1012")));
    }

    @Test
    public void currentDealsCloseOneAndOpenItsSaudaPatra() throws Exception {
        // false leaves Buy on Current Deals, its default page, which is pager item 1.
        openBuy(false);
        assertEquals(1, ((ViewPager) buy.findViewById(R.id.buy_pager)).getCurrentItem());
        View deal = row(DEALS, "1007");
        // the seller's rating (4.5), not the deal's rate type ("1")
        assertEquals(4.5f, ((RatingBar) deal.findViewById(R.id.ratingBar1)).getRating(), 0.01f);
        // The order is split, sauda patra, dispatch, payment, close, dispute. Here split and
        // dispute are hidden.
        assertEquals("- ic_saudapatra ic_dispatch ic_offer ic_close -", icons("1007"));
        tap(deal, R.id.closeiv);
        Ui.waitFor(() -> "Deal 1007 closed from your side".equals(ShadowToast.getTextOfLatestToast()));
        // Closing from the buyer's side disables the close icon but keeps the row on Current
        // Deals.
        Ui.waitFor(() -> icons("1007").equals("- ic_saudapatra ic_dispatch ic_offer ic_close_disabled(off) -"));

        tap(row(DEALS, "1005"), R.id.saudapatraiv);
        // The tap only records an intent under Robolectric. The test reads it from buy, then
        // builds the WebViewActivity from it to check that the same URL reaches the WebView.
        Intent started = shadowOf(buy).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(APIName.URL + "/saudapatra/1005", started.getStringExtra("saudapatraurl"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals(APIName.URL + "/saudapatra/1005",
                shadowOf((WebView) page.findViewById(R.id.saudapatrawebview)).getLastLoadedUrl());
    }

    @Test
    public void splitASaudaPatraAmongTheGroup() throws Exception {
        openBuy(false);
        SplitSaudaPatraActivity split = openSplit("1005");
        assertTrue(Ui.text(split.getWindow().getDecorView()).contains("Quantity: 200 mt"));
        // The three parts, 100 + 60 + 40, add up to the 200 mt checked just above.
        enterSplit(split, "100", "60", "40");
        split.findViewById(R.id.splitrelative).performClick();
        Ui.waitFor(() -> "Sauda patra split successfully".equals(ShadowToast.getTextOfLatestToast()));
        // On success the split screen starts Home. Building Home from that intent shows where
        // navigation lands: tab 1 and pager item 1, which is Buy's Current Deals.
        Intent back = shadowOf(split).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());

        home = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        assertEquals(1, home.getTabHost().getCurrentTab());
        buy = (BuyActivity) home.getLocalActivityManager().getCurrentActivity();
        assertEquals(1, ((ViewPager) buy.findViewById(R.id.buy_pager)).getCurrentItem());
        Ui.waitFor(() -> row(DEALS, "1022") != null);
        assertTrue(Ui.text(row(DEALS, "1022")).contains("Billet\nGrade A\n100\n"));
        // The split trade leaves Current Deals, and its part for the head company appears as 1022.
        assertNull(row(DEALS, "1005"));
    }

    // ---- rules and error paths ---------------------------------------------------------------------

    @Test
    public void rowsOfASellerWithoutRatingShowNoStars() throws Exception {
        // U1006 has no rating yet; U1005 has enquiries 1019 and 1020 on its offer
        Ui.loginAs("U1005", "9000000005");
        // Builds Home and Buy here instead of calling openBuy, because openBuy waits for rows 1001
        // and 1005, and this test waits only for 1019.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.getTabWidget().getChildTabViewAt(1).performClick();
        buy = (BuyActivity) home.getLocalActivityManager().getCurrentActivity();
        Ui.waitFor(() -> row(ENQUIRIES, "1019") != null);
        // A delta of 0 demands exactly zero stars.
        assertEquals(0f, ((RatingBar) row(ENQUIRIES, "1019").findViewById(R.id.ratingBar1)).getRating(), 0f);
        assertTrue(Ui.text(row(ENQUIRIES, "1019")).contains("Sponge Iron DR-CLO\n"));
    }

    @Test
    public void leavingBuyBeforeAFailedAnswerIsQuiet() throws Exception {
        // A server that takes the calls and drops them once Home is gone
        try (ServerSocket silent = new ServerSocket(0)) {
            // APIName.URL is a static field that every screen's requests use. Here it points at a
            // bound socket that never accepts, so requests get no answer until the socket closes
            // at the end of the try block.
            APIName.URL = "http://127.0.0.1:" + silent.getLocalPort() + "/api";
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            controller.get().getTabWidget().getChildTabViewAt(1).performClick();
            Activity screen = controller.get().getLocalActivityManager().getCurrentActivity();
            // Waits until Buy's layout exists, so Buy has been created before Home is torn down.
            Ui.waitFor(() -> screen.findViewById(DEALS) != null);
            // Destroys Home while its requests are still unanswered. Leaving the try block then
            // closes the socket, so those requests fail after the screens are gone.
            controller.pause().stop().destroy();
        }
        // Idles the main looper 40 times, 25 ms apart (about one second), so failure callbacks
        // posted from other threads run now. An exception thrown in them fails the test.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void enquiryStatusAndActionsFollowTradeFlag() throws Exception {
        openBuy(true);
        // Pending shows the waiting icon disabled; rejected and denied statuses show neither icon.
        assertEquals("Pending Acceptance ic_waiting(off) -", enquiry("1001"));
        assertEquals("Seller Rejected - -", enquiry("1002"));
        assertEquals("Seller Accepted ic_accept ic_reject", enquiry("1003"));
        assertEquals("Buyer Denied - -", enquiry("1004"));
        assertEquals("SP. Generated ic_sauda_patra(off) -", enquiry("1005"));
        // When the limit is reached, the accept slot carries the requote icon and no reject icon.
        assertEquals("Limit reached ic_requote -", enquiry("1012"));
        assertEquals("Deal Closed ic_accept -", enquiry("1013"));
        // an offer the seller removed or edited: no action, whatever the flag
        assertEquals("Trade Removed - -", enquiry("1014"));
        assertEquals("Trade Modified - -", enquiry("1015"));
    }

    @Test
    public void acceptAndRejectOnlyAfterConfirmingAndOnlyWhenTheServerAllows() throws Exception {
        openBuy(true);
        tap(row(ENQUIRIES, "1003"), R.id.rejectiv);
        assertTrue(confirm(false).contains("Do you really want to Reject Offer?"));
        // Cancelling sends nothing, so no toast appears and the row keeps its status.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("Seller Accepted ic_accept ic_reject", enquiry("1003"));

        tap(row(ENQUIRIES, "1003"), R.id.rejectiv);
        confirm(true);
        Ui.waitFor(() -> "Trade Id 1003 rejected".equals(ShadowToast.getTextOfLatestToast()));
        reattached(() -> enquiry("1003").equals("Buyer Denied - -"));

        // a closed deal's accept icon is live, but the server refuses it and nothing changes
        tap(row(ENQUIRIES, "1013"), R.id.acceptiv);
        confirm(true);
        // String.valueOf turns a missing toast into "null" instead of throwing while the condition
        // is polled.
        Ui.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("cannot be accepted"));
        // Gives any reload 100 ms of looper time before checking that the row did not change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Deal Closed ic_accept -", enquiry("1013"));
    }

    @Test
    public void requoteOffersQuantitiesUpToTheSmallerLimitAndNeedsOne() throws Exception {
        openBuy(true);
        tap(row(ENQUIRIES, "1012"), R.id.acceptiv);
        Dialog requote = ShadowDialog.getLatestDialog();
        assertTrue(Ui.text(requote.getWindow().getDecorView()).contains(
                "Seller have 300 mt currently available for this offer.\n Your Available Buying Limit is 400 mt."));
        ListAdapter choices = ((MaterialBetterSpinner) requote.findViewById(R.id.requote_price_spinner)).getAdapter();
        // Six choices from 50 to 300. Only the first and the last are pinned.
        assertEquals(6, choices.getCount());
        assertEquals(50, choices.getItem(0));
        assertEquals(300, choices.getItem(5));

        // Sending with no selection only shows a toast. The dialog stays open, and after 100 ms
        // the enquiry is unchanged.
        requote.findViewById(R.id.resendtxt).performClick();
        assertEquals("Please Select Requote Price", ShadowToast.getTextOfLatestToast());
        assertTrue(requote.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Limit reached ic_requote -", enquiry("1012"));
    }

    @Test
    public void dealIconsFollowDispatchesPaymentsDisputesAndClose() throws Exception {
        openBuy(false);
        // split sauda patra green dispatch payment close dispute/info
        assertEquals("ic_split ic_saudapatra ic_dispatch_disabled ic_offer_displayed - -", icons("1005"));
        // Red dispatch and payment icons appear when entries are pending, as for 1006, which has
        // one pending dispatch and one pending payment.
        assertEquals("- ic_saudapatra ic_dispatch_red ic_offer_red - -", icons("1006"));
        assertEquals("- ic_saudapatra_grey ic_dispatch_disabled ic_offer_displayed ic_close_disabled(off) icn_question",
                icons("1008"));
        assertEquals("- ic_saudapatra ic_dispatch ic_offer ic_close_disabled(off) -", icons("1010"));
        assertEquals("- ic_saudapatra ic_dispatch ic_offer ic_close icn_info", icons("1011"));
        // the seller has closed 1009: the buyer's close finishes the deal, which leaves Current Deals
        assertEquals("- ic_saudapatra ic_dispatch ic_offer ic_close -", icons("1009"));
        tap(row(DEALS, "1009"), R.id.closeiv);
        Ui.waitFor(() -> "Deal 1009 closed".equals(ShadowToast.getTextOfLatestToast()));
        // Requiring 1005 as well keeps a list that is briefly missing or empty during the reload
        // from counting as 1009 having left.
        Ui.waitFor(() -> row(DEALS, "1009") == null && row(DEALS, "1005") != null);
    }

    @Test
    public void splitPartsMustAddUpAndEachNeedsAQuantity() throws Exception {
        openBuy(false);
        SplitSaudaPatraActivity split = openSplit("1005");
        // 100 + 60 with an empty third part is 160, so the screen's own sum check stops the
        // request.
        enterSplit(split, "100", "60", "");
        split.findViewById(R.id.splitrelative).performClick();
        assertEquals("Split quantities must add up to 200", ShadowToast.getTextOfLatestToast());

        // the server refuses an empty part (0 mt); the screen shows why and stays
        enterSplit(split, "200", "0", "");
        split.findViewById(R.id.splitrelative).performClick();
        Ui.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("quantity above 0"));
        // A refused split starts no Home and leaves the static isSplitSaudaClicked flag false.
        assertNull(shadowOf(split).getNextStartedActivity());
        assertFalse(SingletonActivity.isSplitSaudaClicked);
    }

    // ---- helpers -----------------------------------------------------------------------------------

    /** Home, then its Buy tab with trading open; Buy opens on Current Deals, and the user may tap Current Enquiries. */
    private void openBuy(boolean enquiries) throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Set before the tab click, because that click creates Buy.
        SingletonActivity.isValidTradeTimeOpen = true;
        home.getTabWidget().getChildTabViewAt(1).performClick();
        buy = (BuyActivity) home.getLocalActivityManager().getCurrentActivity();
        // Both pages' lists must have loaded before any test reads rows.
        Ui.waitFor(() -> row(ENQUIRIES, "1001") != null && row(DEALS, "1005") != null);
        if (enquiries) {
            TabLayout tabs = buy.findViewById(R.id.buy_tab_layout);
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
            Ui.waitFor(() -> ((ViewPager) buy.findViewById(R.id.buy_pager)).getCurrentItem() == 0);
        }
    }

    /** The row the list shows for the trade (its adapter builds every row afresh), or null. */
    private View row(int list, String tradeId) {
        ListView view = buy.findViewById(list);
        ListAdapter adapter = view == null ? null : view.getAdapter();
        // Stops at once when the list or its adapter is missing, so a page that is not yet loaded
        // gives null.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, view);
            // The trailing newline keeps "100" from matching a row for trade 1001.
            if (Ui.text(row).contains("Trade ID: " + tradeId + "\n")) {
                return row;
            }
        }
        return null;
    }

    // Expects the row to exist; a missing trade ends in a NullPointerException, not a message.
    private String enquiry(String tradeId) {
        View row = row(ENQUIRIES, tradeId);
        return Ui.text(row.findViewById(R.id.status)).trim() + " " + Ui.text(row.findViewById(R.id.status2)).trim()
                + " " + icon(row, R.id.acceptiv) + " " + icon(row, R.id.rejectiv);
    }

    private String icons(String tradeId) {
        View row = row(DEALS, tradeId);
        return icon(row, R.id.splitiv) + " " + icon(row, R.id.saudapatraiv) + " " + icon(row, R.id.dispatchiv) + " "
                + icon(row, R.id.offeriv) + " " + icon(row, R.id.closeiv) + " " + icon(row, R.id.disputeiv);
    }

    /** "-" when hidden, else the icon's resource name, "(off)" when it can't be tapped. */
    private String icon(View row, int id) {
        View view = row.findViewById(id);
        if (view.getVisibility() != View.VISIBLE) {
            return "-";
        }
        // Drawables loaded from the same resource share one ConstantState, so identity identifies
        // the resource. With no background the result stays "?".
        Drawable.ConstantState shown = view.getBackground() == null ? null : view.getBackground().getConstantState();
        String name = "?";
        for (int res : ICONS) {
            // The loop does not stop at a match, so the last matching entry in ICONS gives the
            // name.
            if (buy.getDrawable(res).getConstantState() == shown) {
                name = buy.getResources().getResourceEntryName(res);
            }
        }
        return name + (view.isEnabled() ? "" : "(off)");
    }

    private void tap(View row, int id) {
        row.findViewById(id).performClick();
        // Idling runs work posted by the click, such as showing a dialog, before the caller looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the confirmation dialog; returns its text. */
    private String confirm(boolean yes) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Read before the click, because the button dismisses the dialog.
        String text = Ui.text(dialog.getWindow().getDecorView());
        dialog.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    /** After accept / reject the enquiries page re-attaches itself 10 ms later and loads again. */
    private void reattached(BooleanSupplier shown) throws Exception {
        // Moves the looper clock 10 ms so the posted re-attach runs. Waiting for row 1001 then
        // confirms the list was loaded again before the condition is tested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        Ui.waitFor(() -> row(ENQUIRIES, "1001") != null && shown.getAsBoolean());
    }

    private SplitSaudaPatraActivity openSplit(String tradeId) throws Exception {
        tap(row(DEALS, tradeId), R.id.splitiv);
        Intent intent = shadowOf(buy).getNextStartedActivity();
        assertEquals(SplitSaudaPatraActivity.class.getName(), intent.getComponent().getClassName());
        SplitSaudaPatraActivity split = Robolectric.buildActivity(SplitSaudaPatraActivity.class, intent).setup().get();
        // The split screen loads the group's companies from the server, and three rows mean the
        // load is done.
        Ui.waitFor(() -> ((ViewGroup) split.findViewById(R.id.companylinear)).getChildCount() == 3);
        assertEquals("Durga Ispat Pvt Ltd\nKolkata\nDurga Rolling Mills\nDurgapur\nDurga Re-Rollers\nAsansol\n",
                Ui.text(split.findViewById(R.id.companylinear)));
        return split;
    }

    /** One quantity per company of the group, in the order shown (head company first). */
    private void enterSplit(SplitSaudaPatraActivity split, String... quantities) {
        ViewGroup companies = split.findViewById(R.id.companylinear);
        // Fewer quantities than rows leave the remaining rows as they were; an empty string clears
        // a row.
        for (int i = 0; i < quantities.length; i++) {
            ((EditText) companies.getChildAt(i).findViewById(R.id.splitqtyedt)).setText(quantities[i]);
        }
    }
}
