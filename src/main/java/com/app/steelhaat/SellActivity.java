/*
 * Drives the seller screen: a five-page fragment pager under a TabLayout, a notification badge
 * with a bottom-sheet breakdown, and Volley calls to seller endpoints for deal history, today's
 * offers, promotion tiers, offer deletion and promo insertion. Screens share state through
 * SingletonActivity static fields. Flags such as isValidTradeTimeOpen, isBuyerRejectedClicked and
 * the FromAddNewOffer group pick the starting page in onCreate, tabFunction rewrites some of them,
 * and replies store arrays and the promo code there. onCreate reads user_code and mobile_num
 * first, since the URLs and form bodies built later use them. Notification rows post an
 * alert-status change, then rebuild the shared bottom TabHost through tabFunction.
 */
package com.app.steelhaat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.app.steelhaat.Fragment.SellCurrentDealsFragment;
import com.app.steelhaat.Fragment.SellCurrentEnquiriesFragment;
import com.app.steelhaat.Fragment.SellHistoryFragment;
import com.app.steelhaat.Fragment.SellMyAlertsFragment;
import com.app.steelhaat.Fragment.SellTodaysOfferFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellActivity extends AppCompatActivity{

    /**
     * Name of the SharedPreferences file that onCreate opens in MODE_PRIVATE to read user_code and
     * mobile_num.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * userCodestr and mobilenumstr are filled once in onCreate and read later, when request URLs
     * and POST bodies are built. commentStr and tradeStr are overwritten by each notification row
     * just before being handed to NotificationResetAPI.
     */
    String userCodestr,mobilenumstr,sellid,commentStr,tradeStr,tradeid;
    /**
     * Helper whose dialog(context, message) call shows the connectivity and generic error messages
     * throughout this class.
     */
    UtilsDialog util = new UtilsDialog();
    /**
     * List that SellerTodaysOfferAPI fills by binding a CustomAdap built over the offer array from
     * its reply.
     */
    public ListView selltodaysofferlistvw;
    ImageView iv_todaysoffer;
    TextView txt_todaysoffer,pricetitletxt;
    Typeface roboto_light_font,roboto_medium_font;
    TextView livetradetxt,buytxt,selltxt,myprofiletxt;
    ImageView livetradeimgvw,buyimgvw,sellimgvw,myprofileimgvw;
    /**
     * tabView to tabView3 hold the four bottom-tab indicator views that tabFunction inflates; each
     * one is also stored in the matching SingletonActivity field, so other code sees the same view
     * objects.
     */
    View tabView,tabView1,tabView2,tabView3,tabVieww,tabVieww1,tabVieww2,tabVieww3,tabVieww4;
    RelativeLayout sellrelative;
    SessionManager sessionManager;
    /**
     * Badge on the toolbar bell, plus the per-category count views of the notification dialog. The
     * dialog views stay null until NotificationDialog binds them, and NotificationCountAPI skips
     * any that is still null.
     */
    TextView notification_total_count,todays_offer_count,new_enquiry_count,seller_accepted_count,seller_rejected_count;
    TextView sp_generated_count,buyer_rejected_count,tv_dispatch,tv_payment;
    private Handler handler;

    /**
     * Pager for the five seller fragments; createViewPager gives it its adapter before the
     * TabLayout is attached to it.
     */
    CustomViewPager viewpager;
    TabLayout tablayout;
    /**
     * Custom tab labels made by createTabIcons, one per page in pager order; the tab-selected
     * listener in onCreate swaps their top icons between the light and dark drawables.
     */
    TextView tabSellTodaysOffer,tabSellCurrentEnquiries,tabSellCurrentDeals,tabSellMyAlerts,tabSellHistory;
    LinearLayout lin1,lin2,lin3,lin4,lin5;

    /**
     * Adapter over the today's offer array, replaced by a new instance on each successful
     * SellerTodaysOfferAPI reply.
     */
    CustomAdap customadap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell);

        System.out.println("IN isUpdateClicked seller test--------"+SingletonActivity.isUpdateClicked);

        // Both typefaces are loaded from assets once per creation; tabFunction applies the light
        // one to the four bottom-tab labels.
        roboto_light_font = Typeface.createFromAsset(getAssets(), "roboto/Roboto-Light.ttf");
        roboto_medium_font = Typeface.createFromAsset(getAssets(), "roboto/Roboto-Medium.ttf");

        Toolbar toolbar = (Toolbar)findViewById(R.id.selltoolbar);
        setSupportActionBar(toolbar);

        viewpager = (CustomViewPager)findViewById(R.id.sell_pager);

        // The adapter must be set before setupWithViewPager below, because that call builds the
        // tabs from the adapter's page titles. createTabIcons then depends on those five tabs
        // existing, since getTabAt returns null for an index that has no tab.
        createViewPager(viewpager);

        tablayout = (TabLayout) findViewById(R.id.sell_tab_layout);
        // The TabLayout is also published through SingletonActivity.selltablayout so other code
        // can reach it; setupWithViewPager keeps the selected tab and the pager page in step.
        SingletonActivity.selltablayout = tablayout;
        SingletonActivity.selltablayout.setupWithViewPager(viewpager);
        createTabIcons();

        // Calls the custom pager's setPagingEnabled(false); the code in this class changes pages
        // only by selecting tabs.
        viewpager.setPagingEnabled(false);

        notification_total_count = (TextView)findViewById(R.id.notification_total_count);

        // Chooses the starting page from shared flags, in this order. Trade time closed: page 2,
        // Current Deals, with the first two tabs made unclickable. Else buyer-rejected flag set:
        // page 1, Current Enquiries. Else new-enquiry flag clear: page 2. Else, meaning
        // new-enquiry set and buyer-rejected clear: page 0, Today's Offer. In the third test
        // isBuyerRejectedClicked is already known false, so only FromAddNewOfferTabTwoNewEnq
        // decides it.
        if(!SingletonActivity.isValidTradeTimeOpen) {
            Log.e("cbdchbdhb", "Dcndnnj hello");
            tablayout.getTabAt(2).select();
            // The TabLayout's first child holds the individual tab views; the strip is disabled
            // and the first two tab views, Today's Offer and Current Enquiries, stop taking taps.
            LinearLayout tabStrip = ((LinearLayout)tablayout.getChildAt(0));
            tabStrip.setEnabled(false);
            for(int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(0).setClickable(false);
                tabStrip.getChildAt(1).setClickable(false);

            }
        }else if(SingletonActivity.isBuyerRejectedClicked){
            ((TabLayout)findViewById(R.id.sell_tab_layout)).getTabAt(1).select();
            Log.e("cbdchbdhb", "Dcndnnj hi");
        }else if(!SingletonActivity.isBuyerRejectedClicked && !SingletonActivity.FromAddNewOfferTabTwoNewEnq){

                    ((TabLayout) findViewById(R.id.sell_tab_layout)).getTabAt(2).select();
                    Log.e("cbdchbdhb", "Dcndnnj hi hi");

        }else{
            Log.e("cbdchbdhb", "Dcndnnj hello hello");
            // Same strip handling as the closed-trade branch, except that the first two tab views
            // are set clickable.
            tablayout.getTabAt(0).select();
            LinearLayout tabStrip = ((LinearLayout)tablayout.getChildAt(0));
            tabStrip.setEnabled(false);
            for(int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(0).setClickable(true);
                tabStrip.getChildAt(1).setClickable(true);
            }
        }

        // Marks the selected page by giving its label the dark icon and every other label the
        // light one. It is attached after the select() calls above, so the starting page never
        // passes through it and keeps the light icon from createTabIcons until another tab is
        // chosen. Positions follow the order of createViewPager.
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                int position = tab.getPosition();

                if (position == 0) {
                    tabSellTodaysOffer.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_offer_dark, 0, 0);
                    tabSellCurrentEnquiries.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_enquiries_light, 0, 0);
                    tabSellCurrentDeals.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deal_light, 0, 0);
                    tabSellMyAlerts.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_alerts_light, 0, 0);
                    tabSellHistory.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_history_light, 0, 0);
                }

                if (position == 1) {
                    tabSellTodaysOffer.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_offer_light, 0, 0);
                    tabSellCurrentEnquiries.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_enquiries_dark, 0, 0);
                    tabSellCurrentDeals.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deal_light, 0, 0);
                    tabSellMyAlerts.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_alerts_light, 0, 0);
                    tabSellHistory.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_history_light, 0, 0);
                }

                if (position == 2) {
                    tabSellTodaysOffer.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_offer_light, 0, 0);
                    tabSellCurrentEnquiries.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_enquiries_light, 0, 0);
                    tabSellCurrentDeals.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deal_dark, 0, 0);
                    tabSellMyAlerts.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_alerts_light, 0, 0);
                    tabSellHistory.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_history_light, 0, 0);
                }

                if (position == 3) {
                    tabSellTodaysOffer.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_offer_light, 0, 0);
                    tabSellCurrentEnquiries.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_enquiries_light, 0, 0);
                    tabSellCurrentDeals.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deal_light, 0, 0);
                    tabSellMyAlerts.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_alerts_dark, 0, 0);
                    tabSellHistory.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_history_light, 0, 0);
                }

                if (position == 4) {
                    tabSellTodaysOffer.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_offer_light, 0, 0);
                    tabSellCurrentEnquiries.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_enquiries_light, 0, 0);
                    tabSellCurrentDeals.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deal_light, 0, 0);
                    tabSellMyAlerts.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_alerts_light, 0, 0);
                    tabSellHistory.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_history_dark, 0, 0);
                }

            }

            // Unselect and reselect need no work, because each selection already resets all five
            // icons.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

        // A missing key gives null, and later string concatenation writes that into URLs as the
        // text null.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        userCodestr = prefs.getString("user_code",null);
        mobilenumstr = prefs.getString("mobile_num",null);

        selltodaysofferlistvw = (ListView)findViewById(R.id.selltodaysofferlistvw);
        iv_todaysoffer = (ImageView)findViewById(R.id.iv_todaysoffer);
        txt_todaysoffer = (TextView)findViewById(R.id.txt_todaysoffer);
        pricetitletxt = (TextView)findViewById(R.id.pricetitletxt);
        sellrelative = (RelativeLayout)findViewById(R.id.sellrelative);

        // Session helper used by the settings menu item to log the user out.
        sessionManager = new SessionManager(getApplicationContext());

        // Cleared before the first count request so its reply updates only the badge, not the
        // dialog counts; the bell click sets it back to true.
        SingletonActivity.isNotificationClicked = false;

        // The reply arrives later on the main thread; if the user has opened the dialog by then,
        // the flag is true and this reply fills the dialog counts as well.
        if (NetworkUtility.checkConnectivity(SellActivity.this)) {
            String notifyurl = APIName.URL + "/home/getNotification?user_code=" + userCodestr;

            System.out.println("NOTIFICATION COUNT URL IS---" + notifyurl);
            NotificationCountAPI(notifyurl);
        } else {
            util.dialog(SellActivity.this, "Please check your internet connection.");
        }

        System.out.println("IS NOTIFICATION CLICKED------"+SingletonActivity.isNotificationClicked);

        ImageView imageView = (ImageView) toolbar.findViewById(R.id.notification_icon);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before NotificationDialog runs, because the dialog sends a fresh
                // count request whose reply fills the dialog counts only while this flag is true.
                SingletonActivity.isNotificationClicked = true;
                NotificationDialog();
            }
        });

        // Fetched once per creation; the reply is only stored in a shared field, nothing on this
        // screen shows it directly.
        if (NetworkUtility.checkConnectivity(SellActivity.this)) {
            String historyurl = APIName.URL + "/seller/getDealHistory?user_code=" + userCodestr;

            System.out.println("SELLER GET DEAL HISTORY URL IS---" + historyurl);
            SellerGetDealHistoryAPI(historyurl);

        } else {
            util.dialog(SellActivity.this, "Please check your internet connection.");
        }

        // Home starts HomeActivity and finishes this instance, giving the screen a way out.
        View iv_home = findViewById(R.id.iv_home);
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SellActivity.this, HomeActivity.class));
                finish();
            }
        });

        }

    /**
     * GETs the seller's deal history for the user code carried in the URL. A true status stores
     * history_info in SingletonActivity.SellerHistoryJSONArray; any other status toasts the
     * server's message. A reply that is not JSON or lacks a key lands in the catch and leaves the
     * stored array unchanged.
     */
    private void SellerGetDealHistoryAPI(String url) {

        final ProgressDialog pdia;

        pdia = new ProgressDialog(this);
        pdia.setMessage("Please Wait...");
        // An outside tap does not close the spinner; both the reply and error listeners dismiss
        // it.
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        StringRequest sr = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pdia.dismiss();
                System.out.println("RESPONSE OF SELLER GET DEAL HISTORY API IS---" + response);

                try {
                    JSONObject jsonObj1 = new JSONObject(response);
                    String status = jsonObj1.getString("status");

                    if (status.equalsIgnoreCase("true")) {
                        JSONArray dealshistoryArray = jsonObj1.getJSONArray("history_info");
                        System.out.println("SELLER GET DEALS HISTORY DEALS JSONARRAY IS---" + dealshistoryArray);

                        // The array is handed over by reference, so readers of the shared field
                        // see this exact object.
                        SingletonActivity.SellerHistoryJSONArray = dealshistoryArray;

                    } else{
                        String message = jsonObj1.getString("message");
                        Toast.makeText(SellActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    pdia.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Errors split three ways: a 404 body is parsed for status and message, any other
                // HTTP status toasts Volley's message, and no HTTP reply at all, such as a timeout
                // or lost connection, shows the generic dialog.
                pdia.dismiss();
                VolleyLog.d("TAG", "Error: " + error.getMessage());

                NetworkResponse response = error.networkResponse;
                System.out.println("network RESPONSE CODE--------"+response);

                if(response != null){
                    if (response.statusCode == 404) {
                        // new String(byte[]) decodes the body with the platform default charset.
                        String json = new String(response.data);
                        System.out.println("RESPONSE DATA--------"+json);

                        try {
                            JSONObject jsonObj1 = new JSONObject(json);
                            String status = jsonObj1.getString("status");
                            String message = jsonObj1.getString("message");

                            if (status.equalsIgnoreCase("false")) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else{
                        Toast.makeText(SellActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                }else{
                    util.dialog(SellActivity.this, "Some Error Occured,Please try after some time");
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // The first attempt gets 10000 ms; with Volley's DEFAULT_MAX_RETRIES of 1 and
        // DEFAULT_BACKOFF_MULT of 1, the retry is allowed 10000 + 10000 × 1 = 20000 ms.
        int socketTimeout = 10000;// 10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        // Requests from this class go through the one queue held by
        // SingletonActivity.getInstance().
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(sr);
    }

    /**
     * GETs the per-category alert counts for the user. A true status updates the badge; the dialog
     * count views are written only when SingletonActivity.isNotificationClicked is true and
     * NotificationDialog has bound them. Both onCreate and NotificationDialog call this, so each
     * opening of the dialog also refreshes the badge.
     */
    private void NotificationCountAPI(String url) {
        final ProgressDialog pdia;
        pdia = new ProgressDialog(this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        StringRequest sr = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if(pdia.isShowing()) {
                    pdia.dismiss();
                }

                System.out.println("RESPONSE OF NOTIFICATION COUNT API IS---" + response);

                try {
                    JSONObject jsonObj1 = new JSONObject(response);
                    String status = jsonObj1.getString("status");

                    System.out.println("STATUS OF NOTIFICATION COUNT API IS---" + status);

                    if (status.equalsIgnoreCase("true")) {

                        // All nine counts are read before any view changes, so one missing key
                        // throws into the catch and leaves the badge and every count as they were.
                        JSONObject notificationObj = jsonObj1.getJSONObject("notify");

                        String total = notificationObj.getString("total");
                        String todaysoffer_count = notificationObj.getString("today_offer");
                        String newenquiry_count = notificationObj.getString("new_enquiry");
                        String sellaccepted_count = notificationObj.getString("seller_accepted");
                        String sellrejected_count = notificationObj.getString("seller_rejected");
                        String buyaccepted_count = notificationObj.getString("buyer_accepted");
                        String buyrejected_count = notificationObj.getString("buyer_rejected");
                        String dispatch_count = notificationObj.getString("dispatch_done");
                        String payment_count = notificationObj.getString("payment_done");

                        Log.e("dhvfhdvch","sell count "+ total);
                        Log.e("dhvfhdvch","todayoffer "+todaysoffer_count);
                        Log.e("dhvfhdvch","newenquery "+newenquiry_count);
                        Log.e("dhvfhdvch","sellacepted "+sellaccepted_count);
                        Log.e("dhvfhdvch","sellrejected "+sellrejected_count);
                        Log.e("dhvfhdvch","byeaccepted "+buyaccepted_count);
                        Log.e("dhvfhdvch","dispatch "+dispatch_count);
                        Log.e("dhvfhdvch","dnjcjdcjnb "+payment_count);


                        // Compared as text: "0" hides the badge, while any other string shows it,
                        // including "00" or an empty string. The text is set either way. Example:
                        // total "3" leaves the badge visible reading 3.
                        if (total.equalsIgnoreCase("0")) {
                            System.out.println("TOTAL COUNT IF---" + total);
                            notification_total_count.setVisibility(View.GONE);
                        }else{
                            System.out.println("TOTAL COUNT ELSE---" + total);
                            notification_total_count.setVisibility(View.VISIBLE);
                        }

                        System.out.println("TODAY'S OFFER COUNT 1.1---"+SingletonActivity.isNotificationClicked);

                        notification_total_count.setText(total);

                        // True only after a bell click; the request sent from onCreate has this
                        // flag false and touches nothing below.
                        if (SingletonActivity.isNotificationClicked) {

                            // An empty count keeps the view's earlier text, and the null check
                            // covers replies that arrive before NotificationDialog binds the
                            // views. Once bound, the fields keep pointing at the last dialog's
                            // views even after it is dismissed.
                            if (!todaysoffer_count.equalsIgnoreCase("")) {

                                if (todays_offer_count != null) {

                                    System.out.println("TODAY'S OFFER COUNT 2.1---" + todaysoffer_count);

                                    todays_offer_count.setText(todaysoffer_count);
                                }
                            }

                            if (!newenquiry_count.equalsIgnoreCase("")) {

                                if (new_enquiry_count != null) {
                                    new_enquiry_count.setText(newenquiry_count);
                                }
                            }

                            if (!sellaccepted_count.equalsIgnoreCase("")) {

                                if (seller_accepted_count != null) {
                                    seller_accepted_count.setText(sellaccepted_count);
                                }
                            }

                            if (!sellrejected_count.equalsIgnoreCase("")) {

                                if (seller_rejected_count != null) {
                                    seller_rejected_count.setText(sellrejected_count);
                                }
                            }

                            // buyer_accepted is written to the view named sp_generated_count, the
                            // one bound from the sp_generated row of the dialog layout.
                            if (!buyaccepted_count.equalsIgnoreCase("")) {

                                if (sp_generated_count != null) {
                                    sp_generated_count.setText(buyaccepted_count);
                                }
                            }

                            if (!buyrejected_count.equalsIgnoreCase("")) {

                                if (buyer_rejected_count != null) {
                                    buyer_rejected_count.setText(buyrejected_count);
                                }
                            }

                            if (!dispatch_count.equalsIgnoreCase("")) {

                                if (tv_dispatch != null) {
                                    tv_dispatch.setText(dispatch_count);
                                }
                            }

                            if (!payment_count.equalsIgnoreCase("")) {

                                if (tv_payment != null) {
                                    tv_payment.setText(payment_count);
                                }
                            }
                        }

                        }else {
                        // A non-true status shows the server message; if the message key is
                        // absent, that read also falls into the catch.
                        String message = jsonObj1.getString("message");
                        Toast.makeText(SellActivity.this,message,Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }
                VolleyLog.d("TAG", "Error: " + error.getMessage());

                // networkResponse is null when no HTTP reply arrived, so the generic dialog below
                // covers timeouts and lost connections.
                NetworkResponse response = error.networkResponse;
                System.out.println("network RESPONSE CODE--------"+response);

                if(response != null){
                    if (response.statusCode == 404) {
                        String json = new String(response.data);
                        System.out.println("RESPONSE DATA--------"+json);

                        try {
                            JSONObject jsonObj1 = new JSONObject(json);
                            String status = jsonObj1.getString("status");
                            String message = jsonObj1.getString("message");

                            if (status.equalsIgnoreCase("false")) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else{
                        Toast.makeText(SellActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                }else{
                    util.dialog(SellActivity.this, "Some Error Occured,Please try after some time");
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // Empty because user_code already sits in the query string of this GET.
                Map<String, String> params = new HashMap<String, String>();

                System.out.println("notification count params---"+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        int socketTimeout = 10000;// 10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(sr);
    }

    /**
     * Shows the notification breakdown as a bottom sheet and wires each category row. A row click
     * closes the sheet, posts a comment/trader pair to changeAlertStatus, sets shared
     * SingletonActivity flags and calls tabFunction with the bottom tab to show. The three rows
     * that target bottom tab 2 switch tabs before posting; the others post first. The count views
     * are bound before a new count request is sent, so its reply can fill them.
     */
    public void NotificationDialog(){
        final Dialog mDialog = new Dialog(SellActivity.this, R.style.AppBaseTheme);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(true);
        // Window features must be requested before content is added, so this call comes before
        // setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(R.layout.notification_dialog);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Anchored to the bottom edge; the &= ~ mask clears only the FLAG_DIM_BEHIND bit, so the
        // screen behind stays undimmed while the other window flags are kept.
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        mDialog.show();

        // A tap on the sheet's outer layout closes the dialog.
        RelativeLayout notification = (RelativeLayout)mDialog.findViewById(R.id.notification);
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // Kept in fields rather than locals because NotificationCountAPI writes to them from its
        // reply.
        todays_offer_count = (TextView)mDialog.findViewById(R.id.todays_offer_count);
        new_enquiry_count = (TextView)mDialog.findViewById(R.id.new_enquiry_count);
        seller_accepted_count = (TextView)mDialog.findViewById(R.id.seller_accepted_count);
        seller_rejected_count = (TextView)mDialog.findViewById(R.id.seller_rejected_count);
        sp_generated_count = (TextView)mDialog.findViewById(R.id.sp_generated_count);
        buyer_rejected_count = (TextView)mDialog.findViewById(R.id.buyer_rejected_count);
        tv_dispatch = (TextView)mDialog.findViewById(R.id.tv_dispatch);
        tv_payment = (TextView)mDialog.findViewById(R.id.tv_payment);

        RelativeLayout todays_offer_relative = (RelativeLayout)mDialog.findViewById(R.id.todays_offer_relative);
        RelativeLayout new_enquiry_relative = (RelativeLayout)mDialog.findViewById(R.id.new_enquiry_relative);
        RelativeLayout seller_accepted_relative = (RelativeLayout)mDialog.findViewById(R.id.seller_accepted_relative);
        RelativeLayout seller_rejected_relative = (RelativeLayout)mDialog.findViewById(R.id.seller_rejected_relative);
        RelativeLayout sp_generated_relative = (RelativeLayout)mDialog.findViewById(R.id.sp_generated_relative);
        RelativeLayout buyer_rejected_relative = (RelativeLayout)mDialog.findViewById(R.id.buyer_rejected_relative);
        RelativeLayout rl_dispatch = (RelativeLayout)mDialog.findViewById(R.id.rl_dispatch);
        RelativeLayout rl_payment = (RelativeLayout)mDialog.findViewById(R.id.rl_payment);

        // Sent after the fields above are bound; when the dialog is opened from the bell,
        // isNotificationClicked is already true, so this reply fills the dialog counts.
        if (NetworkUtility.checkConnectivity(SellActivity.this)) {
            String notifyurl = APIName.URL + "/home/getNotification?user_code=" + userCodestr;

            System.out.println("NOTIFICATION COUNT URL IS---" + notifyurl);
            NotificationCountAPI(notifyurl);
        } else {
            util.dialog(SellActivity.this, "Please check your internet connection.");
        }

        // Today's offer row: posts "new offer" with trader "buyer", then opens bottom tab 0. The
        // comment and trader reach NotificationResetAPI as arguments, so the request keeps them
        // even if another row overwrites the fields afterwards.
        todays_offer_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr = "new offer";
                tradeStr = "buyer";

                    if (NetworkUtility.checkConnectivity(SellActivity.this)) {

                        String notificationreseturl = APIName.URL + "/home/changeAlertStatus";
                        System.out.println("NOTIFICATION RESET URL IS---" + notificationreseturl);
                        NotificationResetAPI(notificationreseturl,commentStr,tradeStr);

                    } else {
                        util.dialog(SellActivity.this, "Please check your internet connection.");
                    }

                // Nothing in this class sets this flag back to false, so later tabFunction calls
                // read it as true too.
                SingletonActivity.FromAddNewOfferTabZero = true;
                tabFunction(0);
            }
        });

        // New enquiry row sets FromAddNewOfferTabTwoNewEnq and isBuyerRejectedClicked, but
        // tabFunction(2) then sets isBuyerRejectedClicked back to false because the new-enquiry
        // flag is on. With trade time open, that pair sends onCreate's page choice to its last
        // branch, page 0.
        new_enquiry_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr = "new purchase enquiry";
                tradeStr = "seller";
                SingletonActivity.FromAddNewOfferTabTwoNewEnq = true;
                SingletonActivity.isBuyerRejectedClicked = true;

                tabFunction(2);

                if (NetworkUtility.checkConnectivity(SellActivity.this)) {

                    String notificationreseturl = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + notificationreseturl);
                    NotificationResetAPI(notificationreseturl,commentStr,tradeStr);

                } else {
                    util.dialog(SellActivity.this, "Please check your internet connection.");
                }
            }
        });

        // Seller accepted row: posts "has Accepted Trade Id" with trader "buyer", then opens
        // bottom tab 1 with FromAddNewOfferTabOne set and isSpNotificationClicked cleared.
        seller_accepted_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr = "has Accepted Trade Id";
                tradeStr = "buyer";

                if (NetworkUtility.checkConnectivity(SellActivity.this)) {

                    String notificationreseturl = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + notificationreseturl);
                    NotificationResetAPI(notificationreseturl,commentStr,tradeStr);

                } else {
                    util.dialog(SellActivity.this, "Please check your internet connection.");
                }
                SingletonActivity.FromAddNewOfferTabOne = true;
                SingletonActivity.isSpNotificationClicked = false;

                tabFunction(1);
            }
        });

        // Seller rejected row: same flags and bottom tab as the accepted row; only the comment
        // text differs.
        seller_rejected_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr = "rejected";
                tradeStr = "buyer";

                if (NetworkUtility.checkConnectivity(SellActivity.this)) {

                    String notificationreseturl = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + notificationreseturl);
                    NotificationResetAPI(notificationreseturl,commentStr,tradeStr);

                } else {
                    util.dialog(SellActivity.this, "Please check your internet connection.");
                }
                SingletonActivity.FromAddNewOfferTabOne = true;
                SingletonActivity.isSpNotificationClicked = false;
                tabFunction(1);
            }
        });

        // Same route as the accepted row except isSpNotificationClicked becomes true, the one flag
        // that sets this "sauda patrak" row apart from the accepted and rejected rows.
        sp_generated_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr = "sauda patrak";
                tradeStr = "buyer";

                if (NetworkUtility.checkConnectivity(SellActivity.this)) {

                    String notificationreseturl = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + notificationreseturl);
                    NotificationResetAPI(notificationreseturl,commentStr,tradeStr);

                } else {
                    util.dialog(SellActivity.this, "Please check your internet connection.");
                }
                SingletonActivity.FromAddNewOfferTabOne = true;
                SingletonActivity.isSpNotificationClicked = true;
                tabFunction(1);
            }
        });

        // Buyer rejected row: the comment "rejected" matches the seller-rejected row, and only the
        // trader value "seller" differs. If FromAddNewOfferTabTwoNewEnq is still true from an
        // earlier new-enquiry click, tabFunction sets isBuyerRejectedClicked back to false despite
        // this row setting it.
        buyer_rejected_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr = "rejected";
                tradeStr = "seller";
                SingletonActivity.isBuyerRejectedClicked = true;
                SingletonActivity.FromAddNewOfferTabTwoBuyRej = true;

                tabFunction(2);

                if (NetworkUtility.checkConnectivity(SellActivity.this)) {

                    String notificationreseturl = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + notificationreseturl);
                    NotificationResetAPI(notificationreseturl,commentStr,tradeStr);

                } else {
                    util.dialog(SellActivity.this, "Please check your internet connection.");
                }
            }
        });

        // Dispatch row: clears FromAddNewOfferTabOne and isSpNotificationClicked before opening
        // bottom tab 1, which is the case tabFunction's tab-1 check with FromAddNewOfferTabOne
        // false looks for.
        rl_dispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr = "dispatch";
                tradeStr = "buyer";

                if (NetworkUtility.checkConnectivity(SellActivity.this)) {

                    String notificationreseturl = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + notificationreseturl);
                    NotificationResetAPI(notificationreseturl,commentStr,tradeStr);

                } else {
                    util.dialog(SellActivity.this, "Please check your internet connection.");
                }
                SingletonActivity.FromAddNewOfferTabOne = false;
                SingletonActivity.isSpNotificationClicked = false;
                tabFunction(1);
            }
        });

        // Payment row: clears the new-enquiry and buyer-rejected flags before opening bottom tab
        // 2. If FromAddNewOfferTabTwoBuyRej is still true from an earlier buyer-rejected click,
        // tabFunction turns isBuyerRejectedClicked back on, and onCreate would then pick page 1
        // instead of page 2.
        rl_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr = "payment";
                tradeStr = "seller";

                SingletonActivity.FromAddNewOfferTabTwoNewEnq = false;
                SingletonActivity.isBuyerRejectedClicked = false;
                tabFunction(2);

                if (NetworkUtility.checkConnectivity(SellActivity.this)) {

                    String notificationreseturl = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + notificationreseturl);
                    NotificationResetAPI(notificationreseturl,commentStr,tradeStr);

                } else {
                    util.dialog(SellActivity.this, "Please check your internet connection.");
                }
            }
        });
    }


    /**
     * Rebuilds the shared bottom TabHost, SingletonActivity.host, with four tabs, Live Trade, Buy,
     * Sell and My Profile, each with an activity Intent carrying FLAG_ACTIVITY_CLEAR_TOP, then
     * selects tab i and colors the labels. clearAllTabs runs first so repeated calls do not pile
     * up duplicate tabs. Along the way it rewrites isBuyerRejectedClicked, and it ends by
     * installing a tab-change listener that recolors through setTabColorNotification.
     */
    public void tabFunction(int i){
        SingletonActivity.host.clearAllTabs();

        TabHost.TabSpec specs = SingletonActivity.host.newTabSpec("Live Trade");

        // The host is passed only so the inflater can build matching layout params; attachToRoot
        // is false because setIndicator attaches the view itself.
        tabView = SingletonActivity.tabView = getLayoutInflater().inflate(R.layout.live_trade_bottom_layout,
                SingletonActivity.host, false);

        livetradetxt = (TextView) SingletonActivity.tabView.findViewById(R.id.livetradetxt);
        livetradeimgvw = (ImageView)SingletonActivity.tabView.findViewById(R.id.livetradeimgvw);

            livetradeimgvw.setBackgroundResource(R.drawable.icn_livetrade96);

        livetradetxt.setTypeface(roboto_light_font);

        // Each spec pairs an indicator view with an Intent that the TabHost uses as the tab's
        // activity content.
        specs.setIndicator(SingletonActivity.tabView).

                setContent(new Intent(SellActivity.this, LiveTradeActivity.class).addFlags(Intent
                        .FLAG_ACTIVITY_CLEAR_TOP));
        SingletonActivity.host.addTab(specs);

        TabHost.TabSpec specs1 = SingletonActivity.host.newTabSpec("Buy");

        tabView1 = SingletonActivity.tabView1 = getLayoutInflater().inflate(R.layout.buy_bottom_layout,
                SingletonActivity.host, false);

        buytxt = (TextView)SingletonActivity. tabView1.findViewById(R.id.buytxt);
        buyimgvw = (ImageView)SingletonActivity.tabView1.findViewById(R.id.buyimgvw);
        buyimgvw.setBackgroundResource(R.drawable.icn_buy96);

        buytxt.setTypeface(roboto_light_font);

        specs1.setIndicator(SingletonActivity.tabView1).

                setContent(new Intent(SellActivity.this, BuyActivity.class).addFlags(Intent
                        .FLAG_ACTIVITY_CLEAR_TOP));
        SingletonActivity.host.addTab(specs1);

        TabHost.TabSpec specs3 = SingletonActivity.host.newTabSpec("Sell");

        tabView2 = SingletonActivity.tabView2 = getLayoutInflater().inflate(R.layout.sell_bottom_layout,
                SingletonActivity.host, false);

        selltxt = (TextView)SingletonActivity.tabView2.findViewById(R.id.selltxt);
        sellimgvw = (ImageView)SingletonActivity.tabView2.findViewById(R.id.sellimgvw);

        sellimgvw.setBackgroundResource(R.drawable.icn_sell96);

        selltxt.setTypeface(roboto_light_font);

        // The Sell tab's content is this same activity class, so bottom tab 2 hosts a
        // SellActivity.
        specs3.setIndicator(SingletonActivity.tabView2).

                setContent(new Intent(SellActivity.this, SellActivity.class).addFlags(Intent
                        .FLAG_ACTIVITY_CLEAR_TOP));
        SingletonActivity.host.addTab(specs3);

        TabHost.TabSpec specs4 = SingletonActivity.host.newTabSpec("My Profile");

        tabView3 = SingletonActivity.tabView3 = getLayoutInflater().inflate(R.layout.myprofile_bottom_layout,
                SingletonActivity.host, false);

        myprofiletxt = (TextView)SingletonActivity. tabView3.findViewById(R.id.myprofiletxt);
        myprofileimgvw = (ImageView)SingletonActivity.tabView3.findViewById(R.id.myprofileimgvw);
        myprofileimgvw.setBackgroundResource(R.drawable.ic_new_myprofile);

        myprofiletxt.setTypeface(roboto_light_font);

        specs4.setIndicator(SingletonActivity.tabView3).

                setContent(new Intent(SellActivity.this, MyProfileActivity.class).addFlags
                        (Intent.FLAG_ACTIVITY_CLEAR_TOP));
        SingletonActivity.host.addTab(specs4);

// setting width of the first tab
        SingletonActivity.host.getTabWidget().getChildAt(0).getLayoutParams().width = 200;

        System.out.println("TAB NO. ALLOTED ---"+i);
        // The selection happens before the listener at the end is installed, so it does not reach
        // setTabColorNotification; the checks below color the labels instead.
        SingletonActivity.host.setCurrentTab(i);

        // Besides coloring, these two checks rewrite isBuyerRejectedClicked for later readers such
        // as onCreate. With both flags set, the new-enquiry check runs second and wins, leaving it
        // false: true after the first check, then false.
        if(SingletonActivity.FromAddNewOfferTabTwoBuyRej){
            SingletonActivity.isBuyerRejectedClicked = true;
            System.out.println("in FromAddNewOfferTabTwoBuyRej loopERS---"+SingletonActivity.isBuyerRejectedClicked);
            selltxt.setTextColor(Color.parseColor("#DDB42F"));
            sellimgvw.setBackgroundResource(R.drawable.ic_new_sell);
            myprofiletxt.setTextColor(Color.parseColor("#9d9d9d"));
            myprofileimgvw.setBackgroundResource(R.drawable.icon_profile96);
        }

        if(SingletonActivity.FromAddNewOfferTabTwoNewEnq){
            SingletonActivity.isBuyerRejectedClicked = false;
            System.out.println("in FromAddNewOfferTabTwoNewEnq loop buyer---"+SingletonActivity.isBuyerRejectedClicked);
            selltxt.setTextColor(Color.parseColor("#DDB42F"));
            sellimgvw.setBackgroundResource(R.drawable.ic_new_sell);
            myprofiletxt.setTextColor(Color.parseColor("#9d9d9d"));
            myprofileimgvw.setBackgroundResource(R.drawable.icon_profile96);
        }

        // isTodaysOfferClicked and validatetab are read here, and nothing in this class writes
        // either of them.
        if(SingletonActivity.isTodaysOfferClicked){

            selltxt.setTextColor(Color.parseColor("#DDB42F"));
            sellimgvw.setBackgroundResource(R.drawable.ic_new_sell);
            myprofiletxt.setTextColor(Color.parseColor("#9d9d9d"));
            myprofileimgvw.setBackgroundResource(R.drawable.icon_profile96);
        }

        if(SingletonActivity.FromAddNewOfferTabZero){

            livetradetxt.setTextColor(Color.parseColor("#DDB42F"));
            livetradeimgvw.setBackgroundResource(R.drawable.ic_new_livetrade);
            myprofiletxt.setTextColor(Color.parseColor("#9d9d9d"));
            myprofileimgvw.setBackgroundResource(R.drawable.icon_profile96);

            buytxt.setTextColor(Color.parseColor("#9d9d9d"));
            buyimgvw.setBackgroundResource(R.drawable.icn_buy96);

            selltxt.setTextColor(Color.parseColor("#9d9d9d"));
            sellimgvw.setBackgroundResource(R.drawable.icn_sell96);
        }
        if(SingletonActivity.validatetab==0){

            livetradetxt.setTextColor(Color.parseColor("#DDB42F"));
            livetradeimgvw.setBackgroundResource(R.drawable.ic_new_livetrade);
            myprofiletxt.setTextColor(Color.parseColor("#9d9d9d"));
            myprofileimgvw.setBackgroundResource(R.drawable.icon_profile96);

            buytxt.setTextColor(Color.parseColor("#9d9d9d"));
            buyimgvw.setBackgroundResource(R.drawable.icn_buy96);

            selltxt.setTextColor(Color.parseColor("#9d9d9d"));
            sellimgvw.setBackgroundResource(R.drawable.icn_sell96);
        }

        // Two Buy-label checks keyed on FromAddNewOfferTabOne: the first needs bottom tab 1 with
        // the flag clear, as after the dispatch row; the second needs the flag set and validatetab
        // equal to 1.
        if(SingletonActivity.host.getCurrentTab() == 1 && !SingletonActivity.FromAddNewOfferTabOne){

            System.out.println("in FromAddNewOfferTabOne loop 2---");
            buytxt.setTextColor(Color.parseColor("#DDB42F"));
            buyimgvw.setBackgroundResource(R.drawable.ic_new_buy);
            livetradetxt.setTextColor(Color.parseColor("#9d9d9d"));
            livetradeimgvw.setBackgroundResource(R.drawable.icn_livetrade96);
        }

        if(SingletonActivity.FromAddNewOfferTabOne && SingletonActivity.validatetab == 1){

            System.out.println("in FromAddNewOfferTabOne loop 1---");
            buytxt.setTextColor(Color.parseColor("#DDB42F"));
            buyimgvw.setBackgroundResource(R.drawable.ic_new_buy);
            selltxt.setTextColor(Color.parseColor("#9d9d9d"));
            sellimgvw.setBackgroundResource(R.drawable.icn_sell96);
            myprofiletxt.setTextColor(Color.parseColor("#9d9d9d"));
            myprofileimgvw.setBackgroundResource(R.drawable.icon_profile96);

        }

        // Each of these four checks has an else, so together they set every label's color and icon
        // from the current tab, after all the flag checks above. Example: i = 2 gives Sell #DDB42F
        // with ic_new_sell, and Live Trade, Buy and My Profile #9d9d9d with their 96 icons.
        if(SingletonActivity.host.getCurrentTab() == 0){

            livetradetxt.setTextColor(Color.parseColor("#DDB42F"));
            livetradeimgvw.setBackgroundResource(R.drawable.ic_new_livetrade);

            System.out.println("tab count 0 if");
        }else{
            System.out.println("tab count 0 else");
            livetradetxt.setTextColor(Color.parseColor("#9d9d9d"));
            livetradeimgvw.setBackgroundResource(R.drawable.icn_livetrade96);
        }

        if(SingletonActivity.host.getCurrentTab() == 1){

            System.out.println("tab count 1 if");
            buytxt.setTextColor(Color.parseColor("#DDB42F"));
            buyimgvw.setBackgroundResource(R.drawable.ic_new_buy);
        }else{
            System.out.println("tab count 1 else");

            buytxt.setTextColor(Color.parseColor("#9d9d9d"));
            buyimgvw.setBackgroundResource(R.drawable.icn_buy96);
        }

        if(SingletonActivity.host.getCurrentTab() == 2){

            System.out.println("tab count 2 if");
            selltxt.setTextColor(Color.parseColor("#DDB42F"));
            sellimgvw.setBackgroundResource(R.drawable.ic_new_sell);
        }else{
            System.out.println("tab count 2 else");

            selltxt.setTextColor(Color.parseColor("#9d9d9d"));
            sellimgvw.setBackgroundResource(R.drawable.icn_sell96);
        }

        if(SingletonActivity.host.getCurrentTab() == 3){

            System.out.println("tab count 3 if");
            myprofiletxt.setTextColor(Color.parseColor("#DDB42F"));
            myprofileimgvw.setBackgroundResource(R.drawable.ic_new_myprofile);
        }else{
            System.out.println("tab count 3 else");

            myprofiletxt.setTextColor(Color.parseColor("#9d9d9d"));
            myprofileimgvw.setBackgroundResource(R.drawable.icon_profile96);
        }

        // A TabHost holds a single change listener, so this replaces any listener set earlier; it
        // refers to this activity's label fields as they are after this call.
        SingletonActivity.host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                setTabColorNotification(SingletonActivity.host);
            }
        });
    }

    /**
     * Applies the same four current-tab checks as the end of tabFunction whenever the host's tab
     * changes. It writes to the label fields that tabFunction assigns, so those fields must have
     * been set by tabFunction on this activity first. Example: switching to tab 3 lights My
     * Profile with ic_new_myprofile and dims Live Trade, Buy and Sell.
     */
    public void setTabColorNotification(TabHost host) {

        if (host.getCurrentTab() == 0) {

            livetradetxt.setTextColor(Color.parseColor("#DDB42F"));
            livetradeimgvw.setBackgroundResource(R.drawable.ic_new_livetrade);

            System.out.println("tab count 0 if");
        } else {
            System.out.println("tab count 0 else");
            livetradetxt.setTextColor(Color.parseColor("#9d9d9d"));
            livetradeimgvw.setBackgroundResource(R.drawable.icn_livetrade96);
        }

        if (host.getCurrentTab() == 1) {

            System.out.println("tab count 1 if");
            buytxt.setTextColor(Color.parseColor("#DDB42F"));
            buyimgvw.setBackgroundResource(R.drawable.ic_new_buy);
        } else {
            System.out.println("tab count 1 else");

            buytxt.setTextColor(Color.parseColor("#9d9d9d"));
            buyimgvw.setBackgroundResource(R.drawable.icn_buy96);
        }

        if (host.getCurrentTab() == 2) {

            System.out.println("tab count 2 if");
            selltxt.setTextColor(Color.parseColor("#DDB42F"));
            sellimgvw.setBackgroundResource(R.drawable.ic_new_sell);
        } else {
            System.out.println("tab count 2 else");

            selltxt.setTextColor(Color.parseColor("#9d9d9d"));
            sellimgvw.setBackgroundResource(R.drawable.icn_sell96);
        }

        if (host.getCurrentTab() == 3) {

            System.out.println("tab count 3 if");
            myprofiletxt.setTextColor(Color.parseColor("#DDB42F"));
            myprofileimgvw.setBackgroundResource(R.drawable.ic_new_myprofile);
        } else {
            System.out.println("tab count 3 else");

            myprofiletxt.setTextColor(Color.parseColor("#9d9d9d"));
            myprofileimgvw.setBackgroundResource(R.drawable.icon_profile96);
        }
    }

    /**
     * POSTs user_code, comment and trader as form fields to the URL given. comment and trader come
     * from this call's arguments, while userCodestr is read from the field when getParams runs at
     * send time. The reply's status is logged; on screen only the spinner closes, and errors
     * follow the usual 404, other-status and no-reply paths.
     */
    private void NotificationResetAPI(String url,String comment,String trader) {
        final ProgressDialog pdia;
        pdia = new ProgressDialog(this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        StringRequest sr = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }

                System.out.println("RESPONSE OF NOTIFICATION RESET API IS---" + response);

                try {
                    JSONObject jsonObj1 = new JSONObject(response);
                    String status = jsonObj1.getString("status");

                    System.out.println("STATUS OF NOTIFICATION RESET API IS---"+ status);

                    if (status.equalsIgnoreCase("true")) {

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }
                VolleyLog.d("TAG", "Error: " + error.getMessage());

                NetworkResponse response = error.networkResponse;
                System.out.println("network RESPONSE CODE--------"+response);

                if(response != null){
                    if (response.statusCode == 404) {
                        String json = new String(response.data);
                        System.out.println("RESPONSE DATA--------"+json);

                        try {
                            JSONObject jsonObj1 = new JSONObject(json);
                            String status = jsonObj1.getString("status");
                            String message = jsonObj1.getString("message");

                            if (status.equalsIgnoreCase("false")) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else{
                        Toast.makeText(SellActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                }else{
                    util.dialog(SellActivity.this, "Some Error Occured, please try after some time");
                }


            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Volley form-encodes this map into the POST body.
                params.put("user_code", userCodestr);
                params.put("comment", comment);
                params.put("trader", trader);

                System.out.println("notification reset params---"+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        int socketTimeout = 10000;// 10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(sr);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * When nothing else was saved, one boolean entry is added, so the Bundle passed on is never
     * empty.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState.isEmpty()) {
            outState.putBoolean("bug:fix", true);
        }
    }

    /**
     * Gives each of the five tabs a custom TextView label with its text and a light top icon.
     * getTabAt(0) to getTabAt(4) need setupWithViewPager to have created the tabs first; inflating
     * with a null root leaves each label without layout params until the tab takes it.
     */
    private void createTabIcons()
    {
        tabSellTodaysOffer = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabSellTodaysOffer.setText("Today's Offer");
        // The four ids are left, top, right and bottom drawables, and 0 means none, so only a top
        // icon is set.
        tabSellTodaysOffer.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_offer_light, 0, 0);
        tablayout.getTabAt(0).setCustomView(tabSellTodaysOffer);

        tabSellCurrentEnquiries = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabSellCurrentEnquiries.setText("Current Enquiries");
        tabSellCurrentEnquiries.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_enquiries_light, 0, 0);
        tablayout.getTabAt(1).setCustomView(tabSellCurrentEnquiries);

        tabSellCurrentDeals = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabSellCurrentDeals.setText("Current Deals");
        tabSellCurrentDeals.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deal_light, 0, 0);
        tablayout.getTabAt(2).setCustomView(tabSellCurrentDeals);

        tabSellMyAlerts = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabSellMyAlerts.setText("My Alerts");
        tabSellMyAlerts.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_alerts_light, 0, 0);
        tablayout.getTabAt(3).setCustomView(tabSellMyAlerts);

        tabSellHistory = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabSellHistory.setText("History");
        tabSellHistory.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_history_light, 0, 0);
        tablayout.getTabAt(4).setCustomView(tabSellHistory);
    }

    /**
     * Adds the five pages in the order that fixes every page index used in this class: 0 Today's
     * Offer, 1 Current Enquiries, 2 Current Deals, 3 My Alerts, 4 History. All five are added
     * before setAdapter, because the adapter's count is its list size.
     */
    private void createViewPager(ViewPager viewPager)
    {
        SellerPagerAdapter adapter = new SellerPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new SellTodaysOfferFragment(), "Today's Offer");
        adapter.addFrag(new SellCurrentEnquiriesFragment(), "Current Enquiries");
        adapter.addFrag(new SellCurrentDealsFragment(), "Current Deals");
        adapter.addFrag(new SellMyAlertsFragment(), "My Alerts");
        adapter.addFrag(new SellHistoryFragment(), "History");
        viewPager.setAdapter(adapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    /**
     * The settings item logs out through SessionManager and consumes the event; other items get
     * the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_settings){
            sessionManager.logoutUser();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Pager adapter over two parallel lists, fragments and titles, that addFrag fills together, so
     * index i of each list belongs to the same page. Pages belong before the adapter is set, since
     * a PagerAdapter whose count changes afterwards has to call notifyDataSetChanged.
     */
    class SellerPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public SellerPagerAdapter(FragmentManager m)
        {
            super(m);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Returns the instance added by addFrag; FragmentPagerAdapter asks for it only when
            // the fragment manager does not already hold a fragment for that page.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title)
        {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Supplies the label text that setupWithViewPager gives each tab before createTabIcons
            // sets the custom views.
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Sends a DELETE with sell_id, user_code and mobile_num in the URL. On a true status it toasts
     * the server message and, 1000 ms later, starts a new SellActivity; the current instance is
     * not finished. Other statuses show nothing.
     */
    private void SellerDeleteOfferAPI(String url) {
        final ProgressDialog pdia;
        pdia = new ProgressDialog(this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest sr = new StringRequest(Request.Method.DELETE,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }
                System.out.println("RESPONSE OF SELLER DELETE OFFER API IS---" + response);

                try {
                    JSONObject jsonObj1 = new JSONObject(response);
                    String status = jsonObj1.getString("status");

                    if (status.equalsIgnoreCase("true")) {
                        String message = jsonObj1.getString("message");
                        Toast.makeText(SellActivity.this, message, Toast.LENGTH_SHORT).show();

                        // This local Handler hides the field of the same name and is bound to the
                        // main thread's looper, where Volley delivers responses.
                        Handler handler = new Handler();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(SellActivity.this, SellActivity.class);
                                startActivity(intent);
                            }
                        }, 1000);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse response = error.networkResponse;
                System.out.println("network RESPONSE CODE--------" + response);
                if (response != null) {
                    if (response.statusCode == 404) {
                        String json = new String(response.data);
                        System.out.println("RESPONSE DATA--------" + json);

                        try {
                            JSONObject jsonObj1 = new JSONObject(json);
                            String status = jsonObj1.getString("status");
                            String message = jsonObj1.getString("message");

                            if (status.equalsIgnoreCase("false")) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(SellActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    util.dialog(SellActivity.this, "Some Error Occured,Please try after some time");
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // No body: the sell id and user details are all in the query string.
                Map<String, String> params = new HashMap<String, String>();

                System.out.println("get live offer params---" + params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        int socketTimeout = 10000;// 10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(sr);
    }

    /**
     * GETs the tier list for one promo code and, on a true status, passes the promotions array to
     * PromotionDialog. Other statuses show nothing; a missing promotions key falls into the catch
     * and no dialog opens.
     */
    private void SellerGetPromoAPI(String url) {

        final ProgressDialog pdia;

        pdia = new ProgressDialog(this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        StringRequest sr = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }
                System.out.println("RESPONSE OF SELLER GET PROMO API IS---" + response);

                try {
                    JSONObject jsonObj1 = new JSONObject(response);
                    String status = jsonObj1.getString("status");


                    if (status.equalsIgnoreCase("true")) {
                        JSONArray promoArray = jsonObj1.getJSONArray("promotions");
                        System.out.println("SELLER GET PROMO JSONARRAY IS---" + promoArray);
                        PromotionDialog(promoArray);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

               pdia.dismiss();

                VolleyLog.d("TAG", "Error: " + error.getMessage());

                NetworkResponse response = error.networkResponse;
                System.out.println("network RESPONSE CODE--------" + response);

                if (response != null) {
                    if (response.statusCode == 404) {
                        String json = new String(response.data);
                        System.out.println("RESPONSE DATA--------" + json);

                        try {
                            JSONObject jsonObj1 = new JSONObject(json);
                            String status = jsonObj1.getString("status");
                            String message = jsonObj1.getString("message");

                            if (status.equalsIgnoreCase("false")) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(SellActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                } else {
                    util.dialog(SellActivity.this, "Some Error Occured,Please try after some time");
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();


                System.out.println("get promo seller params---" + params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        int socketTimeout = 10000;// 10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(sr);
    }

    /**
     * GETs the seller's offers for today; on a true status it stores the offer array in
     * SingletonActivity.SellerTodaysOfferJsonArray and binds a new CustomAdap over it to the offer
     * list.
     */
    public void SellerTodaysOfferAPI(String url) {

        final ProgressDialog pdia;

        pdia = new ProgressDialog(this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        StringRequest sr = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }

                System.out.println("RESPONSE OF SELLER TODAY'S OFFER API IS---" + response);

                try {
                    JSONObject jsonObj1 = new JSONObject(response);
                    String status = jsonObj1.getString("status");

                    // promo_code is read before status is checked, so a reply without that key
                    // skips everything after it, the list binding included. AddNewPromoDialog and
                    // InsertPromoAPI later use the value stored here.
                    SingletonActivity.promocode = jsonObj1.getString("promo_code");

                    if (status.equalsIgnoreCase("true")) {
                        JSONArray liveofferArray = jsonObj1.getJSONArray("offer");
                        System.out.println("SELLER TODAY'S OFFER JSONARRAY IS---" + liveofferArray);

                        SingletonActivity.SellerTodaysOfferJsonArray = liveofferArray;

                        // A new adapter per reply means the list shows exactly the latest array,
                        // with no merging of earlier rows.
                        customadap = new CustomAdap(SellActivity.this, SingletonActivity.SellerTodaysOfferJsonArray);
                        selltodaysofferlistvw.setAdapter(customadap);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                pdia.dismiss();
                VolleyLog.d("TAG", "Error: " + error.getMessage());

                NetworkResponse response = error.networkResponse;
                System.out.println("network RESPONSE CODE--------" + response);

                if (response != null) {
                    if (response.statusCode == 404) {
                        String json = new String(response.data);
                        System.out.println("RESPONSE DATA--------" + json);

                        try {
                            JSONObject jsonObj1 = new JSONObject(json);
                            String status = jsonObj1.getString("status");
                            String message = jsonObj1.getString("message");

                            if (status.equalsIgnoreCase("false")) {
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(SellActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                } else {
                    util.dialog(SellActivity.this, "Some Error Occured,Please try after some time");
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                System.out.println("get live offer params---" + params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        int socketTimeout = 10000;// 10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(sr);
    }

    /**
     * List adapter over the today's offer JSONArray. Each row shows category, sub-category,
     * quantity, remaining quantity and the lowest non-zero rate, and wires view, edit, delete and
     * promo actions that read the row's object again at click time through the final position.
     * getItem and getItemId both return the position itself.
     */
    private class CustomAdap extends BaseAdapter {

        private LayoutInflater inflater = null;
        private ArrayList<String> data;
        private Context c;
        private JSONArray sellertodaysofferarray;

        /**
         * Holds the array by reference, so later changes to that same JSONArray object show up on
         * the next getView.
         */
        public CustomAdap(Context context, JSONArray sellertodaysoffer) {
            c = context;
            sellertodaysofferarray = sellertodaysoffer;

            inflater = ( LayoutInflater )c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return sellertodaysofferarray.length();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Holder holder = new Holder();

            View rowView = inflater.inflate(R.layout.sell_todaysoffer_row, null);

            holder.proddesc = (TextView)rowView.findViewById(R.id.proddesc);
            holder.promocodeiv = (ImageView)rowView.findViewById(R.id.promocodeiv);
            holder.ratingBar = (RatingBar)rowView.findViewById(R.id.ratingBar1);
            holder.sub_cat_txt = (TextView)rowView.findViewById(R.id.sub_cat_txt);
            holder.qty = (TextView)rowView.findViewById(R.id.qty);
            holder.remqty = (TextView)rowView.findViewById(R.id.rem_qty);
            holder.minrateval = (TextView)rowView.findViewById(R.id.minrateval);
            holder.viewofferiv = (ImageView)rowView.findViewById(R.id.viewofferiv);
            holder.buyiv = (ImageView)rowView.findViewById(R.id.buyiv);
            holder.editiv = (ImageView)rowView.findViewById(R.id.editiv);
            holder.deleteiv = (ImageView)rowView.findViewById(R.id.deleteiv);

            try {
                // Offers whose sell_status is "Trade Removed", in any letter case, keep their
                // listeners, but edit and delete are hidden and disabled, and a disabled view
                // delivers no clicks. INVISIBLE keeps their space in the row.
                if (sellertodaysofferarray.getJSONObject(position).getString("sell_status").equalsIgnoreCase
                        ("Trade Removed")) {
                    holder.editiv.setVisibility(View.INVISIBLE);
                    holder.deleteiv.setVisibility(View.INVISIBLE);

                    holder.editiv.setEnabled(false);
                    holder.deleteiv.setEnabled(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Delete asks for confirmation first; the yes handler checks connectivity, then builds
            // the DELETE URL from this row's sell_id. The no button passes a null listener, which
            // just closes the alert.
            holder.deleteiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    new AlertDialog.Builder(SellActivity.this)
                            .setTitle("Alert")
                            .setMessage("Do you really want to Delete Offer?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    if (NetworkUtility.checkConnectivity(SellActivity.this)) {
                                        try {
                                            // This local sellid hides the field of the same name;
                                            // a missing sell_id key is caught and nothing is sent.
                                            String sellid = sellertodaysofferarray.getJSONObject(position).getString("sell_id");

                                            String sellerdeleteofferurl = APIName.URL + "/seller/deleteOffer?sell_id=" + sellid
                                                    + "&user_code=" + userCodestr + "&mobile_num=" + mobilenumstr;

                                            System.out.println("SELLER DELETE OFFER URL IS---" + sellerdeleteofferurl);
                                            SellerDeleteOfferAPI(sellerdeleteofferurl);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        util.dialog(SellActivity.this, "Please check your internet connection.");
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();

                }
            });

            // Edit copies the row's values and ids into extras and starts
            // AddNewOfferLiveTradeActivity. isUpdateClicked is set only after every getString has
            // succeeded, so a missing key sets no flag and starts nothing.
            holder.editiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String qtyofferedstr = sellertodaysofferarray.getJSONObject(position).getString("quantity");
                        String categorydescstr = sellertodaysofferarray.getJSONObject(position).getString("category_name");
                        String subcategorydescstr = sellertodaysofferarray.getJSONObject(position).getString
                                ("sub_category_name");

                        String advancedratedescstr = sellertodaysofferarray.getJSONObject(position).getString
                                ("advance_rate");
                        String nextdayratedescstr = sellertodaysofferarray.getJSONObject(position).getString
                                ("next_day_rate");
                        String regularratedescstr = sellertodaysofferarray.getJSONObject(position).getString
                                ("regular_rate");

                        String q1descstr = sellertodaysofferarray.getJSONObject(position).getString("q1");
                        String q2descstr = sellertodaysofferarray.getJSONObject(position).getString("q2");
                        String q3descstr = sellertodaysofferarray.getJSONObject(position).getString("q3");
                        String q4descstr = sellertodaysofferarray.getJSONObject(position).getString("q4");
                        String q5descstr = sellertodaysofferarray.getJSONObject(position).getString("q5");
                        String q6descstr = sellertodaysofferarray.getJSONObject(position).getString("q6");
                        String q7descstr = sellertodaysofferarray.getJSONObject(position).getString("q7");
                        String q8descstr = sellertodaysofferarray.getJSONObject(position).getString("q8");

                        String promocodestr = sellertodaysofferarray.getJSONObject(position).getString("promo_code");
                        String tandcstr = sellertodaysofferarray.getJSONObject(position).getString("sell_tandc");

                        String sellid = sellertodaysofferarray.getJSONObject(position).getString("sell_id");
                        String categoryid = sellertodaysofferarray.getJSONObject(position).getString("category");
                        String subcatid = sellertodaysofferarray.getJSONObject(position).getString("sub_category");

                        SingletonActivity.isUpdateClicked = true;

                        Intent intent = new Intent(SellActivity.this, AddNewOfferLiveTradeActivity.class);
                        intent.putExtra("qtyofferedstr", qtyofferedstr);
                        intent.putExtra("categorydesc", categorydescstr);
                        intent.putExtra("subcategorydesc", subcategorydescstr);
                        intent.putExtra("advanceratedesc", advancedratedescstr);
                        intent.putExtra("nextdayratedesc", nextdayratedescstr);
                        intent.putExtra("regularratedesc", regularratedescstr);
                        intent.putExtra("q1val", q1descstr);
                        intent.putExtra("q2val", q2descstr);
                        intent.putExtra("q3val", q3descstr);
                        intent.putExtra("q4val", q4descstr);
                        intent.putExtra("q5val", q5descstr);
                        intent.putExtra("q6val", q6descstr);
                        intent.putExtra("q7val", q7descstr);
                        intent.putExtra("q8val", q8descstr);
                        intent.putExtra("promocodeval", promocodestr);
                        intent.putExtra("tncval", tandcstr);
                        intent.putExtra("sellerid", sellid);
                        intent.putExtra("categoryid", categoryid);
                        intent.putExtra("subcategoryid", subcatid);
                        startActivity(intent);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // View reads the same display values as edit, without the ids, and shows them in
            // ViewOfferDialog without leaving this screen.
            holder.viewofferiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    try {
                        String qtyofferedstr = sellertodaysofferarray.getJSONObject(position).getString("quantity");
                        String categorydescstr = sellertodaysofferarray.getJSONObject(position).getString("category_name");
                        String subcategorydescstr = sellertodaysofferarray.getJSONObject(position).getString
                                ("sub_category_name");

                        String advancedratedescstr = sellertodaysofferarray.getJSONObject(position).getString
                                ("advance_rate");
                        String nextdayratedescstr = sellertodaysofferarray.getJSONObject(position).getString
                                ("next_day_rate");
                        String regularratedescstr = sellertodaysofferarray.getJSONObject(position).getString
                                ("regular_rate");

                        String q1descstr = sellertodaysofferarray.getJSONObject(position).getString("q1");
                        String q2descstr = sellertodaysofferarray.getJSONObject(position).getString("q2");
                        String q3descstr = sellertodaysofferarray.getJSONObject(position).getString("q3");
                        String q4descstr = sellertodaysofferarray.getJSONObject(position).getString("q4");
                        String q5descstr = sellertodaysofferarray.getJSONObject(position).getString("q5");
                        String q6descstr = sellertodaysofferarray.getJSONObject(position).getString("q6");
                        String q7descstr = sellertodaysofferarray.getJSONObject(position).getString("q7");
                        String q8descstr = sellertodaysofferarray.getJSONObject(position).getString("q8");

                        String promocodestr = sellertodaysofferarray.getJSONObject(position).getString("promo_code");
                        String tandcstr = sellertodaysofferarray.getJSONObject(position).getString("sell_tandc");

                        ViewOfferDialog(qtyofferedstr, categorydescstr, subcategorydescstr, advancedratedescstr,
                                nextdayratedescstr, regularratedescstr, q1descstr, q2descstr, q3descstr, q4descstr,
                                q5descstr, q6descstr, q7descstr, q8descstr, promocodestr, tandcstr);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            try {
                // A promo_code of "0" hides the promo icon; anything else shows it and makes a tap
                // fetch that code's tiers. The code is read again from the row's object at tap
                // time.
                if (sellertodaysofferarray.getJSONObject(position).getString("promo_code")
                        .equalsIgnoreCase("0")) {
                    holder.promocodeiv.setVisibility(View.INVISIBLE);
                } else {
                    holder.promocodeiv.setVisibility(View.VISIBLE);
                    holder.promocodeiv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String promocodestr = sellertodaysofferarray.getJSONObject(position).getString
                                        ("promo_code");

                                if (NetworkUtility.checkConnectivity(SellActivity.this)) {

                                    String getpromourl = APIName.URL + "/seller/getPromo?user_code="
                                            + userCodestr + "&promo_code=" + promocodestr;

                                    System.out.println("SELLER GET PROMO URL IS---" + getpromourl);
                                    SellerGetPromoAPI(getpromourl);

                                } else {
                                    util.dialog(SellActivity.this, "Please check your internet connection.");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                String categoryname = sellertodaysofferarray.getJSONObject(position).getString("category_name");
                String subcategoryname = sellertodaysofferarray.getJSONObject(position).getString("sub_category_name");

                System.out.println("CATEGORY NAME IN SELL TODAY'S OFFER---" + categoryname);
                holder.proddesc.setText(sellertodaysofferarray.getJSONObject(position).getString("category_name"));
                holder.sub_cat_txt.setText(sellertodaysofferarray.getJSONObject(position)
                        .getString("sub_category_name"));

                holder.qty.setText(sellertodaysofferarray.getJSONObject(position).getString("quantity"));
                // remaining_quantity gets a "Rem:" prefix, so 25 shows as Rem:25.
                holder.remqty.setText("Rem:" + sellertodaysofferarray.getJSONObject(position).getString
                        ("remaining_quantity"));

                ArrayList<String> finalarraylist = new ArrayList<>();
                finalarraylist.clear();

                // Float.parseFloat throws NumberFormatException for text that is not a number, and
                // the catch around this block handles only JSONException.
                float advancerate = Float.parseFloat(sellertodaysofferarray.getJSONObject(position).getString
                        ("advance_rate"));
                float nextdayrate = Float.parseFloat(sellertodaysofferarray.getJSONObject(position).getString
                        ("next_day_rate"));
                float regularrate = Float.parseFloat(sellertodaysofferarray.getJSONObject(position).getString
                        ("regular_rate"));

                // Keys A, N and R mark the advance, next-day and regular rates. Zeros are left
                // out, and nothing goes in unless at least one rate is positive; once one is, a
                // negative rate is kept too and can become the minimum.
                Map<String, Float> rateMap = new HashMap<String, Float>();

                if (advancerate > 0 || nextdayrate > 0 || regularrate > 0) {

                    if (advancerate != 0) {
                        rateMap.put("A", advancerate);
                    }
                    if (nextdayrate != 0) {
                        rateMap.put("N", nextdayrate);
                    }
                    if (regularrate != 0) {
                        rateMap.put("R", regularrate);
                    }
                }

                System.out.println("HASHMAP ---" + rateMap);

                // Needs at least one entry, for Collections.min throws NoSuchElementException on
                // an empty map. With no positive rate the map is empty and no rate is shown.
                if (rateMap.isEmpty()) {
                    return rowView;
                }
                float minvalue = Collections.min(rateMap.values());
                System.out.println("min value in hashmap---" + minvalue);

                // show the lowest rate together with its type key
                for (Map.Entry<String, Float> entry : rateMap.entrySet()) {

                    // Float.equals compares the boxed value, so every key whose rate equals the
                    // minimum sets the text, and with a tie the last one in HashMap order wins.
                    // Example: advance 0, next-day 41000.5, regular 40500 give {N, R}, minimum
                    // 40500.0 and the text "40500.0(R)".
                    if (entry.getValue().equals(minvalue)) {
                        System.out.println("key of min value---" + entry.getKey());
                        holder.minrateval.setText(minvalue + "(" + entry.getKey() + ")");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return rowView;
        }
    }

    /**
     * Bundle of one row's views, filled by getView for that row.
     */
    public class Holder{
        TextView proddesc, qty, remqty,sub_cat_txt,minrateval;
        ImageView promocodeiv,viewofferiv,buyiv,editiv,deleteiv;
        RatingBar ratingBar;

    }

    /**
     * Shows a promotion's code and up to four quantity tiers. The code comes from the first entry,
     * and the tier rows are filled by exact array length: one to four entries fill that many rows.
     * An empty array throws on getJSONObject(0) into the catch, and five or more entries fill no
     * rows; the dialog is shown in both cases. Rows not filled keep the visibility the layout
     * gives them.
     */
    public void PromotionDialog(JSONArray promoArray){
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(SellActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.promotion_dialog,null);

        mBuilder.setView(mView);

        TextView promocodetxt = (TextView)mView.findViewById(R.id.promocodetxt);

        TextView qty1txt = (TextView)mView.findViewById(R.id.qty1txt);
        TextView price1txt = (TextView)mView.findViewById(R.id.price1txt);

        TextView qty2txt = (TextView)mView.findViewById(R.id.qty2txt);
        TextView price2txt = (TextView)mView.findViewById(R.id.price2txt);

        TextView qty3txt = (TextView)mView.findViewById(R.id.qty3txt);
        TextView price3txt = (TextView)mView.findViewById(R.id.price3txt);

        TextView qty4txt = (TextView)mView.findViewById(R.id.qty4txt);
        TextView price4txt = (TextView)mView.findViewById(R.id.price4txt);


        ImageView closeiv = (ImageView)mView.findViewById(R.id.closeiv);

        System.out.println("PromotionDialog promoarray---"+promoArray);

        try {
            promocodetxt.setText ("("+promoArray.getJSONObject(0).getString("promo_code")+")");

            if(promoArray.length()==1){
                qty1txt.setVisibility(View.VISIBLE);
                price1txt.setVisibility(View.VISIBLE);

                // Example: from_qty "10", to_qty "20" and discount_per_ton "500" show as 10-20 and
                // Rs.500.
                qty1txt.setText(promoArray.getJSONObject(0).getString("from_qty") + "-"
                        + promoArray.getJSONObject(0).getString("to_qty"));
                price1txt.setText("Rs." + promoArray.getJSONObject(0).getString("discount_per_ton"));
            }

            if(promoArray.length()==2){
                qty1txt.setVisibility(View.VISIBLE);
                price1txt.setVisibility(View.VISIBLE);

                qty2txt.setVisibility(View.VISIBLE);
                price2txt.setVisibility(View.VISIBLE);

                qty1txt.setText(promoArray.getJSONObject(0).getString("from_qty") + "-"
                        + promoArray.getJSONObject(0).getString("to_qty"));
                price1txt.setText("Rs." + promoArray.getJSONObject(0).getString("discount_per_ton"));

                qty2txt.setText(promoArray.getJSONObject(1).getString("from_qty") + "-"
                        + promoArray.getJSONObject(1).getString("to_qty"));
                price2txt.setText("Rs." + promoArray.getJSONObject(1).getString("discount_per_ton"));
            }

            if(promoArray.length()==3){
                qty1txt.setVisibility(View.VISIBLE);
                price1txt.setVisibility(View.VISIBLE);

                qty2txt.setVisibility(View.VISIBLE);
                price2txt.setVisibility(View.VISIBLE);

                qty3txt.setVisibility(View.VISIBLE);
                price3txt.setVisibility(View.VISIBLE);

                qty1txt.setText(promoArray.getJSONObject(0).getString("from_qty") + "-"
                        + promoArray.getJSONObject(0).getString("to_qty"));
                price1txt.setText("Rs." + promoArray.getJSONObject(0).getString("discount_per_ton"));

                qty2txt.setText(promoArray.getJSONObject(1).getString("from_qty") + "-"
                        + promoArray.getJSONObject(1).getString("to_qty"));
                price2txt.setText("Rs." + promoArray.getJSONObject(1).getString("discount_per_ton"));

                qty3txt.setText(promoArray.getJSONObject(2).getString("from_qty") + "-"
                        + promoArray.getJSONObject(2).getString("to_qty"));
                price3txt.setText("Rs." + promoArray.getJSONObject(2).getString("discount_per_ton"));
            }

            if(promoArray.length()==4){
                qty1txt.setVisibility(View.VISIBLE);
                price1txt.setVisibility(View.VISIBLE);

                qty2txt.setVisibility(View.VISIBLE);
                price2txt.setVisibility(View.VISIBLE);

                qty3txt.setVisibility(View.VISIBLE);
                price3txt.setVisibility(View.VISIBLE);

                qty4txt.setVisibility(View.VISIBLE);
                price4txt.setVisibility(View.VISIBLE);

                qty1txt.setText(promoArray.getJSONObject(0).getString("from_qty") + "-"
                        + promoArray.getJSONObject(0).getString("to_qty"));
                price1txt.setText("Rs." + promoArray.getJSONObject(0).getString("discount_per_ton"));

                qty2txt.setText(promoArray.getJSONObject(1).getString("from_qty") + "-"
                        + promoArray.getJSONObject(1).getString("to_qty"));
                price2txt.setText("Rs." + promoArray.getJSONObject(1).getString("discount_per_ton"));

                qty3txt.setText(promoArray.getJSONObject(2).getString("from_qty") + "-"
                        + promoArray.getJSONObject(2).getString("to_qty"));
                price3txt.setText("Rs." + promoArray.getJSONObject(2).getString("discount_per_ton"));

                qty4txt.setText(promoArray.getJSONObject(3).getString("from_qty") + "-"
                        + promoArray.getJSONObject(3).getString("to_qty"));
                price4txt.setText("Rs." + promoArray.getJSONObject(3).getString("discount_per_ton"));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The close listener is attached after show; b is effectively final, which lets the
        // anonymous listener capture it.
        AlertDialog b = mBuilder.create();
        b.show();

        closeiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.dismiss();
            }
        });
    }

    /**
     * Shows one offer's values, passed in as strings straight from the row's JSON, in the
     * view_seller_todays_offer layout, with q1 to q8 going to pricetxt1 to pricetxt8 in order.
     * Only the views set below receive text; the others keep what the layout gives them.
     */
    public void ViewOfferDialog(String qtyofferedstr,String categorydescstr,String subcategorydescstr,
                                String advancedratedescstr,String nextdayratedescstr,String regularratedescstr,
                                String q1descstr,String q2descstr,String q3descstr,String q4descstr,
                                String q5descstr, String q6descstr,String q7descstr, String q8descstr,
                                String promocodestr,String tandcstr){

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(SellActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.view_seller_todays_offer, null);

        mBuilder.setView(mView);

        TextView companytitletxt = (TextView) mView.findViewById(R.id.companytitletxtvw);
        TextView cmpnynamedesctxt = (TextView) mView.findViewById(R.id.cmpnynamedesctxt);

        TextView categorydesctxt = (TextView)mView.findViewById(R.id.categorydesctxt);
        TextView subcategorydesctxt = (TextView)mView.findViewById(R.id.subcategorydesctxt);

        TextView locationtitletxt = (TextView) mView.findViewById(R.id.locationtitletxtvw);
        TextView locationdesctxt = (TextView) mView.findViewById(R.id.locationdesctxt);

        TextView advancedpricedesctxt = (TextView) mView.findViewById(R.id.advancedpricedesctxtvw);
        TextView nextpricedesctxt = (TextView) mView.findViewById(R.id.nextpricedesctxtvw);
        TextView regularpricedesctxt = (TextView) mView.findViewById(R.id.regularpricedesctxtvw);
        TextView qtyoffereddesctxt = (TextView) mView.findViewById(R.id.qtyoffereddesctxtvw);

        TextView pricetxt1 = (TextView) mView.findViewById(R.id.pricetxt1);
        TextView pricetxt2 = (TextView) mView.findViewById(R.id.pricetxt2);
        TextView pricetxt3 = (TextView) mView.findViewById(R.id.pricetxt3);
        TextView pricetxt4 = (TextView) mView.findViewById(R.id.pricetxt4);
        TextView pricetxt5 = (TextView) mView.findViewById(R.id.pricetxt5);
        TextView pricetxt6 = (TextView) mView.findViewById(R.id.pricetxt6);
        TextView pricetxt7 = (TextView) mView.findViewById(R.id.pricetxt7);
        TextView pricetxt8 = (TextView) mView.findViewById(R.id.pricetxt8);

        TextView promodesctxt = (TextView) mView.findViewById(R.id.promodesctxt);
        TextView termsdesctxt = (TextView) mView.findViewById(R.id.termsdesctxt);

        View line3 = (View)mView.findViewById(R.id.line3);

        categorydesctxt.setText(categorydescstr);
        subcategorydesctxt.setText(subcategorydescstr);
        qtyoffereddesctxt.setText(qtyofferedstr);

        advancedpricedesctxt.setText(advancedratedescstr);
        nextpricedesctxt.setText(nextdayratedescstr);
        regularpricedesctxt.setText(regularratedescstr);

        pricetxt1.setText(q1descstr);
        pricetxt2.setText(q2descstr);
        pricetxt3.setText(q3descstr);
        pricetxt4.setText(q4descstr);
        pricetxt5.setText(q5descstr);
        pricetxt6.setText(q6descstr);
        pricetxt7.setText(q7descstr);
        pricetxt8.setText(q8descstr);

        promodesctxt.setText(promocodestr);
        termsdesctxt.setText(tandcstr);

        AlertDialog b = mBuilder.create();
        b.show();

        // Looked up on the inflated view, which exists before the dialog is shown, so finding it
        // after show works the same.
        ImageView ic_close = (ImageView) mView.findViewById(R.id.ic_close);
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b.dismiss();
            }
        });
    }

    /**
     * Form for up to four promotion tiers, one row each: etN1 is the from quantity, etN2 the to
     * quantity, etN3 the discount per ton. Fields unlock in sequence: et11 unlocks et12, et12
     * unlocks et13, and typing a discount locks that row's quantities and prefills the next row's
     * from and to values. Save joins each column with commas and posts the result through
     * InsertPromoAPI.
     */
    public void AddNewPromoDialog(){
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(SellActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.add_promotions_dialog,null);
        mBuilder.setView(mView);

        EditText et11 = (EditText)mView.findViewById(R.id.et11);
        EditText et12 = (EditText)mView.findViewById(R.id.et12);
        EditText et13 = (EditText)mView.findViewById(R.id.et13);
        EditText et21 = (EditText)mView.findViewById(R.id.et21);
        EditText et22 = (EditText)mView.findViewById(R.id.et22);
        EditText et23 = (EditText)mView.findViewById(R.id.et23);
        EditText et31 = (EditText)mView.findViewById(R.id.et31);
        EditText et32 = (EditText)mView.findViewById(R.id.et32);
        EditText et33 = (EditText)mView.findViewById(R.id.et33);
        EditText et41 = (EditText)mView.findViewById(R.id.et41);
        EditText et42 = (EditText)mView.findViewById(R.id.et42);
        EditText et43 = (EditText)mView.findViewById(R.id.et43);

        EditText promocodeedt = (EditText)mView.findViewById(R.id.promocodeedt);

        RelativeLayout saverelative = (RelativeLayout)mView.findViewById(R.id.saverelative);

        // The field shows SingletonActivity.promocode, but save sends that static value, not this
        // field's text.
        promocodeedt.setText(SingletonActivity.promocode);

        // Only et11 starts enabled; each other field is opened by a watcher or focus listener
        // below.
        et11.setEnabled(true);
        et12.setEnabled(false);
        et13.setEnabled(false);

        et21.setEnabled(false);
        et22.setEnabled(false);
        et23.setEnabled(false);

        et31.setEnabled(false);
        et32.setEnabled(false);
        et33.setEnabled(false);

        et41.setEnabled(false);
        et42.setEnabled(false);
        et43.setEnabled(false);

        // Each edit of et11 prefills et12 with et11 + 1, or clears it when et11 is empty. Example:
        // typing 1 then 0 sets et12 to 2, then 11. The setText fires et12's watcher, which enables
        // et13. Text too long for an int makes parseInt throw NumberFormatException.
        et11.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                et12.setEnabled(true);
                if(et11.getText().toString().length()>0){
                    int qtyval = Integer.parseInt(et11.getText().toString());
                    et12.setText(Integer.toString(qtyval + 1));
                }else{
                    et12.setText("");
                }

            }
        });

        // Any change to et12, typed or set by code, enables et13.
        et12.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                et13.setEnabled(true);

            }
        });

        // Runs when et12 gains focus. It parses et11 without an emptiness check, so it expects
        // et11 to hold an integer. An empty et12 counts as 0; a to value below et11 becomes et11 +
        // 1 and an equal one stays, so et11 10 with et12 5 gives 11, and et12 10 stays 10. A
        // filled et13 also unlocks et21.
        et12.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    int val11 = Integer.parseInt(et11.getText().toString());

                    int val12;
                    int val13;

                    val12 = 0;
                    val13 = 0;

                    if(et12.getText().toString().length()>0) {
                        val12 = Integer.parseInt(et12.getText().toString());
                    }

                    if(et13.getText().toString().length()>0) {
                        et21.setEnabled(true);
                    }

                    if(val11>val12){
                        if(et11.getText().toString().length()>0) {
                            et12.setText(Integer.toString(val11 + 1));
                        }else {
                            et12.setText("");
                        }
                    }
                }
            }
        });

        // onTextChanged and afterTextChanged do the same work, so each edit of et13 runs it twice.
        // Row 1's quantities are locked as soon as et13 first changes; et13 stays open so a
        // discount of several digits can be typed.
        et13.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Expects et11 to hold an integer. Example: et11 10 and et12 11, then typing 5 in
                // et13 sets et21 to 12; et21's watcher enables et22 and sets it to 13, and et22's
                // watcher enables et23, so the whole second row opens at once.
                int val11 = Integer.parseInt(et11.getText().toString());

                et21.setEnabled(true);

                et11.setEnabled(false);
                et12.setEnabled(false);

                // Rewritten on every edit of et13, so anything typed into et21 beforehand is
                // replaced by et11 + 2.
                et21.setText(Integer.toString(val11 + 2));

                int val12;

                val12 = 0;

                if(et12.getText().toString().length()>0) {
                    val12 = Integer.parseInt(et12.getText().toString());
                }

                // A to quantity below the from quantity is rewritten to from + 1. That setText
                // fires et12's watcher, which enables et13.
                if(val11>val12){
                    if(et11.getText().toString().length()>0) {
                        et12.setText(Integer.toString(val11 + 1));
                    }else {
                        et12.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing et13 also runs this path, so row 1 stays locked and et21 is set again.
                int val11 = Integer.parseInt(et11.getText().toString());

                et21.setEnabled(true);

                et11.setEnabled(false);
                et12.setEnabled(false);

                et21.setText(Integer.toString(val11 + 2));

                int val12;

                val12 = 0;

                if(et12.getText().toString().length()>0) {
                    val12 = Integer.parseInt(et12.getText().toString());
                }

                if(val11>val12){
                    if(et11.getText().toString().length()>0) {
                        et12.setText(Integer.toString(val11 + 1));
                    }else {
                        et12.setText("");
                    }
                }
            }
        });

        // On focus with a discount already entered, repeats the lock-and-prefill step of et13's
        // watcher, and locks et13 as well.
        et13.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    int val11 = Integer.parseInt(et11.getText().toString());

                    int val12;

                    val12 = 0;

                    if(et12.getText().toString().length()>0) {
                        val12 = Integer.parseInt(et12.getText().toString());
                    }

                    // Only with a discount present does focus lock et13 itself; an empty et13
                    // stays editable, and the to-value repair below runs either way.
                    if(et13.getText().toString().length()>0) {

                        et21.setEnabled(true);
                        et11.setEnabled(false);
                        et12.setEnabled(false);
                        et13.setEnabled(false);

                        et21.setText(Integer.toString(val11 + 2));

                    }

                    if(val11>val12){
                        if(et11.getText().toString().length()>0) {
                            et12.setText(Integer.toString(val11 + 1));
                        }else {
                            et12.setText("");
                        }
                    }
                }
            }
        });



        // Row-2 prefill, with et21 checked for emptiness: each edit enables et22 and raises it to
        // et21 + 1 when lower. et21 12 with et22 empty or 5 gives 13, while et22 20 is kept.
        et21.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                et22.setEnabled(true);

                int val21;
                int val22;

                val21 = 0;

                if(et21.getText().toString().length()>0) {
                    val21 = Integer.parseInt(et21.getText().toString());
                }

                val22 = 0;

                if(et22.getText().toString().length()>0) {
                    val22 = Integer.parseInt(et22.getText().toString());
                }

                if(val21>val22){
                    if(et21.getText().toString().length()>0) {
                        et22.setText(Integer.toString(val21 + 1));
                    }else {
                        et22.setText("");
                    }
                }

            }
        });

        // Any change to et22, including the prefill from et21's watcher, enables et23.
        et22.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                et23.setEnabled(true);

            }
        });

        // Row-2 focus check with both fields parsed only when non-empty: et22 below et21 becomes
        // et21 + 1, and a filled et23 unlocks et31.
        et22.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    int val21;
                    int val22;
                    int val23;

                    val21 = 0;

                    if(et21.getText().toString().length()>0) {
                        val21 = Integer.parseInt(et21.getText().toString());
                    }

                    val22 = 0;

                    if(et22.getText().toString().length()>0) {
                        val22 = Integer.parseInt(et22.getText().toString());
                    }

                    val23 = 0;

                    if(et23.getText().toString().length()>0) {
                        et31.setEnabled(true);
                    }

                    if(val21>val22){
                        if(et21.getText().toString().length()>0) {
                            et22.setText(Integer.toString(val21 + 1));
                        }else {
                            et22.setText("");
                        }
                    }
                }
            }
        });

        // Row-2 counterpart of et13's watcher. It locks row 2's quantities and sets et31 = et21 +
        // 2, which prefills et32 = et31 + 1 through et31's watcher.
        et23.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Expects et21 to hold an integer, which holds once row 1's discount has prefilled
                // it. As in row 1, et31 is rewritten on each edit of et23, replacing anything
                // typed there, and clearing et23 also runs this.
                int val21 = Integer.parseInt(et21.getText().toString());

                et31.setEnabled(true);

                et21.setEnabled(false);
                et22.setEnabled(false);

                et31.setText(Integer.toString(val21 + 2));

                int val22;

                val22 = 0;

                if(et22.getText().toString().length()>0) {
                    val22 = Integer.parseInt(et22.getText().toString());
                }

                if(val21>val22){
                    if(et21.getText().toString().length()>0) {
                        et22.setText(Integer.toString(val21 + 1));
                    }else {
                        et22.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                int val21 = Integer.parseInt(et21.getText().toString());

                et31.setEnabled(true);

                et21.setEnabled(false);
                et22.setEnabled(false);

                et31.setText(Integer.toString(val21 + 2));

                int val22;

                val22 = 0;

                if(et22.getText().toString().length()>0) {
                    val22 = Integer.parseInt(et22.getText().toString());
                }

                if(val21>val22){
                    if(et21.getText().toString().length()>0) {
                        et22.setText(Integer.toString(val21 + 1));
                    }else {
                        et22.setText("");
                    }
                }
            }
        });

        // Focus on a filled et23 locks all three row-2 fields, et23 included, and sets et31 again;
        // with et23 empty it only repairs et22.
        et23.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    int val21 = Integer.parseInt(et21.getText().toString());

                    int val22;

                    val22 = 0;

                    if(et22.getText().toString().length()>0) {
                        val22 = Integer.parseInt(et22.getText().toString());
                    }

                    if(et23.getText().toString().length()>0) {

                        et31.setEnabled(true);
                        et21.setEnabled(false);
                        et22.setEnabled(false);
                        et23.setEnabled(false);

                        et31.setText(Integer.toString(val21 + 2));

                    }

                    if(val21>val22){
                        if(et21.getText().toString().length()>0) {
                            et22.setText(Integer.toString(val21 + 1));
                        }else {
                            et22.setText("");
                        }
                    }
                }
            }
        });

        // Row-3 prefill: each edit enables et32 and raises it to et31 + 1 when lower, so et31 14
        // gives et32 15.
        et31.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                et32.setEnabled(true);

                int val31;
                int val32;

                val31 = 0;

                if(et31.getText().toString().length()>0) {
                    val31 = Integer.parseInt(et31.getText().toString());
                }

                val32 = 0;

                if(et32.getText().toString().length()>0) {
                    val32 = Integer.parseInt(et32.getText().toString());
                }

                if(val31>val32){
                    if(et31.getText().toString().length()>0) {
                        et32.setText(Integer.toString(val31 + 1));
                    }else {
                        et32.setText("");
                    }
                }
            }
        });

        // Any change to et32 enables et33.
        et32.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                et33.setEnabled(true);

            }
        });

        // Row-3 focus check: et32 below et31 becomes et31 + 1, and a filled et33 unlocks et41.
        et32.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    int val31;
                    int val32;
                    int val33;

                    val31 = 0;

                    if(et31.getText().toString().length()>0) {
                        val31 = Integer.parseInt(et31.getText().toString());
                    }

                    val32 = 0;

                    if(et32.getText().toString().length()>0) {
                        val32 = Integer.parseInt(et32.getText().toString());
                    }

                    val33 = 0;

                    if(et33.getText().toString().length()>0) {
                        et41.setEnabled(true);
                    }

                    if(val31>val32){
                        if(et31.getText().toString().length()>0) {
                            et32.setText(Integer.toString(val31 + 1));
                        }else {
                            et32.setText("");
                        }
                    }
                }
            }
        });

        // Row-3 counterpart of et13's watcher. It locks row 3's quantities and sets et41 = et31 +
        // 2.
        et33.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Expects et31 to hold an integer. Example: et31 14 gives et41 16, and et41's
                // watcher sets et42 to 17, completing the consecutive tiers 10-11, 12-13, 14-15,
                // 16-17 when each to value was left as prefilled.
                int val31 = Integer.parseInt(et31.getText().toString());

                et41.setEnabled(true);

                et31.setEnabled(false);
                et32.setEnabled(false);

                et41.setText(Integer.toString(val31 + 2));

                int val32;

                val32 = 0;

                if(et32.getText().toString().length()>0) {
                    val32 = Integer.parseInt(et32.getText().toString());
                }

                if(val31>val32){
                    if(et31.getText().toString().length()>0) {
                        et32.setText(Integer.toString(val31 + 1));
                    }else {
                        et32.setText("");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                int val31 = Integer.parseInt(et31.getText().toString());

                et41.setEnabled(true);

                et31.setEnabled(false);
                et32.setEnabled(false);

                et41.setText(Integer.toString(val31 + 2));

                int val32;

                val32 = 0;

                if(et32.getText().toString().length()>0) {
                    val32 = Integer.parseInt(et32.getText().toString());
                }

                if(val31>val32){
                    if(et31.getText().toString().length()>0) {
                        et32.setText(Integer.toString(val31 + 1));
                    }else {
                        et32.setText("");
                    }
                }

            }
        });

        // Focus on a filled et33 locks row 3 entirely and resets et41 to et31 + 2, replacing any
        // value typed into et41 since.
        et33.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                if(b){
                    int val31 = Integer.parseInt(et31.getText().toString());

                    int val32;

                    val32 = 0;

                    if(et32.getText().toString().length()>0) {
                        val32 = Integer.parseInt(et32.getText().toString());
                    }

                    if(et33.getText().toString().length()>0) {

                        et41.setEnabled(true);
                        et31.setEnabled(false);
                        et32.setEnabled(false);
                        et33.setEnabled(false);

                        et41.setText(Integer.toString(val31 + 2));

                    }

                    if(val31>val32){
                        if(et31.getText().toString().length()>0) {
                            et32.setText(Integer.toString(val31 + 1));
                        }else {
                            et32.setText("");
                        }
                    }
                }

            }
        });

        // Last prefill in the chain: each edit of et41 enables et42 and raises it to et41 + 1 when
        // lower.
        et41.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                et42.setEnabled(true);

                int val41;
                int val42;

                val41 = 0;

                if(et41.getText().toString().length()>0) {
                    val41 = Integer.parseInt(et41.getText().toString());
                }

                val42 = 0;

                if(et42.getText().toString().length()>0) {
                    val42 = Integer.parseInt(et42.getText().toString());
                }

                if(val41>val42){
                    if(et41.getText().toString().length()>0) {
                        et42.setText(Integer.toString(val41 + 1));
                    }else {
                        et42.setText("");
                    }
                }
            }
        });

        // Any change to et42 enables et43, the final field of the form.
        et42.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                et43.setEnabled(true);

            }
        });

        // Row-4 focus check: et42 below et41 becomes et41 + 1; there is no further field to
        // unlock.
        et42.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    int val41;
                    int val42;

                    val41 = 0;

                    if(et41.getText().toString().length()>0) {
                        val41 = Integer.parseInt(et41.getText().toString());
                    }

                    val42 = 0;

                    if(et42.getText().toString().length()>0) {
                        val42 = Integer.parseInt(et42.getText().toString());
                    }

                    if(val41>val42){
                        if(et41.getText().toString().length()>0) {
                            et42.setText(Integer.toString(val41 + 1));
                        }else {
                            et42.setText("");
                        }
                    }
                }
            }
        });

        // Last row. It locks row 4's quantities and prefills nothing further, since there is no
        // fifth tier.
        et43.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Expects et41 to hold an integer, which holds once row 3's discount has prefilled
                // it.
                int val41 = Integer.parseInt(et41.getText().toString());

                et41.setEnabled(false);
                et42.setEnabled(false);

                int val42;

                val42 = 0;

                if(et42.getText().toString().length()>0) {
                    val42 = Integer.parseInt(et42.getText().toString());
                }

                if(val41>val42){
                    if(et41.getText().toString().length()>0) {
                        et42.setText(Integer.toString(val41 + 1));
                    }else {
                        et42.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                int val41 = Integer.parseInt(et41.getText().toString());

                et41.setEnabled(false);
                et42.setEnabled(false);

                int val42;

                val42 = 0;

                if(et42.getText().toString().length()>0) {
                    val42 = Integer.parseInt(et42.getText().toString());
                }

                if(val41>val42){
                    if(et41.getText().toString().length()>0) {
                        et42.setText(Integer.toString(val41 + 1));
                    }else {
                        et42.setText("");
                    }
                }

            }
        });

        et43.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {

                // With a discount present, focus locks all of row 4, et43 included; the et42
                // repair runs either way.
                if(b){
                    int val41 = Integer.parseInt(et41.getText().toString());

                    int val42;

                    val42 = 0;

                    if(et42.getText().toString().length()>0) {
                        val42 = Integer.parseInt(et42.getText().toString());
                    }

                    if(et43.getText().toString().length()>0) {

                        et41.setEnabled(false);
                        et42.setEnabled(false);
                        et43.setEnabled(false);

                    }

                    if(val41>val42){
                        if(et41.getText().toString().length()>0) {
                            et42.setText(Integer.toString(val41 + 1));
                        }else {
                            et42.setText("");
                        }
                    }
                }

            }
        });

        // Builds three comma-joined strings, chosen separately per column by the highest row whose
        // field is filled, since later checks overwrite earlier ones. Counts can differ: after
        // typing only row 1's discount 500, et21 and et22 hold prefilled 12 and 13 but et23 is
        // empty, giving from 10,12, to 11,13 and an empty discount string. With nothing beyond row
        // 1, all three stay empty.
        saverelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String fromqty="",toqty="",discount_per_ton="";

                if(et21.getText().toString().length()>0){
                    fromqty = et11.getText().toString() + "," + et21.getText().toString();
                }

                if(et31.getText().toString().length()>0){
                    fromqty = et11.getText().toString() + "," + et21.getText().toString() + "," + et31.getText().toString();
                }

                if(et41.getText().toString().length()>0){
                    fromqty = et11.getText().toString() + "," + et21.getText().toString() + "," + et31.getText().toString() + "," + et41.getText().toString();
                }

                if(et22.getText().toString().length()>0){
                    toqty = et12.getText().toString() + "," + et22.getText().toString();
                }

                if(et32.getText().toString().length()>0){
                    toqty = et12.getText().toString() + "," + et22.getText().toString() + "," + et32.getText().toString();
                }

                if(et42.getText().toString().length()>0){
                    toqty = et12.getText().toString() + "," + et22.getText().toString() + "," + et32.getText().toString() + "," + et42.getText().toString();
                }

                if(et23.getText().toString().length()>0){
                    discount_per_ton = et13.getText().toString() + "," + et23.getText().toString();
                }

                if(et33.getText().toString().length()>0){
                    discount_per_ton = et13.getText().toString() + "," + et23.getText().toString() + "," + et33.getText().toString();
                }

                if(et43.getText().toString().length()>0){
                    discount_per_ton = et13.getText().toString() + "," + et23.getText().toString() + "," + et33.getText().toString() + "," + et43.getText().toString();
                }

                 System.out.println("from qty in promo---"+fromqty);
                 System.out.println("to qty in promo---"+toqty);
                 System.out.println("discount_per_ton qty in promo---"+discount_per_ton);

                if (NetworkUtility.checkConnectivity(SellActivity.this)) {

                    // user_code and mobile_number go in the query string; the tier strings and
                    // promo code go in the POST body through InsertPromoAPI's getParams.
                    String insertpromourl = APIName.URL + "/seller/insertPromo?user_code="
                            + userCodestr + "&mobile_number=" + mobilenumstr;
                    System.out.println("INSERT PROMO URL IS---"+insertpromourl);
                    InsertPromoAPI(insertpromourl,fromqty,toqty,discount_per_ton);

                } else {
                    util.dialog(SellActivity.this, "Please check your internet connection.");
                }
            }
        });

        // The form stays open after save; nothing in this method dismisses it.
        AlertDialog b = mBuilder.create();
        b.show();
    }

    /**
     * POSTs the three tier strings and SingletonActivity.promocode as form fields. A true status
     * toasts the server's message. On error, Volley's error text is toasted first; then a 404
     * whose status is false adds a toast of its message, another status toasts the error's
     * message, and no HTTP reply shows the generic dialog.
     */
    private void InsertPromoAPI(String url,String fromqty,String toqty,String discountpertons) {
        final ProgressDialog pdia;
        pdia = new ProgressDialog(this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        System.out.println("INSERT PROMO URL in resp IS---"+url);

        StringRequest sr = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }

                System.out.println("RESPONSE OF INSERT PROMO API IS---" + response);

                try {
                    JSONObject jsonObj1 = new JSONObject(response);
                    System.out.println("iNSERT PROMO JSON IS---" + jsonObj1);
                    // message is read before status is checked, so a reply without message lands
                    // in the catch even when the status is true.
                    String status = jsonObj1.getString("status");
                    String msg = jsonObj1.getString("message");

                    if (status.equalsIgnoreCase("true")) {
                        Toast.makeText(SellActivity.this, msg, Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SellActivity.this,error.toString(),Toast.LENGTH_SHORT).show();

                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }

                VolleyLog.d("TAG", "Error: " + error.getMessage());

                NetworkResponse response = error.networkResponse;
                System.out.println("ERROR CODE--------"+(response != null ? response.statusCode : "null"));

                if(response != null){
                    if (response.statusCode == 404) {
                        String json = new String(response.data);
                        System.out.println("RESPONSE DATA--------"+json);

                        try {
                            JSONObject jsonObj = new JSONObject(json);
                            String status = jsonObj.getString("status");
                            String msg = jsonObj.getString("message");

                            if (status.equalsIgnoreCase("false")) {
                                Toast.makeText(SellActivity.this,msg,Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }else{
                        Toast.makeText(SellActivity.this,error.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                }else{
                    util.dialog(SellActivity.this, "Some Error Occured,Please try after some time");
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("from_qty",fromqty);
                params.put("to_qty",toqty);
                params.put("discount_per_ton",discountpertons);
                // Read at send time: the current SingletonActivity.promocode, which
                // SellerTodaysOfferAPI sets in this class, not the text in the dialog's promo
                // field.
                params.put("promo_code",SingletonActivity.promocode);

                System.out.println("insert promo params---"+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        int socketTimeout = 10000;// 10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(sr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
    }

}
