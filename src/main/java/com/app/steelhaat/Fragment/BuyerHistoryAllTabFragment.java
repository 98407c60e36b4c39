/*
 * Builds the buyer history tab that lists every trade from the shared
 * SingletonActivity.BuyerHistoryJSONArray except those whose trade_status is Waiting, Sauda Patrak
 * Generat or Trade Splitted. onCreateView copies nine fields of each kept trade into parallel
 * lists at a common index, then passes those lists to the inner adapter. The adapter shows one
 * group per trade, a header with sale date and trade id, and one child row with the trade details.
 * When no trade qualifies, a no-history text is shown in place of the list. The expand listener
 * keeps at most one group open.
 */
package com.app.steelhaat.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.TextView;

import com.app.steelhaat.R;
import com.app.steelhaat.SingletonActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;

public class BuyerHistoryAllTabFragment extends Fragment {
	 /**
	  * Name of the SharedPreferences file from which onCreateView reads the stored user code and
	  * mobile number.
	  */
	 public static final String MY_PREFS_NAME = "MyPrefsFile";
	ExpandableListView buyerhistoryalltabexpandablelistvw;

	/**
	 * Nine parallel lists: index i of every list holds one field of the same kept trade, in JSON
	 * order. The adapter reads all of them with one position, so they must always grow together
	 * and keep equal sizes.
	 */
	ArrayList<String> selleridlist = new ArrayList<String>();
	ArrayList<String> categoryidlist = new ArrayList<String>();
	ArrayList<String> sellercompanynamelist = new ArrayList<String>();
	ArrayList<String> qtylist = new ArrayList<String>();
	ArrayList<String> tradestatuslist = new ArrayList<String>();
	ArrayList<String> ratelist = new ArrayList<String>();
	ArrayList<String> ratetypelist = new ArrayList<String>();
	ArrayList<String> saledatelist = new ArrayList<String>();
	ArrayList<String> tradeidlist = new ArrayList<String>();

	Typeface roboto_medium_font, roboto_light_font;
	
	String userCodestr,mobilenumstr;

	static List<String> expandableListTitle;
	static WeakHashMap<String, List<String>> expandableListDetail;
 	 CustomExpandableListAdapter expandableListAdapter;
 	 TextView nohistorytxtvw;
	
	public BuyerHistoryAllTabFragment() {

	}

	/**
	 * Runs each time the view is built. It loads the fonts, reads the stored user code and mobile
	 * number, and rebuilds the lists from the shared array. It then either attaches the adapter or
	 * shows the empty message. It needs an attached activity, because getActivity() supplies the
	 * assets and the preferences.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		roboto_medium_font = Typeface.createFromAsset(getActivity()
				.getAssets(), "roboto/Roboto-Medium.ttf");
		roboto_light_font = Typeface.createFromAsset(getActivity()
				.getAssets(), "roboto/Roboto-Light.ttf");
		View rootview = inflater.inflate(R.layout.buyer_history_all_tab_fragment, container, false);

		SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, getActivity().MODE_PRIVATE);
         userCodestr = (prefs.getString("user_code", null));
    
         mobilenumstr = (prefs.getString("mobile_num", null));

         nohistorytxtvw = (TextView)rootview.findViewById(R.id.nohistorytxtvw);

 		buyerhistoryalltabexpandablelistvw = (ExpandableListView) rootview.findViewById(R.id.buyerhistoryalltabexpandablelistvw);

 		// The lists are fragment fields that outlive the view, so they are emptied first;
 		// otherwise a second onCreateView would append every trade again and each group would
 		// appear twice.
 		categoryidlist.clear();
		selleridlist.clear();
		sellercompanynamelist.clear();
		qtylist.clear();
		tradestatuslist.clear();
		ratelist.clear();
		ratetypelist.clear();
		saledatelist.clear();
		tradeidlist.clear();
 		
		if (SingletonActivity.BuyerHistoryJSONArray != null
				&& SingletonActivity.BuyerHistoryJSONArray.length() > 0) {

			// Each element is handled inside its own try, so one bad element does not stop the
			// loop.
			for (int i = 0; i < SingletonActivity.BuyerHistoryJSONArray.length(); i++) {
				try {
					// The three excluded statuses are compared ignoring case, and matching trades
					// are only logged. Example: statuses "Waiting", "Deal Closed", "buyer denied"
					// keep the last two, at list indexes 0 and 1.
					if(SingletonActivity
							.BuyerHistoryJSONArray.getJSONObject(i)
							.getString("trade_status").equalsIgnoreCase("Waiting") || SingletonActivity
							.BuyerHistoryJSONArray.getJSONObject(i)
							.getString("trade_status").equalsIgnoreCase("Sauda Patrak Generat") || SingletonActivity
							.BuyerHistoryJSONArray.getJSONObject(i)
							.getString("trade_status").equalsIgnoreCase("Trade Splitted")){
						
						System.out.println("IN LOOP1");
					}
					
					else{
						
						System.out.println("IN LOOP2");	
						// All nine values are read before any list is changed. If getString throws
						// JSONException for a missing key, the whole trade is skipped and the
						// lists stay aligned.
						String categoryid = (SingletonActivity
								.BuyerHistoryJSONArray.getJSONObject(i)
								.getString("category_id"));
						
						String sellercompanyname = SingletonActivity
								.BuyerHistoryJSONArray.getJSONObject(i)
								.getString("seller_company_name");
						
						String qty = SingletonActivity
								.BuyerHistoryJSONArray.getJSONObject(i)
								.getString("quantity");
						
						String sellerid = SingletonActivity
								.BuyerHistoryJSONArray.getJSONObject(i)
								.getString("sell_id");
						
						String tradestatus = SingletonActivity
								.BuyerHistoryJSONArray.getJSONObject(i)
								.getString("trade_status");
						
						String price = SingletonActivity
								.BuyerHistoryJSONArray.getJSONObject(i)
								.getString("rate");
						
						
						String paymenttype = SingletonActivity
								.BuyerHistoryJSONArray.getJSONObject(i)
								.getString("rate_type");
						
						String saledate = SingletonActivity
								.BuyerHistoryJSONArray.getJSONObject(i)
								.getString("sale_date");
						
						String tradeid = SingletonActivity
								.BuyerHistoryJSONArray.getJSONObject(i)
								.getString("trade_id");
						
						
						selleridlist.add(sellerid);
						categoryidlist.add(categoryid);
						sellercompanynamelist.add(sellercompanyname);
						qtylist.add(qty);
						tradestatuslist.add(tradestatus);
						ratelist.add(price);
						ratetypelist.add(paymenttype);
						saledatelist.add(saledate);
						tradeidlist.add(tradeid);
						
					}
					
					} catch (JSONException e) {
					// A malformed element is only logged, and the loop continues with the next
					// index.
					e.printStackTrace();
				}
			}
		}

			// The size of selleridlist equals the number of kept trades, because each kept trade
			// adds exactly one entry to every list.
			if (selleridlist.size() > 0) {

			expandableListTitle = new ArrayList<String>();
			expandableListDetail = new WeakHashMap<String, List<String>>();

			 // The adapter is given references to these same list objects and reads them on every
			 // getGroupView and getChildView call.
			 expandableListAdapter = new CustomExpandableListAdapter(getActivity(), selleridlist, categoryidlist, sellercompanynamelist, qtylist, tradestatuslist, ratelist, ratetypelist,saledatelist, tradeidlist);
			buyerhistoryalltabexpandablelistvw.setAdapter(expandableListAdapter);
			// Logs the clicked group; returning false keeps the default expand/collapse
			buyerhistoryalltabexpandablelistvw.setOnGroupClickListener(new OnGroupClickListener() {

				@Override
				public boolean onGroupClick(ExpandableListView parent, View view,
						int groupPosition, long id) {
					
					System.out.println("ON GROUP CLICKED--------"+groupPosition);

					// Returning false leaves the ExpandableListView to toggle the group as it
					// normally does.
					return false;
				}
			});

			// Child clicks are not handled
			
			buyerhistoryalltabexpandablelistvw
					.setOnChildClickListener(new OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent,
								View v, int groupPosition, int childPosition,
								long id) {

							return false;
						}
					});

			// Keeps only one group expanded at a time

			buyerhistoryalltabexpandablelistvw.setOnGroupExpandListener(new OnGroupExpandListener() {

						// Remembers the last expanded group position across calls; it starts at -1
						// so it never equals a real first position.
						int previousGroup = -1;

						@Override
						public void onGroupExpand(int groupPosition) {
							// Example: group 3 is expanded while group 1 is open, so group 1 is
							// collapsed and 3 is recorded. Re-expanding the recorded group skips
							// the collapse.
							if (groupPosition != previousGroup)
								// collapse the old expanded group
								buyerhistoryalltabexpandablelistvw.collapseGroup(previousGroup);
							previousGroup = groupPosition;
						}
					});

		}else{
			
			// Reached when the shared array is null or has no trade this tab lists.
			nohistorytxtvw.setVisibility(View.VISIBLE);
			buyerhistoryalltabexpandablelistvw.setVisibility(View.GONE);
			
		}   

		return rootview;
	}

	// CustomExpandableListAdapter class
	public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

		private Context context;
		ArrayList<String> selleridlist;
		ArrayList<String> categoryidlist;
		ArrayList<String> sellercompanynamelist;
		ArrayList<String> qtylist;
		ArrayList<String> tradestatuslist;
		ArrayList<String> ratelist;
		ArrayList<String> ratetypelist;
		ArrayList<String> saledatelist;
		ArrayList<String> tradeidlist;
		
		public CustomExpandableListAdapter(Context context,
				ArrayList<String> selleridlist,ArrayList<String> categoryidlist,ArrayList<String> sellercompanynamelist,
				ArrayList<String> qtylist,ArrayList<String> tradestatuslist,ArrayList<String> ratelist,
				ArrayList<String> ratetypelist,ArrayList<String> saledatelist,ArrayList<String> tradeidlist) {

			this.context = context;
			this.selleridlist = selleridlist;
			this.categoryidlist = categoryidlist;
			this.sellercompanynamelist = sellercompanynamelist;
			this.qtylist = qtylist;
			this.tradestatuslist = tradestatuslist;
			this.ratelist = ratelist;
			this.ratetypelist = ratetypelist;
			this.saledatelist = saledatelist;
			this.tradeidlist = tradeidlist;
			
		}

		@Override
		public Object getChild(int listPosition, int expandedListPosition) {
			System.out.println("IN GETCHILD listPosition---" + listPosition);
			System.out.println("IN GETCHILD expandedListPosition---"
					+ expandedListPosition);

			return listPosition;
		}

		@Override
		public long getChildId(int listPosition, int expandedListPosition) {
			System.out.println("IN GETCHILDID listPosition---" + listPosition);

			return listPosition;
		}

		@Override
		public View getChildView(int listPosition, int expandedListPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			System.out.println("IN GETCHILDVIEW---");

			TextView materialdesctxtvw, buyerdesctxtvw, qtydesctxtvw, saleiddesctxtvw, statusdesctxtvw, pricetontxtvw, paymenttypedesctxtvw;

			View rowView = convertView;

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(
						R.layout.buyer_history_all_tab_child_row, null);

			}

			materialdesctxtvw = (TextView) rowView
					.findViewById(R.id.materialdesctxt);
			buyerdesctxtvw = (TextView) rowView
					.findViewById(R.id.buyerdesctxtvw);
			qtydesctxtvw = (TextView) rowView.findViewById(R.id.qtydesctxtvw);
			saleiddesctxtvw = (TextView) rowView
					.findViewById(R.id.saleiddesctxtvw);
			statusdesctxtvw = (TextView) rowView
					.findViewById(R.id.statusdesctxtvw);
			
			pricetontxtvw = (TextView) rowView
					.findViewById(R.id.pricetontxtvw);
			
			paymenttypedesctxtvw = (TextView) rowView
					.findViewById(R.id.paymenttypedesctxtvw);
			
			// Maps category_id to a material name: "1" to "4" give the four names, and any other
			// value leaves the text empty. Example: "3" becomes "Sponge Iron".
			String category="";
			
			if(categoryidlist.get(listPosition).equalsIgnoreCase("1")){
				
				category = "Billet";
			}
			
			if(categoryidlist.get(listPosition).equalsIgnoreCase("2")){
				
				category = "MS Ingot";
			}
			
			if(categoryidlist.get(listPosition).equalsIgnoreCase("3")){
				
				category = "Sponge Iron";
			}
			
			if(categoryidlist.get(listPosition).equalsIgnoreCase("4")){
				
				category = "Sponge Iron DR-CLO";
			}
			
			materialdesctxtvw.setText(category);
			buyerdesctxtvw.setText(sellercompanynamelist.get(listPosition));
			qtydesctxtvw.setText(qtylist.get(listPosition));
			saleiddesctxtvw.setText(selleridlist.get(listPosition));
			statusdesctxtvw.setText(tradestatuslist.get(listPosition));
			
			// Green for "Deal Closed" in any letter case and red for every other status. The
			// colour is set on each call, so a recycled row never keeps an earlier colour.
			if(tradestatuslist.get(listPosition).equalsIgnoreCase("Deal Closed")){
				
				statusdesctxtvw.setTextColor(Color.parseColor("#00ff00"));
				}else{
				
				statusdesctxtvw.setTextColor(Color.parseColor("#ff0000"));
			}
			
			pricetontxtvw.setText(ratelist.get(listPosition));
			
			// The rate_type codes "1", "2" and "3" become Advance, Next Day and Regular; any other
			// code shows empty text.
			String rate_type="";
			
			if(ratetypelist.get(listPosition).equalsIgnoreCase("1")){
				
				rate_type="Advance";
			}
			
			if(ratetypelist.get(listPosition).equalsIgnoreCase("2")){
				
				rate_type="Next Day";
			}
			
			if(ratetypelist.get(listPosition).equalsIgnoreCase("3")){
				
				rate_type="Regular";
			}
			
			paymenttypedesctxtvw.setText(rate_type);
			
			return rowView;
		}

		@Override
		public int getChildrenCount(int listPosition) {
			System.out.println("IN GETCHILDRENCOUNT---" + listPosition);

			// Fixed at one detail row per trade.
			return 1;
		}

		@Override
		public Object getGroup(int listPosition) {
			System.out.println("IN GETGROUP---");
			// Returns the constant 1 for every group; the header content comes from the lists in
			// getGroupView instead.
			return 1;
		}

		@Override
		public int getGroupCount() {

			System.out.println("IN GETGROUPCOUNT---");

			// Group count equals the number of kept trades.
			return selleridlist.size();

		}

		@Override
		public long getGroupId(int listPosition) {

			return listPosition;
		}

		@Override
		public View getGroupView(int listPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			System.out.println("IN GETGROUPVIEW---");
			View convertViewVal = convertView;

			if (convertViewVal == null) {
				LayoutInflater layoutInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertViewVal = layoutInflater.inflate(
						R.layout.buyer_history_all_tab_header_row, null);
			}

			Typeface roboto_medium_font = Typeface.createFromAsset(
					context.getAssets(), "roboto/Roboto-Medium.ttf");

			TextView datetxtvw = (TextView) convertViewVal
					.findViewById(R.id.date);
			
			TextView tradeidtxtvw = (TextView) convertViewVal
					.findViewById(R.id.tradeidtxt);
			
			datetxtvw.setText(saledatelist.get(listPosition));
			tradeidtxtvw.setText("Trade ID. "+tradeidlist.get(listPosition));
			
			datetxtvw.setTypeface(roboto_medium_font);
			tradeidtxtvw.setTypeface(roboto_medium_font);

			return convertViewVal;
		}

		@Override
		public boolean hasStableIds() {
			System.out.println("IN HASSTABLEIDS---");

			// False, because ids are plain positions that shift whenever the lists change.
			return false;
		}

		@Override
		public boolean isChildSelectable(int listPosition, int expandedListPosition) {

			System.out.println("IN ISCHILDSELECTABLE---");
			// Children are reported selectable, so clicks reach the child listener, which returns
			// false.
			return true;
		}

	}
}
