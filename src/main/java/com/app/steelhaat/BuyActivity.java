/*
 * Runs the buyer screen: a four-page pager of buyer fragments under a tab strip, a notification
 * badge with a pop-up of per-event counts, and a row adapter for current enquiries. On start it
 * reads the stored user code and picks, and sometimes locks, the opening tab from static flags on
 * SingletonActivity. It then fires two GET requests: one for notification counts and one for deal
 * history, which it stores on SingletonActivity. Tapping a row in the pop-up posts an alert-status
 * reset and rebuilds the shared bottom TabHost through tabFunction, landing on the tab tied to
 * that row. Each request shows its own progress dialog and uses the shared Volley queue with a
 * ten-second timeout.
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
import com.app.steelhaat.Fragment.BuyCurrentDealsFragment;
import com.app.steelhaat.Fragment.BuyCurrentEnquiriesFragment;
import com.app.steelhaat.Fragment.BuyHistoryFragment;
import com.app.steelhaat.Fragment.BuyMyAlertsFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the buyer side. Most cross-screen state lives in static fields of SingletonActivity
 * (flags, the bottom TabHost, the tab views, the history array), so values read or written here
 * outlive this instance. Back presses are swallowed, and the home icon is the way out.
 */
public class BuyActivity extends AppCompatActivity {
    /**
     * Indicator views of the four bottom TabHost tabs, inflated in tabFunction. The same objects
     * are also stored on SingletonActivity, so other code can reach them.
     */
    View tabView,tabView1,tabView2,tabView3;
    LinearLayout lin1,lin2,lin3,lin4,lin5;
    TextView livetradetxt,buytxt,selltxt,myprofiletxt;
    ImageView livetradeimgvw,buyimgvw,sellimgvw,myprofileimgvw;
    /**
     * Counter views inside the notification pop-up. They stay null until NotificationDialog has
     * run at least once, which is why NotificationCountAPI checks each one for null before writing
     * to it.
     */
    TextView new_enquiry_count, buyer_rejected_count, tv_dispatch, tv_payment;
    ListView buycurrentenquirylistvw;
    /**
     * Adapter for the current-enquiry list. It is created only when the enquiry response holds at
     * least one row.
     */
    CustomAdap customadap;
    /**
     * notification_total_count is the toolbar badge, bound in onCreate. The others are pop-up
     * counters bound in NotificationDialog.
     */
    TextView notification_total_count,todays_offer_count,seller_accepted_count,seller_rejected_count,sp_generated_count;
    TabLayout tabLayout;
    Typeface roboto_medium_font;
    Typeface roboto_light_font;
    /**
     * Shared helper used for every modal message on this screen: no connectivity and generic
     * request failures.
     */
    UtilsDialog util = new UtilsDialog();
    SessionManager sessionManager;
    /**
     * userCodestr and mobilenumstr come from preferences in onCreate. commentStr and tradeStr are
     * overwritten by each pop-up row just before it sends the alert-status reset, and that request
     * receives them as arguments.
     */
    String userCodestr,commentStr,tradeStr,mobilenumstr;
    /**
     * Name of the private SharedPreferences file that holds user_code and mobile_num.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    protected Handler handler;
    TabHost host;
    CustomViewPager viewPager;
    /**
     * Custom tab views built by createTabIcons. The tab-selected listener swaps their top
     * drawables between dark and light variants.
     */
    TextView tabBuyCurrentEnquiries,tabBuyCurrentDeals,tabBuyMyAlerts,tabBuyHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_buy);

        //LOAD FONTS
        roboto_light_font=Typeface.createFromAsset(getAssets(),"roboto/Roboto-Light.ttf");
        // Both fonts must be loaded before tabFunction runs, because it applies roboto_light_font
        // to all four bottom-tab labels.
        roboto_medium_font=Typeface.createFromAsset(getAssets(),"roboto/Roboto-Medium.ttf");

        sessionManager = new SessionManager(getApplicationContext());
        // Both lookups default to null. If no user code is stored, string concatenation puts the
        // literal text null into every URL and form value built from userCodestr.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr= prefs.getString("mobile_num", null);

        //SETTING TOOLBAR AS ACTION BAR
        Toolbar myToolbar = (Toolbar) findViewById(R.id.buytoolbar);
        // The toolbar becomes the action bar, so onCreateOptionsMenu inflates menu_main into it.
        // The notification icon is looked up inside this same toolbar further down.
        setSupportActionBar(myToolbar);

        //TYPECASTING NOTIFICATION COUNTER TEXTVIEW
        notification_total_count = (TextView) findViewById(R.id.notification_total_count);

        viewPager = (CustomViewPager) findViewById(R.id.buy_pager);
        // The adapter must be attached before setupWithViewPager, because TabLayout creates one
        // tab per adapter page. createTabIcons then relies on tabs 0 to 3 existing.
        createViewPager(viewPager);
        // Paging is switched off on the custom pager, so a page changes only when a tab is
        // selected.
        viewPager.setPagingEnabled(false);
        tabLayout = (TabLayout) findViewById(R.id.buy_tab_layout);
        // Publishes this TabLayout through a static field, so code outside this activity can reach
        // the same tab strip.
        SingletonActivity.tablayout = tabLayout;
        tabLayout.setupWithViewPager(viewPager);
        // Must run after setupWithViewPager: getTabAt(0..3) returns null until the adapter's four
        // pages have produced tabs.
        createTabIcons();
        // Chooses the opening page. These selections happen before the OnTabSelectedListener below
        // is attached, so they do not trigger its icon swap. Example: trade time open, SP
        // notification not clicked, FromAddNewOfferTabOne true and split sauda false gives tab 0.
        // With FromAddNewOfferTabOne false it gives tab 1. With trade time closed the result is
        // always tab 1, and the strip is locked.
        if (!SingletonActivity.isValidTradeTimeOpen) {
            TabLayout.Tab tab = tabLayout.getTabAt(1);
            tab.select();
            // Child 0 of a TabLayout is the strip that holds one view per tab. Making every tab
            // view non-clickable keeps the user on Current Deals while trade time is closed.
            LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
            tabStrip.setEnabled(false);
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setClickable(false);
            }
            System.out.println("TAB LAYOUT not CLICKED FROM NOTIFICATION SP if--------");
        } else {
            System.out.println("TAB LAYOUT CLICKED --------" + SingletonActivity.isSpNotificationClicked);
            // In this branch trade time is open. The SP-notification case and the case where
            // FromAddNewOfferTabOne is false both open Current Deals. Only FromAddNewOfferTabOne
            // true with no SP notification reaches the last branch.
            if (SingletonActivity.isSpNotificationClicked) {
                TabLayout.Tab tab = tabLayout.getTabAt(1);
                tab.select();
            } else if (!SingletonActivity.isSpNotificationClicked && !SingletonActivity.FromAddNewOfferTabOne) {
                TabLayout.Tab tab = tabLayout.getTabAt(1);
                tab.select();
            } else {
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                tab.select();
                // Selects Current Enquiries. The strip itself is disabled, but each tab view is
                // set clickable, so the user can still switch tabs.
                LinearLayout tabStrip = ((LinearLayout) tabLayout.getChildAt(0));
                tabStrip.setEnabled(false);
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    tabStrip.getChildAt(i).setClickable(true);
                }
            }
            // Applied last, so a split sauda click opens Current Deals whichever branch ran above.
            if (SingletonActivity.isSplitSaudaClicked) {
                TabLayout.Tab tab = tabLayout.getTabAt(1);
                tab.select();
            }
        }

        // Recolours the four custom tab views on every selection: the selected position gets its
        // dark drawable and the other three get light ones. Positions 0 to 3 match the addFrag
        // order in createViewPager.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabPos = tab.getPosition();
                if (tabPos == 0) {
                    tabBuyCurrentEnquiries.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_enquiries_dark, 0, 0);
                    tabBuyCurrentDeals.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deal_light, 0, 0);
                    tabBuyMyAlerts.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_alerts_light, 0, 0);
                    tabBuyHistory.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_history_light, 0, 0);
                }
                if (tabPos == 1) {
                    tabBuyCurrentEnquiries.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_enquiries_light, 0, 0);
                    tabBuyCurrentDeals.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deal_dark, 0, 0);
                    tabBuyMyAlerts.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_alerts_light, 0, 0);
                    tabBuyHistory.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_history_light, 0, 0);
                }
                if (tabPos == 2) {
                    tabBuyCurrentEnquiries.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_enquiries_light, 0, 0);
                    tabBuyCurrentDeals.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deal_light, 0, 0);
                    tabBuyMyAlerts.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_alerts_dark, 0, 0);
                    tabBuyHistory.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_history_light, 0, 0);
                }
                if (tabPos == 3) {
                    tabBuyCurrentEnquiries.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_enquiries_light, 0, 0);
                    tabBuyCurrentDeals.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deal_light, 0, 0);
                    tabBuyMyAlerts.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_alerts_light, 0, 0);
                    tabBuyHistory.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_history_dark, 0, 0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Cleared before the count request so its response updates only the badge and skips the
        // pop-up counters. The notification icon sets the flag back to true before opening the
        // pop-up.
        SingletonActivity.isNotificationClicked = false;
        //CHECK FOR INTERNET CONNECTIVITY
        if(NetworkUtility.checkConnectivity(BuyActivity.this)) {
            // API URL
            String URL = APIName.URL + "/home/getNotification?user_code=" + userCodestr;
            System.out.println("NOTIFICATION COUNT URL IS---" + URL);
            NotificationCountAPI(URL);
        }
        else {
            util.dialog(BuyActivity.this, "Please check your internet connection.");
        }

        System.out.println("IS NOTIFICATION CLICKED------" + SingletonActivity.isNotificationClicked);

        final ImageView notification = (ImageView) myToolbar.findViewById(R.id.notification_icon);
        // Sets the flag before NotificationDialog issues its own count request, so that response
        // also fills the pop-up counters.
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingletonActivity.isNotificationClicked = true;
                NotificationDialog();
            }
        });

        //CHECK FOR INTERNET CONNECTIVITY
        if(NetworkUtility.checkConnectivity(BuyActivity.this)) {
            // API URL
            String URL = APIName.URL + "/buyer/getDealHistory?user_code=" + userCodestr;
            System.out.println("BUYER GET DEAL HISTORY URL IS---" + URL);
            BuyerGetDealHistoryAPI(URL);
        }
        else {
            util.dialog(BuyActivity.this, "Please check your internet connection.");
        }


        // Because onBackPressed does nothing, this icon is the exit: it starts HomeActivity and
        // finishes this one.
        findViewById(R.id.iv_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BuyActivity.this,HomeActivity.class));
                finish();
            }
        });

    }

    /**
     * GET request for the buyer's deal history. On status true, the history_info array replaces
     * SingletonActivity.BuyerHistoryJSONArray. On any other status the server message is toasted.
     * A missing key or malformed body throws JSONException, which is logged, and the stored array
     * keeps its previous value.
     */
    private void BuyerGetDealHistoryAPI(String url) {

        final ProgressDialog pdia = new ProgressDialog(BuyActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The null and isShowing checks let the later dismiss calls in the same
                        // callback run without effect.
                        if (pdia != null && pdia.isShowing()) {
                            pdia.dismiss();
                        }
                        System.out.println("RESPONSE OF BUYER GET DEAL HISTORY API IS---" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String statusStr = jsonObject.getString("status");

                            // The status comparison ignores case, so "True" and "TRUE" also pass.
                            // Any other value, including "false", goes to the message toast.
                            if (statusStr.equalsIgnoreCase("true")) {
                                //LOADER STOPS IF STATUS IS TRUE AND API RETURNS ALL DATA
                                pdia.dismiss();
                                JSONArray jsonArray = jsonObject.getJSONArray("history_info");
                                System.out.println("BUYER GET DEALS HISTORY DEALS JSONARRAY IS---" + jsonArray);
                                // Stored in a static field rather than passed along, so it
                                // persists for the process and can be read outside this activity.
                                SingletonActivity.BuyerHistoryJSONArray = jsonArray;

                            } else {
                                pdia.dismiss();
                                // If message is absent, getString throws, and the catch below logs
                                // it instead of showing a toast.
                                Toast.makeText(BuyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A parse failure ends with the dialog dismissed and nothing shown to
                            // the user.
                            e.printStackTrace();
                            pdia.dismiss();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // networkResponse is null when no HTTP reply arrived, for example on timeout or no
                // connection, and that case gets the generic dialog. A 404 body is parsed as JSON,
                // and any other status code toasts Volley's error message.
                pdia.dismiss();
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse response = error.networkResponse;
                System.out.println("network RESPONSE CODE--------" + response);
                if (response != null) {
                    if (response.statusCode == 404) {
                        // The raw response bytes are decoded with the platform default charset
                        // before JSON parsing.
                        String json = new String(response.data);
                        System.out.println("RESPONSE DATA--------" + json);
                        try {
                            JSONObject jObj = new JSONObject(json);
                            String status = jObj.getString("status");
                            String message = jObj.getString("message");
                            if (status.equalsIgnoreCase("false")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(BuyActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    util.dialog(BuyActivity.this, "Some Error Occured,Please try after some time");
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Empty because this is a GET, whose data travels in the URL query string.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Declares form encoding for the request. It matches how Volley encodes getParams
                // for POST requests elsewhere in this class.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        int socketTimeout = 10000;
        // Each attempt waits up to 10000 ms. The retry count and backoff multiplier are the
        // library defaults.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        // Requests go through the application-wide queue held by SingletonActivity, not a
        // per-activity queue.
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(postRequest);
    }

    //CUSTOM DIALOG BOX
    public void NotificationDialog() {

        // Builds the notification pop-up, binds its counters to fields, refreshes the counts, and
        // wires each row. Every row dismisses the dialog, sets commentStr and tradeStr, posts a
        // reset to changeAlertStatus, sets navigation flags on SingletonActivity, and calls
        // tabFunction with the bottom tab to show. A new Dialog is created on every call.
        final Dialog mDialog = new Dialog(BuyActivity.this, R.style.AppBaseTheme);
        mDialog.setCancelable(false);
        // Back does not close the dialog, but a touch outside it does. Tapping the root layout
        // also closes it.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(R.layout.notification_dialog);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchors the dialog to the bottom of the screen and clears the dim flag, so the screen
        // behind stays undimmed.
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        mDialog.show();

        // The whole root layout acts as a close target. Taps on a child row run that row's own
        // listener instead.
        RelativeLayout notification_dialog = (RelativeLayout) mDialog.findViewById(R.id.notification);
        notification_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        //TYPECASTING TEXTVIEW FIELDS
        todays_offer_count = (TextView) mDialog.findViewById(R.id.todays_offer_count);
        new_enquiry_count = (TextView) mDialog.findViewById(R.id.new_enquiry_count);
        seller_accepted_count = (TextView) mDialog.findViewById(R.id.seller_accepted_count);
        seller_rejected_count = (TextView) mDialog.findViewById(R.id.seller_rejected_count);
        sp_generated_count = (TextView) mDialog.findViewById(R.id.sp_generated_count);
        buyer_rejected_count = (TextView) mDialog.findViewById(R.id.buyer_rejected_count);
        tv_dispatch = (TextView) mDialog.findViewById(R.id.tv_dispatch);
        tv_payment = (TextView) mDialog.findViewById(R.id.tv_payment);

        //TYPECASTING RELATIVELAYOUT NOTIFICATION FIELDS
        final RelativeLayout relativetodays_offer = (RelativeLayout) mDialog.findViewById(R.id.todays_offer_relative);
        final RelativeLayout relativenew_enquiry = (RelativeLayout) mDialog.findViewById(R.id.new_enquiry_relative);
        final RelativeLayout relativeseller_accepted = (RelativeLayout) mDialog.findViewById(R.id.seller_accepted_relative);
        final RelativeLayout relativeseller_rejected = (RelativeLayout) mDialog.findViewById(R.id.seller_rejected_relative);
        final RelativeLayout relativesp_generated = (RelativeLayout) mDialog.findViewById(R.id.sp_generated_relative);
        final RelativeLayout relativebuyer_rejected = (RelativeLayout) mDialog.findViewById(R.id.buyer_rejected_relative);
        final RelativeLayout relative_dispatch = (RelativeLayout) mDialog.findViewById(R.id.rl_dispatch);
        final RelativeLayout relative_payment = (RelativeLayout) mDialog.findViewById(R.id.rl_payment);


        //CHECK FOR INTERNET CONNECTIVITY
        if (NetworkUtility.checkConnectivity(BuyActivity.this)) {
            // API URL
            String URL = APIName.URL + "/home/getNotification?user_code=" + userCodestr;
            System.out.println("NOTIFICATION COUNT URL IS---" + URL);
            // Sent with isNotificationClicked already true (the icon sets it), so this response
            // fills the counters just bound above as well as the badge.
            NotificationCountAPI(URL);
        } else {
            util.dialog(BuyActivity.this, "Please check your internet connection.");
        }

        // Shared pattern for every row. The comment and trader values form the reset body.
        // FromAddNewOfferTabZero asks tabFunction to colour the Live Trade tab, and tabFunction(0)
        // makes Live Trade the current bottom tab.
        relativetodays_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr = "new offer";
                tradeStr = "buyer";

                //CHECK FOR INTERNET CONNECTIVITY
                if (NetworkUtility.checkConnectivity(BuyActivity.this)) {
                    // API URL
                    String URL = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + URL);
                    NotificationResetAPI(URL, commentStr, tradeStr);
                } else {
                    util.dialog(BuyActivity.this, "Please check your internet connection.");
                }
                SingletonActivity.FromAddNewOfferTabZero = true;
                tabFunction(0);
            }
        });
        relativenew_enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr = "new purchase enquiry";
                tradeStr = "seller";
                // Both flags are true here. tabFunction processes FromAddNewOfferTabTwoNewEnq last
                // among them, so it leaves isBuyerRejectedClicked false even though this line sets
                // it true.
                SingletonActivity.FromAddNewOfferTabTwoNewEnq = true;
                SingletonActivity.isBuyerRejectedClicked = true;
                // Runs before the reset request is queued. The order has no effect on the request,
                // because commentStr and tradeStr are already set.
                tabFunction(2);

                //CHECK FOR INTERNET CONNECTIVITY
                if (NetworkUtility.checkConnectivity(BuyActivity.this)) {
                    // API URL
                    String URL = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + URL);
                    NotificationResetAPI(URL, commentStr, tradeStr);
                } else {
                    util.dialog(BuyActivity.this, "Please check your internet connection.");
                }

            }
        });

        relativeseller_accepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr = "has Accepted Trade Id";
                tradeStr = "buyer";

                //CHECK FOR INTERNET CONNECTIVITY
                if (NetworkUtility.checkConnectivity(BuyActivity.this)) {
                    // API URL
                    String URL = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + URL);
                    NotificationResetAPI(URL, commentStr, tradeStr);
                } else {
                    util.dialog(BuyActivity.this, "Please check your internet connection.");
                }
                // Seller accepted, seller rejected and SP generated rows all open bottom tab 1
                // with FromAddNewOfferTabOne true. The rows differ in the comment text sent and in
                // isSpNotificationClicked.
                SingletonActivity.FromAddNewOfferTabOne = true;
                SingletonActivity.isSpNotificationClicked = false;
                tabFunction(1);
            }
        });
        relativeseller_rejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr = "rejected";
                tradeStr = "buyer";

                //CHECK FOR INTERNET CONNECTIVITY
                if (NetworkUtility.checkConnectivity(BuyActivity.this)) {
                    // API URL
                    String URL = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + URL);
                    NotificationResetAPI(URL, commentStr, tradeStr);
                } else {
                    util.dialog(BuyActivity.this, "Please check your internet connection.");
                }
                SingletonActivity.FromAddNewOfferTabOne = true;
                SingletonActivity.isSpNotificationClicked = false;
                tabFunction(1);
            }
        });
        relativesp_generated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr = "sauda patrak";
                tradeStr = "buyer";

                //CHECK FOR INTERNET CONNECTIVITY
                if (NetworkUtility.checkConnectivity(BuyActivity.this)) {
                    // API URL
                    String URL = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + URL);
                    NotificationResetAPI(URL, commentStr, tradeStr);
                } else {
                    util.dialog(BuyActivity.this, "Please check your internet connection.");
                }
                SingletonActivity.FromAddNewOfferTabOne = true;
                // Only this row sets isSpNotificationClicked true. onCreate reads that flag to
                // open the Current Deals page.
                SingletonActivity.isSpNotificationClicked = true;
                tabFunction(1);
            }
        });
        relativebuyer_rejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr = "rejected";
                tradeStr = "seller";
                // isBuyerRejectedClicked is set here and again in tabFunction, where
                // FromAddNewOfferTabTwoBuyRej keeps it true unless FromAddNewOfferTabTwoNewEnq is
                // also still true.
                SingletonActivity.isBuyerRejectedClicked = true;
                SingletonActivity.FromAddNewOfferTabTwoBuyRej = true;
                tabFunction(2);

                //CHECK FOR INTERNET CONNECTIVITY
                if (NetworkUtility.checkConnectivity(BuyActivity.this)) {
                    // API URL
                    String URL = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + URL);
                    NotificationResetAPI(URL, commentStr, tradeStr);
                } else {
                    util.dialog(BuyActivity.this, "Please check your internet connection.");
                }
            }
        });

        relative_dispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr = "dispatch";
                tradeStr = "buyer";

                //CHECK FOR INTERNET CONNECTIVITY
                if (NetworkUtility.checkConnectivity(BuyActivity.this)) {
                    // API URL
                    String URL = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + URL);
                    NotificationResetAPI(URL, commentStr, tradeStr);
                } else {
                    util.dialog(BuyActivity.this, "Please check your internet connection.");
                }

                // Unlike the other tab-1 rows, this one clears FromAddNewOfferTabOne, which
                // enables the tab-1 colour block in tabFunction that tests the current tab.
                SingletonActivity.FromAddNewOfferTabOne = false;
                SingletonActivity.isSpNotificationClicked = false;
                tabFunction(1);

            }
        });

        relative_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr = "payment";
                tradeStr = "seller";

                // Clears both tab-two flags before tabFunction, so neither of its tab-two blocks
                // changes isBuyerRejectedClicked on this path.
                SingletonActivity.FromAddNewOfferTabTwoNewEnq = false;
                SingletonActivity.isBuyerRejectedClicked = false;
                tabFunction(2);

                //CHECK FOR INTERNET CONNECTIVITY
                if (NetworkUtility.checkConnectivity(BuyActivity.this)) {
                    // API URL
                    String URL = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + URL);
                    NotificationResetAPI(URL, commentStr, tradeStr);
                } else {
                    util.dialog(BuyActivity.this, "Please check your internet connection.");
                }
            }
        });

    }

    public void tabFunction(int i) {
        // Rebuilds the shared bottom TabHost from scratch: Live Trade at 0, Buy at 1, Sell at 2,
        // My Profile at 3. It then selects tab i and colours the labels and icons. clearAllTabs
        // must come first, or repeated calls would append duplicate tabs to the shared host.
        SingletonActivity.host.clearAllTabs();

        TabHost.TabSpec livetradesepc = SingletonActivity.host.newTabSpec("Live Trade");
        // Setting the tab's tag to "Live Trade"
        SingletonActivity.tabView = tabView = getLayoutInflater().inflate(R.layout.live_trade_bottom_layout, SingletonActivity.host, false);

        livetradetxt =(TextView) SingletonActivity.tabView.findViewById(R.id.livetradetxt);

        livetradeimgvw =(ImageView) SingletonActivity.tabView.findViewById(R.id.livetradeimgvw);
        livetradeimgvw.setBackgroundResource(R.drawable.icn_livetrade96);
        livetradetxt.setTypeface(roboto_light_font);
        // Each tab's content is an activity intent with FLAG_ACTIVITY_CLEAR_TOP, so an existing
        // instance of that activity in the task is reused and the ones above it are cleared.
        livetradesepc.setIndicator(SingletonActivity.tabView).setContent(new Intent(BuyActivity.this,LiveTradeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // Adding tab1 to the TabHost
        SingletonActivity.host.addTab(livetradesepc);

        //Declare Buy Tab
        TabHost.TabSpec buysepc = SingletonActivity.host.newTabSpec("Buy");
        SingletonActivity.tabView1 = tabView1 = getLayoutInflater().inflate(R.layout.buy_bottom_layout,SingletonActivity.host,false);
        buytxt =(TextView) SingletonActivity.tabView1.findViewById(R.id.buytxt);

        buyimgvw =(ImageView) SingletonActivity.tabView1.findViewById(R.id.buyimgvw);
        buyimgvw.setBackgroundResource(R.drawable.icn_buy96);
        buytxt.setTypeface(roboto_light_font);
        // The Buy tab launches this same activity class.
        buysepc.setIndicator(SingletonActivity.tabView1).setContent(new Intent(BuyActivity.this,BuyActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        SingletonActivity.host.addTab(buysepc);

        //Declare Sell Tab
        TabHost.TabSpec sellsepc = SingletonActivity.host.newTabSpec("Sell");
        SingletonActivity.tabView2 = tabView2 = getLayoutInflater().inflate(R.layout.sell_bottom_layout,SingletonActivity.host,false);

        selltxt =(TextView) SingletonActivity.tabView2.findViewById(R.id.selltxt);

        sellimgvw =(ImageView) SingletonActivity.tabView2.findViewById(R.id.sellimgvw);
        sellimgvw.setBackgroundResource(R.drawable.icn_sell96);
        selltxt.setTypeface(roboto_light_font);

        sellsepc.setIndicator(SingletonActivity.tabView2).setContent(new Intent(BuyActivity.this,SellActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        SingletonActivity.host.addTab(sellsepc);

        //Declare MyProfile Tab
        TabHost.TabSpec myprofilesepc = SingletonActivity.host.newTabSpec("My Profile");
        SingletonActivity.tabView3 = tabView3 = getLayoutInflater().inflate(R.layout.myprofile_bottom_layout,SingletonActivity.host,false);

        myprofiletxt =(TextView) SingletonActivity.tabView3.findViewById(R.id.myprofiletxt);

        myprofileimgvw =(ImageView) SingletonActivity.tabView3.findViewById(R.id.myprofileimgvw);
        myprofileimgvw.setBackgroundResource(R.drawable.ic_new_myprofile);
        myprofiletxt.setTypeface(roboto_light_font);

        myprofilesepc.setIndicator(SingletonActivity.tabView3).setContent(new Intent(BuyActivity.this, MyProfileActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        // All four tabs must exist before the next line resizes child 0 of the tab widget to a
        // width of 200 pixels and before setCurrentTab(i) selects an index from 0 to 3.
        SingletonActivity.host.addTab(myprofilesepc);

        //Set width for a particular tab
        SingletonActivity.host.getTabWidget().getChildAt(0).getLayoutParams().width = 200;

        System.out.println("TAB NO. ALLOTED ---" + i);

        // Callers pass 0, 1 or 2 from the pop-up rows. Selecting the tab starts its intent
        // content.
        SingletonActivity.host.setCurrentTab(i);

        // The two tab-two flags run in order, and the second wins. Example: both true gives
        // isBuyerRejectedClicked true here, then false in the next block. Only BuyRej true leaves
        // it true.
        if (SingletonActivity.FromAddNewOfferTabTwoBuyRej) {
            SingletonActivity.isBuyerRejectedClicked = true;
            System.out.println("in FromAddNewOfferTabTwoBuyRej loopERS---" + SingletonActivity.isBuyerRejectedClicked);

            selltxt.setTextColor(Color.parseColor("#DDB42F"));
            sellimgvw.setBackgroundResource(R.drawable.ic_new_sell);

            myprofiletxt.setTextColor(Color.parseColor("#9d9d9d"));
            myprofileimgvw.setBackgroundResource(R.drawable.icon_profile96);

        }

        if (SingletonActivity.FromAddNewOfferTabTwoNewEnq) {
            SingletonActivity.isBuyerRejectedClicked = false;
            System.out.println("in FromAddNewOfferTabTwoNewEnq loop buyer---" + SingletonActivity.isBuyerRejectedClicked);
            selltxt.setTextColor(Color.parseColor("#DDB42F"));
            sellimgvw.setBackgroundResource(R.drawable.ic_new_sell);

            myprofiletxt.setTextColor(Color.parseColor("#9d9d9d"));
            myprofileimgvw.setBackgroundResource(R.drawable.icon_profile96);

        }

        // Colours Sell as selected and My Profile as unselected whenever the today's-offer flag is
        // set.
        if (SingletonActivity.isTodaysOfferClicked) {
            selltxt.setTextColor(Color.parseColor("#DDB42F"));
            sellimgvw.setBackgroundResource(R.drawable.ic_new_sell);

            myprofiletxt.setTextColor(Color.parseColor("#9d9d9d"));
            myprofileimgvw.setBackgroundResource(R.drawable.icon_profile96);
        }

        // Colours Live Trade as selected and resets the other three.
        if (SingletonActivity.FromAddNewOfferTabZero) {
            livetradetxt.setTextColor(Color.parseColor("#DDB42F"));
            livetradeimgvw.setBackgroundResource(R.drawable.ic_new_livetrade);

            myprofiletxt.setTextColor(Color.parseColor("#9d9d9d"));
            myprofileimgvw.setBackgroundResource(R.drawable.icon_profile96);

            buytxt.setTextColor(Color.parseColor("#9d9d9d"));
            buyimgvw.setBackgroundResource(R.drawable.icn_buy96);

            selltxt.setTextColor(Color.parseColor("#9d9d9d"));
            sellimgvw.setBackgroundResource(R.drawable.icn_sell96);

        }

        // Same colouring as the block above, driven by SingletonActivity.validatetab being 0.
        if (SingletonActivity.validatetab == 0) {
            livetradetxt.setTextColor(Color.parseColor("#DDB42F"));
            livetradeimgvw.setBackgroundResource(R.drawable.ic_new_livetrade);

            myprofiletxt.setTextColor(Color.parseColor("#9d9d9d"));
            myprofileimgvw.setBackgroundResource(R.drawable.icon_profile96);

            buytxt.setTextColor(Color.parseColor("#9d9d9d"));
            buyimgvw.setBackgroundResource(R.drawable.icn_buy96);

            selltxt.setTextColor(Color.parseColor("#9d9d9d"));
            sellimgvw.setBackgroundResource(R.drawable.icn_sell96);

        }

        // Applies when tab 1 is current and the pop-up row did not set FromAddNewOfferTabOne.
        // Example: the dispatch row calls tabFunction(1) with that flag false, so this block runs.
        if (SingletonActivity.host.getCurrentTab() == 1 && !SingletonActivity.FromAddNewOfferTabOne) {
            System.out.println("in FromAddNewOfferTabOne loop 2---");
            buytxt.setTextColor(Color.parseColor("#DDB42F"));
            buyimgvw.setBackgroundResource(R.drawable.ic_new_buy);

            livetradetxt.setTextColor(Color.parseColor("#9d9d9d"));
            livetradeimgvw.setBackgroundResource(R.drawable.icn_livetrade96);

        }

        // Needs both the flag and validatetab equal to 1.
        if (SingletonActivity.FromAddNewOfferTabOne && SingletonActivity.validatetab == 1) {
            System.out.println("in FromAddNewOfferTabOne loop 1---");
            buytxt.setTextColor(Color.parseColor("#DDB42F"));
            buyimgvw.setBackgroundResource(R.drawable.ic_new_buy);

            selltxt.setTextColor(Color.parseColor("#9d9d9d"));
            sellimgvw.setBackgroundResource(R.drawable.icn_sell96);

            myprofiletxt.setTextColor(Color.parseColor("#9d9d9d"));
            myprofileimgvw.setBackgroundResource(R.drawable.icon_profile96);

        }

        // These four blocks set both the colour and the icon of every tab from getCurrentTab(),
        // using #DDB42F and the "new" icon for the current tab and #9d9d9d with the plain icon for
        // the rest. They therefore decide what is finally shown.
        if (SingletonActivity.host.getCurrentTab() == 0) {
            livetradetxt.setTextColor(Color.parseColor("#DDB42F"));
            livetradeimgvw.setBackgroundResource(R.drawable.ic_new_livetrade);
            System.out.println("tab count 0 if");

        } else {
            System.out.println("tab count 0 else");
            livetradetxt.setTextColor(Color.parseColor("#9d9d9d"));
            livetradeimgvw.setBackgroundResource(R.drawable.icn_livetrade96);

        }

        if (SingletonActivity.host.getCurrentTab() == 1) {
            System.out.println("tab count 1 if");
            buytxt.setTextColor(Color.parseColor("#DDB42F"));
            buyimgvw.setBackgroundResource(R.drawable.ic_new_buy);
        } else {
            System.out.println("tab count 1 else");
            buytxt.setTextColor(Color.parseColor("#9d9d9d"));
            buyimgvw.setBackgroundResource(R.drawable.icn_buy96);
        }

        if (SingletonActivity.host.getCurrentTab() == 2) {
            System.out.println("tab count 2 if");
            selltxt.setTextColor(Color.parseColor("#DDB42F"));
            sellimgvw.setBackgroundResource(R.drawable.ic_new_sell);
        } else {
            System.out.println("tab count 2 else");
            selltxt.setTextColor(Color.parseColor("#9d9d9d"));
            sellimgvw.setBackgroundResource(R.drawable.icn_sell96);
        }


        if (SingletonActivity.host.getCurrentTab() == 3) {
            System.out.println("tab count 3 if");
            myprofiletxt.setTextColor(Color.parseColor("#DDB42F"));
            myprofileimgvw.setBackgroundResource(R.drawable.ic_new_myprofile);
        } else {
            System.out.println("tab count 3 else");
            myprofiletxt.setTextColor(Color.parseColor("#9d9d9d"));
            myprofileimgvw.setBackgroundResource(R.drawable.icon_profile96);
        }

        // Later tab changes, whether made by the user or by code, recolour the indicators through
        // setTabColorNotification.
        SingletonActivity.host.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                setTabColorNotification(SingletonActivity.host);
            }
        });

    }

    /**
     * Recolours the four bottom-tab indicators from the host's current index: the current tab gets
     * #DDB42F and its "new" icon, the others get #9d9d9d and their plain icons. It writes to the
     * fields set by the latest tabFunction call, so it assumes tabFunction has already run.
     */
    public void setTabColorNotification(TabHost tabhost) {
        if (tabhost.getCurrentTab() == 0) {
            livetradetxt.setTextColor(Color.parseColor("#DDB42F"));
            livetradeimgvw.setBackgroundResource(R.drawable.ic_new_livetrade);
            System.out.println("tab count 0 if");
        } else {
            System.out.println("tab count 0 else");
            livetradetxt.setTextColor(Color.parseColor("#9d9d9d"));
            livetradeimgvw.setBackgroundResource(R.drawable.icn_livetrade96);

        }
        if (tabhost.getCurrentTab() == 1) {
            System.out.println("tab count 1 if");
            buytxt.setTextColor(Color.parseColor("#DDB42F"));
            buyimgvw.setBackgroundResource(R.drawable.ic_new_buy);
        } else {
            System.out.println("tab count 1 else");
            buytxt.setTextColor(Color.parseColor("#9d9d9d"));
            buyimgvw.setBackgroundResource(R.drawable.icn_buy96);
        }
        if (tabhost.getCurrentTab() == 2) {
            System.out.println("tab count 2 if");
            selltxt.setTextColor(Color.parseColor("#DDB42F"));
            sellimgvw.setBackgroundResource(R.drawable.ic_new_sell);
        } else {
            System.out.println("tab count 2 else");
            selltxt.setTextColor(Color.parseColor("#9d9d9d"));
            sellimgvw.setBackgroundResource(R.drawable.icn_sell96);
        }

        if (tabhost.getCurrentTab() == 3) {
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
     * POSTs user_code, comment and trader as a form to the alert-status endpoint. The success path
     * shows nothing, and parse errors are only logged. The parameters reuse the field names
     * commentStr and tradeStr, so getParams reads these final arguments, not the fields.
     */
    private void NotificationResetAPI(String url, final String commentStr,final String tradeStr) {

        final ProgressDialog pdia = new ProgressDialog(BuyActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pdia != null && pdia.isShowing()) {
                            pdia.dismiss();
                        }
                        System.out.println("RESPONSE OF NOTIFICATION RESET API IS---" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String statusStr = jsonObject.getString("status");
                            System.out.println("STATUS OF NOTIFICATION RESET API IS---" + statusStr);

                            // A true status leads to no visible change. Counts shown elsewhere
                            // update only on the next count request.
                            if (statusStr.equalsIgnoreCase("true")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure handling follows the same shape as the other requests: a 404 body is
                // parsed, other codes toast Volley's message, and no reply at all shows the
                // generic dialog.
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
                            JSONObject jObj = new JSONObject(json);
                            String status = jObj.getString("status");
                            String message = jObj.getString("message");
                            if (status.equalsIgnoreCase("false")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(BuyActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    util.dialog(BuyActivity.this, "Some Error Occured, please try after some time");
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // Volley form-encodes this map into the POST body. userCodestr is read from the
                // field when Volley builds the body, not when this method is called.
                params.put("user_code", userCodestr);
                params.put("comment", commentStr);
                params.put("trader", tradeStr);

                System.out.println("notification reset params---" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(postRequest);
    }

    /**
     * GET request for notification counts. On status true it always updates the toolbar badge. It
     * fills the pop-up counters only when isNotificationClicked is true and the counter views
     * exist. A non-true status toasts the server message.
     */
    private void NotificationCountAPI(String url) {

        final ProgressDialog pdia = new ProgressDialog(BuyActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pdia != null && pdia.isShowing()) {
                            pdia.dismiss();
                        }
                        System.out.println("RESPONSE OF NOTIFICATION COUNT API IS---" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String statusStr = jsonObject.getString("status");
                            System.out.println("STATUS OF NOTIFICATION COUNT API IS---" + statusStr);

                            if (statusStr.equalsIgnoreCase("true")) {
                                // Every count is read as a string from the notify object, and a
                                // missing key throws, so no view is updated from that response.
                                // The buyer_accepted value feeds sp_generated_count.
                                JSONObject notify = jsonObject.getJSONObject("notify");
                                String buy_count_str = notify.getString("total");
                                String todays_offer_str = notify.getString("today_offer");
                                String new_enquiry_str = notify.getString("new_enquiry");
                                String seller_accepted_str = notify.getString("seller_accepted");
                                String seller_rejected_str = notify.getString("seller_rejected");
                                String sp_generated_str = notify.getString("buyer_accepted");
                                String buyer_rejected_str = notify.getString("buyer_rejected");
                                String dispatch_str = notify.getString("dispatch_done");
                                String payment_str = notify.getString("payment_done");
                                Log.e("dhvfhdvch", "buy count " + buy_count_str);
                                Log.e("dhvfhdvch", "todayoffer " + todays_offer_str);
                                Log.e("dhvfhdvch", "newenquery " + new_enquiry_str);
                                Log.e("dhvfhdvch", "sellacepted " + seller_accepted_str);
                                Log.e("dhvfhdvch", "sellrejected " + seller_rejected_str);
                                Log.e("dhvfhdvch", "byeaccepted " + sp_generated_str);
                                Log.e("dhvfhdvch", "dispatch " + dispatch_str);
                                Log.e("dhvfhdvch", "dnjcjdcjnb " + payment_str);


                                // Only the exact text "0" hides the badge. Any other value,
                                // including an empty string, shows it. Example: total "3" makes
                                // the badge visible with text 3.
                                if (buy_count_str.equalsIgnoreCase("0")) {
                                    System.out.println("TOTAL COUNT IF---" + buy_count_str);
                                    notification_total_count.setVisibility(View.GONE);
                                } else {
                                    System.out.println("TOTAL COUNT ELSE---" + buy_count_str);
                                    notification_total_count.setVisibility(View.VISIBLE);
                                }

                                System.out.println("TODAY'S OFFER COUNT B.1---" + SingletonActivity.isNotificationClicked);

                                // The text is set even when the badge is hidden, so it already
                                // holds the current value if it is shown later.
                                notification_total_count.setText(buy_count_str);

                                // The false case comes from onCreate, where the flag is cleared
                                // before the first request. The pop-up path sets it true.
                                if (SingletonActivity.isNotificationClicked) {

                                    // Each counter is skipped when its value is empty or the
                                    // dialog has never bound its view. Otherwise the server string
                                    // is shown as is.
                                    if (!todays_offer_str.equalsIgnoreCase("")) {
                                        if (todays_offer_count != null) {
                                            System.out.println("TODAY'S OFFER COUNT 2.1---" + todays_offer_str);
                                            todays_offer_count.setText(todays_offer_str);
                                        }
                                    }
                                    if (!new_enquiry_str.equalsIgnoreCase("")) {
                                        if (new_enquiry_count != null) {
                                            new_enquiry_count.setText(new_enquiry_str);
                                        }
                                    }
                                    if (!seller_accepted_str.equalsIgnoreCase("")) {
                                        if (seller_accepted_count != null) {
                                            seller_accepted_count.setText(seller_accepted_str);
                                        }
                                    }
                                    if (!seller_rejected_str.equalsIgnoreCase("")) {
                                        if (seller_rejected_count != null) {
                                            seller_rejected_count.setText(seller_rejected_str);
                                        }
                                    }
                                    if (!sp_generated_str.equalsIgnoreCase("")) {
                                        if (sp_generated_count != null) {
                                            sp_generated_count.setText(sp_generated_str);
                                        }
                                    }
                                    if (!buyer_rejected_str.equalsIgnoreCase("")) {
                                        if (buyer_rejected_count != null) {
                                            buyer_rejected_count.setText(buyer_rejected_str);
                                        }
                                    }

                                    if (!dispatch_str.equalsIgnoreCase("")) {
                                        if (tv_dispatch != null) {
                                            tv_dispatch.setText(dispatch_str);
                                        }
                                    }
                                    if (!payment_str.equalsIgnoreCase("")) {
                                        if (tv_payment != null) {
                                            tv_payment.setText(payment_str);
                                        }
                                    }

                                }
                            } else {
                                Toast.makeText(BuyActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses directly rather than checking isShowing first, unlike the success
                // path.
                pdia.dismiss();
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse response = error.networkResponse;
                System.out.println("network RESPONSE CODE--------" + response);
                if (response != null) {
                    if (response.statusCode == 404) {
                        String json = new String(response.data);
                        System.out.println("RESPONSE DATA--------" + json);
                        try {
                            JSONObject jObj = new JSONObject(json);
                            String status = jObj.getString("status");
                            String message = jObj.getString("message");
                            if (status.equalsIgnoreCase("false")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(BuyActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    util.dialog(BuyActivity.this, "Some Error Occured,Please try after some time");
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Empty because the user code is already in the GET URL.
                Map<String, String> params = new HashMap<String, String>();
                System.out.println("notification count params---" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(postRequest);
    }

    //CREATE VIEW PAGER
    private void createViewPager(ViewPager viewPager) {

        // Page order defines the tab indices used throughout onCreate: 0 Current Enquiries, 1
        // Current Deals, 2 My Alerts, 3 History. Reordering these calls changes which page the
        // index checks open.
        BuyerPagerAdapter adapter = new BuyerPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new BuyCurrentEnquiriesFragment(), "Current Enquiries");
        adapter.addFrag(new BuyCurrentDealsFragment(), "Current Deals");
        adapter.addFrag(new BuyMyAlertsFragment(), "My Alerts");
        adapter.addFrag(new BuyHistoryFragment(), "History");
        viewPager.setAdapter(adapter);
    }

    //CREATING TABS
    private void createTabIcons() {

        //TAB 1
        tabBuyCurrentEnquiries = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        // Each tab gets its own TextView inflated from custom_tab with a top drawable. All four
        // start with light icons, and the listener darkens the selected one.
        tabBuyCurrentEnquiries.setText("Current Enquiries");
        tabBuyCurrentEnquiries.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_enquiries_light, 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabBuyCurrentEnquiries);

        //TAB 2
        tabBuyCurrentDeals = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        // The embedded newline splits this label over two lines.
        tabBuyCurrentDeals.setText("Current\nDeals");
        tabBuyCurrentDeals.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_deal_light, 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabBuyCurrentDeals);

        //TAB 3
        tabBuyMyAlerts = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabBuyMyAlerts.setText("My Alerts");
        tabBuyMyAlerts.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_alerts_light, 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabBuyMyAlerts);

        //TAB 4
        tabBuyHistory = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabBuyHistory.setText("History");
        tabBuyHistory.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_history_light, 0, 0);
        tabLayout.getTabAt(3).setCustomView(tabBuyHistory);
    }

    //CUSTOM ADAPTER VIEW PAGER
    class BuyerPagerAdapter extends FragmentPagerAdapter {

        /**
         * The two lists are parallel: addFrag appends to both, so index i in each refers to the
         * same page.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public BuyerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment instance created in createViewPager. The adapter does not
            // create new fragments.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Call order sets page position, and getCount grows with each call.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * GET request for the accept and reject actions in the enquiry adapter. On status true it
     * toasts the server message. On any other status it toasts the whole raw response body. Parse
     * errors are only logged.
     */
    private void BuyerActionAPI(String url) {

        final ProgressDialog pdia = new ProgressDialog(BuyActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (pdia != null && pdia.isShowing()) {
                            pdia.dismiss();
                        }
                        System.out.println("RESPONSE OF BUYER ACCEPT/REJECT API IS---" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String statusStr = jsonObject.getString("status");

                            // The list is not refreshed after a successful action, so rows keep
                            // their old buttons until they are loaded again.
                            if (statusStr.equalsIgnoreCase("true")) {
                                String msg = jsonObject.getString("message");
                                Toast.makeText(BuyActivity.this, msg, Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(BuyActivity.this, response, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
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
                            JSONObject jObj = new JSONObject(json);
                            String status = jObj.getString("status");
                            String message = jObj.getString("message");
                            if (status.equalsIgnoreCase("false")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(BuyActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    util.dialog(BuyActivity.this, "Some Error Occured,Please try after some time");
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                System.out.println("get buyer current enquiry params---" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(postRequest);
    }

    @Override
    public void onSaveInstanceState(Bundle outState){

        super.onSaveInstanceState(outState);
        // super fills the bundle first. If the bundle is still empty, one boolean entry is added,
        // so the saved state never reaches the framework empty.
        if (outState.isEmpty()) {
            outState.putBoolean("bug:fix", true);
        }
    }

    /**
     * GET request for the buyer's current enquiries. When ce_Offer holds at least one element, it
     * builds a CustomAdap over that array and sets it on buycurrentenquirylistvw. An empty array
     * leaves any previous adapter in place.
     */
    private void BuyerGetCurrentEnquiryAPI(String URL) {

        final ProgressDialog pdia = new ProgressDialog(BuyActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so a parse failure still clears
                        // it.
                        pdia.dismiss();
                        System.out.println("RESPONSE OF BUYER GET CURRENT ENQUIRY API IS---" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String statusStr = jsonObject.getString("status");

                            if (statusStr.equalsIgnoreCase("true")) {
                                JSONArray BuyCurrentEnquiriesarr = jsonObject.getJSONArray("ce_Offer");
                                System.out.println("BUYER CURRENT ENQUIRY JSONARRAY IS---" + BuyCurrentEnquiriesarr);
                                //FETCHING DATA FROM JSONARRAY
                                if (BuyCurrentEnquiriesarr.length() > 0) {
                                	// The adapter keeps a reference to this array, and every row
                                	// and click handler reads from it by position.
                                	customadap = new CustomAdap(BuyActivity.this, BuyCurrentEnquiriesarr);
									buycurrentenquirylistvw.setAdapter(customadap);
                                }

                            } else {
                                String msg = jsonObject.getString("message");
                                // A false status shows the server's message. A missing message
                                // throws and is only logged.
                                Toast.makeText(BuyActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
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
                            JSONObject jObj = new JSONObject(json);
                            String status = jObj.getString("status");
                            String message = jObj.getString("message");
                            if (status.equalsIgnoreCase("false")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(BuyActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    util.dialog(BuyActivity.this, "Some Error Occured,Please try after some time");
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                System.out.println("get buyer current enquiry params---" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(postRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item logs the user out through SessionManager. Other items fall through to
        // the default handling.
        if (id == R.id.action_settings) {
            sessionManager.logoutUser();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the read-only details of one offer in an AlertDialog built from
     * view_seller_current_enquiries. The arguments are written into the views in the same order,
     * and q1 to q8 go into pricetxt1 to pricetxt8.
     */
    public void ViewOfferDialog(String tradeID, String companyName, String Category,String subCategory, String City, String QuantityOffered, String Rate,
    		String q1,String q2,String q3,String q4,String q5,String q6,String q7,String q8, String Terms, String Date, String Status) {

        AlertDialog.Builder mbuilder = new AlertDialog.Builder(BuyActivity.this);
        View mview = getLayoutInflater().inflate(R.layout.view_seller_current_enquiries, null);
        mbuilder.setView(mview);

        TextView tradeidtitle = (TextView) mview.findViewById(R.id.tradeidtitletxtvw);
        TextView cmpnyname = (TextView) mview.findViewById(R.id.cmpnynamedesctxt);
        TextView catdesc = (TextView) mview.findViewById(R.id.categorydesctxt);
        TextView subcatdesc = (TextView) mview.findViewById(R.id.subcategorydesctxt);
        TextView locationdesc = (TextView) mview.findViewById(R.id.locationdesctxt);
        TextView qtyoffereddesc = (TextView) mview.findViewById(R.id.qtyoffereddesctxtvw);
        TextView ratedesc = (TextView) mview.findViewById(R.id.ratedesctxtvw);
        TextView price1desc = (TextView) mview.findViewById(R.id.pricetxt1);
        TextView price2desc = (TextView) mview.findViewById(R.id.pricetxt2);
        TextView price3desc = (TextView) mview.findViewById(R.id.pricetxt3);
        TextView price4desc = (TextView) mview.findViewById(R.id.pricetxt4);
        TextView price5desc = (TextView) mview.findViewById(R.id.pricetxt5);
        TextView price6desc = (TextView) mview.findViewById(R.id.pricetxt6);
        TextView price7desc = (TextView) mview.findViewById(R.id.pricetxt7);
        TextView price8desc = (TextView) mview.findViewById(R.id.pricetxt8);
        TextView termsdesc = (TextView) mview.findViewById(R.id.termsdesctxt);
        TextView markdownpricedesc = (TextView) mview.findViewById(R.id.markdownpricedesctxt);
        TextView statusdesc = (TextView) mview.findViewById(R.id.statusdesctxt);

        // Only the trade ID gets a prefix. The other values are shown exactly as passed.
        tradeidtitle.setText("Trade ID :"+tradeID);

        cmpnyname.setText(companyName);
        catdesc.setText(Category);
        subcatdesc.setText(subCategory);
        locationdesc.setText(City);
        qtyoffereddesc.setText(QuantityOffered);
        ratedesc.setText(Rate);
        price1desc.setText(q1);
        price2desc.setText(q2);
        price3desc.setText(q3);
        price4desc.setText(q4);
        price5desc.setText(q5);
        price6desc.setText(q6);
        price7desc.setText(q7);
        price8desc.setText(q8);
        termsdesc.setText(Terms);
        // The Date argument lands in the markdown price view. The adapter passes quoted_rate in
        // this position.
        markdownpricedesc.setText(Date);
        statusdesc.setText(Status);

        // The dialog is created after the text is set and is dismissed only by the close icon,
        // since its view has no other button.
        final AlertDialog dialog = mbuilder.create();
        dialog.show();

        ImageView done = (ImageView) mview.findViewById(R.id.ic_close);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Runs after the framework teardown. It clears the reference only.
        handler=null;
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    /**
     * Holds the views of a single row. getView creates a new holder for every row and captures it
     * in that row's click listeners.
     */
    public class Holder {
        TextView cmpnyname, tradeiddesc, proddesc, sub_cat_txt, statustxt,status2;
        ImageView acceptiv;
        ImageView rejectiv, viewofferiv;
        RatingBar ratingBar;

    }

    /**
     * List adapter over a JSONArray of current enquiries. Rows are rebuilt from the array on every
     * getView call, and the accept, reject and view buttons read their row's object by position
     * when tapped. The object ArrayList data is never filled in the shown code.
     */
    private class CustomAdap extends BaseAdapter {

        private ArrayList<String> data;
        private LayoutInflater inflater = null;
        private Context context;
        private JSONArray BuyCurrentEnquiryJSONArray;

        public CustomAdap(Context context, JSONArray jsonarray) {
            this.context = context;
            this.BuyCurrentEnquiryJSONArray = jsonarray;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Row count follows the array length, so the adapter reflects the array it was given
            // at construction.
            return BuyCurrentEnquiryJSONArray.length();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself. Callers needing row data read the JSONArray directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row view is inflated on every call, and the recycled view argument is ignored,
            // so each row starts from the layout's default visibility and drawables.
            final Holder holder = new Holder();
            View rowView = inflater.inflate(R.layout.buy_current_enquiries_row, null);
            holder.cmpnyname = (TextView) rowView.findViewById(R.id.cmpnydesc);
            holder.ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar1);
            holder.tradeiddesc = (TextView) rowView.findViewById(R.id.tradeiddesc);
            holder.proddesc = (TextView) rowView.findViewById(R.id.proddesc);
            holder.sub_cat_txt = (TextView) rowView.findViewById(R.id.sub_cat_txt);
            holder.acceptiv = (ImageView) rowView.findViewById(R.id.acceptiv);
            holder.rejectiv = (ImageView) rowView.findViewById(R.id.rejectiv);
            holder.statustxt = (TextView) rowView.findViewById(R.id.status);
            holder.viewofferiv = (ImageView) rowView.findViewById(R.id.viewofferiv);
            holder.status2 = (TextView) rowView.findViewById(R.id.status2);



            // All fields are read when the icon is tapped. Any missing key throws, which is
            // logged, and then no dialog appears.
            holder.viewofferiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String tradeIDStr = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("trade_id");
                        String cmpnyName = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("seller_company_name");
                        String cat = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("category_name");
                        String subCat = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("sub_category_name");
                        String city = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("seller_city");
                        String qty_off = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("quantity");
                        String rate = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("rate");

                        String qualityParameter1 = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("q1");
                        String qualityParameter2 = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("q2");
                        String qualityParameter3 = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("q3");
                        String qualityParameter4 = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("q4");
                        String qualityParameter5 = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("q5");
                        String qualityParameter6 = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("q6");
                        String qualityParameter7 = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("q7");
                        String qualityParameter8 = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("q8");

                        String terms = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("terms");
                        String markdown = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("quoted_rate");
                        // Rebuilds the two-word status from the row's own labels. Example:
                        // "Seller" and "Accepted" become "Seller Accepted".
                        String status = holder.statustxt.getText().toString() + " " + holder.status2.getText().toString();

                        ViewOfferDialog(tradeIDStr, cmpnyName, cat, subCat, city, qty_off, rate, qualityParameter1,qualityParameter2,qualityParameter3,
                        		qualityParameter4,qualityParameter5,qualityParameter6,
                        		qualityParameter7,qualityParameter8, terms, markdown, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Asks for confirmation, then sends the row's id with status "4" to changeTradeStatus
            // through BuyerActionAPI. The same listener runs whichever icon the row shows.
            holder.acceptiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //PASSING ID AND STATUS TO API
                    new AlertDialog.Builder(BuyActivity.this)
                            .setTitle("Alert")
                            .setMessage("Do you really want to Accept Offer?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String ID = null;
                                    String status = null;
                                    try {
                                        // If the id key is missing, the exception is logged and ID
                                        // stays null, which concatenates as the text null in the
                                        // URL.
                                        ID = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    //FORMING STATUS TO BE PASSED ON CLICK OF ACCEPT
                                    status = "4";
                                    // "4" is the value this client sends for accept. Reject sends
                                    // "3".
                                    System.out.println("STATUS PASSED ON CLICK OF ACCEPT===" + status);
                                    //CHECK FOR INTERNET CONNECTIVITY
                                    if(NetworkUtility.checkConnectivity(BuyActivity.this)) {
                                        // API URL
                                        String URL = APIName.URL + "/buyer/changeTradeStatus?id=" + ID + "&status=" + status;
                                        System.out.println("SELLER ACCEPT URL IS---" + URL);
                                        BuyerActionAPI(URL);
                                    }
                                    else {
                                        util.dialog(BuyActivity.this, "Please check your internet connection.");
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();

                }
            });

            // Same flow as accept, but it sends status "3". It is reachable only when the reject
            // icon is enabled, which happens for trade_flag 2.
            holder.rejectiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //PASSING ID AND STATUS TO API
                    new AlertDialog.Builder(BuyActivity.this)
                            .setTitle("Alert")
                            .setMessage("Do you really want to Reject Offer?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String ID = null;
                                    String status = null;
                                    try {
                                        ID = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    //FORMING STATUS TO BE PASSED ON CLICK OF REJECT
                                    status = "3";
                                    System.out.println("STATUS PASSED ON CLICK OF REJECT===" + status);
                                    //CHECK FOR INTERNET CONNECTIVITY
                                    if(NetworkUtility.checkConnectivity(BuyActivity.this)) {
                                        // API URL
                                        String URL = APIName.URL + "/buyer/changeTradeStatus?id=" + ID + "&status=" + status;
                                        System.out.println("SELLER REJECT URL IS---" + URL);
                                        BuyerActionAPI(URL);
                                    }
                                    else {
                                        util.dialog(BuyActivity.this, "Please check your internet connection.");
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();

                }
            });

            try {
                String cmpany = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("seller_company_name");
                holder.cmpnyname.setText(cmpany);
                // optDouble returns 0 when rating is missing or not numeric, so the bar shows zero
                // stars instead of throwing.
                holder.ratingBar.setRating((float) BuyCurrentEnquiryJSONArray.getJSONObject(position).optDouble("rating", 0));
                holder.tradeiddesc.setText("Trade ID: " + BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("trade_id"));
                holder.proddesc.setText(BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("category_name"));
                holder.sub_cat_txt.setText(BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("sub_category_name"));

                // trade_flag decides which buttons appear and which label is shown. For some flags
                // trade_status overrides that choice, and remaining_quantity matters only for flag
                // 5.
                String tradeStatus = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("trade_status");
                String tradeFlag = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("trade_flag");
                String remain_qty = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("remaining_quantity");

                System.out.println("TRADE STATUS-----" + tradeStatus);
                System.out.println("TRADE FLAG-----" + tradeFlag);

                // Button rules by trade_flag. Flags 1 and 3 hide both. Flags 0 and 2 hide both
                // when the trade was removed or modified. Otherwise flag 0 shows a disabled
                // waiting icon, and flag 2 enables accept and reject. Flag 4 shows a disabled
                // icon. Flags 5 and 6 enable accept only. Any other flag keeps the layout
                // defaults.
                if (tradeFlag.equalsIgnoreCase("0")) {
                    if (tradeStatus.equalsIgnoreCase("Trade Removed") || tradeStatus.equalsIgnoreCase("Trade Modified")) {
                        holder.acceptiv.setVisibility(View.INVISIBLE);
                        holder.rejectiv.setVisibility(View.INVISIBLE);

                        holder.acceptiv.setEnabled(false);
                        holder.rejectiv.setEnabled(false);
                    } else {
                        // The accept view is reused as a disabled status icon here.
                        holder.acceptiv.setBackgroundResource(R.drawable.ic_waiting);
                        holder.acceptiv.setVisibility(View.VISIBLE);
                        holder.rejectiv.setVisibility(View.INVISIBLE);

                        holder.acceptiv.setEnabled(false);
                        holder.rejectiv.setEnabled(false);
                    }
                } else if (tradeFlag.equalsIgnoreCase("1")) {
                    holder.acceptiv.setVisibility(View.INVISIBLE);
                    holder.rejectiv.setVisibility(View.INVISIBLE);

                    holder.acceptiv.setEnabled(false);
                    holder.rejectiv.setEnabled(false);
                } else if (tradeFlag.equalsIgnoreCase("2")) {
                    if (tradeStatus.equalsIgnoreCase("Trade Removed") || tradeStatus.equalsIgnoreCase("Trade Modified")) {
                        holder.acceptiv.setVisibility(View.INVISIBLE);
                        holder.rejectiv.setVisibility(View.INVISIBLE);

                        holder.acceptiv.setEnabled(false);
                        holder.rejectiv.setEnabled(false);
                    } else {
                        // This is the only case that enables the reject button.
                        holder.acceptiv.setBackgroundResource(R.drawable.ic_accept);
                        holder.rejectiv.setBackgroundResource(R.drawable.ic_reject);
                        holder.acceptiv.setVisibility(View.VISIBLE);
                        holder.rejectiv.setVisibility(View.VISIBLE);

                        holder.acceptiv.setEnabled(true);
                        holder.rejectiv.setEnabled(true);
                    }
                } else if (tradeFlag.equalsIgnoreCase("3")) {
                    holder.acceptiv.setVisibility(View.INVISIBLE);
                    holder.rejectiv.setVisibility(View.INVISIBLE);

                    holder.acceptiv.setEnabled(false);
                    holder.rejectiv.setEnabled(false);
                } else if (tradeFlag.equalsIgnoreCase("4")) {
                    // A disabled indicator icon on the accept view, with reject hidden.
                    holder.acceptiv.setBackgroundResource(R.drawable.ic_sauda_patra);
                    holder.acceptiv.setVisibility(View.VISIBLE);
                    holder.rejectiv.setVisibility(View.INVISIBLE);

                    holder.acceptiv.setEnabled(false);
                    holder.rejectiv.setEnabled(false);

                } else if (tradeFlag.equalsIgnoreCase("5")) {
                    // With remaining_quantity exactly "0", nothing is changed, and the buttons
                    // keep the row layout's defaults. Any other value shows an enabled icon on the
                    // accept view.
                    if (!remain_qty.equalsIgnoreCase("0")) {
                        holder.acceptiv.setBackgroundResource(R.drawable.ic_requote);
                        holder.acceptiv.setVisibility(View.VISIBLE);
                        holder.rejectiv.setVisibility(View.INVISIBLE);

                        holder.acceptiv.setEnabled(true);
                        holder.rejectiv.setEnabled(false);
                    }

                } else if (tradeFlag.equalsIgnoreCase("6")) {
                    // The accept button is enabled alone, and reject is hidden.
                    holder.acceptiv.setBackgroundResource(R.drawable.ic_accept);
                    holder.acceptiv.setVisibility(View.VISIBLE);
                    holder.rejectiv.setVisibility(View.INVISIBLE);

                    holder.acceptiv.setEnabled(true);
                    holder.rejectiv.setEnabled(false);
                }

                //FORMING BUY CURRENT ENQUIRY STATUS
                if (tradeFlag.equalsIgnoreCase("0")) {
                    // Flags 0 to 3 first check trade_status for Trade Removed or Trade Modified,
                    // which take priority and use #E24B4B. Otherwise each flag has its own label:
                    // 0 Pending Acceptance in #8E8E8E, 1 Seller Rejected, 2 Seller Accepted in
                    // #F0A33F, 3 Buyer Denied. Flags 4 to 6 ignore trade_status.
                    if (tradeStatus.equalsIgnoreCase("Trade Removed")) {
                        String traderemoved = "Trade Removed";
                        // Splitting on whitespace gives two words, one for each status TextView.
                        // Example: "Trade Removed" gives statustxt "Trade" and status2 "Removed".
                        String[] TRADEREMOVEDName = traderemoved.split("\\s+");
                        holder.statustxt.setText(TRADEREMOVEDName[0]);
                        holder.status2.setText(TRADEREMOVEDName[1]);

                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));

                    } else if (tradeStatus.equalsIgnoreCase("Trade Modified")) {
                        String trademodified = "Trade Modified";
                        String[] TRADEMODIFIEDName = trademodified.split("\\s+");
                        holder.statustxt.setText(TRADEMODIFIEDName[0]);
                        holder.status2.setText(TRADEMODIFIEDName[1]);

                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));

                    } else {
                        // Default for flag 0 when the trade was neither removed nor modified,
                        // shown in #8E8E8E.
                        String status = "Pending Acceptance";
                        System.out.println("STATUS IS--" + status);
                        String[] PendingAcceptance = status.split("\\s+");
                        holder.statustxt.setText(PendingAcceptance[0]);
                        holder.status2.setText(PendingAcceptance[1]);

                        holder.statustxt.setTextColor(Color.parseColor("#8E8E8E"));
                        holder.status2.setTextColor(Color.parseColor("#8E8E8E"));
                    }
                } else if (tradeFlag.equalsIgnoreCase("1")) {
                    if (tradeStatus.equalsIgnoreCase("Trade Removed")) {
                        String traderemoved = "Trade Removed";
                        String[] TRADEREMOVEDName = traderemoved.split("\\s+");
                        holder.statustxt.setText(TRADEREMOVEDName[0]);
                        holder.status2.setText(TRADEREMOVEDName[1]);

                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    } else if (tradeStatus.equalsIgnoreCase("Trade Modified")) {
                        String trademodified = "Trade Modified";
                        String[] TRADEMODIFIEDName = trademodified.split("\\s+");
                        holder.statustxt.setText(TRADEMODIFIEDName[0]);
                        holder.status2.setText(TRADEMODIFIEDName[1]);

                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));

                    } else {
                        // Default for flag 1, shown in #E24B4B.
                        String rejectedbyseller = "Seller Rejected";
                        String[] SellerRejected = rejectedbyseller.split("\\s+");
                        holder.statustxt.setText(SellerRejected[0]);
                        holder.status2.setText(SellerRejected[1]);

                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    }
                } else if (tradeFlag.equalsIgnoreCase("2")) {
                    if (tradeStatus.equalsIgnoreCase("Trade Removed")) {
                        String traderemoved = "Trade Removed";
                        String[] TRADEREMOVEDName = traderemoved.split("\\s+");
                        holder.statustxt.setText(TRADEREMOVEDName[0]);
                        holder.status2.setText(TRADEREMOVEDName[1]);

                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    } else if (tradeStatus.equalsIgnoreCase("Trade Modified")) {
                        String trademodified = "Trade Modified";
                        String[] TRADEMODIFIEDName = trademodified.split("\\s+");
                        holder.statustxt.setText(TRADEMODIFIEDName[0]);
                        holder.status2.setText(TRADEMODIFIEDName[1]);

                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    } else {
                        // Default for flag 2, the only label shown in #F0A33F.
                        String acceptedbyseller = "Seller Accepted";
                        String[] SellerAccepted = acceptedbyseller.split("\\s+");
                        holder.statustxt.setText(SellerAccepted[0]);
                        holder.status2.setText(SellerAccepted[1]);

                        holder.statustxt.setTextColor(Color.parseColor("#F0A33F"));
                        holder.status2.setTextColor(Color.parseColor("#F0A33F"));
                    }
                } else if (tradeFlag.equalsIgnoreCase("3")) {
                    if (tradeStatus.equalsIgnoreCase("Trade Removed")) {
                        String traderemoved = "Trade Removed";
                        String[] TRADEREMOVEDName = traderemoved.split("\\s+");
                        holder.statustxt.setText(TRADEREMOVEDName[0]);
                        holder.status2.setText(TRADEREMOVEDName[1]);

                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    } else if (tradeStatus.equalsIgnoreCase("Trade Modified")) {
                        String trademodified = "Trade Modified";
                        String[] TRADEMODIFIEDName = trademodified.split("\\s+");
                        holder.statustxt.setText(TRADEMODIFIEDName[0]);
                        holder.status2.setText(TRADEMODIFIEDName[1]);

                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    } else {
                        // Default for flag 3, shown in #E24B4B.
                        String rejectedbybuyer = "Buyer Denied";
                        String[] BuyerDenied = rejectedbybuyer.split("\\s+");
                        holder.statustxt.setText(BuyerDenied[0]);
                        holder.status2.setText(BuyerDenied[1]);

                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    }

                } else if (tradeFlag.equalsIgnoreCase("4")) {
                    // The whitespace split keeps the dot on the first word: "SP." and "Generated".
                    // The label is shown in #009E55.
                    String spgenerated = "SP. Generated";
                    String[] SpGenerated = spgenerated.split("\\s+");
                    holder.statustxt.setText(SpGenerated[0]);
                    holder.status2.setText(SpGenerated[1]);

                    holder.statustxt.setTextColor(Color.parseColor("#009E55"));
                    holder.status2.setTextColor(Color.parseColor("#009E55"));


                } else if (tradeFlag.equalsIgnoreCase("5")) {
                    // Flag 5 shows this label whatever the remaining quantity. Only the button
                    // depends on remaining_quantity.
                    String limitreached = "Limit reached";
                    String[] LimitReached = limitreached.split("\\s+");
                    holder.statustxt.setText(LimitReached[0]);
                    holder.status2.setText(LimitReached[1]);

                    holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                    holder.status2.setTextColor(Color.parseColor("#E24B4B"));

                } else if (tradeFlag.equalsIgnoreCase("6")) {
                    // Flag 6 pairs this label with the enabled accept button set earlier.
                    String dealclosed = "Deal Closed";
                    String[] DealClosed = dealclosed.split("\\s+");

                    holder.statustxt.setText(DealClosed[0]);
                    holder.status2.setText(DealClosed[1]);

                    holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                    holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                }

            } catch (JSONException e) {
                // Any missing key stops the row setup at that point, so the fields set before it
                // stay filled and the rest keep their layout defaults. The row is still returned.
                e.printStackTrace();
            }
            // The freshly inflated row is returned, and the list view discards it when it scrolls
            // out.
            return rowView;
        }
    }
}
