/*
 * Exercises the dispatch and payment screens of a deal from both sides, and the notification bell
 * on those screens. deal() logs a user in, builds Sell or Buy, stores it in host and returns the
 * deal's row. open() then taps an icon on that row and builds the screen host was asked to start,
 * so open must follow the deal() call that produced its row. After each server call, settle()
 * waits for the progress dialogs to close. A test then re-reads the other side's row with a fresh
 * deal() call to see what changed. icon() reads which resource a view's background was created
 * from, so assertions compare resource ids directly.
 */
package com.app.steelhaat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Dispatches and payments of a deal, opened from the icons of the seller's and the buyer's Current
 * Deals rows, and the notification bell of those screens, against the stub server. Seller U1001
 * sells both seeded deals used here to buyer U1002: 1005 (200 mt) has no dispatch or payment yet,
 * 1006 one pending dispatch (invoice SBS/1006/1) and one pending payment (UTR1006A).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class})
public class DispatchPaymentTest {

    // deal() treats only SELLER as the selling side; every other user opens Buy.
    private static final String SELLER = "U1001", BUYER = "U1002";

    /** The Sell or Buy screen whose Current Deals row {@link #deal} returned last. */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // No login here: each deal() call logs in its own user.
        StubServer.start();
        RealTabs.allow();
        Ui.resetNavigation();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void sellerAddsAndDeletesDispatch() throws Exception {
        View row = deal(SELLER, "1005");
        // A deal with no dispatch shows the disabled dispatch icon.
        assertEquals(R.mipmap.ic_dispatch_disabled, icon(row, R.id.dispatchiv));
        SellerDispatchActivity sd = open(row, R.id.dispatchiv, SellerDispatchActivity.class);
        assertTrue(text(sd).contains("No dispatch details\nClick on + to add a dispatch"));

        sd.findViewById(R.id.adddispatchiv).performClick();
        Dialog form = dialogWith(R.id.truck_num_edt);
        // Accepts the date the picker offers. That date is read back at the next step so the new
        // list entry can be matched.
        pickDate(form, R.id.dispatch_date_edt);
        type(form, R.id.truck_num_edt, "CG04 ZZ 7777");
        type(form, R.id.transport_name_edt, "Raipur Roadways");
        type(form, R.id.mobile_num_edt, "9000300009");
        type(form, R.id.invoice_num_edt, "INV/77");
        pickDate(form, R.id.invoice_due_date_edt);
        type(form, R.id.invoice_qty_edt, "120");
        type(form, R.id.invoice_amount_edt, "4920000");
        String date = ((TextView) form.findViewById(R.id.dispatch_date_edt)).getText().toString();
        form.findViewById(R.id.adddispatchtxtvw).performClick();
        settle();
        assertEquals("Dispatch added successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isShowing());
        // After adding, the screen finishes and starts itself again, and the next line builds that
        // new instance from its intent.
        assertTrue(sd.isFinishing());
        sd = Robolectric.buildActivity(SellerDispatchActivity.class, shadowOf(sd).getNextStartedActivity()).setup().get();
        settle();
        assertTrue(text(sd).contains(date + "\nInvoice No. INV/77\n"));
        assertFalse(text(sd).contains("No dispatch details"));
        // A fresh deal() rebuilds Sell, so the row reflects the server: one unacknowledged
        // dispatch shows red.
        assertEquals(R.mipmap.ic_dispatch_red, icon(deal(SELLER, "1005"), R.id.dispatchiv));

        ExpandableListView list = sd.findViewById(R.id.sellerdispatchexpandablelistvw);
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        // Ticking an entry switches the delete icon to its active drawable.
        assertEquals(R.drawable.ic_delete_dispatch, icon(sd.getWindow().getDecorView(), R.id.deletedispatchiv));
        sd.findViewById(R.id.deletedispatchiv).performClick();
        settle();
        assertTrue(text(sd).contains("No dispatch details"));
        assertFalse(text(sd).contains("INV/77"));
        assertEquals(R.mipmap.ic_dispatch_disabled, icon(deal(SELLER, "1005"), R.id.dispatchiv));
    }

    @Test
    public void buyerAcknowledgesDispatch() throws Exception {
        View row = deal(BUYER, "1006");
        assertEquals(R.mipmap.ic_dispatch_red, icon(row, R.id.dispatchiv));
        BuyerDispatchActivity bd = open(row, R.id.dispatchiv, BuyerDispatchActivity.class);
        ExpandableListView list = bd.findViewById(R.id.buyerdispatchexpandablelistvw);
        // expand() returns the detail row, which holds the truck number and the acknowledge and
        // dispute buttons.
        View child = expand(list);
        assertTrue(Ui.text(child).contains("CG04 AB 1234"));
        child.findViewById(R.id.acktxtvw).performClick();
        settle();
        assertEquals("Dispatch acknowledged", ShadowToast.getTextOfLatestToast());
        // The list was rebuilt after the answer, so the detail row is looked up again through
        // expand().
        assertFalse(expand(list).findViewById(R.id.acktxtvw).isEnabled());

        // Once acknowledged, the seller's dispatch icon turns plain.
        assertEquals(R.mipmap.ic_dispatch, icon(deal(SELLER, "1006"), R.id.dispatchiv));
    }

    @Test
    public void buyerDisputesDispatch() throws Exception {
        BuyerDispatchActivity bd = open(deal(BUYER, "1006"), R.id.dispatchiv, BuyerDispatchActivity.class);
        expand(bd.findViewById(R.id.buyerdispatchexpandablelistvw)).findViewById(R.id.disputetxtvw).performClick();
        Dialog dispute = dialogWith(R.id.commentdesctxt);
        dispute.findViewById(R.id.addtxtvw).performClick();
        // An empty comment is refused on the screen; the dialog stays open and nothing is sent.
        assertEquals("Please fill the comment", ShadowToast.getTextOfLatestToast());
        assertTrue(dispute.isShowing());
        type(dispute, R.id.commentdesctxt, "Received 73 mt against 75");
        dispute.findViewById(R.id.addtxtvw).performClick();
        settle();
        assertEquals("Dispute raised", ShadowToast.getTextOfLatestToast());
        assertFalse(dispute.isShowing());
        bd = Robolectric.buildActivity(BuyerDispatchActivity.class, shadowOf(bd).getNextStartedActivity()).setup().get();
        settle();
        View child = expand(bd.findViewById(R.id.buyerdispatchexpandablelistvw));
        assertFalse(child.findViewById(R.id.acktxtvw).isEnabled());
        assertFalse(child.findViewById(R.id.disputetxtvw).isEnabled());

        View row = deal(SELLER, "1006");
        // This is the mipmap version of the question icon, while sellerDisputesPayment expects the
        // drawable version. The two are distinct resource ids.
        assertEquals(R.mipmap.icn_question, icon(row, R.id.disputeiv));
        assertEquals(R.mipmap.ic_dispatch_disabled, icon(row, R.id.dispatchiv));
        SellerDispatchActivity sd = open(row, R.id.dispatchiv, SellerDispatchActivity.class);
        ExpandableListView list = sd.findViewById(R.id.sellerdispatchexpandablelistvw);
        // A disputed dispatch cannot be ticked for deletion on the seller's side.
        assertFalse(list.getChildAt(0).findViewById(R.id.checkbox).isEnabled());
    }

    @Test
    public void buyerAddsAndDeletesPayment() throws Exception {
        View row = deal(BUYER, "1005");
        // With no payment yet the buyer sees the plain offer-displayed icon.
        assertEquals(R.mipmap.ic_offer_displayed, icon(row, R.id.offeriv));
        BuyerPaymentDetailsActivity bp = open(row, R.id.offeriv, BuyerPaymentDetailsActivity.class);
        assertTrue(text(bp).contains("No Payment Details\nClick on + to add a payment"));

        bp.findViewById(R.id.addpaymentiv).performClick();
        Dialog form = dialogWith(R.id.amount_edt);
        pickDate(form, R.id.payment_date_edt);
        // Item 1 of the type list shows up below as "Payment Type: NEFT".
        choose(form, R.id.invoicetypespinner, 1);
        type(form, R.id.payment_ref_num_edt, "UTR1005A");
        type(form, R.id.bank_name_edt, "HDFC Bank");
        type(form, R.id.amount_edt, "8400000");
        form.findViewById(R.id.addtxtvw).performClick();
        settle();
        assertEquals("Payment added successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isShowing());
        assertTrue(text(bp).contains("Payment Type: NEFT\nUTR/Cheque No.\nUTR1005A\nBank Name\nHDFC Bank\nAmount\n8400000"));
        assertFalse(text(bp).contains("No Payment Details"));
        // An unacknowledged payment turns the buyer's icon red. Deleting it brings back the
        // offer-displayed icon.
        assertEquals(R.mipmap.ic_offer_red, icon(deal(BUYER, "1005"), R.id.offeriv));

        ListView list = bp.findViewById(R.id.buyerpaymentlistvw);
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        bp.findViewById(R.id.deletepaymentiv).performClick();
        settle();
        assertEquals("Payment deleted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(text(bp).contains("No Payment Details"));
        assertEquals(R.mipmap.ic_offer_displayed, icon(deal(BUYER, "1005"), R.id.offeriv));
    }

    @Test
    public void sellerAcknowledgesPayment() throws Exception {
        View row = deal(SELLER, "1006");
        assertEquals(R.mipmap.ic_offer_red, icon(row, R.id.offeriv));
        SellerPaymentDetailsActivity sp = open(row, R.id.offeriv, SellerPaymentDetailsActivity.class);
        ListView list = sp.findViewById(R.id.sellerpaymentlistvw);
        assertTrue(Ui.text(list).contains("UTR1006A"));
        list.getChildAt(0).findViewById(R.id.acktxtvw).performClick();
        settle();
        assertEquals("Payment acknowledged", ShadowToast.getTextOfLatestToast());
        // Acknowledging disables the seller's acknowledge button on that entry.
        assertFalse(list.getChildAt(0).findViewById(R.id.acktxtvw).isEnabled());

        row = deal(BUYER, "1006");
        assertEquals(R.mipmap.ic_offer, icon(row, R.id.offeriv));
        BuyerPaymentDetailsActivity bp = open(row, R.id.offeriv, BuyerPaymentDetailsActivity.class);
        // An acknowledged payment can no longer be ticked by the buyer.
        assertFalse(((ListView) bp.findViewById(R.id.buyerpaymentlistvw)).getChildAt(0).findViewById(R.id.checkbox).isEnabled());
    }

    @Test
    public void sellerDisputesPayment() throws Exception {
        SellerPaymentDetailsActivity sp = open(deal(SELLER, "1006"), R.id.offeriv, SellerPaymentDetailsActivity.class);
        ListView list = sp.findViewById(R.id.sellerpaymentlistvw);
        list.getChildAt(0).findViewById(R.id.disputetxtvw).performClick();
        Dialog dispute = dialogWith(R.id.commentdesctxt);
        dispute.findViewById(R.id.addtxtvw).performClick();
        assertEquals("Please fill the comment", ShadowToast.getTextOfLatestToast());
        type(dispute, R.id.commentdesctxt, "Amount not credited");
        dispute.findViewById(R.id.addtxtvw).performClick();
        settle();
        assertEquals("Dispute raised", ShadowToast.getTextOfLatestToast());
        assertFalse(dispute.isShowing());
        assertFalse(list.getChildAt(0).findViewById(R.id.disputetxtvw).isEnabled());

        View row = deal(BUYER, "1006");
        // A payment dispute marks the buyer's row with the question icon and resets its payment
        // icon.
        assertEquals(R.drawable.icn_question, icon(row, R.id.disputeiv));
        assertEquals(R.mipmap.ic_offer_displayed, icon(row, R.id.offeriv));
        BuyerPaymentDetailsActivity bp = open(row, R.id.offeriv, BuyerPaymentDetailsActivity.class);
        assertFalse(((ListView) bp.findViewById(R.id.buyerpaymentlistvw)).getChildAt(0).findViewById(R.id.checkbox).isEnabled());
    }

    @Test
    public void dispatchFormChecksItsFieldsInOrder() throws Exception {
        SellerDispatchActivity sd = open(deal(SELLER, "1005"), R.id.dispatchiv, SellerDispatchActivity.class);
        sd.findViewById(R.id.adddispatchiv).performClick();
        Dialog form = dialogWith(R.id.truck_num_edt);
        // Each add() hits the first empty or invalid field in form order, so every step fills one
        // more field and expects the next message.
        add(form, R.id.adddispatchtxtvw, "Please Select Dispatch Date");
        pickDate(form, R.id.dispatch_date_edt);
        add(form, R.id.adddispatchtxtvw, "Please Enter Truck No.");
        type(form, R.id.truck_num_edt, "CG04 ZZ 7777");
        add(form, R.id.adddispatchtxtvw, "Please Enter Transport Name");
        type(form, R.id.transport_name_edt, "Raipur Roadways");
        // Nine digits are refused as a mobile number; the ten-digit number that follows passes.
        type(form, R.id.mobile_num_edt, "900030000");
        add(form, R.id.adddispatchtxtvw, "Please Enter Valid Mobile No.");
        type(form, R.id.mobile_num_edt, "9000300009");
        add(form, R.id.adddispatchtxtvw, "Please Enter Invoice No.");
        type(form, R.id.invoice_num_edt, "INV/77");
        add(form, R.id.adddispatchtxtvw, "Please Select Invoice Due Date");
        pickDate(form, R.id.invoice_due_date_edt);
        add(form, R.id.adddispatchtxtvw, "Please Enter Invoice Quantity");
        type(form, R.id.invoice_qty_edt, "250");
        add(form, R.id.adddispatchtxtvw, "Please Enter Invoice Amount");
        type(form, R.id.invoice_amount_edt, "10250000");
        // The amount field formats its own text with digit grouping.
        assertEquals("10,250,000", ((TextView) form.findViewById(R.id.invoice_amount_edt)).getText().toString());
        // more than the deal's 200 mt: the server refuses and the form stays open for a correction
        add(form, R.id.adddispatchtxtvw, "Dispatch quantity exceeds the deal: 200 of 200 mt left");
        assertTrue(form.isShowing());
        assertTrue(text(sd).contains("No dispatch details"));
    }

    @Test
    public void paymentFormChecksItsFieldsInOrder() throws Exception {
        BuyerPaymentDetailsActivity bp = open(deal(BUYER, "1005"), R.id.offeriv, BuyerPaymentDetailsActivity.class);
        bp.findViewById(R.id.addpaymentiv).performClick();
        Dialog form = dialogWith(R.id.amount_edt);
        add(form, R.id.addtxtvw, "Please Select Payment Date");
        pickDate(form, R.id.payment_date_edt);
        add(form, R.id.addtxtvw, "Please Select Payment Type");
        choose(form, R.id.invoicetypespinner, 0);
        // A blank of spaces counts as missing.
        type(form, R.id.payment_ref_num_edt, "  ");
        add(form, R.id.addtxtvw, "Please Enter UTR/Cheque No.");
        type(form, R.id.payment_ref_num_edt, "UTR1005A");
        add(form, R.id.addtxtvw, "Please Enter Bank Name");
        type(form, R.id.bank_name_edt, "HDFC Bank");
        add(form, R.id.addtxtvw, "Please Enter Amount");
        type(form, R.id.amount_edt, "0");
        // An amount of 0 is refused, and no payment is listed.
        add(form, R.id.addtxtvw, "Enter a valid amount");
        assertTrue(form.isShowing());
        assertTrue(text(bp).contains("No Payment Details"));
    }

    @Test
    public void onlyTheAddingSideIsOfferedToAdd() throws Exception {
        BuyerDispatchActivity bd = open(deal(BUYER, "1005"), R.id.dispatchiv, BuyerDispatchActivity.class);
        assertTrue(text(bd).contains("No dispatch details"));
        // Only the seller adds dispatches and only the buyer adds payments, so the other side gets
        // no prompt and, for dispatches, no add icon.
        assertFalse(text(bd).contains("Click on +"));
        assertEquals(View.GONE, bd.findViewById(R.id.adddispatchiv).getVisibility());
        SellerPaymentDetailsActivity sp = open(deal(SELLER, "1005"), R.id.offeriv, SellerPaymentDetailsActivity.class);
        assertTrue(text(sp).contains("No payment details"));
        assertFalse(text(sp).contains("Click on +"));
    }

    @Test
    public void acknowledgedOrDisputedEntriesStayLocked() throws Exception {
        // the buyer ticks the pending payment of 1006 while the seller acknowledges it
        BuyerPaymentDetailsActivity bp = open(deal(BUYER, "1006"), R.id.offeriv, BuyerPaymentDetailsActivity.class);
        ((ListView) bp.findViewById(R.id.buyerpaymentlistvw)).getChildAt(0).findViewById(R.id.checkbox).performClick();
        SellerPaymentDetailsActivity sp = open(deal(SELLER, "1006"), R.id.offeriv, SellerPaymentDetailsActivity.class);
        ((ListView) sp.findViewById(R.id.sellerpaymentlistvw)).getChildAt(0).findViewById(R.id.acktxtvw).performClick();
        settle();
        // The buyer's screen still has the entry ticked from before the acknowledgement, so the
        // server, not the screen, refuses the delete.
        bp.findViewById(R.id.deletepaymentiv).performClick();
        settle();
        assertEquals("Acknowledged or disputed entries cannot be deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(text(bp).contains("UTR1006A"));

        // the seller ticks the pending dispatch of 1006 while the buyer disputes it
        SellerDispatchActivity sd = open(deal(SELLER, "1006"), R.id.dispatchiv, SellerDispatchActivity.class);
        ((ExpandableListView) sd.findViewById(R.id.sellerdispatchexpandablelistvw)).getChildAt(0)
                .findViewById(R.id.checkbox).performClick();
        BuyerDispatchActivity bd = open(deal(BUYER, "1006"), R.id.dispatchiv, BuyerDispatchActivity.class);
        View child = expand(bd.findViewById(R.id.buyerdispatchexpandablelistvw));
        child.findViewById(R.id.disputetxtvw).performClick();
        Dialog dispute = dialogWith(R.id.commentdesctxt);
        type(dispute, R.id.commentdesctxt, "Received 73 mt against 75");
        add(dispute, R.id.addtxtvw, "Dispute raised");
        // the screen left under the one the dispute started still offers to acknowledge
        child.findViewById(R.id.acktxtvw).performClick();
        settle();
        assertEquals("A disputed dispatch cannot be acknowledged", ShadowToast.getTextOfLatestToast());
        // The seller's tick was made before the dispute, so here too the server refuses the delete
        // and the invoice stays listed.
        sd.findViewById(R.id.deletedispatchiv).performClick();
        settle();
        assertEquals("Acknowledged or disputed entries cannot be deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(text(sd).contains("Invoice No. SBS/1006/1"));
    }

    @Test
    public void bellShowsUnseenCountsAndOpensHomeOnTheCategoryTab() throws Exception {
        // Seller U1001's panel has no Today's Offer entry. Its counts 2+0+0+1+1+0+1 make the badge
        // 5. Tapping New Enquiry opens Home on index 1 (Sell).
        Activity tab = bell(open(deal(SELLER, "1006"), R.id.dispatchiv, SellerDispatchActivity.class), "5",
                "New Enquiry\n2\nSeller Accepted\n0\nSeller Rejected\n0\nSauda Patra Generated\n1\nBuyer Rejected\n1\n"
                        + "Dispatch\n0\nPayment\n1", R.id.new_enquiry_relative, 1, "Seller Dispatch");
        assertTrue(tab instanceof SellActivity);
        // Viewing the 2 new enquiries leaves 5 − 2 = 3 unseen. Badge state carries into the next
        // call, so these steps depend on their order.
        assertEquals("3", badge(tab).getText().toString());

        tab = bell(open(deal(SELLER, "1006"), R.id.offeriv, SellerPaymentDetailsActivity.class), "3",
                "Buyer Rejected\n1", R.id.buyer_rejected_relative, 5, "Seller Payment");
        assertTrue(tab instanceof SellActivity);
        assertEquals("2", badge(tab).getText().toString());

        tab = bell(open(deal(BUYER, "1006"), R.id.offeriv, BuyerPaymentDetailsActivity.class), "5",
                "Today's Offer\n1\nNew Enquiry\n0\nSeller Accepted\n1\nSeller Rejected\n1\nSauda Patra Generated\n1\n"
                        + "Buyer Rejected\n0\nDispatch\n1\nPayment\n0", R.id.sp_generated_relative, 4, "Buyer Payment");
        assertTrue(tab instanceof BuyActivity);
        assertEquals("4", badge(tab).getText().toString());

        tab = bell(open(deal(BUYER, "1006"), R.id.dispatchiv, BuyerDispatchActivity.class), "4",
                "Today's Offer\n1", R.id.todays_offer_relative, 0, "Buyer Dispatch");
        assertTrue(tab instanceof LiveTradeActivity);

        // nothing unseen: no badge
        BuyerDispatchActivity bd = open(deal("U1003", "1017"), R.id.dispatchiv, BuyerDispatchActivity.class);
        assertEquals(View.GONE, badge(bd).getVisibility());
    }

    @Test
    public void ticksStayWithTheirDispatchesAndTheDeleteClearsThem() throws Exception {
        for (String invoice : new String[]{"INV/1", "INV/2", "INV/3"}) {
            addDispatch("1005", invoice);
        }
        SellerDispatchActivity sd = open(deal(SELLER, "1005"), R.id.dispatchiv, SellerDispatchActivity.class);
        ExpandableListView list = sd.findViewById(R.id.sellerdispatchexpandablelistvw);
        list.getChildAt(2).findViewById(R.id.checkbox).performClick();
        expand(list);
        // INV/2 now sits below the first dispatch's details
        list.getChildAt(2).findViewById(R.id.checkbox).performClick();
        sd.findViewById(R.id.deletedispatchiv).performClick();
        settle();
        assertTrue(text(sd).contains("Invoice No. INV/1\n"));
        assertFalse(text(sd).contains("INV/2") || text(sd).contains("INV/3"));
        assertEquals(R.drawable.ic_delete_disabled, icon(sd.getWindow().getDecorView(), R.id.deletedispatchiv));
    }

    @Test
    public void deleteTappedWithoutConnectionDoesNothing() throws Exception {
        deal(SELLER, "1006").findViewById(R.id.dispatchiv).performClick();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        SellerDispatchActivity sd = Robolectric.buildActivity(SellerDispatchActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        sd.findViewById(R.id.deletedispatchiv).performClick();
        assertTrue(Ui.text(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Please check your internet connection."));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** Logs the user in, opens Sell (the seller) or Buy (a buyer) and returns the row of the deal. */
    private View deal(String user, String tradeId) throws Exception {
        boolean seller = user.equals(SELLER);
        // The phone number is built from the user's last digit, for example "U1001" gives
        // "9000000001".
        Ui.loginAs(user, "900000000" + user.charAt(4));
        // Sell and Buy open on Current Deals with these page flags (see their onCreate); Home and
        // the bell's categories set them too.
        SingletonActivity.isValidTradeTimeOpen = false;
        SingletonActivity.isBuyerRejectedClicked = false;
        SingletonActivity.FromAddNewOfferTabTwoNewEnq = false;
        SingletonActivity.FromAddNewOfferTabOne = false;
        SingletonActivity.isSpNotificationClicked = false;
        SingletonActivity.isSplitSaudaClicked = false;
        Class<? extends Activity> screen = seller ? SellActivity.class : BuyActivity.class;
        // Remembered for open(), which reads the intent that this screen was asked to start.
        host = Robolectric.buildActivity(screen).setup().get();
        settle();
        ListView list = host.findViewById(seller ? R.id.selltodayscurrentdealslistvw : R.id.buytodayscurrentdealslistvw);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Ui.text(row).contains("Trade ID: " + tradeId + "\n")) {
                return row;
            }
        }
        // Fails with the list's whole text, so a missing deal shows what was there instead.
        throw new AssertionError("no current deal " + tradeId + " in\n" + Ui.text(list));
    }

    /** Taps an icon of a deal row and starts the screen it asks for, as the system would. */
    private <T extends Activity> T open(View row, int icon, Class<T> screen) throws Exception {
        row.findViewById(icon).performClick();
        // The row was built by host's adapter, so the click records its start on host.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        settle();
        return activity;
    }

    /**
     * Checks a deal screen's badge, taps its bell, checks the panel's counts and taps a category
     * there; then starts the Home screen it asks for and returns the activity of Home's current tab.
     */
    private static Activity bell(Activity screen, String unseen, String counts, int category, int index, String from)
            throws Exception {
        assertEquals(View.VISIBLE, badge(screen).getVisibility());
        assertEquals(unseen, badge(screen).getText().toString());
        screen.findViewById(R.id.notification_icon).performClick();
        settle();
        Dialog panel = dialogWith(R.id.notification);
        // The panel text doubles as the failure message.
        assertTrue(Ui.text(panel.getWindow().getDecorView()), Ui.text(panel.getWindow().getDecorView()).contains(counts));
        panel.findViewById(category).performClick();
        settle();
        assertFalse(panel.isShowing());
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is asked for with CLEAR_TOP, and the category tap stores the tab index and the
        // source screen's label in SingletonActivity before Home is built from the intent.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(index, SingletonActivity.index);
        assertEquals(from, SingletonActivity.from);
        HomeActivity homeActivity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        settle();
        return homeActivity.getLocalActivityManager().getCurrentActivity();
    }

    private static TextView badge(Activity screen) {
        return screen.findViewById(R.id.notification_total_count);
    }

    /** Taps a form's add button, waits for any answer and checks the toast. */
    private static void add(Dialog form, int button, String toast) throws InterruptedException {
        form.findViewById(button).performClick();
        // Waits for any request to finish first, so the toast checked is the final answer, not an
        // earlier one.
        settle();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps the first group of a dispatch list open and returns its detail row. */
    private static View expand(ExpandableListView list) throws InterruptedException {
        // Clicking group position 0 expands it. Its first detail row then sits at index 1, until
        // the list has more than one child.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Ui.waitFor(() -> list.getChildCount() > 1);
        return list.getChildAt(1);
    }

    /** Adds a dispatch of 10 mt to a deal through the server's own call, as the seller's form does. */
    private static void addDispatch(String tradeId, String invoice) throws Exception {
        HttpURLConnection add = (HttpURLConnection) new URL(APIName.URL + "/seller/addDispatch?trade_id=" + tradeId)
                .openConnection();
        add.setDoOutput(true);
        add.getOutputStream().write(("dispatch_date=1/1/2030&truck_number=CG04ZZ1&invoice_number=" + invoice
                + "&invoice_qty=10").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, add.getResponseCode());
    }

    // Accepts the picker's preset date through its positive button, then idles so the field shows
    // it.
    private static void pickDate(Dialog form, int field) {
        form.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a drop-down field's list and taps its item at position. */
    private static void choose(Dialog form, int field, int position) {
        TextView spinner = form.findViewById(field);
        ((android.widget.AutoCompleteTextView) spinner).showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(items.getChildAt(position), position, position);
    }

    private static void type(Dialog dialog, int field, String text) {
        ((TextView) dialog.findViewById(field)).setText(text);
    }

    /** The last shown dialog that is still showing and holds the view. */
    private static Dialog dialogWith(int id) {
        // Searches newest first and skips dismissed dialogs, so a form that is closed but still
        // recorded is never returned.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        throw new AssertionError("no dialog with " + id);
    }

    /** Waits until every request's "Please Wait..." dialog is gone, i.e. every answer arrived. */
    private static void settle() throws InterruptedException {
        // This only waits for requests that show a ProgressDialog. A call made without one would
        // not be waited for.
        Ui.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    private static int icon(View parent, int id) {
        // Gives the id of the resource the background was created from, so R.drawable and R.mipmap
        // versions of an icon count as different.
        return shadowOf(parent.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String text(Activity activity) {
        // All the text under the activity's window, in view order, with a newline after each text.
        return Ui.text(activity.getWindow().getDecorView());
    }
}
