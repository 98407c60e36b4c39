/*
 * Shows the seller's payment entries for one trade, lets the seller acknowledge or dispute each
 * entry, and keeps a notification badge and notification dialog up to date. onCreate reads the
 * payment array held in SingletonActivity. When it is not empty, onCreate fetches fresh data from
 * getCurrentDealsByTrade, stores payment_details back into SingletonActivity and binds it to
 * CustomAdap. Each row's buttons call AcknowledgeSellerPaymentAPI, or DisputeDialog and then
 * RaiseDisputePaymentAPI, and both reload the list on success. The notification flow shares the
 * static flag SingletonActivity.isNotificationClicked with NotificationCountAPI: the flag must be
 * true, and the dialog's count views assigned, before a count response can fill those views.
 */
package com.app.steelhaat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellerPaymentDetailsActivity extends AppCompatActivity
{
    /**
     * Holds one row per entry of the payment_details array, through the CustomAdap built after
     * each successful fetch.
     */
    ListView sellerpaymentlistvw;
    /**
     * Empty-state texts; they are shown or hidden only once, in onCreate, based on the array held
     * at that moment.
     */
    TextView nopaymentdetailstxtvw,clickonplusbtntxtvw;
    ImageView backiv,empty_payment_iv;

    /**
     * Seller identity read from the private preferences in onCreate, with null when a key is
     * absent. userCodestr goes into every request URL or body, and both values become the seller
     * fields of acknowledge and dispute requests.
     */
    String userCodestr,mobilenumstr;

    /**
     * Set by whichever notification row is tapped, just before NotificationResetAPI runs.
     * commentStr and tradeStr become the POST fields, and index becomes the HomeActivity tab on
     * success.
     */
    String commentStr,tradeStr;
    int index=0;

    /**
     * notification_total_count comes from this activity's layout; the rest come from the
     * notification dialog. They stay null until NotificationDialog has run at least once.
     */
    TextView notification_total_count,todays_offer_count,new_enquiry_count,seller_accepted_count,seller_rejected_count,
            sp_generated_count,buyer_rejected_count,tv_dispatch,tv_payment;

    SessionManager sessionManager;
    /**
     * Helper for modal message dialogs, used for connectivity and generic failure messages
     * throughout.
     */
    UtilsDialog util=new UtilsDialog();
    ProgressDialog pdia;

    CustomAdap customadap;

    ImageView addpaymentiv,deletepaymentiv;

    int selected=0;
    int mYear,mMonth,mDay;

    String paymentchqnum,datestr,banknamestr,amtstr;

    AlertDialog paymentDisputeDialog;

    String paymentdate;

    ArrayList<String> paymentIdArray=new ArrayList<String>();

    /**
     * Preferences file that onCreate reads user_code and mobile_num from; it has to name the same
     * file those keys were stored in.
     */
    public static final String MY_PREFS_NAME="MyPrefsFile";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below; otherwise the lookups return null.
        setContentView(R.layout.seller_payment_details);

        notification_total_count=(TextView) findViewById(R.id.notification_total_count);

        System.out.println("SELLER PAYMENT DETAILS JSONARRAY---"+ SingletonActivity.SellerpaymentDetailsJSONArray);
        System.out.println("SELLER PAYMENT TRADE ID---"+ SingletonActivity.tradeid);

        nopaymentdetailstxtvw=(TextView)findViewById(R.id.nopaymentdetailstxtvw);
        clickonplusbtntxtvw=(TextView) findViewById(R.id.clickonplusbtntxtvw);
        empty_payment_iv=(ImageView) findViewById(R.id.empty_payment_iv);

        sellerpaymentlistvw =(ListView)findViewById(R.id.sellerpaymentlistvw);

        sessionManager=new SessionManager(getApplicationContext());
        // getString returns the null default when a key is missing, so the URLs built later would
        // then contain the literal text "null".
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);

        Toolbar toolbarObj=(Toolbar) findViewById(R.id.sellerpaymentdetailstoolbar);
        setSupportActionBar(toolbarObj);

        backiv=(ImageView)toolbarObj.findViewById(R.id.back_payment);
        // The toolbar's back image finishes this activity instead of relying on a system up
        // action.
        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
            System.out.println("BUYER PAYMENT DETAILS JSONARRAY LENGTH---"+ SingletonActivity.SellerpaymentDetailsJSONArray.length());

            // An empty shared array shows the empty-state image and text and skips the network
            // fetch altogether. In that case clickonplusbtntxtvw keeps whatever visibility the
            // layout gives it.
            if(SingletonActivity.SellerpaymentDetailsJSONArray.length()==0) {

                empty_payment_iv.setVisibility(View.VISIBLE);

                nopaymentdetailstxtvw.setVisibility(View.VISIBLE);
                sellerpaymentlistvw.setVisibility(View.GONE);
            }
            else {

                // With at least one entry held, the empty state is hidden and a fresh copy is
                // fetched. The list stays blank until the response sets an adapter, because no
                // adapter is bound from the cached array.
                empty_payment_iv.setVisibility(View.GONE);

                nopaymentdetailstxtvw.setVisibility(View.GONE);
                clickonplusbtntxtvw.setVisibility(View.GONE);
                sellerpaymentlistvw.setVisibility(View.VISIBLE);

                if (NetworkUtility.checkConnectivity(SellerPaymentDetailsActivity.this)) {

                    // Example: user code U1 and trade T9 give APIName.URL +
                    // "/seller/getCurrentDealsByTrade?user_code=U1&tradeId=T9". The same URL shape
                    // is rebuilt after a successful acknowledge or dispute.
                    String url = APIName.URL + "/seller/getCurrentDealsByTrade?user_code=" + userCodestr+"&tradeId="+SingletonActivity.tradeid;
                    System.out.println("GET SELLER PAYMENT DETAILS URL IS---" + url);

                    GetSellerPaymentDetailsAPI(url);

                } else {
                    util.dialog(SellerPaymentDetailsActivity.this, "Please check your internet connection.");
                }
            }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Clearing the flag on every resume means a count response triggered from here only
        // updates the toolbar badge and leaves the dialog count views alone.
        SingletonActivity.isNotificationClicked=false;

        //NOTIFICATION COUNT API

        if(NetworkUtility.checkConnectivity(SellerPaymentDetailsActivity.this)){

            // The badge count is refreshed each time the screen returns to the foreground, not
            // only at creation.
            String url= APIName.URL+"/home/getNotification?user_code="+userCodestr;
            System.out.println("NOTIFICATION COUNT URL IS---"+url);

            NotificationCountAPI(url);

        }
        else {
            util.dialog(SellerPaymentDetailsActivity.this, "Please check your internet connection.");
        }

        System.out.println("IS NOTIFICATION CLICKED------"+ SingletonActivity.isNotificationClicked);

        ImageView notificationiv=(ImageView) findViewById(R.id.notification_icon);

        // The listener is set again on every resume. The flag is raised before NotificationDialog
        // runs, so the count request inside it also fills the dialog rows.
        notificationiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SingletonActivity.isNotificationClicked=true;

                NotificationDialog();

            }
        });
    }

    //*************************************NOTIFICATION DIALOG*****************************************

    public void NotificationDialog()
    {
        // A bottom-anchored dialog with a transparent background; a touch outside it dismisses it,
        // as does the close area wired below.
        final Dialog mDialog=new Dialog(this, R.style.AppBaseTheme);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(R.layout.notification_dialog);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // Clears only the FLAG_DIM_BEHIND bit, using AND with its complement, so the activity
        // behind stays undimmed while the other window flags are kept.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        mDialog.show();

        // The layout's notification container acts as the close control for the whole dialog.
        RelativeLayout close_notification=(RelativeLayout) mDialog.findViewById(R.id.notification);
        close_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // The count views are stored in activity fields rather than locals, so the count response
        // callback, which runs later, can reach them. They must be assigned before that response
        // arrives.
        todays_offer_count=(TextView) mDialog.findViewById(R.id.todays_offer_count);
        new_enquiry_count=(TextView) mDialog.findViewById(R.id.new_enquiry_count);
        seller_accepted_count=(TextView) mDialog.findViewById(R.id.seller_accepted_count);
        seller_rejected_count=(TextView) mDialog.findViewById(R.id.seller_rejected_count);
        sp_generated_count=(TextView) mDialog.findViewById(R.id.sp_generated_count);
        buyer_rejected_count=(TextView) mDialog.findViewById(R.id.buyer_rejected_count);
        tv_dispatch=(TextView) mDialog.findViewById(R.id.tv_dispatch);
        tv_payment=(TextView) mDialog.findViewById(R.id.tv_payment);

        RelativeLayout todays_offer=(RelativeLayout) mDialog.findViewById(R.id.todays_offer_relative);
        RelativeLayout new_enquiry=(RelativeLayout) mDialog.findViewById(R.id.new_enquiry_relative);
        RelativeLayout seller_accepted=(RelativeLayout) mDialog.findViewById(R.id.seller_accepted_relative);
        RelativeLayout seller_rejected=(RelativeLayout) mDialog.findViewById(R.id.seller_rejected_relative);
        RelativeLayout sp_generated=(RelativeLayout) mDialog.findViewById(R.id.sp_generated_relative);
        RelativeLayout  buyer_rejected=(RelativeLayout) mDialog.findViewById(R.id.buyer_rejected_relative);

        //NOTIFICATION COUNT API

        if(NetworkUtility.checkConnectivity(SellerPaymentDetailsActivity.this)){

            String url= APIName.URL+"/home/getNotification?user_code="+userCodestr;
            System.out.println("NOTIFICATION COUNT URL IS---"+url);

            NotificationCountAPI(url);

        }
        else {
            util.dialog(SellerPaymentDetailsActivity.this, "Please check your internet connection.");
        }

        // Each row dismisses the dialog, sets a comment, trader and tab index, then posts a reset.
        // The pairs are: today's offer "new offer"/"live_trading"/0, enquiry "new purchase
        // enquiry"/"seller"/1, seller accepted "has Accepted Trade Id"/"buyer"/2, seller rejected
        // "rejected"/"buyer"/3, SP generated "sauda patrak"/"buyer"/4, buyer rejected
        // "rejected"/"seller"/5.
        todays_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();

                commentStr ="new offer";
                tradeStr="live_trading";
                index=0;

                if(NetworkUtility.checkConnectivity(SellerPaymentDetailsActivity.this)){

                    String url= APIName.URL+"/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---"+url);

                    NotificationResetAPI(url, commentStr, tradeStr,index);

                }
                else {
                    util.dialog(SellerPaymentDetailsActivity.this, "Please check your internet connection.");
                }
            }
        });

        new_enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                mDialog.dismiss();

                commentStr ="new purchase enquiry";
                tradeStr="seller";
                index=1;

                if(NetworkUtility.checkConnectivity(SellerPaymentDetailsActivity.this)){

                    String url= APIName.URL+"/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---"+url);

                    NotificationResetAPI(url, commentStr, tradeStr, index);

                }
                else {
                    util.dialog(SellerPaymentDetailsActivity.this, "Please check your internet connection.");
                }
            }
        });

        seller_accepted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();

                commentStr ="has Accepted Trade Id";
                tradeStr="buyer";
                index=2;

                if(NetworkUtility.checkConnectivity(SellerPaymentDetailsActivity.this)){

                    String url= APIName.URL+"/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---"+url);

                    NotificationResetAPI(url, commentStr, tradeStr, index);

                }
                else {
                    util.dialog(SellerPaymentDetailsActivity.this, "Please check your internet connection.");
                }
            }
        });

        seller_rejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();

                // Same comment text as the buyer-rejected row; only the trader value, "buyer" here
                // and "seller" there, tells the two resets apart on the server side.
                commentStr ="rejected";
                index=3;
                tradeStr="buyer";

                if(NetworkUtility.checkConnectivity(SellerPaymentDetailsActivity.this)){

                    String url= APIName.URL+"/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---"+url);

                    NotificationResetAPI(url, commentStr, tradeStr, index);

                }
                else {
                    util.dialog(SellerPaymentDetailsActivity.this, "Please check your internet connection.");
                }
            }
        });

        sp_generated.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                commentStr ="sauda patrak";
                index=4;
                tradeStr="buyer";

                if(NetworkUtility.checkConnectivity(SellerPaymentDetailsActivity.this)){

                    String url= APIName.URL+"/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---"+url);

                    NotificationResetAPI(url, commentStr, tradeStr,index);

                }
                else {
                    util.dialog(SellerPaymentDetailsActivity.this, "Please check your internet connection.");
                }

                // Set right after the request is queued, before any response and even when there
                // is no connection, so the flag is raised whether or not the reset succeeds.
                SingletonActivity.isSpNotificationClicked=true;

            }
        });

        buyer_rejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                commentStr ="rejected";
                 index=5;
                tradeStr="seller";

                if(NetworkUtility.checkConnectivity(SellerPaymentDetailsActivity.this)){

                    String url= APIName.URL+"/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---"+url);

                    NotificationResetAPI(url, commentStr, tradeStr, index);

                }
                else {
                    util.dialog(SellerPaymentDetailsActivity.this, "Please check your internet connection.");
                }

                // As with the SP-generated row, this flag is raised regardless of the reset
                // request's outcome.
                SingletonActivity.isBuyerRejectedClicked=true;
            }
        });
    }

    //*********************************NOTIFICATION RESET API********************************************

    private void NotificationResetAPI(String url, final String comment, final String trader,final int tabindex) {

        // A local progress dialog that an outside touch cannot cancel; both the success and error
        // listeners dismiss it.
        final ProgressDialog pdia = new ProgressDialog(this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        // POST whose form body comes from getParams below; the URL carries no query.
        StringRequest jr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }

                System.out.println("RESPONSE OF NOTIFICATION RESET API IS---" + response);

                try {
                    JSONObject jobj = new JSONObject(response);
                    String statusstr = jobj.getString("status");

                    System.out.println("STATUS OF NOTIFICATION RESET API IS---" + statusstr);

                    // Only a status of "true", in any letter case, moves on to HomeActivity; other
                    // statuses do nothing. A missing status key throws JSONException, which is
                    // caught and printed.
                    if (statusstr.equalsIgnoreCase("true")) {

                            // Before starting HomeActivity the shared state is prepared: the
                            // notification flag is cleared, index names the tab to open, and from
                            // records this screen as the origin.
                            Intent i = new Intent(SellerPaymentDetailsActivity.this, HomeActivity.class);
                            SingletonActivity.isNotificationClicked=false;

                            SingletonActivity.index=tabindex;
                            SingletonActivity.from="Seller Payment";

                            // With CLEAR_TOP, if HomeActivity is already in the task, the
                            // activities above it, this one included, are finished instead of a
                            // second copy being stacked.
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                    }

                }

                catch(JSONException e){
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed without the isShowing check used in the success path.
                pdia.dismiss();
                VolleyLog.d("TAG", "Error: " + error.getMessage());

                final NetworkResponse networkResponse=error.networkResponse;
                System.out.println("network RESPONSE CODE--------"+networkResponse);

                // Failures split three ways: no HTTP response at all gives the generic dialog, a
                // non-404 status gives a toast of the Volley error message, and a 404 has its body
                // parsed as JSON.
                if (networkResponse != null)
                {
                    if (networkResponse.statusCode == 404)
                    {
                        String errorresponse=null;
                        errorresponse=new String(networkResponse.data);
                        System.out.println("RESPONSE DATA--------"+errorresponse);

                        try {
                            JSONObject jobj=new JSONObject(errorresponse);
                            String  str=jobj.getString("status");
                            String msg=jobj.getString("message");

                            if(str.equalsIgnoreCase("false")){
                            }
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        Toast.makeText(SellerPaymentDetailsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    util.dialog(SellerPaymentDetailsActivity.this, "Some Error Occured, please try after some time");
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Three form fields are sent. The comment and trader values together select which
                // alert category the server resets for this user.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_code", userCodestr);
                params.put("comment", comment);
                params.put("trader", trader);

                System.out.println("notification reset params---"+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Declares the form-encoded type that matches how Volley encodes the getParams map
                // into the POST body.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        // Initial timeout 10000 ms with Volley's default retry count and backoff multiplier. With
        // the library defaults of one retry and multiplier 1, a timed-out first attempt is retried
        // once with 10000 + 10000 × 1 = 20000 ms.
        jr.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Uses the app-wide queue held by SingletonActivity. Volley delivers both listeners on the
        // main thread, which is why they can touch views directly.
        RequestQueue queue = SingletonActivity.getInstance().getRequestQueue();
        queue.add(jr);
    }

    //*********************************NOTIFICATION COUNT API********************************************

    private void NotificationCountAPI(String url) {

        // Called from onResume and from NotificationDialog, so a second progress dialog can open
        // while the first is still showing.
        final ProgressDialog pdia = new ProgressDialog(this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        // A GET with the user code in the query string; the response is expected to hold a notify
        // object of string counts.
        StringRequest jr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }

                System.out.println("RESPONSE OF NOTIFICATION COUNT API IS---" + response);

                try {

                    JSONObject jobj = new JSONObject(response);
                    String statusstr = jobj.getString("status");

                    System.out.println("STATUS OF NOTIFICATION COUNT API IS---" + statusstr);

                    if (statusstr.equalsIgnoreCase("true")) {

                            // All nine keys are read before any view changes, so a single missing
                            // key throws and skips the whole update, badge included.
                            JSONObject notifyobj=jobj.getJSONObject("notify");

                            String total=notifyobj.getString("total");
                            String todaysoffer=notifyobj.getString("today_offer");
                            String newenquiry=notifyobj.getString("new_enquiry");
                            String selleraccepted=notifyobj.getString("seller_accepted");
                            String sellerrejected=notifyobj.getString("seller_rejected");
                            String buyeraccepted=notifyobj.getString("buyer_accepted");
                            String buyerrejected=notifyobj.getString("buyer_rejected");
                            String dispatchdone=notifyobj.getString("dispatch_done");
                            String paymentdone=notifyobj.getString("payment_done");

                            // Only the exact string "0" hides the badge; any other value,
                            // including an empty string, shows it with that text.
                            if(total.equalsIgnoreCase("0")){

                                System.out.println("TOTAL COUNT IF---"+total);
                                notification_total_count.setVisibility(View.GONE);
                            }

                            else {

                                System.out.println("TOTAL COUNT ELSE---"+total);
                                notification_total_count.setVisibility(View.VISIBLE);
                            }

                            System.out.println("TODAY'S OFFER COUNT 1.1---"+SingletonActivity.isNotificationClicked);

                            // The badge text is set even when it is hidden, so it is already
                            // current if a later response shows it.
                            notification_total_count.setText(total);

                            // Dialog views are touched only while the dialog flow has the flag
                            // raised; after onResume clears it, only the badge changes.
                            if(SingletonActivity.isNotificationClicked) {

                                // Empty strings are skipped, so a view keeps its previous or
                                // layout-default text instead of going blank.
                                if (!todaysoffer.equalsIgnoreCase("")) {

                                    System.out.println("TODAY'S OFFER COUNT 2.1---"+todaysoffer);
                                    todays_offer_count.setText(todaysoffer);
                                }
                                if (!newenquiry.equalsIgnoreCase("")) {

                                    new_enquiry_count.setText(newenquiry);
                                }
                                if (!selleraccepted.equalsIgnoreCase("")) {

                                    seller_accepted_count.setText(selleraccepted);
                                }
                                if (!sellerrejected.equalsIgnoreCase("")) {

                                    seller_rejected_count.setText(sellerrejected);
                                }
                                if (!buyeraccepted.equalsIgnoreCase("")) {

                                    // The buyer_accepted count fills the view in the SP-generated
                                    // row; no buyer_accepted row exists in the dialog.
                                    sp_generated_count.setText(buyeraccepted);
                                }
                                if (!buyerrejected.equalsIgnoreCase("")) {

                                    buyer_rejected_count.setText(buyerrejected);
                                }

                                if (!dispatchdone.equalsIgnoreCase("")) {

                                    // These two views are null-checked, so if the dialog layout
                                    // has no such ids, findViewById leaves them null and they are
                                    // simply skipped.
                                    if(tv_dispatch!=null)
                                        tv_dispatch.setText(dispatchdone);
                                }

                                if (!paymentdone.equalsIgnoreCase("")) {

                                    if(tv_payment!=null)
                                        tv_payment.setText(paymentdone);
                                }
                            }
                    }

                    else {

                        // With a status other than "true", the server message is toasted; if the
                        // message key is missing, the JSONException is caught and nothing is
                        // shown.
                        Toast.makeText(SellerPaymentDetailsActivity.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                }

                catch(JSONException e){
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pdia.dismiss();
                VolleyLog.d("TAG", "Error: " + error.getMessage());

                final NetworkResponse networkResponse=error.networkResponse;
                System.out.println("network RESPONSE CODE--------"+networkResponse);

                if (networkResponse != null)
                {
                    if (networkResponse.statusCode == 404)
                    {
                        String errorresponse=null;
                        errorresponse=new String(networkResponse.data);
                        System.out.println("RESPONSE DATA--------"+errorresponse);

                        try {
                            JSONObject jobj=new JSONObject(errorresponse);
                            String  str=jobj.getString("status");
                            String msg=jobj.getString("message");

                            if(str.equalsIgnoreCase("false"))
                            {

                            }

                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    else
                    {
                        Toast.makeText(SellerPaymentDetailsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    util.dialog(SellerPaymentDetailsActivity.this,"Some Error Occured,Please try after some time");
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The map is empty, and Volley sends no body for GET anyway; the only parameter
                // travels in the URL.
                Map<String, String> params = new HashMap<String, String>();

                System.out.println("notification count params---"+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        jr.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue queue = SingletonActivity.getInstance().getRequestQueue();
        queue.add(jr);
    }

    //****************************GET SELLER PAYMENT DETAILS API*****************************

    private void GetSellerPaymentDetailsAPI(String url)
    {
        // Runs at creation and again after each successful acknowledge or dispute, so a row's
        // buttons reflect the server's latest state.
        final ProgressDialog pdia = new ProgressDialog(this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        StringRequest jr=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }

                System.out.println("RESPONSE OF GET SELLER PAYMENT DETAILS API IS---" + response);

                try {
                    JSONObject obj = new JSONObject(response);
                    String statusstr = obj.getString("status");

                    System.out.println("STATUS OF GET SELLER PAYMENT DETAILS JSON IS---" + statusstr);

                    if (statusstr.equalsIgnoreCase("true")) {

                        // Reads cd_Offer[0].payment_details. For example
                        // {"status":"true","cd_Offer":[{"payment_details":[{...},{...}]}]} yields
                        // two rows. An empty cd_Offer array throws, and the catch leaves the
                        // current list unchanged. The shared array is replaced so other code
                        // reading SingletonActivity sees the fresh list.
                        SingletonActivity.SellerpaymentDetailsJSONArray=obj.getJSONArray("cd_Offer").getJSONObject(0).getJSONArray("payment_details");

                           // A new adapter is built each time because the array object itself is
                           // replaced. The empty-state views are not revisited here, so an empty
                           // result shows an empty list.
                           customadap =new CustomAdap(SellerPaymentDetailsActivity.this, SingletonActivity.SellerpaymentDetailsJSONArray);
                            sellerpaymentlistvw.setAdapter(customadap);

                    } else {
                        // A failed status shows the server's message; a missing message key is
                        // caught below.
                        Toast.makeText(SellerPaymentDetailsActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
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

                final NetworkResponse networkResponse = error.networkResponse;
                System.out.println("network RESPONSE CODE--------" + networkResponse);

                if (networkResponse != null) {
                    if (networkResponse.statusCode == 404) {

                        String errorresponse = null;
                        errorresponse = new String(networkResponse.data);
                        System.out.println("RESPONSE DATA--------" + errorresponse);


                        try {
                            JSONObject jobj = new JSONObject(errorresponse);
                            String str = jobj.getString("status");
                            String msg = jobj.getString("message");

                            if (str.equalsIgnoreCase("false")) {

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        Toast.makeText(SellerPaymentDetailsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    util.dialog(SellerPaymentDetailsActivity.this, "Some Error Occured,Please try after some time");
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No body fields; the trade and user are in the query string.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        jr.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue queue = SingletonActivity.getInstance().getRequestQueue();
        queue.add(jr);
    }

    //**************************************RAISE DISPUTE PAYMENT DIALOG******************************************

    public void DisputeDialog(final String tradeid, final String autopaymentid, final String buyerusercode, final String buyermobilenum,
                             final String sellerusercode, final String sellermobilenum )
    {
        // Builds the dispute dialog from a custom layout. Its own text views act as buttons, since
        // the builder gets no positive or negative buttons.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SellerPaymentDetailsActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.payment_dispute_dialog, null);
        dialogBuilder.setView(dialogView);

        final EditText commentdesctxt = (EditText) dialogView.findViewById(R.id.commentdesctxt);

        TextView addButton=(TextView)dialogView.findViewById(R.id.addtxtvw);
        TextView cancelButton=(TextView)dialogView.findViewById(R.id.canceltxtvw);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String commentstr=commentdesctxt.getText().toString();

                // Only an exactly empty comment is refused; text made only of spaces passes
                // through and is sent.
                if(commentstr.equals("")) {

                    Toast.makeText(getApplicationContext(), "Please fill the comment", Toast.LENGTH_SHORT).show();
                }
                else {
                    if(NetworkUtility.checkConnectivity(SellerPaymentDetailsActivity.this)) {

                        String url= APIName.URL+"/seller/addPaymentDispute";
                        System.out.println("RAISE DISPUTE PAYMENT URL IS---"+url);

                        // The dialog stays open while the request runs; RaiseDisputePaymentAPI
                        // closes it only on a "true" status, so a failure leaves the text for the
                        // user to retry.
                        RaiseDisputePaymentAPI(url, tradeid, autopaymentid, buyerusercode, buyermobilenum
                                , sellerusercode, sellermobilenum, commentstr);
                    }
                    else {
                        util.dialog(SellerPaymentDetailsActivity.this,"Please check your internet connection.");
                    }
                }
            }
        });

        // Kept in a field so the API callback can dismiss it. Each call overwrites the field, so
        // only the most recently created dispute dialog can be closed that way.
        paymentDisputeDialog = dialogBuilder.create();
        paymentDisputeDialog.show();

        // Wired after show; the listener only needs the field, which is already assigned by then.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentDisputeDialog.dismiss();
            }
        });
    }


    //*****************************************RAISE DISPUTE PAYMENT API********************************************

    private void RaiseDisputePaymentAPI(String url, final String tradeid, final String autopaymentid, final String buyerusercode, final String buyermobilenum,
                                        final String sellerusercode, final String sellermobilenum, final String disputecommentstr) {

        // Blocking progress dialog for the dispute POST; the dispute dialog stays open beneath it.
        final ProgressDialog pdia = new ProgressDialog(this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        StringRequest jr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }

                System.out.println("RESPONSE OF RAISE DISPUTE PAYMENT API IS---" + response);

                try {
                    JSONObject jobj = new JSONObject(response);
                    String statusstr = jobj.getString("status");

                    System.out.println("STATUS OF RAISE DISPUTE PAYMENT API IS---" + statusstr);

                    // On success: toast the server message, close the dispute dialog, then reload
                    // the payments so the row's button state is refreshed.
                    if (statusstr.equalsIgnoreCase("true")) {

                        Toast.makeText(SellerPaymentDetailsActivity.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();

                        paymentDisputeDialog.dismiss();

                        if(NetworkUtility.checkConnectivity(SellerPaymentDetailsActivity.this)) {

                            // Rebuilt from SingletonActivity.tradeid rather than the tradeid
                            // parameter; the row took its tradeid from that same field when it was
                            // bound.
                            String url= APIName.URL+"/seller/getCurrentDealsByTrade?user_code=" + userCodestr+"&tradeId="+SingletonActivity.tradeid;
                            System.out.println("GET SELLER PAYMENT DETAILS URL IS---"+url);

                            GetSellerPaymentDetailsAPI(url);
                        }
                        else {
                            util.dialog(SellerPaymentDetailsActivity.this,"Please check your internet connection.");
                        }

                    }

                    else {

                        // A non-true status keeps the dispute dialog open and only shows the
                        // server message.
                        Toast.makeText(SellerPaymentDetailsActivity.this,jobj.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                }

                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

                    }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pdia.dismiss();
                VolleyLog.d("TAG", "Error: " + error.getMessage());

                final NetworkResponse networkResponse = error.networkResponse;
                System.out.println("network RESPONSE CODE--------" + networkResponse);

                if (networkResponse != null) {
                    if (networkResponse.statusCode == 404) {

                        String errorresponse = null;
                        errorresponse = new String(networkResponse.data);
                        System.out.println("RESPONSE DATA--------" + errorresponse);

                        try {
                            JSONObject jobj = new JSONObject(errorresponse);
                            String str = jobj.getString("status");
                            String msg = jobj.getString("message");

                            if (str.equalsIgnoreCase("false")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(SellerPaymentDetailsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    util.dialog(SellerPaymentDetailsActivity.this, "Some Error Occured,Please try after some time");
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Seven form fields: the trade, the specific payment via auto_payment_id, both
                // parties' codes and mobile numbers, and the comment text.
                params.put("trade_id",tradeid);
                params.put("auto_payment_id",autopaymentid);
                params.put("seller_user_code",sellerusercode);
                params.put("seller_mobile_num",sellermobilenum);
                params.put("buyer_user_code",buyerusercode);
                params.put("buyer_mobile_num",buyermobilenum);
                params.put("dispute_comment",disputecommentstr);

                System.out.println("raise payment dispute params---"+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        // Same 10000 ms timeout and default retry settings as the other requests in this activity.
        jr.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue queue = SingletonActivity.getInstance().getRequestQueue();
        queue.add(jr);
    }

    //*********************************ACKNOWLEDGE SELLER PAYMENT API**********************************************

    private void AcknowledgeSellerPaymentAPI(String url, final String tradeid, final String sellid, final String autopaymentid, final String buyerusercode, final String buyermobilenum,
                                           final String sellerusercode, final String sellermobilenum) {

        // Posts an acknowledgement for one payment entry with no confirmation step; the row button
        // calls this directly.
        final ProgressDialog pdia = new ProgressDialog(this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        StringRequest jr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }

                System.out.println("RESPONSE OF ACKNOWLEDGE PAYMENT API IS---" + response);

                try {
                    JSONObject jobj = new JSONObject(response);
                    String statusstr = jobj.getString("status");

                    System.out.println("STATUS OF ACKNOWLEDGE PAYMENT API IS---" + statusstr);

                    // On success the list is reloaded, so the row's ack_status can come back as
                    // "1" and disable its buttons. There is no dialog to close on this path.
                    if (statusstr.equalsIgnoreCase("true")) {

                        Toast.makeText(SellerPaymentDetailsActivity.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();

                        if(NetworkUtility.checkConnectivity(SellerPaymentDetailsActivity.this)) {

                        String url= APIName.URL+"/seller/getCurrentDealsByTrade?user_code=" + userCodestr+"&tradeId="+SingletonActivity.tradeid;
                        System.out.println("GET SELLER PAYMENT DETAILS URL IS---"+url);

                        GetSellerPaymentDetailsAPI(url);
                        }
                            else {
                            util.dialog(SellerPaymentDetailsActivity.this,"Please check your internet connection.");
                        }

                    }

                    else {

                        Toast.makeText(SellerPaymentDetailsActivity.this,jobj.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                }

                catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pdia.dismiss();
                VolleyLog.d("TAG", "Error: " + error.getMessage());

                final NetworkResponse networkResponse = error.networkResponse;
                System.out.println("network RESPONSE CODE--------" + networkResponse);

                if (networkResponse != null) {
                    if (networkResponse.statusCode == 404) {

                        String errorresponse = null;
                        errorresponse = new String(networkResponse.data);
                        System.out.println("RESPONSE DATA--------" + errorresponse);

                        try {
                            JSONObject jobj = new JSONObject(errorresponse);
                            String str = jobj.getString("status");
                            String msg = jobj.getString("message");

                            if (str.equalsIgnoreCase("false")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(SellerPaymentDetailsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    util.dialog(SellerPaymentDetailsActivity.this, "Some Error Occured,Please try after some time");
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Unlike the dispute body, this one includes sell_id and has no comment; the
                // remaining fields match RaiseDisputePaymentAPI.
                params.put("trade_id",tradeid);
                params.put("sell_id",sellid);
                params.put("auto_payment_id",autopaymentid);
                params.put("seller_user_code",sellerusercode);
                params.put("seller_mobile_num",sellermobilenum);
                params.put("buyer_user_code",buyerusercode);
                params.put("buyer_mobile_num",buyermobilenum);

                System.out.println("acknowledge dispute params---"+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        jr.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue queue = SingletonActivity.getInstance().getRequestQueue();
        queue.add(jr);
    }

    /**
     * Groups the views of one payment row; getView creates a new one for every row it builds.
     */
    public class Holder
    {
        TextView date,paymenttypetxt,utrchqnumdesctxtvw,banknamedesctxtvw,amtdesctxtvw,acktxtvw,disputetxtvw;
    }

    /**
     * Adapts the payment_details JSONArray to the list, with one row per element; getCount is
     * simply the array's length.
     */
    private class CustomAdap extends BaseAdapter
    {
        private ArrayList<String> data;

        private LayoutInflater inflater = null;
        private Context context;
        /**
         * The adapter holds the array it was given; a refresh builds a new adapter around the new
         * array instead of mutating this one.
         */
        private JSONArray SellerPaymentDetailsJSONArray;

        public CustomAdap(Context context, JSONArray SellerPaymentDetailsJSONArray) {

            this.context = context;
            this.SellerPaymentDetailsJSONArray=SellerPaymentDetailsJSONArray;

            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return SellerPaymentDetailsJSONArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, boxed as an Integer, rather than the JSON object at
            // that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, final View convertView, ViewGroup parent) {

            Holder holder=new Holder();

            View rowView;

            // A new row is inflated on every call, so each row starts from the layout's default
            // enabled state and text colour.
            rowView = inflater.inflate(R.layout.seller_payment_row, null);

            holder.date = (TextView) rowView.findViewById(R.id.date);
            holder.paymenttypetxt = (TextView) rowView.findViewById(R.id.paymenttypetxt);
            holder.utrchqnumdesctxtvw = (TextView) rowView.findViewById(R.id.utrchqnumdesctxtvw);
            holder.banknamedesctxtvw = (TextView) rowView.findViewById(R.id.banknamedesctxtvw);
            holder.amtdesctxtvw = (TextView) rowView.findViewById(R.id.amtdesctxtvw);

            holder.acktxtvw = (TextView) rowView.findViewById(R.id.acktxtvw);
            holder.disputetxtvw = (TextView) rowView.findViewById(R.id.disputetxtvw);

            try {

                // Both buttons are disabled and turned white when ack_status is "1" or is_active
                // is "9". For example {"ack_status":"0","is_active":"9"} disables them, while
                // {"ack_status":"0","is_active":"1"} enables them. A missing key throws, is
                // caught, and leaves the layout defaults.
                if(SellerPaymentDetailsJSONArray.getJSONObject(position).getString("ack_status").equalsIgnoreCase("1") ||
                        SellerPaymentDetailsJSONArray.getJSONObject(position).getString("is_active").equalsIgnoreCase("9")){

                    holder.acktxtvw.setEnabled(false);
                    holder.disputetxtvw.setEnabled(false);

                    holder.acktxtvw.setTextColor(Color.parseColor("#FFFFFF"));
                    holder.disputetxtvw.setTextColor(Color.parseColor("#FFFFFF"));
                }

                else {

                    // The colour is not set here; the freshly inflated row already carries the
                    // layout colour.
                    holder.acktxtvw.setEnabled(true);
                    holder.disputetxtvw.setEnabled(true);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {

                // If any key here is missing, the exception skips the rest of this try, so the
                // later fields and both click listeners stay unset for that row.
                holder.date .setText(SellerPaymentDetailsJSONArray.getJSONObject(position).getString("payment_ref_date"));
                holder.paymenttypetxt .setText("Payment Type: "+SellerPaymentDetailsJSONArray.getJSONObject(position).getString("invoice_type"));
                holder.utrchqnumdesctxtvw  .setText(SellerPaymentDetailsJSONArray.getJSONObject(position).getString("payment_ref_number"));
                holder.banknamedesctxtvw .setText(SellerPaymentDetailsJSONArray.getJSONObject(position).getString("bank_name"));
                holder.amtdesctxtvw  .setText(SellerPaymentDetailsJSONArray.getJSONObject(position).getString("amount"));

                // Values are captured at bind time. Trade, sell and buyer details come from
                // SingletonActivity, and the seller details come from the preference values read
                // in onCreate.
                final String tradeid=SingletonActivity.tradeid;
                final String sellid=SingletonActivity.sellid;
                final String autopaymentid=SellerPaymentDetailsJSONArray.getJSONObject(position).getString("auto_payment_id");
                final String buyerusercode=SingletonActivity.buyerusercode;
                final String buyermobilenum=SingletonActivity.buyermobilenum;

                final String sellerusercode=userCodestr;
                final String sellermobilenum=mobilenumstr;

                // A disabled view does not run its OnClickListener, so rows disabled above cannot
                // post an acknowledgement.
                holder.acktxtvw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(NetworkUtility.checkConnectivity(SellerPaymentDetailsActivity.this)) {

                            String url= APIName.URL+"/seller/ackPayment";
                            System.out.println("ACKNOWLEDGE SELLER PAYMENT URL IS---"+url);

                            AcknowledgeSellerPaymentAPI(url, tradeid, sellid, autopaymentid, buyerusercode, buyermobilenum
                                    , sellerusercode, sellermobilenum);
                        }
                        else {
                            util.dialog(SellerPaymentDetailsActivity.this,"Please check your internet connection.");
                        }
                    }
                });

                // Opens the comment dialog only; the dispute request is sent from that dialog once
                // a non-empty comment is entered.
                holder.disputetxtvw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        DisputeDialog(tradeid, autopaymentid, buyerusercode, buyermobilenum
                                , sellerusercode, sellermobilenum);

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return rowView;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the menu from menu_main appear in the toolbar set as action bar in
        // onCreate.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The settings item is used as logout and is handed to SessionManager; any other item
        // falls through to the default handling.
        if (id == R.id.action_settings) {

            sessionManager.logoutUser();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
