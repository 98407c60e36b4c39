/*
 * Lists the payments recorded for the current deal, lets the buyer add one through a form dialog
 * and delete ticked ones, and keeps the notification badge up to date. onCreate either shows the
 * shared payment array directly when it is empty or fetches the deal again. Each fetch replaces
 * that array and goes through showPayments, which rebuilds the adapter and clears all ticks. Row
 * checkboxes feed paymentIdArray and the selected counter, which deletePayment and the delete icon
 * read. Every request shares showProgress, formHeaders, send and errorListener, and the count
 * request fills the dialog's counters only while isNotificationClicked is set: onResume clears
 * that flag and the bell sets it.
 */
package com.app.steelhaat;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The buyer's side of SellerPaymentDetailsActivity: the payments recorded against one deal
 * (SingletonActivity.tradeid). The buyer adds payments and deletes ticked ones; rows the seller
 * has acknowledged (ack_status "1") or disputed (is_active "9") cannot be ticked. It also hosts
 * the notification bell of the other deal screens.
 */
public class BuyerPaymentDetailsActivity extends AppCompatActivity {

    ListView buyerpaymentlistvw;
    TextView nopaymentdetailstxtvw, clickonplusbtntxtvw, notification_total_count;
    ImageView addpaymentiv, deletepaymentiv;
    String userCodestr;
    /**
     * Copied from the add form on the Add click and read by AddPaymentAPI's getParams when the
     * request body is built.
     */
    String paymentdate, invoicetypestr, paymentrefnumstr, banknamestr, amtstr;
    UtilsDialog util = new UtilsDialog();
    /**
     * Replaced with a new adapter on every showPayments call.
     */
    CustomAdap customadap;
    /**
     * Kept as a field so that AddPaymentAPI can close the form only after a successful add.
     */
    AlertDialog paymentDialog;
    /**
     * Number of rows currently ticked; zero shows the disabled delete icon. It is reset in
     * showPayments.
     */
    int selected = 0;
    /**
     * Ids of the ticked payments, added on tick and removed on untick; deletePayment joins them
     * into the delete request.
     */
    ArrayList<String> paymentIdArray = new ArrayList<String>();
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    // Notification dialog: counters in the order of the notify keys they show, and the six rows
    // with the (comment, trader) pair each resets and the index HomeActivity opens for it.
    String[] notifykeys = {"today_offer", "new_enquiry", "seller_accepted", "seller_rejected", "buyer_accepted",
            "buyer_rejected", "dispatch_done", "payment_done"};
    /**
     * Eight counter views, one for each entry of notifykeys at the same index.
     */
    int[] countids = {R.id.todays_offer_count, R.id.new_enquiry_count, R.id.seller_accepted_count, R.id.seller_rejected_count,
            R.id.sp_generated_count, R.id.buyer_rejected_count, R.id.tv_dispatch, R.id.tv_payment};
    /**
     * Stays null until the dialog is first opened, which is why the count handler checks each
     * entry for null.
     */
    TextView[] countviews = new TextView[8];
    /**
     * Only six rows can be tapped, so the last two counters (dispatch and payment) are
     * display-only.
     */
    int[] rowids = {R.id.todays_offer_relative, R.id.new_enquiry_relative, R.id.seller_accepted_relative,
            R.id.seller_rejected_relative, R.id.sp_generated_relative, R.id.buyer_rejected_relative};
    /**
     * Entry i goes with row i; for example, tapping the fifth row sends comment "sauda patrak",
     * trader "buyer" and tab index 4.
     */
    String[] comments = {"new offer", "new purchase enquiry", "has Accepted Trade Id", "rejected", "sauda patrak", "rejected"};
    String[] traders = {"live_trading", "seller", "buyer", "buyer", "buyer", "seller"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buyer_payment_details);

        notification_total_count = (TextView) findViewById(R.id.notification_total_count);
        nopaymentdetailstxtvw = (TextView) findViewById(R.id.nopaymentdetailstxtvw);
        clickonplusbtntxtvw = (TextView) findViewById(R.id.clickonplusbtntxtvw);
        buyerpaymentlistvw = (ListView) findViewById(R.id.buyerpaymentlistvw);
        addpaymentiv = (ImageView) findViewById(R.id.addpaymentiv);
        deletepaymentiv = (ImageView) findViewById(R.id.deletepaymentiv);

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Used by the notification and add-payment requests; the payment fetch uses
        // SingletonActivity.usercode instead.
        userCodestr = prefs.getString("user_code", null);

        Toolbar toolbarObj = (Toolbar) findViewById(R.id.buyerpaymentdetailstoolbar);
        setSupportActionBar(toolbarObj);

        ImageView backiv = (ImageView) toolbarObj.findViewById(R.id.back_payment);
        backiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addpaymentiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPaymentDialog();
            }
        });

        deletepaymentiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletePayment();
            }
        });

        System.out.println("BUYER PAYMENT DETAILS JSONARRAY---" + SingletonActivity.paymentDetailsJSONArray);

        // The deal row's payment list decides the first view; a non-empty one is fetched fresh.
        if (SingletonActivity.paymentDetailsJSONArray.length() == 0) {
            // An empty list is shown without a request, so a deal with no payments yet goes
            // straight to the hint telling the buyer to add one.
            showPayments(SingletonActivity.paymentDetailsJSONArray);
        } else {
            // A non-empty list is refetched by trade id, and the answer replaces the shared array
            // before it is shown.
            GetPaymentDetails();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Cleared so that this count request updates only the badge.
        SingletonActivity.isNotificationClicked = false;

        // Runs on every resume, so the badge is refreshed each time the buyer comes back to this
        // screen.
        if (NetworkUtility.checkConnectivity(BuyerPaymentDetailsActivity.this)) {
            String url = APIName.URL + "/home/getNotification?user_code=" + userCodestr;
            System.out.println("NOTIFICATION COUNT URL IS---" + url);
            NotificationCountAPI(url);
        } else {
            util.dialog(BuyerPaymentDetailsActivity.this, "Please check your internet connection.");
        }

        ImageView notificationiv = (ImageView) findViewById(R.id.notification_icon);
        // The listener is set again on each resume, replacing the earlier one on the same view.
        notificationiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog opens so that the count request the dialog starts also
                // fills its counters.
                SingletonActivity.isNotificationClicked = true;
                NotificationDialog();
            }
        });
    }

    /**
     * Shared entry point for the first load and for refreshing after an add or a delete; without a
     * connection it only shows the dialog.
     */
    public void GetPaymentDetails() {
        if (NetworkUtility.checkConnectivity(BuyerPaymentDetailsActivity.this)) {
            // The deal is looked up by SingletonActivity.usercode and tradeid, not by the user
            // code read from preferences.
            String url = APIName.URL + "/buyer/getCurrentDealsByTrade?user_code=" + SingletonActivity.usercode + "&tradeId=" + SingletonActivity.tradeid;
            System.out.println("GET BUYER PAYMENT DETAILS URL IS---" + url);
            GetPaymentDetailsAPI(url);
        } else {
            util.dialog(BuyerPaymentDetailsActivity.this, "Please check your internet connection.");
        }
    }

    /**
     * Binds the payments, or shows the empty state with the hint to add one. Ticks start over.
     */
    void showPayments(JSONArray payments) {
        // Clearing here stops ids ticked in the previous list from going into the next delete,
        // because deletePayment sends whatever ids remain.
        selected = 0;
        paymentIdArray.clear();
        deletepaymentiv.setBackgroundResource(R.drawable.ic_delete_disabled);

        if (payments.length() == 0) {
            nopaymentdetailstxtvw.setVisibility(View.VISIBLE);
            clickonplusbtntxtvw.setVisibility(View.VISIBLE);
            buyerpaymentlistvw.setVisibility(View.GONE);
        } else {
            nopaymentdetailstxtvw.setVisibility(View.GONE);
            clickonplusbtntxtvw.setVisibility(View.GONE);
            buyerpaymentlistvw.setVisibility(View.VISIBLE);
        }
        // The adapter is set even for an empty array; the list view is hidden in that case.
        customadap = new CustomAdap(BuyerPaymentDetailsActivity.this, payments);
        buyerpaymentlistvw.setAdapter(customadap);
    }

    //*************************************NOTIFICATION DIALOG*****************************************

    public void NotificationDialog() {
        final Dialog mDialog = new Dialog(this, R.style.AppBaseTheme);
        mDialog.setCancelable(false);
        // Back does not close the panel, but a tap outside it or on the notification view does.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setContentView(R.layout.notification_dialog);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchored to the bottom of the screen, and the dim-behind flag is cleared so the screen
        // behind stays undimmed.
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        mDialog.show();

        mDialog.findViewById(R.id.notification).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // Looked up before the count request below, whose answer fills them.
        for (int i = 0; i < countids.length; i++) {
            countviews[i] = (TextView) mDialog.findViewById(countids[i]);
        }

        // The bell listener set isNotificationClicked before calling here, so the answer to this
        // request writes into the counters found just above.
        if (NetworkUtility.checkConnectivity(BuyerPaymentDetailsActivity.this)) {
            String url = APIName.URL + "/home/getNotification?user_code=" + userCodestr;
            System.out.println("NOTIFICATION COUNT URL IS---" + url);
            NotificationCountAPI(url);
        } else {
            util.dialog(BuyerPaymentDetailsActivity.this, "Please check your internet connection.");
        }

        for (int i = 0; i < rowids.length; i++) {
            // Copy of the loop index that the listener can capture, because it must be final.
            final int index = i;
            mDialog.findViewById(rowids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel closes first; HomeActivity is opened only if the reset request
                    // then succeeds.
                    mDialog.dismiss();

                    if (NetworkUtility.checkConnectivity(BuyerPaymentDetailsActivity.this)) {
                        String url = APIName.URL + "/home/changeAlertStatus";
                        System.out.println("NOTIFICATION RESET URL IS---" + url);
                        NotificationResetAPI(url, comments[index], traders[index], index);
                    } else {
                        util.dialog(BuyerPaymentDetailsActivity.this, "Please check your internet connection.");
                    }

                    // As on the other deal screens, set whether or not the reset succeeds.
                    if (index == 4) {
                        SingletonActivity.isSpNotificationClicked = true;
                    }
                    if (index == 5) {
                        SingletonActivity.isBuyerRejectedClicked = true;
                    }
                }
            });
        }
    }

    //*********************************NOTIFICATION RESET API********************************************

    private void NotificationResetAPI(String url, final String comment, final String trader, final int tabindex) {
        // The reset marks the alert identified by (comment, trader) as seen; tabindex is passed
        // through only to tell HomeActivity which tab to open.
        final ProgressDialog pdia = showProgress();

        StringRequest jr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgress(pdia);
                System.out.println("RESPONSE OF NOTIFICATION RESET API IS---" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("status").equalsIgnoreCase("true")) {
                        // CLEAR_TOP finishes any activities above an existing HomeActivity in the
                        // task, so the buyer lands back on the home screen.
                        Intent i = new Intent(BuyerPaymentDetailsActivity.this, HomeActivity.class);
                        // Cleared so that a later count answer does not write into the dismissed
                        // panel's counters.
                        SingletonActivity.isNotificationClicked = false;
                        SingletonActivity.index = tabindex;
                        SingletonActivity.from = "Buyer Payment";
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, errorListener(pdia, false)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_code", userCodestr);
                params.put("comment", comment);
                params.put("trader", trader);
                System.out.println("notification reset params---" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return formHeaders();
            }
        };
        send(jr);
    }

    //*********************************NOTIFICATION COUNT API********************************************

    private void NotificationCountAPI(String url) {
        // Called from onResume and from the panel, and each call shows its own progress dialog.
        final ProgressDialog pdia = showProgress();

        StringRequest jr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgress(pdia);
                System.out.println("RESPONSE OF NOTIFICATION COUNT API IS---" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("status").equalsIgnoreCase("true")) {
                        JSONObject notifyobj = jobj.getJSONObject("notify");
                        // Every key is read before anything is shown, so a single missing key
                        // throws JSONException and leaves both the badge and the counters
                        // unchanged.
                        String total = notifyobj.getString("total");
                        String[] counts = new String[notifykeys.length];
                        for (int i = 0; i < notifykeys.length; i++) {
                            counts[i] = notifyobj.getString(notifykeys[i]);
                        }

                        // Only the exact string "0" hides the badge.
                        notification_total_count.setVisibility(total.equalsIgnoreCase("0") ? View.GONE : View.VISIBLE);
                        notification_total_count.setText(total);

                        // The dialog's counters exist only once the bell has been tapped.
                        if (SingletonActivity.isNotificationClicked) {
                            for (int i = 0; i < counts.length; i++) {
                                // An empty count leaves the counter's existing text, and a null
                                // view means the panel was never opened.
                                if (!counts[i].equalsIgnoreCase("") && countviews[i] != null) {
                                    countviews[i].setText(counts[i]);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(BuyerPaymentDetailsActivity.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, errorListener(pdia, false)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return formHeaders();
            }
        };
        send(jr);
    }

    //****************************GET BUYER PAYMENT DETAILS API*****************************

    private void GetPaymentDetailsAPI(String url) {
        // Loads the whole deal again and uses only its payment list.
        final ProgressDialog pdia = showProgress();

        StringRequest jr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgress(pdia);
                System.out.println("RESPONSE OF GET BUYER PAYMENT DETAILS API IS---" + response);
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equalsIgnoreCase("true")) {
                        // Only the first deal in cd_Offer is used; an empty cd_Offer throws
                        // JSONException, and the list on screen stays as it was.
                        SingletonActivity.paymentDetailsJSONArray = obj.getJSONArray("cd_Offer").getJSONObject(0).getJSONArray("payment_details");
                        // Going through showPayments also clears the ticks and the selected
                        // counter after every refresh.
                        showPayments(SingletonActivity.paymentDetailsJSONArray);
                    } else {
                        Toast.makeText(BuyerPaymentDetailsActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, errorListener(pdia, false)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return formHeaders();
            }
        };
        send(jr);
    }

    //**************************************ADD PAYMENT******************************************

    /**
     * The add-payment form. Add checks the fields in screen order and posts them; Cancel closes it.
     */
    public void AddPaymentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BuyerPaymentDetailsActivity.this);
        // Inflated with no parent, so the dialog's own frame holds the form.
        View dialogLayout = getLayoutInflater().inflate(R.layout.add_payment_dialog, null);
        builder.setView(dialogLayout);
        // Back does not close the form; only Cancel or a successful add dismisses it.
        builder.setCancelable(false);

        // Shown as a TextView, so a date can only be entered through the picker.
        final TextView payment_date_edt = (TextView) dialogLayout.findViewById(R.id.payment_date_edt);
        final MaterialBetterSpinner invoicetypespinner = (MaterialBetterSpinner) dialogLayout.findViewById(R.id.invoicetypespinner);
        final EditText payment_ref_num_edt = (EditText) dialogLayout.findViewById(R.id.payment_ref_num_edt);
        final EditText bank_name_edt = (EditText) dialogLayout.findViewById(R.id.bank_name_edt);
        final EditText amount_edt = (EditText) dialogLayout.findViewById(R.id.amount_edt);
        TextView addtxtvw = (TextView) dialogLayout.findViewById(R.id.addtxtvw);
        TextView canceltxtvw = (TextView) dialogLayout.findViewById(R.id.canceltxtvw);

        invoicetypespinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line,
                getResources().getStringArray(R.array.payment_types)));

        payment_date_edt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current date.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog dpd = new DatePickerDialog(BuyerPaymentDetailsActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so dayOfMonth 5 and monthOfYear 2
                                // give "05/03/" followed by the four-digit year.
                                paymentdate = String.format("%02d/%02d/%04d", dayOfMonth, monthOfYear + 1, year);
                                payment_date_edt.setText(paymentdate);
                            }
                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dpd.show();
            }
        });

        addtxtvw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken from the text view, so the date stays empty until one is picked and the
                // first check below fails.
                paymentdate = payment_date_edt.getText().toString();
                invoicetypestr = invoicetypespinner.getText().toString();
                paymentrefnumstr = payment_ref_num_edt.getText().toString().trim();
                banknamestr = bank_name_edt.getText().toString().trim();
                // The amount is only checked for being non-empty; its numeric value is not checked
                // here.
                amtstr = amount_edt.getText().toString().trim();

                if (paymentdate.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Payment Date", Toast.LENGTH_SHORT).show();
                } else if (invoicetypestr.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Select Payment Type", Toast.LENGTH_SHORT).show();
                } else if (paymentrefnumstr.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter UTR/Cheque No.", Toast.LENGTH_SHORT).show();
                } else if (banknamestr.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Bank Name", Toast.LENGTH_SHORT).show();
                } else if (amtstr.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else if (NetworkUtility.checkConnectivity(BuyerPaymentDetailsActivity.this)) {
                    String url = APIName.URL + "/buyer/addPayment?trade_id=" + SingletonActivity.tradeid;
                    System.out.println("ADD PAYMENT URL IS---" + url);
                    AddPaymentAPI(url);
                } else {
                    util.dialog(BuyerPaymentDetailsActivity.this, "Please check your internet connection.");
                }
            }
        });

        paymentDialog = builder.create();
        paymentDialog.show();

        // The listener is attached after create(), because it needs paymentDialog to be assigned.
        canceltxtvw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentDialog.dismiss();
            }
        });
    }

    private void AddPaymentAPI(String url) {
        final ProgressDialog pdia = showProgress();

        StringRequest jr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgress(pdia);
                System.out.println("RESPONSE OF ADD PAYMENT API IS---" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    Toast.makeText(BuyerPaymentDetailsActivity.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                    if (jobj.getString("status").equalsIgnoreCase("true")) {
                        // The form closes only on success, so after a failure it stays open with
                        // the entries the buyer typed.
                        paymentDialog.dismiss();
                        GetPaymentDetails();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, errorListener(pdia, true)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_code", userCodestr);
                // The payment is tied to SingletonActivity.sellid in the body, while the trade id
                // goes in the URL.
                params.put("sell_id", SingletonActivity.sellid);
                params.put("payment_ref_date", paymentdate);
                params.put("invoice_type", invoicetypestr);
                params.put("payment_ref_number", paymentrefnumstr);
                params.put("bank_name", banknamestr);
                params.put("amount", amtstr);
                System.out.println("add payment params---" + params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return formHeaders();
            }
        };
        send(jr);
    }

    //**************************************DELETE PAYMENT******************************************

    /**
     * Deletes the ticked payments, their ids joined without duplicates. Nothing is sent when
     * nothing is ticked.
     */
    public void deletePayment() {
        // LinkedHashSet drops repeated ids and keeps the order in which they were ticked; for
        // example, ["12","15","12"] becomes "12,15".
        String paymentIdcsv = TextUtils.join(",", new LinkedHashSet<String>(paymentIdArray));
        System.out.println("PAYMENT CSV ID------" + paymentIdcsv);

        if (!paymentIdcsv.equalsIgnoreCase("")) {
            if (NetworkUtility.checkConnectivity(BuyerPaymentDetailsActivity.this)) {
                // All ids travel in the query string, together with the seller's user code from
                // SingletonActivity.
                String url = APIName.URL + "/buyer/deletePayment?trade_id=" + SingletonActivity.tradeid
                        + "&auto_payment_id=" + paymentIdcsv + "&seller_user_code=" + SingletonActivity.sellerusercode;
                System.out.println("DELETE PAYMENT URL IS---" + url);
                DeletePaymentAPI(url);
            } else {
                util.dialog(BuyerPaymentDetailsActivity.this, "Please check your internet connection.");
            }
        }
    }

    private void DeletePaymentAPI(String url) {
        final ProgressDialog pdia = showProgress();

        // DELETE request with no body and no getParams; everything it needs is in the URL.
        StringRequest jr = new StringRequest(Request.Method.DELETE, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgress(pdia);
                System.out.println("RESPONSE OF DELETE PAYMENT API IS---" + response);
                try {
                    JSONObject jobj = new JSONObject(response);
                    Toast.makeText(BuyerPaymentDetailsActivity.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                    if (jobj.getString("status").equalsIgnoreCase("true")) {
                        // The refetch rebuilds the list from the server, and the deleted rows drop
                        // out along with their ticks.
                        GetPaymentDetails();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, errorListener(pdia, true)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return formHeaders();
            }
        };
        send(jr);
    }

    //**************************************COMMON******************************************

    ProgressDialog showProgress() {
        ProgressDialog pdia = new ProgressDialog(this);
        pdia.setMessage("Please Wait...");
        pdia.setCanceledOnTouchOutside(false);
        pdia.show();
        return pdia;
    }

    void dismissProgress(ProgressDialog pdia) {
        // Guards against a dialog that was never shown or is already gone, so both listeners can
        // call this safely.
        if (pdia != null && pdia.isShowing()) {
            pdia.dismiss();
        }
    }

    Map<String, String> formHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        return headers;
    }

    void send(StringRequest jr) {
        // Every request here waits 10 seconds per attempt, with Volley's default retry count and
        // backoff.
        jr.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adds the request to the queue shared through SingletonActivity.
        RequestQueue queue = SingletonActivity.getInstance().getRequestQueue();
        queue.add(jr);
    }

    /**
     * The errors of every call here: a 404's message is shown only for add and delete (show404),
     * other HTTP errors toast Volley's message, no answer at all shows the generic dialog.
     */
    Response.ErrorListener errorListener(final ProgressDialog pdia, final boolean show404) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgress(pdia);
                VolleyLog.d("TAG", "Error: " + error.getMessage());
                NetworkResponse networkResponse = error.networkResponse;
                System.out.println("network RESPONSE CODE--------" + networkResponse);

                if (networkResponse != null) {
                    if (networkResponse.statusCode == 404) {
                        // The error body is decoded with the platform default charset; a body that
                        // is not JSON only prints a stack trace.
                        String errorresponse = new String(networkResponse.data);
                        System.out.println("RESPONSE DATA--------" + errorresponse);
                        try {
                            JSONObject jobj = new JSONObject(errorresponse);
                            if (show404 && jobj.getString("status").equalsIgnoreCase("false")) {
                                Toast.makeText(BuyerPaymentDetailsActivity.this, jobj.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(BuyerPaymentDetailsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    util.dialog(BuyerPaymentDetailsActivity.this, "Some Error Occured,Please try after some time");
                }
            }
        };
    }

    public class Holder {
        /**
         * A new Holder is made for every row, so it only groups the views within a single getView
         * call.
         */
        TextView date, paymenttypetxt, utrchqnumdesctxtvw, banknamedesctxtvw, amtdesctxtvw;
        CheckBox checkbox;
    }

    /**
     * One row per payment, inflated fresh each time; a row's tick is read back from paymentIdArray.
     */
    private class CustomAdap extends BaseAdapter {
        private LayoutInflater inflater = null;
        private Context context;
        /**
         * The adapter keeps the array it is given, with no copy.
         */
        private JSONArray BuyerPaymentDetailsJSONArray;

        public CustomAdap(Context context, JSONArray BuyerPaymentDetailsJSONArray) {
            this.context = context;
            this.BuyerPaymentDetailsJSONArray = BuyerPaymentDetailsJSONArray;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return BuyerPaymentDetailsJSONArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; rows read their data straight from the JSON array.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and each row is inflated fresh, so no tick or listener
            // carries over from another row; ticks come back only through paymentIdArray.
            final Holder holder = new Holder();
            View rowView = inflater.inflate(R.layout.buyer_payment_row, null);

            holder.date = (TextView) rowView.findViewById(R.id.date);
            holder.paymenttypetxt = (TextView) rowView.findViewById(R.id.paymenttypetxt);
            holder.utrchqnumdesctxtvw = (TextView) rowView.findViewById(R.id.utrchqnumdesctxtvw);
            holder.banknamedesctxtvw = (TextView) rowView.findViewById(R.id.banknamedesctxtvw);
            holder.amtdesctxtvw = (TextView) rowView.findViewById(R.id.amtdesctxtvw);
            holder.checkbox = (CheckBox) rowView.findViewById(R.id.checkbox);

            try {
                JSONObject payment = BuyerPaymentDetailsJSONArray.getJSONObject(position);
                holder.date.setText(payment.getString("payment_ref_date"));
                holder.paymenttypetxt.setText("Payment Type: " + payment.getString("invoice_type"));
                holder.utrchqnumdesctxtvw.setText(payment.getString("payment_ref_number"));
                holder.banknamedesctxtvw.setText(payment.getString("bank_name"));
                holder.amtdesctxtvw.setText(payment.getString("amount"));

                final String autopaymentid = payment.getString("auto_payment_id");

                // Acknowledged or disputed payments cannot be ticked for deletion.
                if (payment.getString("ack_status").equalsIgnoreCase("1") || payment.getString("is_active").equalsIgnoreCase("9")) {
                    holder.checkbox.setEnabled(false);
                    holder.checkbox.setBackgroundResource(R.drawable.ic_checkbox_disabled);
                } else if (paymentIdArray.contains(autopaymentid)) {
                    holder.checkbox.setChecked(true);
                    holder.checkbox.setBackgroundResource(R.drawable.ic_checkbox);
                }

                holder.checkbox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The CheckBox has already flipped its state when this runs.
                        if (holder.checkbox.isChecked()) {
                            // For example, ticking two rows makes selected 2 and enables the
                            // delete icon; unticking both brings it back to 0 and disables the
                            // icon.
                            selected = selected + 1;
                            paymentIdArray.add(autopaymentid);
                            holder.checkbox.setBackgroundResource(R.drawable.ic_checkbox);
                        } else {
                            selected = selected - 1;
                            // remove(Object) drops one matching id from the list.
                            paymentIdArray.remove(autopaymentid);
                            holder.checkbox.setBackgroundResource(R.drawable.ic_unchecked);
                        }
                        deletepaymentiv.setBackgroundResource(selected == 0 ? R.drawable.ic_delete_disabled : R.drawable.ic_delete_dispatch);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return rowView;
        }
    }
}
