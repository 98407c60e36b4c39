/*
 * Signs a user in with a 10-character mobile number and a password, posting them with any stored
 * FCM token to the login endpoint. On a true status it records the session, saves the user code,
 * number and a login flag in private preferences, sets LOGINSTATUS, and replaces itself with
 * HomeActivity. Forgot-password and new-user links open their own screens on top of this one, and
 * Back sends the user to the device home screen. Failed requests are reported from a 404 JSON
 * body, Volley's error text, or a generic dialog.
 */
package com.app.steelhaat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.app.steelhaat.utility.SharedPreference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    Typeface roboto_light_font,roboto_medium_font;

    EditText etMobile,etPwd;
    TextView forgotpwdtxtvw,newusertxtvw,logintxtvw;
    RelativeLayout loginrelative;
    ProgressDialog pdia;
    SessionManager session;
    /**
     * Name of the private preference file that LoginAPI writes the login details to.
     */
    public static final String MY_PREFS_NAME="MyPrefsFile";
    UtilsDialog util = new UtilsDialog();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because Android rejects window features requested after
        // the content is set; together with the fullscreen flag it hides the title and status
        // bars.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);
        // If the package lookup fails, the version label is never set and keeps its layout text.
        String versionName = "";
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            TextView buildtxt = (TextView) findViewById(R.id.buildtxt);
            buildtxt.setText("Version "+versionName);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Built from the application context, so it does not keep a reference to this activity.
        session = new SessionManager(getApplicationContext());

        etMobile = (EditText) findViewById(R.id.etMobileNum);
        etPwd = (EditText) findViewById(R.id.etPassword);
        forgotpwdtxtvw = (TextView) findViewById(R.id.forgotpwdtxtvw);
        newusertxtvw = (TextView) findViewById(R.id.newuser);
        logintxtvw = (TextView) findViewById(R.id.logintext);
        loginrelative = (RelativeLayout) findViewById(R.id.loginrelative);

        roboto_light_font = Typeface.createFromAsset(getAssets(),"roboto/Roboto-Light.ttf");
        roboto_medium_font = Typeface.createFromAsset(getAssets(),"roboto/Roboto-Medium.ttf");
        etMobile.setTypeface(roboto_light_font);
        etPwd.setTypeface(roboto_light_font);
        forgotpwdtxtvw.setTypeface(roboto_light_font);
        newusertxtvw.setTypeface(roboto_medium_font);
        logintxtvw.setTypeface(roboto_light_font);


        // Opens the reset screen without finishing this one, so Back from there returns here.
        forgotpwdtxtvw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent forgetpwdintent = new Intent(LoginActivity.this,ForgetPasswordActivity.class);
                startActivity(forgetpwdintent);
            }
        });

        newusertxtvw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent registerintent = new Intent(LoginActivity.this,RegistrationActivity.class);
                startActivity(registerintent);
            }
        });

        // Checks run in order: number length, then a non-empty password, then connectivity; a
        // failure at any step stops before a request is made.
        loginrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String mobnum = etMobile.getText().toString();
                String pwd = etPwd.getText().toString();

                if(isValidMobileNumber(mobnum))
                {
                    // Only emptiness is checked here; a password of any non-zero length is sent.
                    if(pwd.equals("")){
                        Toast.makeText(getApplicationContext(), "Please Enter Password", Toast.LENGTH_SHORT).show();
                    }
                    else {


                        if (NetworkUtility.checkConnectivity(LoginActivity.this)) {

                            String loginurl = APIName.URL+"/user/login";

                            System.out.println("LOGIN URL IS---"+loginurl);

                            LoginAPI(loginurl,mobnum,pwd);

                        }
                        else
                        {
                            util.dialog(LoginActivity.this , "Please check your internet connection." );
                        }




                    }
                }
            }
        });
    }

    /*mobile number validation*/
    public final boolean isValidMobileNumber(String mobileNumber) {

        // Only the length counts: exactly 10 characters returns true, and anything else shows the
        // toast and returns false.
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

    /*NORMAL LOGIN API*/
    private void LoginAPI(String loginurl, final String mobilenum, final String pwd) {

        // Outside touches do not dismiss it; it stays until a callback closes it.
        pdia = new ProgressDialog(LoginActivity.this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest myReq = new StringRequest(Request.Method.POST, loginurl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                pdia.dismiss();
                Log.e("vhbfvhbfhvb","dbhbdbd "+response.toString());
                System.out.println("RESPONSE OF LOGIN API IS---"+response);

                try {
                    JSONObject loginjson = new JSONObject(response);

                    System.out.println("LOGIN USER JSON IS---"+loginjson);

                    Log.d("1111","Res"+response);

                    // A missing userData, user_code or mobile_num key throws before anything is
                    // saved, so a partial response leaves no session or preferences behind.
                    if(loginjson.getString("status").equalsIgnoreCase("true"))
                    {
                        JSONObject userdatajson = loginjson.getJSONObject("userData");

                        String user_code = userdatajson.getString("user_code");
                        String mobile_num = userdatajson.getString("mobile_num");

                        System.out.println("USER CODE IS----"+user_code);
                        // Session state is created first, then the preferences are written, and
                        // only then does HomeActivity start.
                        session.createLoginSession();
                        //stored data in SharedPreferences
                        SharedPreferences.Editor editor = LoginActivity.this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                        // Stores the number returned by the server, not the text typed into the
                        // field.
                        editor.putString("user_code", user_code);
                        editor.putString("mobile_num", mobile_num);
                        editor.putBoolean("login",true);
                        // commit writes synchronously, so the values are stored before the next
                        // screen starts.
                        editor.commit();
                        // A separate LOGINSTATUS flag is also set through the SharedPreference
                        // helper.
                        SharedPreference.setStringPreference(LoginActivity.this,"LOGINSTATUS","YES");
                        Intent dashboardintent = new Intent(LoginActivity.this,HomeActivity.class);

                        startActivity(dashboardintent);
                        // finish does not end this method, so the flag on the next line is still
                        // set before onResponse returns.
                        finish();
                        SingletonActivity.isPassedFromLogin=true;
                    }
                    else
                    {
                        String failuremessage = loginjson.getString("message");
                        Toast.makeText(LoginActivity.this, failuremessage, Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e) {
                    // Parse failures are only logged; the user gets no message.
                    pdia.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pdia.dismiss();
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse networkResponse = error.networkResponse;
                // Prints null when no response arrived, for example on a timeout.
                System.out.println("network RESPONSE CODE--------" + networkResponse);
                if (networkResponse != null) {

                    // A 404 body is parsed for status and message, and the message is toasted only
                    // when status is false.
                    if (networkResponse.statusCode == 404) {
                        try {
                            String responseBody = new String(networkResponse.data);
                            System.out.println("RESPONSE DATA--------" + responseBody);

                            JSONObject jsonObject = new JSONObject(responseBody);
                            String str_status = jsonObject.getString("status");
                            String str_message = jsonObject.getString("message");

                            if(str_status.equalsIgnoreCase("false"))
                            {
                                Toast.makeText(LoginActivity.this,str_message,Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else {
                        // Any other HTTP status toasts Volley's error text.
                        Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    // With no network response at all, a generic dialog is shown instead.
                    util.dialog(LoginActivity.this , "Some Error Occured,Please try after some time" );
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();

                params.put("mobile_num",mobilenum);
                params.put("password",pwd);
                // Sends an empty fcm_token when none is stored, so the field is present in every
                // request.
                String regid = SharedPreference.getStringPreference(LoginActivity.this,"fcm_token");
                if(regid!=null)
                {
                    params.put("fcm_token",regid);
                }else{
                    params.put("fcm_token","");
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type","application/x-www-form-urlencoded");
                return params;
            }
        };
        // 10-second initial timeout with Volley's default retry count and backoff multiplier.
        myReq.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(myReq);

    }
//    Normal login api end

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity first; the intent then brings up the
        // device home screen, and any failure to launch it is shown as a toast.
        super.onBackPressed();

        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(LoginActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}
