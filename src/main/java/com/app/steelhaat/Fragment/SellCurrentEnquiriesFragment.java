/*
 * Shows the signed-in seller's current enquiries in a list and lets the seller accept or reject an
 * offer, or open its full details. onCreateView reads the user code from shared preferences and,
 * if a connection exists, calls SellerGetCurrentEnquiryAPI; when the reply's "status" is true, a
 * CustomAdap is built over the "ce_Offer" array, and otherwise the list is hidden and the server
 * message is shown. Each row uses "trade_flag" and "trade_status" to choose its buttons and a
 * two-part status label. Accept and reject ask for confirmation, then call SellerActionAPI, whose
 * success path detaches and re-attaches this fragment so onCreateView runs again and fetches the
 * list anew. Both requests go through the shared queue from SingletonActivity with the same
 * 10-second retry policy.
 */
package com.app.steelhaat.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.app.steelhaat.NetworkUtility;
import com.app.steelhaat.R;
import com.app.steelhaat.SingletonActivity;
import com.app.steelhaat.UtilsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is kept in fields that onCreateView fills. A detach/attach after a successful accept or
 * reject runs onCreateView again, so the views, the fields read from preferences and the adapter
 * are all rebuilt on every refresh.
 */
public class SellCurrentEnquiriesFragment extends Fragment {
    /**
     * Receives a new CustomAdap after each successful fetch. It is made INVISIBLE when the server
     * answers with a status other than true.
     */
    ListView selltodayscurrentenquirylistvw;
    /**
     * Both preference keys below are read from this file. A different name would find neither key,
     * and both values would come back null.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * userCodestr is appended to the enquiry URL in onCreateView. It is null when the key was
     * never stored.
     */
    String userCodestr, mobilenumstr;
    Context c;
    /**
     * Replaced by a fresh instance on each successful enquiry reply. No older adapter is reused.
     */
    CustomAdap customadap;
    /**
     * Hidden by the layout until the server reports a non-true status. It is then made visible and
     * shows the server's "message".
     */
    TextView nocurrentenqtxt;
    /**
     * Shared helper for the no-connection dialog and the generic error dialog used by both request
     * methods.
     */
    UtilsDialog util = new UtilsDialog();
    ProgressDialog pdia;
    Typeface roboto_medium_font, roboto_light_font;

    /**
     * Runs on first display and again after each detach/attach done by SellerActionAPI. It returns
     * the inflated view at once; the list is filled later, when the asynchronous reply arrives.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        System.out.println("ST USER PROF JSON IN EDIT BUSINESS DETAILS FRAGMENT---" + SingletonActivity.stuserprofjson);
        // Both fonts are loaded from the app's assets folder every time the view is created.
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.sell_current_enquiries_fragment, container, false);
        nocurrentenqtxt = (TextView) rootView.findViewById(R.id.nocurrentenqtxt);
        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // If "user_code" was never saved this is null. String concatenation then puts the literal
        // text "null" into the URL, for example "...getCurrentEnq?user_code=null".
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);
        selltodayscurrentenquirylistvw = (ListView) rootView.findViewById(R.id.selltodayscurrentenquirylistvw);
        // Connectivity is checked before anything is queued. Without a connection only the dialog
        // appears and the list stays empty.
        if (NetworkUtility.checkConnectivity(getActivity())) {
            // The user code is the only input and travels in the query string. For a code "U12"
            // the URL ends in "/seller/getCurrentEnq?user_code=U12".
            String url = APIName.URL + "/seller/getCurrentEnq?user_code=" + userCodestr;
            System.out.println("SELLER GET CURRENT ENQUIRY URL IS---" + url);
            SellerGetCurrentEnquiryAPI(url);
        } else {
            util.dialog(getActivity(), "Please check your internet connection.");
        }
        return rootView;
    }

    /**
     * Shows a progress dialog, then queues a GET for the enquiry list. Both listeners dismiss the
     * dialog first, so it closes even when the fragment has already left its activity.
     */
    private void SellerGetCurrentEnquiryAPI(String url) {
        // Declared locally and final so the anonymous listeners can capture it. This local hides
        // the field of the same name inside this method.
        final ProgressDialog pdia = new ProgressDialog(getContext());
        pdia.setMessage("Please Wait...");
        // Touching outside does not close the dialog, so it stays until a listener dismisses it.
        // The back key is not blocked, because cancelable is left at its default.
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest st = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    // Volley delivers this on the main thread, so views can be updated directly
                    // here.
                    public void onResponse(String response) {
                        Log.e("vfvfvfvffvfv", "CurrentEnquiryAPI " + response.toString());
                        if (pdia != null) {
                            if (pdia.isShowing()) {
                                pdia.dismiss();
                            }
                        }
                        // The answer can come after the fragment has left its activity
                        if (getActivity() == null) {
                            return;
                        }
                        System.out.println("RESPONSE OF SELLER GET CURRENT ENQUIRY API IS---" + response);
                        JSONObject j;
                        try {
                            // A body that is not JSON, or that has no "status", throws. The catch
                            // below only prints it, leaving the list unchanged and no message
                            // shown.
                            j = new JSONObject(response);
                            String status = j.getString("status");
                            // Android's getString turns a JSON boolean into its text, so both a
                            // boolean true and the string "TRUE" pass this case-insensitive check.
                            if (status.equalsIgnoreCase("true")) {
                                // "ce_Offer" must be an array, or this throws into the catch. Each
                                // element becomes one row.
                                JSONArray SellCurrentEnquiryJSONArray = j.getJSONArray("ce_Offer");
                                System.out.println("SELLER CURRENT ENQUIRY JSONARRAY IS---" + SellCurrentEnquiryJSONArray);
                                // The adapter keeps this array and reads it lazily. A key missing
                                // from an element only shows up when that row is drawn.
                                customadap = new CustomAdap(getActivity(), SellCurrentEnquiryJSONArray);
                                selltodayscurrentenquirylistvw.setAdapter(customadap);
                            } else {
                                // A missing "message" throws here, before the visibility changes,
                                // so neither the list nor the text view is touched.
                                String message = j.getString("message");
                                // INVISIBLE keeps the list's space in the layout, unlike GONE.
                                selltodayscurrentenquirylistvw.setVisibility(View.INVISIBLE);
                                nocurrentenqtxt.setVisibility(View.VISIBLE);
                                nocurrentenqtxt.setText(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (pdia != null) {
                            if (pdia.isShowing()) {
                                pdia.dismiss();
                            }
                        }
                        // The answer can come after the fragment has left its activity
                        if (getActivity() == null) {
                            return;
                        }
                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        // Volley leaves networkResponse null when no HTTP reply was received, for
                        // example after a timeout or when no connection exists.
                        NetworkResponse response = error.networkResponse;
                        System.out.println("network RESPONSE CODE--------" + response);
                        if (response != null) {
                            if (response.statusCode == 404) {
                                // Decodes the raw body with the platform's default charset, which
                                // is UTF-8 on Android.
                                String json = new String(response.data);
                                System.out.println("RESPONSE DATA--------" + json);
                                JSONObject j = null;
                                try {
                                    j = new JSONObject(json);
                                    // Both fields are read, but nothing is shown for a 404
                                    j.getString("status");
                                    j.getString("message");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Any non-404 HTTP status shows Volley's own error text as a short
                                // toast.
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Reached when no HTTP reply arrived, so a generic dialog is shown
                            // instead of server text.
                            util.dialog(getActivity(), "Some Error Occured,Please try after some time");
                        }
                    }
                }
        ) {
            // Returns an empty map, so no form fields are added. The user code is carried in the
            // URL instead.
            protected Map<String, String> getParams() {
                Map<String, String> service_param = new HashMap<String, String>();
                String json = service_param.toString();
                System.out.println("get seller current enquiry params---" + json);
                return service_param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // The first attempt waits 10 000 ms. With Volley's defaults of one retry and a backoff
        // multiplier of 1, the retry waits 10 000 + 10 000 × 1 = 20 000 ms, so up to about 30 s
        // can pass before the error listener runs.
        int socketTimeout = 10000;
        st.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the single app-wide queue from SingletonActivity rather than a queue created for
        // this fragment.
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(st);
    }

    /**
     * Sends a trade-status change built by the row's accept or reject dialog. No progress dialog
     * is shown. On success it toasts the server message and rebuilds this fragment, so the list is
     * fetched again and the changed row shows its new flag.
     */
    private void SellerActionAPI(String url) {
        StringRequest st = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Log.e("vfvfvfvffvfv", "CurrentEnquiryAPI " + response.toString());
                        // The answer can come after the fragment has left its activity
                        if (getActivity() == null) {
                            return;
                        }
                        System.out.println("RESPONSE OF SELLER ACCEPT/REJECT API IS---" + response);
                        JSONObject j;
                        try {
                            j = new JSONObject(response);
                            String status = j.getString("status");
                            // Same case-insensitive "status" check as the enquiry reply.
                            if (status.equalsIgnoreCase("true")) {
                                String message = j.getString("message");
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                // Detaching and then re-attaching in one transaction destroys and
                                // recreates this fragment's view, which calls onCreateView and
                                // therefore SellerGetCurrentEnquiryAPI again. The getActivity
                                // guard above keeps this from running once the fragment has left
                                // its activity.
                                getFragmentManager().beginTransaction()
                                        .detach(SellCurrentEnquiriesFragment.this)
                                        .attach(SellCurrentEnquiriesFragment.this)
                                        .commit();
                            } else {
                                // For a non-true status the whole raw response text is toasted,
                                // not just its "message" field.
                                Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handles errors the same way as the enquiry request's error listener: a
                        // 404 body is parsed, another status shows a toast, and no reply shows a
                        // dialog.
                        if (pdia != null) {
                            if (pdia.isShowing()) {
                                pdia.dismiss();
                            }
                        }
                        // The answer can come after the fragment has left its activity
                        if (getActivity() == null) {
                            return;
                        }
                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        NetworkResponse response = error.networkResponse;
                        System.out.println("network RESPONSE CODE--------" + response);
                        if (response != null) {
                            if (response.statusCode == 404) {
                                String json = new String(response.data);
                                System.out.println("RESPONSE DATA--------" + json);
                                JSONObject j = null;
                                try {
                                    j = new JSONObject(json);
                                    // Both fields are read, but nothing is shown for a 404
                                    j.getString("status");
                                    j.getString("message");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            util.dialog(getActivity(), "Some Error Occured,Please try after some time");
                        }
                    }
                }
        ) {
            // Returns an empty map; the id and status travel in the URL.
            protected Map<String, String> getParams() {
                Map<String, String> service_param = new HashMap<String, String>();
                String json = service_param.toString();
                System.out.println("get seller current enquiry params---" + json);
                return service_param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Same timing as the enquiry call: 10 s for the first attempt, then one retry of 20 s.
        int socketTimeout = 10000;
        st.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(st);
    }

    /**
     * Adapter over the JSONArray passed in. It keeps a reference to that array, not a copy, and
     * every row and click handler reads its values from the array by position.
     */
    private class CustomAdap extends BaseAdapter {
        /**
         * Used only to obtain the LayoutInflater system service in the constructor.
         */
        private Context c;
        private JSONArray SellCurrentEnquiryJSONArray;
        private LayoutInflater inflater = null;
        private ArrayList<String> data;

        public CustomAdap(Context mcontext, JSONArray SellCurrentEnquiryJSONArray) {
            c = mcontext;
            this.SellCurrentEnquiryJSONArray = SellCurrentEnquiryJSONArray;
            // The inflater is looked up once and then reused for every row.
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * One row per array element. An empty "ce_Offer" array with status true gives zero rows,
         * and no message is shown, because the message text is only filled in the non-true branch.
         */
        public int getCount() {
            return SellCurrentEnquiryJSONArray.length();
        }

        /**
         * Returns the position itself, not the JSON object. Code that needs a row's data must read
         * the array.
         */
        public Object getItem(int position) {
            return position;
        }

        /**
         * The position is used as the id, so ids are not tied to any trade and can change after a
         * refetch.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a fresh row on each call. It inflates the row layout, fills a new Holder and
         * wires three click handlers that capture position. It then sets the texts and chooses the
         * buttons and status label from "trade_flag" and "trade_status".
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            // Final so the view-offer handler can read the row's status labels at click time.
            final Holder holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.sell_current_enquiries_row, null);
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
            // Every field is read again from the array when the icon is clicked, not when the row
            // is drawn. Any missing key throws, and no dialog opens.
            holder.viewofferiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String tradeidtxt = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("trade_id");
                        String tradeofferdialogudfcompnyname = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("buyer_company_name");
                        String tradeofferdialogudfcategory = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("category_name");
                        String tradeofferdialogudfsubcategory = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("sub_category_name");
                        String tradeofferdialogudflocation = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("buyer_city");
                        String tradeofferdialogudfqty = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("quantity");
                        String tradeofferdialogudfrate = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("rate");
                        String tradeofferdialogudfq1 = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("q1");
                        String tradeofferdialogudfq2 = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("q2");
                        String tradeofferdialogudfq3 = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("q3");
                        String tradeofferdialogudfq4 = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("q4");
                        String tradeofferdialogudfq5 = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("q5");
                        String tradeofferdialogudfq6 = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("q6");
                        String tradeofferdialogudfq7 = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("q7");
                        String tradeofferdialogudfq8 = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("q8");
                        String tradeofferdialogudfterms = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("terms");
                        String tradeofferdialogudfmarkdownprice = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("quoted_rate");
                        // The dialog's status is rebuilt from the row's two labels joined by a
                        // space. For example, "Trade" and "Removed" become "Trade Removed".
                        String tradeofferdialogudfstatus = holder.statustxt.getText().toString() + " " + holder.status2.getText().toString();
                        ViewOfferDialog(tradeidtxt, tradeofferdialogudfcompnyname, tradeofferdialogudfcategory, tradeofferdialogudfsubcategory, tradeofferdialogudflocation, tradeofferdialogudfqty, tradeofferdialogudfrate, tradeofferdialogudfq1, tradeofferdialogudfq2, tradeofferdialogudfq3, tradeofferdialogudfq4, tradeofferdialogudfq5, tradeofferdialogudfq6, tradeofferdialogudfq7, tradeofferdialogudfq8, tradeofferdialogudfterms, tradeofferdialogudfmarkdownprice, tradeofferdialogudfstatus);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Asks for confirmation. On yes it sends status "2" for this row's "id"; on no it only
            // closes the dialog.
            holder.acceptiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Alert")
                            .setMessage("Do you really want to Accept Offer?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // id stays null if "id" is missing. The URL then carries the
                                    // text "id=null".
                                    String id=null;
                                    String status = "2";
                                    try {
                                        id = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    System.out.println("STATUS PASSED ON CLICK OF ACCEPT===" + status);
                                    // Connectivity is checked when the seller confirms, not when
                                    // the row was drawn.
                                    if (NetworkUtility.checkConnectivity(getActivity())) {
                                        // For id "57" the request goes to
                                        // ".../seller/changeTradeStatus?id=57&status=2".
                                        String url = APIName.URL + "/seller/changeTradeStatus?id=" + id + "&status=" + status;
                                        System.out.println("SELLER ACCEPT URL IS---" + url);
                                        SellerActionAPI(url);
                                    } else {
                                        util.dialog(getActivity(), "Please check your internet connection.");
                                    }


                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();

                }
            });

            // Asks for confirmation. On yes it sends status "1" for this row's "id" through the
            // same endpoint that accept uses.
            holder.rejectiv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Alert")
                            .setMessage("Do you really want to Reject Offer?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    String id=null;
                                    String status = "1";
                                    try {
                                        id = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    System.out.println("STATUS PASSED ON CLICK OF REJECT===" + status);
                                    if (NetworkUtility.checkConnectivity(getActivity())) {
                                        // For id "57" the request goes to
                                        // ".../seller/changeTradeStatus?id=57&status=1".
                                        String url = APIName.URL + "/seller/changeTradeStatus?id=" + id + "&status=" + status;
                                        System.out.println("SELLER REJECT URL IS---" + url);
                                        SellerActionAPI(url);
                                    } else {
                                        util.dialog(getActivity(), "Please check your internet connection.");
                                    }

                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();

                }
            });
            // One try block covers the whole row, so the first missing key stops every step after
            // it. For example, if "trade_status" is missing, the company, rating, trade ID,
            // category and subcategory are already set, but the buttons and status keep the
            // layout's defaults.
            try {
                holder.cmpnyname.setText(SellCurrentEnquiryJSONArray.getJSONObject(position).getString("buyer_company_name"));
                // A rating that is null, empty or not a number shows no stars.
                holder.ratingBar.setRating((float) SellCurrentEnquiryJSONArray.getJSONObject(position).optDouble("rating", 0));
                holder.tradeiddesc.setText("Trade ID: " + SellCurrentEnquiryJSONArray.getJSONObject(position).getString("trade_id"));
                holder.proddesc.setText(SellCurrentEnquiryJSONArray.getJSONObject(position).getString("category_name"));
                holder.sub_cat_txt.setText(SellCurrentEnquiryJSONArray.getJSONObject(position).getString("sub_category_name"));
                // Compared case-insensitively below with "Trade Removed" and "Trade Modified". Any
                // other text counts as neither.
                String tradeStatus = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("trade_status");
                String tradeFlag = SellCurrentEnquiryJSONArray.getJSONObject(position).getString("trade_flag");
                System.out.println("TRADE STATUS-----" + tradeStatus);
                System.out.println("TRADE FLAG-----" + tradeFlag);



                // This first chain sets only the accept and reject buttons. Flags are matched as
                // strings, and a value outside "0" to "6" matches no branch, so the buttons keep
                // their layout state.
                if (tradeFlag.equalsIgnoreCase("0")) {
                    // With flag 0, a removed or modified trade hides and disables both buttons.
                    if (tradeStatus.equalsIgnoreCase("Trade Removed") || tradeStatus.equalsIgnoreCase("Trade Modified")) {
                        System.out.println("IN IF LOOP OF TRADE FLAG 0");
                        holder.acceptiv.setVisibility(View.INVISIBLE);
                        holder.rejectiv.setVisibility(View.INVISIBLE);
                        holder.acceptiv.setEnabled(false);
                        holder.rejectiv.setEnabled(false);
                    } else {
                    // Flag 0 with any other status is the only case that shows and enables both
                    // accept and reject.
                    holder.acceptiv.setBackgroundResource(R.drawable.ic_accept);
                    holder.rejectiv.setBackgroundResource(R.drawable.ic_reject);
                    holder.acceptiv.setVisibility(View.VISIBLE);
                    holder.rejectiv.setVisibility(View.VISIBLE);
                    holder.acceptiv.setEnabled(true);
                    holder.rejectiv.setEnabled(true);
                }
                }
                else if (tradeFlag.equalsIgnoreCase("1")) {
                    holder.acceptiv.setVisibility(View.INVISIBLE);
                    holder.rejectiv.setVisibility(View.INVISIBLE);
                    holder.acceptiv.setEnabled(false);
                    holder.rejectiv.setEnabled(false);
                }
                else if (tradeFlag.equalsIgnoreCase("2")) {
                    // For flag 2, a removed or modified trade hides both buttons. Otherwise the
                    // accept slot shows the waiting icon but stays disabled.
                    if (tradeStatus.equalsIgnoreCase("Trade Removed") || tradeStatus.equalsIgnoreCase("Trade Modified")) {
                        holder.acceptiv.setVisibility(View.INVISIBLE);
                        holder.rejectiv.setVisibility(View.INVISIBLE);
                        holder.acceptiv.setEnabled(false);
                        holder.rejectiv.setEnabled(false);
                    } else {
                    holder.acceptiv.setBackgroundResource(R.drawable.ic_waiting);
                    holder.acceptiv.setVisibility(View.VISIBLE);
                    holder.rejectiv.setVisibility(View.INVISIBLE);
                    holder.acceptiv.setEnabled(false);
                    holder.rejectiv.setEnabled(false);
                }
                }
                else if (tradeFlag.equalsIgnoreCase("3")) {
                    holder.acceptiv.setVisibility(View.INVISIBLE);
                    holder.rejectiv.setVisibility(View.INVISIBLE);
                    holder.acceptiv.setEnabled(false);
                    holder.rejectiv.setEnabled(false);
                }
                else if (tradeFlag.equalsIgnoreCase("4")) {
                    // Flag 4 reuses the accept slot to show the sauda patra icon; it stays
                    // disabled.
                    holder.acceptiv.setBackgroundResource(R.drawable.ic_sauda_patra);
                    holder.acceptiv.setVisibility(View.VISIBLE);
                    holder.rejectiv.setVisibility(View.INVISIBLE);
                    holder.acceptiv.setEnabled(false);
                    holder.rejectiv.setEnabled(false);
                }
                else if (tradeFlag.equalsIgnoreCase("5")) {
                    holder.acceptiv.setVisibility(View.INVISIBLE);
                    holder.rejectiv.setVisibility(View.INVISIBLE);
                    holder.acceptiv.setEnabled(false);
                    holder.rejectiv.setEnabled(false);
                }
                else if (tradeFlag.equalsIgnoreCase("6")) {
                    // Flag 6 shows an enabled accept icon with reject hidden, so tapping it sends
                    // status "2" again through the accept dialog.
                    holder.acceptiv.setBackgroundResource(R.drawable.ic_accept);
                    holder.acceptiv.setVisibility(View.VISIBLE);
                    holder.rejectiv.setVisibility(View.INVISIBLE);
                    holder.acceptiv.setEnabled(true);
                    holder.rejectiv.setEnabled(false);
                }


                // This second chain sets the status label: the first word goes in statustxt and
                // the second in status2. For flags 0 to 3, a removed or modified trade_status
                // replaces the flag's own label. Flags 4 to 6 ignore trade_status.
                if (tradeFlag.equalsIgnoreCase("0"))
                {
                    if (tradeStatus.equalsIgnoreCase("Trade Removed")) {
                        // Splitting a fixed literal on whitespace gives known parts: "Trade
                        // Removed" becomes ["Trade", "Removed"]. Each two-word literal fills index
                        // 1; the one-word literals only use index 0.
                        String[] separated = "Trade Removed".split("\\s+");
                        holder.statustxt.setText(separated[0]);
                        holder.status2.setText(separated[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    } else if (tradeStatus.equalsIgnoreCase("Trade Modified")) {
                        String[] separated = "Trade Modified".split("\\s+");
                        holder.statustxt.setText(separated[0]);
                        holder.status2.setText(separated[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    } else {
                        // "Pending" is one word, so only statustxt is set and coloured here.
                        String[] separated = "Pending".split("\\s+");
                        holder.statustxt.setText(separated[0]);
                        holder.statustxt.setTextColor(Color.parseColor("#8E8E8E"));
                    }
                } else if (tradeFlag.equalsIgnoreCase("1"))
                {
                    if (tradeStatus.equalsIgnoreCase("Trade Removed")) {
                        String[] separated = "Trade Removed".split("\\s+");
                        holder.statustxt.setText(separated[0]);
                        holder.status2.setText(separated[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    } else if (tradeStatus.equalsIgnoreCase("Trade Modified")) {
                        String[] separated = "Trade Modified".split("\\s+");
                        holder.statustxt.setText(separated[0]);
                        holder.status2.setText(separated[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    } else {
                        // Flag 1 with no removed or modified status shows the single word
                        // "Rejected".
                        String[] separated = "Rejected".split("\\s+");
                        holder.statustxt.setText(separated[0]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                    }
                } else if (tradeFlag.equalsIgnoreCase("2"))
                {
                    if (tradeStatus.equalsIgnoreCase("Trade Removed")) {
                        String[] separated = "Trade Removed".split("\\s+");
                        holder.statustxt.setText(separated[0]);
                        holder.status2.setText(separated[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    } else if (tradeStatus.equalsIgnoreCase("Trade Modified")) {
                        String[] separated = "Trade Modified".split("\\s+");
                        holder.statustxt.setText(separated[0]);
                        holder.status2.setText(separated[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    } else {
                        // Flag 2 with no removed or modified status shows the single word
                        // "Accepted" in its own colour.
                        String[] separated = "Accepted".split("\\s+");
                        holder.statustxt.setText(separated[0]);
                        holder.statustxt.setTextColor(Color.parseColor("#F0A33F"));
                    }
                } else if (tradeFlag.equalsIgnoreCase("3"))
                {
                    if (tradeStatus.equalsIgnoreCase("Trade Removed")) {
                        String[] separated = "Trade Removed".split("\\s+");
                        holder.statustxt.setText(separated[0]);
                        holder.status2.setText(separated[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    } else if (tradeStatus.equalsIgnoreCase("Trade Modified")) {
                        String[] separated = "Trade Modified".split("\\s+");
                        holder.statustxt.setText(separated[0]);
                        holder.status2.setText(separated[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    } else {
                        // Flag 3 with no removed or modified status shows "Buyer" and "Denied" on
                        // the two labels.
                        String[] separated = "Buyer Denied".split("\\s+");
                        holder.statustxt.setText(separated[0]);
                        holder.status2.setText(separated[1]);
                        holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                        holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                    }

                } else if (tradeFlag.equalsIgnoreCase("4"))
                {
                    // The split happens at the space, so the labels read "SP." and "Generated".
                    String[] separated = "SP. Generated".split("\\s+");
                    holder.statustxt.setText(separated[0]);
                    holder.status2.setText(separated[1]);
                    holder.statustxt.setTextColor(Color.parseColor("#009E55"));
                    holder.status2.setTextColor(Color.parseColor("#009E55"));
                } else if (tradeFlag.equalsIgnoreCase("5"))
                {
                    // Flag 5 shows "Limit" and "Reached" whatever trade_status says.
                    String[] separated = "Limit Reached".split("\\s+");
                    holder.statustxt.setText(separated[0]);
                    holder.status2.setText(separated[1]);
                    holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                    holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                } else if (tradeFlag.equalsIgnoreCase("6"))
                {
                    // Flag 6 shows "Deal" and "Closed" while its accept icon stays enabled.
                    String[] separated = "Deal Closed".split("\\s+");
                    holder.statustxt.setText(separated[0]);
                    holder.status2.setText(separated[1]);
                    holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
                    holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


            return rowView;
        }
    }


    /**
     * Plain container for one row's views. A new one is made on every getView call, and it is not
     * stored on the row.
     */
    public class Holder {
        TextView cmpnyname, proddesc, statustxt, status2, tradeiddesc,sub_cat_txt;
        RatingBar ratingBar;
        ImageView acceptiv, rejectiv, viewofferiv;
    }

    /**
     * Inflates the detail layout, copies the 18 strings into their TextViews in argument order,
     * and shows the dialog. All parameters are Strings, so swapping two arguments still compiles
     * but shows a value in the wrong field.
     */
    public void ViewOfferDialog(String tradeidtxt, String tradeofferdialogudfcompnyname, String tradeofferdialogudfcategory, String tradeofferdialogudfsubcategory, String tradeofferdialogudflocation, String tradeofferdialogudfqty, String tradeofferdialogudfrate, String tradeofferdialogudfq1, String tradeofferdialogudfq2, String tradeofferdialogudfq3, String tradeofferdialogudfq4, String tradeofferdialogudfq5, String tradeofferdialogudfq6, String tradeofferdialogudfq7, String tradeofferdialogudfq8, String tradeofferdialogudfterms, String tradeofferdialogudfmarkdownprice, String tradeofferdialogudfstatus) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater factory = getActivity().getLayoutInflater();
        // Inflated without a parent because the dialog supplies its own container through setView.
        final View view = factory.inflate(R.layout.view_seller_current_enquiries, null);
        builder.setView(view);
        TextView tradeofferdialogudftradeid = (TextView) view.findViewById(R.id.tradeidtitletxtvw);
        TextView tradeofferdialogudfcmpnyname = (TextView) view.findViewById(R.id.cmpnynamedesctxt);
        TextView tradeofferdialogudfproduct = (TextView) view.findViewById(R.id.categorydesctxt);
        TextView tradeofferdialogudfsubproduct = (TextView) view.findViewById(R.id.subcategorydesctxt);
        TextView tradeofferdialogudflocationtxt = (TextView) view.findViewById(R.id.locationdesctxt);
        TextView tradeofferdialogudfqtytxt = (TextView) view.findViewById(R.id.qtyoffereddesctxtvw);
        TextView tradeofferdialogudfratetxt = (TextView) view.findViewById(R.id.ratedesctxtvw);
        TextView tradeofferdialogudfprice1 = (TextView) view.findViewById(R.id.pricetxt1);
        TextView tradeofferdialogudfprice2 = (TextView) view.findViewById(R.id.pricetxt2);
        TextView tradeofferdialogudfprice3 = (TextView) view.findViewById(R.id.pricetxt3);
        TextView tradeofferdialogudfprice4 = (TextView) view.findViewById(R.id.pricetxt4);
        TextView tradeofferdialogudfprice5 = (TextView) view.findViewById(R.id.pricetxt5);
        TextView tradeofferdialogudfprice6 = (TextView) view.findViewById(R.id.pricetxt6);
        TextView tradeofferdialogudfprice7 = (TextView) view.findViewById(R.id.pricetxt7);
        TextView tradeofferdialogudfprice8 = (TextView) view.findViewById(R.id.pricetxt8);
        TextView tradeofferdialogudftearmstxt = (TextView) view.findViewById(R.id.termsdesctxt);
        TextView tradeofferdialogudfmarkdownpricetxt = (TextView) view.findViewById(R.id.markdownpricedesctxt);
        TextView tradeofferdialogudfstatustxt = (TextView) view.findViewById(R.id.statusdesctxt);
        tradeofferdialogudftradeid.setText("Trade ID :" + tradeidtxt);
        tradeofferdialogudfcmpnyname.setText(tradeofferdialogudfcompnyname);
        tradeofferdialogudfproduct.setText(tradeofferdialogudfcategory);
        tradeofferdialogudfsubproduct.setText(tradeofferdialogudfsubcategory);
        tradeofferdialogudflocationtxt.setText(tradeofferdialogudflocation);
        tradeofferdialogudfqtytxt.setText(tradeofferdialogudfqty);
        tradeofferdialogudfratetxt.setText(tradeofferdialogudfrate);
        tradeofferdialogudfprice1.setText(tradeofferdialogudfq1);
        tradeofferdialogudfprice2.setText(tradeofferdialogudfq2);
        tradeofferdialogudfprice3.setText(tradeofferdialogudfq3);
        tradeofferdialogudfprice4.setText(tradeofferdialogudfq4);
        tradeofferdialogudfprice5.setText(tradeofferdialogudfq5);
        tradeofferdialogudfprice6.setText(tradeofferdialogudfq6);
        tradeofferdialogudfprice7.setText(tradeofferdialogudfq7);
        tradeofferdialogudfprice8.setText(tradeofferdialogudfq8);
        tradeofferdialogudftearmstxt.setText(tradeofferdialogudfterms);
        // From the view-offer handler, this receives the row's "quoted_rate" value.
        tradeofferdialogudfmarkdownpricetxt.setText(tradeofferdialogudfmarkdownprice);
        tradeofferdialogudfstatustxt.setText(tradeofferdialogudfstatus);
        // The dialog is created and shown before the close listener is set. This still works
        // because the view was inflated above and findViewById can reach ic_close.
        final AlertDialog dialog = builder.create();
        dialog.show();

        // Dismisses the dialog. The back key and outside touches can still close it, since
        // cancelable is left at the AlertDialog default.
        ImageView ic_close = (ImageView) view.findViewById(R.id.ic_close);
        ic_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


}
