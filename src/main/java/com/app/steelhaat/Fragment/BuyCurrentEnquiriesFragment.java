/*
 * Lists the logged-in buyer's current enquiries from the server, one row per offer, and lets the
 * buyer view, accept, reject or requote each one depending on the row's trade_flag and
 * trade_status. onCreateView reads user_code from shared preferences and calls
 * BuyerGetCurrentEnquiryAPI, whose success handler builds a CustomAdap over the "ce_Offer" array.
 * Row buttons open ViewOfferDialog, confirm and send accept or reject through BuyerActionAPI, or
 * open RequoteDialog, which posts the chosen quantity through RequoteAPI. After a successful
 * action the data is loaded again, by re-attaching the fragment after accept or reject and by a
 * fresh fetch after a requote. The fields qtyofferedstr, remaining_quantity and requoteDialog are
 * shared between the adapter's callbacks and the dialog methods, and every request goes through
 * the shared Volley queue from SingletonActivity.
 */
package com.app.steelhaat.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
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
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyCurrentEnquiriesFragment extends Fragment{
	
	
	/**
	 * Gets its adapter only when the enquiry response arrives, so it stays empty while offline or
	 * after a failed fetch.
	 */
	ListView buycurrentenquirylistvw;
	/**
	 * Shows the no-connection and generic error dialogs used throughout this fragment.
	 */
	UtilsDialog util = new UtilsDialog();
	/**
	 * userCodestr goes into both getCurrentEnq URLs. qtyofferedstr and remaining_quantity are
	 * written by getView and by the row click handlers, so at any moment they hold the values of
	 * whichever row was last bound or clicked.
	 */
	String userCodestr,mobilenumstr,qtyofferedstr,remaining_quantity;
	/**
	 * The SharedPreferences file that user_code and mobile_num are read from; it has to be the
	 * same name as the one they were saved under.
	 */
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	Typeface roboto_medium_font,roboto_light_font;
	/**
	 * Replaced by a new instance on every successful fetch, so old rows are dropped along with it.
	 */
	CustomAdap customadap;
	/**
	 * Kept as a field so RequoteAPI's success handler can dismiss the dialog that RequoteDialog
	 * opened; only the most recently opened one is held.
	 */
	AlertDialog requoteDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		System.out.println("ST USER PROF JSON IN EDIT BUSINESS DETAILS FRAGMENT---"+SingletonActivity.stuserprofjson);
		// createFromAsset throws a RuntimeException if the font file is missing from assets, which
		// would stop the view from being created.
		roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(),"roboto/Roboto-Medium.ttf");
	    roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(),"roboto/Roboto-Light.ttf");
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_buy_current_enquiries, container, false);
		// If user_code was never saved, getString returns null, and Java concatenation puts the
		// text "null" into the request URL.
		SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
		userCodestr = prefs.getString("user_code", null);
		mobilenumstr = prefs.getString("mobile_num", null);
		buycurrentenquirylistvw = (ListView)v.findViewById(R.id.buycurrentenquirylistvw);
		// Connectivity is checked first so an offline device gets a dialog instead of a queued
		// request; in that case the list stays empty.
		if(NetworkUtility.checkConnectivity(getActivity())){

            String url = APIName.URL + "/buyer/getCurrentEnq?user_code="+userCodestr;
            System.out.println("BUYER GET CURRENT ENQUIRY URL IS---"+url);
            BuyerGetCurrentEnquiryAPI(url);



        }
        else {

            util.dialog(getActivity(), "Please check your internet connection.");
        }

		
		// The view is returned at once; the list is filled later, asynchronously, in the response
		// handler.
		return v;
	}
	
	/**
	 * Sends a GET for the buyer's current enquiries and shows a progress dialog until an answer or
	 * an error arrives. On status "true" it puts a new adapter on the list; otherwise it toasts
	 * the server's message. It is called from onCreateView and again after a successful requote.
	 */
	private void BuyerGetCurrentEnquiryAPI(String url)
	{
		// Final so both listeners can dismiss it; it is tied to the context that exists when the
		// call is made.
		final ProgressDialog pdia = new ProgressDialog(getContext());
		pdia.setMessage("Please Wait...");
		// Taps outside the dialog do not close it, which keeps the list from being used while the
		// request runs.
		pdia.setCanceledOnTouchOutside(false);
		pdia.show();
		StringRequest strreq = new StringRequest(Request.Method.GET,	url, new Response.Listener <String>() {
			@Override
			public void onResponse(String response) {
				// The dialog is dismissed before the activity check so the spinner goes away even
				// when the fragment has already left.
				if(pdia != null && pdia.isShowing())
				{
					pdia.dismiss();
				}
				// The answer can come after the fragment has left its activity
				if (getActivity() == null) {
					return;
				}
				System.out.println("RESPONSE OF BUYER GET CURRENT ENQUIRY API IS---"+response);
				
				try {
					
					// Text that is not JSON, or a reply without "status", goes to the catch below,
					// which only prints the trace and leaves the list unchanged.
					JSONObject jObject = new JSONObject(response);
					String status = jObject.getString("status");
					// The comparison is case-insensitive, so "true" and "TRUE" both count as
					// success.
					if(status.equalsIgnoreCase("true"))
					{
						// A success reply without "ce_Offer" throws JSONException and no adapter
						// is set; the array object itself is handed to the adapter.
						JSONArray jArray = jObject.getJSONArray("ce_Offer");
						System.out.println("BUYER CURRENT ENQUIRY JSONARRAY IS---"+jArray);
						customadap = new CustomAdap(getActivity(), jArray);
						buycurrentenquirylistvw.setAdapter(customadap);
					}
					else
					{
						// If "message" is missing, JSONException is thrown and no toast appears.
						String message = jObject.getString("message");
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						
					}
					
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			
			}
		},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if(pdia != null && pdia.isShowing())
						{
							pdia.dismiss();
						}
						// The answer can come after the fragment has left its activity
						if (getActivity() == null) {
							return;
						}
						VolleyLog.d("TAG", "Error: " + error.getMessage());
						// Volley leaves networkResponse null when no HTTP answer arrived, for
						// example on a timeout, and that case shows the generic dialog below.
						NetworkResponse response = error.networkResponse;
						System.out.println("network RESPONSE CODE--------"+response);
						if(response != null)
						{
						  // Any HTTP status other than 404 shows Volley's error message as a
						  // toast.
						  if(response.statusCode == 404){

							String json = new String(response.data);

							System.out.println("RESPONSE DATA--------"+json);
							try {
								JSONObject  jObject = new JSONObject(json);
								String status = jObject.getString("status");
								String message = jObject.getString("message");
								if (status.equalsIgnoreCase("false")) {
				                     
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						  }
						  else
							  Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
						}
						else
						util.dialog(getActivity(), "Some Error Occured,Please try after some time");
						
					}
				}) {

			 @Override
		      protected Map<String, String> getParams()
		      {  
		  	    Map<String, String>  params = new HashMap<String, String>(); 
		            
		  	  System.out.println("get buyer current enquiry params---"+params);
		  	  
		              return params;  
		      }  

		      @Override  
		      public Map<String, String> getHeaders() throws AuthFailureError { 
		        Map<String, String>  params = new HashMap<String, String>();  
		        params.put("Content-Type","application/x-www-form-urlencoded");

		        return params;  
		      }  


		};
		// Each attempt waits 10000 ms. With Volley's default of one retry and a backoff multiplier
		// of 1, the retry waits 10000 + 10000 × 1 = 20000 ms before the error listener runs.
		strreq.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// The request carries no tag and is not cancelled when the fragment goes away, which is
		// why each listener checks getActivity() for null.
		RequestQueue queue = SingletonActivity.getInstance().getRequestQueue();
		queue.add(strreq);
		
		
}
	
	/**
	 * Holds the views of a single row; a new one is made on every getView call and is not kept on
	 * the row as a tag.
	 */
	public class Holder
	{
		TextView tradeiddesc,proddesc,statustxt,sub_cat_txt,cmpnyname;
		ImageView acceptiv,rejectiv,viewofferiv;
		TextView status2;
		RatingBar ratingBar;
		
	}
	
	 /**
	  * Adapts the server's JSONArray directly: each row is the JSONObject at its position, and
	  * fields are read from it both when the row is bound and again when a button is tapped.
	  */
	 private class CustomAdap extends BaseAdapter
	 {
	        private Context context;
	        private JSONArray BuyCurrentEnquiryJSONArray;
	        private ArrayList<String> data;
	        private LayoutInflater inflater=null;

	        public CustomAdap(Context context, JSONArray BuyCurrentEnquiryJSONArray) {
	            
	        	this.context = context;
	            this.BuyCurrentEnquiryJSONArray = BuyCurrentEnquiryJSONArray;
	                       
	            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        }

	        @Override
	        public int getCount() {
	        	
	        	// The row count always follows the length of the array that was passed in.
	        	return BuyCurrentEnquiryJSONArray.length();
	        }

	        @Override
	        public Object getItem(int position) {
	            // Returns the position, not the JSON object, so code that needs row data reads it
	            // with getJSONObject(position).
	            return position;

	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

	        /**
	         * Inflates a new row on every call and never reuses convertView, so visibility, icons
	         * and listeners always start from the layout's defaults instead of from a recycled
	         * row's state.
	         */
	        @Override
	        public View getView(final int position, View convertView, ViewGroup parent) {
	        	
	        	// Final so the click listeners below use this row's views, for example the status
	        	// labels read when the offer is viewed.
	        	final Holder holder = new Holder();
	            View rowView;
	            rowView = inflater.inflate(R.layout.buy_current_enquiries_row, null);
	                    holder.cmpnyname = (TextView) rowView.findViewById(R.id.cmpnydesc);
	                    holder.ratingBar = (RatingBar)rowView.findViewById(R.id.ratingBar1);
	                    holder.tradeiddesc = (TextView) rowView.findViewById(R.id.tradeiddesc);
	                    holder.proddesc = (TextView) rowView.findViewById(R.id.proddesc);
	                    holder.sub_cat_txt = (TextView) rowView.findViewById(R.id.sub_cat_txt);
	                    
	                    holder.acceptiv = (ImageView)rowView.findViewById(R.id.acceptiv);
	                    holder.rejectiv = (ImageView)rowView.findViewById(R.id.rejectiv);
	                    holder.statustxt = (TextView)rowView.findViewById(R.id.status);
	                    holder.viewofferiv = (ImageView)rowView.findViewById(R.id.viewofferiv);
	                    
	                    holder.status2 = (TextView) rowView.findViewById(R.id.status2);
	                    
	                    
	        	
	            // Reads every field at tap time and opens the details dialog; a single missing key
	            // throws before ViewOfferDialog, so nothing opens and only a stack trace is
	            // printed.
	            holder.viewofferiv.setOnClickListener(new View.OnClickListener(){

	    			@Override
	    			public void onClick(View v) {
	    				
	    				
	    				try {
	 						final String tradeid = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("trade_id");
	 						final String compname = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("seller_company_name");
	 						final String categoryname = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("category_name");
	 						final String subcategoryname = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("sub_category_name");
	 						final String locationstr = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("seller_city");
	 						// Writes the shared field, which is then passed on as the quantity
	 						// shown in the dialog.
	 						qtyofferedstr = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("quantity");
	 						final String rate = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("rate");
	 						// q1 to q8 fill the dialog's eight price slots, in that order.
	 						final String price1 = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("q1");
	 						final String price2 = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("q2");
	 						final String price3 = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("q3");
	 						final String price4 = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("q4");
	 						final String price5 = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("q5");
	 						final String price6 = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("q6");
	 						final String price7 = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("q7");
	 						final String price8 = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("q8");
	 						
	 						final String termsstr = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("terms");
	 						final String quotedratestr = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("quoted_rate");
	 						// Joins the row's two status labels, for example "Seller" and
	 						// "Accepted" into "Seller Accepted".
	 						String statusstr = holder.statustxt.getText().toString()+" "+holder.status2.getText().toString();
	 						
	 						
	 						ViewOfferDialog(tradeid, compname,categoryname,subcategoryname,locationstr,qtyofferedstr,rate,price1,price2,price3,price4,price5,price6,price7,price8,termsstr,quotedratestr,statusstr);
	 						
	    				}
	    				catch(JSONException e){
	    					e.printStackTrace();
	    				}
	    				
	    			}
	    			
	    		});
	            
	            // This listener is attached to every row, but a tap reaches it only where the
	            // enabled state set further down allows it, because a disabled view does not run
	            // its click listener.
	            holder.acceptiv.setOnClickListener(new View.OnClickListener(){

	    			@Override
	    			public void onClick(View v) {
	    				
	    				// The dialog's No button only closes it; Yes sends the accept request.
	    				new AlertDialog.Builder(getActivity())
	    			    .setTitle("Alert")
	    			    .setMessage("Do you really want to Accept Offer?")
	    			    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	    			        public void onClick(DialogInterface dialog, int which) {

	    			        	// If the row has no "id", idstr stays null and the URL carries the
	    			        	// text "null".
	    			        	String idstr = null;
								try {
									idstr = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("id");
								} catch (JSONException e) {
									e.printStackTrace();
								}
	    			        	
	    			        	// Accepting sends the status value 4 to changeTradeStatus.
	    			        	String status = "4";
	    			        	System.out.println("STATUS PASSED ON CLICK OF ACCEPT==="+status);
	    			        	if(NetworkUtility.checkConnectivity(getActivity())){

	    			                // The id and status travel in the query string of a GET
	    			                // request.
	    			                String url = APIName.URL + "/buyer/changeTradeStatus?id="+idstr+"&status="+status;
	    			                System.out.println("SELLER ACCEPT URL IS---"+url);
	    			                BuyerActionAPI(url);



	    			            }
	    			            else {

	    			                util.dialog(getActivity(), "Please check your internet connection.");
	    			            }
	    			        	       			    			        	
	    			        }})
	    			    .setNegativeButton(android.R.string.no, null).show();
	    				
	    				
	    			}
	    			
	    		});
	            
	           
	            // Same flow as accept, but the confirmation sends the status value 3.
	            holder.rejectiv.setOnClickListener(new View.OnClickListener(){

	    			@Override
	    			public void onClick(View v) {
	    				
	    				new AlertDialog.Builder(getActivity())
	    			    .setTitle("Alert")
	    			    .setMessage("Do you really want to Reject Offer?")
	    			    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	    			        public void onClick(DialogInterface dialog, int which) {

	    			        	String idstr = null;
								try {
									idstr = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("id");
								} catch (JSONException e) {
									e.printStackTrace();
								}
	    			        	
	    			        	String status = "3";
	    			        	System.out.println("STATUS PASSED ON CLICK OF REJECT==="+status);
	    			        	if(NetworkUtility.checkConnectivity(getActivity())){

	    			                String url = APIName.URL + "/buyer/changeTradeStatus?id="+idstr+"&status="+status;
	    			                System.out.println("SELLER REJECT URL IS---"+url);
	    			                BuyerActionAPI(url);



	    			            }
	    			            else {

	    			                util.dialog(getActivity(), "Please check your internet connection.");
	    			            }
	    			        	       			    			        	
	    			        }})
	    			    .setNegativeButton(android.R.string.no, null).show();
	    				
	    				
	    			}
	    			
	    		});
	            
	            

	            // Binding happens in a single try block, so one missing key stops the rest and
	            // leaves the remaining labels and buttons at the layout's defaults.
	            try{

	                holder.cmpnyname.setText(BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("seller_company_name"));
	                // A rating that is null, empty or not a number shows no stars.
	                holder.ratingBar.setRating((float) BuyCurrentEnquiryJSONArray.getJSONObject(position).optDouble("rating", 0));
	                holder.tradeiddesc.setText("Trade ID: "+BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("trade_id"));
	                holder.proddesc.setText(BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("category_name"));
	                holder.sub_cat_txt.setText(BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("sub_category_name"));
	                // trade_status is compared with the literals "Trade Removed" and "Trade
	                // Modified"; trade_flag, a string, chooses the buttons and the label.
	                String buyerStatusstr = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("trade_status");
	                String statusCodestr = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("trade_flag");
	                // Overwrites the shared field on every bind, so after scrolling it holds the
	                // last row that was bound, not the tapped row.
	                remaining_quantity = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("remaining_quantity");
	                
	                System.out.println("TRADE STATUS-----"+buyerStatusstr);
	                System.out.println("TRADE FLAG-----"+statusCodestr);
	                
	                // This first chain sets the icons, visibility and enabled state for each flag
	                // value from "0" to "6"; any other value leaves the layout's defaults in
	                // place.
	                if(statusCodestr.equalsIgnoreCase("0"))
	    			{
	    				// A removed or modified trade hides both buttons, whatever state it was
	    				// otherwise in.
	    				if(buyerStatusstr.equalsIgnoreCase("Trade Removed")||buyerStatusstr.equalsIgnoreCase("Trade Modified"))
	    				{
	    					holder.acceptiv.setVisibility(View.INVISIBLE);
	    					holder.rejectiv.setVisibility(View.INVISIBLE);
	    					holder.acceptiv.setEnabled(false);
	    					holder.rejectiv.setEnabled(false);
	    				}
	    				
	    				else
	    				{
	    					// The waiting icon is visible but disabled, so tapping it does
	    					// nothing.
	    					holder.acceptiv.setBackgroundResource(R.drawable.ic_waiting);
	    					holder.acceptiv.setVisibility(View.VISIBLE);
	    					holder.rejectiv.setVisibility(View.INVISIBLE);
	    					holder.acceptiv.setEnabled(false);
	    					holder.rejectiv.setEnabled(false);
	    				}
	    					
    				}
	                else if(statusCodestr.equalsIgnoreCase("1"))
	    			{
	                	 // Flag "1" hides and disables both buttons.
	                	 holder.acceptiv.setVisibility(View.INVISIBLE);
	 					 holder.rejectiv.setVisibility(View.INVISIBLE);
	 					 holder.acceptiv.setEnabled(false);
	 					 holder.rejectiv.setEnabled(false);

	    			}
	    			
	    			else if(statusCodestr.equalsIgnoreCase("2"))
	    			{
	    				if(buyerStatusstr.equalsIgnoreCase("Trade Removed")||buyerStatusstr.equalsIgnoreCase("Trade Modified"))
	    				{
	    					holder.acceptiv.setVisibility(View.INVISIBLE);
	    					holder.rejectiv.setVisibility(View.INVISIBLE);
	    					holder.acceptiv.setEnabled(false);
	    					holder.rejectiv.setEnabled(false);
	    				}
	    				
	    				else
	    				{
	    					// Only this case enables both buttons, so only here do the accept and
	    					// reject confirmation dialogs open.
	    					holder.acceptiv.setBackgroundResource(R.drawable.ic_accept);
	    					holder.rejectiv.setBackgroundResource(R.drawable.ic_reject);
	    					holder.acceptiv.setVisibility(View.VISIBLE);
	    					holder.rejectiv.setVisibility(View.VISIBLE);
	    					holder.acceptiv.setEnabled(true);
	    					holder.rejectiv.setEnabled(true);
	    				}
	    				
	    			}
	    			
	    			else if(statusCodestr.equalsIgnoreCase("3"))
	    			{
	    					// Flag "3" hides and disables both buttons.
	    					holder.acceptiv.setVisibility(View.INVISIBLE);
		    				holder.rejectiv.setVisibility(View.INVISIBLE);
		    				holder.acceptiv.setEnabled(false);
		    				holder.rejectiv.setEnabled(false);
		    				
    				}
	    			
	    			else if(statusCodestr.equalsIgnoreCase("4"))
	    			{
	    				// The icon is shown but disabled, so it is display only.
	    				holder.acceptiv.setBackgroundResource(R.drawable.ic_sauda_patra);
	    				
	    				holder.acceptiv.setVisibility(View.VISIBLE);
	    				holder.rejectiv.setVisibility(View.INVISIBLE);
	    				holder.acceptiv.setEnabled(false);
	    				holder.rejectiv.setEnabled(false);
	    				
				}
	    			
	    		else if(statusCodestr.equalsIgnoreCase("5"))
	    		{
	    			// The comparison is on text: "0" hides the requote button, but "0.0" or "00"
	    			// do not equal "0" and still show it.
	    			if(!remaining_quantity.equalsIgnoreCase("0"))
	    			{
	    				holder.acceptiv.setBackgroundResource(R.drawable.ic_requote);
	    				holder.acceptiv.setVisibility(View.VISIBLE);
	    				holder.rejectiv.setVisibility(View.INVISIBLE);
	    				holder.acceptiv.setEnabled(true);
	    				holder.rejectiv.setEnabled(false);
	    				// Replaces the accept listener set above for this row only; since rows are
	    				// never recycled, other positions keep the accept dialog.
	    				holder.acceptiv.setOnClickListener(new View.OnClickListener(){

	    					@Override
	    					public void onClick(View v) {

	    						try {
	    							// The values are read again at tap time because the shared
	    							// fields may by then hold another row's values.
	    							qtyofferedstr = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("quantity");
	    							remaining_quantity = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("remaining_quantity");
	    							String idstr = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("id");
	    							String tradeid = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("trade_id");
	    							String sellid = BuyCurrentEnquiryJSONArray.getJSONObject(position).getString("sell_id");
	    							RequoteDialog(qtyofferedstr,remaining_quantity,idstr,tradeid,sellid);	
	    						} 
	    						catch (JSONException e) {
	    							e.printStackTrace();
	    						}


	    					}

	    				});

	    			}
	        				
				}
	    			
	    			else if(statusCodestr.equalsIgnoreCase("6"))
	    			{
	    				// Shows only the accept icon, enabled, so a tap opens the same accept
	    				// confirmation as flag "2".
	    				holder.acceptiv.setBackgroundResource(R.drawable.ic_accept);
	    				holder.acceptiv.setVisibility(View.VISIBLE);
					    holder.rejectiv.setVisibility(View.INVISIBLE);
					    holder.acceptiv.setEnabled(true);
					    holder.rejectiv.setEnabled(false);
	    			}
	                
	                // This second chain writes a two-word label per flag into two TextViews, with
	                // a removed or modified trade overriding the text for flags "0" to "3".
	                if(statusCodestr.equalsIgnoreCase("0"))
		            {
	                	if(buyerStatusstr.equalsIgnoreCase("Trade Removed"))
	                	{
	                		String status = "Trade Removed";
	                		
	                	     
	                	    // Splits on runs of whitespace, so "Trade Removed" gives ["Trade",
	                	    // "Removed"]; each label literal needs at least two words, or
	                	    // splited[1] throws ArrayIndexOutOfBoundsException.
	                	    String[] splited = status.split("\\s+");
	                	    holder.statustxt.setText(splited[0]);
	      			    	holder.status2.setText(splited[1]);
	      			    	holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
	      			    	holder.status2.setTextColor(Color.parseColor("#E24B4B"));
	                	    
	                	}
	                	
	                	else if(buyerStatusstr.equalsIgnoreCase("Trade Modified"))
	                	{
	                		String status = "Trade Modified";
	                		
	                	     
	                	    String[] splited = status.split("\\s+");
	                	    holder.statustxt.setText(splited[0]);
	      			    	holder.status2.setText(splited[1]);
	      			    	holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
	      			    	holder.status2.setTextColor(Color.parseColor("#E24B4B"));
	                	    
	                	}
		            
		            else
		            {
		            	// Flag "0" on a trade that is neither removed nor modified reads "Pending
		            	// Acceptance".
		            	System.out.println("STATUS IS--"+"Pending Acceptance");
		            	
		            	String status = "Pending Acceptance";
	                	     
	                	    String[] splited = status.split("\\s+");
	                	    holder.statustxt.setText(splited[0]);
	      			    	holder.status2.setText(splited[1]);
		            	
		            	// The only label in this adapter with this colour, which sets pending rows
		            	// apart from the others.
		            	holder.statustxt.setTextColor(Color.parseColor("#8E8E8E"));
	  			    	holder.status2.setTextColor(Color.parseColor("#8E8E8E"));
		            }
		            }
	                
	                else if(statusCodestr.equalsIgnoreCase("1"))
		            {
	                	if(buyerStatusstr.equalsIgnoreCase("Trade Removed"))
	                	{
	                		String status = "Trade Removed";
	                		
	                	     
	                	    String[] splited = status.split("\\s+");
	                	    holder.statustxt.setText(splited[0]);
	      			    	holder.status2.setText(splited[1]);
	      			    	holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
	      			    	holder.status2.setTextColor(Color.parseColor("#E24B4B"));
	                	    
	                	}
	                	
	                	else if(buyerStatusstr.equalsIgnoreCase("Trade Modified"))
	                	{
	                		String status = "Trade Modified";
	                		
	                	     
	                	    String[] splited = status.split("\\s+");
	                	    holder.statustxt.setText(splited[0]);
	      			    	holder.status2.setText(splited[1]);
	      			    	holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
	      			    	holder.status2.setTextColor(Color.parseColor("#E24B4B"));
	                	    
	                	}
	                	else
	                	{
		                	// Flag "1" on an unchanged trade reads "Seller Rejected".
		                	String status = "Seller Rejected";
	                		
	                	     
	                	    String[] splited = status.split("\\s+");
	                	    holder.statustxt.setText(splited[0]);
	      			    	holder.status2.setText(splited[1]);
	      			    	holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
	      			    	holder.status2.setTextColor(Color.parseColor("#E24B4B"));
		            	
		            }
		            }
	                
	                else if(statusCodestr.equalsIgnoreCase("2"))
		            {
	                	if(buyerStatusstr.equalsIgnoreCase("Trade Removed"))
	                	{
	                		String status = "Trade Removed";
	                		
	                	     
	                	    String[] splited = status.split("\\s+");
	                	    holder.statustxt.setText(splited[0]);
	      			    	holder.status2.setText(splited[1]);
	      			    	holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
	      			    	holder.status2.setTextColor(Color.parseColor("#E24B4B"));
	                	    
	                	}
	                	
	                	else if(buyerStatusstr.equalsIgnoreCase("Trade Modified"))
	                	{
	                		String status = "Trade Modified";
	                		
	                	     
	                	    String[] splited = status.split("\\s+");
	                	    holder.statustxt.setText(splited[0]);
	      			    	holder.status2.setText(splited[1]);
	      			    	holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
	      			    	holder.status2.setTextColor(Color.parseColor("#E24B4B"));
	                	    
	                	}
	                	
	                	else
	                	{
	                		// Flag "2" on an unchanged trade reads "Seller Accepted", in the
	                		// colour used only by this label.
	                		String status = "Seller Accepted";
	                		
	                	     
	                	    String[] splited = status.split("\\s+");
	                	    holder.statustxt.setText(splited[0]);
	      			    	holder.status2.setText(splited[1]);
	      			    	holder.statustxt.setTextColor(Color.parseColor("#F0A33F"));
	      			    	holder.status2.setTextColor(Color.parseColor("#F0A33F"));
		            	
		            }
		            }
	                
	                else if(statusCodestr.equalsIgnoreCase("3"))
		            {
	                	
	                	if(buyerStatusstr.equalsIgnoreCase("Trade Removed"))
	                	{
	                		String status = "Trade Removed";
	                		
	                	     
	                	    String[] splited = status.split("\\s+");
	                	    holder.statustxt.setText(splited[0]);
	      			    	holder.status2.setText(splited[1]);
	      			    	holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
	      			    	holder.status2.setTextColor(Color.parseColor("#E24B4B"));
	                	    
	                	}
	                	
	                	else if(buyerStatusstr.equalsIgnoreCase("Trade Modified"))
	                	{
	                		String status = "Trade Modified";
	                		
	                	     
	                	    String[] splited = status.split("\\s+");
	                	    holder.statustxt.setText(splited[0]);
	      			    	holder.status2.setText(splited[1]);
	      			    	holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
	      			    	holder.status2.setTextColor(Color.parseColor("#E24B4B"));
	                	    
	                	}
	                	
	                	else
	                	{
		            		// Flag "3" on an unchanged trade reads "Buyer Denied".
		            		String status = "Buyer Denied";
		            		
		            	     
		            	    String[] splited = status.split("\\s+");
		            	    holder.statustxt.setText(splited[0]);
		  			    	holder.status2.setText(splited[1]);
		  			    	holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
		  			    	holder.status2.setTextColor(Color.parseColor("#E24B4B"));
		                	
		                }
	                }
	                
	                
	                else if(statusCodestr.equalsIgnoreCase("4"))
		            {
	            		String status = "SP. Generated";
	            		
	            	     
	            	    // "SP. Generated" splits into "SP." and "Generated"; flags "4" to "6"
	            	    // ignore trade_status.
	            	    String[] splited = status.split("\\s+");
	            	    holder.statustxt.setText(splited[0]);
	  			    	holder.status2.setText(splited[1]);
	  			    	holder.statustxt.setTextColor(Color.parseColor("#009E55"));
	  			    	holder.status2.setTextColor(Color.parseColor("#009E55"));
	                	
	                }
	                
	                else if(statusCodestr.equalsIgnoreCase("5"))
		            {
	            		// The label appears for flag "5" whether or not remaining_quantity is "0",
	            		// so it can sit next to an active requote button.
	            		String status = "Limit reached";
	            		
	            	     
	            	    String[] splited = status.split("\\s+");
	            	    holder.statustxt.setText(splited[0]);
	  			    	holder.status2.setText(splited[1]);
	  			    	holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
	  			    	holder.status2.setTextColor(Color.parseColor("#E24B4B"));
	                	
	                }
		            
                else if(statusCodestr.equalsIgnoreCase("6"))
	            {
            		// Flag "6" reads "Deal Closed" even though its accept button is enabled above.
            		String status = "Deal Closed";
            		
            	     
            	    String[] splited = status.split("\\s+");
            	    holder.statustxt.setText(splited[0]);
  			    	holder.status2.setText(splited[1]);
  			    	holder.statustxt.setTextColor(Color.parseColor("#E24B4B"));
  			    	holder.status2.setTextColor(Color.parseColor("#E24B4B"));
                	
                }

	                
	                
	                

	            }
	            catch(JSONException e){
	            	
	                // On a parsing error the row is still returned, filled only up to the failing
	                // key.
	                e.printStackTrace();
	            }
	   
	    	
	        
	        
	        // The row goes back to the list, which was never handed the convertView that came in.
	        return rowView;
	        }
	  }
	
	
	
	/**
	 * Builds and shows the requote dialog with a dropdown of quantities in steps of 50 and stores
	 * it in requoteDialog. Its parameters hide the fields of the same name, so the values come
	 * from the tapped row. Resend checks that a quantity was picked and posts it through
	 * RequoteAPI.
	 */
	public void RequoteDialog(String qtyofferedstr,String remaining_quantity,final String idstr, final String tradeid, final String sellid)
	{
		 AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

         LayoutInflater inflater = getActivity().getLayoutInflater();
         View dialogView = inflater.inflate(R.layout.requote_dialog, null);
         alertDialogBuilder.setView(dialogView);
         TextView requotetxt = (TextView) dialogView.findViewById(R.id.requotetext);
         TextView resendtxt = (TextView) dialogView.findViewById(R.id.resendtxt);

         // remaining_quantity goes into the first sentence and qtyofferedstr into the second, for
         // example "Seller have 175 mt ... Limit is 230 mt.".
         String str = "Seller have "+remaining_quantity+" mt currently available for this offer.\n Your Available Buying Limit is "+qtyofferedstr+" mt.";
         requotetxt.setText(str);
         
         // The choices are capped by the smaller of the buyer's limit (quantity) and the seller's
         // remaining stock. For example, quantity 230 and remaining 175 give min 175, so the list
         // holds 50, 100 and 150. If min is below 50, or a value is empty or not a number, the
         // list is empty and nothing can be picked.
         int min = 0;
         try {
             // The cast drops the fraction, so 175.9 becomes 175 and the list still ends at 150.
             min = (int) Math.min(Double.parseDouble(qtyofferedstr), Double.parseDouble(remaining_quantity));
         } catch (NumberFormatException e) {
             // If either value fails to parse, min stays 0 and the list is left empty.
             e.printStackTrace();
         }
         
         System.out.println("MINIMUM VALUE IN REQUOTE DIALOG---"+min);
         
         final MaterialBetterSpinner requote_spinner = (MaterialBetterSpinner) dialogView.findViewById(R.id.requote_price_spinner);
			
			
		 final ArrayList<Integer> qtyarray = new ArrayList<Integer>();
		 // The list is new, so this clear has nothing to remove.
		 qtyarray.clear();
		 
		 // The first choice is 50; because the loop runs while i <= min, a minimum of exactly 150
		 // includes 150 itself.
		 int rval = 50;
		 
		    // quantities offered in steps of 50 up to the smaller limit
		    for (int i = rval; i <= min ; i+=50) {
		    	
		    	qtyarray.add(i);
		    	
		    }
		    
		    System.out.println("QTY VALUE ARRAYLIST IN REQUOTE DIALOG---"+qtyarray);
		
		
		 // The dropdown shows the Integer values as text, so the spinner's text becomes, for
		 // example, "150".
		 final ArrayAdapter<Integer> requoteAdapter = new ArrayAdapter<Integer> (getActivity(),android.R.layout.simple_spinner_dropdown_item,qtyarray);
		   
			requoteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			requote_spinner.setSelection(0);
			requote_spinner.setAdapter(requoteAdapter);
			requoteAdapter.notifyDataSetChanged();
         

         // Stored in the field before it is shown, so RequoteAPI can dismiss this exact dialog on
         // success.
         requoteDialog = alertDialogBuilder.create();
         
         requoteDialog.show();
  
        
        // The dialog stays open after Resend; it closes only when RequoteAPI reports success, so a
        // failure lets the buyer try again.
        resendtxt.setOnClickListener(new View.OnClickListener()
        {
              

          @Override
          public void onClick(View v)
          {
        	  
        	  // The chosen quantity is read back as the spinner's text, so empty text means
        	  // nothing was chosen, which is always so when the list is empty.
        	  if(requote_spinner.getText().toString().length()<=0)
        	  {
        		  Toast.makeText(getActivity(), "Please Select Requote Price", Toast.LENGTH_SHORT).show();
        	  }
        	  
        	  else
        	  {
        		  // The quantity is sent as the selected text, for example "100", and is not
        		  // parsed to a number first.
        		  String quantitystr = requote_spinner.getText().toString();
              	System.out.println("REQUOTE SELECTED VALUE IS==="+quantitystr);
              	if(NetworkUtility.checkConnectivity(getActivity())){

                      String url = APIName.URL + "/buyer/requoteTrade";
                      System.out.println("BUYER GET CURRENT ENQUIRY URL IS---"+url);
                      RequoteAPI(url,idstr,tradeid,sellid,quantitystr);



                  }
                  else {

                      util.dialog(getActivity(), "Please check your internet connection.");
                  }
              	
        	  }
          	
          }

      });

      
		
	}
	
	/**
	 * POSTs id, sell_id, trade_id and quantity as form fields. On status "true" it closes the
	 * requote dialog, toasts the server message and fetches the list again; otherwise it toasts
	 * the message and leaves the dialog open. The error paths are the same as in the enquiry
	 * fetch.
	 */
	private void RequoteAPI(String url,final String idstr, final String tradeid, final String sellid, final String quantitystr)
	{
		final ProgressDialog pdia = new ProgressDialog(getContext());
		pdia.setMessage("Please Wait...");
		pdia.setCanceledOnTouchOutside(false);
		pdia.show();
		StringRequest strreq = new StringRequest(Request.Method.POST,	url, new Response.Listener <String>() {
			@Override
			public void onResponse(String response) {
				if(pdia != null && pdia.isShowing())
				{
					pdia.dismiss();
				}
				// The answer can come after the fragment has left its activity
				if (getActivity() == null) {
					return;
				}
				System.out.println("RESPONSE OF REQUOTE API IS---"+response);
				
				try {
					
					JSONObject jObject = new JSONObject(response);
					String status = jObject.getString("status");
					if(status.equalsIgnoreCase("true"))
					{
						// Relies on RequoteDialog having set the field; this is the dialog that
						// Resend was tapped in.
						requoteDialog.dismiss();
						String message = jObject.getString("message");
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						// Fetches with the same user_code URL as onCreateView, which rebuilds the
						// adapter so the row shows its new state.
						if(NetworkUtility.checkConnectivity(getActivity())){

	                        String url = APIName.URL + "/buyer/getCurrentEnq?user_code="+userCodestr;
	                        System.out.println("BUYER GET CURRENT ENQUIRY URL IS---"+url);
	                        BuyerGetCurrentEnquiryAPI(url);



	                    }
	                    else {

	                        util.dialog(getActivity(), "Please check your internet connection.");
	                    }

						
					}
					else
					{
						// A failure reply without "message" throws JSONException and no toast is
						// shown.
						String message = jObject.getString("message");
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						
					}
					
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			
			}
		},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if(pdia != null && pdia.isShowing())
						{
							pdia.dismiss();
						}
						// The answer can come after the fragment has left its activity
						if (getActivity() == null) {
							return;
						}
						VolleyLog.d("TAG", "Error: " + error.getMessage());
						NetworkResponse response = error.networkResponse;
						System.out.println("network RESPONSE CODE--------"+response);
						if(response != null)
						{
						  if(response.statusCode == 404){

							String json = new String(response.data);

							System.out.println("RESPONSE DATA--------"+json);
							try {
								JSONObject  jObject = new JSONObject(json);
								String status = jObject.getString("status");
								String message = jObject.getString("message");
								if (status.equalsIgnoreCase("false")) {
				                     
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						  }
						  else
							  Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
						}
						else
						util.dialog(getActivity(), "Some Error Occured, Please try after some time");
						
					}
				}) {

			 @Override
		      protected Map<String, String> getParams()
		      {  
		  	    Map<String, String>  params = new HashMap<String, String>(); 
		            // id, sell_id and trade_id come from the tapped row's JSON; quantity is the
		            // spinner text.
		            params.put("id",idstr );
		            params.put("sell_id",sellid );
		            params.put("trade_id",tradeid );
		            params.put("quantity",quantitystr );
		  	  System.out.println("requote params---"+params);
		  	  
		              return params;  
		      }  

		      @Override  
		      public Map<String, String> getHeaders() throws AuthFailureError { 
		        Map<String, String>  params = new HashMap<String, String>();  
		        params.put("Content-Type","application/x-www-form-urlencoded");

		        return params;  
		      }  


		};
		// Same timeouts as the fetch: 10000 ms, then 20000 ms for the single retry.
		strreq.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue queue = SingletonActivity.getInstance().getRequestQueue();
		queue.add(strreq);
		
		
	}
	
   /**
    * Sends the accept or reject GET that the row dialogs build. On status "true" it toasts the
    * server message and reloads the fragment; otherwise it toasts the whole raw response text. The
    * error paths are the same as in the other requests.
    */
   private void BuyerActionAPI(String url)
   {
	   final ProgressDialog pdia = new ProgressDialog(getContext());
		pdia.setMessage("Please Wait...");
		pdia.setCanceledOnTouchOutside(false);
		pdia.show();
		StringRequest strreq = new StringRequest(Request.Method.GET,	url, new Response.Listener <String>() {
			@Override
			public void onResponse(String response) {
				if(pdia != null && pdia.isShowing())
				{
					pdia.dismiss();
				}
				// The answer can come after the fragment has left its activity
				if (getActivity() == null) {
					return;
				}
				System.out.println("RESPONSE OF BUYER ACCEPT/REJECT API IS---"+response);
				
				try {
					
					JSONObject jObject = new JSONObject(response);
					String status = jObject.getString("status");
					if(status.equalsIgnoreCase("true"))
					{
						String message = jObject.getString("message");
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
				    	
				 // re-attach the fragment so the list is loaded again
				 new Handler().postDelayed(new Runnable(){
						    public void run() 
						    {
						       
						    	// Detach then attach destroys and recreates the fragment's view,
						    	// so onCreateView runs again and requests the enquiry list afresh.
						    	getFragmentManager().beginTransaction().detach(BuyCurrentEnquiriesFragment.this).attach(BuyCurrentEnquiriesFragment.this).commit();
						        
						    }
						  }, 10);
				    	 
				}
				
					else
					{
						// On failure the raw JSON text is shown instead of its "message" field.
						Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
					}
					
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			
			}
		},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if(pdia != null && pdia.isShowing())
						{
							pdia.dismiss();
						}
						// The answer can come after the fragment has left its activity
						if (getActivity() == null) {
							return;
						}
						VolleyLog.d("TAG", "Error: " + error.getMessage());
						NetworkResponse response = error.networkResponse;
						System.out.println("network RESPONSE CODE--------"+response);
						if(response != null)
						{
						  if(response.statusCode == 404){

							String json = new String(response.data);

							System.out.println("RESPONSE DATA--------"+json);
							try {
								JSONObject  jObject = new JSONObject(json);
								String status = jObject.getString("status");
								String message = jObject.getString("message");
								if (status.equalsIgnoreCase("false")) {
				                     
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						  }
						  else
							  Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
						}
						else
						util.dialog(getActivity(), "Some Error Occured,Please try after some time");
						
					}
				}) {

			 @Override
		      protected Map<String, String> getParams()
		      {  
		  	    Map<String, String>  params = new HashMap<String, String>(); 
		            
		  	  System.out.println("get buyer current enquiry params---"+params);
		  	  
		              return params;  
		      }  

		      @Override  
		      public Map<String, String> getHeaders() throws AuthFailureError { 
		        Map<String, String>  params = new HashMap<String, String>();  
		        params.put("Content-Type","application/x-www-form-urlencoded");

		        return params;  
		      }  


		};
		strreq.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue queue = SingletonActivity.getInstance().getRequestQueue();
		queue.add(strreq);
	
	   
   }
   
   
   /**
    * Fills a read-only details dialog from the strings read off the row when View Offer was
    * tapped, and closes it from the close icon. All parameters are Strings, so swapping two
    * arguments compiles and simply shows text in the wrong fields.
    */
   public void ViewOfferDialog(String tradeid, String compname, String categoryname, String subcategoryname,String locationstr,
		   String qtyofferedstr, String rate, String price1, String price2, String price3,String price4, String price5, String price6, String price7,
		   String price8, String termsstr, String quotedratestr,String status)
   {
   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

   LayoutInflater inflater = getActivity().getLayoutInflater();
   View dialogView = inflater.inflate(R.layout.view_buyer_current_enquiries, null);
   alertDialogBuilder.setView(dialogView);
   
   TextView tradeids = (TextView) dialogView.findViewById(R.id.tradeidtitletxtvw);
   TextView cmpnyname = (TextView) dialogView.findViewById(R.id.cmpnynamedesctxt);
   TextView categorydesctxt = (TextView) dialogView.findViewById(R.id.categorydesctxt);
   TextView subcategorydesctxt = (TextView) dialogView.findViewById(R.id.subcategorydesctxt);
   TextView locationdesctxt = (TextView) dialogView.findViewById(R.id.locationdesctxt);
   TextView qtyoffereddesctxtvw = (TextView) dialogView.findViewById(R.id.qtyoffereddesctxtvw);
   TextView ratedesctxtvw = (TextView) dialogView.findViewById(R.id.ratedesctxtvw);
   TextView tv1 = (TextView) dialogView.findViewById(R.id.pricetxt1);
   TextView tv2 = (TextView) dialogView.findViewById(R.id.pricetxt2);
   TextView tv3 = (TextView) dialogView.findViewById(R.id.pricetxt3);
   TextView tv4 = (TextView) dialogView.findViewById(R.id.pricetxt4);
   TextView tv5 = (TextView) dialogView.findViewById(R.id.pricetxt5);
   TextView tv6 = (TextView) dialogView.findViewById(R.id.pricetxt6);
   TextView tv7 = (TextView) dialogView.findViewById(R.id.pricetxt7);
   TextView tv8 = (TextView) dialogView.findViewById(R.id.pricetxt8);
   TextView termsdesctxt = (TextView) dialogView.findViewById(R.id.termsdesctxt);
   TextView markdownpricedesctxt = (TextView) dialogView.findViewById(R.id.markdownpricedesctxt);
   TextView statusdesctxt = (TextView) dialogView.findViewById(R.id.statusdesctxt);
   
   
   

   
   // This dialog prefixes the id with "Trade ID :", which differs from the row's "Trade ID: ".
   tradeids.setText("Trade ID :"+tradeid);
   cmpnyname.setText(compname);
   categorydesctxt.setText(categoryname);
   subcategorydesctxt.setText(subcategoryname);
   locationdesctxt.setText(locationstr);
   qtyoffereddesctxtvw.setText(qtyofferedstr);
   ratedesctxtvw.setText(rate);
   // price1 to price8 come from the row's q1 to q8 keys.
   tv1.setText(price1);
   tv2.setText(price2);
   tv3.setText(price3);
   tv4.setText(price4);
   tv5.setText(price5);
   tv6.setText(price6);
   tv7.setText(price7);
   tv8.setText(price8);
   termsdesctxt.setText(termsstr);
   // The row's quoted_rate is shown in the markdown price field.
   markdownpricedesctxt.setText(quotedratestr);
   // Shows the row's label joined into one string, for example "Limit reached".
   statusdesctxt.setText(status);
   

   // The dialog is kept in a final local so the close icon's listener can dismiss it.
   final AlertDialog alertDialog = alertDialogBuilder.create();
   alertDialog.show();
   
   ImageView close = (ImageView)dialogView.findViewById(R.id.ic_close);
   
   
   // Only the close icon is wired here; back and outside taps close the dialog by default, as it
   // was not made non-cancelable.
   close.setOnClickListener(new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			
			alertDialog.dismiss();
			
		}
		
	});
   
   }
  	
	
}
