/*
 * Drives the seller's Sell tab under Robolectric as user U1001 against the stub server. Each test
 * builds Home in setUp, then reaches SellActivity through sell(), which switches Home's tab host
 * away and back so the tab activity starts afresh with the chosen trading flag. The pages live in
 * a FragmentPagerAdapter, so lists are found on each page's own view, and a reload is noticed as
 * the list receiving a new adapter. Rows are checked through their flattened text and through the
 * resource names of their icon backgrounds, while confirmations, toasts and progress dialogs are
 * read from Robolectric's records.
 */
package com.app.steelhaat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;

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

import java.time.Duration;

/**
 * What the seller does on the Sell tab: Today's Offer with the offer form and promotions, Current
 * Enquiries and Current Deals, opened from Home as the seller U1001, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class})
public class SellerTest {

    // Page indexes of the Sell pager, also used as indexes into LISTS.
    static final int OFFERS = 0, ENQUIRIES = 1, DEALS = 2;
    // List view ids by page index, in the same order as the page constants.
    static final int[] LISTS = {R.id.selltodaysofferlistvw, R.id.selltodayscurrentenquirylistvw,
            R.id.selltodayscurrentdealslistvw};

    // Built in setUp; form() pauses it and save() resumes it, as the system does around the offer
    // form.
    ActivityController<HomeActivity> home;

    // promocode is static and would carry over from an earlier test; the login must happen before
    // Home is built.
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        RealTabs.allow();
        Ui.resetNavigation();
        SingletonActivity.promocode = null;
        Ui.loginAs("U1001", "9000000001");
        home = Robolectric.buildActivity(HomeActivity.class).setup();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void todaysOffersShowRemainingQuantityAndLowestRate() throws Exception {
        ListView offers = page(sell(true), OFFERS);
        assertEquals(3, offers.getAdapter().getCount());
        // Each row lists product, grade, offered quantity, remaining quantity after "Rem:", then
        // the rate shown with a letter in brackets.
        assertTrue(Ui.text(row(offers, "Billet")).contains("Billet\nGrade A\n500\nRem:300\n42000.0(A)"));
        assertTrue(Ui.text(row(offers, "MS Ingot")).contains("MS Ingot\nGrade B\n300\nRem:300\n26500.0(N)"));

        // The view icon opens a dialog with the offer's full details; each expected value must end
        // a line of the dialog's text.
        row(offers, "Billet").findViewById(R.id.viewofferiv).performClick();
        String shown = Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (String s : new String[]{"Billet", "Grade A", "500", "42000", "42500", "43000", "C 0.18-0.25%",
                "Loading extra", "BALAJI10", "100% advance before loading. Delivery within 3 days."}) {
            assertTrue(s, shown.contains(s + "\n"));
        }
    }

    @Test
    public void addAndEditOfferThenListShowsThem() throws Exception {
        SellActivity sell = sell(true);
        ListView offers = page(sell, OFFERS);
        onPage(sell, OFFERS, R.id.sellrelative).performClick();
        AddNewOfferLiveTradeActivity form = form(sell);
        // Category item 3 and sub-category item 2 give "Sponge Iron DR-CLO", the row that the list
        // gains next.
        choose(form, R.id.categoryspinner, 3);
        choose(form, R.id.subcategoryspinner, 2);
        type(form, R.id.qtyofferededt, "250");
        type(form, R.id.nextdayrateedt, "40000");
        type(form, R.id.regularrateedt, "40500");
        // The list holds 3 offers before this and 4 after.
        offers = save(sell, form, "Offer added successfully", offers);
        assertEquals(4, offers.getAdapter().getCount());
        assertTrue(Ui.text(row(offers, "DR-CLO")).contains("Sponge Iron DR-CLO\nGrade C\n250\nRem:250\n40000.0(N)"));

        row(offers, "MS Ingot").findViewById(R.id.editiv).performClick();
        form = form(sell);
        assertEquals("Edit Offer", ((TextView) form.findViewById(R.id.offertitletxt)).getText().toString());
        assertEquals("300", ((EditText) form.findViewById(R.id.qtyofferededt)).getText().toString());
        // The regular rate drops to 26000, below the 26500 shown before, so the shown rate becomes
        // 26000.0 and its letter changes from (N) to (R).
        type(form, R.id.regularrateedt, "26000");
        offers = save(sell, form, "Offer updated successfully", offers);
        assertTrue(Ui.text(row(offers, "MS Ingot")).contains("MS Ingot\nGrade B\n300\nRem:300\n26000.0(R)"));
    }

    // After the server confirms the delete, Sell starts itself again; the restarted screen still
    // lists the offer with only its view icon shown.
    @Test
    public void deleteOfferAfterConfirmingShowsItRemoved() throws Exception {
        SellActivity sell = sell(true);
        View ingot = row(page(sell, OFFERS), "MS Ingot");
        ingot.findViewById(R.id.deleteiv).performClick();
        answer("Do you really want to Delete Offer?", DialogInterface.BUTTON_POSITIVE);
        Ui.waitFor(() -> "Offer deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Gives one second of main-looper time for Sell to start its next activity after the
        // toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(sell).getNextStartedActivity();
        assertEquals(SellActivity.class.getName(), next.getComponent().getClassName());
        // The restarted SellActivity is built by hand from the started intent, because nothing
        // else launches it under Robolectric.
        ingot = row(page(Robolectric.buildActivity(SellActivity.class, next).setup().get(), OFFERS), "MS Ingot");
        assertEquals(View.INVISIBLE, ingot.findViewById(R.id.editiv).getVisibility());
        assertEquals(View.INVISIBLE, ingot.findViewById(R.id.deleteiv).getVisibility());
        assertEquals(View.VISIBLE, ingot.findViewById(R.id.viewofferiv).getVisibility());
    }

    @Test
    public void promotionTiersShownAndAddedForThePromoCode() throws Exception {
        SellActivity sell = sell(true);
        ListView offers = page(sell, OFFERS);
        // MS Ingot has no promotion icon; Billet shows the promo code BALAJI10 with three quantity
        // tiers and their amounts.
        assertEquals(View.INVISIBLE, row(offers, "MS Ingot").findViewById(R.id.promocodeiv).getVisibility());
        assertTrue(promotion(offers).endsWith("(BALAJI10)\n50-100\nRs.100\n101-250\nRs.150\n251-500\nRs.250\n"));

        onPage(sell, OFFERS, R.id.addpromorelative).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("BALAJI10", ((EditText) form.findViewById(R.id.promocodeedt)).getText().toString());
        ((EditText) form.findViewById(R.id.et11)).setText("10");
        EditText discount = form.findViewById(R.id.et13);
        discount.setText("1");
        assertTrue(discount.isEnabled());
        // Entering the first tier's amount (1, then 100) locks its start field and fills the next
        // tier's start with 12, one past this tier's end of 11.
        discount.append("00");
        assertFalse(form.findViewById(R.id.et11).isEnabled());
        assertEquals("12", ((EditText) form.findViewById(R.id.et21)).getText().toString());
        ((EditText) form.findViewById(R.id.et23)).setText("80");
        form.findViewById(R.id.saverelative).performClick();
        Ui.waitFor(() -> "Promotion saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        form.dismiss();
        // The saved tiers replace the old three: 10-11 at Rs.100 and 12-13 at Rs.80.
        assertTrue(promotion(offers).endsWith("(BALAJI10)\n10-11\nRs.100\n12-13\nRs.80\n"));
    }

    @Test
    public void acceptOrRejectEnquiryAfterConfirming() throws Exception {
        SellActivity sell = sell(true);
        ListView enquiries = page(sell, ENQUIRIES);
        // state() gives the status label, then the accept and reject icon names, or "-" for a
        // hidden icon.
        assertEquals("Pending | ic_accept ic_reject", state(row(enquiries, "Trade ID: 1001\n")));
        row(enquiries, "Trade ID: 1001\n").findViewById(R.id.acceptiv).performClick();
        answer("Do you really want to Accept Offer?", DialogInterface.BUTTON_POSITIVE);
        // Waits for the page's list to receive an adapter other than the old one, which means the
        // list was reloaded after the answer.
        enquiries = list(sell, ENQUIRIES, enquiries.getAdapter());
        assertEquals("Accepted | ic_waiting(off) -", state(row(enquiries, "Trade ID: 1001\n")));

        row(enquiries, "Trade ID: 1021\n").findViewById(R.id.rejectiv).performClick();
        answer("Do you really want to Reject Offer?", DialogInterface.BUTTON_POSITIVE);
        enquiries = list(sell, ENQUIRIES, enquiries.getAdapter());
        assertEquals("Rejected | - -", state(row(enquiries, "Trade ID: 1021\n")));
    }

    // Checks the icon set of deal rows in different states, the sauda patra page, and that closing
    // deal 1010 removes it from deals and marks it closed on the enquiries page.
    @Test
    public void currentDealsIconsCloseAndSaudaPatra() throws Exception {
        SellActivity sell = sell(true);
        ListView deals = list(sell, DEALS, null);
        View deal = row(deals, "Trade ID: 1005\n");
        assertEquals(4f, ((RatingBar) deal.findViewById(R.id.ratingBar1)).getRating(), 0f);
        assertEquals("ic_saudapatra ic_dispatch_disabled ic_offer_displayed - -", icons(deal));
        assertEquals("ic_saudapatra ic_dispatch_red ic_offer_red - -", icons(row(deals, "Trade ID: 1006\n")));
        assertEquals("ic_saudapatra ic_dispatch ic_offer ic_close -", icons(row(deals, "Trade ID: 1007\n")));
        assertEquals("ic_saudapatra_grey ic_dispatch_disabled ic_offer_displayed ic_close_disabled(off) icn_question",
                icons(row(deals, "Trade ID: 1008\n")));
        assertEquals("ic_saudapatra ic_dispatch ic_offer ic_close icn_info", icons(row(deals, "Trade ID: 1011\n")));
        assertEquals("ic_saudapatra ic_dispatch_disabled ic_offer_displayed - -", icons(row(deals, "Trade ID: 1017\n")));

        deal.findViewById(R.id.saudapatraiv).performClick();
        // The web screen is built from the intent that the tap started, and its web view must load
        // the sauda patra URL for trade 1005.
        Activity patra = Robolectric.buildActivity(WebViewActivity.class, shadowOf(sell).getNextStartedActivity())
                .setup().get();
        assertEquals(APIName.URL + "/saudapatra/1005",
                shadowOf((WebView) patra.findViewById(R.id.saudapatrawebview)).getLastLoadedUrl());

        row(deals, "Trade ID: 1010\n").findViewById(R.id.closeiv).performClick();
        deals = list(sell, DEALS, deals.getAdapter());
        assertEquals("Deal 1010 closed", ShadowToast.getTextOfLatestToast());
        assertNull(row(deals, "Trade ID: 1010\n"));
        // A fresh Sell screen reloads the enquiries page from the server.
        assertTrue(Ui.text(row(page(sell(true), ENQUIRIES), "Trade ID: 1010\n")).contains("Deal\nClosed\n"));
    }

    // ---- rules and error paths -------------------------------------------------------------------

    @Test
    public void sellOpensOnPageTheTradeTimeAndFlagsChoose() throws Exception {
        // With trading closed, Sell opens on Current Deals, and the Offers and Enquiries tabs
        // can't be clicked.
        SellActivity sell = sell(false);
        assertEquals(DEALS, sell.viewpager.getCurrentItem());
        assertFalse(tab(sell, OFFERS).isClickable());
        assertFalse(tab(sell, ENQUIRIES).isClickable());
        assertTrue(tab(sell, DEALS).isClickable() && tab(sell, 3).isClickable());

        sell = sell(true);
        assertEquals(DEALS, sell.viewpager.getCurrentItem());
        assertTrue(tab(sell, OFFERS).isClickable() && tab(sell, ENQUIRIES).isClickable());

        // Each static flag, once set, moves the opening page: the first to Offers and the second,
        // set on top of it, to Enquiries.
        SingletonActivity.FromAddNewOfferTabTwoNewEnq = true;
        assertEquals(OFFERS, sell(true).viewpager.getCurrentItem());
        SingletonActivity.isBuyerRejectedClicked = true;
        assertEquals(ENQUIRIES, sell(true).viewpager.getCurrentItem());
    }

    // Steps through the form checks one field at a time, then has the server refuse an edit that
    // lowers Billet below its sold quantity.
    @Test
    public void offerFormChecksAndServerRefusal() throws Exception {
        SellActivity sell = sell(true);
        ListView offers = page(sell, OFFERS);
        onPage(sell, OFFERS, R.id.sellrelative).performClick();
        AddNewOfferLiveTradeActivity form = form(sell);
        refused(form, "Please Select Category");
        choose(form, R.id.categoryspinner, 0);
        refused(form, "Please Select Sub Category");
        choose(form, R.id.subcategoryspinner, 0);
        refused(form, "Please Enter Quantity");
        type(form, R.id.qtyofferededt, "100");
        refused(form, "Please Enter at least one Rate");
        // A rate that is not a number must be refused together with the quantity check.
        type(form, R.id.advancerateedt, "4l000");
        refused(form, "Please Enter Valid Quantity and Rates");
        // Leaving the form and resuming Home makes the offers list reload, which the next line
        // waits for.
        form.onBackPressed();
        home.resume();

        row(list(sell, OFFERS, offers.getAdapter()), "Billet").findViewById(R.id.editiv).performClick();
        form = form(sell);
        type(form, R.id.qtyofferededt, "150");
        form.findViewById(R.id.saveofferrelative).performClick();
        Ui.waitFor(() -> "Quantity cannot be below the 200 mt already sold".equals(ShadowToast.getTextOfLatestToast()));
        // After the server refuses, the form stays open for correction.
        assertFalse(form.isFinishing());
    }

    @Test
    public void enquiryRowFollowsTradeFlagAndStatus() throws Exception {
        SellActivity sell = sell(true);
        ListView enquiries = page(sell, ENQUIRIES);
        // Pairs of trade id and the enquiry state expected for that row.
        String[][] expected = {{"1002", "Rejected | - -"}, {"1003", "Accepted | ic_waiting(off) -"},
                {"1004", "Buyer Denied | - -"}, {"1005", "SP. Generated | ic_sauda_patra(off) -"},
                {"1012", "Limit Reached | - -"}, {"1013", "Deal Closed | ic_accept -"},
                {"1014", "Trade Removed | - -"}, {"1015", "Trade Modified | - -"}};
        for (String[] e : expected) {
            assertEquals(e[0], e[1], state(row(enquiries, "Trade ID: " + e[0] + "\n")));
        }

        row(enquiries, "Trade ID: 1013\n").findViewById(R.id.acceptiv).performClick();
        answer("Do you really want to Accept Offer?", DialogInterface.BUTTON_POSITIVE);
        // The server refuses accepting a closed deal, and a fresh Sell screen still shows the row
        // unchanged.
        Ui.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("cannot be accepted"));
        assertEquals("Deal Closed | ic_accept -", state(row(page(sell(true), ENQUIRIES), "Trade ID: 1013\n")));
    }

    // Closing deal 1007 on the seller's side hides the close icon but keeps the deal listed, and
    // its enquiry still reads as sauda patra generated.
    @Test
    public void sellerClosingFirstLeavesDealOpenForTheBuyer() throws Exception {
        SellActivity sell = sell(true);
        ListView deals = list(sell, DEALS, null);
        row(deals, "Trade ID: 1007\n").findViewById(R.id.closeiv).performClick();
        deals = list(sell, DEALS, deals.getAdapter());
        assertEquals("Deal 1007 closed from your side", ShadowToast.getTextOfLatestToast());
        assertEquals("ic_saudapatra ic_dispatch ic_offer - -", icons(row(deals, "Trade ID: 1007\n")));
        assertTrue(Ui.text(row(page(sell(true), ENQUIRIES), "Trade ID: 1007\n")).contains("SP.\nGenerated\n"));
    }

    // Rows for a buyer whose rating is JSON null must still fill the trade id, both on the Sell
    // pages and on the standalone deals and enquiries screens.
    @Test
    public void rowsOfABuyerWithoutRatingStillShow() throws Exception {
        // U1004 (Durga Re-Rollers), buyer of deal 1018, has no rating: the server sends JSON null
        SellActivity sell = sell(true);
        // The row is filled past the rating
        assertTrue(Ui.text(row(list(sell, DEALS, null), "Durga Re-Rollers")).contains("Trade ID: 1018"));
        assertTrue(Ui.text(row(page(sell, ENQUIRIES), "Durga Re-Rollers")).contains("Trade ID: 1018"));
        for (Activity screen : new Activity[]{Robolectric.buildActivity(SellCurrentDealsActivity.class).setup().get(),
                Robolectric.buildActivity(SellCurrentEnquiryActivity.class).setup().get()}) {
            ListView rows = screen.findViewById(screen instanceof SellCurrentDealsActivity
                    ? R.id.selltodayscurrentdealslistvw : R.id.selltodayscurrentenquirylistvw);
            // The standalone screens receive their adapter after the server answers.
            Ui.waitFor(() -> rows.getAdapter() != null);
            assertTrue(Ui.text(row(rows, "Durga Re-Rollers")).contains("Trade ID: 1018"));
        }
    }

    // Stopping the queue holds requests back, so their answers arrive after Sell was recreated;
    // settle waits for every one, and the test fails if a late answer breaks a recreated screen.
    @Test
    public void answersThatComeAfterLeavingSellAreDropped() throws Exception {
        RequestQueue queue = SingletonActivity.getInstance().getRequestQueue();
        // The pages ask for their lists; the answers come only after the user left Sell and came back
        queue.stop();
        sell(true);
        shadowOf(Looper.getMainLooper()).idle();
        SellActivity sell = sell(true);
        queue.start();
        settle();

        // A close whose answer comes after the user left Sell and came back
        ListView deals = list(sell, DEALS, null);
        queue.stop();
        row(deals, "Trade ID: 1010\n").findViewById(R.id.closeiv).performClick();
        sell(true);
        queue.start();
        settle();
        assertTrue(Ui.text(row(page(sell(true), ENQUIRIES), "Trade ID: 1010\n")).contains("Deal\nClosed\n"));
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** Waits until every request's "Please Wait..." dialog is gone, i.e. every answer arrived. */
    private static void settle() throws InterruptedException {
        // Passes only when no shown dialog is a ProgressDialog that is still showing.
        Ui.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Taps Home's Sell tab (recreating SellActivity, as a tab change does) with trading open or closed. */
    private SellActivity sell(boolean tradeOpen) {
        // Switching to tab 0 first ends the current Sell activity, so tab 2 starts a new one that
        // reads the flag set in between.
        SingletonActivity.host.setCurrentTab(0);
        SingletonActivity.isValidTradeTimeOpen = tradeOpen;
        SingletonActivity.host.setCurrentTab(2);
        return (SellActivity) home.get().getLocalActivityManager().getCurrentActivity();
    }

    private static View tab(SellActivity sell, int i) {
        // The first child of the TabLayout is its strip, whose children are the tab views by
        // index.
        return ((ViewGroup) sell.tablayout.getChildAt(0)).getChildAt(i);
    }

    /** Taps top tab i and returns its page's list once filled. */
    private static ListView page(SellActivity sell, int i) throws Exception {
        // A click on the tab view selects the page as a user tap would.
        tab(sell, i).performClick();
        return list(sell, i, null);
    }

    /** The list of page i once it holds an adapter other than the given one. */
    private static ListView list(SellActivity sell, int i, ListAdapter old) throws Exception {
        // A null old adapter accepts any adapter; otherwise the list counts as reloaded only when
        // its adapter changed.
        Ui.waitFor(() -> {
            View list = onPage(sell, i, LISTS[i]);
            return list != null && ((ListView) list).getAdapter() != null && ((ListView) list).getAdapter() != old;
        });
        return (ListView) onPage(sell, i, LISTS[i]);
    }

    /** The view with this id on page i (pages hold ids the activity's own layout holds too). */
    private static View onPage(SellActivity sell, int i, int id) {
        // getItem returns the pager's fragment for that index; before its view exists this returns
        // null so that callers keep waiting.
        View page = ((FragmentPagerAdapter) sell.viewpager.getAdapter()).getItem(i).getView();
        return page == null ? null : page.findViewById(id);
    }

    /** The first row of the list whose shown text contains the given text, or null. */
    private static View row(ListView list, String text) {
        // Every adapter row is built fresh, so rows scrolled off screen are searched as well; a
        // built row isn't the one on screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Ui.text(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** An enquiry row: its status label, then its accept and reject buttons ("-" when hidden). */
    private static String state(View row) {
        // The two status labels are joined and trimmed, so a one-word status has no trailing
        // space. Example: "Accepted | ic_waiting(off) -".
        return (((TextView) row.findViewById(R.id.status)).getText() + " "
                + ((TextView) row.findViewById(R.id.status2)).getText()).trim() + " | "
                + icon(row, R.id.acceptiv) + " " + icon(row, R.id.rejectiv);
    }

    /** A deal row's sauda patra, dispatch, payment, close and dispute icons. */
    private static String icons(View row) {
        // Icons are listed in a fixed order, separated by spaces; substring(1) drops the leading
        // space.
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.saudapatraiv, R.id.dispatchiv, R.id.offeriv, R.id.closeiv, R.id.disputeiv}) {
            s.append(' ').append(icon(row, id));
        }
        return s.substring(1);
    }

    private static String icon(View row, int id) {
        View v = row.findViewById(id);
        // A hidden or gone icon shows as "-".
        if (v.getVisibility() != View.VISIBLE) {
            return "-";
        }
        // The background's source drawable resource gives its entry name; "(off)" is appended when
        // the view is disabled.
        int res = shadowOf(v.getBackground()).getCreatedFromResId();
        return v.getResources().getResourceEntryName(res) + (v.isEnabled() ? "" : "(off)");
    }

    /** Checks the confirmation's message and taps one of its buttons. */
    private static void answer(String message, int button) {
        // The latest dialog must be the confirmation; its message is checked before the button is
        // pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Ui.text(dialog.getWindow().getDecorView()).contains(message));
        dialog.getButton(button).performClick();
    }

    /** Taps the Billet offer's promotion icon and returns the tiers dialog's text. */
    private static String promotion(ListView offers) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        row(offers, "Billet").findViewById(R.id.promocodeiv).performClick();
        // Waits for a dialog newer than the one present before the tap that contains the tiers
        // label, which appears once the server answers.
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.promocodetxt) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String text = Ui.text(dialog.getWindow().getDecorView());
        // Dismissed so that later dialog checks don't see it as the latest.
        dialog.dismiss();
        return text;
    }

    /** The offer form the last tap started, over a paused Home. */
    private AddNewOfferLiveTradeActivity form(SellActivity sell) {
        Intent intent = shadowOf(sell).getNextStartedActivity();
        // Home is paused before the form starts, so resuming it afterwards triggers the list
        // reload.
        home.pause();
        return Robolectric.buildActivity(AddNewOfferLiveTradeActivity.class, intent).setup().get();
    }

    /** Saves the form; once the server's message shows and the form closes, Home resumes and the list reloads. */
    private ListView save(SellActivity sell, AddNewOfferLiveTradeActivity form, String message, ListView list)
            throws Exception {
        form.findViewById(R.id.saveofferrelative).performClick();
        // The form finishes only after a successful save, and the toast holds the server's
        // message.
        Ui.waitFor(form::isFinishing);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        home.resume();
        return list(sell, OFFERS, list.getAdapter());
    }

    private static void refused(AddNewOfferLiveTradeActivity form, String message) {
        // Field checks run at once on the main thread, so the toast is read without waiting.
        form.findViewById(R.id.saveofferrelative).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    /** Picks item i of a drop-down list as a tap on it does. */
    private static void choose(Activity form, int spinner, int i) {
        AutoCompleteTextView view = form.findViewById(spinner);
        // Shows the drop-down and idles so that its popup list is populated before an item is
        // clicked.
        view.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Uses the child view at index i, so that item must be among the rows the popup has built.
        items.performItemClick(items.getChildAt(i), i, i);
    }

    private static void type(Activity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }
}
