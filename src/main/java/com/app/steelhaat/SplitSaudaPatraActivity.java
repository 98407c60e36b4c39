/*
 * Lets a group's head company share one deal out among the group's companies. onCreate reads the
 * logged-in user_code from preferences, shows the deal fields held in SingletonActivity statics
 * and fetches the group's companies, adding one row with a quantity field for each.
 * companyusercodes and splitqtyedts are filled together in that loop, so entry i of one belongs
 * with entry i of the other, and the Split tap depends on that pairing to build its JSON. The tap
 * sums the filled fields against SingletonActivity.splitqty and POSTs only a matching total;
 * success sets navigation statics and returns to HomeActivity. Both requests use send for the
 * retry policy and errorListener for failures.
 */
package com.app.steelhaat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group's head company splits one deal (SingletonActivity.tradeid and the deal statics set by
 * BuyCurrentDealsFragment's split icon) among the companies of its group, one quantity each; the
 * parts must add up to the deal's quantity. On success it returns to Buy's Current Deals.
 */
public class SplitSaudaPatraActivity extends AppCompatActivity {

    /**
     * user_code is read from this preferences file under the key "user_code".
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * splitstr is set on the Split tap just before SplitSaudaPatraAPI runs and is read by that
     * request's getParams, so it holds the JSON of the last accepted split.
     */
    String userCodestr, splitstr;
    UtilsDialog util = new UtilsDialog();
    LinearLayout companylinear;
    /**
     * These lists only grow: each row that GetGroupCompanyAPI appends adds one entry to each list.
     */
    ArrayList<String> companyusercodes = new ArrayList<String>();
    ArrayList<EditText> splitqtyedts = new ArrayList<EditText>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_sauda_patra);

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Null if no user_code was ever stored.
        userCodestr = prefs.getString("user_code", null);

        // rate_type "1" Advance, "2" Next Day, "3" Regular.
        String ratetypestr = SingletonActivity.ratetype;
        // Codes are compared as strings; null or any code outside "1" to "3" is shown as it is, so
        // "4" prints as "(4)" after the rate.
        if ("1".equals(ratetypestr)) {
            ratetypestr = "Advance";
        } else if ("2".equals(ratetypestr)) {
            ratetypestr = "Next Day";
        } else if ("3".equals(ratetypestr)) {
            ratetypestr = "Regular";
        }

        ((TextView) findViewById(R.id.sellercompanytxt)).setText("Seller: " + SingletonActivity.sellercompanyname);
        ((TextView) findViewById(R.id.sellercitytxt)).setText("City: " + SingletonActivity.sellercity);
        ((TextView) findViewById(R.id.categorytxt)).setText("Category: " + SingletonActivity.categoryname);
        ((TextView) findViewById(R.id.ratetxt)).setText("Rate: " + SingletonActivity.rate + " (" + ratetypestr + ")");
        ((TextView) findViewById(R.id.qtytxt)).setText("Quantity: " + SingletonActivity.splitqty + " mt");

        companylinear = (LinearLayout) findViewById(R.id.companylinear);

        if (NetworkUtility.checkConnectivity(SplitSaudaPatraActivity.this)) {
            // user_code goes in the query string because this is a GET, and Volley sends no
            // getParams body for GET requests.
            String url = APIName.URL + "/buyer/getGroupCompany?user_code=" + userCodestr;
            System.out.println("GET GROUP COMPANY URL IS---" + url);
            GetGroupCompanyAPI(url);
        } else {
            util.dialog(SplitSaudaPatraActivity.this, "Please check your internet connection.");
        }

        RelativeLayout splitrelative = (RelativeLayout) findViewById(R.id.splitrelative);
        splitrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is a company left out of the split.
                JSONArray split = new JSONArray();
                // A float running sum of the entered quantities, which is why the check below
                // allows a small tolerance.
                float total = 0;
                try {
                    // Walks the fields in row order, so index i also picks the matching company's
                    // user_code.
                    for (int i = 0; i < splitqtyedts.size(); i++) {
                        String qty = splitqtyedts.get(i).getText().toString().trim();
                        // A field holding only spaces trims to empty and is skipped like an empty
                        // one, leaving that company out of the split.
                        if (!qty.equals("")) {
                            // A non-numeric entry such as "ten" throws NumberFormatException here,
                            // which abandons the whole tap and shows the "Please Enter Valid
                            // Quantity" toast.
                            total = total + Float.parseFloat(qty);
                            JSONObject part = new JSONObject();
                            part.put("user_code", companyusercodes.get(i));
                            // The quantity is sent as the text the user typed, not as the parsed
                            // float, so "10.50" goes out as "10.50".
                            part.put("quantity", qty);
                            split.put(part);
                        }
                    }
                    // The deal quantity comes from the split icon's statics; a non-number here
                    // also ends in the NumberFormatException toast.
                    float dealqty = Float.parseFloat(SingletonActivity.splitqty);

                    // Allows 0.001 for float rounding. For a 25 mt deal, 10 + 15 gives 25 and is
                    // sent, while 10 + 14.5 gives 24.5, a gap of 0.5, and is refused. If every
                    // field is empty the total is 0, which only matches a deal quantity of 0.
                    if (Math.abs(total - dealqty) > 0.001) {
                        Toast.makeText(getApplicationContext(), "Split quantities must add up to " + SingletonActivity.splitqty, Toast.LENGTH_SHORT).show();
                    } else if (NetworkUtility.checkConnectivity(SplitSaudaPatraActivity.this)) {
                        // Serialized as, for example,
                        // [{"user_code":"U1002","quantity":"10"},{"user_code":"U1003","quantity":"15"}].
                        splitstr = split.toString();
                        String url = APIName.URL + "/buyer/splitSaudaPatra";
                        System.out.println("SPLIT SAUDA PATRA URL IS---" + url);
                        SplitSaudaPatraAPI(url);
                    } else {
                        util.dialog(SplitSaudaPatraActivity.this, "Please check your internet connection.");
                    }
                } catch (NumberFormatException e) {
                    Toast.makeText(getApplicationContext(), "Please Enter Valid Quantity", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Lists the group's companies, one row with a quantity field each. A status other than
     * "true" (the user heads no group) shows the server's message.
     */
    private void GetGroupCompanyAPI(String url) {
        // Local and final so the anonymous listener and errorListener both close over this same
        // dialog instance.
        final ProgressDialog pdia = new ProgressDialog(this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest sr = new StringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }
                System.out.println("RESPONSE OF GET GROUP COMPANY API IS---" + response);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // On "true", the "company" array gives one row per entry, and each entry needs
                    // "company_name", "city" and "user_code". A missing key stops the loop, and
                    // the rows already added stay.
                    if (jsonObj.getString("status").equalsIgnoreCase("true")) {
                        JSONArray company = jsonObj.getJSONArray("company");
                        for (int i = 0; i < company.length(); i++) {
                            // Inflated with companylinear as parent for its layout params but not
                            // attached, because addView below attaches it.
                            View row = getLayoutInflater().inflate(R.layout.split_sauda_patra_row, companylinear, false);
                            ((TextView) row.findViewById(R.id.companynametxt)).setText(company.getJSONObject(i).getString("company_name"));
                            ((TextView) row.findViewById(R.id.companycitytxt)).setText(company.getJSONObject(i).getString("city"));
                            // Both list entries are added before addView, so the lists stay
                            // aligned with the visible rows.
                            companyusercodes.add(company.getJSONObject(i).getString("user_code"));
                            splitqtyedts.add((EditText) row.findViewById(R.id.splitqtyedt));
                            companylinear.addView(row);
                        }
                    } else {
                        Toast.makeText(SplitSaudaPatraActivity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, errorListener(pdia)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        send(sr);
    }

    /**
     * POSTs the split. On status "true" it sets isSplitSaudaClicked, which makes the new
     * BuyActivity open on Current Deals, and goes back to the home tabs on Buy (index 4, the
     * deals row of the notification list) the way the deal screens do.
     */
    private void SplitSaudaPatraAPI(String url) {
        final ProgressDialog pdia = new ProgressDialog(this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest sr = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (pdia != null && pdia.isShowing()) {
                    pdia.dismiss();
                }
                System.out.println("RESPONSE OF SPLIT SAUDA PATRA API IS---" + response);
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // The server's message is shown for both outcomes, before the status is
                    // checked.
                    Toast.makeText(SplitSaudaPatraActivity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                    if (jsonObj.getString("status").equalsIgnoreCase("true")) {
                        // All three statics are set before startActivity, so they are in place
                        // when HomeActivity starts.
                        SingletonActivity.isSplitSaudaClicked = true;
                        SingletonActivity.index = 4;
                        SingletonActivity.from = "Split Sauda Patra";
                        Intent in = new Intent(SplitSaudaPatraActivity.this, HomeActivity.class);
                        // CLEAR_TOP closes the activities above an existing HomeActivity, this
                        // form included, so Back from Home does not return to the split.
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, errorListener(pdia)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // tradeid is the deal picked by the split icon, and user_code is the head
                // company's own.
                params.put("trade_id", SingletonActivity.tradeid);
                params.put("user_code", userCodestr);
                // The JSON array text built on the tap, sent as one form field.
                params.put("split", splitstr);
                System.out.println("split sauda patra params---" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        send(sr);
    }

    /**
     * Both requests go through here, so both get a 10 second per-attempt timeout with Volley's
     * default retry count and backoff multiplier, and both use the app-wide queue.
     */
    void send(StringRequest sr) {
        int socketTimeout = 10000;// 10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(sr);
    }

    /**
     * A 404 shows the server's message (e.g. parts not adding up), other HTTP errors Volley's
     * message, and no answer the generic dialog.
     */
    Response.ErrorListener errorListener(final ProgressDialog pdia) {
        // Each request gets its own listener bound to its own dialog, so a failure closes the
        // right dialog.
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdia.dismiss();
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse response = error.networkResponse;
                // Prints the NetworkResponse object, or null when no HTTP answer arrived.
                System.out.println("network RESPONSE CODE--------" + response);
                if (response != null) {
                    if (response.statusCode == 404) {
                        // Decodes the body bytes with the platform's default charset.
                        String json = new String(response.data);
                        System.out.println("RESPONSE DATA--------" + json);
                        try {
                            JSONObject jsonObj1 = new JSONObject(json);
                            // Only a body with status "false" shows its message; a 404 body
                            // without a status or message key only prints a stack trace.
                            if (jsonObj1.getString("status").equalsIgnoreCase("false")) {
                                Toast.makeText(SplitSaudaPatraActivity.this, jsonObj1.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(SplitSaudaPatraActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached when Volley has no HTTP response at all, such as on a timeout or
                    // when the host cannot be reached.
                    util.dialog(SplitSaudaPatraActivity.this, "Some Error Occured,Please try after some time");
                }
            }
        };
    }
}
