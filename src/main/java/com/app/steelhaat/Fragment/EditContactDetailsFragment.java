/*
 * Lets the user edit the account, sales and dispatch contacts and send them to the server.
 * onCreateView fills twelve inputs and three row ids from SingletonActivity.contactjsonArray, and
 * it wires the submit layout. A click copies the inputs into string fields, reads user_code and
 * mobile_num from shared preferences and validates the blocks in order. If every check passes and
 * the device is connected, it calls EditContactDetailsAPI, which POSTs the fields as form
 * parameters through the shared Volley queue. On success, a detach and attach of this fragment
 * runs onCreateView again and refills the inputs.
 */
package com.app.steelhaat.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditContactDetailsFragment extends Fragment {
    /**
     * Snapshot of the twelve inputs taken at click time. getParams reads these fields rather than
     * the EditTexts, so the request carries the values that passed validation.
     */
    String accnamedttxtstr, accphnnoedttxtstr, accmobnodttxtstr, accemaildttxtstr, salmktnamedttxtstr, salmktphnnoedttxtstr, salmktmobnodttxtstr, salmktemaildttxtstr, dispatchnamedttxtstr, dispatchphnnoedttxtstr, dispatchmobnodttxtstr, dispatchemaildttxtstr;
    /**
     * Row ids from the array, sent back as act_user_id, sales_user_id and dispatch_user_id. They
     * start as "" so a missing contact type sends an empty id.
     */
    String accuserid = "", salesuserid = "", dispatchuserid = "", userCodestr;
    Typeface roboto_light_font;
    String mobilenumstr;
    ProgressDialog pdia;
    UtilsDialog util = new UtilsDialog();
    /**
     * Name of the preferences file that the click handler reads user_code and mobile_num from.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("EDIT CONTACT DETAILS JSON IN EditContactDetailsFragment --" + SingletonActivity.contactjsonArray);
        View v = inflater.inflate(R.layout.fragment_edit_contact_details, container, false);

        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");

        // The inputs are final so the anonymous click listener below can read them.
        final EditText accnamedttxt = (EditText) v.findViewById(R.id.etNameAccountsEditContactDet);
        accnamedttxt.setTypeface(roboto_light_font);
        final EditText accphnnoedttxt = (EditText) v.findViewById(R.id.etPhoneNoAccountsEditContactDet);
        accphnnoedttxt.setTypeface(roboto_light_font);
        final EditText accmobnodttxt = (EditText) v.findViewById(R.id.etMobileNoAccountsEditContactDet);
        accmobnodttxt.setTypeface(roboto_light_font);
        final EditText accemaildttxt = (EditText) v.findViewById(R.id.etEmailIdAccountsEditContactDet);
        accemaildttxt.setTypeface(roboto_light_font);

        // Sales inputs use the account ids with suffix 1, and dispatch inputs use suffix 2.
        final EditText salmktnamedttxt = (EditText) v.findViewById(R.id.etNameAccountsEditContactDet1);
        salmktnamedttxt.setTypeface(roboto_light_font);
        final EditText salmktphnnoedttxt = (EditText) v.findViewById(R.id.etPhoneNoAccountsEditContactDet1);
        salmktphnnoedttxt.setTypeface(roboto_light_font);
        final EditText salmktmobnodttxt = (EditText) v.findViewById(R.id.etMobileNoAccountsEditContactDet1);
        salmktmobnodttxt.setTypeface(roboto_light_font);
        final EditText salmktemaildttxt = (EditText) v.findViewById(R.id.etEmailIdAccountsEditContactDet1);
        salmktemaildttxt.setTypeface(roboto_light_font);

        final EditText dispatchnamedttxt = (EditText) v.findViewById(R.id.etNameAccountsEditContactDet2);
        dispatchnamedttxt.setTypeface(roboto_light_font);
        final EditText dispatchphnnoedttxt = (EditText) v.findViewById(R.id.etPhoneNoAccountsEditContactDet2);
        dispatchphnnoedttxt.setTypeface(roboto_light_font);
        final EditText dispatchmobnodttxt = (EditText) v.findViewById(R.id.etMobileNoAccountsEditContactDet2);
        dispatchmobnodttxt.setTypeface(roboto_light_font);
        final EditText dispatchemaildttxt = (EditText) v.findViewById(R.id.etEmailIdAccountsEditContactDet2);
        dispatchemaildttxt.setTypeface(roboto_light_font);

        // The whole layout acts as the submit button.
        RelativeLayout relative = (RelativeLayout) v.findViewById(R.id.sbmteditcontactrelative);//Submit Button of Edit Contact Details
        relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copied before validation. A failed check still leaves these fields updated, but
                // no request is sent.
                accnamedttxtstr = accnamedttxt.getText().toString();
                accphnnoedttxtstr = accphnnoedttxt.getText().toString();
                accmobnodttxtstr = accmobnodttxt.getText().toString();
                accemaildttxtstr = accemaildttxt.getText().toString();

                salmktnamedttxtstr = salmktnamedttxt.getText().toString();
                salmktphnnoedttxtstr = salmktphnnoedttxt.getText().toString();
                salmktmobnodttxtstr = salmktmobnodttxt.getText().toString();
                salmktemaildttxtstr = salmktemaildttxt.getText().toString();

                dispatchnamedttxtstr = dispatchnamedttxt.getText().toString();
                dispatchphnnoedttxtstr = dispatchphnnoedttxt.getText().toString();
                dispatchmobnodttxtstr = dispatchmobnodttxt.getText().toString();
                dispatchemaildttxtstr = dispatchemaildttxt.getText().toString();

                // Read again on each click. A missing key yields null, and string concatenation
                // then puts the text "null" into the URL.
                SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
                userCodestr = prefs.getString("user_code", null);
                mobilenumstr = prefs.getString("mobile_num", null);
                System.out.println("USER CODE IN EDIT CONTACT DETAILS FRAGMENT---" + userCodestr);
                // The validators show their own message when they fail
                if (accnamedttxt.getText().toString().equals("")) {
                    // Checks run in this order: account name, account validators, sales name,
                    // sales validators, dispatch name, dispatch validators. The first failure ends
                    // the click. Only names are checked for emptiness here; an empty phone fails
                    // the length check of isValidLandlineNumber. Within one block, || stops at the
                    // first failing validator, so only its toast shows. For example, a 5-character
                    // landline blocks the account's mobile and email checks.
                    Toast.makeText(getActivity(), "Please fill all the fields", Toast.LENGTH_SHORT).show();
                } else if (!isValidLandlineNumber(accphnnoedttxt.getText().toString()) || !isValidMobileNumber(accmobnodttxt.getText().toString()) || !isValidEmail(accemaildttxt.getText().toString())) {

                } else if (salmktnamedttxt.getText().toString().equals("")) {
                    // Reached only when every account field passed.
                    Toast.makeText(getActivity(), "Please fill all the fields", Toast.LENGTH_SHORT).show();
                } else if (!isValidLandlineNumber(salmktphnnoedttxt.getText().toString()) || !isValidMobileNumber(salmktmobnodttxt.getText().toString()) || !isValidEmail(salmktemaildttxt.getText().toString())) {

                } else if (dispatchnamedttxt.getText().toString().equals("")) {
                    // Reached only when both account and sales blocks passed.
                    Toast.makeText(getActivity(), "Please fill all the fields", Toast.LENGTH_SHORT).show();
                } else if (!isValidLandlineNumber(dispatchphnnoedttxt.getText().toString()) || !isValidMobileNumber(dispatchmobnodttxt.getText().toString()) || !isValidEmail(dispatchemaildttxt.getText().toString())) {

                } else {
                    // Only reached when all three blocks passed.
                    Boolean connected = NetworkUtility.checkConnectivity(getActivity());
                    if (connected == true) {
                        // user_code and mobile_num go in the query string as they are, without URL
                        // encoding; the contact fields travel in the POST body.
                        String url = APIName.URL + "/user/insertUpdateConDetails?user_code=" + userCodestr + "&mobile_num=" + mobilenumstr;
                        System.out.println("EDIT CONTACT DETAILS URL IS---" + url);
                        EditContactDetailsAPI(url, userCodestr);
                    } else {
                        // Without a connection no request is made and the inputs keep their text.
                        util.dialog(getActivity(), "Please check your internet connection.");
                    }
                }
            }//end of onClick
        });//end of layout click event

        // The listener reads inputs only when clicked, so filling them after it is set is fine.
        try {
            if (SingletonActivity.contactjsonArray != null) {
                for (int i = 0; i < SingletonActivity.contactjsonArray.length(); i++) {
                    // The row whose user_type equals "account" fills the account inputs and accuserid,
                    // "sales" fills the sales inputs and salesuserid, and "dispatch" fills the dispatch
                    // inputs and dispatchuserid. If a code repeats, the last row wins.
                    if (SingletonActivity.contactjsonArray.getJSONObject(i).getString("user_type").equalsIgnoreCase("account")) {
                        // The row id is kept so the server can tell which existing contact to
                        // update.
                        accuserid = SingletonActivity.contactjsonArray.getJSONObject(i).getString("id");
                        accnamedttxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("first_name"));
                        accphnnoedttxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("phone"));
                        accmobnodttxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("mobile_num"));
                        accemaildttxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("email"));
                    }//end of if condition
                    if (SingletonActivity.contactjsonArray.getJSONObject(i).getString("user_type").equalsIgnoreCase("sales")) {
                        salesuserid = SingletonActivity.contactjsonArray.getJSONObject(i).getString("id");
                        salmktnamedttxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("first_name"));
                        salmktphnnoedttxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("phone"));
                        salmktmobnodttxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("mobile_num"));
                        salmktemaildttxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("email"));
                    }//end of if condition
                    if (SingletonActivity.contactjsonArray.getJSONObject(i).getString("user_type").equalsIgnoreCase("dispatch")) {
                        dispatchuserid = SingletonActivity.contactjsonArray.getJSONObject(i).getString("id");
                        dispatchnamedttxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("first_name"));
                        dispatchphnnoedttxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("phone"));
                        dispatchmobnodttxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("mobile_num"));
                        dispatchemaildttxt.setText(SingletonActivity.contactjsonArray.getJSONObject(i).getString("email"));
                    }//end of if condition
                }//end of for loop
            } else {
                // Ids are cleared only when the array is null. When onCreateView runs again after
                // detach/attach on the same instance with a non-null array that lacks a type, that
                // type's id keeps its earlier value.
                accuserid = "";
                salesuserid = "";
                dispatchuserid = "";
            }//end of else
        } catch (JSONException e) {
            // A missing key stops the fill. Inputs and ids for later rows keep what they had.
            e.printStackTrace();
        }


        return v;
    }//end of onCreateView method

    /**
     * A null email, or one that does not match Patterns.EMAIL_ADDRESS, shows a toast.
     */
    public final boolean isValidEmail(String email) {
        // Patterns.EMAIL_ADDRESS must match the whole string, so surrounding spaces make it fail.
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(getActivity(), "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }//end of isValidEmail method

    /**
     * Only the length is checked: any ten-character string passes, and nine or eleven characters
     * fail. A failure shows the entered text in the toast.
     */
    public final boolean isValidMobileNumber(String mobileNumber) {
        if (mobileNumber.length() != 10) {
            Toast.makeText(getActivity(), "Please Enter Valid Mobile No. [ " + mobileNumber + " ]", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }//end of isValidMobileNumber method

    /**
     * Only a lower bound: "0222345678" (10 chars) fails and "02223456789" (11 chars) passes. There
     * is no upper limit.
     */
    public final boolean isValidLandlineNumber(String landlineNumber) {
        if (landlineNumber.length() < 11) {
            Toast.makeText(getActivity(), "Please Enter Valid Phone No. [ " + landlineNumber + " ]", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }//end of isValidLandlineNumber method

    //API INTEGRATION EDIT CONTACT DETAILS API!
    private void EditContactDetailsAPI(String url, String userCode) {
        // A new dialog is made for each call and replaces the field. Touches outside it do not
        // close it.
        pdia = new ProgressDialog(getActivity());
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        System.out.println("EDIT CONTACT URL in resp IS---" + url);
        // Form POST; the response body is handled as a plain string and parsed below.
        StringRequest jsObjRequest = new StringRequest(com.android.volley.Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Dismissed before the attachment check so the dialog does not stay on screen when
                // the fragment is gone.
                pdia.dismiss();
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }
                System.out.println("RESPONSE OF EDIT CONTACT API IS---" + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    System.out.println("EDIT CONTACT JSON IS---" + jsonObject);
                    String status = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    // status is compared as text, case-insensitively. A 200 reply with status
                    // "false" shows nothing and leaves the screen as it is.
                    if (status.equalsIgnoreCase("true")) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        // Detach then attach makes the fragment run onCreateView again, which
                        // refills the inputs from SingletonActivity.contactjsonArray as it stands
                        // then. This method does not write to that array.
                        getFragmentManager().beginTransaction().detach(EditContactDetailsFragment.this).attach(EditContactDetailsFragment.this).commit();
                    }

                } catch (JSONException e) {
                    // Parse failures are only logged; no message reaches the user.
                    pdia.dismiss();
                    e.printStackTrace();
                }

            }//end of onResponse
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) {
                    // The answer came after the fragment left its activity
                    pdia.dismiss();
                    return;
                }
                // The error text is always shown first. The branches below may add a second
                // message.
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                pdia.dismiss();
                VolleyLog.d("TAG", "Error: " + error.getMessage());

                NetworkResponse response = error.networkResponse;
                if (response != null) {
                    System.out.println("ERROR CODE--------" + response.statusCode);

                    // Only a 404 body is parsed as JSON with status and message. Its message is
                    // shown only when status is "false". The bytes are decoded with the platform's
                    // default charset.
                    if (response.statusCode == 404) {
                        String mmsg = new String(response.data);
                        System.out.println("RESPONSE DATA--------" + mmsg);
                        try {
                            JSONObject jsonObject = new JSONObject(mmsg);
                            String status1 = jsonObject.getString("status");
                            String msg1 = jsonObject.getString("message");
                            if (status1.equalsIgnoreCase("false")) {
                                Toast.makeText(getActivity(), msg1, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any status other than 404 shows the Volley error message.
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // No network response at all, such as after a timeout, falls back to a generic
                    // dialog.
                    util.dialog(getActivity(), "Some Error Occured,Please try after some time");
                }

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                // Fifteen fields, five per block: id, name, phone, mobile and email. Ids come from
                // onCreateView and the rest from the click snapshot. None of them is null after a
                // click, because the ids start as "" and getString and toString return non-null
                // strings.
                Map<String, String> params = new HashMap<String, String>();
                params.put("act_user_id", accuserid);
                params.put("act_user_name", accnamedttxtstr);
                params.put("act_user_phone", accphnnoedttxtstr);
                params.put("act_user_mobile", accmobnodttxtstr);
                params.put("act_user_email", accemaildttxtstr);
                params.put("sales_user_id", salesuserid);
                params.put("sales_user_name", salmktnamedttxtstr);
                params.put("sales_user_phone", salmktphnnoedttxtstr);
                params.put("sales_user_mobile", salmktmobnodttxtstr);
                params.put("sales_user_email", salmktemaildttxtstr);
                params.put("dispatch_user_id", dispatchuserid);
                params.put("dispatch_user_name", dispatchnamedttxtstr);
                params.put("dispatch_user_phone", dispatchphnnoedttxtstr);
                params.put("dispatch_user_mobile", dispatchmobnodttxtstr);
                params.put("dispatch_user_email", dispatchemaildttxtstr);
                System.out.println("edit contact details params---" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares the body as URL-encoded form data, the same encoding Volley uses for
                // the params map.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Each attempt waits up to 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request goes on the app-wide queue held by SingletonActivity, not on a queue owned
        // by this fragment.
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(jsObjRequest);
    }

}//end of EditContactDetailsFragment class
