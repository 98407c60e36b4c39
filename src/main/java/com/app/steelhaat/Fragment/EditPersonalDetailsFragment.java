/*
 * Shows a form for the signed-in user's personal and company details, fills it from the JSON
 * objects held on SingletonActivity, and posts the edited values to the server. The submit handler
 * copies each field into a string member and checks them in a fixed order. When all checks pass
 * and a network is present, it calls EditPersonalProfileAPI, whose getParams reads those same
 * members when Volley builds the body. The date-of-birth field is static so the nested
 * DatePickerFragment can write the chosen date into it. A second button opens a change-password
 * dialog that sends through ChangePasswordAPI, and both requests go through the shared queue from
 * SingletonActivity.
 */
package com.app.steelhaat.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPersonalDetailsFragment extends Fragment {

    EditText firstnamepersonaldet,lastnamepersonaldet,emailidpersonaldet,mobilenumpersonaldet,addresspersonaldet,landmarkpersonaldet,citypersonaldet,etZipPostalCode,etDistrict,etState,etLandline,etCompanyName;
    /**
     * Static so the static DatePickerFragment can reach it without holding a reference to this
     * fragment. It points at the field of the most recently created view, so each call of
     * onCreateView repoints it.
     */
    static EditText dobpersonaldet;
    /**
     * Snapshots of the field texts, taken when Submit is tapped. getParams in
     * EditPersonalProfileAPI reads these and not the EditTexts, so they must be assigned before
     * the request is queued, which the submit handler does.
     */
    String firstnamepersonalstr,lastnamepersonalstr,emailidpersonalstr,mobilenumpersonaldetstr,dobpersonaldetstr,addresspersonaldetstr,landmarkpersonaldetstr,citypersonaldetstr,etZipPostalCodestr,etDistrictstr,etStatestr,etLandlinestr,etCompanyNamestr;
    String dobstr;
    /**
     * Value sent as company_type. It is set from the profile JSON on load or from a spinner pick,
     * and stays null if neither happens.
     */
    String selectedspinnerstr;
    int mYear,mMonth,mDay;

    /**
     * Name of the SharedPreferences file that both the profile update and the password change
     * read, for user_code and mobile_num.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    String userCodestr;
    ProgressDialog pdia;
    UtilsDialog util = new UtilsDialog();
    String changepwdurl;
    Typeface roboto_medium_font,roboto_light_font;

    MaterialBetterSpinner materialDesignSpinner;
    /**
     * Choices offered by the organization-type spinner; the text of the chosen entry is what gets
     * sent, not its position.
     */
    String[] SPINNERLIST = { "Sole Proprietorship", "Partnership", "Public/Private Ltd"};
    DatePickerFragment newFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        System.out.println("ST USER JSON IN EDIT PERSONAL DETAILS FRAGMENT---"+SingletonActivity.stuserjson);
        System.out.println("ST USER PROF JSON IN EDIT PERSONAL DETAILS FRAGMENT---"+SingletonActivity.stuserprofjson);

        // Fonts are loaded from the app's assets on every view creation and applied to each input
        // below.
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");


        View view = inflater.inflate(R.layout.fragment_edit_personal_details, container, false);

        firstnamepersonaldet = (EditText)view.findViewById(R.id.firstnameedt);
        firstnamepersonaldet.setTypeface(roboto_light_font);
        lastnamepersonaldet = (EditText)view.findViewById(R.id.lastnameedt);
        lastnamepersonaldet.setTypeface(roboto_light_font);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line, SPINNERLIST);
        materialDesignSpinner = (MaterialBetterSpinner)view.findViewById(R.id.android_material_design_spinner);
        materialDesignSpinner.setAdapter(adapter);
        materialDesignSpinner.setTypeface(roboto_light_font);

        // Only a tap on a list item updates selectedspinnerstr. Validation checks the spinner's
        // visible text instead, so the load step sets both to keep them in step.
        materialDesignSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectedspinnerstr= parent.getItemAtPosition(position).toString();
            }
        });

        etCompanyName = (EditText) view.findViewById(R.id.etCompanyName);
        etCompanyName.setTypeface(roboto_light_font);
        emailidpersonaldet = (EditText) view.findViewById(R.id.etEmailIdPersonal);
        emailidpersonaldet.setTypeface(roboto_light_font);
        mobilenumpersonaldet = (EditText)view.findViewById(R.id.etMobileNoPersonal);
        mobilenumpersonaldet.setTypeface(roboto_light_font);
        dobpersonaldet = (EditText) view.findViewById(R.id.etDobPersonal);
        dobpersonaldet.setTypeface(roboto_light_font);
        // Each tap builds a new DatePickerFragment, whose onDateSet writes back through the static
        // dobpersonaldet rather than through this listener.
        dobpersonaldet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newFragment = new DatePickerFragment();
                newFragment.show(getFragmentManager(), "datePicker");

            }
        });
        dobpersonaldet.setFocusable(false); // This line of code will avoid keyboard on java code than whila working on xml file
        // Clicks still reach the listener above while typing is blocked, so the date can only be
        // entered through the picker.
        dobpersonaldet.setClickable(true);
        addresspersonaldet = (EditText) view.findViewById(R.id.etAddressPersonal);
        addresspersonaldet.setTypeface(roboto_light_font);
        landmarkpersonaldet = (EditText)view.findViewById(R.id.landmarkedt);
        landmarkpersonaldet.setTypeface(roboto_light_font);
        citypersonaldet = (EditText)view.findViewById(R.id.cityedt);
        citypersonaldet.setTypeface(roboto_light_font);

        etZipPostalCode = (EditText) view.findViewById(R.id.etZipPostalCode);
        etZipPostalCode.setTypeface(roboto_light_font);
        etDistrict = (EditText) view.findViewById(R.id.etDistrict);
        etDistrict.setTypeface(roboto_light_font);
        etState = (EditText) view.findViewById(R.id.etState);
        etState.setTypeface(roboto_light_font);
        etLandline = (EditText) view.findViewById(R.id.etLandline);
        etLandline.setTypeface(roboto_light_font);

        // Filling runs only when the profile JSON exists, though most values come from stuserjson.
        // getString throws on a missing key, so fields set before that key keep their text and
        // every later field stays blank.
        if(SingletonActivity.stuserprofjson != null) {
            try {

                firstnamepersonaldet.setText(SingletonActivity.stuserjson.getString("first_name"));
                lastnamepersonaldet.setText(SingletonActivity.stuserjson.getString("last_name"));
                selectedspinnerstr =  SingletonActivity.stuserprofjson.getString("company_type");
                materialDesignSpinner.setText(selectedspinnerstr);
                etCompanyName.setText(SingletonActivity.stuserprofjson.getString("company_name"));
                emailidpersonaldet.setText(SingletonActivity.stuserjson.getString("email"));
                mobilenumpersonaldet.setText(SingletonActivity.stuserjson.getString("mobile_num"));
                // org.json returns a JSON null as the text "null", so that case is skipped and the
                // field stays empty rather than showing the word.
                if(!SingletonActivity.stuserjson.getString("dob").equalsIgnoreCase("null")) {
                    dobpersonaldet.setText(SingletonActivity.stuserjson.getString("dob"));
                }
                addresspersonaldet.setText(SingletonActivity.stuserjson.getString("address"));
                landmarkpersonaldet.setText(SingletonActivity.stuserjson.getString("landmark"));
                citypersonaldet.setText(SingletonActivity.stuserjson.getString("city"));
                etZipPostalCode.setText(SingletonActivity.stuserjson.getString("pincode"));
                etDistrict.setText(SingletonActivity.stuserjson.getString("district"));
                etState.setText(SingletonActivity.stuserjson.getString("state"));
                etLandline.setText(SingletonActivity.stuserjson.getString("phone"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RelativeLayout sbmtrelative = (RelativeLayout) view.findViewById(R.id.sbmtrelative);
        // Submit snapshots every field first, then runs the checks. The else-if chain stops at the
        // first failing check, and the request is built only when all of them pass.
        sbmtrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                firstnamepersonalstr = firstnamepersonaldet.getText().toString();
                lastnamepersonalstr = lastnamepersonaldet.getText().toString();
                emailidpersonalstr = emailidpersonaldet.getText().toString();
                mobilenumpersonaldetstr = mobilenumpersonaldet.getText().toString();
                dobpersonaldetstr = dobpersonaldet.getText().toString();
                addresspersonaldetstr = addresspersonaldet.getText().toString();
                landmarkpersonaldetstr = landmarkpersonaldet.getText().toString();
                citypersonaldetstr = citypersonaldet.getText().toString();
                etZipPostalCodestr = etZipPostalCode.getText().toString();
                etDistrictstr = etDistrict.getText().toString();
                etStatestr = etState.getText().toString();
                etLandlinestr = etLandline.getText().toString();
                etCompanyNamestr = etCompanyName.getText().toString();

                System.out.println("Personal Details:--- "+firstnamepersonalstr+","+lastnamepersonalstr+","+selectedspinnerstr+","+emailidpersonalstr+","+mobilenumpersonaldetstr+","+dobpersonaldetstr+","+addresspersonaldetstr+","+landmarkpersonaldetstr+","+citypersonaldetstr);

                // The user code is read fresh on each submit and is null when the key was never
                // saved.
                SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
                userCodestr = prefs.getString("user_code", null);
                System.out.println("USER CODE IN EDIT PERSONAL DETAILS FRAGMENT---"+userCodestr);
                // Landmark, district and date of birth have no check, so they may be sent as empty
                // strings.
                if (firstnamepersonalstr.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter First Name", Toast.LENGTH_SHORT).show();
                } else if (lastnamepersonalstr.equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Last Name", Toast.LENGTH_SHORT).show();
                } else if (materialDesignSpinner.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Select Type of Organization", Toast.LENGTH_SHORT).show();
                } else if (etCompanyName.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Company Name", Toast.LENGTH_SHORT).show();
                }else if(!isValidEmail(emailidpersonaldet.getText().toString())){
                    Toast.makeText(getActivity(), "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
                }
                else if(!isValidMobileNumber(mobilenumpersonaldet.getText().toString())){
                    Toast.makeText(getActivity(), "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
                }
                else if (addresspersonaldet.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter Address", Toast.LENGTH_SHORT).show();
                } else if (citypersonaldet.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter City", Toast.LENGTH_SHORT).show();
                }else if(!isValidPinNumber(etZipPostalCode.getText().toString())){
                    Toast.makeText(getActivity(), "Please Enter Valid Pin Code", Toast.LENGTH_SHORT).show();
                }
                else if (etState.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Enter State", Toast.LENGTH_SHORT).show();
                }
                else if(!isValidLandlineNumber(etLandline.getText().toString())){
                    Toast.makeText(getActivity(), "Please Enter Valid Landline No.", Toast.LENGTH_SHORT).show();
                } else {
                    // Connectivity is tested before anything is built. Without it only a dialog
                    // shows and nothing is queued.
                    if (NetworkUtility.checkConnectivity(getActivity())) {
                        // The user code travels in the query string, while the form fields go in
                        // the POST body from getParams.
                        String editpersonalprofileurl = APIName.URL + "/user/insertUpdatePersonalDetails?user_code=" + userCodestr;

                        System.out.println("EDIT PERSONAL DETAILS URL IS---" + editpersonalprofileurl);
                        EditPersonalProfileAPI(editpersonalprofileurl, userCodestr);

                    } else {
                        util.dialog(getActivity(), "Please check your internet connection.");
                    }
                }
            }
        });

        RelativeLayout chngpwdrelative = (RelativeLayout) view.findViewById(R.id.chngpwdrelative);
        chngpwdrelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showForgetPwdDialog();

            }
        });
        return view;
    }

    /**
     * Checks length only, not digits: any text of 11 or more characters passes. For example,
     * "02212345678" (11) passes and "2212345678" (10) fails. A failure here shows its own toast as
     * well as returning false to the caller.
     */
    public final boolean isValidLandlineNumber(String landlineNum) {

        int LandlineNoLength = landlineNum.length();
        if (LandlineNoLength < 11) {
            Toast.makeText(getActivity(), "Please Enter Valid Landline No.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Exactly six characters pass, whatever they are. For example, "400001" passes, while "40000"
     * (5) and "4000011" (7) fail with a toast.
     */
    public final boolean isValidPinNumber(String pinNum) {

        int PinNoLength = pinNum.length();
        if (PinNoLength != 6) {
            Toast.makeText(getActivity(), "Please Enter Valid Pin Code", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Exactly ten characters pass, with no check on their content. A failure toasts here before
     * the caller reacts to false.
     */
    public final boolean isValidMobileNumber(String mobileNum) {

        int MobileNoLength = mobileNum.length();
        if (MobileNoLength != 10) {
            Toast.makeText(getActivity(), "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public final boolean isValidEmail(String email) {

        if (email==null){
            Toast.makeText(getActivity(), "Please Enter Valid Email", Toast.LENGTH_SHORT).show();
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Dialog for picking a date of birth. It has no reference to the outer fragment and delivers
     * its result only by writing into the static dobpersonaldet.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it

            DatePickerDialog dpd = new DatePickerDialog(getActivity(), this,year,month,day);
            // The cap at the current moment stops future dates from being chosen. The picker
            // always opens on today, whatever the field already holds.
            dpd.getDatePicker().setMaxDate(new Date().getTime());
            return dpd;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Show the chosen date as dd/MM/yyyy

            String date;
            // Days below 10 get a leading zero so the day part is always two digits, for example 5
            // becomes "05".
            if(dayOfMonth<10){
                date =   "0"+Integer.toString(dayOfMonth);
            }else{
                date = Integer.toString(dayOfMonth);
            }
            // DatePicker months run from 0, hence the +1. March 2001, day 5, arrives as (2001, 2,
            // 5) and is shown as "05/03/2001".
            month = month + 1;
            String mnth;
            if(month<10){
                mnth = "0"+Integer.toString(month);
            }else{
                mnth = Integer.toString(month);
            }
            String year1 = Integer.toString(year);
            dobpersonaldet.setText(date + "/" + mnth + "/" + year1);

        }
    }

    /**
     * Builds the change-password dialog from change_pwd_dialog. New and re-entered passwords are
     * compared exactly, and either button closes the dialog.
     */
    public void showForgetPwdDialog() {

        // The dialog view is inflated with a null parent because the AlertDialog supplies its own
        // container once setView attaches it.
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());

        LayoutInflater li = getActivity().getLayoutInflater();
        final View customView = li.inflate(R.layout.change_pwd_dialog, null);
        builderSingle.setView(customView);
        final EditText currentpwdedttxt = (EditText) customView.findViewById(R.id.currentpwdedt);
        final EditText newpwdedttxt = (EditText) customView.findViewById(R.id.newpwdedt);
        final EditText reenterpwdedttxt = (EditText) customView.findViewById(R.id.reenterpwdedt);

        builderSingle.setTitle("  Change Password");
        builderSingle.setPositiveButton("Save",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String cpwdstr = currentpwdedttxt.getText().toString();

                // Two empty new-password fields count as a match and are sent. The current
                // password is not checked locally, only passed on to the server.
                if(newpwdedttxt.getText().toString().equals(reenterpwdedttxt.getText().toString())){
                    SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
                    // The account is named by mobile_num from SharedPreferences, with an empty
                    // string when that key is missing, not by the user code the profile update
                    // uses.
                    ChangePasswordAPI(APIName.URL + "/user/updatePassword", prefs.getString("mobile_num", ""), cpwdstr, newpwdedttxt.getText().toString());
                }
                else
                {
                    Toast.makeText(getActivity(), "Password not matching", Toast.LENGTH_SHORT).show();
                }

            }
        });
        builderSingle.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builderSingle.create().show();
    }

    /**
     * Shows a progress dialog that a tap outside cannot cancel, then queues a form POST. Three
     * outcomes follow: a success JSON, a 404 whose JSON body carries a message, or any other
     * failure.
     */
    private void EditPersonalProfileAPI(final String url, final String userCodestr) {

        // This local pdia hides the field of the same name, and every callback here dismisses the
        // local one.
        final ProgressDialog pdia = new ProgressDialog(getContext());
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest strRequestEditPersonal = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before the activity check so it does not stay on
                        // screen when the early return is taken.
                        if (pdia != null && pdia.isShowing()) {
                            pdia.dismiss();
                        }
                        // The answer can come after the fragment has left its activity
                        if (getActivity() == null) {
                            return;
                        }
                        System.out.println("EDIT PERSONAL DETAILS URL in resp IS---"+url);
                        System.out.println("RESPONSE OF EDIT PERSONAL PROFILE API IS---"+ response);

                        try{
                            JSONObject jsonObject = new JSONObject(response);
                            System.out.println("EDIT PERSONAL JSON IS---"+jsonObject);
                            String status = jsonObject.getString("status");
                            String msg = jsonObject.getString("message");
                            // Only a status of "true", in any letter case, gives feedback. Any
                            // other status ends silently, and a missing status or message key
                            // lands in the catch.
                            if(status.equalsIgnoreCase("true")){

                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                android.support.v4.app.FragmentManager fragMan = getFragmentManager();
                                android.support.v4.app.FragmentTransaction fragTransaction = fragMan.beginTransaction();
                                // Detaching and reattaching the same fragment destroys and
                                // rebuilds its view. onCreateView then runs again and refills the
                                // form from SingletonActivity's JSON objects as they stand at that
                                // moment.
                                fragTransaction.detach(EditPersonalDetailsFragment.this);
                                fragTransaction.attach(EditPersonalDetailsFragment.this);
                                fragTransaction.commit();


                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                if (getActivity() == null) {
                    // The answer came after the fragment left its activity
                    pdia.dismiss();
                    return;
                }
                // The raw error text is toasted first; a more specific message may follow from the
                // checks below.
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_SHORT).show();
                pdia.dismiss();
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse response = error.networkResponse;
                System.out.println("network RESPONSE CODE--------" + response);
                // A null networkResponse means no HTTP reply arrived, as with a timeout or a
                // dropped connection, and leads to the generic dialog.
                if(response != null) {
                    // A 404 body is read as JSON with status and message, and the message is
                    // toasted only when status is "false". Any other status code toasts Volley's
                    // own message.
                    if (response.statusCode == 404) {
                        String respdata = new String(response.data);
                        System.out.println("RESPONSE DATA--------" + respdata);
                        try {
                            JSONObject jobject = new JSONObject(respdata);
                            String status = jobject.getString("status");
                            String msg = jobject.getString("message");

                            if (status.equalsIgnoreCase("false")) {
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    util.dialog(getActivity(), "Some Error Occured,Please try after some time");
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("first_name", firstnamepersonalstr);
                params.put("last_name", lastnamepersonalstr);
                params.put("dob", dobpersonaldetstr);
                params.put("address", addresspersonaldetstr);
                params.put("landmark", landmarkpersonaldetstr);
                params.put("city", citypersonaldetstr);
                params.put("pincode", etZipPostalCodestr);
                params.put("district", etDistrictstr);
                params.put("state", etStatestr);
                params.put("phone", etLandlinestr);
                params.put("email", emailidpersonalstr);
                params.put("company_type", selectedspinnerstr);
                params.put("company_name", etCompanyNamestr);

                System.out.println("edit personal details params---" + params);

                return params;
            }

            //This is for Headers If You Needed
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Form encoding matches the way StringRequest encodes the map from getParams into
                // the body.
                params.put("Content-Type", "application/x-www-form-urlencoded");

                return params;
            }
        };
        // Ten-second first timeout with one retry. Volley grows the timeout by the 1.0 multiplier,
        // so the retry waits 20 s, and a silent server keeps the progress dialog up for about 30 s
        // before the error listener runs.
        strRequestEditPersonal.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));


        // The app-wide queue from SingletonActivity runs the request off the main thread and
        // delivers both callbacks back on it.
        RequestQueue queue = SingletonActivity.getInstance().getRequestQueue();
        queue.add(strRequestEditPersonal);
    }
    /**
     * Posts the current and new password (type "2") and toasts the server's message.
     */
    private void ChangePasswordAPI(String url, final String mobilenum, final String currentpwd, final String newpwd) {

        // Same modal progress dialog as the profile request. This request keeps the queue's
        // default retry policy because none is set below.
        final ProgressDialog pdia = new ProgressDialog(getContext());
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        StringRequest strRequestChangePwd = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog closes first. If the reply has no message key, the catch
                        // leaves the user with no toast at all.
                        pdia.dismiss();
                        try {
                            Toast.makeText(getActivity(), new JSONObject(response).getString("message"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pdia.dismiss();
                NetworkResponse response = error.networkResponse;
                // Same three-way split as the profile error handler, except that a 404 toasts its
                // message without looking at status.
                if (response != null && response.statusCode == 404) {
                    try {
                        Toast.makeText(getActivity(), new JSONObject(new String(response.data)).getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                } else if (response != null) {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    util.dialog(getActivity(), "Some Error Occured,Please try after some time");
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The three values come from the dialog and SharedPreferences, captured as final
                // parameters when ChangePasswordAPI was called.
                params.put("mobile_num", mobilenum);
                params.put("current_password", currentpwd);
                params.put("password", newpwd);
                params.put("type", "2");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers match the profile request, so both endpoints receive url-encoded form
                // bodies.
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        SingletonActivity.getInstance().getRequestQueue().add(strRequestChangePwd);
    }
}
