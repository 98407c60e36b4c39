/*
 * Shows a buyer the dispatch entries of one trade and lets them acknowledge or dispute each entry,
 * with a notification panel on top. onCreate fetches the trade's current deal and, when its
 * dispatch list holds entries, hands that JSON array to the inner expandable-list adapter; each
 * row's acknowledge and dispute actions post to the server, and an acknowledge success reloads the
 * deal. onResume and the bell icon fetch notification counts, and a tap on a count category posts
 * an alert-status change and then opens HomeActivity. Every request goes through Volley on the
 * queue from SingletonActivity with a 10-second initial timeout. The deal array, the
 * ticked-dispatch list and the dialog views are fields shared between the request callbacks and
 * the adapter.
 */
package com.app.steelhaat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the request callbacks and the adapter; several fields below are written by
 * one callback and read by another, so their fill order matters more than their declaration.
 */
public class BuyerDispatchActivity extends AppCompatActivity {
	
	/**
	 * Rebuilt and reattached to the list each time GetCurrentDealsByTradeAPI gets a successful
	 * response that has dispatch entries.
	 */
	CustomExpandableListAdapter expandableListAdapter;
    static List<String> expandableListTitle;
    static  WeakHashMap<String, List<String>> expandableListDetail;
	
	SessionManager sessionManager;
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	/**
	 * userCodestr and mobilenumstr are read from shared preferences in onCreate; userCodestr goes
	 * into the notification URLs and the reset form. commentStr and tradeStr are set by the
	 * notification category taps just before NotificationResetAPI is called.
	 */
	String userCodestr,mobilenumstr,commentStr,tradeStr,tradeid,sellid;
	ProgressDialog pdia;
	UtilsDialog util = new UtilsDialog();
	ExpandableListView buyerdispatchexpandablelistvw;
	ImageView backiv;
	private Handler handler;
	TextView nodispatchdetailstxtvw,clickonplusbtntxtvw;
	/**
	 * The cd_Offer array from the deals response. The adapter reads trade_id, sell_id, user_code
	 * and mobile_num from its element 0 when it binds child rows. So this must be assigned before
	 * the adapter is created, which GetCurrentDealsByTradeAPI does.
	 */
	JSONArray BuyerCurrentDealsByTradeJsonArray;
	RelativeLayout seller_dispatch_layout;
	
	ImageView adddispatchiv,deletedispatchiv,empty_dispatch_iv;
	
	/**
	 * index holds the tapped notification category, 0 to 5, and is handed to
	 * SingletonActivity.index when the reset succeeds.
	 */
	int mYear,mMonth,mDay,mYear1,mMonth1,mDay1,index;
	
	/**
	 * Holds the most recent dialog built by DisputeDialog; RaiseDispatchDisputeAPI dismisses it on
	 * success, so it is always set before that request can be sent.
	 */
	AlertDialog disputeDialog;
	
	String transport_name_str,truck_num_str,mobile_num_str,dispatch_date_str,invoice_due_date_str,invoice_qty_str,invoice_amount_str,invoice_num_str;
	EditText invoice_amount_edt;
	
	String invoiceduedate,dispatchdate;
	
	/**
	 * selected counts ticked groups and dispatchIdArray holds their auto_dispatch_id values; the
	 * group checkbox listener keeps both in step, and getGroupView reads the list to restore
	 * ticks.
	 */
	int selected =0;
	ArrayList<String> dispatchIdArray = new  ArrayList<String>();
	/**
	 * Apart from notification_total_count, which onCreate finds in the activity layout, these
	 * views live in the notification dialog and stay null until NotificationDialog first runs;
	 * NotificationCountAPI checks each for null before writing to it.
	 */
	TextView notification_total_count,new_enquiry_count,todays_offer_count,tv_dispatch,tv_payment;
	TextView seller_accepted_count,seller_rejected_count,sp_generated_count,buyer_rejected_count;
	
	/**
	 * Binds the views, reads the stored user code and mobile number, wires the toolbar back icon
	 * to finish, then loads the deal for the current trade if the device is online.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buyer_dispatch);
		
		notification_total_count = (TextView)findViewById(R.id.notification_total_count);
		nodispatchdetailstxtvw = (TextView)findViewById(R.id.nodispatchdetailstxtvw);
		clickonplusbtntxtvw = (TextView)findViewById(R.id.clickonplusbtntxtvw);
		
		empty_dispatch_iv = (ImageView)findViewById(R.id.empty_dispatch_iv);
		seller_dispatch_layout = (RelativeLayout)findViewById(R.id.seller_dispatch_layout);
		
		adddispatchiv = (ImageView)findViewById(R.id.adddispatchiv);
		deletedispatchiv = (ImageView)findViewById(R.id.deletedispatchiv);
		buyerdispatchexpandablelistvw = (ExpandableListView)findViewById(R.id.buyerdispatchexpandablelistvw);
		
		sessionManager=new SessionManager(getApplicationContext());
		// Both keys fall back to null when nothing was stored under them.
		SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME,MODE_PRIVATE);

		userCodestr = prefs.getString("user_code", null);
		mobilenumstr = prefs.getString("mobile_num", null);
		
		System.out.println("USER CODE IN MAIN ACTIVITY---"+userCodestr);
		
		// The toolbar becomes the action bar, so onCreateOptionsMenu's menu is shown on it.
		Toolbar myChildToolbar =
			        (Toolbar) findViewById(R.id.sellerdispatchtoolbar);
			setSupportActionBar(myChildToolbar);

			backiv = (ImageView) myChildToolbar.findViewById(R.id.back_dispatch);

			backiv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				finish();
				}
				});
		
		// The deals URL takes its user code and trade id from SingletonActivity, not from the
		// preference value read above; both are joined into the query string as they are, with no
		// encoding.
		if (NetworkUtility.checkConnectivity(BuyerDispatchActivity.this))
		{
			String url = APIName.URL + "/buyer/getCurrentDealsByTrade?user_code="+SingletonActivity.usercode+"&tradeId="+SingletonActivity.tradeid;
			System.out.println("GET CURRENT DEALS BY TRADE BUYER URL IS---"+url);
			GetCurrentDealsByTradeAPI(url);
		}
		else
		{
			util.dialog(BuyerDispatchActivity.this, "Please check your internet connection.");
		}
	}
	
	
	/**
	 * Runs after onCreate as well, so a first launch sends both the deals request and the
	 * notification request, each with its own progress dialog.
	 */
	@Override
	protected void onResume()
	{
		
		super.onResume();
		
		// Reset to false so that the count response only refreshes the badge; the dialog counters
		// are filled only after the bell sets this back to true.
		SingletonActivity.isNotificationClicked=false;
		
		if (NetworkUtility.checkConnectivity(BuyerDispatchActivity.this))
		{
			String url = APIName.URL + "/home/getNotification?user_code="+userCodestr;
			System.out.println("NOTIFICATION COUNT URL IS---"+url);
			NotificationCountAPI(url);
		}
		else
		{
			util.dialog(BuyerDispatchActivity.this, "Please check your internet connection.");
		}
		
		System.out.println("IS NOTIFICATION CLICKED------"+SingletonActivity.isNotificationClicked);
		
		// The bell listener is set again on every resume; a later setOnClickListener replaces the
		// earlier one, so there is still only one listener.
		ImageView notificationicon = (ImageView)findViewById(R.id.notification_icon);
		notificationicon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// This flag must be set before NotificationDialog sends its count request, because
				// the response reads it on arrival to decide whether to fill the dialog counters.
				SingletonActivity.isNotificationClicked=true;
				
				NotificationDialog();
			}
		});
		
	}
	
	/**
	 * Builds a dialog anchored at the bottom of the screen, shows it, finds its counter views,
	 * then requests fresh counts. The counter fields are assigned before the request is queued, so
	 * the response callback finds them set. Six category rows each post an alert reset.
	 */
	public void NotificationDialog()
	{
		final Dialog mDialog = new Dialog(BuyerDispatchActivity.this,
				R.style.AppBaseTheme);
		// Back does not cancel the dialog, while a touch outside it dismisses it.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A fully transparent window background, so only the layout's own background shows.
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog.setContentView(R.layout.notification_dialog);

		Window window = mDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Gravity BOTTOM docks the window at the bottom edge, and clearing FLAG_DIM_BEHIND leaves
		// the activity behind it undimmed.
		wlp.gravity = Gravity.BOTTOM;
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);

		mDialog.show();
		
// A tap on the dialog's root layout closes it, acting as its close control.
RelativeLayout notification = (RelativeLayout)mDialog.findViewById(R.id.notification); 
		
		notification.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mDialog.dismiss();
			}
		});
		
		todays_offer_count = (TextView)mDialog.findViewById(R.id.todays_offer_count);
		new_enquiry_count = (TextView)mDialog.findViewById(R.id.new_enquiry_count);
		seller_accepted_count = (TextView)mDialog.findViewById(R.id.seller_accepted_count);
		seller_rejected_count = (TextView)mDialog.findViewById(R.id.seller_rejected_count);
		sp_generated_count = (TextView)mDialog.findViewById(R.id.sp_generated_count);
		buyer_rejected_count = (TextView)mDialog.findViewById(R.id.buyer_rejected_count);
		tv_dispatch = (TextView)mDialog.findViewById(R.id.tv_dispatch);
		tv_payment = (TextView)mDialog.findViewById(R.id.tv_payment);
		
		RelativeLayout todays_offer_relative = (RelativeLayout)mDialog.findViewById(R.id.todays_offer_relative);
		RelativeLayout new_enquiry_relative = (RelativeLayout)mDialog.findViewById(R.id.new_enquiry_relative);
		RelativeLayout seller_accepted_relative = (RelativeLayout)mDialog.findViewById(R.id.seller_accepted_relative);
		RelativeLayout seller_rejected_relative = (RelativeLayout)mDialog.findViewById(R.id.seller_rejected_relative);
		RelativeLayout sp_generated_relative = (RelativeLayout)mDialog.findViewById(R.id.sp_generated_relative);
		RelativeLayout buyer_rejected_relative = (RelativeLayout)mDialog.findViewById(R.id.buyer_rejected_relative);

		// Same count request as onResume, but the flag is now true, so the response also writes
		// the category counters into this dialog.
		if (NetworkUtility.checkConnectivity(BuyerDispatchActivity.this))
		{
			String url = APIName.URL + "/home/getNotification?user_code="+userCodestr;
			System.out.println("NOTIFICATION COUNT URL IS---"+url);
			NotificationCountAPI(url);
		}
		else
		{
			util.dialog(BuyerDispatchActivity.this, "Please check your internet connection.");
		}
		
		
		// Each category row dismisses the dialog, sets a comment, a trader value and an index,
		// then posts the reset. The mapping is 0 new offer/live_trading, 1 new purchase
		// enquiry/seller, 2 has Accepted Trade Id/buyer, 3 rejected/buyer, 4 sauda patrak/buyer
		// and 5 rejected/seller. The dispatch and payment counters have no row listener here and
		// are display only.
		todays_offer_relative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mDialog.dismiss();
				
				commentStr = "new offer";
				tradeStr = "live_trading";
				index = 0;
				
				if (NetworkUtility.checkConnectivity(BuyerDispatchActivity.this))
		        {
					String url = APIName.URL + "/home/changeAlertStatus";
					System.out.println("NOTIFICATION RESET URL IS---"+url);
					NotificationResetAPI(url,commentStr,tradeStr,index);
		        }
		        else
		        {
		        	util.dialog(BuyerDispatchActivity.this, "Please check your internet connection.");
		        }
			}
		});
		
	    new_enquiry_relative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mDialog.dismiss();
				
				commentStr = "new purchase enquiry";
				tradeStr = "seller";
				index = 1;
				
				if (NetworkUtility.checkConnectivity(BuyerDispatchActivity.this))
		        {
					String url = APIName.URL + "/home/changeAlertStatus";
					System.out.println("NOTIFICATION RESET URL IS---"+url);
					NotificationResetAPI(url,commentStr,tradeStr,index);
		        }
		        else
		        {
		        	util.dialog(BuyerDispatchActivity.this, "Please check your internet connection.");
		        }
			}
		});
		
		
seller_accepted_relative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mDialog.dismiss();
				
				commentStr = "has Accepted Trade Id";
				tradeStr = "buyer";
				index = 2;
				
				if (NetworkUtility.checkConnectivity(BuyerDispatchActivity.this))
		        {
					String url = APIName.URL + "/home/changeAlertStatus";
					System.out.println("NOTIFICATION RESET URL IS---"+url);
					NotificationResetAPI(url,commentStr,tradeStr,index);
		        }
		        else
		        {
		        	util.dialog(BuyerDispatchActivity.this, "Please check your internet connection.");
		        }
			}
		});
		
seller_rejected_relative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mDialog.dismiss();
				
				commentStr = "rejected";
				tradeStr = "buyer";
				index = 3;
				
				if (NetworkUtility.checkConnectivity(BuyerDispatchActivity.this))
		        {          
					String url = APIName.URL + "/home/changeAlertStatus";
					System.out.println("NOTIFICATION RESET URL IS---"+url);
					NotificationResetAPI(url,commentStr,tradeStr,index);
		        }
		        else
		        {
		        	util.dialog(BuyerDispatchActivity.this, "Please check your internet connection.");
		        }
			}
		});
		
sp_generated_relative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mDialog.dismiss();
				
				commentStr = "sauda patrak";
				tradeStr = "buyer";
				index = 4;
				
				if (NetworkUtility.checkConnectivity(BuyerDispatchActivity.this))
		        {
					String url = APIName.URL + "/home/changeAlertStatus";
					System.out.println("NOTIFICATION RESET URL IS---"+url);
					NotificationResetAPI(url,commentStr,tradeStr,index);
		        }
		        else
		        {
		        	util.dialog(BuyerDispatchActivity.this, "Please check your internet connection.");
		        }
				
				// Set right after the request is queued, so it is already true when the response
				// arrives; it is also set when the device is offline and nothing was sent.
				SingletonActivity.isSpNotificationClicked=true;
			}
		});
		
buyer_rejected_relative.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mDialog.dismiss();
				
				commentStr = "rejected";
				tradeStr = "seller";
				index = 5;
				
				if (NetworkUtility.checkConnectivity(BuyerDispatchActivity.this))
		        {
					String url = APIName.URL + "/home/changeAlertStatus";
					System.out.println("NOTIFICATION RESET URL IS---"+url);
					NotificationResetAPI(url,commentStr,tradeStr,index);
		        }
		        else
		        {
		        	util.dialog(BuyerDispatchActivity.this, "Please check your internet connection.");
		        }
				
				// Set the same way as the flag in the row above, whether or not the reset request
				// was sent.
				SingletonActivity.isBuyerRejectedClicked=true;
			}
		});
	}
	
	/**
	 * Posts user_code, comment and trader as a form. On status true it records the index and
	 * source in SingletonActivity and opens HomeActivity; any other status does nothing further.
	 * The parameters shadow the commentStr and tradeStr fields, and the form is filled from these
	 * parameters.
	 */
	private void NotificationResetAPI(String URL,final String commentStr,final String tradeStr,final int index)
	{

		// A local progress dialog that shadows the pdia field, so each request dismisses only its
		// own spinner.
		final ProgressDialog pdia = new ProgressDialog(BuyerDispatchActivity.this);
		pdia.setMessage("Please Wait...");
		pdia.setCanceledOnTouchOutside(false);
		pdia.show();

		final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() { 
			@Override
			public void onResponse(String response) {
				if (pdia!=null && pdia.isShowing()) {
					
					pdia.dismiss();
				}
				System.out.println("RESPONSE OF NOTIFICATION RESET API IS---"+response);
				JSONObject j;
				try {
					j = new JSONObject(response);
					String status = j.getString("status");

					System.out.println("STATUS OF NOTIFICATION RESET API IS---"+status);
					
// The comparison ignores case, so "TRUE" also counts as success.
if(status.equalsIgnoreCase("true"))
					{
						Intent i = new Intent(BuyerDispatchActivity.this, HomeActivity.class);
						SingletonActivity.isNotificationClicked = false;
						
						SingletonActivity.index = index;
						SingletonActivity.from="Buyer Dispatch";
   	    			// With CLEAR_TOP, an existing HomeActivity in the task is brought forward and
   	    			// the activities above it, including this one, are finished.
   	    			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
   	    			startActivity(i);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} 

			}
		},
				new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Unlike the other error listeners, this one dismisses without first checking
				// isShowing.
				pdia.dismiss();
				VolleyLog.d("TAG", "Error: " + error.getMessage());
				NetworkResponse response = error.networkResponse;
				
				System.out.println("network RESPONSE CODE--------"+response);
				
				// Error handling shared by all requests here. A 404 body is parsed for status and
				// message but nothing is done with them. Any other HTTP status shows Volley's
				// error message in a toast. No response at all, such as a timeout or no
				// connection, shows the generic error dialog.
				if(response != null)
				{
				   if(response.statusCode == 404)
				   {
					   // The bytes are decoded with the platform default charset.
					   String json = new String(response.data);
					   System.out.println("RESPONSE DATA--------"+json);
					   JSONObject j;
					try {
						j = new JSONObject(json);
						String status = j.getString("status");
						String message = j.getString("message");

						   if(status.equalsIgnoreCase("false"))
						   {
							   
						   }
						   
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
					   
				   } 
				   else
					   Toast.makeText(BuyerDispatchActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
				}
				else
				{
					util.dialog(BuyerDispatchActivity.this,  "Some Error Occured, please try after some time");
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() { 
				Map<String, String> params = new HashMap<String, String>();

				params.put("user_code", userCodestr);
				params.put("comment", commentStr);
				params.put("trader", tradeStr);

				System.out.println("notification reset params---"+params);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// Sent as an explicit request header.
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}
		};

		// A 10000 ms first timeout with Volley's default single retry and backoff multiplier 1:
		// the retry waits 10000 + 10000 × 1 = 20000 ms, so a dead server reaches the error
		// listener after about 30 s.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// All requests share the one queue from SingletonActivity, so they run alongside each
		// other and their callbacks come back on the main thread.
		RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
		requestQueue.add(stringRequest);


	}
	
	/**
	 * GETs the notification counts. On status true it reads nine string fields from notify;
	 * getString throws if any is missing, which skips every update after it. The badge is always
	 * updated. The dialog counters are updated only while isNotificationClicked is true.
	 */
	private void NotificationCountAPI(String URL)
	{

		final ProgressDialog pdia = new ProgressDialog(BuyerDispatchActivity.this);
		pdia.setMessage("Please Wait...");
		pdia.setCanceledOnTouchOutside(false);
		pdia.show();

		final StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() { 
			@Override
			public void onResponse(String response) {
				if (pdia!=null && pdia.isShowing()) {

					pdia.dismiss();
				}
				System.out.println("RESPONSE OF NOTIFICATION COUNT API IS---"+response);
				JSONObject j;
				try {
					j = new JSONObject(response);
					String status = j.getString("status");

					System.out.println("STATUS OF NOTIFICATION COUNT API IS---"+status);

					if(status.equalsIgnoreCase("true"))
					{
						JSONObject msg = j.getJSONObject("notify");

						String total = msg.getString("total");
						String today_offer = msg.getString("today_offer");
						String new_enquiry = msg.getString("new_enquiry");
						String seller_accepted = msg.getString("seller_accepted");
						String seller_rejected = msg.getString("seller_rejected");
						String buyer_accepted = msg.getString("buyer_accepted");
						String buyer_rejected = msg.getString("buyer_rejected");
						String dispatch_done = msg.getString("dispatch_done");
						String payment_done = msg.getString("payment_done");

						// Example: total "0" hides the badge, while "3" shows it; the text is set
						// either way, so a hidden badge still holds "0".
						if(total.equalsIgnoreCase("0"))
						{
							System.out.println("TOTAL COUNT IF---"+total);
							notification_total_count.setVisibility(View.GONE);
						}
						else
						{
							System.out.println("TOTAL COUNT ELSE---"+total);
							notification_total_count.setVisibility(View.VISIBLE);
						}
						System.out.println("TODAY'S OFFER COUNT 1.1---"+SingletonActivity.isNotificationClicked);

						notification_total_count.setText(total);

						// The flag is read when the response arrives, not when the request was
						// sent, so a bell tap in between also fills the dialog.
						if(SingletonActivity.isNotificationClicked)
						{
							// Each counter is skipped when its value is the empty string or its
							// view has not been found yet.
							if(!today_offer.equalsIgnoreCase("")&&todays_offer_count!=null)
							{
								System.out.println("TODAY'S OFFER COUNT 2.1---"+today_offer);
								todays_offer_count.setText(today_offer);
							}

							if(!new_enquiry.equalsIgnoreCase("")&&new_enquiry_count!=null)
							{
								new_enquiry_count.setText(new_enquiry);
							}

							if(!seller_accepted.equalsIgnoreCase("")&&seller_accepted_count!=null)
							{
								seller_accepted_count.setText(seller_accepted);
							}

							if(!seller_rejected.equalsIgnoreCase("")&&seller_rejected_count!=null)
							{
								seller_rejected_count.setText(seller_rejected);
							}

							// The buyer_accepted value is what fills the sp_generated counter.
							if(!buyer_accepted.equalsIgnoreCase("")&&sp_generated_count!=null)
							{
								sp_generated_count.setText(buyer_accepted);
							}

							if(!buyer_rejected.equalsIgnoreCase("")&&buyer_rejected_count!=null)
							{
								buyer_rejected_count.setText(buyer_rejected);
							}

							if(!dispatch_done.equalsIgnoreCase("")&&tv_dispatch!=null)
							{
								tv_dispatch.setText(dispatch_done);
							}

							if(!payment_done.equalsIgnoreCase("")&&tv_payment!=null)
							{
								tv_payment.setText(payment_done);
							}
						}
					}
					else
					{
						// A false status shows the server's message; a missing message key throws
						// and is caught below, so nothing is shown.
						String message = j.getString("message");

						Toast.makeText(BuyerDispatchActivity.this, message, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} 

			}
		},
				new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (pdia!=null && pdia.isShowing()) {

					pdia.dismiss();
				}
				VolleyLog.d("TAG", "Error: " + error.getMessage());
				NetworkResponse response = error.networkResponse;

				System.out.println("network RESPONSE CODE--------"+response);

				if(response != null)
				{
					if(response.statusCode == 404)
					{
						String json = new String(response.data);
						System.out.println("RESPONSE DATA--------"+json);
						JSONObject j;
						try {
							j = new JSONObject(json);
							String status = j.getString("status");
							String message = j.getString("message");

							if(status.equalsIgnoreCase("false"))
							{

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}


					} 
					else
						Toast.makeText(BuyerDispatchActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
				}
				else
				{
					util.dialog(BuyerDispatchActivity.this,  "Some Error Occured,Please try after some time");
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() { 
				// An empty map; Volley only sends body parameters for POST and PUT, so this GET
				// carries its data in the URL.
				Map<String, String> params = new HashMap<String, String>();

				System.out.println("notification count params---"+params);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}
		};

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
		requestQueue.add(stringRequest);


	}
	
	/**
	 * Only the length is checked: any string of exactly 10 characters passes, so "98765" (5
	 * characters) shows the toast and returns false. A null argument throws NullPointerException.
	 */
	public final boolean isValidMobileNumber(String mobile)
	{
		if((mobile.length()!=10))
		{
			Toast.makeText(BuyerDispatchActivity.this, "Please Enter Valid Mobile No.", Toast.LENGTH_SHORT).show();
			return false;
		}
		else
		{
			return true;
		}
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	/**
	 * The settings item calls logoutUser on the session manager and consumes the event; other
	 * items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == R.id.action_settings) {
			sessionManager.logoutUser();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}


	/**
	 * Posts the trade id, the dispatch id, the buyer and seller codes and mobiles, and the dispute
	 * text. On status true it toasts the message, dismisses the current dispute dialog and starts
	 * BuyerDispatchActivity again; this instance is not finished here. Otherwise it toasts the
	 * server message.
	 */
	private void RaiseDispatchDisputeAPI(String URL,final String tradeid,final String autodispatchid,final String buyerusercode,final String buyermobilenum,final String sellerusercode,final String sellermobilenum,
			final String comment)
	{
		final ProgressDialog pdia = new ProgressDialog(BuyerDispatchActivity.this);
		pdia.setMessage("Please Wait...");
		pdia.setCanceledOnTouchOutside(false);
		pdia.show();

		final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() { 
			@Override
			public void onResponse(String response) {
				if (pdia!=null && pdia.isShowing()) {
					
					pdia.dismiss();
				}
				System.out.println("RESPONSE OF ADD DISPATCH DISPUTE API IS---"+response);
				JSONObject j;
				try {
					j = new JSONObject(response);
					String status = j.getString("status");

					System.out.println("STATUS OF ADD DISPATCH DISPUTE API IS---"+status);
					
if(status.equalsIgnoreCase("true"))
					{
						String message = j.getString("message");
						Toast.makeText(BuyerDispatchActivity.this, message, Toast.LENGTH_SHORT).show();
						
						// Reads the disputeDialog field, which DisputeDialog set before its add
						// button could be tapped.
						disputeDialog.dismiss();
						
						Intent i = new Intent(BuyerDispatchActivity.this, BuyerDispatchActivity.class);
	   				 	startActivity(i);
					}
else
					{
						String message = j.getString("message");
						
						Toast.makeText(BuyerDispatchActivity.this, message, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} 

			}
		},
				new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (pdia!=null && pdia.isShowing()) {
					
					pdia.dismiss();
				}
				VolleyLog.d("TAG", "Error: " + error.getMessage());
				NetworkResponse response = error.networkResponse;
				
				System.out.println("network RESPONSE CODE--------"+response);
				
				if(response != null)
				{
				   if(response.statusCode == 404)
				   {
					   String json = new String(response.data);
					   System.out.println("RESPONSE DATA--------"+json);
					   JSONObject j;
					try {
						j = new JSONObject(json);
						String status = j.getString("status");
						String message = j.getString("message");

						   if(status.equalsIgnoreCase("false"))
						   {
							   
						   }
						   
					} catch (JSONException e) {
						e.printStackTrace();
					}
				    
				   } 
				   else
					   Toast.makeText(BuyerDispatchActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
				}
				else
				{
					util.dialog(BuyerDispatchActivity.this,  "Some Error Occured,Please try after some time");
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() { 
				Map<String, String> params = new HashMap<String, String>();
				
				params.put("trade_id", tradeid);
				params.put("auto_dispatch_id", autodispatchid);
				params.put("seller_user_code", sellerusercode);
				params.put("seller_mobile_num", sellermobilenum);
				params.put("buyer_user_code", buyerusercode);
				params.put("buyer_mobile_num", buyermobilenum);
				params.put("dispute_comment", comment);
				
				System.out.println("add dispatch dispute params---"+params);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}
		};

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000, 
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
		requestQueue.add(stringRequest);


	}
	
	/**
	 * Posts the acknowledgement for one dispatch, including sell_id, which the dispute request
	 * does not send. On success it toasts and reloads the deal in place through
	 * GetCurrentDealsByTradeAPI, which builds a new adapter. dispatchIdArray and selected are
	 * activity fields and carry over that reload.
	 */
	private void AcknowledgeDispatchAPI(String URL,final String tradeid,final String sellerid,final String autodispatchid,final String buyerusercode,final String buyermobilenum,final String sellerusercode,final String sellermobilenum)
	{
		final ProgressDialog pdia = new ProgressDialog(BuyerDispatchActivity.this);
		pdia.setMessage("Please Wait...");
		pdia.setCanceledOnTouchOutside(false);
		pdia.show();

		final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() { 
			@Override
			public void onResponse(String response) {
				if (pdia!=null && pdia.isShowing()) {
					
					pdia.dismiss();
				}
				System.out.println("RESPONSE OF ACKNOWLEDGE DISPATCH API IS---"+response);
				JSONObject j;
				try {
					j = new JSONObject(response);
					String status = j.getString("status");

					System.out.println("STATUS OF GET CURRENT DEALS BY TRADE BUYER API IS---"+status);
					
if(status.equalsIgnoreCase("true"))
					{
						String message = j.getString("message");
						Toast.makeText(BuyerDispatchActivity.this, message, Toast.LENGTH_SHORT).show();
	   		     
						// Same URL as in onCreate, so the reload shows the row's new ack_status
						// and the list disables that row's actions.
						String url = APIName.URL + "/buyer/getCurrentDealsByTrade?user_code="+SingletonActivity.usercode+"&tradeId="+SingletonActivity.tradeid;
						System.out.println("GET CURRENT DEALS BY TRADE BUYER URL IS---"+url);
						GetCurrentDealsByTradeAPI(url);

					}
else
					{
						String message = j.getString("message");

						Toast.makeText(BuyerDispatchActivity.this, message, Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				} 

			}
		},
				new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (pdia!=null && pdia.isShowing()) {
					
					pdia.dismiss();
				}
				VolleyLog.d("TAG", "Error: " + error.getMessage());
				NetworkResponse response = error.networkResponse;
				
				System.out.println("network RESPONSE CODE--------"+response);
				
				if(response != null)
				{
				   if(response.statusCode == 404)
				   {
					   String json = new String(response.data);
					   System.out.println("RESPONSE DATA--------"+json);
					   JSONObject j;
					try {
						j = new JSONObject(json);
						String status = j.getString("status");
						String message = j.getString("message");

						   if(status.equalsIgnoreCase("false"))
						   {
							   
						   }
						   
					} catch (JSONException e) {
						e.printStackTrace();
					}
				    
				   } 
				   else
					   Toast.makeText(BuyerDispatchActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
				}
				else
				{
					util.dialog(BuyerDispatchActivity.this,  "Some Error Occured,Please try after some time");
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() { 
				Map<String, String> params = new HashMap<String, String>();
				
				params.put("trade_id", tradeid);
				params.put("sell_id", sellerid);
				params.put("auto_dispatch_id", autodispatchid);
				params.put("seller_user_code", sellerusercode);
				params.put("seller_mobile_num", sellermobilenum);
				params.put("buyer_user_code", buyerusercode);
				params.put("buyer_mobile_num", buyermobilenum);
				
				System.out.println("acknowledge dispute params---"+params);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}
		};

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000, 
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
		requestQueue.add(stringRequest);


	}
	
	/**
	 * GETs the current deal for the trade. On status true it stores cd_Offer and looks only at
	 * element 0. An empty cd_Offer, or a missing dispatch_details or payment_details key, throws
	 * and is caught, leaving the screen unchanged. A non-true status is ignored.
	 */
	private void GetCurrentDealsByTradeAPI(String URL)
	{
		final ProgressDialog pdia = new ProgressDialog(BuyerDispatchActivity.this);
		pdia.setMessage("Please Wait...");
		pdia.setCanceledOnTouchOutside(false);
		pdia.show();

		final StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() { 
			@Override
			public void onResponse(String response) {
				Log.e("chbdbcfvff","vhfbvhb "+response.toString());
				if (pdia!=null && pdia.isShowing()) {
					
					pdia.dismiss();
				}
				System.out.println("RESPONSE OF GET CURRENT DEALS BY TRADE BUYER API IS---"+response);
				JSONObject j;
				try {
					j = new JSONObject(response);
					String status = j.getString("status");

					System.out.println("STATUS OF GET CURRENT DEALS BY TRADE BUYER API IS---"+status);
					
if(status.equalsIgnoreCase("true"))
					{
						BuyerCurrentDealsByTradeJsonArray = j.getJSONArray("cd_Offer");
						
						String dispatch_details = BuyerCurrentDealsByTradeJsonArray.getJSONObject(0).getString("dispatch_details");
						// The value is discarded, but a missing payment_details key still throws
						// here and stops the load.
						BuyerCurrentDealsByTradeJsonArray.getJSONObject(0).getString("payment_details");
						
						// getString on an array value returns its JSON text: an empty array gives
						// "[]" (length 2) and JSON null gives "null" (length 4), both at or below
						// the threshold below, while even one dispatch object is far longer.
						System.out.println("DISPATCH DETAILS LENGTH IS---"+dispatch_details.length());
						
						// a short value means no dispatch entries were returned
						if(dispatch_details.length()>5)
						{
							// A fresh list and map are made on each load that has entries.
							expandableListTitle = new ArrayList<String>();
							expandableListDetail = new WeakHashMap<String, List<String>>();

							// Read again, this time as a real array; if the value is a long string
							// instead, getJSONArray throws and the list is not replaced.
							JSONArray DispatchDetailsJsonArray = BuyerCurrentDealsByTradeJsonArray.getJSONObject(0).getJSONArray("dispatch_details");
	        	        	
	        	        	// The adapter gets the dispatch entries directly, and reads the
	        	        	// deal-level fields from BuyerCurrentDealsByTradeJsonArray, assigned
	        	        	// above.
	        	        	expandableListAdapter = new CustomExpandableListAdapter(BuyerDispatchActivity.this, DispatchDetailsJsonArray);
	            			buyerdispatchexpandablelistvw.setAdapter(expandableListAdapter);

	            			
	            			buyerdispatchexpandablelistvw.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
	            				
	            				@Override
	            				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

	            					System.out.println("ON GROUP CLICKED--------"+groupPosition);

	            					// Returning false lets the list expand and collapse the group
	            					// itself.
	            					return false;
	            				}
	            			});

	            			buyerdispatchexpandablelistvw.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
	            				
	            				@Override
	            				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {


	            					// Returning false leaves the child click to the list's default
	            					// handling; the row actions have their own listeners in
	            					// getChildView.
	            					return false;
	            				}
	            			});

	            			// keep only one group expanded at a time
	            			buyerdispatchexpandablelistvw.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
	            				// The sentinel -1 means nothing has been expanded yet, so the
	            				// first expansion passes -1 to collapseGroup. Each reload installs
	            				// a new listener, which starts again from -1.
	            				int previousGroup = -1;

	            				@Override
	            				public void onGroupExpand(int groupPosition) {
	            					// Example: expand group 2, then group 5: 5 differs from 2, so
	            					// group 2 collapses and previousGroup becomes 5. Expanding the
	            					// same group again skips the collapse.
	            					if(groupPosition != previousGroup)
	            						buyerdispatchexpandablelistvw.collapseGroup(previousGroup);
	            					previousGroup = groupPosition;
	            				}
	            			});
							
						}
						else
						{
							// Shows the empty-state image and text and hides the list when the
							// response has no dispatch entries.
							empty_dispatch_iv.setVisibility(View.VISIBLE);
							nodispatchdetailstxtvw.setVisibility(View.VISIBLE);
							
							buyerdispatchexpandablelistvw.setVisibility(View.GONE);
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
				if (pdia!=null && pdia.isShowing()) {
					
					pdia.dismiss();
				}
				VolleyLog.d("TAG", "Error: " + error.getMessage());
				NetworkResponse response = error.networkResponse;
				
				System.out.println("network RESPONSE CODE--------"+response);
				
				if(response != null)
				{
				   if(response.statusCode == 404)
				   {
					   String json = new String(response.data);
					   System.out.println("RESPONSE DATA--------"+json);
					   JSONObject j;
					try {
						j = new JSONObject(json);
						String status = j.getString("status");
						String message = j.getString("message");

						   if(status.equalsIgnoreCase("false"))
						   {
							   
						   }
						   
					} catch (JSONException e) {
						e.printStackTrace();
					}
				    
				   } 
				   else
					   Toast.makeText(BuyerDispatchActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
				}
				else
				{
					util.dialog(BuyerDispatchActivity.this,  "Some Error Occured,Please try after some time");
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() { 
				// No body parameters; this request is a GET.
				Map<String, String> params = new HashMap<String, String>();
				
				System.out.println("get seller current enquiry params---"+params);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}
		};

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000, 
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Same shared queue and retry policy as the other requests.
		RequestQueue requestQueue = SingletonActivity.getInstance().getRequestQueue();
		requestQueue.add(stringRequest);


	}
	
	/**
	 * Turns each dispatch entry into a group row with a date, an invoice number and a tick box.
	 * Each group has exactly one child row, which shows the entry's details and its acknowledge
	 * and dispute actions. Groups are addressed purely by position in the JSON array.
	 */
	public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    	/**
    	 * Used for the layout inflater and to load the typeface from assets.
    	 */
    	private Context context;
    	JSONArray DispatchDetailsJsonArray;
        public CustomExpandableListAdapter(Context context,JSONArray DispatchDetailsJsonArray) {
            this.context = context;
            this.DispatchDetailsJsonArray = DispatchDetailsJsonArray;
            
        }

        /**
         * Returns the group position rather than any child data; the views read the JSON array
         * directly.
         */
        @Override
        public Object getChild(int listPosition, int expandedListPosition) {
        	
        	System.out.println("IN GETCHILD listPosition---"+listPosition);
        	System.out.println("IN GETCHILD expandedListPosition---"+expandedListPosition);

            return listPosition;

        }

        /**
         * The group position is used as the child id; with one child per group it does not clash
         * within a group.
         */
        @Override
        public long getChildId(int listPosition, int expandedListPosition) {
        	
        	System.out.println("IN GETCHILDID listPosition---"+listPosition);

            return listPosition;
        }

        /**
         * Fills the single child row of a group from entry listPosition and wires its acknowledge
         * and dispute actions. Recycled views are reused, and their enabled state and listeners
         * are set again on every bind, so a reused view acts on the ids of its current entry.
         */
        @Override
        public View getChildView(int listPosition, int expandedListPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
        	
        	System.out.println("IN GETCHILDVIEW---");

            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.buyer_dispatch_details_child_row, null);
            }

            TextView trucknodesctxtvw =  (TextView)convertView.findViewById(R.id.trucknodesctxtvw);
			TextView transportnamedesctxtvw =  (TextView)convertView.findViewById(R.id.transportnamedesctxtvw);
			TextView qtydesctxtvw =  (TextView)convertView.findViewById(R.id.qtydesctxtvw);
			TextView mobilenodesctxtvw =  (TextView)convertView.findViewById(R.id.mobilenodesctxtvw);
			TextView duedatedesctxtvw =  (TextView)convertView.findViewById(R.id.duedatedesctxtvw);
			TextView invoiceamountdesctxtvw =  (TextView)convertView.findViewById(R.id.invoiceamountdesctxtvw);
			TextView acktxtvw =  (TextView)convertView.findViewById(R.id.acktxtvw);
			TextView disputetxtvw =  (TextView)convertView.findViewById(R.id.disputetxtvw);
			
			try {
				
				// Actions are disabled once ack_status is "1" or is_active is "9"; for example
				// ack_status "0" with is_active "1" leaves both enabled.
				if(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("ack_status").equalsIgnoreCase("1") || DispatchDetailsJsonArray.getJSONObject(listPosition).getString("is_active").equalsIgnoreCase("9"))
				{
					acktxtvw.setEnabled(false);
					disputetxtvw.setEnabled(false);
					
					acktxtvw.setTextColor(Color.parseColor("#d3d3d3"));
					disputetxtvw.setTextColor(Color.parseColor("#d3d3d3"));
				}
				else
				{
					acktxtvw.setEnabled(true);
					disputetxtvw.setEnabled(true);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
            
            // A missing key in this block throws, which skips the texts after it and the listener
            // setup for this bind; the exception is caught below.
            try {
            	
            	trucknodesctxtvw.setText(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("truck_number"));
            	transportnamedesctxtvw.setText(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("transport_name"));
            	qtydesctxtvw.setText(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("invoice_qty"));
            	mobilenodesctxtvw.setText(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("dispatch_mobile"));
            	duedatedesctxtvw.setText(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("invoice_due_date"));
            	invoiceamountdesctxtvw.setText(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("invoice_amount"));
            	
            	// The trade, sell and buyer values come from element 0 of the deal and are the
            	// same for every row, while auto_dispatch_id is per entry. The seller code and
            	// mobile come from SingletonActivity statics. These finals are captured by the two
            	// listeners.
            	final String tradeid = BuyerCurrentDealsByTradeJsonArray.getJSONObject(0).getString("trade_id");
            	final String sellid = BuyerCurrentDealsByTradeJsonArray.getJSONObject(0).getString("sell_id");
            	final String autodispatchid = DispatchDetailsJsonArray.getJSONObject(listPosition).getString("auto_dispatch_id");
            	final String buyerusercode = BuyerCurrentDealsByTradeJsonArray.getJSONObject(0).getString("user_code");
      			final String buyermobilenum = BuyerCurrentDealsByTradeJsonArray.getJSONObject(0).getString("mobile_num");
      			final String sellerusercode = SingletonActivity.sellerusercode;
      			final String sellermobilenum = SingletonActivity.sellermobilenum;
            	
      			// Dispute opens the comment dialog; the request is only sent from that dialog's
      			// add button.
      			disputetxtvw.setOnClickListener(new View.OnClickListener() {
      				
      				@Override
      				public void onClick(View v) {
      					
      					DisputeDialog(tradeid,autodispatchid,buyerusercode,buyermobilenum,sellerusercode,sellermobilenum);
      				}
      			});
      			
      			// Acknowledge posts straight away with no confirmation step.
      			acktxtvw.setOnClickListener(new View.OnClickListener() {
      				
      				@Override
      				public void onClick(View v) {
      					
      					if (NetworkUtility.checkConnectivity(BuyerDispatchActivity.this))
      			        {
      						String url = APIName.URL + "/buyer/ackdispatch";
      						System.out.println("ACKNOWLEDGE DISPATCH URL IS---"+url);
      						AcknowledgeDispatchAPI(url,tradeid,sellid,autodispatchid,buyerusercode,buyermobilenum,sellerusercode,sellermobilenum);
      			        }
      			        else
      			        {
      			        	util.dialog(BuyerDispatchActivity.this, "Please check your internet connection.");
      			        }
      				}
      			});
      			
            	
			} catch (JSONException e) {
				e.printStackTrace();
			}
                        
            
            
            return convertView;
        }

        @Override
        public int getChildrenCount(int listPosition) {
        	System.out.println("IN GETCHILDRENCOUNT---"+listPosition);
            // Every group has exactly one child, the details row.
            return 1;
        }

        @Override
        public Object getGroup(int listPosition) {
        	System.out.println("IN GETGROUP---");
            // A constant placeholder; group data is read from the JSON array by position.
            return 1;
        }

        @Override
        public int getGroupCount() {
        	System.out.println("IN GETGROUPCOUNT---");
        	// One group per dispatch entry; an empty array gives an empty list.
        	return DispatchDetailsJsonArray.length();
        }

        @Override
        public long getGroupId(int listPosition) {
            // Ids are positions, and hasStableIds returns false, so the list does not rely on them
            // across data changes.
            return listPosition;
        }

        /**
         * Binds the group header: dispatch date, "Invoice No. " with the invoice number, the
         * Roboto Medium typeface loaded from assets on each call, and a tick box. The box reflects
         * dispatchIdArray and is disabled for acknowledged or is_active "9" entries. Its click
         * handler updates dispatchIdArray and selected.
         */
        @Override
        public View getGroupView(final int listPosition, final boolean isExpanded, View convertView,
                                 ViewGroup parent) {
        	
        	System.out.println("IN GETGROUPVIEW---");
        	
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.buyer_dispatch_details_title_row, null);
                
            }
            
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "roboto/Roboto-Medium.ttf");
            final TextView date = (TextView)convertView.findViewById(R.id.date);
            final TextView invoicenumtxt = (TextView)convertView.findViewById(R.id.invoicenumtxt);
            final CheckBox checkbox = (CheckBox)convertView.findViewById(R.id.checkbox);
            
			try {
				
				date.setText(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("dispatch_date"));
				invoicenumtxt.setText("Invoice No. "+DispatchDetailsJsonArray.getJSONObject(listPosition).getString("invoice_number"));
				
				date.setTypeface(typeface);
				invoicenumtxt.setTypeface(typeface);
				// A recycled row shows this dispatch's tick, not the one of the row it was before.
				checkbox.setChecked(dispatchIdArray.contains(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("auto_dispatch_id")));
				
				// The same disable test as the child row's actions, so a settled entry can be
				// neither ticked nor acknowledged.
				if(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("ack_status").equalsIgnoreCase("1") || DispatchDetailsJsonArray.getJSONObject(listPosition).getString("is_active").equalsIgnoreCase("9"))
				{
					checkbox.setEnabled(false);
					checkbox.setBackgroundResource(R.drawable.ic_checkbox_disabled);
				}
				else
				{
					checkbox.setEnabled(true);
					// An enabled box gets the ticked or unticked drawable to match its restored
					// state.
					checkbox.setBackgroundResource(checkbox.isChecked() ? R.drawable.ic_checkbox : R.drawable.ic_unchecked);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// A CheckBox toggles its state before calling this listener, so isChecked here is
			// already the new state. Example: ticking the row with id "A" moves selected from 0 to
			// 1 and the list to ["A"]; unticking it moves them back to 0 and [].
			checkbox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The ticked drawable is applied first and replaced just below when the new
					// state is unticked.
					checkbox.setEnabled(true);
					
					checkbox.setBackgroundResource(R.drawable.ic_checkbox);
					
					try {
						if(checkbox.isChecked()==false)
						{
							checkbox.setBackgroundResource(R.drawable.ic_unchecked);
							
							checkbox.setChecked(false);
							selected  = selected-1;
							
						// Removes the entry whose id equals this row's auto_dispatch_id, ignoring
						// case, and logs the list before and after each removal.
						for(int i=0;i<dispatchIdArray.size();i++)
						{
							if(dispatchIdArray.get(i).equalsIgnoreCase(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("auto_dispatch_id")))
							{
								System.out.println("DISPATCH ID BEFORE REMOVING----"+dispatchIdArray);
								dispatchIdArray.remove(i);
								System.out.println("DISPATCH ID AFTER REMOVING----"+dispatchIdArray);
							}
						}
						
						}
						else
						{
							selected  = selected+1;
							
							dispatchIdArray.add(DispatchDetailsJsonArray.getJSONObject(listPosition).getString("auto_dispatch_id"));
							
							checkbox.setChecked(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
            return convertView;
        }
        
        @Override
        public boolean hasStableIds() {
        	System.out.println("IN HASSTABLEIDS---");
            // Ids are positions, so they are reported as unstable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        	System.out.println("IN ISCHILDSELECTABLE---");
        	// Child rows report as selectable, so the list passes child clicks to the listener set
        	// in GetCurrentDealsByTradeAPI.
        	return true;
        }
    }
	
	/**
	 * Builds and shows a dialog with a comment box for disputing one dispatch. Add sends the
	 * dispute only when the text is not empty, so whitespace such as "  " is still sent, and an
	 * empty comment shows a toast while the dialog stays open. Cancel dismisses it. The ids are
	 * captured from the row that opened it.
	 */
	public void DisputeDialog(final String tradeid,final String autodispatchid,final String buyerusercode,final String buyermobilenum,final String sellerusercode,final String sellermobilenum)
	{
		android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(BuyerDispatchActivity.this);
		View commentView = getLayoutInflater().inflate(R.layout.dispute_dialog, null);
		dialogBuilder.setView(commentView);

		final EditText commentdesctxt = (EditText)commentView.findViewById(R.id.commentdesctxt);

		TextView addtxtvw = (TextView)commentView.findViewById(R.id.addtxtvw);
		TextView canceltxtvw = (TextView)commentView.findViewById(R.id.canceltxtvw);

		addtxtvw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String comment = commentdesctxt.getText().toString();
				
				if(comment.equals(""))
				{
					Toast.makeText(getApplicationContext(), "Please fill the comment", Toast.LENGTH_SHORT).show();
				}
				else
				{
					if (NetworkUtility.checkConnectivity(BuyerDispatchActivity.this))
			        {
						String url = APIName.URL + "/buyer/addDispatchDispute";
						System.out.println("RAISE DISPATCH DISPUTE URL IS---"+url);
						// The dialog stays open while the request runs; RaiseDispatchDisputeAPI
						// closes it only on a true status.
						RaiseDispatchDisputeAPI(url,tradeid,autodispatchid,buyerusercode,buyermobilenum,sellerusercode,sellermobilenum,comment);
			        }
			        else
			        {
			        	util.dialog(BuyerDispatchActivity.this, "Please check your internet connection.");
			        }
				}
				

			}
		});

		// Stored in the field before the dialog is shown and before Add can be tapped, because
		// RaiseDispatchDisputeAPI dismisses whatever dialog this field holds when it succeeds.
		disputeDialog = dialogBuilder.create();
		disputeDialog.show();

		// Attached after show, but taps are handled on the main thread after this method returns,
		// so cancel is already wired before it can be pressed.
		canceltxtvw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				disputeDialog.dismiss();

			}
		});
	}

}
