/*
 * Runs a password reset in three stages on one screen: request an OTP for a 10-character mobile
 * number, match the entered OTP against the one the server returned, then submit a new password.
 * Widgets for the later stages start hidden and are shown as each stage succeeds, and the single
 * verify button changes role because its click listener is replaced. Both network calls are
 * form-encoded Volley POSTs that share one progress-dialog field and the same error handling,
 * which reads a JSON status and message from 404 bodies. A successful reset opens LoginActivity
 * and closes this screen.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity extends AppCompatActivity {

    Typeface roboto_light_font;

    EditText etEnterMobileNo,etEnterOtp,etCreatePwd,etConfirmPwd;
    TextView generateotptxtvw,otpverifiedtxtvw,verifytext;
    /**
     * Shared by both API methods: each call assigns a fresh dialog here, and the callbacks dismiss
     * whatever dialog the field points to when they run.
     */
    ProgressDialog pdia;
    RelativeLayout otprelative,verifyrelative;
    ImageView rightiv;
    UtilsDialog util = new UtilsDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);

        roboto_light_font = Typeface.createFromAsset(getAssets(),"roboto/Roboto-Light.ttf");

        etEnterMobileNo = (EditText)findViewById(R.id.etEnterMobileNo);
        generateotptxtvw = (TextView)findViewById(R.id.generateotptxtvw);
        otprelative = (RelativeLayout)findViewById(R.id.otprelative);
        rightiv = (ImageView)findViewById(R.id.rightiv);
        etEnterOtp = (EditText)findViewById(R.id.etEnterOtp);
        otpverifiedtxtvw = (TextView)findViewById(R.id.otpverifiedtxtvw);
        etCreatePwd = (EditText)findViewById(R.id.etCreatePwd);
        etConfirmPwd = (EditText)findViewById(R.id.etConfirmPwd);
        verifyrelative = (RelativeLayout)findViewById(R.id.verifyrelative);
        verifytext = (TextView)findViewById(R.id.verifytext);

        etEnterMobileNo.setTypeface(roboto_light_font);
        generateotptxtvw.setTypeface(roboto_light_font);
        etEnterOtp.setTypeface(roboto_light_font);
        etEnterMobileNo.setTypeface(roboto_light_font);
        otpverifiedtxtvw.setTypeface(roboto_light_font);
        etCreatePwd.setTypeface(roboto_light_font);
        etConfirmPwd.setTypeface(roboto_light_font);
        verifytext.setTypeface(roboto_light_font);

        // Only the mobile field and the generate button stay visible at start; everything for the
        // OTP and new-password stages stays hidden until the server confirms an OTP.
        otprelative.setVisibility(View.GONE);
        rightiv.setVisibility(View.GONE);
        etEnterOtp.setVisibility(View.GONE);
        otpverifiedtxtvw.setVisibility(View.GONE);
        etCreatePwd.setVisibility(View.GONE);
        etConfirmPwd.setVisibility(View.GONE);
        verifyrelative.setVisibility(View.GONE);
        verifytext.setVisibility(View.GONE);

        generateotptxtvw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobilenum = etEnterMobileNo.getText().toString();
                // The label changes on every tap, before validation, so even a rejected number
                // leaves the button reading Regenerate OTP.
                generateotptxtvw.setText("Regenerate OTP");
                if(isValidMobileNumber(mobilenum))
                {
                    // No request is made offline; the user gets a dialog instead and can tap
                    // again.
                    if (NetworkUtility.checkConnectivity(ForgetPasswordActivity.this)) {
                        String generateotpurl = APIName.URL+"/user/get_user_otp";

                        System.out.println("GENERATE OTP URL IS---"+generateotpurl);

                        GenerateOTPAPI(generateotpurl,mobilenum);
                    }
                    else
                    {
                        util.dialog(ForgetPasswordActivity.this , "Please check your internet connection." );
                    }

                }
            }
        });

    }

    /*mobile number validation*/
    public final boolean isValidMobileNumber(String mobileNumber) {

        // Only the length is tested. Exactly 10 characters returns true, while a 9-character entry
        // shows the toast and returns false. One of the two branches always overwrites the initial
        // value.
        boolean check = false;
        if(mobileNumber.length()!=10)
        {
            Toast.makeText(this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
            check = false;
        }
        else
        {
            check = true;
        }
        return check;
    }

    /*Generate OTP API*/
    private void GenerateOTPAPI(String generateotpurl, final String mobnum) {
        // Outside touches do not dismiss it; it stays until the response or error callback closes
        // it.
        pdia = new ProgressDialog(ForgetPasswordActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        // Volley delivers both callbacks on the main thread, so the listeners below can update
        // views directly.
        StringRequest myReq = new StringRequest(com.android.volley.Request.Method.POST, generateotpurl, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pdia.dismiss();
                System.out.println("RESPONSE OF GENERATE OTP API IS---"+response);

                try {
                    // Kept final because the verify listener installed below reads the server's
                    // otp from this same object on each later click.
                    final JSONObject generateotpjson = new JSONObject(response);

                    System.out.println("GENERATE OTP RESPONSE JSON IS---"+generateotpjson);

                    // status is read as text, so a JSON true and the string "true" both match; a
                    // missing status key throws and lands in the catch.
                    if(generateotpjson.getString("status").equalsIgnoreCase("true"))
                    {
                        otprelative.setVisibility(View.VISIBLE);
                        etEnterOtp.setVisibility(View.VISIBLE);
                        verifyrelative.setVisibility(View.VISIBLE);
                        verifytext.setVisibility(View.VISIBLE);


                        // The returned OTP is written straight into the input, so an unedited
                        // field already holds the right value.
                        String otp = generateotpjson.getString("otp");

                        etEnterOtp.setText(otp);
                    }
                    else
                    {
                        // On a false status the server's message is toasted and the OTP widgets
                        // keep their current visibility.
                        String failuremessage = generateotpjson.getString("message");
                        Toast.makeText(ForgetPasswordActivity.this, failuremessage, Toast.LENGTH_SHORT).show();
                    }

                    // Installed whatever the status was, binding the button to this response; if
                    // this response has no otp key, a click throws JSONException and the inner
                    // catch only logs it.
                    verifyrelative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {
                                // Compares the typed value with the server's OTP, ignoring case;
                                // the prefilled value matches unless the user edits it.
                                if(etEnterOtp.getText().toString().equalsIgnoreCase(generateotpjson.getString("otp")))
                                {
                                    rightiv.setVisibility(View.VISIBLE);
                                    otpverifiedtxtvw.setText("OTP Verified Successfully");
                                    otpverifiedtxtvw.setTextColor(Color.parseColor("#DDB42F"));
                                    otpverifiedtxtvw.setVisibility(View.VISIBLE);
                                    etCreatePwd.setVisibility(View.VISIBLE);
                                    etConfirmPwd.setVisibility(View.VISIBLE);

                                    // Relabels the same button; the listener set next replaces
                                    // this verify handler, so later taps submit the password
                                    // instead of rechecking the OTP.
                                    verifytext.setText("Submit");

                                    verifyrelative.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // Both length checks must pass. Because &&
                                            // short-circuits, a too-short first password shows
                                            // only its own toast.
                                            if(isValidPassword(etCreatePwd.getText().toString()) && isValidReEnterPassword(etConfirmPwd.getText().toString()))
                                            {
                                                // Equality is checked only after both fields reach 6
                                                // characters; equals is case-sensitive, unlike the
                                                // OTP comparison.
                                                if(!etCreatePwd.getText().toString().equals(etConfirmPwd.getText().toString()))
                                                {
                                                    util.dialog(ForgetPasswordActivity.this , "Password Not Matching." );

                                                }
                                                else
                                                {
                                                    if (NetworkUtility.checkConnectivity(ForgetPasswordActivity.this)) {
                                                        String updatepasswordurl = APIName.URL+"/user/updatePassword";

                                                        System.out.println("UPDATE PASSWORD URL IS---"+updatepasswordurl);
                                                        try {
                                                            // Sends the OTP from the original response, not the
                                                            // text in the field, together with the number
                                                            // captured when the OTP was requested.
                                                            UpdatePasswordAPI(updatepasswordurl,mobnum,etCreatePwd.getText().toString(),generateotpjson.getString("otp"));
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                    else
                                                    {
                                                        util.dialog(ForgetPasswordActivity.this , "Please check your internet connection." );
                                                    }

                                                }
                                            }
                                        }
                                    });
                                }
                                else
                                {
                                    // On a mismatch the tick is hidden and the verify handler
                                    // stays in place, so the user can correct the OTP and tap
                                    // again.
                                    rightiv.setVisibility(View.GONE);
                                    otpverifiedtxtvw.setText("Wrong OTP");
                                    otpverifiedtxtvw.setTextColor(Color.parseColor("#ff0000"));
                                    otpverifiedtxtvw.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });




                }catch (JSONException e) {
                    // The dialog was already dismissed at the top of onResponse; a parse failure
                    // is only logged and the user sees no message.
                    pdia.dismiss();
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs once Volley gives up on the request, whether from a timeout, a failed
                // connection or a non-2xx reply.
                pdia.dismiss();
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {

                    // Only a 404 reply is parsed as a JSON body with status and message, and its
                    // message is toasted only when status is false.
                    if (networkResponse.statusCode == 404) {
                        try {
                            // Decodes the raw body bytes with the platform default charset.
                            String responseBody = new String(networkResponse.data);
                            System.out.println("RESPONSE DATA--------" + responseBody);

                            JSONObject jsonObject = new JSONObject(responseBody);
                            String str_status = jsonObject.getString("status");
                            String str_message = jsonObject.getString("message");

                            if(str_status.equalsIgnoreCase("false"))
                            {
                                Toast.makeText(ForgetPasswordActivity.this,str_message,Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        // Any other HTTP status toasts Volley's own error text rather than the
                        // body.
                        Toast.makeText(ForgetPasswordActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // With no network response at all, such as a timeout or no connection, a
                    // generic dialog is shown.
                    util.dialog(ForgetPasswordActivity.this , "Some Error Occured,Please try after some time" );
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                // The only field sent is the number captured at click time.
                params.put("mobile_num",mobnum);


                System.out.println("generate otp params---"+params);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String>  params = new HashMap<String, String>();
                // Declares the form-encoded body that getParams supplies.
                params.put("Content-Type","application/x-www-form-urlencoded");

                return params;
            }
        };
        // 10-second initial timeout with Volley's default retry count and backoff multiplier.
        myReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request joins the queue held by SingletonActivity rather than a queue owned by this
        // screen.
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(myReq);
    }
    //    Generate OTP API end

    public final boolean isValidPassword(String password) {

        // Passes at 6 or more characters: a 5-character entry shows the toast and returns false,
        // while a 6-character one returns true.
        boolean passwordchecker = false;
        if(password.length()<6)
        {
            Toast.makeText(this, "Please Enter Valid 6 or More Character Password", Toast.LENGTH_SHORT).show();
            passwordchecker = false;
        }
        else
        {
            passwordchecker = true;
        }

        return passwordchecker;
    }

    public final boolean isValidReEnterPassword(String passwordagain) {

        // Applies the same 6-character rule to the confirmation field, with its own toast text.
        boolean passwordagainchecker = false;
        if(passwordagain.length()<6)
        {
            Toast.makeText(this, "Please Re-Enter Valid 6 or More Character Password", Toast.LENGTH_SHORT).show();
            passwordagainchecker = false;
        }
        else
        {
            passwordagainchecker = true;
        }

        return passwordagainchecker;
    }

    /*Update Password API*/
    private void UpdatePasswordAPI(String updatepasswordurl, final String mobilenum, final String createpwd, final String otp) {

        // Overwrites the field set by GenerateOTPAPI, whose dialog its own callback has already
        // dismissed.
        pdia = new ProgressDialog(ForgetPasswordActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        // Posts the number, new password and OTP that were captured when submit was tapped.
        StringRequest myReq = new StringRequest(com.android.volley.Request.Method.POST, updatepasswordurl, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pdia.dismiss();
                System.out.println("RESPONSE OF UPDATE PASSWORD OTP API IS---"+response);

                try {
                    final JSONObject updatepwdjson = new JSONObject(response);

                    System.out.println("UPDATE PASSWORD OTP RESPONSE JSON IS---"+updatepwdjson);

                    if(updatepwdjson.getString("status").equalsIgnoreCase("true"))
                    {
                        AlertDialog.Builder builder =
                                new AlertDialog.Builder(ForgetPasswordActivity.this);
                        // The success dialog shows the server's message text.
                        builder.setMessage(updatepwdjson.getString("message"));

                        // Because the dialog is cancelable, Back closes it without going to login
                        // and leaves the user on this screen with the form still filled.
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Opens the login screen and finishes this one, so the
                                        // reset screen leaves the back stack.
                                        Intent loginintent = new Intent(ForgetPasswordActivity.this,LoginActivity.class);
                                        startActivity(loginintent);
                                        finish();
                                    }
                                });
                        AlertDialog passmessage = builder.create();
                        passmessage.show();
                    }
                    else
                    {
                        String failuremessage = updatepwdjson.getString("message");
                        Toast.makeText(ForgetPasswordActivity.this, failuremessage, Toast.LENGTH_SHORT).show();
                    }

                }catch (JSONException e) {
                    // A parse failure is only logged; the dialog was dismissed before parsing.
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same handling as the OTP request: a 404 JSON body gives its message, other
                // statuses give Volley's text, and no response gives the generic dialog.
                pdia.dismiss();
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    if (networkResponse.statusCode == 404) {
                        try {
                            String responseBody = new String(networkResponse.data);
                            System.out.println("RESPONSE DATA--------" + responseBody);

                            JSONObject jsonObject = new JSONObject(responseBody);
                            String str_status = jsonObject.getString("status");
                            String str_message = jsonObject.getString("message");

                            if(str_status.equalsIgnoreCase("false"))
                            {
                                Toast.makeText(ForgetPasswordActivity.this,str_message,Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        Toast.makeText(ForgetPasswordActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    util.dialog(ForgetPasswordActivity.this , "Some Error Occured,Please try after some time" );
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();

                params.put("mobile_num",mobilenum);
                params.put("password",createpwd);
                params.put("otp",otp);
                // type is sent as the fixed value 1 on every reset.
                params.put("type","1");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };

        // Same 10-second timeout and default retries as the OTP request.
        myReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(myReq);
    }
    //    Update Password API end
}
