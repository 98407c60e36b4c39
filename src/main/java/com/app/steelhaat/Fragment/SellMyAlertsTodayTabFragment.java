/*
 * Loads the seller's alerts for the current day, for the user code kept in preferences, and shows
 * them in a list. onCreateView formats today's date as dd/MM/yyyy and, when the device is
 * connected, sends a Volley GET to /seller/getAlert with user_code and custom_date; with no
 * connection it shows a dialog instead. The response handler closes the progress dialog and, when
 * status is "true", binds the custom_alert array to CustomAdap; any other status hides the list
 * and shows the no-alerts text. The error handler deals with a 404, other HTTP codes and a missing
 * response each in its own way.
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

public class SellMyAlertsTodayTabFragment extends Fragment {

    ListView sellmyalertstodaystabfragmentlistvw;
    CustomAdap customadap;

    /**
     * userCodestr is null when the "user_code" key is absent; string concatenation then puts the
     * text "null" into the URL.
     */
    String userCodestr,mobilenumstr;
    Typeface roboto_light_font,roboto_medium_font;

    /**
     * Shown in place of the list when the server's status is not "true".
     */
    TextView noalertsfoundtxtvw;

    public static final String MY_PREFS_NAME = "MyPrefsFile";

    UtilsDialog util=new UtilsDialog();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        System.out.println("ST USER JSON IN BUSINESS DETAILS FRAGMENT---"+SingletonActivity.stuserjson);
        System.out.println("ST USER PROF JSON IN BUSINESS DETAILS FRAGMENT---"+SingletonActivity.stuserprofjson);

        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");

        View v = inflater.inflate(R.layout.sell_myalerts_today_tab_fragment, container, false);

        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num",null);

        noalertsfoundtxtvw = (TextView)v.findViewById(R.id.noalertsfoundtxtvw);
        sellmyalertstodaystabfragmentlistvw = (ListView)v.findViewById(R.id.sellmyalertstodaystabfragmentlistvw);

        // dd/MM/yyyy zero-pads day and month and uses the device's default time zone, so day 5 of
        // month 3 becomes 05/03 followed by the four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String todaydate = sdf.format(new Date());
        System.out.println("TODAY'S DATE IS---"+todaydate);

        if (NetworkUtility.checkConnectivity(getActivity()))
        {
            // The date's slashes go into the query string as they are, without URL encoding.
            String Url = APIName.URL + "/seller/getAlert?user_code="+userCodestr+"&custom_date="+todaydate;
            System.out.println("SELLER GET ALERT TODAYS DATE URL IS---"+Url);
            // The call only queues the request; the view is returned at once and the list stays
            // empty until the response arrives.
            SellerGetAlertTodaysDateAPI(Url);
        } else {
            util.dialog(getActivity(), "Please check your internet connection.");
        }

        return v;
    }

    /**
     * Shows a "Please Wait..." dialog, then builds a GET StringRequest whose callbacks close that
     * dialog and fill or hide the list, sets its retry policy and adds it to the shared queue from
     * SingletonActivity.
     */
    private void SellerGetAlertTodaysDateAPI(String Url) {
        final ProgressDialog pdia = new ProgressDialog(getContext());
        pdia.setMessage("Please Wait...");
        // Touches outside the dialog do not close it; both callbacks below dismiss it.
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest strReq = new StringRequest(Request.Method.GET,
                Url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                if(pdia !=null && pdia.isShowing()){
                    pdia.dismiss();
                }

                System.out.println("RESPONSE OF SELLER GET ALERT TODAYS DATE API IS---"+response);

                try {
                    // A body that is not JSON, or lacks "status", throws JSONException and falls
                    // to the catch below, leaving the list and no-alerts text as they were.
                    JSONObject jobj = new JSONObject(response);
                    String status = jobj.getString("status");
                    // The comparison ignores case, so "TRUE" also counts; "false" or any other
                    // value takes the else branch.
                    if(status.equalsIgnoreCase("true")){

                        // getJSONArray throws if "custom_alert" is missing or is not an array,
                        // which also ends in the catch.
                        JSONArray customalertjsonarray = jobj.getJSONArray("custom_alert");
                        System.out.println("BUYER GET ALERT TODAYS DATE CUSTOM ALERT JSONARRAY IS---"+customalertjsonarray);

                        // The response can arrive after the fragment has been detached;
                        // getActivity() is then null and no adapter is built.
                        if(getActivity() != null)
                        {
                            customadap = new CustomAdap(getActivity(), customalertjsonarray);
                            sellmyalertstodaystabfragmentlistvw.setAdapter(customadap);

                            sellmyalertstodaystabfragmentlistvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position,
                                                        long id) {

                                    // Every row tap does the same thing: it selects the first tab
                                    // of SingletonActivity.selltablayout. The position is not used.
                                    SingletonActivity.selltablayout.getTabAt(0).select();

                                }
                            });
                        }
                    }
                    else
                    {
                        // Swaps the list for the no-alerts text.
                        noalertsfoundtxtvw.setVisibility(View.VISIBLE);
                        sellmyalertstodaystabfragmentlistvw.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; the progress dialog has already been closed
                    // above.
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs once the retry policy below is used up; the dialog is closed before the
                // detached check, so it is closed on that path too.
                pdia.dismiss();
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }
                VolleyLog.d("TAG", "Error: " + error.getMessage());

                // networkResponse is null when no HTTP response came back at all, such as after a
                // timeout or with no connection.
                NetworkResponse networkResponse = error.networkResponse;
                System.out.println("network RESPONSE CODE--------"+networkResponse);

                if (networkResponse != null) {
                    int statusCode = error.networkResponse.statusCode;
                    if (statusCode == 404) {
                        // new String(byte[]) decodes the 404 body with the platform's default
                        // charset before it is parsed as JSON.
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
                // No parameters are supplied here; user_code and custom_date travel only in the
                // URL query string.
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
        // Volley delivers both callbacks on the main thread, which is why they can touch the views
        // directly.
        queue.add(strReq);
    }

    /**
     * Holds the two text views of one row; a new Holder is created on each getView call.
     */
    public class Holder
    {
        TextView datetxtvw,myalertlistcontenttxtvw;
    }

    /**
     * Adapts the custom_alert JSONArray to the ListView, one row per element, reading "when" and
     * "comment" from each object as its row is drawn.
     */
    private class CustomAdap extends BaseAdapter{

        private Context c;
        private LayoutInflater inflater=null;
        private JSONArray CustomAlertJsonArray;
        private ArrayList<String > data;

        public CustomAdap(Context context, JSONArray customalertjsonarray) {
            this.c = context;
            this.CustomAlertJsonArray = customalertjsonarray;

            inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Count is the array length, so an empty custom_alert array gives a list with no rows,
            // and this path does not make the no-alerts text visible.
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

            // convertView is ignored, so every call inflates and binds a fresh row instead of
            // reusing one.
            final Holder holder=new Holder();
            View rowView;

            // Inflating with a null parent means the row root's layout_* attributes from XML are
            // not applied.
            rowView = inflater.inflate(R.layout.my_alerts_todays_list_row, null);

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
                // If "when" is missing the exception skips both setText calls; if only "comment"
                // is missing the date is still shown.
                holder.myalertlistcontenttxtvw.setText(CustomAlertJsonArray.getJSONObject(position).getString("comment"));
            } catch (JSONException e) {
                // The row is still returned after a failure, with whatever text the layout holds.
                e.printStackTrace();
            }

            return rowView;
        }
    }

}
