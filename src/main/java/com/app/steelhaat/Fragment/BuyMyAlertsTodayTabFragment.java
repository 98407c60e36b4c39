/*
 * Lists the buyer's alerts for the current day. onCreateView reads the stored user code and
 * formats today's date as dd/MM/yyyy. When a connection is available it sends a GET to the
 * getAlert endpoint with both values in the query; with no connection only a dialog appears. The
 * Volley success listener switches between the list and the no-alerts text according to the status
 * field, and binds the custom_alert array to CustomAdap. Failures end in a toast or a dialog,
 * depending on whether an HTTP reply came back.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyMyAlertsTodayTabFragment extends Fragment {

    Typeface roboto_medium_font, roboto_light_font;
    UtilsDialog util = new UtilsDialog();

    String userCodestr, mobilenumstr;

    public static final String MY_PREFS_NAME = "MyPrefsFile";

    ListView buymyalertstodaystabfragmentlistvw;

    TextView noalertsfoundtxtvw;

    /**
     * Stays null until a successful response, arriving while an activity is attached, creates it.
     */
    CustomAdap customadap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");
        View view = inflater.inflate(R.layout.buy_myalerts_today_tab_fragment, container, false);
        noalertsfoundtxtvw = (TextView) view.findViewById(R.id.noalertsfoundtxtvw);

        buymyalertstodaystabfragmentlistvw = (ListView) view.findViewById(R.id.buymyalertstodaystabfragmentlistvw);
        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

        // Null when the key was never stored; string concatenation then puts the text null into
        // the request URL.
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);


        // Uses the device clock, time zone and default locale. Day and month are zero-padded, so
        // the fifth day of the third month becomes 05/03 followed by the four-digit year.
        String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        System.out.println("TODAY'S DATE IS---" + date);


        // Without a connection no request is sent, and the returned view keeps whatever its layout
        // shows.
        if (NetworkUtility.checkConnectivity(getActivity())) {
            // Parameters are joined by plain concatenation with no URL encoding, so the slashes of
            // the date go out as they are.
            String apiurl = APIName.URL + "/buyer/getAlert?user_code=" + userCodestr + "&custom_date=" + date;
            System.out.println("BUYER GET ALERT TODAYS DATE URL IS---" + apiurl);
            BuyerGetAlertTodaysDateAPI(apiurl);
        } else {
            util.dialog(getActivity(), "Please check your internet connection.");
        }
        return view;
    }

    /**
     * Shows a progress dialog, queues one GET and returns at once. Volley later calls one of the
     * two listeners on the main thread, and each listener dismisses the dialog.
     */
    private void BuyerGetAlertTodaysDateAPI(String url) {

        final ProgressDialog pdia = new ProgressDialog(getContext());
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        // Request a string response from the provided URL.
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (pdia != null && pdia.isShowing()) {
                            pdia.dismiss();
                        }

                        System.out.println("RESPONSE OF BUYER GET ALERT TODAYS DATE API IS---" + response);

                        try {
                            JSONObject jsonobject = new JSONObject(response);

                            // getString throws if status is missing, which lands in the catch and
                            // leaves the views unchanged. Only a case-insensitive match of true
                            // counts as success; false or any other value shows the no-alerts
                            // text.
                            String statusstr = jsonobject.getString("status");
                            if (statusstr.equalsIgnoreCase("true")) {

                                // Visibility is switched before custom_alert is read. A reply with
                                // status true but no such array therefore leaves the list visible
                                // without a new adapter.
                                noalertsfoundtxtvw.setVisibility(View.GONE);
                                buymyalertstodaystabfragmentlistvw.setVisibility(View.VISIBLE);
                                JSONArray customalertjson = jsonobject.getJSONArray("custom_alert");

                                System.out.println("BUYER GET ALERT TODAYS DATE CUSTOM ALERT JSONARRAY IS---" + customalertjson);

                                // The reply can arrive after the fragment is detached, when
                                // getActivity returns null and no Context exists for the adapter.
                                if (getActivity() != null) {


                                    customadap = new CustomAdap(getActivity(), customalertjson);
                                    buymyalertstodaystabfragmentlistvw.setAdapter(customadap);
                                    // Any row tap, whatever its position, selects tab 0 of the tab
                                    // layout held statically on SingletonActivity.
                                    buymyalertstodaystabfragmentlistvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            SingletonActivity.tablayout.getTabAt(0).select();
                                        }
                                    });
                                }

                            } else {
                                noalertsfoundtxtvw.setVisibility(View.VISIBLE);
                                buymyalertstodaystabfragmentlistvw.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissed before the detach check, so the dialog closes even when the fragment
                // is gone.
                pdia.dismiss();
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                // networkResponse is null when no HTTP reply arrived at all, for example on a
                // timeout or a failed connection.
                final NetworkResponse response = error.networkResponse;
                System.out.println("network RESPONSE CODE--------" + response);
                if (response != null) {
                    // A 404 body is decoded with the platform default charset and parsed for
                    // status and message. Nothing is shown to the user on this path, and a
                    // malformed body is only logged.
                    if (response.statusCode == 404) {
                        try {

                            String responseData = new String(response.data);
                            System.out.println("RESPONSE DATA--------" + responseData);

                            JSONObject jsonobject = new JSONObject(responseData);
                            String mstatus = jsonobject.getString("status");
                            String mmessage = jsonobject.getString("message");
                            if (mstatus.equalsIgnoreCase("false")) {
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other HTTP status shows Volley's error message as a short toast.
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With no HTTP reply, the user gets a generic try-later dialog.
                    util.dialog(getActivity(), "Some Error Occured,Please try after some time");
                }
            }
        }) {

            // Volley reads these parameters only to build a request body, which a GET does not
            // send; user_code and custom_date travel in the query string instead.
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

        };

        // Sets a 10000 ms timeout, one retry and a multiplier of 1.0. On a retry Volley adds
        // timeout times multiplier, so the second attempt waits 20000 ms, about 30 s in all before
        // the error listener runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                1,
                1.0f));
        // The request goes to the queue held by the SingletonActivity instance rather than to a
        // queue built here.
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(postRequest);
    }

    /**
     * Reads straight from the JSONArray of alerts: one row per array element, with the position
     * serving as both item and id.
     */
    private class CustomAdap extends BaseAdapter {
        private Context c;
        private LayoutInflater inflater = null;
        private ArrayList<String> data;
        private JSONArray CustomAlertJsonArray;

        public CustomAdap(Context activity, JSONArray customAlertJsonArray) {
            c = activity;
            CustomAlertJsonArray = customAlertJsonArray;
            inflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount() {
            return CustomAlertJsonArray.length();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        @Override
        public View getView(final int position, View vi, ViewGroup parent) {
            // Each call inflates a new row and ignores the recycled view vi. The Holder only
            // groups the two lookups for this call and is not kept as a tag.
            Holder holder = new Holder();
            View rowView;
            rowView = inflater.inflate(R.layout.my_alerts_todays_list_row, null);

            holder.datetxtvw = (TextView) rowView.findViewById(R.id.datetxtvw);
            holder.myalertlistcontenttxtvw = (TextView) rowView.findViewById(R.id.myalertlistcontenttxtvw);
            try {
                String datestr = CustomAlertJsonArray.getJSONObject(position).getString("when");
                // A when value shaped as date, space, time shows only the date token; a value with
                // no space is shown whole.
                String[] str = datestr.split(" ");

                holder.datetxtvw.setText(str[0]);
                holder.myalertlistcontenttxtvw.setText(CustomAlertJsonArray.getJSONObject(position).getString("comment"));

            } catch (JSONException e) {
                // A missing entry or key stops the fill at that point, so any field not yet set
                // keeps its layout text.
                e.printStackTrace();
            }
            return rowView;
        }

    }

    public class Holder {
        TextView datetxtvw, myalertlistcontenttxtvw;
    }
}
