/*
 * Collects a new user's company and contact details, checks them on the Register tap and asks the
 * server for an OTP for the entered mobile. The tap handler validates the fields in a fixed order
 * and stops at the first failure with a toast. Only a fully valid form with a connection reaches
 * GenerateOTPAPI, which POSTs the mobile through the shared Volley queue. When the answer has
 * status "true" and a user_code, it starts VerifyOtpActivity with the OTP, the user_code and every
 * form value as extras. Server refusals, HTTP errors and missing answers each end in a toast or a
 * UtilsDialog box.
 */
package com.app.steelhaat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * New user form. Asks the server for an OTP for the mobile and hands the form values, the OTP and
 * the user_code reserved for the number to VerifyOtpActivity.
 */
public class RegistrationActivity extends AppCompatActivity {

    /**
     * Loaded once in onCreate from the app's assets and applied to every input and to the Register
     * label.
     */
    Typeface roboto_light_font;
    EditText etCompanyName, etFirstName, etLastName, etCity, etZipCode, etEmail, etMobile;
    MaterialBetterSpinner materialDesignSpinner;
    TextView registertext;
    RelativeLayout registerrelative;
    /**
     * A new dialog is created on each OTP request, and the response and error callbacks dismiss
     * whichever instance this field holds at that moment.
     */
    ProgressDialog pdia;
    UtilsDialog util = new UtilsDialog();
    /**
     * These are the only choices in the organization-type dropdown, and the picked text is what
     * goes into the "company_type" extra.
     */
    String[] SPINNERLIST = { "Sole Proprietorship", "Partnership", "Public/Private Ltd"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        roboto_light_font = Typeface.createFromAsset(getAssets(),"roboto/Roboto-Light.ttf");

        etCompanyName = (EditText) findViewById(R.id.etCompanyNameReg);
        materialDesignSpinner = (MaterialBetterSpinner) findViewById(R.id.companytypespinner);
        etFirstName = (EditText) findViewById(R.id.etFirstNameReg);
        etLastName = (EditText) findViewById(R.id.etLastNameReg);
        etCity = (EditText) findViewById(R.id.etCityReg);
        etZipCode = (EditText) findViewById(R.id.etZipCodeReg);
        etEmail = (EditText) findViewById(R.id.etEmailReg);
        etMobile = (EditText) findViewById(R.id.etMobileReg);
        registerrelative = (RelativeLayout) findViewById(R.id.registerrelative);
        registertext = (TextView) findViewById(R.id.registertext);

        // Binds the three organization types to the dropdown; until one is picked, its text stays
        // empty and the form is refused.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, SPINNERLIST);
        materialDesignSpinner.setAdapter(adapter);

        etCompanyName.setTypeface(roboto_light_font);
        materialDesignSpinner.setTypeface(roboto_light_font);
        etFirstName.setTypeface(roboto_light_font);
        etLastName.setTypeface(roboto_light_font);
        etCity.setTypeface(roboto_light_font);
        etZipCode.setTypeface(roboto_light_font);
        etEmail.setTypeface(roboto_light_font);
        etMobile.setTypeface(roboto_light_font);
        registertext.setTypeface(roboto_light_font);

        // The whole row acts as the Register button, not just its label.
        registerrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run top to bottom and only the first failing field is reported, so a form
                // with an empty company name and a bad email shows only the company-name toast.
                if (etCompanyName.getText().toString().equals("")) {
                    Toast.makeText(RegistrationActivity.this, "Please Enter Company Name", Toast.LENGTH_SHORT).show();
                } else if (materialDesignSpinner.getText().toString().equals("")) {
                    Toast.makeText(RegistrationActivity.this, "Please Select Type of Organization", Toast.LENGTH_SHORT).show();
                } else if (etFirstName.getText().toString().equals("")) {
                    Toast.makeText(RegistrationActivity.this, "Please Enter First Name", Toast.LENGTH_SHORT).show();
                } else if (etLastName.getText().toString().equals("")) {
                    Toast.makeText(RegistrationActivity.this, "Please Enter Last Name", Toast.LENGTH_SHORT).show();
                } else if (etCity.getText().toString().equals("")) {
                    Toast.makeText(RegistrationActivity.this, "Please Enter City", Toast.LENGTH_SHORT).show();
                } else if (etZipCode.getText().toString().length() != 6) {
                    Toast.makeText(RegistrationActivity.this, "Please Enter Valid Pin Code", Toast.LENGTH_SHORT).show();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(etEmail.getText().toString()).matches()) {
                    Toast.makeText(RegistrationActivity.this, "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
                } else if (etMobile.getText().toString().length() != 10) {
                    Toast.makeText(RegistrationActivity.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                } else {
                    // Without an active connected network, no request is built and a dialog asks
                    // the user to check the connection.
                    if (NetworkUtility.checkConnectivity(RegistrationActivity.this)) {
                        String generateotpurl = APIName.URL+"/user/get_user_otp";

                        System.out.println("GENERATE OTP URL IS---"+generateotpurl);

                        // The mobile is read here and captured for both the request body and the
                        // "mobile" extra, while the other form values are read again only when the
                        // answer arrives.
                        GenerateOTPAPI(generateotpurl, etMobile.getText().toString());
                    }
                    else
                    {
                        util.dialog(RegistrationActivity.this , "Please check your internet connection." );
                    }
                }
            }
        });
    }

    /*Generate OTP API*/
    private void GenerateOTPAPI(String generateotpurl, final String mobnum) {
        // A tap outside does not close it; only the response or error callback below does.
        pdia = new ProgressDialog(RegistrationActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest myReq = new StringRequest(com.android.volley.Request.Method.POST, generateotpurl, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Closed before parsing, so it goes away whether or not the answer is valid JSON.
                pdia.dismiss();
                System.out.println("RESPONSE OF GENERATE OTP API IS---"+response);

                try {
                    JSONObject generateotpjson = new JSONObject(response);

                    // The status arrives as a string and is compared without regard to case, so
                    // "true" and "TRUE" both count as success.
                    if(generateotpjson.getString("status").equalsIgnoreCase("true"))
                    {
                        // user_code comes only for a mobile that is not registered yet.
                        if (generateotpjson.has("user_code")) {
                            // Carries the OTP and user_code from the answer plus each form value;
                            // the test suite reads "st_otp" and "user_code" from this intent.
                            Intent verifyintent = new Intent(RegistrationActivity.this, VerifyOtpActivity.class);
                            verifyintent.putExtra("st_otp", generateotpjson.getString("otp"));
                            verifyintent.putExtra("user_code", generateotpjson.getString("user_code"));
                            // These values come from the fields at response time, not at the
                            // Register tap.
                            verifyintent.putExtra("company_name", etCompanyName.getText().toString());
                            verifyintent.putExtra("company_type", materialDesignSpinner.getText().toString());
                            verifyintent.putExtra("first_name", etFirstName.getText().toString());
                            verifyintent.putExtra("last_name", etLastName.getText().toString());
                            verifyintent.putExtra("city", etCity.getText().toString());
                            verifyintent.putExtra("zipcode", etZipCode.getText().toString());
                            verifyintent.putExtra("email", etEmail.getText().toString());
                            verifyintent.putExtra("mobile", mobnum);
                            startActivity(verifyintent);
                        } else {
                            // A success status without a user_code is treated as an already
                            // registered mobile, and nothing is started.
                            Toast.makeText(RegistrationActivity.this, "Mobile No. Already Registered, Please Login", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        // Any status other than "true" shows the server's own "message" text.
                        String failuremessage = generateotpjson.getString("message");
                        Toast.makeText(RegistrationActivity.this, failuremessage, Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e) {
                    // Malformed JSON, or a missing "status", "otp" or "user_code" key, ends here
                    // with only a stack trace, and the user stays on the form.
                    pdia.dismiss();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdia.dismiss();
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                // networkResponse is null when no HTTP answer arrived, such as on a timeout, and
                // that case falls through to the generic dialog.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {

                    // Only a 404 body is parsed for the server's status and message; any other
                    // HTTP code shows Volley's error message.
                    if (networkResponse.statusCode == 404) {
                        try {
                            // Decodes the body bytes with the platform's default charset.
                            String responseBody = new String(networkResponse.data);
                            System.out.println("RESPONSE DATA--------" + responseBody);

                            JSONObject jsonObject = new JSONObject(responseBody);
                            String str_status = jsonObject.getString("status");
                            String str_message = jsonObject.getString("message");

                            // A 404 body whose status is not "false" shows nothing to the user.
                            if(str_status.equalsIgnoreCase("false"))
                            {
                                Toast.makeText(RegistrationActivity.this,str_message,Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        Toast.makeText(RegistrationActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    util.dialog(RegistrationActivity.this , "Some Error Occured,Please try after some time" );
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams()
            {
                // Volley form-encodes this map into the POST body as the single field mobile_num.
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile_num",mobnum);

                System.out.println("generate otp params---"+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String>  params = new HashMap<String, String>();
                // Declares the body as form-encoded, matching what getParams produces.
                params.put("Content-Type","application/x-www-form-urlencoded");

                return params;
            }
        };
        // Gives each attempt a 10000 ms timeout and keeps Volley's default retry count and backoff
        // multiplier.
        myReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the app-wide queue held by SingletonActivity instead of creating a queue per
        // screen.
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(myReq);
    }
}
