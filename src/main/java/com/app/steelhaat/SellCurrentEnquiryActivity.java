/*
 * Shows a seller the current enquiries fetched for their stored user code, and lets them view,
 * accept or reject each one. onCreate reads the user code from SharedPreferences and starts a GET
 * request. On success the response's "ce_Offer" array is wrapped in CustomAdap and set on the
 * list. For each row, CustomAdap reads fields straight from that array, and the row's trade_flag
 * and trade_status decide which buttons and status words appear. Accept and reject send a second
 * GET through SellerActionAPI, and the eye icon opens ViewOfferDialog with the row's fields.
 */
package com.app.steelhaat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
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
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State shared across methods: userCodestr is set in onCreate before the first request, util shows
 * every connectivity and error dialog, and customadap is replaced on each successful list fetch.
 */
public class SellCurrentEnquiryActivity extends AppCompatActivity {

    TextView livetradetxt,buytxt,selltxt,myprofiletxt;
    ImageView livetradeimgvw,buyimgvw,sellimgvw,myprofileimgvw;
    Typeface roboto_medium_font,roboto_light_font;
    ListView selltodayscurrentenquirylistvw;
    LinearLayout lin1,lin2,lin3,lin4,lin5;
    View tabView, tabView1, tabView2, tabView3;
    /**
     * Name of the private SharedPreferences file that onCreate reads the "user_code" and
     * "mobile_num" entries from.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * userCodestr is null when no "user_code" entry is stored; string concatenation then puts the
     * text null into the enquiry URL as user_code=null.
     */
    String userCodestr,mobilenumstr;
    /**
     * One helper instance serves all message dialogs on this screen: no connection, and a network
     * error with no response.
     */
    UtilsDialog util=new UtilsDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_current_enquiries);

        // lin1 and lin3 act as tab buttons that start other sell screens; this activity is not
        // finished, so it stays on the back stack under them.
        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        lin3 = (LinearLayout) findViewById(R.id.lin3);
        lin4 = (LinearLayout) findViewById(R.id.lin4);
        lin5 = (LinearLayout) findViewById(R.id.lin5);

        lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SellCurrentEnquiryActivity.this, SellActivity.class);
                startActivity(intent);
            }
        });

        lin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SellCurrentEnquiryActivity.this, SellCurrentDealsActivity.class);
                startActivity(intent);
            }
        });

        // Preferences must be read before the URL below is built, because the URL embeds
        // userCodestr.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);

        // Installing the toolbar as the action bar is what makes the menu from onCreateOptionsMenu
        // appear in it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The list view is looked up before the request is queued, so the success callback always
        // finds a non-null view to set the adapter on.
        selltodayscurrentenquirylistvw=(ListView)findViewById(R.id.selltodayscurrentenquirylistvw);

        // Without connectivity no request is made, the list keeps no adapter and shows nothing,
        // and only the message dialog appears.
        if (NetworkUtility.checkConnectivity(SellCurrentEnquiryActivity.this)) {
            // Example: with user code U7 the request goes to APIName.URL +
            // "/seller/getCurrentEnq?user_code=U7"; the code is appended as it is stored.
            String seller_get_current_enquiry = APIName.URL + "/seller/getCurrentEnq?user_code=" + userCodestr;
            System.out.println("SELLER GET CURRENT ENQUIRY URL IS---" + seller_get_current_enquiry);
            SellerGetCurrentEnquiryAPI(seller_get_current_enquiry);
        } else {
            util.dialog(SellCurrentEnquiryActivity.this, "Please check your internet connection.");
        }


    }


    /**
     * Sends one accept or reject request to a URL the caller has fully built, query string
     * included. It reports the outcome only as a toast or dialog; the list on screen is left as it
     * was.
     */
    private void SellerActionAPI(String url) {
        // A new progress dialog is made per call; it is final so both Volley callbacks can dismiss
        // this exact instance.
        final ProgressDialog pdia = new ProgressDialog(SellCurrentEnquiryActivity.this);
        pdia.setMessage("Please Wait...");
        // Touches outside the dialog do not close it, so it stays up until one of the two
        // callbacks below dismisses it.
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissing before parsing ensures a malformed body that throws below
                        // does not leave the dialog on screen.
                        if (pdia!=null&&pdia.isShowing()){
                            pdia.dismiss();
                        }
                        System.out.println("RESPONSE OF SELLER ACCEPT/REJECT API IS---"+response);
                        try {
                            JSONObject jsonObject1=new JSONObject(response);
                            // Android's getString coerces a JSON boolean to text, so both true and
                            // "true" pass the case-insensitive check; a missing "status" key
                            // throws and is only logged.
                            String status=jsonObject1.getString("status");
                            if (status.equalsIgnoreCase("true")){
                                String message=jsonObject1.getString("message");
                                Toast.makeText(SellCurrentEnquiryActivity.this,message, Toast.LENGTH_SHORT).show();
                            }
                            else {
                                // A status other than true shows the whole raw response body as
                                // the toast text, not just a message field.
                                Toast.makeText(SellCurrentEnquiryActivity.this,response, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // hide the progress dialog
                        if (pdia!=null&&pdia.isShowing()){
                            pdia.dismiss();
                        }
                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        // Three error paths: a null networkResponse (for example a timeout or no
                        // connection) shows a dialog, a 404 only logs its body, and any other HTTP
                        // status shows the error's message as a toast.
                        NetworkResponse networkResponse = error.networkResponse;
                        System.out.println("network RESPONSE CODE--------" + networkResponse);
                        if (networkResponse != null && networkResponse.statusCode == 404) {
                            String JsonResponse = new String(networkResponse.data);
                            System.out.println("RESPONSE DATA--------" + JsonResponse);
                            try {
                                // The 404 body is expected to be JSON with "status" and "message";
                                // a body that is not JSON throws here and is only logged.
                                JSONObject jsonObject = new JSONObject(JsonResponse);
                                String status=jsonObject.getString("status");
                                String message = jsonObject.getString("message");
                                if (status.equalsIgnoreCase("false")){
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }else if (networkResponse == null){
                            util.dialog(SellCurrentEnquiryActivity.this,"Some Error Occured,Please try after some time");
                        }
                        else {
                            Toast.makeText(SellCurrentEnquiryActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }){
            // All values for this request travel in the URL query string, so this map stays empty.
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                System.out.println("get seller current enquiry params---" + params);
                return params;
            }

            // Every request from this screen sends a form-urlencoded Content-Type header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // First attempt times out after 10000 ms; the retry count and backoff multiplier are
        // Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The queue comes from SingletonActivity.getInstance(); Volley runs the request off the
        // main thread and delivers both callbacks on the main thread, so the UI updates in them
        // are allowed.
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches this seller's current enquiries and, on success, puts them in the list. Each
     * successful call builds a new CustomAdap and replaces any adapter set before.
     */
    private void SellerGetCurrentEnquiryAPI(String url) {
        final ProgressDialog pdia = new ProgressDialog(SellCurrentEnquiryActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first for the same reason as in SellerActionAPI: a parse
                        // failure below must not leave the dialog showing.
                        if (pdia!=null&&pdia.isShowing()){
                            pdia.dismiss();
                        }
                        System.out.println("RESPONSE OF SELLER GET CURRENT ENQUIRY API IS---"+response);
                        try {
                            JSONObject jsonObject1=new JSONObject(response);
                            String status=jsonObject1.getString("status");
                            // A true status with no "ce_Offer" array throws, and the list keeps
                            // whatever adapter it had before, or none.
                            if (status.equalsIgnoreCase("true")){

                                // The adapter reads this array in place by index; nothing here
                                // sorts or filters it, so rows appear in server order.
                                JSONArray ceoffer = jsonObject1.getJSONArray("ce_Offer");
                                System.out.println("SELLER CURRENT ENQUIRY JSONARRAY IS---"+ceoffer);
                                customadap=new CustomAdap(SellCurrentEnquiryActivity.this, ceoffer);
                                selltodayscurrentenquirylistvw.setAdapter(customadap);

                            }
                            else {
                                // On a status that is not true, only the server's "message" field
                                // is shown; if that key is missing, the call throws and nothing is
                                // shown.
                                String message=jsonObject1.getString("message");
                                Toast.makeText(SellCurrentEnquiryActivity.this,message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // hide the progress dialog
                        if (pdia!=null&&pdia.isShowing()){
                            pdia.dismiss();
                        }
                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        NetworkResponse networkResponse = error.networkResponse;
                        System.out.println("network RESPONSE CODE--------" + networkResponse);
                        // Same error handling as in SellerActionAPI: a 404 body is parsed and
                        // logged, a missing response shows a dialog, and other statuses show a
                        // toast.
                        if (networkResponse != null && networkResponse.statusCode == 404) {
                            String JsonResponse = new String(networkResponse.data);
                            System.out.println("RESPONSE DATA--------" + JsonResponse);
                            try {
                                JSONObject jsonObject = new JSONObject(JsonResponse);
                                String status=jsonObject.getString("status");
                                String message = jsonObject.getString("message");
                                if (status.equalsIgnoreCase("false")){
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }else if (networkResponse == null){
                            util.dialog(SellCurrentEnquiryActivity.this,"Some Error Occured,Please try after some time");
                        }
                        else {
                            Toast.makeText(SellCurrentEnquiryActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                System.out.println("get seller current enquiry params---" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // 10000 ms first timeout, with Volley's default retries and backoff, matching the action
        // request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /**
     * Holds the adapter of the last successful fetch; null until then.
     */
    CustomAdap customadap;
    /**
     * List adapter over the enquiry JSONArray it is given, where each element is one enquiry
     * object. Row contents, button states and click targets are all read from that array by row
     * position.
     */
    private class CustomAdap extends BaseAdapter {
        private Context c;
        private LayoutInflater inflater = null;
        private ArrayList<String> data;
        private JSONArray SellCurrentEnquiryJSONArray;

        /**
         * The inflater is fetched once here and reused by every getView call.
         */
        public CustomAdap(Context context, JSONArray SellCurrentEnquiryJSONArray) {
            c = context;
            this.SellCurrentEnquiryJSONArray=SellCurrentEnquiryJSONArray;
            inflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * One row per array element; an empty "ce_Offer" array gives an empty list.
         */
        public int getCount() {
            return SellCurrentEnquiryJSONArray.length();
        }

        /**
         * Returns the position itself rather than the JSON object, so callers of getItem get an
         * Integer.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }


        /**
         * Builds one row from the JSON object at position. A fresh layout is inflated on every
         * call and convertView is not used, so each row starts from the layout's own defaults.
         * That is why, for an unmatched trade_flag, buttons and labels simply keep their layout
         * state. The three click listeners capture position and read the array again at click
         * time.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The holder is final so the anonymous listeners below can read this row's label views
            // when clicked.
            final Holder holder = new Holder();

            // Inflated with a null parent, so the row's root layout parameters come from the
            // ListView when it is added.
            View rowView = inflater.inflate(
                    R.layout.sell_current_enquiries_row, null);
            holder.cmpnyname =(TextView) rowView.findViewById(R.id.cmpnydesc);
            holder.ratingBar=(RatingBar)rowView.findViewById(R.id.ratingBar1);
            holder.tradeiddesc =(TextView) rowView.findViewById(R.id.tradeiddesc);
            holder.proddesc =(TextView) rowView.findViewById(R.id.proddesc);
            holder.sub_cat_txt =(TextView) rowView.findViewById(R.id.sub_cat_txt);
            holder.acceptiv =(ImageView) rowView.findViewById(R.id.acceptiv);
            holder.rejectiv =(ImageView) rowView.findViewById(R.id.rejectiv);
            holder.statustxt =(TextView) rowView.findViewById(R.id.status);
            holder.viewofferiv =(ImageView) rowView.findViewById(R.id.viewofferiv);
            holder.status2 =(TextView) rowView.findViewById(R.id.status2);


            // The fields are read when the icon is tapped, not when the row is built. Any missing
            // key throws, so no dialog opens at all.
            holder.viewofferiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        String trade_id = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("trade_id");
                        String buyer_company_name = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("buyer_company_name");
                        String category_name = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("category_name");
                        String sub_category_name = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("sub_category_name");
                        String buyer_city = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("buyer_city");
                        String quantity = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("quantity");
                        String rate = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("rate");
                        String q1 = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("q1");
                        String q2 = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("q2");
                        String q3 = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("q3");
                        String q4 = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("q4");
                        String q5 = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("q5");
                        String q6 = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("q6");
                        String q7 = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("q7");
                        String q8 = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("q8");
                        String terms = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("terms");
                        String quoted_rate = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("quoted_rate");
                        // The status passed to the dialog is rebuilt from the row's two label
                        // views. For example, "Trade" and "Removed" give "Trade Removed", and
                        // "Pending" with an empty second label gives "Pending " with a trailing
                        // space.
                        String status1 = holder.statustxt.getText().toString();
                        String status2 = holder.status2.getText().toString();
                        String  status=status1+" "+status2;

                        ViewOfferDialog(trade_id, buyer_company_name, category_name, sub_category_name,
                                buyer_city, quantity, rate, q1,q2,q3,q4,q5,q6,q7,q8,terms,quoted_rate,status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.acceptiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Accept first asks for confirmation. Only the Yes button sends a request, and
                    // No just closes the dialog.
                    new AlertDialog.Builder(SellCurrentEnquiryActivity.this)
                            .setTitle("Alert")
                            .setMessage("Do you really want to Accept Offer?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // If the row has no "id", the lookup throws, id stays null and
                                    // the URL carries id=null.
                                    String id = null;
                                    try {
                                        id =SellCurrentEnquiryJSONArray.getJSONObject(position).getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The accept path sends status 2, for example
                                    // ".../seller/changeTradeStatus?id=15&status=2".
                                    String status="2";
                                    System.out.println("STATUS PASSED ON CLICK OF ACCEPT==="+status);
                                    // Connectivity is checked at the moment of confirmation, not
                                    // when the row was built.
                                    if (NetworkUtility.checkConnectivity(SellCurrentEnquiryActivity.this)) {
                                        String seller_accept_url = APIName.URL + "/seller/changeTradeStatus?" +"id=" + id + "&"+"status="+status;
                                        System.out.println("SELLER ACCEPT URL IS---" + seller_accept_url);
                                        SellerActionAPI(seller_accept_url);
                                    } else {
                                        util.dialog(SellCurrentEnquiryActivity.this, "Please check your internet connection.");
                                    }

                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                }
            });

            holder.rejectiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reject mirrors accept: a confirmation dialog, then a changeTradeStatus
                    // request on Yes.
                    new AlertDialog.Builder(SellCurrentEnquiryActivity.this)
                            .setTitle("Alert")
                            .setMessage("Do you really want to Reject Offer?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String id = null;
                                    try {
                                        id =SellCurrentEnquiryJSONArray.getJSONObject(position).getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // The reject path sends status 1, so the two actions differ
                                    // only in this value and in the log text.
                                    String status="1";
                                    System.out.println("STATUS PASSED ON CLICK OF REJECT==="+status);
                                    if (NetworkUtility.checkConnectivity(SellCurrentEnquiryActivity.this)) {
                                        String seller_reject_url = APIName.URL + "/seller/changeTradeStatus?" +"id=" + id + "&"+"status="+status;
                                        System.out.println("SELLER REJECT URL IS---" + seller_reject_url);
                                        SellerActionAPI(seller_reject_url);
                                    } else {
                                        util.dialog(SellCurrentEnquiryActivity.this, "Please check your internet connection.");
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                }
            });


            // Fills the row in order. A JSONException on any field ends the block, so the fields
            // after it, the buttons and the labels keep their layout defaults.
            try {
                holder.cmpnyname.setText(SellCurrentEnquiryJSONArray.getJSONObject(position).getString("buyer_company_name"));
                // A rating that is null, empty or not a number shows no stars. A JSONException on
                // any field stops the rest of this block, leaving the earlier fields filled and
                // the buttons and labels as the layout defines them.
                holder.ratingBar.setRating((float) SellCurrentEnquiryJSONArray.getJSONObject(position).optDouble("rating", 0));
                // Row text reads "Trade ID: " then the id; the offer dialog uses the slightly
                // different prefix "Trade ID :".
                holder.tradeiddesc.setText("Trade ID: "+SellCurrentEnquiryJSONArray.getJSONObject(position).getString("trade_id"));
                holder.proddesc.setText(SellCurrentEnquiryJSONArray.getJSONObject(position).getString("category_name"));
                holder.sub_cat_txt.setText(SellCurrentEnquiryJSONArray.getJSONObject(position).getString("sub_category_name"));

                // Both keys are required: trade_flag picks the branch, and trade_status can
                // override it with the Removed or Modified states. If either key is missing, the
                // rest of the row is skipped.
                String trade_status=SellCurrentEnquiryJSONArray.getJSONObject(position).getString("trade_status");
                String trade_flag=SellCurrentEnquiryJSONArray.getJSONObject(position).getString("trade_flag");
                System.out.println("TRADE STATUS-----"+trade_status);
                System.out.println("TRADE FLAG-----"+trade_flag);
                // Button rules by trade_flag. Flag 0 shows active accept and reject unless the
                // trade is removed or modified. Flag 2 shows a waiting icon and flag 4 a sauda
                // patra icon, both disabled. Flags 1, 3 and 5 hide both buttons. Flag 6 leaves
                // only accept active. Flags are compared as text, so the JSON value "0" and the
                // number 0 both match.
                if (trade_flag.equalsIgnoreCase("0"))
                {
                    if (trade_status.equalsIgnoreCase("Trade Removed")||trade_status.equalsIgnoreCase("Trade Modified")){
                        System.out.println("IN IF LOOP OF TRADE FLAG 0");
                        holder.acceptiv.setVisibility(View.INVISIBLE);
                        holder.rejectiv.setVisibility(View.INVISIBLE);
                        holder.acceptiv.setEnabled(false);
                        holder.rejectiv.setEnabled(false);

                    }else {
                        // Icons are set as backgrounds, which is what makes the same ImageView
                        // show accept, waiting or sauda patra depending on the flag.
                        holder.acceptiv.setBackgroundResource(R.drawable.ic_accept);
                        holder.rejectiv.setBackgroundResource(R.drawable.ic_reject);
                        holder.acceptiv.setVisibility(View.VISIBLE);
                        holder.rejectiv.setVisibility(View.VISIBLE);
                        holder.acceptiv.setEnabled(true);
                        holder.rejectiv.setEnabled(true);
                    }

                }
                else if (trade_flag.equalsIgnoreCase("1"))
                {
                // Flag 1 has no trade_status check, so both buttons are hidden whatever the status
                // text is.
                holder.acceptiv.setVisibility(View.INVISIBLE);
                holder.rejectiv.setVisibility(View.INVISIBLE);
                holder.acceptiv.setEnabled(false);
                holder.rejectiv.setEnabled(false);
                }
                else if (trade_flag.equalsIgnoreCase("2"))
                {
                    if (trade_status.equalsIgnoreCase("Trade Removed")||trade_status.equalsIgnoreCase("Trade Modified")){
                        holder.acceptiv.setVisibility(View.INVISIBLE);
                        holder.rejectiv.setVisibility(View.INVISIBLE);
                        holder.acceptiv.setEnabled(false);
                        holder.rejectiv.setEnabled(false);
                    }else {
                        // Disabled views do not deliver clicks, so the waiting icon is only an
                        // indicator; tapping it does not open the accept dialog.
                        holder.acceptiv.setBackgroundResource(R.drawable.ic_waiting);
                        holder.acceptiv.setVisibility(View.VISIBLE);
                        holder.rejectiv.setVisibility(View.INVISIBLE);
                        holder.acceptiv.setEnabled(false);
                        holder.rejectiv.setEnabled(false);
                    }

                }
                else if (trade_flag.equalsIgnoreCase("3"))
                {
                    // Flag 3 hides both buttons regardless of trade_status, like flags 1 and 5.
                    holder.acceptiv.setVisibility(View.INVISIBLE);
                    holder.rejectiv.setVisibility(View.INVISIBLE);
                    holder.acceptiv.setEnabled(false);
                    holder.rejectiv.setEnabled(false);
                }
                else if (trade_flag.equalsIgnoreCase("4"))
                {
                    // This reuses the accept view as a status badge; being disabled, it cannot
                    // trigger the accept request.
                    holder.acceptiv.setBackgroundResource(R.drawable.ic_sauda_patra);
                    holder.acceptiv.setVisibility(View.VISIBLE);
                    holder.rejectiv.setVisibility(View.INVISIBLE);
                    holder.acceptiv.setEnabled(false);
                    holder.rejectiv.setEnabled(false);
                }
                else if (trade_flag.equalsIgnoreCase("5"))
                {
                    // Flag 5 hides both buttons, whatever trade_status holds.
                    holder.acceptiv.setVisibility(View.INVISIBLE);
                    holder.rejectiv.setVisibility(View.INVISIBLE);
                    holder.acceptiv.setEnabled(false);
                    holder.rejectiv.setEnabled(false);
                }
                else if (trade_flag.equalsIgnoreCase("6"))
                {
                    // Flag 6 is the only non-zero flag whose accept view stays enabled, so tapping
                    // it opens the accept confirmation and can send status 2.
                    holder.acceptiv.setBackgroundResource(R.drawable.ic_accept);
                    holder.acceptiv.setVisibility(View.VISIBLE);
                    holder.rejectiv.setVisibility(View.INVISIBLE);
                    holder.acceptiv.setEnabled(true);
                    holder.rejectiv.setEnabled(false);
                }



                // The status label is shown split over two text views
                if (trade_flag.equalsIgnoreCase("0")){
                    if (trade_status.equalsIgnoreCase("Trade Removed")){
                        // Splitting on whitespace gives ["Trade", "Removed"], so the first word
                        // goes to statustxt and the second to status2.
                        String[] parts = "Trade Removed".split("\\s+");
                        holder.statustxt.setText(parts[0]);
                        holder.status2.setText(parts[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    }
                    else if (trade_status.equalsIgnoreCase("Trade Modified")){
                        String[] parts = "Trade Modified".split("\\s+");
                        holder.statustxt.setText(parts[0]);
                        holder.status2.setText(parts[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    }
                    else {
                        // "Pending" is one word, so parts has length 1 and status2 is set to an
                        // empty string; the length check prevents an index error.
                        String[] parts = "Pending".split("\\s+");
                        holder.statustxt.setText(parts[0]);
                        holder.status2.setText(parts.length > 1 ? parts[1] : "");
                        // Pending is the only label drawn in grey.
                        holder.statustxt.setTextColor(Color.parseColor("#8E8E8E"));
                        holder.status2.setTextColor(Color.parseColor("#8E8E8E"));
                    }
                }
                 else if (trade_flag.equalsIgnoreCase("1")){
                    if (trade_status.equalsIgnoreCase("Trade Removed")){
                        String[] parts = "Trade Removed".split("\\s+");
                        holder.statustxt.setText(parts[0]);
                        holder.status2.setText(parts[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    }else
                    if (trade_status.equalsIgnoreCase("Trade Modified")){
                        String[] parts = "Trade Modified".split("\\s+");
                        holder.statustxt.setText(parts[0]);
                        holder.status2.setText(parts[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    }else{
                        // Rejected is also one word, so status2 gets an empty string through the
                        // same length check.
                        String[] parts = "Rejected".split("\\s+");
                        holder.statustxt.setText(parts[0]);
                        holder.status2.setText(parts.length > 1 ? parts[1] : "");
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    }

                }
                else if (trade_flag.equalsIgnoreCase("2")){
                    if (trade_status.equalsIgnoreCase("Trade Removed")){
                        String[] parts = "Trade Removed".split("\\s+");
                        holder.statustxt.setText(parts[0]);
                        holder.status2.setText(parts[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    }
                    else if (trade_status.equalsIgnoreCase("Trade Modified")){
                        String[] parts = "Trade Modified".split("\\s+");
                        holder.statustxt.setText(parts[0]);
                        holder.status2.setText(parts[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    }
                    else {
                        // Accepted is one word and is drawn in orange, the only label using that
                        // colour.
                        String[] parts = "Accepted".split("\\s+");
                        holder.statustxt.setText(parts[0]);
                        holder.status2.setText(parts.length > 1 ? parts[1] : "");
                        holder.statustxt.setTextColor(Color.parseColor("#F0A33F"));
                        holder.status2.setTextColor(Color.parseColor("#F0A33F"));
                    }
                }
                else if (trade_flag.equalsIgnoreCase("3")){
                    if (trade_status.equalsIgnoreCase("Trade Removed")){
                        String[] parts = "Trade Removed".split("\\s+");
                        holder.statustxt.setText(parts[0]);
                        holder.status2.setText(parts[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    }
                    else if (trade_status.equalsIgnoreCase("Trade Modified")){
                        String[] parts = "Trade Modified".split("\\s+");
                        holder.statustxt.setText(parts[0]);
                        holder.status2.setText(parts[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    }
                    else {
                        // "Buyer Denied" splits into two words, so parts[1] always exists here.
                        String[] parts = "Buyer Denied".split("\\s+");
                        holder.statustxt.setText(parts[0]);
                        holder.status2.setText(parts[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    }

                }
                else if (trade_flag.equalsIgnoreCase("4")){
                    // Splits into ["SP.", "Generated"]; the period stays on the first word. This
                    // is the only label drawn in green.
                    String[] parts = "SP. Generated".split("\\s+");
                    holder.statustxt.setText(parts[0]);
                    holder.status2.setText(parts[1]);
                    holder.statustxt.setTextColor(Color.parseColor("#009E55"));
                    holder.status2.setTextColor(Color.parseColor("#009E55"));
                }
                else if (trade_flag.equalsIgnoreCase("5")){
                    // Limit Reached is always drawn in red, whatever trade_status holds.
                    String[] parts = "Limit Reached".split("\\s+");
                    holder.statustxt.setText(parts[0]);
                    holder.status2.setText(parts[1]);
                    holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                    holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                }
                else if (trade_flag.equalsIgnoreCase("6")){
                    // Deal Closed pairs with the flag 6 button rule above, so a closed deal still
                    // shows an active accept icon.
                    String[] parts = "Deal Closed".split("\\s+");
                    holder.statustxt.setText(parts[0]);
                    holder.status2.setText(parts[1]);
                    holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                    holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                }



            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return rowView;
        }



    }

    /**
     * Groups the views of one row so the click listeners in getView can reach its label texts.
     */
    public class Holder {
        TextView cmpnyname,proddesc;
        TextView sub_cat_txt,tradeiddesc;
        ImageView acceptiv,viewofferiv,rejectiv;
        TextView statustxt,status2;
        RatingBar ratingBar;
    }


    /**
     * Returning true makes the inflated menu show in the toolbar set in onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        return true;
    }

    /**
     * The settings item is consumed with no action; any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the offer view with one row's fields. cmpny_name goes to the company field,
     * markdownprice holds the row's quoted_rate, and status holds the combined status label. q1 to
     * q8 go to pricetxt1 to pricetxt8 in order.
     */
    public void ViewOfferDialog(final String trade_id, String cmpny_name, String cat_name, final String sub_cat_name, String city, String qty,
                                final String rate, String q1, String q2, String q3, String q4, String q5, String q6, String q7, String q8, String terms,
                                String markdownprice,String status) {

        // Each call builds a new dialog from a freshly inflated layout, so no state carries over
        // between offers.
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        // Inflated with no parent because the dialog becomes the view's container through setView.
        final View viewoffer= inflater.inflate(R.layout.view_seller_current_enquiries,null);
        dialogBuilder.setView(viewoffer);

        final TextView tradeidtitletxtvw=(TextView)viewoffer.findViewById(R.id.tradeidtitletxtvw);
        final TextView cmpnynamedesctxt= (TextView) viewoffer.findViewById(R.id.cmpnynamedesctxt);
        final TextView desc= (TextView) viewoffer.findViewById(R.id.categorydesctxt);
        final TextView subcatdesc= (TextView) viewoffer.findViewById(R.id.subcategorydesctxt);
        final TextView dlrcity= (TextView) viewoffer.findViewById(R.id.locationdesctxt);
        final TextView qtyofferdesctxtvw= (TextView) viewoffer.findViewById(R.id.qtyoffereddesctxtvw);
        final TextView ratedesctxtvw= (TextView) viewoffer.findViewById(R.id.ratedesctxtvw);
        final TextView pricetxt1= (TextView) viewoffer.findViewById(R.id.pricetxt1);
        final TextView pricetxt2= (TextView) viewoffer.findViewById(R.id.pricetxt2);
        final TextView pricetxt3= (TextView) viewoffer.findViewById(R.id.pricetxt3);
        final TextView pricetxt4= (TextView) viewoffer.findViewById(R.id.pricetxt4);
        final TextView pricetxt5= (TextView) viewoffer.findViewById(R.id.pricetxt5);
        final TextView pricetxt6= (TextView) viewoffer.findViewById(R.id.pricetxt6);
        final TextView pricetxt7= (TextView) viewoffer.findViewById(R.id.pricetxt7);
        final TextView pricetxt8= (TextView) viewoffer.findViewById(R.id.pricetxt8);
        final TextView termsdesctxt= (TextView) viewoffer.findViewById(R.id.termsdesctxt);
        final TextView markdownpricetxt= (TextView) viewoffer.findViewById(R.id.markdownpricedesctxt);
        final TextView statustxt= (TextView) viewoffer.findViewById(R.id.statusdesctxt);



        // Example: trade id T12 shows as "Trade ID :T12".
        tradeidtitletxtvw.setText("Trade ID :"+trade_id);
        desc.setText(cat_name);
        subcatdesc.setText(sub_cat_name);
        dlrcity.setText(city);
        qtyofferdesctxtvw.setText(qty);
        ratedesctxtvw.setText(rate);
        pricetxt1.setText(q1);
        pricetxt2.setText(q2);
        pricetxt3.setText(q3);
        pricetxt4.setText(q4);
        pricetxt5.setText(q5);
        pricetxt6.setText(q6);
        pricetxt7.setText(q7);
        pricetxt8.setText(q8);
        termsdesctxt.setText(terms);
        // The markdownprice value lands in the markdown price field of the layout.
        markdownpricetxt.setText(markdownprice);
        statustxt.setText(status);
        cmpnynamedesctxt.setText(cmpny_name);


        // The dialog is shown before the close icon is wired. The listener reaches b because b is
        // never reassigned. The builder's default cancelable setting also lets back and outside
        // touches close the dialog.
        AlertDialog b = dialogBuilder.create();
        b.show();
        // The close icon is looked up in the inflated view, which is now the dialog's content, and
        // dismisses only this dialog instance.
        ImageView iv=(ImageView)viewoffer.findViewById(R.id.ic_close);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                b.dismiss();
            }
        });
    }
}
