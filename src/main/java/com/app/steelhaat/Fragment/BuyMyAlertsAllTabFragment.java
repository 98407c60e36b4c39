/*
 * Loads the buyer's custom alerts from the server and lists them, or shows a "no alerts" message.
 * onCreateView reads the user code from shared preferences and, when a connection is available,
 * calls BuyerGetAlertAPI. That method shows a progress dialog and queues a Volley GET on the
 * app-wide queue from SingletonActivity. The response listener parses the status, binds the
 * custom_alert array to CustomAdap and switches visibility between the list and the empty message.
 * The error listener reports the failure according to the HTTP status.
 */
package com.app.steelhaat.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyMyAlertsAllTabFragment extends Fragment {
    UtilsDialog util = new UtilsDialog();
    ListView buymyalertsalltabfragmentlistvw;
    TextView noalertsfoundtxtvw;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    String userCodestr,mobilenumstr;
    Typeface roboto_light_font,roboto_medium_font;
    CustomAdap customadap;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(),"roboto/Roboto-Light.ttf");
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(),"roboto/Roboto-Medium.ttf");

        View v = inflater.inflate(R.layout.buy_myalerts_all_tab_fragment,container,false);
        noalertsfoundtxtvw = (TextView) v.findViewById(R.id.noalertsfoundtxtvw);
        buymyalertsalltabfragmentlistvw = (ListView) v.findViewById(R.id.buymyalertsalltabfragmentlistvw);

        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);
// Without connectivity, only a dialog is shown, no request is sent, and the list and message keep
// their layout visibility.
if(NetworkUtility.checkConnectivity(getActivity())){
      // The user code is appended without URL encoding; if the preference is missing, string
      // concatenation writes the text "null" into the query.
      String BuyerGetAlertURL = APIName.URL + "/buyer/getAlert?user_code=" + userCodestr;
        System.out.println("BUYER GET ALERT URL IS---" + BuyerGetAlertURL);

        BuyerGetAlertAPI(BuyerGetAlertURL);}else{
    util.dialog(getActivity(),"Please check your internet connection.");
}
        return v;
    }

    /**
     * Holds the two text views of one alert row; a new one is made for every row.
     */
    public class Holder{
        TextView datetxtvw, myalertlistcontenttxtvw;

        }

    /**
     * List adapter backed directly by the JSONArray from the response; the array is fixed at
     * construction, and the row count is its length.
     */
    private class CustomAdap extends BaseAdapter {

        private ArrayList<String> data;
        private Context c;
        private LayoutInflater inflater = null;
        private JSONArray CustomAlertJsonArray;

        public CustomAdap(Context context, JSONArray CustomAlertJsonArray) {
            c = context;
            this.CustomAlertJsonArray = CustomAlertJsonArray;
            inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return CustomAlertJsonArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the alert JSON; callers that need the data must
            // read the array.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // Each call inflates a new row instead of reusing convertView, so no text from a
            // recycled row can carry over.
            Holder holder = new Holder();
            vi = inflater.inflate(R.layout.my_alerts_list_row, null);

            holder.datetxtvw = (TextView) vi.findViewById(R.id.datetxtvw);
            holder.myalertlistcontenttxtvw = (TextView) vi.findViewById(R.id.myalertlistcontenttxtvw);

            try{
                String date = CustomAlertJsonArray.getJSONObject(position).getString("when");
                // Shows only the text before the first space; a "when" value holding a date and a
                // time separated by a space displays just the date, and a value with no space is
                // shown whole.
                String datearray[] = date.split(" ");
                holder.datetxtvw.setText(datearray[0]);
                holder.myalertlistcontenttxtvw.setText(CustomAlertJsonArray.getJSONObject(position).getString("comment"));
            }catch (JSONException e){
                // A missing key leaves that row's texts at their layout defaults.
                e.printStackTrace();
            }
return vi;
        }
    }

    private void BuyerGetAlertAPI(String BuyerGetAlertURL) {
          // The dialog cannot be closed by an outside touch; both listeners dismiss it, so it
          // stays up until the request ends.
          final ProgressDialog pdia = new ProgressDialog(getContext());
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();

        StringRequest strReq = new StringRequest(Request.Method.GET,
        BuyerGetAlertURL, new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
          // Dismissed before parsing, so a parse failure cannot leave the dialog showing.
          if(pdia != null && pdia.isShowing()){
          pdia.dismiss();
        }
        System.out.println("RESPONSE OF BUYER GET ALERT API IS---"+ response);
           try{
               JSONObject BuyerGetAlertApiJO = new JSONObject(response);

              // Compared as a string, so both a JSON boolean true and the text "true" match, in
              // any case.
              if(BuyerGetAlertApiJO.getString("status").equalsIgnoreCase("true")){
                  noalertsfoundtxtvw.setVisibility(View.GONE);
                  buymyalertsalltabfragmentlistvw.setVisibility(View.VISIBLE);
                  JSONArray CustomAlertJsonArray = BuyerGetAlertApiJO.getJSONArray("custom_alert");
                  System.out.println("BUYER GET ALERT CUSTOM ALERT JSONARRAY IS---"+CustomAlertJsonArray);

                  // The response can arrive after the fragment has left its activity; the adapter
                  // needs a Context, so binding is skipped then.
                  if (getActivity() != null) {
                      customadap = new CustomAdap(getActivity(), CustomAlertJsonArray);
                      buymyalertsalltabfragmentlistvw.setAdapter(customadap);

                      buymyalertsalltabfragmentlistvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                          @Override
                          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                             // A tap on any row selects the first tab of the shared tab layout
                             // held in SingletonActivity, whichever row was tapped.
                             SingletonActivity.tablayout.getTabAt(0).select();
                          }
                      });
                  }
              }else{
                  noalertsfoundtxtvw.setVisibility(View.VISIBLE);
                  buymyalertsalltabfragmentlistvw.setVisibility(View.GONE);
              }

           }catch (JSONException e){
               e.printStackTrace();
           }



        }
        }, new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
        // Dismissed before the activity check so the dialog is closed even when the fragment is
        // gone.
        pdia.dismiss();
        // The answer can come after the fragment has left its activity
        if (getActivity() == null) {
            return;
        }
        VolleyLog.d("TAG", "Error: " + error.getMessage());
        NetworkResponse response = error.networkResponse;
        System.out.println("network RESPONSE CODE--------" + response);
        // networkResponse is null when no HTTP reply arrived, such as after a timeout or a failed
        // connection; that case gets the generic dialog.
        if(response != null){
        switch(response.statusCode){
        case 404:
        // A 404 body is read as JSON with status and message; a body that is not JSON is only
        // printed.
        String json = new String(response.data);
        System.out.println("RESPONSE DATA--------"+json);
        try{
        JSONObject BuyerGetAlertApiErrorJO = new JSONObject(json);
        String msgstatus = BuyerGetAlertApiErrorJO.getString("status");
        String msgStr = BuyerGetAlertApiErrorJO.getString("message");
        if(msgstatus.equalsIgnoreCase("false")){
        }
        }catch (JSONException e){
        e.printStackTrace();
        }
        break;
        default:
        // Any other HTTP status shows Volley's error message in a short toast.
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
        break;

        }
        }else{
        util.dialog(getActivity(),"Some Error Occured,Please try after some time");
        }


        }
        }) {

                    @Override
                    protected Map<String, String> getParams() {
                        // Volley uses getParams only for POST and PUT bodies, so this GET sends
                        // none.
                        return new HashMap<String, String>();
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                        return headers;
                    }

                };
                // Timeout of 10 s, one retry and backoff multiplier 1.0; the retry's timeout grows
                // to 10000 + 10000 × 1.0 = 20000 ms, so the error listener can fire after about 30
                // s.
                int MY_SOCKET_TIMEOUT_MS = 10000;
                strReq.setRetryPolicy(new DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 1, 1.0f));
                // Adding request to request queue
                RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
                // The request goes on the app-wide queue from SingletonActivity, so it keeps
                // running after this fragment's view is destroyed.
                requestQueue.add(strReq);
            }


}
