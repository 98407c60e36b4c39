/*
 * Lets a buyer look up their alerts either by a date picked in a dialog or by a company chosen
 * from server-supplied suggestions, and shows the results in a list. onCreateView reads the user
 * code from shared preferences, inflates the layout and requests the suggestion list. The fetch
 * button then picks one of two alert requests from what the two fields hold. Both alert requests
 * fill the same list through CustomAdap. The date field is a static field so that the static
 * DatePickerFragment can write the chosen date into it. Every request runs on Volley and updates
 * the views only from its callbacks.
 */
package com.app.steelhaat.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.app.steelhaat.APIName;
import com.app.steelhaat.NetworkUtility;
import com.app.steelhaat.R;
import com.app.steelhaat.SingletonActivity;
import com.app.steelhaat.UtilsDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network results reach this fragment only through Volley callbacks, so each view field can be
 * read or changed after onCreateView has returned.
 */
public class BuyMyAlertsCustomTabFragment extends Fragment{
    TextView noalertsfoundtxtvw;
    /**
     * Static so the static nested DatePickerFragment can write into it. It points at the view
     * inflated by the most recent onCreateView call.
     */
    static TextView fetchbydateedt;
    /**
     * Static as well, and reassigned on each onCreateView; the fetch click reads its text to
     * choose the company search.
     */
    static AutoCompleteTextView fetchbycmpnynmautocmplete;
    ListView buymyalertscustomtabfragmentlistvw;
    RelativeLayout fetchrelative;
    /**
     * Replaced by a new adapter on each successful alert response; nothing keeps the previous one.
     */
    CustomAdap customadap;
    Typeface roboto_light_font, roboto_medium_font;
    /**
     * A fresh picker is created on every tap of the date field.
     */
    DatePickerFragment newFragment;
    private int pYear;
    private int pMonth;
    private int pDay;
    int mYear, mMonth, mDay;
    UtilsDialog util = new UtilsDialog();
    /**
     * Shared-preferences file that holds "user_code" and "mobile_num".
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * userCodestr is null when the key is missing; string concatenation then puts the text "null"
     * into every request URL. tradeid is written by the suggestion click and rewritten by the
     * fetch click.
     */
    String userCodestr, mobilenumstr,tradeid;
    /**
     * Mirrors the date text, in the same dd/MM/yyyy form that onDateSet writes into the field.
     */
    public static String fetchdatestr;
    /**
     * Entries have the form "company_name-trade_id". The suggestion response rebuilds the list,
     * and the fetch click searches it for the field's exact text.
     */
    ArrayList<String> autofilltradelist = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");

        // Both values are read once per view creation, so a user code saved later is not seen
        // until the view is rebuilt.
        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr=prefs.getString("mobile_num", null);

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.buy_myalerts_custom_tab_fragment, container, false);

        fetchbydateedt=(TextView)view.findViewById(R.id.fetchbydateedt);
        fetchbycmpnynmautocmplete=(AutoCompleteTextView)view.findViewById(R.id.fetchbycmpnynmautocmplete);
        fetchrelative=(RelativeLayout)view.findViewById(R.id.fetchrelative);
        noalertsfoundtxtvw=(TextView)view.findViewById(R.id.noalertsfoundtxtvw);


        buymyalertscustomtabfragmentlistvw=(ListView)view.findViewById(R.id.buymyalertscustomtabfragmentlistvw);

        // Suggestions are requested once per view creation. Offline, the dialog appears and the
        // company field gets no dropdown until the view is created again.
        if (NetworkUtility.checkConnectivity(getActivity())) {
            // The user code goes into the query as it is, with no URL encoding.
            String url = APIName.URL + "/buyer/autoFillTradeId"+"?user_code="+userCodestr;
            System.out.println("BUYER CUSTOM ALERT CUSTOM DATE URL IS---" + url);
            BuyerCustomAlertAutoFillTradeIdAPI(url);
        } else {
            util.dialog(getActivity(), "Please check your internet connection.");
        }


        fetchbydateedt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (v == fetchbydateedt) {
                    newFragment = new BuyMyAlertsCustomTabFragment.DatePickerFragment();
                    // The picker is shown with this fragment's manager. Its onDateSet writes
                    // straight into the static date field and does not call back here.
                    newFragment.show(getFragmentManager(), "datePicker");
                }

            }
        });




        fetchbycmpnynmautocmplete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }});


        // The fetch button is the only place that sends alert requests; the two fields decide
        // which request goes out.
        fetchrelative.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {



                // There is no return here. When both fields are empty, neither check below passes
                // and no request is sent. When both are filled, only the company search goes out:
                // the picked date cannot be cleared, the company field can.
                if (fetchbydateedt.getText().toString().length() <= 0 && fetchbycmpnynmautocmplete.getText().toString().length() <= 0) {
                    Toast.makeText(getActivity(),"Enter any value among 2",Toast.LENGTH_SHORT).show();
                }

                // Date-only search. The dd/MM/yyyy text goes into the query with its slashes as
                // they are, since nothing here encodes it.
                if (fetchbydateedt.getText().toString().length() > 0 && fetchbycmpnynmautocmplete.getText().toString().length() <= 0) {

                    if (NetworkUtility.checkConnectivity(getActivity())) {
                        String url = APIName.URL + "/buyer/getAlert"+"?user_code="+userCodestr+"&custom_date="+fetchbydateedt.getText().toString();
                        System.out.println("BUYER GET ALERT CUSTOM DATE URL IS---" + url);
                        BuyerGetAlertCustomDateAPI(url);
                    } else {
                        util.dialog(getActivity(), "Please check your internet connection.");
                    }


                }
                // This check does not look at the date, so a company entry takes precedence over
                // any picked date.
                if (fetchbycmpnynmautocmplete.getText().toString().length() > 0) {

                    if (NetworkUtility.checkConnectivity(getActivity())) {
                        // The trade id is that of the suggestion the field shows now, which ends in
                        // "-trade_id". Text that is no suggestion has none, and the query carries "null".
                        int index = autofilltradelist.indexOf(fetchbycmpnynmautocmplete.getText().toString());
                        // Everything after the last dash is the trade id. For example "Alpha
                        // Metals-42" gives lastIndexOf("-") + 1 = 13, and substring(13) is "42". A
                        // dash inside the company name does not matter, because only the last dash
                        // is used.
                        tradeid = index >= 0 ? autofilltradelist.get(index).substring(autofilltradelist.get(index).lastIndexOf("-") + 1) : null;
                        String url = APIName.URL + "/buyer/getAlert"+"?user_code="+userCodestr+"&trade_id="+tradeid;
                        System.out.println("BUYER GET ALERT CUSTOM TRADE ID URL IS---" + url);
                        BuyerGetAlertCustomTradeIdAPI(url);
                    } else {
                        util.dialog(getActivity(), "Please check your internet connection.");
                    }

                }

            }});


        return view;
    }







    /*****************,,,,STARTS HERE,,,BUYER CUSTOM ALERT AUTO FILL TRADE ID API WITH VOLLEY*********************************************************************************************/
    private void BuyerCustomAlertAutoFillTradeIdAPI(String url) {

        // Built from getContext() before the request is queued. Either listener dismisses it, and
        // touching outside the dialog does not close it.
        final ProgressDialog pdia = new ProgressDialog(getContext());
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        // Volley delivers both listeners on the main thread, so they can touch the views directly.
        StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {

            public void onResponse(String response) {

                if (pdia != null && pdia.isShowing()) {

                    pdia.dismiss();
                }
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }

                // The list is emptied before it is refilled so that a second response does not
                // repeat entries. This runs only after the activity check, so a late answer leaves
                // the list as it was.
                autofilltradelist.clear();

                System.out.println("RESPONSE OF BUYER CUSTOM ALERT AUTO FILL TRADE ID API IS---" + response);
                try {
                    JSONObject obj = new JSONObject(response);

                    // Only a "status" of "true", in any letter case, fills the suggestions. A
                    // missing key throws JSONException, which the catch below logs, leaving the
                    // list empty.
                    if (obj.getString("status").equalsIgnoreCase("true")) {


                        final JSONArray AlertAutoJsonArray = obj.getJSONArray("alert_auto");
                        System.out.println("BUYER CUSTOM ALERT AUTOFILL TRADE ID JSONARRAY IS---" + AlertAutoJsonArray);

                        for (int i=0;i<AlertAutoJsonArray.length();i++){
                            // Joins the two fields with a dash. The fetch click later splits on
                            // the last dash to get the trade id back.
                            String values = AlertAutoJsonArray.getJSONObject(i).getString("company_name") + "-" + AlertAutoJsonArray.getJSONObject(i).getString("trade_id");
                            autofilltradelist.add(values);
                        }

                        // The adapter wraps this same list object, so the list's order is also the
                        // dropdown's unfiltered order.
                        ArrayAdapter autofilltradelistadap = new ArrayAdapter(getActivity(), R.layout.dropdown, autofilltradelist);
                        // A threshold of 1 opens the dropdown once the first character has been
                        // typed.
                        fetchbycmpnynmautocmplete.setThreshold(1);
                        fetchbycmpnynmautocmplete.setAdapter(autofilltradelistadap);
                        fetchbycmpnynmautocmplete.setTextColor(Color.BLACK);
                        fetchbycmpnynmautocmplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                                // position refers to the filtered dropdown, so map the chosen text back to the full list
                                String selected = (String) parent.getItemAtPosition(position);
                                // The list was built from AlertAutoJsonArray in the same order, so
                                // an index found in the list is also the index of the matching
                                // JSON object.
                                int index = autofilltradelist.indexOf(selected);
                                System.out.println("AUTO FILL SELECTED VALUE IS---"+selected);
                                try {
                                    // The trade-id search sets tradeid again from the text the
                                    // field shows, so a pick that was typed over is not used.
                                    tradeid = AlertAutoJsonArray.getJSONObject(index).getString("trade_id");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        });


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
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }

                // Failure path: the work done depends on whether the server sent any HTTP response
                // at all.
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse response = error.networkResponse;
                System.out.println("network RESPONSE CODE--------" + response);

                if (response != null) {

                    if (response.statusCode == 404) {

                        // Decodes the body with the platform's default charset. A body that is not
                        // JSON is only logged, through the catch.
                        String responseDataString = new String(response.data);
                        System.out.println("RESPONSE DATA--------" + responseDataString);

                        try {
                            JSONObject jObj = new JSONObject(responseDataString);
                            String success = jObj.getString("status");
                            String message = jObj.getString("message");

                            if (success.equalsIgnoreCase("false")) {


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any status other than 404 shows Volley's own error message.
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                } else {

                    // No network response at all, for example a timeout or no connection, shows a
                    // generic dialog.
                    util.dialog(getActivity(), "Some Error Occured,Please try after some time");

                }
            }
        }) {
            // Volley builds a body only for POST, PUT and PATCH, so for this GET the empty map has
            // no effect and every parameter travels in the URL.
            @Override
            protected Map<String, String> getParams() {

                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }


        };
        // Each try waits 10000 ms with Volley's default of one retry and a backoff multiplier of
        // 1. The retry timeout is therefore 10000 + 10000 × 1 = 20000 ms, so a failure can take
        // about 30 s before the error listener runs.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Only queues the request. onCreateView carries on at once, and the fields may be used
        // before the suggestions arrive.
        SingletonActivity.getInstance().getRequestQueue().add(strReq);

    }

    /*****************,,,,ENDS HERE,,,BUYER CUSTOM ALERT AUTO FILL TRADE ID API WITH VOLLEY*********************************************************************************************/




    /** DatePicker  */

    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dpdia  = new DatePickerDialog(getActivity(), this, year, month, day);
            // Caps the picker at the current moment, so no future day can be chosen.
            dpdia.getDatePicker().setMaxDate(new Date().getTime());
            return dpdia;
        }

        /**
         * Zero-pads day and month so the text always has the form dd/MM/yyyy. For example, day 5
         * with month index 0 gives "05/01/" followed by the year.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Format the chosen date as dd/MM/yyyy

            String yrstr, dtstr, mnthstr;

            if (day < 10) {
                dtstr = "0" + Integer.toString(day);
            } else {
                dtstr = Integer.toString(day);

            }
            // The picker's months run from 0 to 11, so 1 is added before padding.
            month = month + 1;
            if (month < 10) {
                mnthstr = "0" + Integer.toString(month);
            } else {
                mnthstr = Integer.toString(month);

            }
            yrstr = Integer.toString(year);
            // Writes to the static field, that is, to the view from the latest onCreateView.
            fetchbydateedt.setText(dtstr + "/" + mnthstr + "/" + yrstr);
            fetchdatestr = fetchbydateedt.getText().toString();

        }
    }







    /** CUSTOM ADAPTER STARTS HERE*/
    private class CustomAdap extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater = null;
        private  ArrayList<String> data;
        /**
         * The JSON array from one alert response. The row count and each row's text are read
         * straight from it, with no copy.
         */
        private JSONArray CustomAlertJsonArray;

        public CustomAdap(Context context ,JSONArray customAlertJsonArray) {
            this.context = context;
            this.CustomAlertJsonArray=customAlertJsonArray;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            // An empty "custom_alert" array gives an empty list without an error.
            return CustomAlertJsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the alert. The row click handlers do not read the item.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each scroll
            // builds fresh views.
            final Holder holder = new Holder();
            convertView = inflater.inflate(R.layout.my_alerts_todays_list_row, null);
            holder.datetxtvw = (TextView) convertView.findViewById(R.id.datetxtvw);
            holder.myalertlistcontenttxtvw = (TextView) convertView.findViewById(R.id.myalertlistcontenttxtvw);


            try {

                String date = CustomAlertJsonArray.getJSONObject(position).getString("when");
                // Only the part before the first space is shown. For example "a b" shows "a". A
                // value with no space is shown whole.
                String[] items = date.split(" ");

                holder.datetxtvw.setText(items[0]);
                holder.myalertlistcontenttxtvw.setText(CustomAlertJsonArray.getJSONObject(position).getString("comment"));

            } catch (JSONException e) {
                e.printStackTrace();
            }


            return convertView;
        }}
    /** CUSTOM ADAPTER ENDS HERE*/

    public class Holder {

        TextView datetxtvw;
        TextView myalertlistcontenttxtvw;


    }




    /*****************,,,,STARTS HERE,,,BUYER GET ALERT CUSTOM TRADE ID API WITH VOLLEY*********************************************************************************************/
    private void BuyerGetAlertCustomTradeIdAPI(String url) {

        // Same dialog handling and retry settings as the suggestion request, but the results go
        // into the alert list.
        final ProgressDialog pdia = new ProgressDialog(getContext());
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {

            public void onResponse(String response) {

                if (pdia != null && pdia.isShowing()) {

                    pdia.dismiss();
                }

                System.out.println("RESPONSE OF BUYER GET ALERT CUSTOM TRADE ID API IS---" + response);
                try {
                    JSONObject obj = new JSONObject(response);

                    // A true status hides the no-alerts text and shows the list before the array
                    // is read. If "custom_alert" is missing, the list is visible but its old
                    // adapter stays.
                    if (obj.getString("status").equalsIgnoreCase("true")) {

                        noalertsfoundtxtvw.setVisibility(View.GONE);
                        buymyalertscustomtabfragmentlistvw.setVisibility(View.VISIBLE);

                        final JSONArray AlertCustomTradeJsonArray = obj.getJSONArray("custom_alert");
                        System.out.println("BUYER GET ALERT TODAYS DATE CUSTOM ALERT JSONARRAY IS---" + AlertCustomTradeJsonArray);


                        // The adapter needs a live Context, so nothing is bound when the fragment
                        // has left its activity.
                        if(getActivity()!=null) {
                            customadap = new CustomAdap(getActivity(), AlertCustomTradeJsonArray);
                            buymyalertscustomtabfragmentlistvw.setAdapter(customadap);

                            //on item click listener
                            buymyalertscustomtabfragmentlistvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {


                                    // Any row switches to the first tab of
                                    // SingletonActivity.tablayout, whichever alert was tapped.
                                    SingletonActivity.tablayout.getTabAt(0).select();
                                }
                            });
                        }


                    }

                    else {

                        // Any status other than true swaps the list for the no-alerts text.
                        noalertsfoundtxtvw.setVisibility(View.VISIBLE);
                        buymyalertscustomtabfragmentlistvw.setVisibility(View.GONE);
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
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }

                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse response = error.networkResponse;
                System.out.println("network RESPONSE CODE--------" + response);

                if (response != null) {

                    // A 404 whose JSON body carries status "false" is treated like an empty result
                    // and shows the no-alerts text.
                    if (response.statusCode == 404) {

                        String responseDataString = new String(response.data);
                        System.out.println("RESPONSE DATA--------" + responseDataString);

                        try {
                            JSONObject jObj = new JSONObject(responseDataString);
                            String success = jObj.getString("status");
                            String message = jObj.getString("message");

                            if (success.equalsIgnoreCase("false")) {

                                noalertsfoundtxtvw.setVisibility(View.VISIBLE);
                                buymyalertscustomtabfragmentlistvw.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Other HTTP errors show Volley's message and leave both views as they
                        // were.
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                } else {

                    util.dialog(getActivity(), "Some Error Occured,Please try after some time");

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }


        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SingletonActivity.getInstance().getRequestQueue().add(strReq);

    }

    /*****************,,,,ENDS HERE,,,BUYER GET ALERT CUSTOM TRADE ID API WITH VOLLEY*********************************************************************************************/




    /*****************,,,,STARTS HERE,,,BUYER GET ALERT CUSTOM DATE API WITH VOLLEY*********************************************************************************************/
    private void BuyerGetAlertCustomDateAPI(String url) {

        // Same flow as the trade-id request; the two differ in how they report an empty result.
        final ProgressDialog pdia = new ProgressDialog(getContext());
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        StringRequest strReq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {

            public void onResponse(String response) {

                if (pdia != null && pdia.isShowing()) {

                    pdia.dismiss();
                }
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }

                System.out.println("RESPONSE OF BUYER GET ALERT CUSTOM DATE API IS---" + response);
                try {
                    JSONObject obj = new JSONObject(response);

                    // Only a "status" of "true", in any letter case, binds the returned alerts.
                    if (obj.getString("status").equalsIgnoreCase("true")) {


                        // These lines show the list again and hide the no-alerts text that a
                        // trade-id search may have left visible.
                        noalertsfoundtxtvw.setVisibility(View.GONE);
                        buymyalertscustomtabfragmentlistvw.setVisibility(View.VISIBLE);

                        final JSONArray AlertCustomDateJsonArray = obj.getJSONArray("custom_alert");
                        System.out.println("BUYER GET ALERT TODAYS DATE CUSTOM ALERT JSONARRAY IS---" + AlertCustomDateJsonArray);


                        // The activity check above already returned when it was null, so this
                        // branch is always taken.
                        if(getActivity()!=null) {
                            customadap = new CustomAdap(getActivity(), AlertCustomDateJsonArray);
                            buymyalertscustomtabfragmentlistvw.setAdapter(customadap);

                            //on item click listener
                            buymyalertscustomtabfragmentlistvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {


                                    SingletonActivity.tablayout.getTabAt(0).select();
                                }
                            });
                        }


                    }

                    else {
                        // An empty result here shows a toast and hides the list, but it does not
                        // show the no-alerts text. That text keeps whatever visibility an earlier
                        // response gave it.
                        Toast.makeText(getActivity(),"No Alerts Found",Toast.LENGTH_SHORT).show();
                        buymyalertscustomtabfragmentlistvw.setVisibility(View.GONE);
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
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }

                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse response = error.networkResponse;
                System.out.println("network RESPONSE CODE--------" + response);

                if (response != null) {

                    if (response.statusCode == 404) {

                        String responseDataString = new String(response.data);
                        System.out.println("RESPONSE DATA--------" + responseDataString);

                        try {
                            JSONObject jObj = new JSONObject(responseDataString);
                            String success = jObj.getString("status");
                            String message = jObj.getString("message");

                            if (success.equalsIgnoreCase("false")) {

                                // Same reporting as the false status above: a toast, and the list
                                // hidden.
                                Toast.makeText(getActivity(),"No Alerts Found",Toast.LENGTH_SHORT).show();
                                buymyalertscustomtabfragmentlistvw.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                } else {

                    // No HTTP response at all, for example a timeout or no connection, shows the
                    // generic dialog, as in the other two requests.
                    util.dialog(getActivity(), "Some Error Occured,Please try after some time");

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }


        };
        // Same timing as the other requests: 10 s for the first try and 20 s for the single retry.
        strReq.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        SingletonActivity.getInstance().getRequestQueue().add(strReq);

    }

    /*****************,,,,ENDS HERE,,,BUYER GET ALERT CUSTOM DATE API WITH VOLLEY*********************************************************************************************/


}
