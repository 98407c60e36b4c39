/*
 * Shows the seller's current deals. onCreate reads the stored user code, checks connectivity and
 * sends one GET for deals of type 1. On success the response callback wraps the returned cd_Offer
 * array in CustomAdap and attaches it to the list. For each row, getView derives the icons from
 * the deal's dispatch_details and payment_details arrays: entries with is_active "9" grey out the
 * sauda patra icon and disable the dispatch and payment icons, entries with ack_status "0" turn
 * those icons red, and the close icon depends on both arrays plus deal_close. A progress dialog
 * covers the request and is dismissed in both callbacks.
 */
package com.app.steelhaat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class SellCurrentDealsActivity extends AppCompatActivity {
    /**
     * Header tabs; only lin1 and lin2 get click handlers, opening the sell and enquiry screens.
     */
    LinearLayout lin1, lin2, lin3,lin4,lin5;
    ListView selltodayscurrentdealslistvw;
    UtilsDialog util = new UtilsDialog();
    /**
     * Same preference file from which user_code and mobile_num are read below.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    String userCodestr, mobilenumstr;
    /**
     * Replaced by a new adapter on each successful response; rows read straight from the JSON
     * array it holds.
     */
    CustomAdap customadap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_current_deals);

        lin1 = (LinearLayout) findViewById(R.id.lin1);
        lin2 = (LinearLayout) findViewById(R.id.lin2);
        lin3 = (LinearLayout) findViewById(R.id.lin3);
        lin4 = (LinearLayout) findViewById(R.id.lin4);
        lin5 = (LinearLayout) findViewById(R.id.lin5);

        lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(SellCurrentDealsActivity.this, SellActivity.class);
                startActivity(in);
            }
        });

        lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(SellCurrentDealsActivity.this, SellCurrentEnquiryActivity.class);
                startActivity(in);
            }
        });

        // Both values are null when nothing was saved under these keys.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);

        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        selltodayscurrentdealslistvw = (ListView) findViewById(R.id.selltodayscurrentdealslistvw);
        // Offline, no request is made and the list stays empty behind the dialog.
        if (NetworkUtility.checkConnectivity(SellCurrentDealsActivity.this)) {
            // The user code and type travel only in this query string, because getParams below
            // returns an empty map and Volley sends params only as a body.
            String SellerCurrentDealsURL = APIName.URL + "/seller/getCurrentDeals?user_code=" + userCodestr + "&type=1";
            System.out.println("SELLER GET CURRENT DEALS URL IS---" + SellerCurrentDealsURL);
            SellerGetCurrentDealsAPI(SellerCurrentDealsURL);
        } else {
            util.dialog(SellCurrentDealsActivity.this, "Please check your internet connection.");
        }
    }

    private void SellerGetCurrentDealsAPI(String sellerCurrentDealsURL) {
        // Shown before the request is queued; touches outside cannot close it, so it stays up
        // until one of the two callbacks dismisses it.
        final ProgressDialog pdia=new ProgressDialog(SellCurrentDealsActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest strreq=new StringRequest(Request.Method.GET,sellerCurrentDealsURL,new Response.Listener<String>() {
            @Override
            public void onResponse(String sellercurrentdealsresponse) {
                // Dismissed before any parsing, so a malformed body cannot leave the dialog on
                // screen.
                if(pdia!=null && pdia.isShowing())
                {
                    pdia.dismiss();
                }
                System.out.println("RESPONSE OF SELLER GET CURRENT DEALS API IS---"+sellercurrentdealsresponse);
                try {
                    JSONObject sellercurrentdealsjson=new JSONObject(sellercurrentdealsresponse);
                    // A missing status key throws and lands in the catch below, leaving the list
                    // untouched; any value other than "true" (case ignored) is treated as failure.
                    if(sellercurrentdealsjson.getString("status").equalsIgnoreCase("true")){
                        JSONArray SellCurrentDealsJSONArray = sellercurrentdealsjson.getJSONArray("cd_Offer");
                        System.out.println("SELLER CURRENT DEALS JSONARRAY IS---" + SellCurrentDealsJSONArray);
                        // The adapter keeps this array and builds every row from it, so later
                        // changes to the array show on the next redraw.
                        customadap = new CustomAdap(SellCurrentDealsActivity.this,SellCurrentDealsJSONArray);
                        selltodayscurrentdealslistvw.setAdapter(customadap);
                    }
                    else{
                        // On failure the raw response text itself is shown.
                        Toast.makeText(SellCurrentDealsActivity.this,sellercurrentdealsresponse,Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(pdia!=null && pdia.isShowing())
                {
                    pdia.dismiss();
                }
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                // Null when no HTTP response arrived at all, for example on a timeout or with no
                // connection.
                NetworkResponse response = error.networkResponse;
                System.out.println("network RESPONSE CODE--------"+response);
                if (response != null) {
                    // For 404 the body is parsed for status and message; a body that is not JSON
                    // is only logged.
                    if (response.statusCode == 404) {
                        String json = null;
                        json = new String(response.data);
                        System.out.println("RESPONSE DATA--------"+json);
                        try {
                            JSONObject jsonobj = new JSONObject(json);
                            String check_status = jsonobj.getString("status");
                            String msg_txt=  jsonobj.getString("message");
                            if(check_status.equalsIgnoreCase("false")) {
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        // Any other HTTP status shows Volley's own error message.
                        Toast.makeText(SellCurrentDealsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // Reached when no HTTP response was received.
                    util.dialog(SellCurrentDealsActivity.this, "Some Error Occured,Please try after some time");
                }
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Empty, and unused for a GET; see the URL built in onCreate.
                Map<String, String> param = new HashMap<>();
                System.out.println("get seller current enquiry params---" + param);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }

        };
        // 10 second timeout per attempt, with Volley's default retry count and backoff multiplier.
        strreq.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued without a tag, so SingletonActivity.cancelPendingRequests with its default TAG
        // does not match this request.
        SingletonActivity.getInstance().getRequestQueue().add(strreq);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter over the deals array; position n maps to the nth JSON object, and each row's icons
     * are computed from that object alone.
     */
    private class CustomAdap extends BaseAdapter{
        private Context c;
        private JSONArray SellCurrentDealsJSONArray;
        private LayoutInflater inflater=null;
        private ArrayList<String> data;

        public CustomAdap(Context context, JSONArray sellCurrentDealsJSONArray) {
            this.c=context;
            this.SellCurrentDealsJSONArray = sellCurrentDealsJSONArray;
            inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One row per deal; an empty cd_Offer array gives an empty list.
            return this.SellCurrentDealsJSONArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the index itself, not the JSON object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh holder and row are built on every call and convertView is not reused, so
            // each row starts from the layout's default icon backgrounds and visibility, and no
            // state carries over between deals.
            Holder holder=new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.sell_current_deals_row, null);
            holder.cmpnyname=(TextView)rowView.findViewById(R.id.cmpnydesc);
            holder.ratingBar = (RatingBar)rowView.findViewById(R.id.ratingBar1);
            holder.tradeiddesc=(TextView)rowView.findViewById(R.id.tradeiddesc);
            holder.proddesc=(TextView)rowView.findViewById(R.id.proddesc);
            holder.sub_cat_txt=(TextView)rowView.findViewById(R.id.sub_cat_txt);
            holder.qtydesc=(TextView)rowView.findViewById(R.id.qtydesc);
            holder.saudapatraiv=(ImageView)rowView.findViewById(R.id.saudapatraiv);
            holder.dispatchiv=(ImageView)rowView.findViewById(R.id.dispatchiv);
            holder.paymentiv=(ImageView)rowView.findViewById(R.id.offeriv);
            holder.closeiv=(ImageView)rowView.findViewById(R.id.closeiv);

            holder.saudapatraiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The URL is read when the icon is tapped; if the key is missing the
                        // exception is logged and no screen opens.
                        String SaudaPatraURL = SellCurrentDealsJSONArray.getJSONObject(position).getString("saudaPatrak_PDF");
                        Intent in = new Intent(SellCurrentDealsActivity.this, WebViewActivity.class);
                        in.putExtra("saudapatraurl", SaudaPatraURL);
                        startActivity(in);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            System.out.println("SELLER CURRENT DEALS JSONARRAY IN CUSTOMADAP---"+SellCurrentDealsJSONArray);


            // Ack flags start at 1 and become 0 once any entry has ack_status "0". Dispute flags
            // start at 1 and become 9 at the first entry with is_active "9", and the scan stops
            // there. Example: dispatch_details [{ack "1", active "1"}, {ack "0", active "9"}]
            // gives dispatchAckStatus 0 and dispatchDispute 9.
            try {
                int dispatchDispute = 1,paymentDispute = 1,dispatchAckStatus = 1,paymentAckStatus = 1;
                // If either array key is missing, getJSONArray throws and control jumps to the
                // catch at the end of this block, so none of the icon rules below run and the
                // icons keep their layout defaults.
                JSONArray dispatchDetails = SellCurrentDealsJSONArray.getJSONObject(position).getJSONArray("dispatch_details");
                JSONArray paymentDetails = SellCurrentDealsJSONArray.getJSONObject(position).getJSONArray("payment_details");
                System.out.println("dispatchStr---" + dispatchDetails);
                System.out.println("dispatchStr Length---" + dispatchDetails.length());
                System.out.println("paymentStr---" + paymentDetails);
                System.out.println("paymentStr Length---" + paymentDetails.length());
                // A deal with no dispatch and no payment entries gets the normal sauda patra icon.
                if (dispatchDetails.length() == 0 && paymentDetails.length() == 0) {
                    System.out.println("position green---" + position);
                    holder.saudapatraiv.setBackgroundResource(R.mipmap.ic_saudapatra);
                    holder.saudapatraiv.setVisibility(View.VISIBLE);
                }
            else if (dispatchDetails.length() > 0 || paymentDetails.length() > 0) {
                if (dispatchDetails.length() > 0) {
                    for (int j = 0; j < dispatchDetails.length(); j++) {
                        String dispatchAckStatusStr = dispatchDetails.getJSONObject(j).getString("ack_status");
                        if (dispatchAckStatusStr.equalsIgnoreCase("0")) {
                            if (dispatchAckStatus == 1) {
                                dispatchAckStatus = 0;
                            }
                        }
                        String dispatchDisputeStr = dispatchDetails.getJSONObject(j).getString("is_active");
                        if (dispatchDisputeStr.equalsIgnoreCase("9")) {
                            dispatchDispute = 9;
                            holder.saudapatraiv.setBackgroundResource(R.mipmap.ic_saudapatra_grey);
                            holder.saudapatraiv.setVisibility(View.VISIBLE);
                            System.out.println("position grey---" + position);
                            // Because of this break, ack flags of later entries go unread.
                            // Example: [{ack "1", active "9"}, {ack "0", active "1"}] leaves
                            // dispatchAckStatus 1 with dispatchDispute 9.
                            break;
                        }
                    }
                }
                if (paymentDetails.length() > 0) {
                    // Same scan as for dispatch, into the payment flags; a dispute in either array
                    // counts for both icons below.
                    for (int i = 0; i < paymentDetails.length(); i++) {
                        String paymentAckStatusStr = paymentDetails.getJSONObject(i).getString("ack_status");
                        if (paymentAckStatusStr.equalsIgnoreCase("0")) {
                            if(paymentAckStatus == 1){
                                paymentAckStatus = 0;
                            }
                        }
                        String paymentDisputeStr = paymentDetails.getJSONObject(i).getString("is_active");
                        if (paymentDisputeStr.equalsIgnoreCase("9")) {
                            paymentDispute = 9;
                            holder.saudapatraiv.setBackgroundResource(R.mipmap.ic_saudapatra_grey);
                            holder.saudapatraiv.setVisibility(View.VISIBLE);
                            System.out.println("position grey---" + position);
                            break;
                        }
                    }
                }
                System.out.println("paymentDispute--" + paymentDispute);
                System.out.println("dispathDispute--" + dispatchDispute);
                String tradeidstr = SellCurrentDealsJSONArray.getJSONObject(position).getString("trade_id");
                System.out.println("tradeId--" + tradeidstr);

                // Decides the final sauda patra icon, grey if either array holds a dispute,
                // overriding the backgrounds set inside the loops.
                if (paymentDispute == 9 || dispatchDispute == 9) {
                    holder.saudapatraiv.setBackgroundResource(R.mipmap.ic_saudapatra_grey);
                    holder.saudapatraiv.setVisibility(View.VISIBLE);
                } else {
                    holder.saudapatraiv.setBackgroundResource(R.mipmap.ic_saudapatra);
                    holder.saudapatraiv.setVisibility(View.VISIBLE);
                }
            }

                // A missing splited_trade_id key throws here and skips the dispatch, payment and
                // close rules.
                System.out.println("splited_trade_id--" + SellCurrentDealsJSONArray.getJSONObject(position).getString("splited_trade_id"));

                // Dispatch icon: disabled for split trades, missing details or disputes
                if (!SellCurrentDealsJSONArray.getJSONObject(position).getString("splited_trade_id").equals("null")) {
                    System.out.println("in splited_1--");
                    holder.dispatchiv.setBackgroundResource(R.mipmap.ic_dispatch_disabled);
                    holder.dispatchiv.setVisibility(View.VISIBLE);
                } else if (dispatchDetails.length() == 0) {
                    System.out.println("in splited_2--");
                    holder.dispatchiv.setBackgroundResource(R.mipmap.ic_dispatch_disabled);
                    holder.dispatchiv.setVisibility(View.VISIBLE);
                } else if (dispatchDispute != 9 && paymentDispute != 9) {
                    // Normal icon only when no dispatch entry before any dispute had ack_status
                    // "0".
                    if (dispatchAckStatus == 1) {
                        System.out.println("in splited_4--");
                        holder.dispatchiv.setBackgroundResource(R.mipmap.ic_dispatch);
                        holder.dispatchiv.setVisibility(View.VISIBLE);
                    } else {
                        System.out.println("in splited_5--");
                        holder.dispatchiv.setBackgroundResource(R.mipmap.ic_dispatch_red);
                        holder.dispatchiv.setVisibility(View.VISIBLE);
                    }
                } else {
                    System.out.println("in splited_3--");
                    holder.dispatchiv.setBackgroundResource(R.mipmap.ic_dispatch_disabled);
                    holder.dispatchiv.setVisibility(View.VISIBLE);
                }

                // Payment icon: disabled for split trades, missing details or disputes
                if (!SellCurrentDealsJSONArray.getJSONObject(position).getString("splited_trade_id").equals("null")) {
                    System.out.println("pay splited_1--");
                    holder.paymentiv.setBackgroundResource(R.mipmap.ic_offer_displayed);
                    holder.paymentiv.setVisibility(View.VISIBLE);
                } else if (paymentDetails.length() == 0) {
                    System.out.println("pay splited_2--");
                    holder.paymentiv.setBackgroundResource(R.mipmap.ic_offer_displayed);
                    holder.paymentiv.setVisibility(View.VISIBLE);
                } else if (dispatchDispute != 9 && paymentDispute != 9) {
                    if (paymentAckStatus == 1) {
                        System.out.println("pay splited_4--");
                        holder.paymentiv.setBackgroundResource(R.mipmap.ic_offer);
                        holder.paymentiv.setVisibility(View.VISIBLE);
                    } else {
                        System.out.println("pay splited_5--");
                        holder.paymentiv.setBackgroundResource(R.mipmap.ic_offer_red);
                        holder.paymentiv.setVisibility(View.VISIBLE);
                    }
                } else {
                    System.out.println("pay splited_3--");
                    holder.paymentiv.setBackgroundResource(R.mipmap.ic_offer_displayed);
                    holder.paymentiv.setVisibility(View.VISIBLE);
                }

                // Close icon is only shown once both dispatch and payment details exist
                if (dispatchDetails.length() != 0 && paymentDetails.length() != 0) {
                    // A disputed entry in both arrays disables the close icon.
                    if (dispatchDispute == 9 && paymentDispute == 9) {
                        holder.closeiv.setBackgroundResource(R.mipmap.ic_close_disabled);
                        holder.closeiv.setVisibility(View.VISIBLE);
                    } else if (dispatchAckStatus == 1 && paymentAckStatus == 1) {
                        // With every scanned entry acknowledged, the close background is set only
                        // when deal_close is JSON null or "B"; for other values the view becomes
                        // visible with its layout background.
                        if (SellCurrentDealsJSONArray.getJSONObject(position).getString("deal_close").equals("null")
                                || SellCurrentDealsJSONArray.getJSONObject(position).getString("deal_close").equalsIgnoreCase("B")) {
                            holder.closeiv.setBackgroundResource(R.mipmap.ic_close);
                        }
                        holder.closeiv.setVisibility(View.VISIBLE);
                        holder.closeiv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    } else if (SellCurrentDealsJSONArray.getJSONObject(position).getString("deal_close").equalsIgnoreCase("S")) {
                        holder.closeiv.setBackgroundResource(R.mipmap.ic_close);
                        holder.closeiv.setVisibility(View.VISIBLE);
                    }
                }
                System.out.println("position ppp---" + position);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Kept in its own try so the text fields still fill when the icon block failed; a
            // missing key here stops the fields after it.
            try {
                holder.cmpnyname.setText(SellCurrentDealsJSONArray.getJSONObject(position).getString("buyer_company_name"));
                // A rating that is null, empty or not a number shows no stars.
                holder.ratingBar.setRating((float) SellCurrentDealsJSONArray.getJSONObject(position).optDouble("rating", 0));
                // The same trade_id key is shown with a fixed label prefix.
                holder.tradeiddesc.setText("Trade ID: " + SellCurrentDealsJSONArray.getJSONObject(position).getString("trade_id"));
                holder.proddesc.setText(SellCurrentDealsJSONArray.getJSONObject(position).getString("category_name"));
                holder.sub_cat_txt.setText(SellCurrentDealsJSONArray.getJSONObject(position).getString("sub_category_name"));
                holder.qtydesc.setText(SellCurrentDealsJSONArray.getJSONObject(position).getString("quantity"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return rowView;
        }
    }
    /**
     * Plain view references for one row, filled anew in each getView call.
     */
    public class Holder{
        TextView  cmpnyname, tradeiddesc, proddesc, qtydesc, sub_cat_txt;
        ImageView saudapatraiv, dispatchiv, paymentiv, closeiv;
        RatingBar ratingBar;
    }

}
