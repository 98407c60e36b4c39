/*
 * Builds the buyer history tab that shows only trades whose trade_status equals "Buyer Denied",
 * ignoring case, taken from the shared SingletonActivity.BuyerHistoryJSONArray. onCreateView
 * copies nine fields of each matching trade into parallel lists at a common index and gives them
 * to the inner adapter. The adapter renders one group per trade: a header with sale date and trade
 * id, and a single detail child. When nothing matches, a no-history text replaces the list. The
 * expand listener collapses the previously open group when another opens.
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

public class BuyerHistoryBuyerDeniedFragment extends Fragment {
	 /**
	  * Name of the SharedPreferences file from which the stored user code and mobile number are
	  * read.
	  */
	 public static final String MY_PREFS_NAME = "MyPrefsFile";
	ExpandableListView buyerhistorybuyerdeniedtabexpandablelistvw;

	/**
	 * Parallel lists with one entry per denied trade at a common index. Every list gains an entry
	 * in the same step, so all sizes stay equal, as the adapter's shared position requires.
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
	
	public BuyerHistoryBuyerDeniedFragment() {

	}

	/**
	 * Loads fonts and preferences, rebuilds the lists from the shared array, then attaches the
	 * adapter or shows the empty message. getActivity() must be non-null for the assets and
	 * preferences.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		roboto_medium_font = Typeface.createFromAsset(getActivity()
				.getAssets(), "roboto/Roboto-Medium.ttf");
		roboto_light_font = Typeface.createFromAsset(getActivity()
				.getAssets(), "roboto/Roboto-Light.ttf");
		View rootview = inflater.inflate(R.layout.buyer_history_buyer_denied_fragment, container, false);

		nohistorytxtvw = (TextView)rootview.findViewById(R.id.nohistorytxtvw);

		buyerhistorybuyerdeniedtabexpandablelistvw = (ExpandableListView) rootview.findViewById(R.id.buyerhistorybuyerdeniedtabexpandablelistvw);

		SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, getActivity().MODE_PRIVATE);
		userCodestr = (prefs.getString("user_code", null));

		mobilenumstr = (prefs.getString("mobile_num", null));

		System.out.println("LENGTH OF SELLER HISTORY TRADE MODIFIED TAB JSON ARRAY---"+SingletonActivity.BuyerHistoryJSONArray);
		// The list fields survive view re-creation, so they are emptied before refilling;
		// otherwise each trade would be added again on the next onCreateView.
		categoryidlist.clear();
		selleridlist.clear();
		sellercompanynamelist.clear();
		qtylist.clear();
		tradestatuslist.clear();
		ratelist.clear();
		ratetypelist.clear();
		saledatelist.clear();
		tradeidlist.clear();

		// Walks the whole shared array; each element is wrapped in its own try, so a failure skips
		// only that element.
		for (int i = 0; i < SingletonActivity.BuyerHistoryJSONArray.length(); i++) {
			try {
				// Only "Buyer Denied" passes, ignoring case. Example: statuses "Deal Closed",
				// "Buyer Denied", "BUYER DENIED" keep the last two, at indexes 0 and 1.
				if(SingletonActivity
						.BuyerHistoryJSONArray.getJSONObject(i)
						.getString("trade_status").equalsIgnoreCase("Buyer Denied")){

					// All nine fields are read before the adds. A JSONException from a missing key
					// leaves every list untouched for that trade, so the lists stay aligned.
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
				// The failing element is logged and the loop continues.
				e.printStackTrace();
			}
		}

		// A non-empty selleridlist means at least one denied trade was found, since every kept
		// trade adds one entry.
		if (selleridlist.size() > 0) {

			expandableListTitle = new ArrayList<String>();
			expandableListDetail = new WeakHashMap<String, List<String>>();

			// The adapter holds references to these same lists and reads them whenever it builds a
			// row.
			expandableListAdapter = new CustomExpandableListAdapter(getActivity(), selleridlist, categoryidlist, sellercompanynamelist, qtylist, tradestatuslist, ratelist, ratetypelist,saledatelist, tradeidlist);
			buyerhistorybuyerdeniedtabexpandablelistvw.setAdapter(expandableListAdapter);
			// Logs the clicked group; returning false keeps the default expand/collapse
			buyerhistorybuyerdeniedtabexpandablelistvw.setOnGroupClickListener(new OnGroupClickListener() {

				@Override
				public boolean onGroupClick(ExpandableListView parent, View view,
											int groupPosition, long id) {

					System.out.println("ON GROUP CLICKED--------"+groupPosition);

					// False lets the list perform its normal expand or collapse.
					return false;
				}
			});

			// Child clicks are not handled

			buyerhistorybuyerdeniedtabexpandablelistvw
					.setOnChildClickListener(new OnChildClickListener() {

						@Override
						public boolean onChildClick(ExpandableListView parent,
													View v, int groupPosition, int childPosition,
													long id) {

							return false;
						}
					});

			// Keeps only one group expanded at a time

			buyerhistorybuyerdeniedtabexpandablelistvw.setOnGroupExpandListener(new OnGroupExpandListener() {

				// Holds the last expanded position between calls; -1 means none has been expanded
				// yet.
				int previousGroup = -1;

				@Override
				public void onGroupExpand(int groupPosition) {
					// Example: opening group 2 while group 0 is open collapses 0, then records 2.
					if (groupPosition != previousGroup)
						// collapse the old expanded group
						buyerhistorybuyerdeniedtabexpandablelistvw.collapseGroup(previousGroup);
					previousGroup = groupPosition;
				}
			});

		}else{

			// Reached when no trade has the "Buyer Denied" status.
			nohistorytxtvw.setVisibility(View.VISIBLE);
			buyerhistorybuyerdeniedtabexpandablelistvw.setVisibility(View.GONE);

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

			// Maps category_id "1" to "4" to a material name, so "2" shows "MS Ingot"; any other
			// id leaves the material text empty.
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
			// Always red, because every row in this tab carries the "Buyer Denied" status.
			statusdesctxtvw.setTextColor(Color.parseColor("#ff0000"));

			pricetontxtvw.setText(ratelist.get(listPosition));

			// Payment type codes "1", "2" and "3" map to Advance, Next Day and Regular; an unknown
			// code gives empty text.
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

			// Every trade expands to exactly one detail row.
			return 1;
		}

		@Override
		public Object getGroup(int listPosition) {
			System.out.println("IN GETGROUP---");
			// A constant 1 is returned; the header is built from the lists, not from this value.
			return 1;
		}

		@Override
		public int getGroupCount() {

			System.out.println("IN GETGROUPCOUNT---");

			// Number of groups equals the number of denied trades collected.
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

			// Ids are positions that move when the lists change, so they are reported unstable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int listPosition, int expandedListPosition) {

			System.out.println("IN ISCHILDSELECTABLE---");
			// Selectable children let clicks reach the child listener, which returns false.
			return true;
		}

	}
}
