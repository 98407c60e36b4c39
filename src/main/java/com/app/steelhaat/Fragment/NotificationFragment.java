/*
 * Polls a server every five seconds for the logged-in user's notification counts and shows their
 * total as a badge; tapping the badge opens a dialog at the bottom of the screen with the count
 * for each kind. onCreate reads the user code from the "MyPrefsFile" preferences and builds the
 * GET URL once. onCreateView wires the badge and starts requestNotificationAPI, which posts a
 * repeating Runnable on a Handler. Each tick calls NotificationCountAPI through the shared Volley
 * queue on SingletonActivity. A successful response stores nine count strings in fields, and
 * notificationDialog later shows them. onDetach clears the Handler so the loop stops, and the
 * "today's offer" row sends a reset POST and switches the host to tab 0.
 */
package com.app.steelhaat.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.app.steelhaat.APIName;
import com.app.steelhaat.NetworkUtility;
import com.app.steelhaat.R;
import com.app.steelhaat.SingletonActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {
    /**
     * These keys hold newInstance's two arguments in the fragment's arguments Bundle.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * If the preference has no "user_code", this is null, and string concatenation then puts the
     * literal text "null" into the URL.
     */
    String userCodestr;

    String NotificationCountUrl;

    /**
     * This Handler is shared by requestNotificationAPI, which schedules the poll, and onDetach,
     * which cancels it.
     */
    protected Handler handler;

    /**
     * Only the badge comes from the fragment's layout. The other count views belong to the dialog
     * and are looked up again each time it opens.
     */
    TextView notification_total_count, todays_offer_count, new_enquiry_count, seller_accepted_count, seller_rejected_count,sp_generated_count,buyer_rejected_count,tv_dispatch,tv_payment;

    ConstraintLayout cl_notification;

    /**
     * Each count starts as "0", so a dialog opened before the first successful response shows
     * zeros. Only a response whose status is "true" replaces them.
     */
    String totalcountstr="0", todayofferstr="0", newenquirystr="0",selleracceptedstr="0",sellerrejectedstr="0",buyeracceptedstr="0",buyerrejectedstr="0",dispatchstr="0",paymentstr="0";

    public NotificationFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NotificationFragment.
     */
    public static NotificationFragment newInstance(String param1, String param2) {
        // The arguments go into a Bundle, which Android keeps when it recreates the fragment, and
        // onCreate reads them back.
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are null when the fragment was built with the constructor rather than
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // onCreate runs after the fragment is attached, so getActivity() is available for reading
        // preferences here.
        SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefsFile",
                Context.MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);

        // The URL is fixed at this point, so a user code changed later in preferences is not
        // picked up until the fragment is created again.
        NotificationCountUrl = APIName.URL + "/home/getNotification?user_code=" + userCodestr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        cl_notification = (ConstraintLayout) view.findViewById(R.id.cl_notification);
        notification_total_count = (TextView) view.findViewById(R.id.notification_total_count);

        // Opening the dialog shows the counts from the last poll and does not fetch new ones.
        cl_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog();
            }
        });

        // The first request goes out only after the five-second delay, not at once. A view created
        // at 0 s polls at 5 s, 10 s, 15 s and so on.
        requestNotificationAPI();

        return view;
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stop polling once the fragment has no context anymore
        if (handler != null) {
            // Passing null removes every pending Runnable and message on this Handler. A request
            // already in the Volley queue can still deliver its answer.
            handler.removeCallbacksAndMessages(null);
        }
    }

    //Notification API, polled every 5 seconds
    void requestNotificationAPI() {

        try {

            // A Handler created with no Looper argument binds to the calling thread's looper. Here
            // that is the main thread, so run() and its toasts execute on the UI thread. A view
            // created again replaces the earlier poll rather than adding one.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = new Handler();
            // The same value is both the wait before the first tick and the gap between ticks.
            final int delay = 5000; //milliseconds

            handler.postDelayed(new Runnable() {
                public void run() {

                    // Connectivity is checked again on each tick, so losing the network shows a
                    // toast on that tick while the loop keeps running.
                    if (NetworkUtility.checkConnectivity(getContext())) {

                        NotificationCountAPI(NotificationCountUrl);

                    } else {

                        Toast.makeText(getContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();

                    }

                    // The next tick is scheduled whatever happened on this one, so polling runs
                    // until onDetach or a new call clears the Handler. Ticks do not wait for a
                    // response, so with the 10-second timeout set below, two requests can be in
                    // flight at once.
                    handler.postDelayed(this, delay);
                }
            }, delay);

        }

        catch (Exception e){

            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();

        }

    }


    //NotificationCountAPI
    private void NotificationCountAPI(String url) {

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        System.out.println("RESPONSE OF NOTIFICATION COUNT API IS---" + response);

                        try {

                            // A body that is not a JSON object, or that lacks "status", throws
                            // JSONException. That exception is only printed, and the badge keeps
                            // its last state.
                            JSONObject jsonObject = new JSONObject(response);

                            String status = jsonObject.getString("status");

                            System.out.println("STATUS OF NOTIFICATION COUNT API IS---" + status);

                            // Any status other than "true" (ignoring case) leaves both the stored
                            // counts and the badge as they were.
                            if (status.equalsIgnoreCase("true")) {

                                JSONObject jsonObject1 = jsonObject.getJSONObject("notify");

                                // All nine keys are required. A missing key throws before the
                                // badge updates, but fields assigned before it keep their new
                                // values.
                                totalcountstr = jsonObject1.getString("total");
                                todayofferstr = jsonObject1.getString("today_offer");
                                newenquirystr = jsonObject1.getString("new_enquiry");
                                selleracceptedstr = jsonObject1.getString("seller_accepted");
                                sellerrejectedstr = jsonObject1.getString("seller_rejected");
                                buyeracceptedstr = jsonObject1.getString("buyer_accepted");
                                buyerrejectedstr = jsonObject1.getString("buyer_rejected");
                                dispatchstr = jsonObject1.getString("dispatch_done");
                                paymentstr = jsonObject1.getString("payment_done");

                                // This is a string comparison, so only exactly "0" hides the
                                // badge, and "00" would show it. INVISIBLE still reserves the
                                // badge's space.
                                if (totalcountstr.equalsIgnoreCase("0")) {

                                    System.out.println("TOTAL COUNT IF---" + totalcountstr);

                                    notification_total_count.setVisibility(View.INVISIBLE);

                                } else {

                                    System.out.println("TOTAL COUNT ELSE---" + totalcountstr);

                                    // The count text is set before the badge is made visible, so
                                    // the badge never shows an old number.
                                    notification_total_count.setText(totalcountstr);
                                    notification_total_count.setVisibility(View.VISIBLE);

                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The answer can come after the fragment has left its activity
                        if (getContext() == null) {
                            return;
                        }
                        Toast.makeText(getContext(), "Error : " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {
                // No parameters are sent. The user code travels in the URL's query string, because
                // this is a GET.
                Map<String, String> params = new HashMap<String, String>();

                System.out.println("notification count params---" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                // This header declares form encoding, although a GET here sends no body.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        // Each attempt waits up to 10000 ms, and Volley's default retry count and backoff
        // multiplier apply.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request joins the app-wide queue on SingletonActivity rather than a queue owned by
        // this fragment.
        RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
        requestQueue.add(stringRequest);

    }


    //NotificationResetAPI
    private void NotificationResetAPI(String url, final String commentStr, final String tradeStr) {

        // Sends a form POST with the user code, a comment and a trader role. A successful response
        // is only logged.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("RESPONSE OF NOTIFICATION RESET API IS---" + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The answer can come after the fragment has left its activity
                        if (getContext() == null) {
                            return;
                        }
                        Toast.makeText(getContext(), "Error : " + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_code", userCodestr);
                params.put("comment", commentStr);
                params.put("trader", tradeStr);
                return params;
            }
        };

        SingletonActivity.getInstance().getRequestQueue().add(postRequest);
    }


    /**
     * Builds a fresh Dialog on each call and fills it with the count strings stored at that
     * moment. It does not refresh while it stays open.
     */
    public void notificationDialog() {

        final Dialog mDialog = new Dialog(getActivity(), R.style.AppBaseTheme);
        mDialog.setCancelable(false);
        // Calling setCanceledOnTouchOutside(true) also makes the dialog cancelable, which
        // overrides the line before it. As a result, both a touch outside and the back key close
        // the dialog.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour 0 is fully transparent, so only the drawn content of the layout is visible.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setContentView(R.layout.notification_dialog);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The dialog is pinned to the bottom of the screen. Clearing FLAG_DIM_BEHIND leaves the
        // screen behind it undimmed.
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        mDialog.show();

        todays_offer_count = (TextView) mDialog.findViewById(R.id.todays_offer_count);
        new_enquiry_count = (TextView) mDialog.findViewById(R.id.new_enquiry_count);
        seller_accepted_count = (TextView) mDialog.findViewById(R.id.seller_accepted_count);
        seller_rejected_count = (TextView) mDialog.findViewById(R.id.seller_rejected_count);
        sp_generated_count = (TextView) mDialog.findViewById(R.id.sp_generated_count);
        buyer_rejected_count = (TextView) mDialog.findViewById(R.id.buyer_rejected_count);
        tv_dispatch = (TextView) mDialog.findViewById(R.id.tv_dispatch);
        tv_payment = (TextView) mDialog.findViewById(R.id.tv_payment);

        // Each view shows the field of the same kind, except that the sp_generated view shows the
        // buyer_accepted count.
        todays_offer_count.setText(todayofferstr);
        new_enquiry_count.setText(newenquirystr);
        seller_accepted_count.setText(selleracceptedstr);
        seller_rejected_count.setText(sellerrejectedstr);
        sp_generated_count.setText(buyeracceptedstr);
        buyer_rejected_count.setText(buyerrejectedstr);
        tv_dispatch.setText(dispatchstr);
        tv_payment.setText(paymentstr);

        // Tapping the "notification" area closes the dialog without any network call.
        RelativeLayout notification = (RelativeLayout) mDialog.findViewById(R.id.notification);

        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // Of these six rows, only todays_offer_relative gets a click listener in this method.
        RelativeLayout todays_offer_relative, new_enquiry_relative, seller_accepted_relative, seller_rejected_relative, sp_generated_relative, buyer_rejected_relative;

        todays_offer_relative = (RelativeLayout) mDialog.findViewById(R.id.todays_offer_relative);
        new_enquiry_relative = (RelativeLayout) mDialog.findViewById(R.id.new_enquiry_relative);
        seller_accepted_relative = (RelativeLayout) mDialog.findViewById(R.id.seller_accepted_relative);
        seller_rejected_relative = (RelativeLayout) mDialog.findViewById(R.id.seller_rejected_relative);
        sp_generated_relative = (RelativeLayout) mDialog.findViewById(R.id.sp_generated_relative);
        buyer_rejected_relative = (RelativeLayout) mDialog.findViewById(R.id.buyer_rejected_relative);

        todays_offer_relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

                // Clears this user's "new offer" count, as the same row on Buy and Sell does
                if (NetworkUtility.checkConnectivity(getContext())) {

                    // The reset goes to the changeAlertStatus endpoint with the comment "new
                    // offer" and the trader "buyer".
                    String ResetURL = APIName.URL + "/home/changeAlertStatus";
                    System.out.println("NOTIFICATION RESET URL IS---" + ResetURL);
                    NotificationResetAPI(ResetURL, "new offer", "buyer");

                } else {

                    Toast.makeText(getContext(), "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                }

                // These two lines run whether or not the reset was sent. The flag is set before
                // the tab switch, so it is already true when tab 0 is shown.
                SingletonActivity.FromAddNewOfferTabZero = true;
                SingletonActivity.host.setCurrentTab(0);
            }
        });

    }


}
