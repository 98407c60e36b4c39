/*
 * Collects a seller's offer (category, sub-category, quantity, three rates, eight q fields, promo
 * code and terms) and posts it to the add or update endpoint. onCreate wires the views and records
 * category ids from spinner picks, and in edit mode it prefills every field from intent extras.
 * The save button validates the fields, turns empty rates and an empty promo code into "0", and
 * calls SaveOfferAPI. Most sent values are copied into fields at click time, but getParams reads
 * the eight q fields straight from the views when Volley builds the body. A successful answer
 * clears the shared edit flag and finishes the activity.
 */
package com.app.steelhaat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The seller's offer form. Add mode from Today's Offer; edit mode while
 * SingletonActivity.isUpdateClicked is set, prefilled from the extras SellActivity's edit icon puts
 * ("sellerid" is the sell id). Category and sub-category ids are the list position + 1.
 */
public class AddNewOfferLiveTradeActivity extends AppCompatActivity {

    /**
     * Preferences file from which onCreate reads the user code and mobile number that go into
     * every offer request.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * sellid is only filled in edit mode and is used only in the update URL.
     */
    String userCodestr, mobilenumstr, sellid;
    /**
     * Empty until a spinner pick or the edit prefill sets them; an empty or null id blocks the
     * save with a toast.
     */
    String categoryid = "", subcategoryid = "";
    /**
     * Snapshots of the form taken on the save click; getParams sends these values, not whatever
     * the fields hold later.
     */
    String qtystr, advanceratestr, nextdayratestr, regularratestr, promocodestr, tncstr;
    UtilsDialog util = new UtilsDialog();
    MaterialBetterSpinner categoryspinner, subcategoryspinner;
    EditText qtyofferededt, advancerateedt, nextdayrateedt, regularrateedt, promocodeedt, tncedt;
    /**
     * Index i of qedt holds the view found by qedtids[i], and the same index gives the "q(i+1)val"
     * extra and the "q(i+1)" request parameter.
     */
    EditText[] qedt = new EditText[8];
    int[] qedtids = {R.id.q1edt, R.id.q2edt, R.id.q3edt, R.id.q4edt, R.id.q5edt, R.id.q6edt, R.id.q7edt, R.id.q8edt};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_offer_live_trade);

        // Both values default to null when the preference was never written.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);

        categoryspinner = (MaterialBetterSpinner) findViewById(R.id.categoryspinner);
        subcategoryspinner = (MaterialBetterSpinner) findViewById(R.id.subcategoryspinner);
        qtyofferededt = (EditText) findViewById(R.id.qtyofferededt);
        advancerateedt = (EditText) findViewById(R.id.advancerateedt);
        nextdayrateedt = (EditText) findViewById(R.id.nextdayrateedt);
        regularrateedt = (EditText) findViewById(R.id.regularrateedt);
        promocodeedt = (EditText) findViewById(R.id.promocodeedt);
        tncedt = (EditText) findViewById(R.id.tncedt);
        for (int i = 0; i < 8; i++) {
            qedt[i] = (EditText) findViewById(qedtids[i]);
        }

        // Ids are derived from list positions, so the order of these string arrays is what decides
        // the ids sent to the server.
        categoryspinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
                getResources().getStringArray(R.array.offer_categories)));
        subcategoryspinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
                getResources().getStringArray(R.array.offer_sub_categories)));

        categoryspinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is zero-based, so picking the third category gives position 2 and
                // categoryid "3".
                categoryid = String.valueOf(position + 1);
            }
        });
        subcategoryspinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                subcategoryid = String.valueOf(position + 1);
            }
        });

        // The edit flag is read only here, so whether the form edits or adds is fixed when the
        // activity is created.
        if (SingletonActivity.isUpdateClicked) {
            Intent intent = getIntent();
            // setText(text, false): no filtering, so the lists keep all their choices.
            ((TextView) findViewById(R.id.offertitletxt)).setText("Edit Offer");
            sellid = intent.getStringExtra("sellerid");
            // The ids come straight from the extras, so saving without touching the spinners keeps
            // the original ids, while a new pick overwrites them.
            categoryid = intent.getStringExtra("categoryid");
            subcategoryid = intent.getStringExtra("subcategoryid");
            categoryspinner.setText(intent.getStringExtra("categorydesc"), false);
            subcategoryspinner.setText(intent.getStringExtra("subcategorydesc"), false);
            qtyofferededt.setText(intent.getStringExtra("qtyofferedstr"));
            advancerateedt.setText(intent.getStringExtra("advanceratedesc"));
            nextdayrateedt.setText(intent.getStringExtra("nextdayratedesc"));
            regularrateedt.setText(intent.getStringExtra("regularratedesc"));
            // Reads extras "q1val" to "q8val" into the eight q fields in order.
            for (int i = 0; i < 8; i++) {
                qedt[i].setText(intent.getStringExtra("q" + (i + 1) + "val"));
            }
            // "0" is the offer's "no promotion" value.
            if (!"0".equals(intent.getStringExtra("promocodeval"))) {
                promocodeedt.setText(intent.getStringExtra("promocodeval"));
            }
            // Unlike the promo code, the terms text is copied as received, with no check for "0".
            tncedt.setText(intent.getStringExtra("tncval"));
        }

        RelativeLayout saveofferrelative = (RelativeLayout) findViewById(R.id.saveofferrelative);
        saveofferrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity is trimmed, but unlike the rates an empty quantity is not turned into
                // "0"; it is rejected below.
                qtystr = qtyofferededt.getText().toString().trim();
                // An empty rate is a rate not offered, sent as "0".
                advanceratestr = rateText(advancerateedt);
                nextdayratestr = rateText(nextdayrateedt);
                regularratestr = rateText(regularrateedt);
                promocodestr = promocodeedt.getText().toString().trim();
                // Mirrors the prefill rule: "0" is the offer's "no promotion" value, so an empty
                // field is sent as "0".
                if (promocodestr.equals("")) {
                    promocodestr = "0";
                }
                // The terms text is sent untrimmed and may be empty; it is not validated.
                tncstr = tncedt.getText().toString();

                // Checks run in a fixed order (category, sub-category, quantity, numbers, at least
                // one rate), and only the first failing check shows its toast.
                if (categoryid == null || categoryid.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Category", Toast.LENGTH_SHORT).show();
                } else if (subcategoryid == null || subcategoryid.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Sub Category", Toast.LENGTH_SHORT).show();
                } else if (qtystr.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Quantity", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // The quantity's value is not used; parsing only rejects non-numbers, so
                        // "12.5" passes while "abc" falls to the NumberFormatException toast.
                        Float.parseFloat(qtystr);
                        float advancerate = Float.parseFloat(advanceratestr);
                        float nextdayrate = Float.parseFloat(nextdayratestr);
                        float regularrate = Float.parseFloat(regularratestr);

                        // Example: advance and next-day left empty become "0" and "0", and regular
                        // "52000" is above zero, so the offer is sent; with all three empty every
                        // rate is 0 and the toast asks for a rate.
                        if (advancerate > 0 || nextdayrate > 0 || regularrate > 0) {
                            if (NetworkUtility.checkConnectivity(AddNewOfferLiveTradeActivity.this)) {
                                // The edit flag also picks the endpoint; only the update URL
                                // carries sell_id, taken from the "sellerid" extra.
                                String url = SingletonActivity.isUpdateClicked
                                        ? APIName.URL + "/seller/updateOffer?sell_id=" + sellid
                                        : APIName.URL + "/seller/addOffer";
                                System.out.println("ADD / UPDATE OFFER URL IS---" + url);
                                SaveOfferAPI(url);
                            } else {
                                util.dialog(AddNewOfferLiveTradeActivity.this, "Please check your internet connection.");
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Enter at least one Rate", Toast.LENGTH_SHORT).show();
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Quantity and Rates", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Returns the trimmed text of a rate field, or "0" when it is empty, so the parse and the
     * request never see an empty rate.
     */
    String rateText(EditText edt) {
        String rate = edt.getText().toString().trim();
        return rate.equals("") ? "0" : rate;
    }

    /**
     * POSTs the form. On status "true": the server message, isUpdateClicked cleared, and back to
     * Sell on Today's Offer (the page reloads its list on resume; a recreated SellActivity opens
     * Today's Offer through FromAddNewOfferTabTwoNewEnq with isBuyerRejectedClicked clear).
     */
    private void SaveOfferAPI(String url) {
        // The dialog cannot be dismissed by tapping outside it, so the form stays blocked until
        // one of the two listeners dismisses it.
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
                System.out.println("RESPONSE OF ADD / UPDATE OFFER API IS---" + response);
                try {
                    // The server message is shown for success and failure alike; on failure the
                    // form stays open for correction. A missing "status" or "message" key only
                    // prints a stack trace.
                    JSONObject jsonObj = new JSONObject(response);
                    String status = jsonObj.getString("status");
                    Toast.makeText(AddNewOfferLiveTradeActivity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                    if (status.equalsIgnoreCase("true")) {
                        // Set before finish so that the screen returned to reads the flags when it
                        // resumes.
                        SingletonActivity.isUpdateClicked = false;
                        SingletonActivity.FromAddNewOfferTabTwoNewEnq = true;
                        SingletonActivity.isBuyerRejectedClicked = false;
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdia.dismiss();
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse response = error.networkResponse;
                System.out.println("network RESPONSE CODE--------" + response);
                // Three outcomes: a 404 whose JSON status is "false" toasts the server message,
                // any other HTTP status toasts Volley's message, and no response at all (no
                // connection or a timeout) shows the generic dialog.
                if (response != null) {
                    if (response.statusCode == 404) {
                        // The error body is decoded with the platform default charset.
                        String json = new String(response.data);
                        System.out.println("RESPONSE DATA--------" + json);
                        try {
                            JSONObject jsonObj1 = new JSONObject(json);
                            if (jsonObj1.getString("status").equalsIgnoreCase("false")) {
                                Toast.makeText(AddNewOfferLiveTradeActivity.this, jsonObj1.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(AddNewOfferLiveTradeActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    util.dialog(AddNewOfferLiveTradeActivity.this, "Some Error Occured,Please try after some time");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map into the POST body when the request is sent, so it
                // is built from the field snapshots taken on the save click.
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_code", userCodestr);
                params.put("mobile_num", mobilenumstr);
                params.put("category", categoryid);
                params.put("sub_category", subcategoryid);
                params.put("quantity", qtystr);
                params.put("advance_rate", advanceratestr);
                params.put("next_day_rate", nextdayratestr);
                params.put("regular_rate", regularratestr);
                for (int i = 0; i < 8; i++) {
                    // These values are read live from the views, untrimmed, and may be empty
                    // strings.
                    params.put("q" + (i + 1), qedt[i].getText().toString());
                }
                params.put("promo_code", promocodestr);
                params.put("sell_tandc", tncstr);
                System.out.println("add / update offer params---" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Matches the form-encoded body that Volley builds from getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Each attempt waits 10 seconds; the retry count and backoff multiplier are Volley's
        // defaults.
        int socketTimeout = 10000;// 10 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        sr.setRetryPolicy(policy);
        // Uses the request queue shared through SingletonActivity rather than creating a queue per
        // request.
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(sr);
    }
}
