/*
 * Runs the last step of sign-up: it checks a one-time code against the expected one, then collects
 * a password and posts the whole registration to the server. The launching intent's extras are
 * copied into fields when the screen is created, and those fields later become the registration
 * form body. One button has two roles. At first it compares the typed code; once that matches, its
 * listener is replaced so later taps validate the passwords and call RegisterUserAPI. The resend
 * link calls GenerateOTPAPI, which overwrites the stored code used by both the comparison and the
 * registration, and both calls share one Volley queue and the same progress and error handling.
 */
package com.app.steelhaat;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOtpActivity extends AppCompatActivity {

    EditText edtEnterOtp, edtCreatePwd, edtConfirmPwd;
    RelativeLayout verifyrelativelayout;
    TextView generateotptxtvw, verifytextvw, otpverifiedtxtview;
    ImageView rightimgvw;
    Typeface roboto_light_font;
    UtilsDialog util = new UtilsDialog();
    /**
     * Holds the progress dialog that is showing. Each API method creates a new one and its
     * callbacks dismiss it through this field. The dialog can't be cancelled and blocks taps, so
     * from the UI only one request is in flight when a callback reads this field.
     */
    ProgressDialog pdia;
    /**
     * Values copied from the intent extras. RegisterUserAPI sends all of them unchanged except
     * stotpstr, the expected code, which GenerateOTPAPI replaces when a new code arrives.
     */
    String stotpstr,mobilestr,usercodestr,cmpnynamestr,firstnamestr,lastnamestr,emailstr,cmpnytypestr,zipcodestr,citystr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws at
        // runtime.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.content_verify_otp);

        // getExtras returns null when the intent carries no extras, so this screen has to be
        // started with the sign-up values attached. A key that is absent just leaves its field
        // null.
        Bundle b = getIntent().getExtras();
        stotpstr = b.getString("st_otp");
        usercodestr=b.getString("user_code");
        cmpnynamestr=b.getString("company_name");
        cmpnytypestr=b.getString("company_type");
        firstnamestr=b.getString("first_name");
        lastnamestr=b.getString("last_name");
        citystr=b.getString("city");
        zipcodestr=b.getString("zipcode");
        emailstr=b.getString("email");
        mobilestr=b.getString("mobile");

        Toast.makeText(VerifyOtpActivity.this, "OTP is..." + stotpstr, Toast.LENGTH_SHORT).show();

        edtEnterOtp = (EditText) findViewById(R.id.etEnterOtp);
        // Prefills the code field with the expected code, so a verify tap matches unless the user
        // edits the text.
        edtEnterOtp.setText(stotpstr);
        generateotptxtvw = (TextView) findViewById(R.id.generateotptxtvw);
        generateotptxtvw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new code is requested only when the connectivity check returns true, and it is
                // sent for the stored mobile number.
                if (NetworkUtility.checkConnectivity(VerifyOtpActivity.this)) {
                    String generateotpurl = APIName.URL+ "/user/get_user_otp";
                    System.out.println("GENERATE OTP URL IS---" + generateotpurl);
                    GenerateOTPAPI(generateotpurl, mobilestr);
                } else {
                    util.dialog(VerifyOtpActivity.this, "Please check your internet connection.");
                }
            }
        });
        rightimgvw = (ImageView) findViewById(R.id.rightiv);
        otpverifiedtxtview = (TextView) findViewById(R.id.otpverifiedtxtvw);

        edtCreatePwd = (EditText) findViewById(R.id.etCreatePwd);
        edtConfirmPwd = (EditText) findViewById(R.id.etConfirmPwd);

        verifyrelativelayout = (RelativeLayout) findViewById(R.id.verifyrelative);
        verifytextvw = (TextView) findViewById(R.id.verifytext);

        roboto_light_font = Typeface.createFromAsset(getAssets(),"roboto/Roboto-Light.ttf");
        edtEnterOtp.setTypeface(roboto_light_font);
        otpverifiedtxtview.setTypeface(roboto_light_font);
        edtCreatePwd.setTypeface(roboto_light_font);
        edtConfirmPwd.setTypeface(roboto_light_font);
        verifytextvw.setTypeface(roboto_light_font);

        verifyrelativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The comparison ignores case. If no code was passed in, stotpstr is null and
                // equalsIgnoreCase returns false, so the wrong-code branch runs.
                if(edtEnterOtp.getText().toString().equalsIgnoreCase(stotpstr)) {
                    rightimgvw.setVisibility(View.VISIBLE);
                    otpverifiedtxtview.setText("OTP Verified Successfully");
                    otpverifiedtxtview.setTextColor(Color.parseColor("#DDB42F"));
                    otpverifiedtxtview.setVisibility(View.VISIBLE);
                    // The password fields appear only after a match; the mismatch branch keeps
                    // them hidden.
                    edtCreatePwd.setVisibility(View.VISIBLE);
                    edtConfirmPwd.setVisibility(View.VISIBLE);
                    // The button's listener is replaced below, so the code is not compared again
                    // on later taps. Changing the code field after this has no effect, because
                    // registration sends stotpstr, not the field's text.
                    verifytextvw.setText("Submit");
                    // Once the OTP is verified, the same button submits the registration
                    verifyrelativelayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each length check shows its own toast when it fails, so only a
                            // mismatch needs a toast here. Example: "abc12" has length 5, so the
                            // first check toasts and returns false, and nothing further runs.
                            if(isValidPassword(edtCreatePwd.getText().toString())) {
                                if(isValidReEnterPassword(edtConfirmPwd.getText().toString())) {
                                    if (edtCreatePwd.getText().toString().equals(edtConfirmPwd.getText().toString())) {

                                            if (NetworkUtility.checkConnectivity(VerifyOtpActivity.this)) {
                                                // The button is disabled before sending so a second
                                                // tap can't post the registration twice. The
                                                // response callbacks turn it back on for every
                                                // failure path.
                                                verifyrelativelayout.setEnabled(false);
                                                String registeruserurl = APIName.URL + "/user/registerUser";
                                                System.out.println("VERIFY USER MOBILE URL IS---" + registeruserurl);
                                                RegisterUserAPI(registeruserurl);
                                            } else {
                                                util.dialog(VerifyOtpActivity.this, "Please check your internet connection.");
                                            }
                                    }
                                    else {
                                        Toast.makeText(getApplicationContext(),"Please Re-Enter Same Password",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    });
                }
                else {
                    rightimgvw.setVisibility(View.GONE);
                    otpverifiedtxtview.setText("Wrong OTP");
                    otpverifiedtxtview.setTextColor(Color.parseColor("#ff0000"));
                    otpverifiedtxtview.setVisibility(View.VISIBLE);
                    edtCreatePwd.setVisibility(View.GONE);
                    edtConfirmPwd.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Posts the mobile number as the form field mobile_num. If the JSON reply has status true, the
     * returned code is stored in stotpstr and put in the code field, so the next verify tap and
     * the registration both use it. Any other status shows the reply's message.
     */
    private void GenerateOTPAPI(String url, final String mobilenum) {

        pdia = new ProgressDialog(VerifyOtpActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pdia.dismiss();
                        System.out.println("RESPONSE OF GENERATE OTP API IS---" + response);

                        try
                        {
                            // Creating JSONObject from String
                            JSONObject jsonObj = new JSONObject(response);
                            System.out.println("GENERATE OTP RESPONSE JSON IS---"+jsonObj);

                            // getString turns a JSON boolean into the text "true", so the check
                            // matches whether status arrives as a string or a boolean. A missing
                            // key throws JSONException and goes to the catch below.
                            if(jsonObj.getString("status").equalsIgnoreCase("true"))
                            {
                                stotpstr = jsonObj.getString("otp");
                                edtEnterOtp.setText(stotpstr);
                            }
                            else
                            {
                                Toast.makeText(VerifyOtpActivity.this,jsonObj.getString("message") , Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e) {
                            // Reached on malformed JSON or a missing status, otp or message key.
                            // Only a stack trace is printed, and the dialog has already been
                            // dismissed above.
                            pdia.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdia.dismiss();
                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        // networkResponse is null when no HTTP reply arrived, for example after a
                        // timeout, and that case falls through to the generic dialog at the end.
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null)
                        {
                            // Only a 404 body is parsed, and it is expected to be JSON with status
                            // and message; the message is shown when status is "false". Any other
                            // HTTP code shows Volley's own error text.
                            if(networkResponse.statusCode==404)
                            {
                                String errorres = new String(networkResponse.data);
                                System.out.println("RESPONSE DATA--------" + errorres);

                                try
                                {
                                    // Creating JSONObject from String
                                    JSONObject jsonObj = new JSONObject(errorres);
                                    String status = jsonObj.getString("status");
                                    String message = jsonObj.getString("message");
                                    if (status.equalsIgnoreCase("false"))
                                    {
                                        Toast.makeText(VerifyOtpActivity.this,message , Toast.LENGTH_SHORT).show();
                                    }
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                Toast.makeText(VerifyOtpActivity.this,error.getMessage() , Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            util.dialog(VerifyOtpActivity.this, "Some Error Occured,Please try after some time");
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobile_num", mobilenum);
                System.out.println("generate otp params---"+params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Each attempt waits 10000 ms. On a retry the timeout grows by itself times the backoff
        // multiplier, so with a multiplier of 1 the next attempt waits 20000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Both API methods add their requests to the one queue held by SingletonActivity.
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(postRequest);
    }

    /**
     * Returns true for six or more characters; shorter input also shows a toast, so callers only
     * branch on the result. Example: "secret" has length 6 and passes.
     */
    public final boolean isValidPassword(String passwordStr)
    {
        if(passwordStr.length()<6)
        {
            Toast.makeText(this,"Please Enter Valid 6 or More Character Password",Toast.LENGTH_SHORT).show();
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Applies the same six-character rule to the confirmation field with its own message. The
     * caller checks that the two fields are equal.
     */
    public final boolean isValidReEnterPassword(String reenterpwdstr)
    {
        if(reenterpwdstr.length()<6)
        {
            Toast.makeText(this,"Please Re-Enter Valid 6 or More Character Password",Toast.LENGTH_SHORT).show();
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Posts every stored sign-up value, the typed password and the current code to the register
     * endpoint. A status of true shows a dialog whose OK opens LoginActivity. Every other outcome
     * turns the submit button back on so the user can try again.
     */
    private void RegisterUserAPI(String url) {

        pdia = new ProgressDialog(VerifyOtpActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.setCancelable(false);
        pdia.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pdia.dismiss();
                        // Keeps the button disabled while the reply is handled. Only the failure
                        // paths turn it back on, so after a successful registration the form can't
                        // be submitted again.
                        verifyrelativelayout.setEnabled(false);
                        System.out.println("RESPONSE OF REGISTER USER API IS---" + response);

                        try
                        {
                            // Creating JSONObject from String
                            JSONObject jsonObj = new JSONObject(response);
                            System.out.println("REGISTER USER JSON IS---"+jsonObj);

                            if(jsonObj.getString("status").equalsIgnoreCase("true"))
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(VerifyOtpActivity.this);
                                builder.setMessage("You Have Successfully Registered.Please Login!!!");
                                // With cancelling turned off, neither the back key nor an outside
                                // tap closes the dialog, so OK and the move to login is the only
                                // way on.
                                builder.setCancelable(false);
                                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent i=new Intent(VerifyOtpActivity.this,LoginActivity.class);
                                        startActivity(i);
                                    }
                                });
                                AlertDialog alert11 = builder.create();
                                alert11.show();
                            }
                            else
                            {
                                verifyrelativelayout.setEnabled(true);
                                Toast.makeText(VerifyOtpActivity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }
                        catch (JSONException e) {
                            pdia.dismiss();
                            // A reply that isn't valid JSON, or that lacks status or message,
                            // counts as a failure and frees the button again.
                            verifyrelativelayout.setEnabled(true);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pdia.dismiss();
                        // The button is turned back on before branching, so every error path
                        // below, including the generic dialog, allows another attempt.
                        verifyrelativelayout.setEnabled(true);
                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        NetworkResponse networkResponse = error.networkResponse;
                        if (networkResponse != null)
                        {
                            // As in GenerateOTPAPI, only a 404 body is read as JSON with status
                            // and message; other codes show Volley's message.
                            if(networkResponse.statusCode==404)
                            {
                                String errorres = new String(networkResponse.data);
                                System.out.println("RESPONSE DATA--------" + errorres);

                                try
                                {
                                    // Creating JSONObject from String
                                    JSONObject jsonObj = new JSONObject(errorres);
                                    String status = jsonObj.getString("status");
                                    String message = jsonObj.getString("message");
                                    if (status.equalsIgnoreCase("false"))
                                    {
                                        Toast.makeText(VerifyOtpActivity.this,message , Toast.LENGTH_SHORT).show();
                                    }
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                Toast.makeText(VerifyOtpActivity.this,error.getMessage() , Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            util.dialog(VerifyOtpActivity.this, "Some Error Occured,Please try after some time");
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // The keys are the form fields of the register request. Fields this screen doesn't
                // collect are sent as empty strings rather than left out.
                params.put("mobile_num", mobilestr);
                params.put("company_name", cmpnynamestr);
                params.put("first_name", firstnamestr);
                params.put("user_code", usercodestr);
                // The password is read from the field when Volley builds the body, not when the
                // button was tapped.
                params.put("password", edtCreatePwd.getText().toString());
                params.put("last_name", lastnamestr);
                params.put("email", emailstr);
                params.put("phone", "");
                params.put("address", "");
                params.put("landmark", "");
                params.put("state","");
                params.put("district","");
                params.put("city", citystr);
                params.put("pincode", zipcodestr);
                // Sends the current expected code, which is the server-issued one if the resend
                // link succeeded.
                params.put("st_otp", stotpstr);
                params.put("company_type", cmpnytypestr);

                // Only the keys are logged so the password never reaches the log
                System.out.println("register user params---"+params.keySet());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Uses the same 10-second timeout and retry settings as the code request.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(postRequest);
    }
}
