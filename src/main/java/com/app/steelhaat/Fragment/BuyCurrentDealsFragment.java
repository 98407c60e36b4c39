/*
 * Loads the signed-in buyer's current deals from the server and shows each one as a row whose
 * icons reflect its dispatch and payment records. onCreateView reads the user code from shared
 * preferences and passes a getCurrentDeals URL to BuyerGetCurrentDealsAPI, which sends it through
 * the shared Volley queue; on a "true" status the cd_Offer array is wrapped in a CustomAdap.
 * CustomAdap.getView sets each row's icons from that array and attaches click handlers that either
 * open ViewOfferDialog or copy deal fields into SingletonActivity's static fields and start
 * another activity. The close icon calls BuyerCloseDealsAPI, which on success calls
 * BuyerGetCurrentDealsAPI again so the list is rebuilt from fresh data.
 */
package com.app.steelhaat.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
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
import com.app.steelhaat.BuyerDispatchActivity;
import com.app.steelhaat.BuyerPaymentDetailsActivity;
import com.app.steelhaat.NetworkUtility;
import com.app.steelhaat.R;
import com.app.steelhaat.SingletonActivity;
import com.app.steelhaat.SplitSaudaPatraActivity;
import com.app.steelhaat.UtilsDialog;
import com.app.steelhaat.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the list, its adapter and the user code, which is kept as a field because
 * BuyerCloseDealsAPI rebuilds the same list URL from it after a deal is closed.
 */
public class BuyCurrentDealsFragment extends Fragment {

    /**
     * Has no adapter until the first successful response, so it shows nothing while the request is
     * running, after a failure or when offline.
     */
    ListView buytodayscurrentdealslistvw;
    /**
     * Shows the connectivity and generic error messages through util.dialog.
     */
    UtilsDialog util = new UtilsDialog();
    /**
     * Replaced by a new adapter on each successful load, so a reload after closing a deal shows
     * only the fresh array.
     */
    CustomAdap customadap;
    /**
     * Name of the private preference file from which onCreateView reads the user_code and
     * mobile_num keys.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    Typeface roboto_medium_font,roboto_light_font;
    /**
     * tradeid is overwritten by every getView call, so it holds the trade_id of the row drawn most
     * recently, not of a row the user picked.
     */
    String userCodestr,tradeid,mobilenumstr;
    /**
     * Inflates the layout and starts the deals request, then returns at once; the list is filled
     * later, when the response listener sets the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");

        View view=inflater.inflate(R.layout.fragment_buy_current_deals, container, false);
        buytodayscurrentdealslistvw=view.findViewById(R.id.buytodayscurrentdealslistvw);
        // getString falls back to null when a key was never stored, and string concatenation then
        // puts the text "null" into the request URL as the user code.
        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr=prefs.getString("mobile_num",null);
        // Copies the user code into a static field of SingletonActivity, where code outside this
        // fragment can read it without a reference to the fragment.
        SingletonActivity.usercode=userCodestr;

        // Connectivity is checked only once, when the view is created; if offline, a dialog is
        // shown and the list stays empty until the fragment is created again.
        if (NetworkUtility.checkConnectivity(getActivity())) {
            // Both parameters travel in the query string, for example user code "U12" gives
            // APIName.URL + "/buyer/getCurrentDeals?user_code=U12&type=1". BuyerCloseDealsAPI
            // builds the same URL for its reload, so a change here must be made there too.
            String BUYER_GET_CURRENT_DEALS_URL = APIName.URL+"/buyer/getCurrentDeals?user_code="+userCodestr+"&type="+"1";
            System.out.println("BUYER GET CURRENT DEALS URL IS---"+BUYER_GET_CURRENT_DEALS_URL);
            Log.e("jdcbhdfbvbh","url "+BUYER_GET_CURRENT_DEALS_URL);
            BuyerGetCurrentDealsAPI(BUYER_GET_CURRENT_DEALS_URL);
        }
        else {
            util.dialog(getActivity(), "Please check your internet connection.");
        }

        return view;
    }
    /**
     * Shows a progress dialog, sends a GET for the given URL, and fills the list from the
     * response; both listeners dismiss the dialog before doing anything else, so it closes on
     * every outcome, even when the fragment has been detached.
     */
    public void BuyerGetCurrentDealsAPI(String buyergetcurrentdealsurl){
        // The dialog cannot be closed by touching outside it, so it blocks the screen until one of
        // the two listeners dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Volley calls both listeners on the main thread, so they may touch views directly.
        StringRequest strReq = new StringRequest(Request.Method.GET,
                buyergetcurrentdealsurl, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("jdcbhdfbvbh","add payment " +response.toString());
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }

                System.out.println("RESPONSE OF BUYER GET CURRENT DEALS API IS---"+response);
                try {
                    // Any JSONException, such as a body that is not JSON or lacks status or
                    // cd_Offer, is only printed; the list keeps whatever adapter it had and the
                    // user sees no message.
                    JSONObject jsonObject=new JSONObject(response);

                    String status=jsonObject.getString("status");
                    // The comparison ignores case, and getString turns a JSON boolean into text,
                    // so "true", "TRUE" and a boolean true are all accepted.
                    if (status.equalsIgnoreCase("true")){
                        JSONArray buycurrentdealsjsonarray=jsonObject.getJSONArray("cd_Offer");
                        System.out.println("BUYER CURRENT DEALS JSONARRAY IS---"+buycurrentdealsjsonarray);
                        if (getActivity()!=null){
                            // Hands the whole array to the adapter; each row and each click
                            // handler later reads its deal from this array by position.
                            customadap=new CustomAdap(getActivity(),buycurrentdealsjsonarray);
                            buytodayscurrentdealslistvw.setAdapter(customadap);
                        }
                    }
                    else {

                        // On any status other than "true" the server's message is shown as a toast
                        // and the list keeps its previous rows.
                        String msg=jsonObject.getString("message");
                        Toast.makeText(getActivity(),msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse networkResponse = error.networkResponse;
                System.out.println("network RESPONSE CODE--------"+networkResponse);
                // networkResponse is null when no HTTP response came back at all, such as after a
                // timeout or a refused connection.
                if (networkResponse!=null) {
                    if (networkResponse.statusCode == 404) {
                        String body = new String(networkResponse.data);
                        System.out.println("RESPONSE DATA--------" + body);
                        try {
                            JSONObject jobject = new JSONObject(body);
                            String status = jobject.getString("status");
                            String msg = jobject.getString("message");
                            if (status.equalsIgnoreCase("false")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        Toast.makeText(getActivity(),error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    util.dialog(getActivity(), "Some Error Occured,Please try after some time");
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                System.out.println("get seller current enquiry params---" + params);
                return params;
            }

            // Sends this Content-Type header with each attempt of the request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }


        };

        // The first attempt waits 10000 ms; Volley's defaults are one retry and a backoff
        // multiplier of 1, so the retry waits 10000 + 10000 × 1 = 20000 ms, and the error listener
        // runs only after both attempts fail.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs asynchronously on the shared queue, so this method returns before any
        // response arrives.
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(strReq);
    }

    /**
     * Adapts the deals JSONArray to list rows, one row per array element; both binding and click
     * handling look the deal up again by its position in the stored array.
     */
    private class CustomAdap extends BaseAdapter {

        private LayoutInflater inflater = null;
        private ArrayList<String> data;
        private Context c;
        /**
         * Stored by reference, so handlers read the array as it is at click time, not a copy made
         * at bind time.
         */
        private JSONArray BuyCurrentDealsJSONArray;
        public CustomAdap(Context context,JSONArray jsonArray) {

            c = context;
            BuyCurrentDealsJSONArray=jsonArray;

            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // One row per element; an empty cd_Offer array gives an empty list.
            return BuyCurrentDealsJSONArray.length();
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

            View view ;
            view = inflater.inflate(R.layout.buy_current_deals_row, null);
            final Holder holder=new Holder();
            holder.cmpnyname=(TextView) view.findViewById(R.id.cmpnydesc);
            holder.ratingBar=(RatingBar) view.findViewById(R.id.ratingBar1);

            holder.tradeiddesc=(TextView)view.findViewById(R.id.tradeiddesc);
            holder.proddesc=(TextView) view.findViewById(R.id.proddesc);
            holder.sub_cat_txt=(TextView)view.findViewById(R.id.sub_cat_txt);
            holder.qtydesc=(TextView) view.findViewById(R.id.qtydesc);
            holder.saudapatraiv = (ImageView) view.findViewById(R.id.saudapatraiv);
            holder.dispatchiv = (ImageView) view.findViewById(R.id.dispatchiv);
            holder.paymentiv = (ImageView) view.findViewById(R.id.offeriv);
            holder.closeiv=(ImageView) view.findViewById(R.id.closeiv);
            holder.disputeiv=(ImageView) view.findViewById(R.id.disputeiv);
            holder.splitiv=(ImageView)view.findViewById(R.id.splitiv);
            holder.viewofferiv=(ImageView)view.findViewById(R.id.viewofferiv);

            view.setTag(holder);
            // Reads the offer fields only when the icon is tapped; if any of the named keys is
            // missing, getString throws, the exception is printed and no dialog opens.
            holder.viewofferiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Log.e("vbfhvbhffbf","fvfbvbhb "+BuyCurrentDealsJSONArray.length());

                        String seller_company_name=  BuyCurrentDealsJSONArray.getJSONObject(position).getString("seller_company_name");
                        String category=  BuyCurrentDealsJSONArray.getJSONObject(position).getString("category_name");
                        String subcategory=  BuyCurrentDealsJSONArray.getJSONObject(position).getString("sub_category_name");
                        String location = BuyCurrentDealsJSONArray.getJSONObject(position).getString("seller_city");
                        String price = BuyCurrentDealsJSONArray.getJSONObject(position).getString("rate");
                        String p1price = BuyCurrentDealsJSONArray.getJSONObject(position).getString("q1");
                        String p2price = BuyCurrentDealsJSONArray.getJSONObject(position).getString("q2");
                        String p3price = BuyCurrentDealsJSONArray.getJSONObject(position).getString("q3");
                        String p4price = BuyCurrentDealsJSONArray.getJSONObject(position).getString("q4");
                        String p5price = BuyCurrentDealsJSONArray.getJSONObject(position).getString("q5");
                        String p6price = BuyCurrentDealsJSONArray.getJSONObject(position).getString("q6");
                        String p7price = BuyCurrentDealsJSONArray.getJSONObject(position).getString("q7");
                        String p8price = BuyCurrentDealsJSONArray.getJSONObject(position).getString("q8");
                        String term= BuyCurrentDealsJSONArray.getJSONObject(position).getString("terms");
                        String qty= BuyCurrentDealsJSONArray.getJSONObject(position).getString("quantity");
                        Log.e("vbfhvbhffbf","fvfbvbhb "+seller_company_name);
                        Log.e("vbfhvbhffbf","fvfbvbhb "+category);
                        Log.e("vbfhvbhffbf","fvfbvbhb "+subcategory);
                        Log.e("vbfhvbhffbf","fvfbvbhb "+location);
                        Log.e("vbfhvbhffbf","fvfbvbhb "+price);
                        Log.e("vbfhvbhffbf","fvfbvbhb "+qty);
                        Log.e("vbfhvbhffbf","fvfbvbhb "+p1price);
                        Log.e("vbfhvbhffbf","fvfbvbhb "+p2price);
                        Log.e("vbfhvbhffbf","fvfbvbhb "+p3price);
                        Log.e("vbfhvbhffbf","fvfbvbhb "+p4price);
                        Log.e("vbfhvbhffbf","fvfbvbhb "+p5price);
                        Log.e("vbfhvbhffbf","fvfbvbhb "+p6price);
                        Log.e("vbfhvbhffbf","fvfbvbhb "+p7price);
                        Log.e("vbfhvbhffbf","fvfbvbhb "+p8price);
                        // Passes "N/A" as nprice, rprice and promo. ViewOfferDialog hides the next
                        // and regular prices on "N/A", but promo is hidden only on "0", so the
                        // dialog shows the text "N/A" for it.
                        ViewOfferDialog(seller_company_name,category,subcategory,location,price,"N/A","N/A",p1price,p2price,p3price,p4price,p5price,p6price,p7price,p8price,"N/A",term,qty);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Opens WebViewActivity with the row's saudaPatrak_PDF value under the extra key
            // "saudapatraurl"; if the key is missing, nothing opens.
            holder.saudapatraiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        String saudapatraurl=BuyCurrentDealsJSONArray.getJSONObject(position).getString("saudaPatrak_PDF");
                        Intent i=new Intent(getActivity(), WebViewActivity.class);
                        i.putExtra("saudapatraurl", saudapatraurl);
                        startActivity(i);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            System.out.println("BUYER CURRENT DEALS JSONARRAY IN CUSTOMADAP---"+BuyCurrentDealsJSONArray);
            try {
                // The two dispute flags start at 1 and become 9 once any record in their list has
                // is_active "9". Both ack flags start at 1 and become 0 once a scanned record has
                // ack_status "0". All later icon choices read only these four values and the two
                // list lengths.
                int paymentDispute = 1;
                int dispatchDispute = 1;
                // getJSONArray throws when a key is missing or not an array; control then jumps to
                // the catch at the end of this block, which skips every icon below and the
                // payment, dispatch, split and close click handlers for this row.
                final JSONArray dispatchDetails=BuyCurrentDealsJSONArray.getJSONObject(position).getJSONArray("dispatch_details");
                final JSONArray paymentDetails=BuyCurrentDealsJSONArray.getJSONObject(position).getJSONArray("payment_details");
                String dispatch_resolved =BuyCurrentDealsJSONArray.getJSONObject(position).getString("dispatch_resolved");
                String payment_resolved =BuyCurrentDealsJSONArray.getJSONObject(position).getString("payment_resolved");
                System.out.println("dispatchStr---"+dispatchDetails);
                System.out.println("dispatchStr Length---"+dispatchDetails.length());
                System.out.println("paymentStr---"+paymentDetails);
                System.out.println("paymentStr Length---"+paymentDetails.length());
                System.out.println("dispatch_resolved string---"+dispatch_resolved);
                System.out.println("dispatch_resolved Length---"+dispatch_resolved.length());
                System.out.println("payment_resolved string---"+payment_resolved);
                System.out.println("payment_resolved Length---"+payment_resolved.length());

                int dispatch_ack =1;
                int payment_ack =1;

                // A deal with no dispatch and no payment records always gets the normal
                // saudapatraiv icon.
                if (dispatchDetails.length()==0&&paymentDetails.length()==0){
                    System.out.println("position green---"+position);
                    holder.saudapatraiv.setBackgroundResource(R.mipmap.ic_saudapatra);
                    holder.saudapatraiv.setVisibility(View.VISIBLE);
                }
                else if (dispatchDetails.length()>0||paymentDetails.length()>0){
                    if (dispatchDetails.length()>0){
                        // Within each record the ack_status check comes before the is_active
                        // check, and the loop breaks on the first is_active "9". Records after it
                        // are never read: for records [ack "1", active "9"] then [ack "0"],
                        // dispatch_ack stays 1.
                        for (int i=0;i<dispatchDetails.length();i++){
                            String ack_status = dispatchDetails.getJSONObject(i).getString("ack_status");
                            // The flag changes only from 1 to 0 and never back, so one
                            // unacknowledged record is enough to mark the whole list.
                            if (ack_status.equalsIgnoreCase("0") && dispatch_ack ==1){
                                dispatch_ack = 0;
                            }
                            String is_active = dispatchDetails.getJSONObject(i).getString("is_active");
                            if (is_active.equalsIgnoreCase("9")){
                                dispatchDispute = 9;
                                holder.saudapatraiv.setBackgroundResource(R.mipmap.ic_saudapatra_grey);
                                holder.saudapatraiv.setVisibility(View.VISIBLE);
                                System.out.println("position grey---"+position);
                                break;
                            }
                        }
                    }
                    if (paymentDetails.length() >0){
                        // Scanned separately from the dispatch loop, so a "9" found among dispatch
                        // records does not stop this scan of the payment records.
                        for (int i=0;i<paymentDetails.length();i++){
                            String ack_status=paymentDetails.getJSONObject(i).getString("ack_status");
                            if (ack_status.equalsIgnoreCase("0") && payment_ack ==1){
                                payment_ack = 0;
                            }
                            String is_active = paymentDetails.getJSONObject(i).getString("is_active");
                            if (is_active.equalsIgnoreCase("9")){
                                paymentDispute = 9;
                                holder.saudapatraiv.setBackgroundResource(R.mipmap.ic_saudapatra_grey);
                                holder.saudapatraiv.setVisibility(View.VISIBLE);
                                System.out.println("position grey---"+position);
                                break;
                            }
                        }
                    }
                    System.out.println("paymentDispute--"+paymentDispute);
                    System.out.println("dispathDispute--"+dispatchDispute);
                    System.out.println("tradeId--"+BuyCurrentDealsJSONArray.getJSONObject(position).getString("trade_id"));
                    // Final choice for saudapatraiv: grey if either list has a "9" record,
                    // otherwise the normal icon; this overrides the icons set inside the loops.
                    if (paymentDispute == 9 || dispatchDispute == 9){
                        holder.saudapatraiv.setBackgroundResource(R.mipmap.ic_saudapatra_grey);
                        holder.saudapatraiv.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.saudapatraiv.setBackgroundResource(R.mipmap.ic_saudapatra);
                        holder.saudapatraiv.setVisibility(View.VISIBLE);

                    }
                }
                System.out.println("splited_trade_id--"+BuyCurrentDealsJSONArray.getJSONObject(position).getString("splited_trade_id"));
                // The split icon is shown only when group_company_code equals user_code exactly
                // (case-sensitive) and both record lists are empty; otherwise it keeps its layout
                // default.
                if ( BuyCurrentDealsJSONArray.getJSONObject(position).getString("group_company_code").equals(BuyCurrentDealsJSONArray.getJSONObject(position).getString("user_code")) && dispatchDetails.length() == 0 && paymentDetails.length() == 0){
                    System.out.println("in splited_1--");
                    holder.splitiv.setBackgroundResource(R.mipmap.ic_split);
                    holder.splitiv.setVisibility(View.VISIBLE);
                }
                // Three outcomes for the dispatch icon: disabled when there are no dispatch
                // records or either list has a "9"; ic_dispatch when no scanned record had
                // ack_status "0"; red otherwise. For two records with ack "1" and "0" and no "9",
                // it ends up red.
                if(dispatchDetails.length() == 0){
                    System.out.println("in splited_2--");
                    holder.dispatchiv.setBackgroundResource(R.mipmap.ic_dispatch_disabled);
                    holder.dispatchiv.setVisibility(View.VISIBLE);
                }
                else if (dispatchDispute ==9 || paymentDispute ==9){

                    System.out.println("in splited_3--");
                    holder.dispatchiv.setBackgroundResource(R.mipmap.ic_dispatch_disabled);
                    holder.dispatchiv.setVisibility(View.VISIBLE);
                }
                else{
                    if (dispatch_ack ==1){
                        System.out.println("in splited_4--");
                        holder.dispatchiv.setBackgroundResource(R.mipmap.ic_dispatch);
                        holder.dispatchiv.setVisibility(View.VISIBLE);
                    }
                    else {
                        System.out.println("in splited_5--");
                        holder.dispatchiv.setBackgroundResource(R.mipmap.ic_dispatch_red);
                        holder.dispatchiv.setVisibility(View.VISIBLE);
                    }

                }

                // Same three-way rule for the payment icon, except that having no payment records,
                // or a "9" in either list, shows ic_offer_displayed.
                if (paymentDetails.length() == 0){
                    System.out.println("pay splited_2--");
                    holder.paymentiv.setBackgroundResource(R.mipmap.ic_offer_displayed);
                    holder.paymentiv.setVisibility(View.VISIBLE);
                }
                else if (dispatchDispute ==9 || paymentDispute ==9){

                    System.out.println("pay splited_3--");
                    holder.paymentiv.setBackgroundResource(R.mipmap.ic_offer_displayed);
                    holder.paymentiv.setVisibility(View.VISIBLE);
                }
                else{
                    if (payment_ack ==1){
                        System.out.println("pay splited_4--");
                        holder.paymentiv.setBackgroundResource(R.mipmap.ic_offer);
                        holder.paymentiv.setVisibility(View.VISIBLE);
                    }
                    else {
                        System.out.println("pay splited_5--");
                        holder.paymentiv.setBackgroundResource(R.mipmap.ic_offer_red);
                        holder.paymentiv.setVisibility(View.VISIBLE);
                    }

                }
                // The close icon is set only when both lists are non-empty; otherwise it keeps its
                // layout default. A "9" in either list disables it. When both ack flags are 1,
                // deal_close "null" or "S" enables it and "B" disables it. When either ack flag is
                // 0, only "S" enables it; any other value leaves it at the layout default.
                if (dispatchDetails.length() !=0 &&paymentDetails.length()!=0){
                    if(dispatchDispute !=9&&paymentDispute !=9){
                        if (dispatch_ack == 1 && payment_ack == 1){

                            // getString returns the text "null" for a JSON null value, so the
                            // equals("null") test matches a deal_close that is null on the server
                            // as well as the literal string.
                            if (BuyCurrentDealsJSONArray.getJSONObject(position).getString("deal_close").equals("null") || BuyCurrentDealsJSONArray.getJSONObject(position).getString("deal_close").equalsIgnoreCase("S")){
                                holder.closeiv.setBackgroundResource(R.mipmap.ic_close);
                                holder.closeiv.setVisibility(View.VISIBLE);
                                // setEnabled(false) in the other branches stops clicks from
                                // reaching the close listener, so only rows enabled here can send
                                // a close request.
                                holder.closeiv.setEnabled(true);
                            }
                            if (BuyCurrentDealsJSONArray.getJSONObject(position).getString("deal_close").equalsIgnoreCase("B")){
                                holder.closeiv.setBackgroundResource(R.mipmap.ic_close_disabled);
                                holder.closeiv.setVisibility(View.VISIBLE);
                                holder.closeiv.setEnabled(false);
                            }

                        }

                        else {
                            if (BuyCurrentDealsJSONArray.getJSONObject(position).getString("deal_close").equalsIgnoreCase("S")){
                                holder.closeiv.setBackgroundResource(R.mipmap.ic_close);
                                holder.closeiv.setVisibility(View.VISIBLE);
                                holder.closeiv.setEnabled(true);
                            }

                        }

                    }
                    else {
                            holder.closeiv.setBackgroundResource(R.mipmap.ic_close_disabled);
                            holder.closeiv.setVisibility(View.VISIBLE);
                            holder.closeiv.setEnabled(false);

                    }

                }
                System.out.println("position ppp---"+position);
                // A "9" in either list shows the question icon. Otherwise the info icon appears
                // only when either resolved value is longer than two characters: "" or "[]" leave
                // the icon unchanged, while "null" (four characters) shows it.
                if(dispatchDispute ==9 || paymentDispute ==9){

                        holder.disputeiv.setBackgroundResource(R.drawable.icn_question);
                    holder.disputeiv.setVisibility(View.VISIBLE);
                }
                else{
                    if (dispatch_resolved.length() >2 || payment_resolved.length() >2){
                        holder.disputeiv.setBackgroundResource(R.drawable.icn_info);
                    holder.disputeiv.setVisibility(View.VISIBLE);
                }
                }

                // Made final so the payment and dispatch handlers below can use the seller code
                // read at bind time.
                final String sellerusercode=BuyCurrentDealsJSONArray.getJSONObject(position).getString("seller_user_code");
                tradeid=BuyCurrentDealsJSONArray.getJSONObject(position).getString("trade_id");
                // Passes the data through SingletonActivity's static fields instead of intent
                // extras. If the trade_id or sell_id lookup fails, the activity still starts, and
                // those fields keep whatever values they were last given.
                holder.paymentiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent buyerpaymentdetailsintent = new Intent(getActivity(), BuyerPaymentDetailsActivity.class);
                        // Stores the payment array read when the row was bound, not a new read of
                        // the adapter array.
                        SingletonActivity.paymentDetailsJSONArray=paymentDetails;
                        SingletonActivity.sellerusercode=sellerusercode;
                        try {
                            SingletonActivity.tradeid=BuyCurrentDealsJSONArray.getJSONObject(position).getString("trade_id");
                            SingletonActivity.sellid=BuyCurrentDealsJSONArray.getJSONObject(position).getString("sell_id");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(buyerpaymentdetailsintent);
                    }
                });
                // seller_mobile_num is read before any static field is set, so if it is missing
                // nothing is assigned and no activity starts.
                holder.dispatchiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            String sellermobilenum=BuyCurrentDealsJSONArray.getJSONObject(position).getString("seller_mobile_num");
                            Intent buyerdispatchintent = new Intent(getActivity(), BuyerDispatchActivity.class);
                            SingletonActivity.tradeid=BuyCurrentDealsJSONArray.getJSONObject(position).getString("trade_id");
                            SingletonActivity.sellerusercode=sellerusercode;
                            SingletonActivity.sellermobilenum=sellermobilenum;
                            startActivity(buyerdispatchintent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Copies nine deal fields into static fields one by one. If a key is missing, the
                // fields assigned before it keep their new values, the rest keep old ones, and the
                // activity does not start.
                holder.splitiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent splitsaudapatraintent = new Intent(getActivity(), SplitSaudaPatraActivity.class);
                            SingletonActivity.tradeid=BuyCurrentDealsJSONArray.getJSONObject(position).getString("trade_id");
                            SingletonActivity.sellerusercode=BuyCurrentDealsJSONArray.getJSONObject(position).getString("seller_user_code");
                            SingletonActivity.splitqty=BuyCurrentDealsJSONArray.getJSONObject(position).getString("quantity");
                            SingletonActivity.ratetype=BuyCurrentDealsJSONArray.getJSONObject(position).getString("rate_type");
                            SingletonActivity.rate=BuyCurrentDealsJSONArray.getJSONObject(position).getString("rate");
                            SingletonActivity.sellid=BuyCurrentDealsJSONArray.getJSONObject(position).getString("sell_id");

                            SingletonActivity.categoryname=BuyCurrentDealsJSONArray.getJSONObject(position).getString("category_name");
                            SingletonActivity.sellercompanyname=BuyCurrentDealsJSONArray.getJSONObject(position).getString("seller_company_name");
                            SingletonActivity.sellercity =BuyCurrentDealsJSONArray.getJSONObject(position).getString("seller_city");

                            startActivity(splitsaudapatraintent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Checks connectivity at click time, then passes the row's trade_id in the
                // closeDeal query string; a missing trade_id throws before any request is sent.
                holder.closeiv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NetworkUtility.checkConnectivity(getActivity())) {
                            try {
                                String BUYER_CLOSE_DEAL_API_URL = APIName.URL+"/buyer/closeDeal?trade_id="+BuyCurrentDealsJSONArray.getJSONObject(position).getString("trade_id");
                                System.out.println("BUYER CLOSE DEAL API URL IS---"+BUYER_CLOSE_DEAL_API_URL);
                                BuyerCloseDealsAPI(BUYER_CLOSE_DEAL_API_URL);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        else {
                            util.dialog(getActivity(), "Please check your internet connection.");
                        }

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even when the icon block failed, so a row whose dispatch_details is missing
            // still shows its company, trade ID, category, sub-category and quantity.
            try {

                holder.cmpnyname.setText(BuyCurrentDealsJSONArray.getJSONObject(position).getString("seller_company_name"));
                // rating is shown as the stars. One that is null, empty or not a number shows none.
                holder.ratingBar.setRating((float) BuyCurrentDealsJSONArray.getJSONObject(position).optDouble("rating", 0));
                // An empty trade_id makes the label INVISIBLE rather than GONE, so the row keeps
                // its space and its layout does not shift.
                if (!BuyCurrentDealsJSONArray.getJSONObject(position).getString("trade_id").equalsIgnoreCase(""))
                {
                    holder.tradeiddesc.setVisibility(View.VISIBLE);
                    holder.tradeiddesc.setText("Trade ID: "+BuyCurrentDealsJSONArray.getJSONObject(position).getString("trade_id"));
                }
                else{
                    holder.tradeiddesc.setVisibility(View.INVISIBLE);
                }
                holder.proddesc.setText(BuyCurrentDealsJSONArray.getJSONObject(position).getString("category_name"));
                System.out.println("SUB CATEGORY NAME IN SELL CURRENT DEALS---"+BuyCurrentDealsJSONArray.getJSONObject(position).getString("sub_category_name"));
                holder.sub_cat_txt.setText(BuyCurrentDealsJSONArray.getJSONObject(position).getString("sub_category_name"));
                // Shows the raw quantity, unlike ViewOfferDialog, which adds " mt" after it.
                holder.qtydesc.setText(BuyCurrentDealsJSONArray.getJSONObject(position).getString("quantity"));

            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Plain references to one row's views; getView builds a new Holder for each row it inflates.
     */
    public class Holder {
        ImageView saudapatraiv,dispatchiv,paymentiv,closeiv,disputeiv,splitiv,viewofferiv;
        TextView cmpnyname,tradeiddesc,proddesc,sub_cat_txt,qtydesc;
        RatingBar ratingBar;

    }
    /**
     * Builds and shows an AlertDialog from view_offer_popup, filled from the given strings. Its
     * only caller passes "N/A" for nprice, rprice and promo, so in this file the next and regular
     * price fields are always hidden and the promo field always shows "N/A".
     */
    public void ViewOfferDialog(String seller_company_name,String category,String subcategory,String location,String price,String nprice,String rprice,String p1price,String p2price,String p3price,String p4price,String p5price,String p6price,String p7price,String p8price,String promo,String term,String qty) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View mView = getLayoutInflater().inflate(R.layout.view_offer_popup,null);
        alert.setView(mView);

        TextView cmpny = mView.findViewById(R.id.cmpnynamedesctxt);
        TextView category_ = mView.findViewById(R.id.categorydesctxt);
        TextView subcategory_ = mView.findViewById(R.id.subcategorydesctxt);
        TextView location_ = mView.findViewById(R.id.locationdesctxt);
        TextView price_ = mView.findViewById(R.id.advancedpricedesctxtvw);
        TextView nprice_ = mView.findViewById(R.id.nextpricedesctxtvw);
        TextView rprice_ = mView.findViewById(R.id.regularpricedesctxtvw);
        TextView qty_ = mView.findViewById(R.id.qtyoffereddesctxtvw);
        TextView p1price_ = mView.findViewById(R.id.pricetxt1);
        TextView p2price_ = mView.findViewById(R.id.pricetxt2);
        TextView p3price_ = mView.findViewById(R.id.pricetxt3);
        TextView p4price_ = mView.findViewById(R.id.pricetxt4);
        TextView p5price_ = mView.findViewById(R.id.pricetxt5);
        TextView p6price_ = mView.findViewById(R.id.pricetxt6);
        TextView p7price_ = mView.findViewById(R.id.pricetxt7);
        TextView p8price_ = mView.findViewById(R.id.pricetxt8);
        TextView promo_ = mView.findViewById(R.id.promodesctxt);
        TextView term_ = mView.findViewById(R.id.termsdesctxt);



        cmpny.setText(seller_company_name);
        category_.setText(category);
        subcategory_.setText(subcategory);
        location_.setText(location);
        Log.e("dcvdvcdvc","dcnjjdbc "+price);
        Log.e("dcvdvcdvc","dcnjjdbc "+nprice);
        Log.e("dcvdvcdvc","dcnjjdbc "+rprice);
        // A plain string comparison, so only exactly "0.00" hides the price; "450.00" is shown as
        // "450.00(A)", while "0" would be shown as "0(A)".
        if (price.equalsIgnoreCase("0.00")){
            price_.setVisibility(View.GONE);
        }
        else {
            price_.setVisibility(View.VISIBLE);
            price_.setText(price+"(A)");
        }
        // Hidden on "0.00" or "N/A"; any other value is shown with "(N)" after it, for example
        // "440.00(N)".
        if (nprice.equalsIgnoreCase("0.00")||nprice.equalsIgnoreCase("N/A")){
            nprice_.setVisibility(View.GONE);
        }
        else {
            nprice_.setVisibility(View.VISIBLE);
            nprice_.setText(nprice+"(N)");
        }
        if (rprice.equalsIgnoreCase("0.00")||rprice.equalsIgnoreCase("N/A")){
            rprice_.setVisibility(View.GONE);
        }
        else {
            rprice_.setVisibility(View.VISIBLE);
            rprice_.setText(rprice+"(R)");
        }
        p1price_.setText(p1price);
        p2price_.setText(p2price);
        p3price_.setText(p3price);
        p4price_.setText(p4price);
        p5price_.setText(p5price);
        p6price_.setText(p6price);
        p7price_.setText(p7price);
        p8price_.setText(p8price);
        // Only the exact text "0" is replaced with "--"; every other value, including "N/A", is
        // shown as given.
        if(promo.equalsIgnoreCase("0")){
            promo_.setText("--");
        }
        else {
            promo_.setText(promo);
        }
        term_.setText(term);
        // Adds the unit after the quantity, so "25" is shown as "25 mt".
        qty_.setText(qty+" mt");

        // The dialog is created from the builder, which holds mView, so the close icon's listener
        // can be attached after show() and dismisses this same dialog.
        final AlertDialog alertDialog = alert.create();
        alertDialog.show();

        ImageView ic_close = (ImageView) mView.findViewById(R.id.ic_close);
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


    }

    /**
     * Sends a GET to the closeDeal URL behind a blocking progress dialog. A "true" status shows
     * the server message and reloads the list through BuyerGetCurrentDealsAPI; errors are handled
     * the same way as in the deals request.
     */
    private void BuyerCloseDealsAPI(String buyerclosedealsapiurl) {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest strReq = new StringRequest(Request.Method.GET,
                buyerclosedealsapiurl, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }

                System.out.println("RESPONSE OF BUYER CLOSE DEALS API IS---"+response);
                try {
                    JSONObject jsonObject=new JSONObject(response);

                    String status=jsonObject.getString("status");
                    // Reloading is the only way a row's icons change after a close, since the
                    // adapter array is not edited in place.
                    if (status.equalsIgnoreCase("true")){
                        String msg=jsonObject.getString("message");
                        Toast.makeText(getActivity(),msg, Toast.LENGTH_SHORT).show();
                        // Connectivity is checked again before the reload; when offline, the close
                        // message has already been shown but the list keeps its old rows.
                        if (NetworkUtility.checkConnectivity(getActivity())) {
                            String BUYER_GET_CURRENT_DEALS_API_URL = APIName.URL+"/buyer/getCurrentDeals?user_code="+userCodestr+"&type="+"1";
                            System.out.println("BUYER GET CURRENT DEALS URL IS---"+BUYER_GET_CURRENT_DEALS_API_URL);

                            BuyerGetCurrentDealsAPI(BUYER_GET_CURRENT_DEALS_API_URL);
                        }

                        else {

                            util.dialog(getActivity(), "Please check your internet connection.");

                        }
                    }
                    else {
                        // Any status other than "true" shows the server's message, and the list is
                        // not reloaded.
                        String msg=jsonObject.getString("message");
                        Toast.makeText(getActivity(),msg, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse networkResponse = error.networkResponse;
                System.out.println("network RESPONSE CODE--------"+networkResponse);
                if (networkResponse!=null) {
                    if (networkResponse.statusCode == 404) {
                        String body = new String(networkResponse.data);
                        System.out.println("RESPONSE DATA--------" + body);
                        try {
                            JSONObject jobject = new JSONObject(body);
                            String status = jobject.getString("status");
                            String msg = jobject.getString("message");
                            if (status.equalsIgnoreCase("false")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        Toast.makeText(getActivity(),error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    util.dialog(getActivity(), "Some Error Occured,Please try after some time");
                }
            }
        })
        {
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

        // Same timing as the deals request: a 10000 ms first attempt and one 20000 ms retry before
        // the error listener runs.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(strReq);
    }

}
