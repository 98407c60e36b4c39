/*
 * Loads the seller's alerts for the previous calendar day, for the user code kept in preferences,
 * and shows them in a list. onCreateView steps a Calendar back one day, formats it as dd/MM/yyyy
 * and, if connected, sends a Volley GET to /seller/getAlert with user_code and custom_date;
 * without a connection it shows a dialog. On a "true" status the response handler shows the list,
 * hides the no-alerts text and binds the custom_alert array to CustomAdap; any other status does
 * the reverse. Errors are split into a 404, other HTTP codes and no response at all.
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellMyAlertsYesterdayTabFragment extends Fragment {

    ListView sellmyalertsyesterdaytabfragmentlistvw;
    CustomAdap customadap;

    String userCodestr,mobilenumstr;
    Typeface roboto_light_font,roboto_medium_font;

    public static final String MY_PREFS_NAME = "MyPrefsFile";

    /**
     * Shows the connectivity and generic error dialogs.
     */
    UtilsDialog util=new UtilsDialog();

    /**
     * Shown in place of the list when the server's status is not "true".
     */
    TextView noalertsfoundtxtvw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");

        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // getString returns null when "user_code" was never stored; concatenation then puts the
        // text "null" into the URL.
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num",null);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar cal = Calendar.getInstance();
        // add(DATE, -1) rolls month and year back as needed: the first day of a month becomes the
        // last day of the month before, and the first of January becomes 31/12 of the previous
        // year.
        cal.add(Calendar.DATE, -1);
        // Formatting uses the device's default time zone, the same one Calendar.getInstance()
        // used, so day and date stay consistent.
        String yesterdaydate = dateFormat.format(cal.getTime());
        System.out.println("YESTERDAY DATE IS---"+yesterdaydate);

        View v = inflater.inflate(R.layout.sell_myalerts_yesterday_tab_fragment, container, false);

        noalertsfoundtxtvw = (TextView)v.findViewById(R.id.noalertsfoundtxtvw);
        sellmyalertsyesterdaytabfragmentlistvw = (ListView)v.findViewById(R.id.sellmyalertsyesterdaytabfragmentlistvw);

        if (NetworkUtility.checkConnectivity(getActivity()))
        {
            // The date's slashes go into the query string unencoded.
            String Url = APIName.URL + "/seller/getAlert?user_code="+userCodestr+"&custom_date="+yesterdaydate;
            System.out.println("SELLER GET ALERT YESTERDAY DATE URL IS---"+Url);
            // Only queues the request; the view is returned at once and the list fills in when the
            // response arrives.
            SellerGetAlertYesterdayDateAPI(Url);
        } else {
            util.dialog(getActivity(), "Please check your internet connection.");
        }

        return v;
    }

    /**
     * Shows a "Please Wait..." dialog, builds a GET StringRequest whose callbacks close it and
     * update the list, sets its retry policy and adds it to the shared queue from
     * SingletonActivity.
     */
    private void SellerGetAlertYesterdayDateAPI(String Url) {
        final ProgressDialog pdia = new ProgressDialog(getContext());
        pdia.setMessage("Please Wait...");
        // Touches outside the dialog do not close it; both callbacks below dismiss it.
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest strReq = new StringRequest(Request.Method.GET,
                Url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Dismisses only a dialog that is still on screen.
                if(pdia !=null && pdia.isShowing()){
                    pdia.dismiss();
                }

                System.out.println("RESPONSE OF SELLER GET ALERT YESTERDAY DATE API IS---"+response);

                try {
                    // A body that is not JSON, or lacks "status", throws JSONException and ends in
                    // the catch below with the views left as they were.
                    JSONObject jobj = new JSONObject(response);
                    String status = jobj.getString("status");
                    // Case is ignored, so "TRUE" also counts; "false" or any other value takes the
                    // else branch.
                    if(status.equalsIgnoreCase("true")){

                        // The list is made visible before the array is read, so a missing
                        // custom_alert leaves a visible list with no rows.
                        noalertsfoundtxtvw.setVisibility(View.GONE);
                        sellmyalertsyesterdaytabfragmentlistvw.setVisibility(View.VISIBLE);

                        // getJSONArray throws if "custom_alert" is missing or is not an array.
                        JSONArray customalertjsonarray = jobj.getJSONArray("custom_alert");
                        System.out.println("BUYER GET ALERT TODAYS DATE CUSTOM ALERT JSONARRAY IS---"+customalertjsonarray);

                        // The response can arrive after the fragment has been detached;
                        // getActivity() is then null and no adapter is built.
                        if(getActivity() != null)
                        {
                            customadap = new CustomAdap(getActivity(), customalertjsonarray);
                            sellmyalertsyesterdaytabfragmentlistvw.setAdapter(customadap);

                            sellmyalertsyesterdaytabfragmentlistvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position,
                                                        long id) {

                                    // Every row tap selects the first tab of
                                    // SingletonActivity.selltablayout. The position is not used.
                                    SingletonActivity.selltablayout.getTabAt(0).select();
                                }
                            });
                        }
                    }
                    else
                    {
                        // The reverse of the success branch: the no-alerts text replaces the list.
                        noalertsfoundtxtvw.setVisibility(View.VISIBLE);
                        sellmyalertsyesterdaytabfragmentlistvw.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; the dialog was already closed above.
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is closed before the detached check, so it is closed on that path
                // too.
                if(pdia !=null && pdia.isShowing()){
                    pdia.dismiss();
                }
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }
                VolleyLog.d("TAG", "Error: " + error.getMessage());

                // networkResponse is null when no HTTP response came back, such as after a timeout
                // or with no connection.
                NetworkResponse networkResponse = error.networkResponse;
                System.out.println("network RESPONSE CODE--------"+networkResponse);

                if (networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    if (statusCode == 404) {
                        // new String(byte[]) decodes the 404 body with the platform's default
                        // charset.
                        String responseData = new String(error.networkResponse.data);
                        System.out.println("RESPONSE DATA--------"+responseData);

                        try {
                            JSONObject jobj = new JSONObject(responseData);
                            final String status = jobj.getString("status");
                            final String message = jobj.getString("message");

                            if (status.equalsIgnoreCase("false")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Any non-404 HTTP status shows Volley's error message as a short toast.
                        Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With no HTTP response, a generic error dialog is shown.
                    util.dialog(getActivity(), "Some Error Occured,Please try after some time");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No parameters are supplied here; the inputs are only in the URL query string.
                return new HashMap<String, String>();
            }

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Every request carries this form-encoded Content-Type header.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The policy above gives a 10 s first attempt, then one
        // retry with a 20 s timeout (10000 + 10000 × 1), before onErrorResponse runs.
        RequestQueue queue = SingletonActivity.getInstance().getRequestQueue();
        // Volley delivers both callbacks on the main thread, so they can update the views
        // directly.
        queue.add(strReq);
    }

    /**
     * Holds the two text views of one row; each getView call makes a new one.
     */
    public class Holder
    {
        TextView datetxtvw,myalertlistcontenttxtvw;
    }

    /**
     * Adapts the custom_alert JSONArray to the ListView, one row per element, reading "when" and
     * "comment" as each row is drawn.
     */
    private class CustomAdap extends BaseAdapter{

        private Context c;
        private LayoutInflater inflater=null;
        private JSONArray CustomAlertJsonArray;
        private ArrayList<String > data;

        public CustomAdap(Context context, JSONArray customalertjsonarray) {
            this.c = context;
            this.CustomAlertJsonArray = customalertjsonarray;
            inflater = (LayoutInflater)this.c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Count is the array length; an empty array gives a visible list with no rows.
            return CustomAlertJsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the JSON object at it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is ignored, so every row is inflated and bound afresh.
            final Holder holder=new Holder();
            View rowView;

            // A null parent means the row root's layout_* attributes from XML are not applied.
            rowView = inflater.inflate(R.layout.my_alerts_yesterday_list_row, null);

            holder.datetxtvw=(TextView)rowView.findViewById(R.id.datetxtvw);
            holder.myalertlistcontenttxtvw=(TextView)rowView.findViewById(R.id.myalertlistcontenttxtvw);

            try {
                // Show only the date part of "when"
                String datetime = CustomAlertJsonArray.getJSONObject(position).getString("when");
                // A value with no space yields a one-element array, so the whole string is shown;
                // a leading space makes element 0 empty.
                String[] datetimearray = datetime.split(" ");
                String date = datetimearray[0];
                holder.datetxtvw.setText(date);
                // If "when" is missing both setText calls are skipped; if only "comment" is
                // missing the date is still shown.
                holder.myalertlistcontenttxtvw.setText(CustomAlertJsonArray.getJSONObject(position).getString("comment"));
            } catch (JSONException e) {
                // The row is still returned after a failure, with whatever text the layout holds.
                e.printStackTrace();
            }

            return rowView;
        }
    }

}
