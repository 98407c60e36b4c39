/*
 * Shows a form of a user's business and bank details, fills it from the profile and bank data held
 * in SingletonActivity, and posts the edited values to the server with Volley. onCreateView binds
 * the fields, starts a location request whose city and state lists feed the two autocomplete
 * fields, and fills the form. A tap on the submit layout copies each field into a string member,
 * checks the required ones and calls EditBusinessBankProfileAPI, whose getParams reads those
 * members. After a successful save the fragment is detached and reattached, which runs
 * onCreateView again and repeats the location request.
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
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The string members act as a snapshot shared between the submit tap and the save request: the
 * click handler writes them, and getParams reads them later on a Volley call, so they must be
 * filled before the request is queued.
 */
public class EditBusinessDetailsFragment extends Fragment
{
    /**
     * Recreated on each tap of the date field, so each tap shows a fresh picker dialog.
     */
    DatePickerFragment newFragment;
    /**
     * Name of the private preferences file that holds the logged-in user's code under the key
     * user_code.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Progress dialog of the save request only; the location request uses its own local dialog of
     * the same name.
     */
    ProgressDialog pdia;
    String userCodestr, cinbusinessedttxtstr, panbusinessedttxtstr, vattinedttxtstr, ecccodeedttxtstr, exciserangeedttxtstr, excisedivisionedttxtstr, etBillingAddBusinesstxtstr, citybusinessedttxtstr, pinbusinessedttxtstr, etStateBusinesstxtstr, excisecommisioneratebusinessedttxtstr, establishmentdatebusinessedttxtstr, estdatestr;
    AutoCompleteTextView citybusinessedttxt,etStateBusinesstxt;
    int mYear, mMonth, mDay;
    private SimpleDateFormat dateFormatter;
    static EditText establishmentdatebusinessedttxt;
    /**
     * bank_id starts empty and is set only when the stored bank data has entries, so a user
     * without a bank entry sends an empty bank_id.
     */
    String bank_id="",etAccBankDettxtstr,etCompanyLogoBankDettxtstr,grpnamebankedttxtstr,etCompanyWebBankDettxtstr,etIfscBankDettxtstr,etBankNameBankDettxtstr,etBranchBankDettxtstr,grpcodebankedttxtstr,etLocationBankDettxtstr;
    Typeface roboto_medium_font,roboto_light_font;
    /**
     * Shows the modal messages for no connection and for errors without a server response.
     */
    UtilsDialog util=new UtilsDialog();
    /**
     * Backing lists for the city and state adapters; they are members so each location response
     * can clear and refill them.
     */
    ArrayList<String> cityal=new ArrayList<String>();
    ArrayList<String> stateal=new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Prints the key names of the cached profile JSON to the console.
        System.out.println("ST USER PROF JSON IN EDIT BUSINESS DETAILS FRAGMENT---" + SingletonActivity.stuserprofjson.names());

        // Fonts are loaded from the app's assets on each view creation and applied to every form
        // field below.
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");
        roboto_light_font=Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");

        View rootView = inflater.inflate(R.layout.fragment_edit_business_details, container, false);

        final EditText panbusinessedttxt = (EditText)rootView.findViewById(R.id.panbusinessedt);
        panbusinessedttxt.setTypeface(roboto_light_font);

        final EditText cinbusinessedttxt = (EditText)rootView.findViewById(R.id.cinbusinessedt);
        cinbusinessedttxt.setTypeface(roboto_light_font);

        final EditText vattinedttxt = (EditText)rootView.findViewById(R.id.vattinedt);
        vattinedttxt.setTypeface(roboto_light_font);

        final EditText ecccodeedttxt = (EditText)rootView.findViewById(R.id.ecccodeedt);
        ecccodeedttxt.setTypeface(roboto_light_font);

        final EditText exciserangeedttxt = (EditText)rootView.findViewById(R.id.exciserangeedt);
        exciserangeedttxt.setTypeface(roboto_light_font);

        final EditText excisedivisionedttxt = (EditText)rootView.findViewById(R.id.excisedivisionedt);
        excisedivisionedttxt.setTypeface(roboto_light_font);

        final EditText etBillingAddBusinesstxt = (EditText)rootView.findViewById(R.id.etBillingAddBusiness);
        etBillingAddBusinesstxt.setTypeface(roboto_light_font);

        citybusinessedttxt =(AutoCompleteTextView)rootView.findViewById(R.id.citybusinessedt);
        citybusinessedttxt.setTypeface(roboto_light_font);

        final EditText pinbusinessedttxt = (EditText)rootView.findViewById(R.id.pinbusinessedt);
        pinbusinessedttxt.setTypeface(roboto_light_font);

        etStateBusinesstxt = (AutoCompleteTextView)rootView.findViewById(R.id.etStateBusiness);
        etStateBusinesstxt.setTypeface(roboto_light_font);

        // Stored in the static field so that the static DatePickerFragment can write into it; each
        // call of onCreateView replaces it with the newest view.
        establishmentdatebusinessedttxt = (EditText) rootView.findViewById(R.id.establishmentdatebusinessedt);
        establishmentdatebusinessedttxt.setTypeface(roboto_light_font);

        establishmentdatebusinessedttxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                newFragment = new DatePickerFragment();
                newFragment.show(getFragmentManager(), "datePicker");
            }
        });
        // Not focusable, so a tap does not open the keyboard for typing; with clickable set, the
        // tap runs the listener above and opens the picker instead.
        establishmentdatebusinessedttxt.setFocusable(false);
        establishmentdatebusinessedttxt.setClickable(true);

        // The location list is fetched each time the view is built, including the rebuild after a
        // save; without a connection only the dialog is shown and the autocomplete fields get no
        // suggestions.
        if (NetworkUtility.checkConnectivity(getActivity()))
        {
            String url = APIName.URL + "/home/getLocation";
            System.out.println("GET LOCATION API IS---" + url);
            GetLocationAPI(url);
        }
        else
        {
            util.dialog(getActivity(),"Please check your internet connection.");
        }

        final EditText etBankNameBankDettxt = (EditText)rootView.findViewById(R.id.etBankNameBankDet);
        etBankNameBankDettxt.setTypeface(roboto_light_font);

        final EditText etBranchBankDettxt = (EditText)rootView.findViewById(R.id.etBranchBankDet);
        etBranchBankDettxt.setTypeface(roboto_light_font);

        final EditText etAccBankDettxt = (EditText)rootView.findViewById(R.id.etAccBankDet);
        etAccBankDettxt.setTypeface(roboto_light_font);

        final EditText etIfscBankDettxt = (EditText)rootView.findViewById(R.id.etIfscBankDet);
        etIfscBankDettxt.setTypeface(roboto_light_font);

        final EditText etCompanyWebBankDettxt = (EditText)rootView.findViewById(R.id.etCompanyWebBankDet);
        etCompanyWebBankDettxt.setTypeface(roboto_light_font);

        final EditText etCompanyLogoBankDettxt=(EditText)rootView.findViewById(R.id.etCompanyLogoBankDet);
        etCompanyWebBankDettxt.setTypeface(roboto_light_font);
        // The disabled fields below are display only, but their texts are still read on submit;
        // the logo text is sent as the picture parameter.
        etCompanyLogoBankDettxt.setEnabled(false);

        final EditText grpnamebankedttxt=(EditText)rootView.findViewById(R.id.grpnamebankedt);
        grpnamebankedttxt.setTypeface(roboto_light_font);
        grpnamebankedttxt.setEnabled(false);

        final EditText grpcodebankedttxt=(EditText)rootView.findViewById(R.id.grpcodebankedt);
        grpcodebankedttxt.setTypeface(roboto_light_font);
        grpcodebankedttxt.setEnabled(false);

        final EditText etLocationBankDettxt=(EditText)rootView.findViewById(R.id.etLocationBankDet);
        etLocationBankDettxt.setTypeface(roboto_light_font);
        etLocationBankDettxt.setEnabled(false);

        // The relative layout serves as the submit button for both the business and the bank parts
        // of the form.
        final RelativeLayout sbmteditbankrelative=(RelativeLayout)rootView.findViewById(R.id.sbmteditbankrelative);

        sbmteditbankrelative.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Every field is copied into its member before validation, so getParams sends
                // exactly what was on screen at the moment of the tap.
                panbusinessedttxtstr=panbusinessedttxt.getText().toString();
                cinbusinessedttxtstr=cinbusinessedttxt.getText().toString();
                vattinedttxtstr=vattinedttxt.getText().toString();
                ecccodeedttxtstr=ecccodeedttxt.getText().toString();
                exciserangeedttxtstr=exciserangeedttxt.getText().toString();
                excisedivisionedttxtstr=excisedivisionedttxt.getText().toString();
                etBillingAddBusinesstxtstr=etBillingAddBusinesstxt.getText().toString();
                citybusinessedttxtstr=citybusinessedttxt.getText().toString();
                pinbusinessedttxtstr=pinbusinessedttxt.getText().toString();
                etStateBusinesstxtstr=etStateBusinesstxt.getText().toString();
                establishmentdatebusinessedttxtstr=establishmentdatebusinessedttxt.getText().toString();

                etBankNameBankDettxtstr=etBankNameBankDettxt.getText().toString();
                etBranchBankDettxtstr=etBranchBankDettxt.getText().toString();
                etAccBankDettxtstr=etAccBankDettxt.getText().toString();
                etIfscBankDettxtstr=etIfscBankDettxt.getText().toString();
                etCompanyWebBankDettxtstr=etCompanyWebBankDettxt.getText().toString();
                etCompanyLogoBankDettxtstr=etCompanyLogoBankDettxt.getText().toString();

                grpnamebankedttxtstr=grpnamebankedttxt.getText().toString();
                grpcodebankedttxtstr=grpcodebankedttxt.getText().toString();
                etLocationBankDettxtstr=etLocationBankDettxt.getText().toString();

                System.out.println("Edit Business Details:--- "+cinbusinessedttxtstr+","+exciserangeedttxtstr+","+excisedivisionedttxtstr+","+etBillingAddBusinesstxtstr+","+citybusinessedttxtstr+","+pinbusinessedttxtstr+","+etStateBusinesstxtstr+","+excisecommisioneratebusinessedttxtstr+","+establishmentdatebusinessedttxtstr);
                System.out.println("Edit Bank Details:--- "+etBankNameBankDettxtstr+","+etBranchBankDettxtstr+","+etIfscBankDettxtstr+","+etCompanyWebBankDettxtstr+","+etCompanyLogoBankDettxtstr);
                System.out.println("For Office Use Only:--- "+grpnamebankedttxtstr+","+grpcodebankedttxtstr+","+etLocationBankDettxtstr);

                // If no user code is stored, getString returns null and string concatenation puts
                // the text null into the URL and into the log line above.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
                userCodestr=sharedPreferences.getString("user_code",null);
                System.out.println("USER CODE IN EDIT PERSONAL DETAILS FRAGMENT---"+userCodestr);


                // Only PAN, VAT/TIN, ECC code, billing address, bank name, account number and IFSC
                // are required, checked in that order; the first empty one gets a toast and
                // nothing is sent. The check is for an exactly empty text, so a field with only
                // spaces passes.
                if (panbusinessedttxt.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(), "Please Enter PAN", Toast.LENGTH_SHORT).show();
                }
                else if (vattinedttxt.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(), "Please Enter VAT/TIN No.", Toast.LENGTH_SHORT).show();
                }
                else if (ecccodeedttxt.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(), "Please Enter ECC Code", Toast.LENGTH_SHORT).show();
                }
                else if (etBillingAddBusinesstxt.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(), "Please Enter Billing Address", Toast.LENGTH_SHORT).show();
                }
                else if (etBankNameBankDettxt.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(), "Please Enter Bank Name", Toast.LENGTH_SHORT).show();
                }
                else if (etAccBankDettxt.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(), "Please Enter Bank Account No.", Toast.LENGTH_SHORT).show();
                }
                else if (etIfscBankDettxt.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(), "Please Enter Bank IFSC Code", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (NetworkUtility.checkConnectivity(getActivity()))
                    {
                        // The user code goes in the query string; the form values go in the POST
                        // body built by getParams.
                        String url = APIName.URL + "/user/insertUpdateBussDetails?user_code=" + userCodestr;
                        System.out.println("EDIT BUSINESS BANK DETAILS URL IS---" + url);
                        EditBusinessBankProfileAPI(url,userCodestr);
                    }
                    else
                    {
                        util.dialog(getActivity(),"Please check your internet connection.");
                    }
                }
            }
        });

        // Pre-fill from the cached profile. Android's org.json getString turns a JSON null into
        // the text null, which is why the optional fields are compared with it; PAN, CIN, VAT and
        // ECC have no such check and would show that text. A missing key throws, so filling stops
        // at that key and the catch only prints the trace.
        if (SingletonActivity.stuserprofjson != null)
        {
            try
            {
                panbusinessedttxt.setText(SingletonActivity.stuserprofjson.getString("pan"));
                cinbusinessedttxt.setText(SingletonActivity.stuserprofjson.getString("cin"));
                vattinedttxt.setText(SingletonActivity.stuserprofjson.getString("vat"));
                ecccodeedttxt.setText(SingletonActivity.stuserprofjson.getString("excise_ecc_code"));
                if (!SingletonActivity.stuserprofjson.getString("billing_address").equalsIgnoreCase("null"))
                {
                    etBillingAddBusinesstxt.setText(SingletonActivity.stuserprofjson.getString("billing_address"));
                }
                if (!SingletonActivity.stuserprofjson.getString("billing_city").equalsIgnoreCase("null"))
                {
                    citybusinessedttxt.setText(SingletonActivity.stuserprofjson.getString("billing_city"));
                }
                if (!SingletonActivity.stuserprofjson.getString("billing_pincode").equalsIgnoreCase("null"))
                {
                    pinbusinessedttxt.setText(SingletonActivity.stuserprofjson.getString("billing_pincode"));
                }
                if (!SingletonActivity.stuserprofjson.getString("billing_state").equalsIgnoreCase("null"))
                {
                    etStateBusinesstxt.setText(SingletonActivity.stuserprofjson.getString("billing_state"));
                }
                if (!SingletonActivity.stuserprofjson.getString("establishment_date").equalsIgnoreCase("null"))
                {
                    establishmentdatebusinessedttxt.setText(SingletonActivity.stuserprofjson.getString("establishment_date"));
                }

                // Each entry overwrites the same four fields and bank_id, so with several entries
                // the form and the later save use the last one. For two entries with ids 3 and 7,
                // bank_id ends as 7.
                if (SingletonActivity.bank_data_ja!=null && SingletonActivity.bank_data_ja.length()>0)
                {
                    for (int j = 0; j < SingletonActivity.bank_data_ja.length(); j++)
                    {
                        JSONObject bank_data_jo = SingletonActivity.bank_data_ja.getJSONObject(j);
                        bank_id=bank_data_jo.getString("id").trim();
                        etBankNameBankDettxt.setText(bank_data_jo.getString("bank_account_name").trim());
                        etBranchBankDettxt.setText(bank_data_jo.getString("bank_branch_name").trim());
                        etAccBankDettxt.setText(bank_data_jo.getString("bank_account_number").trim());
                        etIfscBankDettxt.setText(bank_data_jo.getString("bank_ifsc_code").trim());
                    }
                }

                if (!SingletonActivity.stuserprofjson.getString("comp_website_url").equalsIgnoreCase("null"))
                {
                    etCompanyWebBankDettxt.setText(SingletonActivity.stuserprofjson.getString("comp_website_url"));
                }

                // The location name comes from stuserjson, a different cached object from the
                // profile, and is shown in a disabled field.
                String location_name=SingletonActivity.stuserjson.getString("location_name");
                etLocationBankDettxt.setText(location_name);
                etLocationBankDettxt.setTextColor(Color.parseColor("#000000"));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

        }
        return rootView;
    }

    /**
     * Static so Android can recreate the dialog without an outer fragment instance; it reaches the
     * form only through the static date field.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // The picker opens on today's date.
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog=new DatePickerDialog(getActivity(),this,year,month,day);
            // Dates after the current moment cannot be picked, since an establishment date cannot
            // lie in the future.
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            return datePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            String sday, smonth;

            // Format the chosen date as dd/MM/yyyy
            if (day < 10)
            {
                sday = "0" + Integer.toString(day);
            }
            else
            {
                sday = Integer.toString(day);
            }
            // DatePicker months are zero based, so one is added before padding. Day 5 with month
            // index 2 gives 05/03 followed by the year.
            if ((month + 1) < 10)
            {
                smonth = "0" + Integer.toString(month + 1);
            }
            else
            {
                smonth = Integer.toString(month + 1);
            }
            // Writes into whichever view the static field holds, which is the form of the most
            // recent onCreateView.
            establishmentdatebusinessedttxt.setText(sday + "/" + smonth + "/" + year);
        }
    }

    //get location api
    private void GetLocationAPI(String url)
    {
        // A local dialog, so this request never dismisses the save request's dialog held in the
        // member.
        final ProgressDialog pdia = new ProgressDialog(getContext());
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        StringRequest getLocationrq = new StringRequest(Request.Method.GET,url, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // The null and showing check makes the dismissal harmless if the dialog was
                // already closed.
                if (pdia != null && pdia.isShowing())
                {
                    pdia.dismiss();
                }
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }

                // Cleared before parsing because the fragment is rebuilt after each save; without
                // it each rebuild would append a second copy of every city.
                cityal.clear();
                stateal.clear();

                System.out.println("RESPONSE OF GET LOCATION API IS---" + response);
                try
                {
                    JSONObject getLocationOuterJsonObj = new JSONObject(response);
                    System.out.println("GET LOCATION JSON IS---" + getLocationOuterJsonObj);
                    // A missing status or message key throws here, so no adapter is set and the
                    // autocomplete fields keep no suggestions.
                    String status = getLocationOuterJsonObj.getString("status");
                    String message = getLocationOuterJsonObj.getString("message");

                    JSONArray getLocationJsonArray = getLocationOuterJsonObj.getJSONArray("location");
                    System.out.println("GET LOCATION JSON ARRAY IS---" + getLocationJsonArray);
                    // Cities are kept in server order with repeats; states are reduced to distinct
                    // values.
                    for (int i = 0; i < getLocationJsonArray.length(); i++)
                    {
                        String city=getLocationJsonArray.getJSONObject(i).getString("city");
                        String state=getLocationJsonArray.getJSONObject(i).getString("state");
                        cityal.add(city);
                        stateal.add(state);

                        // The state list is passed through a HashSet on every pass, which drops
                        // repeats but leaves the order undefined. For entries A with state X and B
                        // with state X, cityal ends as A and B, and stateal as only X.
                        HashSet hs = new HashSet();
                        hs.addAll(stateal);
                        stateal.clear();
                        stateal.addAll(hs);
                    }

                    System.out.println("CITIES FROM LOCATION API ARE-----"+cityal);
                    System.out.println("STATES FROM LOCATION API ARE-----"+stateal);

                    //for city
                    ArrayAdapter<String> cityadapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,cityal);
                    citybusinessedttxt.setAdapter(cityadapter);

                    //for state
                    ArrayAdapter<String> stateadapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,stateal);
                    etStateBusinesstxt.setAdapter(stateadapter);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The dialog is dismissed before the activity check so it never stays on
                        // screen after a failed request.
                        pdia.dismiss();
                        // The answer can come after the fragment has left its activity
                        if (getActivity() == null) {
                            return;
                        }
                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        NetworkResponse networkResponse = error.networkResponse;
                        if(networkResponse!=null)
                        {
                            // A 404 carries a JSON body; its message is shown only when its status
                            // is false. Any other status code shows Volley's error message, which
                            // may be empty.
                            if (networkResponse.statusCode==404)
                            {
                                String errorData=new String(networkResponse.data);
                                System.out.println("RESPONSE DATA--------"+errorData);
                                try
                                {
                                    JSONObject errorjson=new JSONObject(errorData);
                                    String status=errorjson.getString("status");
                                    String message=errorjson.getString("message");
                                    if (status.equalsIgnoreCase("false"))
                                    {
                                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                                    }
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            // No network response, for example after a timeout or with no
                            // connection, gives a generic dialog.
                            util.dialog(getActivity(),"Some Error Occured,Please try after some time");
                        }
                    }
                })
        {
            // The map is empty, so the request adds no parameters; the location call depends only
            // on its URL.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                System.out.println("getlocation params---" + params);
                return params;
            }

            // Declares form encoding for the request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // Ten second timeout, one retry, backoff multiplier 1.0; Volley adds the timeout times the
        // multiplier on a retry, so the second attempt waits 20 seconds.
        getLocationrq.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        // Uses the app-wide queue held by SingletonActivity, so the request outlives this
        // fragment's view.
        RequestQueue getlocationrequestQueue = SingletonActivity.getInstance().getRequestQueue();
        getlocationrequestQueue.add(getLocationrq);
    }



    /**
     * Posts the snapshot of the form taken by the submit tap; user_code is already in the URL and
     * its parameter is not read again in the body.
     */
    private void EditBusinessBankProfileAPI(String ediBusinessproURL,final String user_code)
    {
        // Stored in the member so both listeners can dismiss it.
        pdia = new ProgressDialog(getActivity());
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        System.out.println("EDIT BUSINESS BANK DETAILS URL in resp IS---"+ediBusinessproURL);
        // A POST request, so Volley encodes the map from getParams as the form body.
        StringRequest editPersonalprofilerq = new StringRequest(Request.Method.POST,
                ediBusinessproURL, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                pdia.dismiss();
                // The answer can come after the fragment has left its activity
                if (getActivity() == null) {
                    return;
                }
                System.out.println("RESPONSE OF EDIT BUSINESS BANK API IS---" + response);

                try
                {
                    JSONObject EditBusinesOuterJsonObj = new JSONObject(response);
                    System.out.println("EDIT BUSINESS BANK JSON IS---" + EditBusinesOuterJsonObj);

                    String status = EditBusinesOuterJsonObj.getString("status");
                    String message = EditBusinesOuterJsonObj.getString("message");

                    // Only a status of true gives feedback and a reload; any other status closes
                    // the dialog silently.
                    if (status.equalsIgnoreCase("true"))
                    {
                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();

                        // Reload this fragment so the saved details are shown
                        FragmentTransaction editbusinessfragTransaction =   getFragmentManager().beginTransaction();
                        // Detaching and reattaching runs onCreateView again. That refills the form
                        // from SingletonActivity.stuserprofjson and bank_data_ja and fetches the
                        // locations again. The fields then get back the texts they held, which are
                        // the saved values.
                        editbusinessfragTransaction.detach(EditBusinessDetailsFragment.this);
                        editbusinessfragTransaction.attach(EditBusinessDetailsFragment.this);
                        editbusinessfragTransaction.commit();
                    }

                }
                catch (JSONException e)
                {
                    // The dialog was already dismissed at the start of onResponse; dismissing
                    // again here has no further effect.
                    pdia.dismiss();
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // The dialog is dismissed on this early path too, so it does not stay open
                        // once the fragment has left its activity.
                        if (getActivity() == null) {
                            // The answer came after the fragment left its activity
                            pdia.dismiss();
                            return;
                        }
                        // The first toast always shows Volley's error text; the branches below can
                        // show a second message.
                        Toast.makeText(getActivity(),error.toString(),Toast.LENGTH_SHORT).show();
                        pdia.dismiss();
                        VolleyLog.d("TAG", "Error: " + error.getMessage());
                        NetworkResponse networkResponse = error.networkResponse;
                        if(networkResponse!= null)
                        {
                            System.out.println("ERROR CODE--------"+networkResponse.statusCode);
                            // Same handling as the location request: a 404 with status false shows
                            // the server's message, other codes show Volley's message, and no
                            // response shows the dialog.
                            if (networkResponse.statusCode==404)
                            {
                                String errorData=new String(networkResponse.data);
                                System.out.println("RESPONSE DATA--------"+errorData);
                                try
                                {
                                    JSONObject errorjson=new JSONObject(errorData);
                                    String status=errorjson.getString("status");
                                    String message=errorjson.getString("message");
                                    if (status.equalsIgnoreCase("false"))
                                    {
                                        Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                                    }
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            else
                            {
                                Toast.makeText(getActivity(),error.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            util.dialog(getActivity(),"Some Error Occured,Please try after some time");
                        }
                    }
                })
        {
            // Called by Volley when it builds the body, after the tap has filled the members; each
            // value is the text of its field at that tap.
            @Override
            protected Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pan", panbusinessedttxtstr);
                params.put("cin", cinbusinessedttxtstr);
                params.put("vat", vattinedttxtstr);
                params.put("excise_ecc_code",ecccodeedttxtstr);
                params.put("billing_address", etBillingAddBusinesstxtstr);
                params.put("billing_city",citybusinessedttxtstr);
                params.put("billing_state",etStateBusinesstxtstr);
                params.put("billing_pincode",pinbusinessedttxtstr);
                params.put("establishment_date",establishmentdatebusinessedttxtstr);

                params.put("bank_branch_name",etBranchBankDettxtstr);
                params.put("bank_account_number",etAccBankDettxtstr);
                params.put("bank_account_name",etBankNameBankDettxtstr);
                params.put("bank_ifsc_code",etIfscBankDettxtstr);
                params.put("comp_website_url",etCompanyWebBankDettxtstr);
                // The logo field is disabled, so this sends whatever text it holds, empty unless
                // set elsewhere.
                params.put("picture",etCompanyLogoBankDettxtstr);
                // Sends the id of the last bank entry loaded at pre-fill, or an empty string when
                // there was none.
                params.put("bank_id",bank_id);
                System.out.println("edit business bank details params---" + params.keySet());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // Same policy as the location request: one retry after a ten second timeout, so a slow
        // save can be sent twice.
        editPersonalprofilerq.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        RequestQueue editPersonalprofilrequestQueue = SingletonActivity.getInstance().getRequestQueue();
        editPersonalprofilrequestQueue.add(editPersonalprofilerq);
    }
}
