/*
 * Loads the seller's custom alerts from the server and lists them, or shows a "no alerts" text
 * when there are none. onCreateView reads the user code from preferences and, only when
 * connectivity is reported, starts SellerGetAlertAPI. That method sends a GET through the shared
 * Volley queue and shows a progress dialog until either listener runs. On a "true" status the
 * "custom_alert" array is handed to CustomAdap, which inflates one row per entry showing the date
 * part of "when" and the "comment" text. Tapping any row selects the first tab of the shared
 * SingletonActivity.selltablayout.
 */
package com.app.steelhaat.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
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

public class SellMyAlertsAllTabFragment extends Fragment {
    TextView noalertsfoundtxtvw;
    ListView sellmyalertsalltabfragmentlistvw;
    CustomAdap customadap;
    Typeface roboto_light_font, roboto_medium_font;
    /**
     * Same preferences file name as SellHistoryFragment uses, so both read the same stored user
     * code.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    String userCodestr;
    String mobilenumstr;
    UtilsDialog util=new UtilsDialog();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("ST USER JSON IN BUSINESS DETAILS FRAGMENT---" + SingletonActivity.stuserjson);
        System.out.println("ST USER PROF JSON IN BUSINESS DETAILS FRAGMENT---" + SingletonActivity.stuserprofjson);
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");

        View view=inflater.inflate(R.layout.sell_myalerts_all_tab_fragment,container,false);

        noalertsfoundtxtvw=(TextView)view.findViewById(R.id.noalertsfoundtxtvw);
        sellmyalertsalltabfragmentlistvw=(ListView)view.findViewById(R.id.sellmyalertsalltabfragmentlistvw);

        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // If no user code was stored this is null, and string concatenation then puts the literal
        // text "null" into the URL.
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);

        // When offline no request is made; the list and the empty-text view keep their layout
        // visibility.
        if(NetworkUtility.checkConnectivity(getActivity())) {
            String url = APIName.URL + "/seller/getAlert?user_code=" + userCodestr;
            System.out.println("BUYER GET ALERT URL IS---"+url);
            SellerGetAlertAPI(url);
        } else {
            util.dialog(getActivity(), "Please check your internet connection.");
        }
        return view;
    }


    /**
     * Runs on the main thread up to enqueueing. Both listeners are later called on the main
     * thread, so they can touch views directly.
     */
    private void SellerGetAlertAPI(String url) {
        final ProgressDialog pdia;
        // Touching outside the dialog does not dismiss it; each listener dismisses it instead.
        pdia = new ProgressDialog(getContext());
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing so it closes even when the body turns out
                // to be bad JSON.
                if ((pdia != null) && pdia.isShowing()) {
                    pdia.dismiss();
                }
                System.out.println("RESPONSE OF SELLER GET ALERT API IS---" + response);
                try {
                   JSONObject myjobj=new JSONObject(response);
                    String statusstr=myjobj.getString("status");
                    // The status is compared as text, ignoring case. Any other value, including
                    // "false", shows the empty text.
                    if(statusstr.equalsIgnoreCase("true")){
                        noalertsfoundtxtvw.setVisibility(View.GONE);
                        sellmyalertsalltabfragmentlistvw.setVisibility(View.VISIBLE);
                        // If "custom_alert" is missing, the exception lands after the visibility
                        // switch, leaving the list visible, the empty text hidden and no new
                        // adapter.
                        JSONArray CustomAlertJsonArray= myjobj.getJSONArray("custom_alert");
                        System.out.println("SELLER GET ALERT CUSTOM ALERT JSONARRAY IS---"+CustomAlertJsonArray);
                        // The adapter needs a Context for its inflater, so it is built only while
                        // the fragment is still attached.
                        if(getActivity()!=null) {

                            customadap = new CustomAdap(getActivity(), CustomAlertJsonArray);
                            sellmyalertsalltabfragmentlistvw.setAdapter(customadap);

                            sellmyalertsalltabfragmentlistvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // The row index is ignored: every row selects tab 0 of the
                                    // shared tab layout.
                                    SingletonActivity.selltablayout.getTabAt(0).select();
                                }
                            });
                        }

                    } else{
                        noalertsfoundtxtvw.setVisibility(View.VISIBLE);
                        sellmyalertsalltabfragmentlistvw.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing "status" is only printed, and the views keep
                    // their current visibility.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                if ((pdia != null) && pdia.isShowing()) {
                    pdia.dismiss();
                }
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }

                VolleyLog.d("TAG", "Error: " + e.getMessage());
                NetworkResponse networkResponse = e.networkResponse;
                System.out.println("network RESPONSE CODE--------" + networkResponse);
                if (networkResponse != null) {
                    // A 404 body is parsed for status and message, but that path gives the user no
                    // toast or dialog.
                    if (networkResponse.statusCode == 404) {
                        String json = new String(networkResponse.data);
                        System.out.println("RESPONSE DATA--------" + json);
                        try {
                            JSONObject jobj = new JSONObject(json);
                            String statusstr = jobj.getString("status");
                            String messagestr = jobj.getString("message");
                            if (statusstr.equalsIgnoreCase("false")) {

                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        // Any other HTTP status shows Volley's error message as a short toast.
                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // No network response at all, such as a timeout or no connection, gives a
                    // generic dialog.
                    util.dialog(getActivity(), "Some Error Occured,Please try after some time");
                }
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley adds params only to POST or PUT bodies, so this GET sends none; the user
                // code travels in the URL.
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // 10000 ms timeout, one retry, multiplier 1.0. The retry adds timeout × multiplier, so the
        // second try waits 20000 ms, and the request can take about 30 s before onErrorResponse
        // runs.
        sr.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                1.0f));
        // The request goes onto the app-wide queue held by the SingletonActivity instance.
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(sr);
    }

    /**
     * Reads the JSON array held by reference at construction and builds each row straight from its
     * entries.
     */
    private class CustomAdap extends BaseAdapter {
        Context c;
        private JSONArray CustomAlertJsonArray;
        private ArrayList<String> data;
        private LayoutInflater inflater = null;

        public CustomAdap(Context context, JSONArray jsonArray) {
            this.c = context;
            this.CustomAlertJsonArray = jsonArray;
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            // The row count is the array's length, so an empty "custom_alert" array gives an empty
            // list rather than the empty text.
            return CustomAlertJsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            // The position itself is returned, not the JSON entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and a new Holder; convertView is not reused.
            Holder holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.my_alerts_list_row, null);

            holder.datetxtvw=(TextView)rowView.findViewById(R.id.datetxtvw);
            holder.myalertlistcontenttxtvw=(TextView)rowView.findViewById(R.id.myalertlistcontenttxtvw);

            try {
                // Only the date part of the "when" timestamp is shown
                String datestr=CustomAlertJsonArray.getJSONObject(position).getString("when");
                // Splits on a single space and keeps the first piece; a value with no space is
                // shown whole.
                String[] dateStringList = datestr.split(" ");
                String dateString = dateStringList[0];


                holder.datetxtvw.setText(dateString);
                // A missing "when" or "comment" key stops here, leaving the rest of the row as in
                // the layout.
                holder.myalertlistcontenttxtvw.setText(CustomAlertJsonArray.getJSONObject(position).getString("comment"));

            } catch (JSONException e) {
                e.printStackTrace();
            }


            return rowView;

        }


    }


    /**
     * Holds the two TextViews of one alert row; getView fills it for each row it builds.
     */
    public class Holder
    {
        TextView datetxtvw,myalertlistcontenttxtvw;

    }


}
