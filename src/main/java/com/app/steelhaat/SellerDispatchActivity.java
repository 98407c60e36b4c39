/*
 * Shows the dispatches recorded against one trade for the seller, lets the seller add a dispatch
 * through a form dialog, and lets them tick dispatches and delete them. It also keeps a
 * notification badge and a bottom dialog of counts per category. On create it fetches the current
 * deal for the trade named by SingletonActivity statics, and the first deal's dispatch_details
 * array feeds an expandable list. Each group row has a checkbox that adds or removes its
 * auto_dispatch_id in dispatchIdArray and moves the selected counter, which the delete path reads.
 * After a successful delete the selection is cleared and the deal is fetched again, while a
 * successful add restarts the whole activity. Every call goes through Volley on the shared request
 * queue with its own progress dialog, and success always means a "status" string equal to "true",
 * ignoring case.
 */
package com.app.steelhaat;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for one trade's dispatches. The adapter is a non-static inner class so its checkbox
 * listener can reach dispatchIdArray, selected and deletedispatchiv directly; those three fields
 * are the selection state that deleteDispatch and the delete response read and reset.
 */
public class SellerDispatchActivity extends AppCompatActivity {

    /**
     * Empty-state views, made visible only when the loaded deal's dispatch_details text is 5
     * characters or shorter.
     */
    TextView clickonplusbtntxtvw,nodispatchdetailstxtvw;
    /**
     * adddispatchiv opens the add form. deletedispatchiv sends the deletion, and its background is
     * swapped between the disabled and enabled delete drawables to mirror the selected count.
     */
    ImageView adddispatchiv,deletedispatchiv,empty_dispatch_iv,backiv;
    RelativeLayout seller_dispatch_layout;
    protected Handler handler;
    /**
     * Only AddDispatchAPI uses this field; every other request creates its own local progress
     * dialog, which its listeners capture.
     */
    ProgressDialog pdia;
    /**
     * Shows modal messages for missing connectivity and for errors that arrived with no HTTP
     * response.
     */
    UtilsDialog util=new UtilsDialog();
    /**
     * The per-category views belong to the notification dialog and stay null until
     * NotificationDialog first runs, so NotificationCountAPI null-checks each one.
     * notification_total_count is the badge found in onCreate.
     */
    TextView notification_total_count,seller_accepted_count,seller_rejected_count,todays_offer_count,new_enquiry_count,sp_generated_count,buyer_rejected_count,tv_dispatch,tv_payment;
    /**
     * Preferences file from which user_code and mobile_num are read.
     */
    public static final String MY_PREFS_NAME="MyPrefsFile";
    SessionManager sessionManager;
    /**
     * Category position 0 to 5 from the tapped notification row. It reaches HomeActivity only
     * through SingletonActivity.index after a successful reset.
     */
    int index;
    /**
     * commentStr and tradeStr hold the last tapped row's strings; NotificationResetAPI takes
     * parameters with the same names, which shadow these fields inside it.
     */
    String tradeid,sellid,tradeStr,commentStr,userCodestr,mobilenumstr;
    /**
     * Kept as a field so the cancel button and both branches of the add response can close the
     * form that is currently open.
     */
    AlertDialog dispatchDialog;
    /**
     * Copied from the form when Add is tapped. The add request's getParams reads these fields when
     * Volley builds the body, so they must be filled before AddDispatchAPI queues the request.
     */
    String dispatch_date_str,truck_num_str,transport_name_str,mobile_num_str,invoice_num_str,invoice_due_date_str,invoice_qty_str,invoice_amount_str;
    /**
     * Start positions for the two date pickers, the plain set for the dispatch date and the
     * 1-suffixed set for the invoice due date. Both are refilled from the current Calendar on each
     * tap.
     */
    int mYear,mMonth,mDay,mYear1,mMonth1,mDay1;
    /**
     * A field rather than a local so the text watcher and the add request's getParams can both
     * read the current form's amount.
     */
    EditText invoice_amount_edt;
    /**
     * The last dates picked, in day/month/year form without zero padding.
     */
    String dispatchdate,invoiceduedate;
    /**
     * Number of ticked rows. It rises and falls with dispatchIdArray in the checkbox listener,
     * returns to 0 after a successful delete, and decides which delete icon drawable is shown.
     */
    int selected=0;
    /**
     * auto_dispatch_id values of the ticked rows in tick order. deleteDispatch drops any
     * duplicates before sending them.
     */
    ArrayList<String> dispatchIdArray = new ArrayList<String>();
    ExpandableListView  sellerdispatchexpandablelistvw;
    CustomExpandableListAdapter expandableListAdapter;
    static List<String> expandableListTitle;
    static WeakHashMap<String,List<String>> expandableListDetail;
    /**
     * Null until a deal load succeeds. Its first element supplies the trade_id and user_code that
     * deleteDispatch sends.
     */
    JSONArray SellerCurrentDealsByTradeJsonArray;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.seller_dispatch);

        notification_total_count = (TextView)findViewById(R.id.notification_total_count);
        nodispatchdetailstxtvw= (TextView) findViewById(R.id.nodispatchdetailstxtvw);
        clickonplusbtntxtvw= (TextView) findViewById(R.id.clickonplusbtntxtvw);
        empty_dispatch_iv= (ImageView) findViewById(R.id.empty_dispatch_iv);
        seller_dispatch_layout= (RelativeLayout) findViewById(R.id.seller_dispatch_layout);
        adddispatchiv= (ImageView) findViewById(R.id.adddispatchiv);
        deletedispatchiv= (ImageView) findViewById(R.id.deletedispatchiv);
        sellerdispatchexpandablelistvw = (ExpandableListView)findViewById(R.id.sellerdispatchexpandablelistvw);



        // Used only by the settings menu item to log the user out.
        sessionManager = new SessionManager(getApplicationContext());

        // user_code goes into the notification calls and mobile_num into the add request. Either
        // is null when its key was never stored.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        userCodestr= prefs.getString("user_code",null);
        mobilenumstr= prefs.getString("mobile_num",null);
        System.out.println("USER CODE IN MAIN ACTIVITY---"+userCodestr);

        // Installing the toolbar as the action bar is what lets onCreateOptionsMenu place its menu
        // there.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.sellerdispatchtoolbar);
        setSupportActionBar(mToolbar);


        // The back icon lives inside the toolbar and simply finishes this activity, returning to
        // the screen beneath it.
        backiv = (ImageView) mToolbar.findViewById(R.id.back_dispatch);

        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The deal load uses SingletonActivity.usercode and SingletonActivity.tradeid, not the
        // preference values, so an earlier screen must set those statics before this activity
        // starts. Without connectivity nothing is fetched and SellerCurrentDealsByTradeJsonArray
        // stays null, which deleteDispatch checks for.
        if(NetworkUtility.checkConnectivity(SellerDispatchActivity.this))
        {
            String GetCurrentDealsByTradeURL= APIName.URL+"/seller/getCurrentDealsByTrade?user_code="+SingletonActivity.usercode+"&tradeId="+SingletonActivity.tradeid;
            System.out.println("GET CURRENT DEALS BY TRADE URL IS---"+GetCurrentDealsByTradeURL);
            GetCurrentDealsByTradeAPI(GetCurrentDealsByTradeURL);
        }else{
            util.dialog(SellerDispatchActivity.this, "Please check your internet connection.");
        }



        // Each tap builds a new form dialog, replacing dispatchDialog and invoice_amount_edt with
        // that dialog's objects.
        adddispatchiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddDispatchDialog();
            }
        });

        // Deletion sends whatever ids are currently in dispatchIdArray. No confirmation step is
        // shown.
        deletedispatchiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDispatch();
            }
        });


        // selected is still 0 here because the field starts at 0, so the icon always opens with
        // the disabled drawable. Only the drawable changes; the click listener stays attached, and
        // deleteDispatch sends nothing while no id is ticked.
        if(selected==0){
            deletedispatchiv.setBackgroundResource(R.drawable.ic_delete_disabled);
        }



    }


    @Override
    protected void onResume() {
        super.onResume();

        // Clearing the flag makes counts fetched on resume update only the badge, not views left
        // behind by an earlier notification dialog.
        SingletonActivity.isNotificationClicked=false;

        // Counts are fetched again on every resume so the badge reflects alerts changed on other
        // screens.
        if(NetworkUtility.checkConnectivity(SellerDispatchActivity.this)) {
            String Notification_URL = APIName.URL + "/home/getNotification?user_code=" + userCodestr;
            System.out.println("NOTIFICATION COUNT URL IS---" + Notification_URL);
            NotificationCountAPI(Notification_URL);
        }else{
            util.dialog(SellerDispatchActivity.this, "Please check your internet connection.");
        }

        System.out.println("IS NOTIFICATION CLICKED------"+SingletonActivity.isNotificationClicked);

        ImageView notification_icon= (ImageView) findViewById(R.id.notification_icon);

        // Set again on each resume. setOnClickListener replaces the previous listener, so one tap
        // still opens one dialog.
        notification_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag must be true before the dialog's own count request answers, or
                // NotificationCountAPI would leave the per-category views blank.
                SingletonActivity.isNotificationClicked=true;
                NotificationDialog();
            }
        });

    }

    /**
     * Opens a bottom, undimmed dialog of counts per category, fills it through a fresh count
     * request, and turns each row tap into a reset call carrying that row's fixed comment, trader
     * and index.
     */
    public void NotificationDialog(){

        final Dialog mDialog = new Dialog(SellerDispatchActivity.this,R.style.AppBaseTheme) ;
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape and margins show instead of
        // the theme's panel.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(R.layout.notification_dialog);

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Anchored to the bottom edge. Clearing FLAG_DIM_BEHIND leaves the activity behind at full
        // brightness.
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        mDialog.show();

        // Tapping the root layout closes the dialog without any request.
        RelativeLayout notification = (RelativeLayout) mDialog.findViewById(R.id.notification);


        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });


        // Assigned to fields, not locals, because NotificationCountAPI's response listener writes
        // the numbers into them.
        todays_offer_count = (TextView) mDialog.findViewById(R.id.todays_offer_count);
        new_enquiry_count = (TextView) mDialog.findViewById(R.id.new_enquiry_count);
        seller_accepted_count = (TextView) mDialog.findViewById(R.id.seller_accepted_count);
        seller_rejected_count = (TextView) mDialog.findViewById(R.id.seller_rejected_count);
        sp_generated_count = (TextView) mDialog.findViewById(R.id.sp_generated_count);
        buyer_rejected_count = (TextView) mDialog.findViewById(R.id.buyer_rejected_count);
        tv_dispatch = (TextView) mDialog.findViewById(R.id.tv_dispatch);
        tv_payment = (TextView) mDialog.findViewById(R.id.tv_payment);

        RelativeLayout todays_offer_relative = (RelativeLayout) mDialog.findViewById(R.id.todays_offer_relative);
        RelativeLayout new_enquiry_relative = (RelativeLayout) mDialog.findViewById(R.id.new_enquiry_relative);
        RelativeLayout seller_accepted_relative = (RelativeLayout) mDialog.findViewById(R.id.seller_accepted_relative);
        RelativeLayout seller_rejected_relative = (RelativeLayout) mDialog.findViewById(R.id.seller_rejected_relative);
        RelativeLayout sp_generated_relative = (RelativeLayout) mDialog.findViewById(R.id.sp_generated_relative);
        RelativeLayout buyer_rejected_relative = (RelativeLayout) mDialog.findViewById(R.id.buyer_rejected_relative);

        // This second count request runs after the fields point at this dialog's views and while
        // isNotificationClicked is true, so its response fills the per-category numbers.
        if(NetworkUtility.checkConnectivity(SellerDispatchActivity.this)) {
            String Notification_URL = APIName.URL + "/home/getNotification?user_code=" + userCodestr;
            System.out.println("NOTIFICATION COUNT URL IS---" + Notification_URL);
            NotificationCountAPI(Notification_URL);
        }else{
            util.dialog(SellerDispatchActivity.this, "Please check your internet connection.");
        }


        // Every row follows the same pattern: dismiss, store its fixed comment and trader for the
        // server to reset that alert, and store its index for HomeActivity. This row sends comment
        // "new offer", trader "live_trading" and index 0.
        todays_offer_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr="new offer";
                tradeStr="live_trading";
                index=0;

                if(NetworkUtility.checkConnectivity(SellerDispatchActivity.this)) {
                    String Notification_Reset_URL = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + Notification_Reset_URL);
                    NotificationResetAPI(Notification_Reset_URL,commentStr,tradeStr,index);
                }else{
                    util.dialog(SellerDispatchActivity.this, "Please check your internet connection.");
                }
            }
        });

        // Row 1 resets the "new purchase enquiry" alert for trader "seller".
        new_enquiry_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr="new purchase enquiry";
                tradeStr="seller";
                index=1;

                if(NetworkUtility.checkConnectivity(SellerDispatchActivity.this)) {
                    String Notification_Reset_URL = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + Notification_Reset_URL);
                    NotificationResetAPI(Notification_Reset_URL,commentStr,tradeStr,index);
                }else{
                    util.dialog(SellerDispatchActivity.this, "Please check your internet connection.");
                }
            }
        });

        // Row 2 uses trader "buyer"; its count comes from the response's seller_accepted value.
        seller_accepted_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr="has Accepted Trade Id";
                tradeStr="buyer";
                index=2;

                if(NetworkUtility.checkConnectivity(SellerDispatchActivity.this)) {
                    String Notification_Reset_URL = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + Notification_Reset_URL);
                    NotificationResetAPI(Notification_Reset_URL,commentStr,tradeStr,index);
                }else{
                    util.dialog(SellerDispatchActivity.this, "Please check your internet connection.");
                }
            }
        });

        // This row and the buyer-rejected row both send comment "rejected". Only the trader,
        // "buyer" here and "seller" there, and the index, 3 versus 5, tell them apart.
        seller_rejected_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr="rejected";
                tradeStr="buyer";
                index=3;

                if(NetworkUtility.checkConnectivity(SellerDispatchActivity.this)) {
                    String Notification_Reset_URL = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + Notification_Reset_URL);
                    NotificationResetAPI(Notification_Reset_URL,commentStr,tradeStr,index);
                }else{
                    util.dialog(SellerDispatchActivity.this, "Please check your internet connection.");
                }
            }
        });

        // Row 4's count comes from the response's buyer_accepted key.
        sp_generated_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr="sauda patrak";
                tradeStr="buyer";
                index=4;

                if(NetworkUtility.checkConnectivity(SellerDispatchActivity.this)) {
                    String Notification_Reset_URL = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + Notification_Reset_URL);
                    NotificationResetAPI(Notification_Reset_URL,commentStr,tradeStr,index);
                }else{
                    util.dialog(SellerDispatchActivity.this, "Please check your internet connection.");
                }

                // Set right after the request is queued, so it is true even when the reset later
                // fails or was never sent because there was no connection.
                SingletonActivity.isSpNotificationClicked=true;
            }
        });

        buyer_rejected_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                commentStr="rejected";
                tradeStr="seller";
                index=5;

                if(NetworkUtility.checkConnectivity(SellerDispatchActivity.this)) {
                    String Notification_Reset_URL = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + Notification_Reset_URL);
                    NotificationResetAPI(Notification_Reset_URL,commentStr,tradeStr,index);
                }else{
                    util.dialog(SellerDispatchActivity.this, "Please check your internet connection.");
                }

                // Like the flag above, set whether or not the reset request succeeds.
                SingletonActivity.isBuyerRejectedClicked=true;
            }
        });
    }






    /**
     * POSTs the user code, comment and trader as form fields. A "true" status opens HomeActivity
     * with the row's index; any other status leaves the user on this screen without a message.
     */
    private void NotificationResetAPI(String Notification_Reset_URL,final String commentStr,final String tradeStr,final int index) {

        // A local dialog captured by both listeners, so each request dismisses only its own
        // spinner even when several are in flight.
        final ProgressDialog pdia = new ProgressDialog(SellerDispatchActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest approvalReq = new StringRequest(Request.Method.POST,
                Notification_Reset_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Volley delivers both listeners on the main thread, so dismissing and touching
                // views here needs no extra hand-off.
                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }
                System.out.println("RESPONSE OF NOTIFICATION RESET API IS---" +response);

                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(response);
                    String Status = jsonObj.getString("status");
                    System.out.println("STATUS OF NOTIFICATION RESET API IS---" + Status);

                    if(Status.equalsIgnoreCase("true")){

                        // The statics are written before startActivity so HomeActivity can read
                        // index and from when it is created. With FLAG_ACTIVITY_CLEAR_TOP, an
                        // existing HomeActivity in the task is brought forward and the activities
                        // above it, this one included, are finished.
                        Intent in = new Intent(SellerDispatchActivity.this, HomeActivity.class);
                        SingletonActivity.isNotificationClicked=false;
                        SingletonActivity.index=index;
                        SingletonActivity.from="Seller Dispatch";
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);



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

                String response_str="";
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                // networkResponse is null when no HTTP reply arrived, for example after a timeout,
                // and that case gets the generic dialog. A reply with any status other than 404
                // shows Volley's message as a toast.
                NetworkResponse networkResponse = error.networkResponse;
                System.out.println("network RESPONSE CODE--------"+networkResponse);

                if (networkResponse != null) {

                    if(networkResponse.statusCode == 404) {
                        response_str = new String(networkResponse.data);
                        System.out.println("RESPONSE DATA--------"+response_str);

                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response_str);
                            String Status = jsonObj.getString("status");
                            String Message = jsonObj.getString("message");
                            if(Status.equalsIgnoreCase("false")){

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }else{
                        Toast.makeText(SellerDispatchActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }else{
                    util.dialog(SellerDispatchActivity.this, "Some Error Occured, please try after some time");
                }


            }
        }) {

            // Volley calls this while writing the POST body, so the values sent are the method's
            // final parameters plus the current userCodestr field.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("user_code", userCodestr);
                params.put("comment", commentStr);
                params.put("trader", tradeStr);
                System.out.println("notification reset params---" + params);
                return params;
            }

            // Declares the body as URL-encoded form data, matching the map returned by getParams.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };

// Adding request to request queue
        int socketTimeout = 10000;
        // Each request uses a 10-second initial timeout with Volley's default retry count and
        // backoff multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        approvalReq.setRetryPolicy(policy);

        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(approvalReq);
    }


    /**
     * GETs the alert counts for the stored user code. On a "true" status the badge is always
     * updated, and the dialog views are updated only while the notification dialog is open.
     */
    private void NotificationCountAPI(String Notification_URL) {

        final ProgressDialog pdia = new ProgressDialog(SellerDispatchActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest approvalReq = new StringRequest(Request.Method.GET,
                Notification_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }
                System.out.println("RESPONSE OF NOTIFICATION COUNT API IS---" +response);

                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(response);
                    String Status = jsonObj.getString("status");
                    System.out.println("STATUS OF NOTIFICATION COUNT API IS---" + Status);

                    if(Status.equalsIgnoreCase("true")){

                        // All nine values are read before any view changes, so a single missing
                        // key throws JSONException into the catch below and leaves the badge and
                        // the dialog exactly as they were.
                        JSONObject jsonObj2=jsonObj.getJSONObject("notify");
                        String total=jsonObj2.getString("total");
                        String today_offer=jsonObj2.getString("today_offer");
                        String new_enquiry=jsonObj2.getString("new_enquiry");
                        // The key names differ from the view names: seller_accepted feeds
                        // seller_accepted_count, and buyer_accepted feeds sp_generated_count.
                        String has_accepted_trade_id=jsonObj2.getString("seller_accepted");
                        String seller_rejected=jsonObj2.getString("seller_rejected");
                        String sauda_patrak_generated=jsonObj2.getString("buyer_accepted");
                        String buyer_rejected=jsonObj2.getString("buyer_rejected");
                        String dispatch_done=jsonObj2.getString("dispatch_done");
                        String payment_done=jsonObj2.getString("payment_done");

                        // This is a string comparison, so only the exact text "0" hides the badge;
                        // "3" shows it with text 3. The text is set in both branches, even when
                        // the badge is hidden.
                        if(total.equalsIgnoreCase("0")){
                            System.out.println("TOTAL COUNT IF---"+total);
                            notification_total_count.setVisibility(View.GONE);
                        }else{
                            System.out.println("TOTAL COUNT ELSE---"+total);
                            notification_total_count.setVisibility(View.VISIBLE);
                        }

                        System.out.println("TODAY'S OFFER COUNT 1.1---"+SingletonActivity.isNotificationClicked);
                        notification_total_count.setText(total);

                        // The dialog view fields stay non-null after the first dialog, even once
                        // it is closed. This flag, cleared in onResume and after a successful
                        // reset, is what stops writes to a dialog that is gone.
                        if(SingletonActivity.isNotificationClicked) {

                            // An empty count string leaves the view's previous text in place
                            // instead of blanking it.
                            if (!today_offer.equalsIgnoreCase("") && todays_offer_count!=null) {
                                    System.out.println("TODAY'S OFFER COUNT 2.1---" + today_offer);
                                    todays_offer_count.setText(today_offer);
                            }

                            if (!new_enquiry.equalsIgnoreCase("") && new_enquiry_count!=null) {
                                new_enquiry_count.setText(new_enquiry);
                            }

                            if (!has_accepted_trade_id.equalsIgnoreCase("") && seller_accepted_count!=null) {
                                seller_accepted_count.setText(has_accepted_trade_id);
                            }

                            if (!seller_rejected.equalsIgnoreCase("")  && seller_rejected_count!=null) {
                                seller_rejected_count.setText(seller_rejected);
                            }

                            if (!sauda_patrak_generated.equalsIgnoreCase("") && sp_generated_count!=null) {
                                sp_generated_count.setText(sauda_patrak_generated);
                            }

                            if (!buyer_rejected.equalsIgnoreCase("")  && buyer_rejected_count!=null) {
                                buyer_rejected_count.setText(buyer_rejected);
                            }

                            if (!dispatch_done.equalsIgnoreCase("") && tv_dispatch!=null) {
                                tv_dispatch.setText(dispatch_done);
                            }

                            if (!payment_done.equalsIgnoreCase("") && tv_payment!=null) {
                                tv_payment.setText(payment_done);
                            }

                        }


                    }else{
                        // Any status other than "true" shows the server's message; if that key is
                        // missing too, the exception is caught and nothing is shown.
                        String Message = jsonObj.getString("message");
                        Toast.makeText(SellerDispatchActivity.this, Message, Toast.LENGTH_SHORT).show();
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

                String response_str="";
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse networkResponse = error.networkResponse;
                System.out.println("network RESPONSE CODE--------"+networkResponse);

                if (networkResponse != null) {

                    if(networkResponse.statusCode == 404) {
                        response_str = new String(networkResponse.data);
                        System.out.println("RESPONSE DATA--------"+response_str);

                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response_str);
                            String Status = jsonObj.getString("status");
                            String Message = jsonObj.getString("message");
                            if(Status.equalsIgnoreCase("false")){

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }else{
                        Toast.makeText(SellerDispatchActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }else{
                    util.dialog(SellerDispatchActivity.this, "Some Error Occured,Please try after some time");
                }


            }
        }) {

            // No parameters; the user code already travels in the query string.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                System.out.println("notification count params---" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };

// Adding request to request queue
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        approvalReq.setRetryPolicy(policy);

        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(approvalReq);
    }


    /**
     * Collects the ticked dispatch ids into one comma-separated value without duplicates and, when
     * there is at least one id and a loaded deal, asks the server to delete them.
     */
    public void deleteDispatch(){

        String dispatchIds = "";
        // Joins the ids with commas, adding a comma only once something has already been appended.
        // For example, [7, 9, 7] becomes "7,9,7".
        for(int j=0;j<dispatchIdArray.size();j++) {

            if (dispatchIds.length() > 0) {
                dispatchIds = dispatchIds + "," + dispatchIdArray.get(j);
            } else {
                dispatchIds = dispatchIdArray.get(j);
            }
        }

        System.out.println("DISPATFCH ID------"+dispatchIds);
        // Splitting and loading the pieces into a LinkedHashSet drops repeats but keeps first-seen
        // order, so "7,9,7" becomes the set [7, 9].
        LinkedHashSet<String> listToSet = new LinkedHashSet<String>(Arrays.asList(dispatchIds.split(",")));
        // The set prints as "[7, 9]"; the regex strips the outer brackets and the replace removes
        // the space after each comma, giving "7,9". An empty selection splits to one empty piece,
        // prints as "[]", and ends as "".
        String dispatchIdcsv= listToSet.toString().replaceAll("(^\\[|\\]$)", "").replace(", ", ",");
        System.out.println("DISPATFCH CSV ID------"+dispatchIdcsv);

        // Without a loaded deal (no connection or a failed load) there is no row to tick either.
        if (SellerCurrentDealsByTradeJsonArray == null) {
            return;
        }
        try {
            // Both ids come from the first deal only. The deal's user_code is sent under the
            // buyer_user_code parameter.
            String tradeId=SellerCurrentDealsByTradeJsonArray.getJSONObject(0).getString("trade_id");
            String userCode=SellerCurrentDealsByTradeJsonArray.getJSONObject(0).getString("user_code");

            // An empty list produces "", so nothing is sent and the screen stays as it is.
            if(!dispatchIdcsv.equalsIgnoreCase("")) {

                if(NetworkUtility.checkConnectivity(SellerDispatchActivity.this))
                {
                    // The ids travel in the query string because DeleteDispatchAPI sends an empty
                    // body.
                    String DeleteDispatchURL = APIName.URL + "/seller/deleteDispatch?trade_id="+tradeId+"&auto_dispatch_id="+dispatchIdcsv+"&buyer_user_code="+userCode;
                    System.out.println("DELETE DISPATCH URL IS---" + DeleteDispatchURL);
                    DeleteDispatchAPI(DeleteDispatchURL);
                }else{
                    util.dialog(SellerDispatchActivity.this, "Please check your internet connection.");
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    /**
     * Builds the add-dispatch form. The two date fields open pickers, the amount field regroups
     * its digits as the user types, and Add checks the fields in order before queuing
     * AddDispatchAPI.
     */
    public void AddDispatchDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(SellerDispatchActivity.this);

        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.add_dispatch_dialog, null);
        builder.setView(dialogLayout);

        // Not cancellable, so the back key does not close it; only the cancel button or the add
        // response does.
        builder.setCancelable(false);

        final TextView dispatch_date_edt = (TextView) dialogLayout.findViewById(R.id.dispatch_date_edt);
        final EditText truck_num_edt = (EditText) dialogLayout.findViewById(R.id.truck_num_edt);
        final EditText transport_name_edt = (EditText) dialogLayout.findViewById(R.id.transport_name_edt);
        final EditText mobile_num_edt = (EditText) dialogLayout.findViewById(R.id.mobile_num_edt);
        final EditText invoice_num_edt = (EditText) dialogLayout.findViewById(R.id.invoice_num_edt);
        final TextView invoice_due_date_edt = (TextView) dialogLayout.findViewById(R.id.invoice_due_date_edt);
        final EditText invoice_qty_edt = (EditText) dialogLayout.findViewById(R.id.invoice_qty_edt);
        // Stored in the field, so the text watcher and the add request's getParams read whichever
        // form was opened most recently.
        invoice_amount_edt = (EditText) dialogLayout.findViewById(R.id.invoice_amount_edt);



        dispatch_date_edt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == dispatch_date_edt) {

                    // The picker opens on today's date, and that same Calendar instant becomes the
                    // earliest date that can be chosen.
                    final Calendar c = Calendar.getInstance();
                    mYear = c.get(Calendar.YEAR);
                    mMonth = c.get(Calendar.MONTH);
                    mDay = c.get(Calendar.DAY_OF_MONTH);


                    // Launch Date Picker Dialog
                    DatePickerDialog dpd = new DatePickerDialog(SellerDispatchActivity.this,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // Display Selected date in textbox
                                    dispatchdate= dayOfMonth+"/"+ (monthOfYear+1)+"/"+year;
                                    System.out.println("Dispatch Date is--" + dispatchdate);
                                    dispatch_date_edt.setText(dispatchdate);


                                }
                            }, mYear, mMonth, mDay);
                    // The minimum is the current moment, so earlier days are greyed out while
                    // today can still be picked.
                    dpd.getDatePicker().setMinDate(c.getTimeInMillis());
                    dpd.show();

                }
            }
        });

        invoice_due_date_edt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == invoice_due_date_edt) {

                    final Calendar c = Calendar.getInstance();
                    mYear1 = c.get(Calendar.YEAR);
                    mMonth1 = c.get(Calendar.MONTH);
                    mDay1 = c.get(Calendar.DAY_OF_MONTH);


                    // Launch Date Picker Dialog
                    DatePickerDialog dpd = new DatePickerDialog(SellerDispatchActivity.this,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {
                                    // Display Selected date in textbox
                                    invoiceduedate= dayOfMonth+"/"+ (monthOfYear+1)+"/"+year;
                                    System.out.println("Invoice Due Date is--" + invoiceduedate);
                                    invoice_due_date_edt.setText(invoiceduedate);


                                }
                            }, mYear1, mMonth1, mDay1);
                    // The due date gets the same today-or-later floor. It is not compared with the
                    // chosen dispatch date.
                    dpd.getDatePicker().setMinDate(c.getTimeInMillis());
                    dpd.show();

                }
            }
        });

        // Not focusable, so a tap opens the picker instead of placing a cursor for typing.
        invoice_due_date_edt.setFocusable(false);
        invoice_due_date_edt.setClickable(true);


        invoice_amount_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The listener is detached first because the setText below would otherwise call
                // afterTextChanged again, and that call would format and set the text again, over
                // and over.
                invoice_amount_edt.removeTextChangedListener(this);

                try {
                    String originalString = s.toString();

                    Long longval;
                    // Grouping commas from the last pass are removed before parsing. For example,
                    // typing a digit into "1,234" gives "1,2345", which becomes "12345" and is
                    // shown as "12,345".
                    if (originalString.contains(",")) {
                        originalString = originalString.replaceAll(",", "");
                    }
                    // Throws NumberFormatException on empty text, non-digits, a decimal point or a
                    // value past Long.MAX_VALUE. The catch below then leaves the text exactly as
                    // typed.
                    longval = Long.parseLong(originalString);

                    // Locale.US fixes the separator as a comma whatever the device locale. The
                    // pattern groups every three digits, so 1234567 becomes "1,234,567".
                    DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    formatter.applyPattern("#,###,###,###");
                    String formattedString = formatter.format(longval);

                    //setting text after format to EditText
                    invoice_amount_edt.setText(formattedString);
                    // setText puts the cursor at the start, so it is moved to the end. An edit in
                    // the middle of the number therefore jumps the cursor to the end.
                    invoice_amount_edt.setSelection(invoice_amount_edt.getText().length());
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }

                // Reattached on every path, including after a parse failure, so later keystrokes
                // are still formatted.
                invoice_amount_edt.addTextChangedListener(this);
            }


        });



        final TextView adddispatchtxtvw= (TextView) dialogLayout.findViewById(R.id.adddispatchtxtvw);
        final TextView canceldispatchtxtvw= (TextView) dialogLayout.findViewById(R.id.canceldispatchtxtvw);


        adddispatchtxtvw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The values are copied into fields at tap time; the add request's getParams reads
                // these copies later.
                dispatch_date_str=dispatch_date_edt.getText().toString();
                truck_num_str=truck_num_edt.getText().toString();
                transport_name_str=transport_name_edt.getText().toString();
                mobile_num_str=mobile_num_edt.getText().toString();
                invoice_num_str=invoice_num_edt.getText().toString();
                invoice_due_date_str=invoice_due_date_edt.getText().toString();
                invoice_qty_str=invoice_qty_edt.getText().toString();

                // Checks run in field order and only the first failure gets a toast, so a form
                // with several blanks reports one problem at a time.
                if(dispatch_date_str.equals("")){
                    Toast.makeText(getApplicationContext(),"Please Select Dispatch Date",Toast.LENGTH_SHORT).show();
                }else if(truck_num_str.equals("")){
                    Toast.makeText(getApplicationContext(),"Please Enter Truck No.",Toast.LENGTH_SHORT).show();
                }else if(transport_name_str.equals("")){
                    Toast.makeText(getApplicationContext(),"Please Enter Transport Name",Toast.LENGTH_SHORT).show();
                }else{
                    // The mobile check shows its own toast on failure, so this branch only needs
                    // to stop when it returns false.
                    if(isValidMobileNumber(mobile_num_str)){
                        if(invoice_num_str.equals("")){
                            Toast.makeText(getApplicationContext(),"Please Enter Invoice No.",Toast.LENGTH_SHORT).show();
                        }else if(invoice_due_date_str.equals("")){
                            Toast.makeText(getApplicationContext(),"Please Select Invoice Due Date",Toast.LENGTH_SHORT).show();
                        }else if(invoice_qty_str.equals("")){
                            Toast.makeText(getApplicationContext(),"Please Enter Invoice Quantity",Toast.LENGTH_SHORT).show();
                        }else if(invoice_amount_edt.getText().toString().equals("")){
                            Toast.makeText(getApplicationContext(),"Please Enter Invoice Amount",Toast.LENGTH_SHORT).show();
                        }else{

                            if(NetworkUtility.checkConnectivity(SellerDispatchActivity.this))
                            {
                                // Only the trade id rides in the URL, taken from
                                // SingletonActivity; every form value goes in the POST body built
                                // by getParams.
                                String AddDispatchURL = APIName.URL + "/seller/addDispatch?trade_id="+SingletonActivity.tradeid;
                                Log.e("url", "sellerDispatch " + AddDispatchURL);
                                System.out.println("ADD DISPATCH URL IS---" + AddDispatchURL);
                                AddDispatchAPI(AddDispatchURL);
                            }else{
                                util.dialog(SellerDispatchActivity.this, "Please check your internet connection.");
                            }

                        }
                    }
                }

            }
        });



        // The field now points at this new dialog, so the cancel button and the add response close
        // this one.
        dispatchDialog = builder.create();
        dispatchDialog.show();


        canceldispatchtxtvw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchDialog.dismiss();
            }
        });

    }

    /**
     * POSTs the form values plus the sell id and the user's mobile number. Success restarts the
     * screen so the new dispatch appears; failure closes the form after showing the server's
     * message.
     */
    private void AddDispatchAPI(String addDispatchURL) {

        // Stored in the shared field, so a second add started before the first answers would
        // replace the reference the first response dismisses.
        pdia = new ProgressDialog(SellerDispatchActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest approvalReq = new StringRequest(Request.Method.POST,
                addDispatchURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                pdia.dismiss();
                System.out.println("RESPONSE OF ADD DISPATCH API IS---" +response);

                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(response);
                    String Status = jsonObj.getString("status");

                    // Starting a fresh copy of this activity and then finishing this one reloads
                    // the deal from onCreate and starts with no ticked rows.
                    if(Status.equalsIgnoreCase("true")){
                        Toast.makeText(SellerDispatchActivity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                        dispatchDialog.dismiss();
                        Intent intent = new Intent(SellerDispatchActivity.this, SellerDispatchActivity.class);
                        startActivity(intent);
                        finish();


                    }else{
                        // The form is closed even on failure, so every entered value has to be
                        // typed again.
                        Toast.makeText(SellerDispatchActivity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                        dispatchDialog.dismiss();

                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                pdia.dismiss();
                String response_str="";
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse networkResponse = error.networkResponse;

                if (networkResponse != null) {

                    // Unlike the other requests, a 404 here whose body has status "false" shows
                    // the server's message.
                    if(networkResponse.statusCode == 404) {
                        response_str = new String(networkResponse.data);
                        System.out.println("RESPONSE DATA--------"+response_str);

                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response_str);
                            String Status = jsonObj.getString("status");
                            String Message = jsonObj.getString("message");
                            if(Status.equalsIgnoreCase("false")){
                                Toast.makeText(SellerDispatchActivity.this, Message, Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }else{
                        Toast.makeText(SellerDispatchActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }else{
                    util.dialog(SellerDispatchActivity.this, "Some Error Occured,Please try after some time");
                }


            }
        }) {

            // invoice_amount is sent with its grouping commas, for example "1,234,567". sell_id
            // comes from SingletonActivity and mobile_num from preferences, so either may be null.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("dispatch_date",dispatch_date_str);
                params.put("truck_number",truck_num_str);
                params.put("transport_name",transport_name_str);
                params.put("dispatch_mobile",mobile_num_str);
                params.put("invoice_number",invoice_num_str);
                params.put("invoice_due_date",invoice_due_date_str);
                params.put("invoice_qty",invoice_qty_str);
                params.put("invoice_amount",invoice_amount_edt.getText().toString());
                params.put("sell_id",SingletonActivity.sellid);
                params.put("mobile_num",mobilenumstr);
                System.out.println("add dispatch params---" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };

// Adding request to request queue
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        approvalReq.setRetryPolicy(policy);

        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(approvalReq);


    }

    /**
     * Checks only that the text has exactly 10 characters, so digits are not verified and empty
     * text fails. It shows its own toast, so callers only branch on the result.
     */
    public final boolean isValidMobileNumber(String mobile_num_str) {
        if(mobile_num_str.length()!=10){
            Toast.makeText(SellerDispatchActivity.this,"Please Enter Valid Mobile No.",Toast.LENGTH_SHORT).show();
            return false;
        }else{
            return true;
        }
    }

    /**
     * Fills the action bar from menu_main; returning true makes the menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item logs out through SessionManager; any other item falls through to the
        // default handling.
        if (id == R.id.action_settings) {
            sessionManager.logoutUser();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Sends a DELETE whose inputs are all in the URL. On success it clears the local selection and
     * reloads the deal so the list matches the server.
     */
    private void DeleteDispatchAPI(String deleteDispatchURL) {

         final ProgressDialog pdia = new ProgressDialog(SellerDispatchActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        // getParams returns an empty map because the trade id, dispatch ids and user code are
        // already in the query string.
        StringRequest approvalReq = new StringRequest(Request.Method.DELETE,
                deleteDispatchURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }
                System.out.println("RESPONSE OF DELETE DISPATCH API IS---" +response);

                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(response);
                    String Status = jsonObj.getString("status");
                    System.out.println("STATUS OF DELETE DISPATCH API IS---" + Status);

                    // The reload replaces the adapter, so the selection is cleared first to keep
                    // selected, dispatchIdArray and the icon in step with the new rows.
                    if(Status.equalsIgnoreCase("true")){

                        // The ticked dispatches are gone, so no tick is left.
                        dispatchIdArray.clear();
                        selected=0;
                        deletedispatchiv.setBackgroundResource(R.drawable.ic_delete_disabled);
                        String GetCurrentDealsByTradeURL= APIName.URL+"/seller/getCurrentDealsByTrade?user_code="+SingletonActivity.usercode+"&tradeId="+SingletonActivity.tradeid;
                        System.out.println("GET CURRENT DEALS BY TRADE URL IS---"+GetCurrentDealsByTradeURL);
                        // The URL is rebuilt from the same statics as in onCreate. No connectivity
                        // check is made here, so a failure shows through the error listener
                        // instead.
                        GetCurrentDealsByTradeAPI(GetCurrentDealsByTradeURL);




                    }else{
                        String Message = jsonObj.getString("message");
                        Toast.makeText(SellerDispatchActivity.this, Message, Toast.LENGTH_SHORT).show();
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

                String response_str="";
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse networkResponse = error.networkResponse;
                System.out.println("network RESPONSE CODE--------"+networkResponse);

                if (networkResponse != null) {

                    if(networkResponse.statusCode == 404) {
                        response_str = new String(networkResponse.data);
                        System.out.println("RESPONSE DATA--------"+response_str);

                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response_str);
                            String Status = jsonObj.getString("status");
                            String Message = jsonObj.getString("message");
                            if(Status.equalsIgnoreCase("false")){

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }else{
                        Toast.makeText(SellerDispatchActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }else{
                    util.dialog(SellerDispatchActivity.this, "Some Error Occured,Please try after some time");
                }


            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };

// Adding request to request queue
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        approvalReq.setRetryPolicy(policy);

        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(approvalReq);
    }


    /**
     * GETs the trade's current deal and renders its first element's dispatch_details. A non-empty
     * array becomes the list adapter; anything shorter than 6 characters shows the empty state.
     */
    private void GetCurrentDealsByTradeAPI(String getCurrentDealsByTradeURL) {

        final ProgressDialog pdia = new ProgressDialog(SellerDispatchActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest approvalReq = new StringRequest(Request.Method.GET,
                getCurrentDealsByTradeURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }
                System.out.println("RESPONSE OF GET CURRENT DEALS BY TRADE API IS---" +response);

                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(response);
                    String Status = jsonObj.getString("status");
                    System.out.println("STATUS OF GET CURRENT DEALS BY TRADE API IS---" + Status);

                    if(Status.equalsIgnoreCase("true")){

                        // Stored before anything else is checked. If cd_Offer is empty, the next
                        // line throws JSONException into the catch below and the screen stays
                        // unchanged.
                        SellerCurrentDealsByTradeJsonArray=jsonObj.getJSONArray("cd_Offer");
                        // getString returns the array's JSON text, not its element count, so an
                        // empty array "[]" has length 2.
                        String arr=SellerCurrentDealsByTradeJsonArray.getJSONObject(0).getString("dispatch_details");

                        SellerCurrentDealsByTradeJsonArray.getJSONObject(0).getString("payment_details");

                        System.out.println("DISPATCH DETAILS LENGTH IS---"+arr.length());

                        // Compares the text length with 5. "[]" with length 2 goes to the empty
                        // state, and any array holding a dispatch object is longer than 5.
                        if(arr.length()>5){

                            expandableListTitle=new ArrayList<>();
                            expandableListDetail=new WeakHashMap<String,List<String>>();

                            JSONArray jsArr=SellerCurrentDealsByTradeJsonArray.getJSONObject(0).getJSONArray("dispatch_details");

                            // A new adapter replaces the previous one on each load. Ticks carry
                            // over only through dispatchIdArray, which the adapter reads when it
                            // binds rows.
                            expandableListAdapter = new CustomExpandableListAdapter(SellerDispatchActivity.this, jsArr);

                            sellerdispatchexpandablelistvw.setAdapter(expandableListAdapter);

                            // Returning false lets the view perform its normal expand or collapse
                            // on a group tap.
                            sellerdispatchexpandablelistvw.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                                @Override
                                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                    System.out.println("ON GROUP CLICKED--------"+groupPosition);
                                    return false;
                                }
                            });

                            // Returning false leaves child clicks to the default handling.
                            sellerdispatchexpandablelistvw.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                                @Override
                                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                                    return false;
                                }
                            });

                            // Keep only one group expanded at a time
                            sellerdispatchexpandablelistvw.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                                // The listener is created anew on each load, so previousGroup
                                // starts at -1. Expanding group 2 and then group 4 collapses 2,
                                // while expanding 4 again skips the collapse.
                                int previousGroup = -1;
                                @Override
                                public void onGroupExpand(int groupPosition) {
                                    if(groupPosition != previousGroup) {
                                        sellerdispatchexpandablelistvw.collapseGroup(previousGroup);
                                    }

                                    previousGroup = groupPosition;
                                }
                            });
                        }else{
                            // Only visibility is changed; the list keeps its old adapter, just
                            // hidden.
                            empty_dispatch_iv.setVisibility(View.VISIBLE);
                            nodispatchdetailstxtvw.setVisibility(View.VISIBLE);
                            clickonplusbtntxtvw.setVisibility(View.VISIBLE);
                            sellerdispatchexpandablelistvw.setVisibility(View.GONE);
                        }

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

                String response_str="";
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse networkResponse = error.networkResponse;
                System.out.println("network RESPONSE CODE--------"+networkResponse);

                if (networkResponse != null) {

                    if(networkResponse.statusCode == 404) {
                        response_str = new String(networkResponse.data);
                        System.out.println("RESPONSE DATA--------"+response_str);

                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response_str);
                            String Status = jsonObj.getString("status");
                            String Message = jsonObj.getString("message");
                            if(Status.equalsIgnoreCase("false")){

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }else{
                        Toast.makeText(SellerDispatchActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }else{
                    util.dialog(SellerDispatchActivity.this, "Some Error Occured,Please try after some time");
                }


            }
        }) {

            // No parameters; the user code and trade id are in the URL.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();

                System.out.println("get seller current enquiry params---" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };

// Adding request to request queue
        int socketTimeout = 10000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        approvalReq.setRetryPolicy(policy);

        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(approvalReq);
    }



    /**
     * Expandable list over the dispatch array. Each dispatch is one group showing its date,
     * invoice number and a tick box, with exactly one child row holding the rest of its details.
     */
    public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

        private Context context;
        /**
         * Group position indexes straight into this array for both group and child rows.
         */
        JSONArray DispatchDetailsJsonArray;


        public CustomExpandableListAdapter(Context context,JSONArray DispatchDetailsJsonArray) {
            this.context = context;
            this.DispatchDetailsJsonArray=DispatchDetailsJsonArray;

        }

        /**
         * Returns the group position, not a data object; the row views read the array directly and
         * never call this.
         */
        @Override
        public Object getChild(int listPosition, int expandedListPosition) {
            System.out.println("IN GETCHILD listPosition---"+listPosition);
            System.out.println("IN GETCHILD expandedListPosition---"+expandedListPosition);

            return listPosition;
        }

        /**
         * With a single child per group, the group position is enough to tell children apart.
         */
        @Override
        public long getChildId(int listPosition, int expandedListPosition) {
            System.out.println("IN GETCHILDID listPosition---"+listPosition);

            return listPosition;
        }

        /**
         * expandedListPosition is always 0 because each group has one child, so only listPosition
         * selects the dispatch shown.
         */
        @Override
        public View getChildView(int listPosition, final int expandedListPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {


            System.out.println("IN GETCHILDVIEW---");

            // Inflates a child row only when no recycled view was passed in; otherwise the old
            // row's text views are overwritten below.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.seller_dispatch_details_child_row, null);
            }

            TextView trucknodesctxtvw = (TextView) convertView
                    .findViewById(R.id.trucknodesctxtvw);

            TextView transportnamedesctxtvw = (TextView) convertView
                    .findViewById(R.id.transportnamedesctxtvw);

            TextView qtydesctxtvw = (TextView) convertView
                    .findViewById(R.id.qtydesctxtvw);

            TextView mobilenodesctxtvw = (TextView) convertView
                    .findViewById(R.id.mobilenodesctxtvw);

            TextView duedatedesctxtvw = (TextView) convertView
                    .findViewById(R.id.duedatedesctxtvw);

            TextView invoiceamountdesctxtvw = (TextView) convertView
                    .findViewById(R.id.invoiceamountdesctxtvw);





            // If a key is missing, the views set before it keep the new values and the later ones
            // keep whatever a recycled row showed.
            try {
                trucknodesctxtvw.setText(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("truck_number"));
                transportnamedesctxtvw.setText(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("transport_name"));
                qtydesctxtvw.setText(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("invoice_qty"));
                mobilenodesctxtvw.setText(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("dispatch_mobile"));
                duedatedesctxtvw.setText(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("invoice_due_date"));
                invoiceamountdesctxtvw.setText(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("invoice_amount"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return convertView;
        }

        @Override
        public int getChildrenCount(int listPosition) {
            System.out.println("IN GETCHILDRENCOUNT---"+listPosition);

            // Always one child, the detail row for that group's dispatch.
            return 1;
        }

        @Override
        public Object getGroup(int listPosition) {
            System.out.println("IN GETGROUP---");
            // A constant placeholder; getGroupView reads the array by position instead.
            return 1;
        }

        @Override
        public int getGroupCount() {
            System.out.println("IN GETGROUPCOUNT---");
            // One group per dispatch object, so an empty array gives an empty list.
            return DispatchDetailsJsonArray.length();
        }

        @Override
        public long getGroupId(int listPosition) {
            return listPosition;
        }

        @Override
        public View getGroupView(final int listPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {


            System.out.println("IN GETGROUPVIEW---");

            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.seller_dispatch_details_title_row, null);
            }

            // Creates a Typeface from the asset file on every bind, including rebinds of recycled
            // rows.
            Typeface myFont = Typeface.createFromAsset(this.context.getAssets(),"roboto/Roboto-Medium.ttf");


            final TextView date = (TextView) convertView
                    .findViewById(R.id.date);

            final TextView invoicenumtxt = (TextView) convertView
                    .findViewById(R.id.invoicenumtxt);

            final CheckBox checkbox = (CheckBox) convertView
                    .findViewById(R.id.checkbox);


            try {
                date.setText(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("dispatch_date"));
                invoicenumtxt.setText("Invoice No. "+DispatchDetailsJsonArray.getJSONObject(listPosition).getString("invoice_number"));

                date.setTypeface(myFont);
                invoicenumtxt.setTypeface(myFont);
                // A recycled row shows this dispatch's tick, not the one of the row it was before.
                checkbox.setChecked(dispatchIdArray.contains(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("auto_dispatch_id")));
                // Rows with ack_status "1" or is_active "9" get a disabled box and the disabled
                // drawable, so they cannot be ticked for deletion.
                if(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("ack_status").equalsIgnoreCase("1") || DispatchDetailsJsonArray.getJSONObject(listPosition).getString("is_active").equalsIgnoreCase("9")){
                    checkbox.setEnabled(false);
                    checkbox.setBackgroundResource(R.drawable.ic_checkbox_disabled);
                }else{
                    checkbox.setEnabled(true);
                    // Enabled rows show the ticked or unticked drawable to match the checked state
                    // restored just above.
                    checkbox.setBackgroundResource(checkbox.isChecked() ? R.drawable.ic_checkbox : R.drawable.ic_unchecked);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Replaced on each bind, so the listener always captures the listPosition this view
            // currently shows.
            checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    checkbox.setEnabled(true);
                    checkbox.setBackgroundResource(R.drawable.ic_checkbox);

                    try {
                        // A CheckBox toggles itself before onClick runs, so isChecked here is
                        // already the new state; false means the user just unticked it.
                        if(!checkbox.isChecked()){
                            checkbox.setBackgroundResource(R.drawable.ic_unchecked);
                            checkbox.setChecked(false);
                            // Removes the row's id from the list and lowers the count. For
                            // example, with [a, b] ticked and selected 2, unticking a leaves [b]
                            // and 1.
                            selected=selected-1;
                            for(int j=0;j<dispatchIdArray.size();j++){
                                if(dispatchIdArray.get(j).equalsIgnoreCase(DispatchDetailsJsonArray.getJSONObject(listPosition)
                                        .getString("auto_dispatch_id"))){
                                    System.out.println("DISPATCH ID BEFORE REMOVING----"+dispatchIdArray);
                                    dispatchIdArray.remove(j);
                                    System.out.println("DISPATCH ID AFTER REMOVING----"+dispatchIdArray);
                                }
                            }
                        }else{
                            // Adds the row's id and raises the count to match the list.
                            selected=selected+1;
                            dispatchIdArray.add(DispatchDetailsJsonArray.getJSONObject(listPosition)
                                    .getString("auto_dispatch_id"));
                            checkbox.setChecked(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // The icon drawable follows the count: disabled at 0, enabled for one or more
                    // ticked rows.
                    if(selected==0){
                        deletedispatchiv.setBackgroundResource(R.drawable.ic_delete_disabled);
                    }else{
                        deletedispatchiv.setBackgroundResource(R.drawable.ic_delete_dispatch);
                    }
                }
            });

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            System.out.println("IN HASSTABLEIDS---");
            // Ids are positions, not dispatch keys, so they do not stay attached to a dispatch
            // across reloads.
            return false;
        }

        @Override
        public boolean isChildSelectable(int listPosition, int expandedListPosition) {
            System.out.println("IN ISCHILDSELECTABLE---");
            // Children must be selectable for the child click listener set in
            // GetCurrentDealsByTradeAPI to be called.
            return true;
        }
    }



}
