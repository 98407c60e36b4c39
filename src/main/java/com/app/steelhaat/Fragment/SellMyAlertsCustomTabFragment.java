/*
 * Shows a seller's custom alerts in a list, fetched either for one picked date or for one company
 * trade. When the view is built, it reads the user code from shared preferences and requests the
 * seller's company and trade pairs, which become the suggestions of the company field. The date
 * field opens DatePickerFragment, which writes a dd/MM/yyyy string into the static date view. The
 * fetch button then sends one of two alert requests, and both load the returned custom_alert array
 * into CustomAdap. All three requests follow one pattern: a progress dialog, a Volley GET with a
 * 10-second timeout on a shared queue, and similar error handling.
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SellMyAlertsCustomTabFragment  extends Fragment {
    /**
     * Shows modal messages when there is no connection and when an error comes back without any
     * HTTP response.
     */
    UtilsDialog util=new UtilsDialog();
    /**
     * onCreateView reads user_code and mobile_num from this preference file, opened in private
     * mode.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    ListView sellmyalertscustomtabfragmentlistvw;
    TextView noalertsfoundtxtvw;
    /**
     * Static so that the static nested DatePickerFragment can write into it. It points at the view
     * of the fragment instance whose onCreateView ran last, so a picked date lands in that view.
     */
    static TextView fetchbydateedt;
    /**
     * Static like the date view. Its suggestions are set only after the trade id request succeeds,
     * so before that it is a plain text field.
     */
    static AutoCompleteTextView fetchbycmpnynmautocmplete;
    RelativeLayout fetchrelative;
    Typeface roboto_light_font, roboto_medium_font;
    /**
     * Holds the last picked date text exactly as onDateSet wrote it into the date view, in
     * dd/MM/yyyy form.
     */
    public static String fetchdatestr;
    /**
     * Holds entries of the form company_name-trade_id, in the same order as the alert_auto array
     * they were built from. An index into this list is therefore also an index into that array.
     */
    ArrayList<String>autofilltradelist=new ArrayList<>();
    /**
     * Set by a suggestion pick and set again from the field text when the fetch button is pressed.
     * It can be null when the text matches no suggestion.
     */
    String tradeid;
    DatePickerFragment newFragment;

    private int pYear;
    private int pMonth;
    private int pDay;
    String userCodestr,mobilenumstr;
    CustomAdap customadap;
    int mYear,mMonth,mDay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");

        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Null when the preference is missing; string concatenation then puts the text "null" into
        // every request URL below.
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);

        View v=inflater.inflate(R.layout.sell_myalerts_custom_tab_fragment,container,false);

        fetchbydateedt=(TextView)v.findViewById(R.id.fetchbydateedt);
        fetchbycmpnynmautocmplete=(AutoCompleteTextView)v.findViewById(R.id.fetchbycmpnynmautocmplete);
        fetchrelative=(RelativeLayout)v.findViewById(R.id.fetchrelative);
        noalertsfoundtxtvw=(TextView)v.findViewById(R.id.noalertsfoundtxtvw);
        sellmyalertscustomtabfragmentlistvw=(ListView)v.findViewById(R.id.sellmyalertscustomtabfragmentlistvw);


        ////////////calling API to get auto fill Trade id array///////////

        if (NetworkUtility.checkConnectivity(getActivity())) {
            // The only query parameter is user_code. The answer lists every company and trade pair
            // for this seller.
            String SellerCustomAlertAutoFillTradeUrl= APIName.URL+"/seller/autoFillTradeId?user_code="+userCodestr;

            System.out.println("SELLER CUSTOM ALERT CUSTOM DATE URL IS---" + SellerCustomAlertAutoFillTradeUrl);

            SellerCustomAlertAutoFillTradeIdAPI(SellerCustomAlertAutoFillTradeUrl);

        } else {
            util.dialog(getActivity(), "Please check your internet connection.");
        }


        /////////on click on fetchbydateedt Textview////////////

        fetchbydateedt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(v==fetchbydateedt)
                {
                    // A new dialog fragment is made on each tap and shown under the tag
                    // "datePicker". Its result arrives through onDateSet, not here.
                    newFragment =new DatePickerFragment();
                    newFragment.show(getFragmentManager(),"datePicker");
                }
            }
        });

        /////////on click on fetchbycmpnynmautocmplete Autocompletetextview////////////

        fetchbycmpnynmautocmplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if(v==fetchbycmpnynmautocmplete)
                {

                }
            }
        });



        //////////see alerts click/////////
        fetchrelative.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // If both fields are filled, only the company search is sent: the picked date
                // cannot be cleared, the company field can.
                if(fetchbydateedt.getText().toString().length()>0||fetchbycmpnynmautocmplete.getText().toString().length()>0)
                {
                    // The date-only branch needs a date and an empty company field. For example,
                    // date "05/03/" plus a year with an empty company field sends the date
                    // request. The same date with company text "x" skips this branch and only the
                    // trade id request below is sent.
                    if (fetchbydateedt.getText().toString().length()>0&&fetchbycmpnynmautocmplete.getText().toString().length()<=0)
                    {
                        if (NetworkUtility.checkConnectivity(getActivity())) {
                            // The date text goes into custom_date exactly as onDateSet formatted
                            // it, with slashes and without URL encoding.
                            String SellerGetAlertCustomDateUrl= APIName.URL+"/seller/getAlert?user_code="+userCodestr+"&custom_date="+fetchbydateedt.getText().toString();

                            System.out.println("SELLER GET ALERT CUSTOM DATE URL IS---" + SellerGetAlertCustomDateUrl);

                            SellerGetAlertCustomDateAPI(SellerGetAlertCustomDateUrl);

                        } else {
                            util.dialog(getActivity(), "Please check your internet connection.");
                        }
                    }
                    if (fetchbycmpnynmautocmplete.getText().toString().length()>0)
                    {
                        if (NetworkUtility.checkConnectivity(getActivity())) {
                            // Uses the trade id of the suggestion the field shows now, which ends in
                            // "-trade_id". Text that is no suggestion has none, and "null" is sent.
                            int index = autofilltradelist.indexOf(fetchbycmpnynmautocmplete.getText().toString());
                            // The id is the text after the last hyphen. For example, "name-42"
                            // gives "42", and a company name that holds hyphens, such as "a-b-42",
                            // still gives "42".
                            tradeid = index >= 0 ? autofilltradelist.get(index).substring(autofilltradelist.get(index).lastIndexOf("-") + 1) : null;
                            String SellerGetAlertCustomTradeIdUrl= APIName.URL+"/seller/getAlert?user_code="+userCodestr+"&trade_id="+tradeid;

                            System.out.println("SELLER GET ALERT CUSTOM TRADE ID URL IS---" + SellerGetAlertCustomTradeIdUrl);

                            SellerGetAlertCustomTradeIdAPI(SellerGetAlertCustomTradeIdUrl);

                        } else {
                            util.dialog(getActivity(), "Please check your internet connection.");
                        }
                    }
                }
                else
                {
                    // Reached only when both the date text and the company text are empty; no
                    // request is sent.
                    Toast.makeText(getActivity(),"Enter any value among 2",Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;
    }

    /////////calling API to get auto fill Trade id array///////////
    private void SellerCustomAlertAutoFillTradeIdAPI(String url)
    {
        // Each call makes its own dialog, and both listeners below dismiss it. Touches outside the
        // dialog do not close it while the request runs.
        final ProgressDialog pdia = new ProgressDialog(getContext());
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response)
                    {
                        if (pdia != null && pdia.isShowing()) {
                            pdia.dismiss();
                        }
                        // The answer can come after the fragment has left its activity
                        if (getActivity() == null) {
                            return;
                        }

                        // Cleared before refilling, so building the view again does not add the
                        // same suggestions twice.
                        autofilltradelist.clear();

                        System.out.println("RESPONSE OF SELLER CUSTOM ALERT AUTO FILL TRADE ID API IS---" + response);
                        try
                        {
                            JSONObject jsonobj = new JSONObject(response);
                            String status = jsonobj.getString("status");

                            // The status is compared with "true" ignoring case. Any other status
                            // leaves the list empty and sets no adapter, so the company field
                            // offers no suggestions.
                            if (status.equalsIgnoreCase("true"))
                            {
                                // Final so that the item click listener below can read it after
                                // this response handler has returned.
                                final JSONArray AlertAutoJsonArray = jsonobj.getJSONArray("alert_auto");
                                System.out.println("SELLER CUSTOM ALERT AUTOFILL TRADE ID JSONARRAY IS---" + AlertAutoJsonArray);

                                for(int i=0;i<AlertAutoJsonArray.length();i++)
                                {
                                    // Builds the text the dropdown shows. The fetch click later
                                    // splits it at the last hyphen to get back the trade id.
                                    String concat=AlertAutoJsonArray.getJSONObject(i).getString("company_name")+"-"+AlertAutoJsonArray.getJSONObject(i).getString("trade_id");
                                    autofilltradelist.add(concat);
                                }
                                ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(getActivity(), R.layout.dropdown, autofilltradelist);
                                // Suggestions appear once the user has typed one character.
                                fetchbycmpnynmautocmplete.setThreshold(1);
                                fetchbycmpnynmautocmplete.setAdapter(myAdapter);
                                fetchbycmpnynmautocmplete.setTextColor(Color.BLACK);


                                fetchbycmpnynmautocmplete.setOnItemClickListener(new AdapterView.OnItemClickListener() 
                                {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
                                    {
                                        // position refers to the filtered dropdown, so map the chosen text back to the full list
                                        String selected = (String) parent.getItemAtPosition(position);
                                        // The index in the full list matches the index in
                                        // AlertAutoJsonArray because both were filled in the same
                                        // loop, one entry per element.
                                        int index = autofilltradelist.indexOf(selected);

                                        System.out.println("AUTO FILL SELECTED VALUE IS---" + selected);

                                        //////////take trade id of the selected value to pass in alert list API////////
                                        try
                                        {
                                            // The trade id search assigns tradeid again from the
                                            // text the field shows, so a pick typed over is not
                                            // used.
                                            tradeid=AlertAutoJsonArray.getJSONObject(index).getString("trade_id");
                                        } catch (JSONException e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                });


                            }
                        }
                        catch (JSONException j)
                        {
                            j.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // pdia is a final local that is never null, so it is dismissed here
                        // without the check used in the success path.
                        pdia.dismiss();
                        // The answer can come after the fragment has left its activity
                        if (getActivity() == null) {
                            return;
                        }

                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        NetworkResponse response = error.networkResponse;
                        System.out.println("network RESPONSE CODE--------"+response);
                        if (response != null) {
                            // For a 404 the body is still parsed as JSON for its status and
                            // message fields.
                            if (response.statusCode == 404) {
                                String json = new String(response.data);
                                System.out.println("RESPONSE DATA--------"+json);

                                try {
                                    JSONObject jobj = new JSONObject(json);
                                    String status=jobj.getString("status");
                                    String message=jobj.getString("message");

                                    if (status.equalsIgnoreCase("false")) {
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            else
                            {
                                // Any other HTTP status shows Volley's error message in a toast.
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                        else
                        {
                            // A null networkResponse means no HTTP answer arrived, for example
                            // after a timeout or a lost connection.
                            util.dialog(getActivity(),"Some Error Occured,Please try after some time");
                        }

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends params only as a body, and this GET has none, so everything the
                // server needs travels in the query string.
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> headers = new HashMap<String, String>();
                // Every request in this class sends this form-encoded content type header, even
                // though it has no body.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Sets a 10000 ms first timeout and keeps Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued on the request queue that SingletonActivity.getInstance() hands out, so responses
        // arrive on the main thread through that queue.
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /////////////API CALL FOR CALLING custom tab fragment ALERT LIST AFTER SELECTING TRADE ID- SELLER
    private void SellerGetAlertCustomTradeIdAPI(String url)
    {
        final ProgressDialog pdia = new ProgressDialog(getContext());
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response)
                    {
                        if (pdia != null && pdia.isShowing()) {
                            pdia.dismiss();
                        }

                        System.out.println("RESPONSE OF SELLER GET ALERT CUSTOM TRADE ID API IS---" + response);
                        try
                        {
                            JSONObject jsonobj = new JSONObject(response);
                            String status = jsonobj.getString("status");

                            if (status.equalsIgnoreCase("true"))
                            {
                                // On a true status the empty-state text is hidden and the list is
                                // shown before the adapter is filled.
                                noalertsfoundtxtvw.setVisibility(View.GONE);
                                sellmyalertscustomtabfragmentlistvw.setVisibility(View.VISIBLE);

                                JSONArray CustomAlertJsonArray = jsonobj.getJSONArray("custom_alert");
                                System.out.println("BUYER GET ALERT TODAYS DATE CUSTOM ALERT JSONARRAY IS---" + CustomAlertJsonArray);

                                if(getActivity()!=null)
                                {
                                    // A new adapter replaces any earlier one, so the list shows
                                    // only the rows of this response.
                                    customadap = new CustomAdap(getActivity(), CustomAlertJsonArray);
                                    sellmyalertscustomtabfragmentlistvw.setAdapter(customadap);

                                    // Tapping any row selects tab 0 of
                                    // SingletonActivity.selltablayout; the position of the tapped
                                    // row is not used.
                                    sellmyalertscustomtabfragmentlistvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                        {
                                            ////////SHIFTING FRAGMENTS BY SHIFTING TO TAB 1/////////

                                            SingletonActivity.selltablayout.getTabAt(0).select();
                                        }
                                    });
                                }

                            }
                            else
                            {
                                // Any status other than "true" shows the no-alerts text and hides
                                // the list.
                                noalertsfoundtxtvw.setVisibility(View.VISIBLE);
                                sellmyalertscustomtabfragmentlistvw.setVisibility(View.GONE);
                            }
                        }
                        catch (JSONException j)
                        {
                            j.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        pdia.dismiss();
                        // The answer can come after the fragment has left its activity
                        if (getActivity() == null) {
                            return;
                        }

                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        NetworkResponse response = error.networkResponse;
                        System.out.println("network RESPONSE CODE--------"+response);
                        if (response != null) {
                            if (response.statusCode == 404) {
                                String json = new String(response.data);
                                System.out.println("RESPONSE DATA--------"+json);

                                try {
                                    JSONObject jobj = new JSONObject(json);
                                    String status=jobj.getString("status");
                                    String message=jobj.getString("message");

                                    if (status.equalsIgnoreCase("false")) {
                                        // A 404 whose body has status false gives the same screen
                                        // state as a non-true status in a successful response.
                                        noalertsfoundtxtvw.setVisibility(View.VISIBLE);
                                        sellmyalertscustomtabfragmentlistvw.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            else
                            {
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                        else
                        {
                            util.dialog(getActivity(),"Some Error Occured,Please try after some time");
                        }

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /////////////FOLLOWING IS THE METHOD TO CALL API FOR CALLING SELLER GET ALERT CUSTOM DATE API
    private void SellerGetAlertCustomDateAPI(String url)
    {
        final ProgressDialog pdia = new ProgressDialog(getContext());
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response)
                    {
                        if (pdia != null && pdia.isShowing()) {
                            pdia.dismiss();
                        }
                        // The answer can come after the fragment has left its activity
                        if (getActivity() == null) {
                            return;
                        }

                        System.out.println("RESPONSE OF SELLER GET ALERT CUSTOM DATE API IS---" + response);
                        try
                        {
                            JSONObject jsonobj = new JSONObject(response);
                            String status = jsonobj.getString("status");

                            if (status.equalsIgnoreCase("true"))
                            {
                                // Same list handling as the trade id request: hide the empty-state
                                // text, show the list, then fill it.
                                noalertsfoundtxtvw.setVisibility(View.GONE);
                                sellmyalertscustomtabfragmentlistvw.setVisibility(View.VISIBLE);

                                JSONArray CustomAlertJsonArray = jsonobj.getJSONArray("custom_alert");
                                System.out.println("SELLER GET ALERT TODAYS DATE CUSTOM ALERT JSONARRAY IS---" + CustomAlertJsonArray);

                                if(getActivity()!=null)
                                {
                                    // A new adapter replaces the previous rows, whichever of the
                                    // two requests filled the list before.
                                    customadap = new CustomAdap(getActivity(), CustomAlertJsonArray);
                                    sellmyalertscustomtabfragmentlistvw.setAdapter(customadap);

                                    sellmyalertscustomtabfragmentlistvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                                        {
                                            ////////SHIFTING FRAGMENTS BY SHIFTING TO TAB 1/////////

                                            SingletonActivity.selltablayout.getTabAt(0).select();
                                        }
                                    });
                                }

                            }
                            else
                            {
                                // Unlike the trade id request, this branch reports an empty result
                                // with a toast and hides the list. It does not make the no-alerts
                                // text visible.
                                Toast.makeText(getActivity(),"No Alerts Found",Toast.LENGTH_SHORT).show();
                                sellmyalertscustomtabfragmentlistvw.setVisibility(View.GONE);
                            }
                        }
                        catch (JSONException j)
                        {
                            j.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {


                        // The same null and showing checks as the success path are made before
                        // dismissing.
                        if (pdia != null && pdia.isShowing()) {
                            pdia.dismiss();
                        }
                        // The answer can come after the fragment has left its activity
                        if (getActivity() == null) {
                            return;
                        }

                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        NetworkResponse response = error.networkResponse;
                        System.out.println("network RESPONSE CODE--------"+response);
                        if (response != null) {
                            if (response.statusCode == 404) {
                                String json = new String(response.data);
                                System.out.println("RESPONSE DATA--------"+json);

                                try {
                                    JSONObject jobj = new JSONObject(json);
                                    String status=jobj.getString("status");
                                    String message=jobj.getString("message");

                                    if (status.equalsIgnoreCase("false")) {
                                        // Same toast and hidden list as a non-true status in a
                                        // successful response.
                                        Toast.makeText(getActivity(),"No Alerts Found",Toast.LENGTH_SHORT).show();
                                        sellmyalertscustomtabfragmentlistvw.setVisibility(View.GONE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            else
                            {
                                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        }
                        else
                        {
                            util.dialog(getActivity(),"Some Error Occured,Please try after some time");
                        }

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);
    }

    /////////custom adapter class extends BaseAdapter for alert list data in listview////////
    private class CustomAdap extends BaseAdapter {

        /**
         * Taken from the context once in the constructor and used for every row in getView.
         */
        private LayoutInflater inflater = null;
        /**
         * Rows are read from this array by position. It is the custom_alert array of the latest
         * successful request.
         */
        private JSONArray CustomAlertJsonArray;
        private Context context;
        private ArrayList<String> data;

        public CustomAdap(Context context,JSONArray CustomAlertJsonArray)
        {
            this.context = context;
            this.CustomAlertJsonArray = CustomAlertJsonArray;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public int getCount()
        {
            // One row per array element, so an empty custom_alert array gives an empty list.
            return CustomAlertJsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the JSON object at that position.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @SuppressWarnings("null")
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new holder and a new row view are built on every call, and convertView is not
            // reused.
            Holder holder = new Holder();
            View rowView;

            rowView = inflater.inflate(R.layout.my_alerts_todays_list_row, null);

            holder.datetxtvw = (TextView)rowView.findViewById(R.id.datetxtvw);
            holder.myalertlistcontenttxtvw = (TextView) rowView.findViewById(R.id.myalertlistcontenttxtvw);


            try
            {
                String date=   CustomAlertJsonArray.getJSONObject(position).getString("when");
                String[] datearray;
                // The when value is split on spaces and only the first part is shown. A value made
                // of a date and a time shows just the date, and a value with no space shows in
                // full.
                datearray = date.split(" ");
                String date_to_show=datearray[0];
                holder.datetxtvw.setText(date_to_show);

                // If "when" is missing, the exception is thrown before either text is set. If only
                // "comment" is missing, the date is shown but the comment is not set.
                holder.myalertlistcontenttxtvw.setText( CustomAlertJsonArray.getJSONObject(position).getString("comment"));
            }
            catch (JSONException j)
            {
                j.printStackTrace();
            }
            return rowView;
        }

    }

    /**
     * Keeps the two text views of one row together while getView fills them.
     */
    public class Holder
    {
        TextView datetxtvw,myalertlistcontenttxtvw;
    }

    /**
     * A public static nested class, as Android needs to re-create a fragment. Because it has no
     * link to an outer instance, it reaches the date field through the static fields.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            DatePickerDialog dia=new DatePickerDialog(getActivity(), this, year, month, day);
            // The picker offers no day later than the moment the dialog is built, so no future
            // date can be chosen.
            dia.getDatePicker().setMaxDate(new Date().getTime());
            return dia;
        }

        /**
         * DatePicker gives a month starting at 0, so 1 is added before formatting.
         */
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            String daystr, monthstr;
            daystr = Integer.toString(day);
            monthstr = Integer.toString(month + 1);

            // Pads to two digits. For example, day 5 with month index 2 gives "05/03/" followed by
            // the four-digit year.
            if (day < 10)//////adding 0 in front of day if day<10///
            {
                daystr = "0" + Integer.toString(day);
            }
            if (month + 1 < 10)/////adding 0 in front of month if month<10///
            {
                monthstr = "0" + Integer.toString(month + 1);
            }

            // Builds the dd/MM/yyyy text that the fetch click sends unchanged as custom_date.
            fetchbydateedt.setText(daystr+"/"+monthstr+"/"+year);
            fetchdatestr= fetchbydateedt.getText().toString();
        }
    }
}
