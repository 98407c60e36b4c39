/*
 * Shows the signed-in seller's current deals as a list, loaded from the server, and lets the
 * seller act on each deal. onCreateView reads the user code from shared preferences, copies it to
 * SingletonActivity.usercode, and requests getCurrentDeals; the response's cd_Offer array goes to
 * CustomAdap, which builds one row per deal. Each row's sauda patra, dispatch, payment, close and
 * dispute icons are chosen from that deal's dispatch_details and payment_details lists. Taps open
 * the dispatch, payment or PDF screens, passing ids through intent extras and SingletonActivity
 * static fields, or call closeDeal. A successful close reloads the list with the same
 * current-deals request.
 */
package com.app.steelhaat.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.app.steelhaat.APIName;
import com.app.steelhaat.NetworkUtility;
import com.app.steelhaat.R;
import com.app.steelhaat.SellerDispatchActivity;
import com.app.steelhaat.SellerPaymentDetailsActivity;
import com.app.steelhaat.SingletonActivity;
import com.app.steelhaat.UtilsDialog;
import com.app.steelhaat.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellCurrentDealsFragment extends Fragment {

    Context c;
    ListView selltodayscurrentdealslistvw;
    Typeface roboto_medium_font,roboto_light_font;
    ProgressDialog pdia;
    /**
     * Name of the preferences file that onCreateView reads user_code and mobile_num from.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    UtilsDialog util = new UtilsDialog();
    /**
     * tradeid and sellid are set from the tapped row when its dispatch icon is clicked;
     * userCodestr feeds both current-deals URLs, the first load and the reload after a close.
     */
    String tradeid,sellid,userCodestr,mobilenumstr;
    /**
     * Replaced by a new adapter every time current deals arrive, so a reload after closing a deal
     * rebuilds every row from the fresh array.
     */
    CustomAdap customadap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("ST USER PROF JSON IN EDIT BUSINESS DETAILS FRAGMENT---"+SingletonActivity.stuserprofjson);
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");
        View view = inflater.inflate(R.layout.sell_current_deals_fragment, container, false);

        selltodayscurrentdealslistvw = (ListView)view.findViewById(R.id.selltodayscurrentdealslistvw);

        //GETTING USER CODE AND MOBILE NUMBER FROM SHARED PREFERENCES
        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key gives null, and string concatenation then writes the text null into the
        // request URL built below.
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);
        // Published to the shared static field so code outside this fragment can read the same
        // user code.
        SingletonActivity.usercode = userCodestr;
        //END GETTING USER CODE AND MOBILE NUMBER FROM SHARED PREFERENCES

        boolean net = NetworkUtility.checkConnectivity(getActivity());
        // The request is sent only when the connectivity check passes; otherwise a dialog is shown
        // and the list stays empty.
        if (net == true) {
            //SELLER GET CURRENT DEALS API
            String getsellercurrentdealsurl = APIName.URL + "/seller/getCurrentDeals?user_code=" + userCodestr + "&type=1";
            System.out.println("SELLER GET CURRENT DEALS URL IS---" + getsellercurrentdealsurl);
            // The URL built here matches the one rebuilt after a deal is closed, so both loads
            // return the same kind of list, with type fixed at 1.
            SellerGetCurrentDealsAPI(getsellercurrentdealsurl);
            //END SELLER GET CURRENT DEALS API
        }
        else
        {
            util.dialog(getActivity(),"Please check your internet connection.");
        }

        // The view is returned at once; the list is filled later, when Volley delivers the
        // response on the main thread.
        return view;
    }

    //SELLER GET CURRENT DEALS API ACCESS METHOD
    private void SellerGetCurrentDealsAPI(String getsellercurrentdealsurl)
    {
        // This local dialog is captured by both listeners and is dismissed by whichever one runs;
        // touches outside it do not close it.
        final ProgressDialog pdia = new ProgressDialog(getContext());
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        // Volley sends getParams only as a body for POST or PUT, so for this GET the empty map
        // below has no effect and every input travels in the query string.
        StringRequest sr = new StringRequest(Request.Method.GET, getsellercurrentdealsurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before the detach check so it never stays on screen
                // after the fragment has left.
                if(pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }
                System.out.println("RESPONSE OF SELLER GET CURRENT DEALS API IS---" + response);

                try {
                    JSONObject jobj = new JSONObject(response);
                    String status = jobj.getString("status");
                    // getString turns a JSON boolean into its text, so a status of true, written
                    // either as a boolean or as a string, passes this case-insensitive test.
                    if (status.equalsIgnoreCase("true")) {

                        // A missing cd_Offer key throws JSONException; the catch below only prints
                        // it, so the list keeps its earlier content.
                        JSONArray currentDealsJSONArray = jobj.getJSONArray("cd_Offer");
                        System.out.println("SELLER CURRENT DEALS JSONARRAY IS---" + currentDealsJSONArray);

                        if(getActivity() != null) {
                            // The adapter reads the array by position, so the row order is the
                            // order the server sent.
                            customadap = new CustomAdap(getActivity(), currentDealsJSONArray);
                            selltodayscurrentdealslistvw.setAdapter(customadap);
                        }
                    } else {
                        //GETTING MESSAGE FOR FAILURE CONDITION
                        String message = jobj.getString("message");
                        // A failure message from the server is shown as a toast; if the message
                        // key is missing the catch below swallows the error.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(pdia != null && pdia.isShowing()) {
                            pdia.dismiss();
                        }
                        // The answer can come after the fragment has left its activity
                        if (getActivity() == null) {
                            return;
                        }
                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        // networkResponse is null when no HTTP response arrived, for example after
                        // a timeout, and that case leads to the generic dialog below.
                        NetworkResponse networkResponse = error.networkResponse;
                        System.out.println("network RESPONSE CODE--------" + networkResponse);
                        if (networkResponse != null) {
                            // On 404 the body is parsed for status and message, but this branch
                            // shows nothing to the user.
                            if (networkResponse.statusCode == 404) {
                                String json = new String(networkResponse.data);
                                System.out.println("RESPONSE DATA--------" + json);

                                JSONObject jobj = null;
                                try {
                                    jobj = new JSONObject(json);
                                    String status=jobj.getString("status");
                                    String message=jobj.getString("message");

                                    if(status.equalsIgnoreCase("false"))
                                    {
                                    }

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                            } else {
                                // Any other HTTP status shows Volley's error message as a toast.
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            util.dialog(getActivity(),"Some Error Occured,Please try after some time");
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                System.out.println("get seller current enquiry params---" + params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // Each attempt first waits 10000 ms; with Volley's defaults of one retry and a backoff
        // multiplier of 1, the retry waits 10000 + 10000 × 1 = 20000 ms.
        sr.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every request in this fragment goes through the single queue held by SingletonActivity.
        RequestQueue rq = SingletonActivity.getInstance().getRequestQueue();
        rq.add(sr);
    }
    //END SELLER GET CURRENT DEALS API ACCESS METHOD

    //SELLER CLOSE DEAL API ACCESS METHOD
    private void SellerCloseDealsAPI(String sellercloseurl)
    {
        // Same blocking dialog pattern as the current-deals call: a local dialog that both
        // listeners dismiss.
        final ProgressDialog pdia = new ProgressDialog(getContext());
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        // The trade id arrives already in the URL's query string; the params map below adds
        // nothing to this GET.
        StringRequest sr = new StringRequest(Request.Method.GET, sellercloseurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }
                System.out.println("RESPONSE OF SELLER CLOSE DEALS API IS---" + response);

                try {
                    JSONObject jobj = new JSONObject(response);
                    String status = jobj.getString("status");
                    // On success the server's message is shown first, and then the whole list is
                    // reloaded so the closed deal's row reflects its new state.
                    if (status.equalsIgnoreCase("true")) {

                        String message = jobj.getString("message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                        // Connectivity is checked again before the reload; if it fails, the dialog
                        // is shown and the list keeps the row as it was before the close.
                        boolean net = NetworkUtility.checkConnectivity(getActivity());
                        if (net == true) {
                            //SELLER GET CURRENT DEALS API
                            String getsellercurrentdealsurl = APIName.URL + "/seller/getCurrentDeals?user_code=" + userCodestr + "&type=1";
                            System.out.println("SELLER GET CURRENT DEALS URL IS---" + getsellercurrentdealsurl);
                            // The reload shows its own progress dialog and replaces the adapter
                            // when its response arrives.
                            SellerGetCurrentDealsAPI(getsellercurrentdealsurl);
                            //END SELLER GET CURRENT DEALS API
                        }
                        else
                        {
                            util.dialog(getActivity(),"Please check your internet connection.");
                        }

                    } else {
                        //GETTING MESSAGE FOR FAILURE CONDITION
                        String message = jobj.getString("message");
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(pdia != null && pdia.isShowing()) {
                            pdia.dismiss();
                        }
                        // The answer can come after the fragment has left its activity
                        if (getActivity() == null) {
                            return;
                        }
                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        NetworkResponse networkResponse = error.networkResponse;
                        System.out.println("network RESPONSE CODE--------" + networkResponse);
                        // Same error handling as the current-deals call: a 404 body is parsed
                        // without any message shown, other codes give a toast, and no response
                        // gives the generic dialog.
                        if (networkResponse != null) {
                            if (networkResponse.statusCode == 404) {
                                String json = new String(networkResponse.data);
                                System.out.println("RESPONSE DATA--------" + json);

                                JSONObject jobj = null;
                                try {
                                    jobj = new JSONObject(json);
                                    String status=jobj.getString("status");
                                    String message=jobj.getString("message");

                                    if(status.equalsIgnoreCase("false"))
                                    {
                                    }

                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }

                            } else {
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            util.dialog(getActivity(),"Some Error Occured,Please try after some time");
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue rq = SingletonActivity.getInstance().getRequestQueue();
        rq.add(sr);
    }
    //END SELLER CLOSE DEAL API ACCESS METHOD

    public class Holder
    {
        TextView cmpnyname,tradeiddesc,proddesc,sub_cat_txt,qtydesc;
        ImageView saudapatraiv,dispatchiv,paymentiv,closeiv,disputeiv;
        RatingBar ratingBar;
    }

    /**
     * Adapter that reads every row field straight from the JSON array at the row's position, both
     * when drawing and when a row is tapped.
     */
    private class CustomAdap extends BaseAdapter {

        private JSONArray SellCurrentDealsJSONArray;
        private LayoutInflater inflater = null;
        private ArrayList<String> data;
        private Context c;

        public CustomAdap(Context c,JSONArray SellCurrentDealsJSONArray) {
            this.c = c;
            this.SellCurrentDealsJSONArray = SellCurrentDealsJSONArray;
            inflater = (LayoutInflater) this.c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * One row per deal in the array; an empty cd_Offer array gives an empty list.
         */
        public int getCount() {
            return SellCurrentDealsJSONArray.length();
        }

        /**
         * Returns the position itself rather than the deal object; callers must read the JSON
         * array to get the deal.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not read, so each row's icons
            // and listeners start from the layout's defaults.
            View vi = inflater.inflate(R.layout.sell_current_deals_row, null);
            final Holder holder=new Holder();
            holder.cmpnyname=(TextView)vi.findViewById(R.id.cmpnydesc);
            holder.ratingBar=(RatingBar)vi.findViewById(R.id.ratingBar1);
            holder.tradeiddesc=(TextView)vi.findViewById(R.id.tradeiddesc);
            holder.proddesc=(TextView)vi.findViewById(R.id.proddesc);
            holder.sub_cat_txt=(TextView)vi.findViewById(R.id.sub_cat_txt);
            holder.qtydesc=(TextView)vi.findViewById(R.id.qtydesc);
            holder.saudapatraiv=(ImageView)vi.findViewById(R.id.saudapatraiv);
            holder.dispatchiv=(ImageView)vi.findViewById(R.id.dispatchiv);
            holder.paymentiv=(ImageView)vi.findViewById(R.id.offeriv);
            holder.closeiv=(ImageView)vi.findViewById(R.id.closeiv);
            holder.disputeiv=(ImageView)vi.findViewById(R.id.disputeiv);

            vi.setTag(holder);

            // trade_id and sell_id are read from the array when the icon is tapped, then stored in
            // the fragment fields, the SingletonActivity statics and the intent extras. If either
            // key is missing, the catch prints the error and the activity still starts, possibly
            // without extras.
            holder.dispatchiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent dispatchintent = new Intent(getActivity(), SellerDispatchActivity.class);

                    try {
                        tradeid = SellCurrentDealsJSONArray.getJSONObject(position).getString("trade_id");
                        sellid=SellCurrentDealsJSONArray.getJSONObject(position).getString("sell_id");
                        SingletonActivity.tradeid=tradeid;
                        SingletonActivity.sellid=sellid;

                        dispatchintent.putExtra("tradeid",tradeid);
                        dispatchintent.putExtra("sellid",sellid);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(dispatchintent);
                }
            });

            // The PDF link from saudaPatrak_PDF is passed to WebViewActivity; if the key is
            // missing, no screen is opened.
            holder.saudapatraiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String saudapatraurl = "";
                    try {
                        saudapatraurl=SellCurrentDealsJSONArray.getJSONObject(position).getString("saudaPatrak_PDF");

                        Intent saudapatraintent = new Intent(getActivity(), WebViewActivity.class);
                        saudapatraintent.putExtra("saudapatraurl",saudapatraurl);
                        startActivity(saudapatraintent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            System.out.println("SELLER CURRENT DEALS JSONARRAY IN CUSTOMADAP---" + SellCurrentDealsJSONArray);

            // Declared outside the try so the icon checks below and the payment click listener can
            // use both lists.
            JSONArray dispatchDetails,paymentDetails;

            try
            {
                // If either list key is missing, this throws and every icon choice and the close
                // and payment listeners below are skipped for the row. The text fields are still
                // filled by the second try.
                dispatchDetails=SellCurrentDealsJSONArray.getJSONObject(position).getJSONArray("dispatch_details");
                paymentDetails  = SellCurrentDealsJSONArray.getJSONObject(position).getJSONArray("payment_details");

                System.out.println("dispatchStr---"+dispatchDetails);
                System.out.println("dispatchStr Length---"+dispatchDetails.length());
                System.out.println("paymentStr---"+paymentDetails);
                System.out.println("paymentStr Length---"+paymentDetails.length());

                // dispatchAck / paymentAck drop to 0 once a dispatch / payment entry is unacknowledged;
                // the dispute values become 9 once an entry is marked as disputed
                int dispatchAck=1;
                int paymentAck=1;
                int dispatchDispute=1,paymentDispute=1;
                // When neither list has entries the deal shows the normal sauda patra icon, and
                // later checks leave the dispatch and payment icons disabled.
                if(dispatchDetails.length() == 0 && paymentDetails.length() == 0)
                {
                    System.out.println("position green---" +position);

                    holder.saudapatraiv.setBackgroundResource(R.mipmap.ic_saudapatra);
                    holder.saudapatraiv.setVisibility(View.VISIBLE);

                }
                else if(dispatchDetails.length() > 0 || paymentDetails.length() > 0)
                {
                    if (dispatchDetails.length() > 0)
                    {
                        for (int k = 0; k < dispatchDetails.length(); k++)
                        {
                            // dispatchAck drops to 0 at the first unacknowledged entry and stays 0
                            // for the rest of the loop.
                            if(dispatchDetails.getJSONObject(k).getString("ack_status").equalsIgnoreCase("0") &&  dispatchAck == 1)
                            {
                                dispatchAck=0;
                            }

                            // The loop stops at the first disputed entry, so entries after it are
                            // not checked for ack_status. For example, [ack 1 active 9, ack 0
                            // active 1] leaves dispatchAck at 1; the dispute already decides the
                            // icons, so this does not change them.
                            if(dispatchDetails.getJSONObject(k).getString("is_active").equalsIgnoreCase("9"))
                            {
                                dispatchDispute=9;

                                holder.saudapatraiv.setBackgroundResource(R.mipmap.ic_saudapatra_grey);
                                holder.saudapatraiv.setVisibility(View.VISIBLE);

                                System.out.println("position grey---" +position);
                                break;
                            }
                        }
                    }


                    if(paymentDetails.length() > 0)
                    {
                        for (int l = 0; l < paymentDetails.length(); l++)
                        {
                            // Same scan as the dispatch loop, using the payment list: the first
                            // unacknowledged entry sets paymentAck to 0, and the first disputed
                            // entry ends the loop.
                            if(paymentDetails.getJSONObject(l).getString("ack_status").equalsIgnoreCase("0") &&  paymentAck == 1)
                            {
                                paymentAck=0;
                            }

                            if(paymentDetails.getJSONObject(l).getString("is_active").equalsIgnoreCase("9"))
                            {
                                paymentDispute=9;

                                holder.saudapatraiv.setBackgroundResource(R.mipmap.ic_saudapatra_grey);
                                holder.saudapatraiv.setVisibility(View.VISIBLE);

                                System.out.println("position grey---" +position);
                                break;
                            }
                        }
                    }

                    System.out.println("paymentDispute--"+paymentDispute);
                    System.out.println("dispathDispute--"+dispatchDispute);
                    System.out.println("tradeId--"+SellCurrentDealsJSONArray.getJSONObject(position).getString("trade_id"));

                    // The final sauda patra colour depends only on disputes: normal when neither
                    // list has a disputed entry, grey when either does.
                    if(paymentDispute != 9 && dispatchDispute != 9)
                    {
                        holder.saudapatraiv.setBackgroundResource(R.mipmap.ic_saudapatra);
                        holder.saudapatraiv.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.saudapatraiv.setBackgroundResource(R.mipmap.ic_saudapatra_grey);
                        holder.saudapatraiv.setVisibility(View.VISIBLE);
                    }
                }

                System.out.println("splited_trade_id--"+SellCurrentDealsJSONArray.getJSONObject(position).getString("splited_trade_id"));
                // getString returns the text null for a JSON null, so any real splited_trade_id
                // value counts as split. The order of checks is split, then an empty dispatch
                // list, then a dispute, then ack status. For example, one dispatch entry with
                // ack_status 0, no dispute and no split gives the red icon. Only the background
                // changes here; the click listener set above stays attached in every case.
                if(!SellCurrentDealsJSONArray.getJSONObject(position).getString("splited_trade_id").equals("null"))
                {
                    System.out.println("in splited_1--");
                    holder.dispatchiv.setBackgroundResource(R.mipmap.ic_dispatch_disabled);
                    holder.dispatchiv.setVisibility(View.VISIBLE);
                }
                else if(dispatchDetails.length() == 0)
                {
                    System.out.println("in splited_2--");
                    holder.dispatchiv.setBackgroundResource(R.mipmap.ic_dispatch_disabled);
                    holder.dispatchiv.setVisibility(View.VISIBLE);
                }
                else if(dispatchDispute == 9 || paymentDispute == 9)
                {
                    System.out.println("in splited_3--");
                    holder.dispatchiv.setBackgroundResource(R.mipmap.ic_dispatch_disabled);
                    holder.dispatchiv.setVisibility(View.VISIBLE);
                }
                else
                {
                    if(dispatchAck == 1)
                    {
                        System.out.println("in splited_4--");
                        holder.dispatchiv.setBackgroundResource(R.mipmap.ic_dispatch);
                        holder.dispatchiv.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        System.out.println("in splited_5--");
                        holder.dispatchiv.setBackgroundResource(R.mipmap.ic_dispatch_red);
                        holder.dispatchiv.setVisibility(View.VISIBLE);
                    }
                }


                // The checks run in the same order as for the dispatch icon, but use the payment
                // list and paymentAck. Every branch before the last shows ic_offer_displayed.
                if(!SellCurrentDealsJSONArray.getJSONObject(position).getString("splited_trade_id").equals("null"))
                {
                    System.out.println("pay splited_1--");
                    holder.paymentiv.setBackgroundResource(R.mipmap.ic_offer_displayed);
                    holder.paymentiv.setVisibility(View.VISIBLE);
                }
                else if(paymentDetails.length() == 0)
                {
                    System.out.println("pay splited_2--");
                    holder.paymentiv.setBackgroundResource(R.mipmap.ic_offer_displayed);
                    holder.paymentiv.setVisibility(View.VISIBLE);
                }
                else if(dispatchDispute == 9 || paymentDispute == 9)
                {
                    System.out.println("pay splited_3--");
                    holder.paymentiv.setBackgroundResource(R.mipmap.ic_offer_displayed);
                    holder.paymentiv.setVisibility(View.VISIBLE);
                }
                else
                {
                    if (paymentAck == 1)
                    {
                        System.out.println("pay splited_4--");
                        holder.paymentiv.setBackgroundResource(R.mipmap.ic_offer);
                        holder.paymentiv.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        System.out.println("pay splited_5--");
                        holder.paymentiv.setBackgroundResource(R.mipmap.ic_offer_red);
                        holder.paymentiv.setVisibility(View.VISIBLE);
                    }
                }

                // The close icon is decided only when both lists have entries; otherwise it keeps
                // its layout default, and the close listener below is still attached.
                if(dispatchDetails.length() != 0 && paymentDetails.length() != 0)
                {
                    // A dispute in either list disables close, whatever the ack states or
                    // deal_close value.
                    if(dispatchDispute == 9 || paymentDispute == 9)
                    {
                        holder.closeiv.setBackgroundResource(R.mipmap.ic_close_disabled);
                        holder.closeiv.setVisibility(View.VISIBLE);
                        holder.closeiv.setEnabled(false);
                    }
                    else if(dispatchAck == 1 && paymentAck == 1)
                    {
                        // With both sides acknowledged, close is enabled when deal_close is JSON
                        // null (read as the text null) or B. Any other value, such as S, matches
                        // neither test, and the icon keeps its layout default.
                        if(SellCurrentDealsJSONArray.getJSONObject(position).getString("deal_close").equals("null"))
                        {
                            holder.closeiv.setBackgroundResource(R.mipmap.ic_close);
                            holder.closeiv.setVisibility(View.VISIBLE);
                            holder.closeiv.setEnabled(true);
                        }

                        if (SellCurrentDealsJSONArray.getJSONObject(position).getString("deal_close").equalsIgnoreCase("B"))
                        {
                            holder.closeiv.setBackgroundResource(R.mipmap.ic_close);
                            holder.closeiv.setVisibility(View.VISIBLE);
                            holder.closeiv.setEnabled(true);
                        }
                    }
                    else
                    {
                        // With an unacknowledged entry, close is disabled only when deal_close is
                        // S; any other value leaves the layout default.
                        if (SellCurrentDealsJSONArray.getJSONObject(position).getString("deal_close").equalsIgnoreCase("S"))
                        {
                            holder.closeiv.setBackgroundResource(R.mipmap.ic_close_disabled);
                            holder.closeiv.setVisibility(View.VISIBLE);
                            holder.closeiv.setEnabled(false);
                        }
                    }
                }

                System.out.println("position ppp---"+position);

                // getString gives the text null for a JSON null and throws if either key is
                // missing, and that exception skips the listeners set below.
                String dispute_status_seller = SellCurrentDealsJSONArray.getJSONObject(position).getString("dispatch_resolved");
                String dispute_status_payment = SellCurrentDealsJSONArray.getJSONObject(position).getString("payment_resolved");

                // The question icon for an open dispute comes first; the info icon is checked only
                // when there is no dispute.
                if(dispatchDispute == 9 || paymentDispute == 9)
                {
                    holder.disputeiv.setBackgroundResource(R.mipmap.icn_question);
                    holder.disputeiv.setVisibility(View.VISIBLE);
                }
                else if(dispute_status_seller.length() > 2 || dispute_status_payment.length() > 2 )
                {
                    holder.disputeiv.setBackgroundResource(R.drawable.icn_info);
                    holder.disputeiv.setVisibility(View.VISIBLE);
                }

                // The trade id is read when the icon is tapped, and the deal is closed only after
                // a fresh connectivity check. On rows where closeiv was disabled above, a disabled
                // view does not pass taps to this listener.
                holder.closeiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        boolean net = NetworkUtility.checkConnectivity(getActivity());
                        if (net == true) {
                            try {
                                //SELLER CLOSE DEAL API
                                String sellercloseurl = APIName.URL + "/seller/closeDeal?trade_id=" + SellCurrentDealsJSONArray.getJSONObject(position).getString("trade_id");
                                System.out.println("SELLER CLOSE DEAL API URL IS---" + sellercloseurl);
                                SellerCloseDealsAPI(sellercloseurl);
                                //END SELLER CLOSE DEAL API
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            util.dialog(getActivity(),"Please check your internet connection.");
                        }

                    }
                });

                // The intent carries no extras; the row's payment list and its trade_id, sell_id,
                // user_code and mobile_num all go through SingletonActivity statics. If a key is
                // missing, the statics set before it keep their new values and the screen still
                // opens.
                holder.paymentiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent sellerpaymentintent = new Intent(getActivity(), SellerPaymentDetailsActivity.class);
                        SingletonActivity.SellerpaymentDetailsJSONArray=paymentDetails;
                        try {
                            SingletonActivity.tradeid = SellCurrentDealsJSONArray.getJSONObject(position).getString("trade_id");
                            SingletonActivity.sellid = SellCurrentDealsJSONArray.getJSONObject(position).getString("sell_id");
                            SingletonActivity.buyerusercode = SellCurrentDealsJSONArray.getJSONObject(position).getString("user_code");
                            SingletonActivity.buyermobilenum = SellCurrentDealsJSONArray.getJSONObject(position).getString("mobile_num");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        startActivity(sellerpaymentintent);
                    }
                });
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            // Runs separately from the icon logic, so company, trade id, category and quantity
            // still show when the icon parsing failed.
            try {
                holder.cmpnyname.setText(SellCurrentDealsJSONArray.getJSONObject(position).getString("buyer_company_name"));
                // A rating that is null, empty or not a number shows no stars.
                holder.ratingBar.setRating((float) SellCurrentDealsJSONArray.getJSONObject(position).optDouble("rating", 0));
                // An empty trade_id hides the label with INVISIBLE, which keeps its space in the
                // row layout.
                if (!SellCurrentDealsJSONArray.getJSONObject(position).getString("trade_id").equalsIgnoreCase("")) {
                    holder.tradeiddesc.setVisibility(View.VISIBLE);
                    String tradeid="Trade ID: " +SellCurrentDealsJSONArray.getJSONObject(position).getString("trade_id");
                    holder.tradeiddesc.setText(tradeid);
                } else {
                    holder.tradeiddesc.setVisibility(View.INVISIBLE);
                }
                holder.proddesc.setText(SellCurrentDealsJSONArray.getJSONObject(position).getString("category_name"));
                System.out.println("SUB CATEGORY NAME IN SELL CURRENT DEALS---"+SellCurrentDealsJSONArray.getJSONObject(position).getString("sub_category_name"));
                holder.sub_cat_txt.setText(SellCurrentDealsJSONArray.getJSONObject(position).getString("sub_category_name"));
                // Quantity is shown exactly as the server sent it, with no formatting or unit
                // added.
                holder.qtydesc.setText(SellCurrentDealsJSONArray.getJSONObject(position).getString("quantity"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return vi;
        }
    }

}
