/*
 * Builds the closed-deal tab of a seller's trade history. Each time the view is created it scans
 * the shared SingletonActivity.SellerHistoryJSONArray and keeps only records whose trade_status is
 * "Deal Closed". It copies nine fields of each kept record into parallel string lists that share
 * one index per trade. Those lists are handed by reference to the inner
 * CustomExpandableListAdapter, which draws one group per trade (sale date and trade ID) with a
 * single child row of details. If nothing matches, a no-history message replaces the list.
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
import android.widget.TextView;

import com.app.steelhaat.R;
import com.app.steelhaat.SingletonActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;

public class SellerHistoryDealClosedFragment extends Fragment {

    /**
     * Message view that is made visible only when no closed deal was found.
     */
    TextView nohistorytxtvw;

    ExpandableListView sellerhistorydealclosedtabexpandablelistvw;
    CustomExpandableListAdapter expandableListAdapter;
    static List<String> expandableListTitle;
    static WeakHashMap<String, List<String>> expandableListDetail;

    public static final String MY_PREFS_NAME = "MyPrefsFile";

    String userCodestr,mobilenumstr;
    /**
     * Parallel lists: index i in every list describes the same trade, so they must always grow and
     * shrink together; the adapter reads them all with one position.
     */
    ArrayList<String> selleridlist=new ArrayList<>();
    ArrayList<String> categoryidlist=new ArrayList<>();
    ArrayList<String> buyercompanynamelist=new ArrayList<>();
    ArrayList<String> qtylist=new ArrayList<>();
    ArrayList<String> tradestatuslist=new ArrayList<>();
    ArrayList<String> ratelist=new ArrayList<>();
    ArrayList<String> ratetypelist=new ArrayList<>();
    ArrayList<String>saledatelist=new ArrayList<>();
    ArrayList<String>tradeidlist=new ArrayList<>();

    Typeface roboto_medium_font,roboto_light_font;


    /**
     * Runs on every view creation, so the lists are rebuilt from the shared JSON array each time
     * rather than kept from an earlier pass.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");

        View view = inflater.inflate(R.layout.seller_history_deal_closed_fragment,container, false);

        nohistorytxtvw=view.findViewById(R.id.nohistorytxtvw);
        sellerhistorydealclosedtabexpandablelistvw=view.findViewById(R.id.sellerhistorydealclosedtabexpandablelistvw);

        // The stored user code and mobile number are read here but are not used further in this
        // method.
        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);

        System.out.println("LENGTH OF SELLER HISTORY TRADE MODIFIED TAB JSON ARRAY---"+SingletonActivity.SellerHistoryJSONArray);

        // The lists are fields that outlive the view, so they are emptied first; without this a
        // recreated view would show each trade twice.
        categoryidlist.clear();
        selleridlist.clear();
        buyercompanynamelist.clear();
        qtylist.clear();
        tradestatuslist.clear();
        ratelist.clear();
        ratetypelist.clear();
        saledatelist.clear();
        tradeidlist.clear();

        // SingletonActivity.SellerHistoryJSONArray must already be set; if it is null, the call to
        // length() throws a NullPointerException.
        for (int q=0;q<SingletonActivity.SellerHistoryJSONArray.length();q++)
        {
            try {

                // The match ignores case, so "deal closed" and "DEAL CLOSED" also count; any other
                // status is skipped.
                if(SingletonActivity.SellerHistoryJSONArray.getJSONObject(q).getString("trade_status").equalsIgnoreCase("Deal Closed")) {
                    String categoryid = SingletonActivity.SellerHistoryJSONArray.getJSONObject(q).getString("category_id");
                    String buyercompanyname = SingletonActivity.SellerHistoryJSONArray.getJSONObject(q).getString("buyer_company_name");
                    String qty = SingletonActivity.SellerHistoryJSONArray.getJSONObject(q).getString("quantity");
                    String sellid = SingletonActivity.SellerHistoryJSONArray.getJSONObject(q).getString("sell_id");
                    String tradestatus = SingletonActivity.SellerHistoryJSONArray.getJSONObject(q).getString("trade_status");
                    String rate = SingletonActivity.SellerHistoryJSONArray.getJSONObject(q).getString("rate");
                    String ratetype = SingletonActivity.SellerHistoryJSONArray.getJSONObject(q).getString("rate_type");
                    String saledate = SingletonActivity.SellerHistoryJSONArray.getJSONObject(q).getString("sale_date");
                    String tradeid = SingletonActivity.SellerHistoryJSONArray.getJSONObject(q).getString("trade_id");

                    // All nine fields are read before any list is touched, so a record missing any
                    // key throws before the adds and is dropped whole, which keeps the lists
                    // aligned.
                    selleridlist.add(sellid);
                    categoryidlist.add(categoryid);
                    buyercompanynamelist.add(buyercompanyname);
                    qtylist.add(qty);
                    tradestatuslist.add(tradestatus);
                    ratelist.add(rate);
                    ratetypelist.add(ratetype);
                    saledatelist.add(saledate);
                    tradeidlist.add(tradeid);
                }

            } catch (JSONException e) {
                // A bad record is only logged; the loop goes on to the next index.
                e.printStackTrace();
            }
        }

        // selleridlist stands for all nine lists here, since they always have the same size.
        if(selleridlist.size() >0)
        {
            expandableListTitle = new ArrayList<>();
            expandableListDetail = new WeakHashMap<>();

            // The adapter keeps references to these same list objects, so clearing or filling them
            // later changes what it shows.
            expandableListAdapter = new CustomExpandableListAdapter(getActivity(), selleridlist,categoryidlist,buyercompanynamelist,qtylist,tradestatuslist,ratelist,ratetypelist,saledatelist,tradeidlist);

            sellerhistorydealclosedtabexpandablelistvw.setAdapter(expandableListAdapter);

            sellerhistorydealclosedtabexpandablelistvw.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View view, int listposition, long id) {

                    System.out.println("ON GROUP CLICKED--------" + listposition);

                    // Returning false leaves the click unhandled, so the list still expands or
                    // collapses the group as usual.
                    return false;
                }
            });

            sellerhistorydealclosedtabexpandablelistvw.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View childview, int listPosition, int expandedListPosition, long id) {

                    // Returning false leaves child clicks to the list's default handling.
                    return false;
                }
            });

            sellerhistorydealclosedtabexpandablelistvw.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // Index of the group expanded last; -1 means none has been expanded yet.
                int previousGroup = -1;

                // Keep only one group expanded at a time
                @Override
                public void onGroupExpand(int listPosition) {
                    // Example: expanding group 0 and then group 3 collapses group 0 and stores 3;
                    // expanding the same group again collapses nothing.
                    if (listPosition != previousGroup)
                        sellerhistorydealclosedtabexpandablelistvw.collapseGroup(previousGroup);
                    previousGroup = listPosition;
                }
            });
        }

        else {
            // Empty result: no adapter is set; the message is shown and the list is removed from
            // layout.
            nohistorytxtvw.setVisibility(View.VISIBLE);
            sellerhistorydealclosedtabexpandablelistvw.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Adapter over the parallel lists: the group count is the number of trades, and each group has
     * exactly one child that shows that trade's details.
     */
    public class CustomExpandableListAdapter extends BaseExpandableListAdapter
    {

        private Context context;
        ArrayList<String>selleridlist;
        ArrayList<String>categoryidlist;
        ArrayList<String>buyercompanynamelist;
        ArrayList<String>qtylist;
        ArrayList<String>tradestatuslist;
        ArrayList<String>ratelist;
        ArrayList<String>ratetypelist;
        ArrayList<String>saledatelist;
        ArrayList<String>tradeidlist;

        /**
         * Stores the given lists as they are, without copying; the caller passes lists that have
         * equal sizes.
         */
        public CustomExpandableListAdapter(Context context, ArrayList<String> selleridlist, ArrayList<String> categoryidlist, ArrayList<String> buyercompanynamelist, ArrayList<String> qtylist, ArrayList<String> tradestatuslist, ArrayList<String> ratelist,ArrayList<String> ratetypelist,ArrayList<String> saledatelist,ArrayList<String> tradeidlist)
        {
            this.context = context;
            this.selleridlist=selleridlist;
            this.categoryidlist=categoryidlist;
            this.buyercompanynamelist=buyercompanynamelist;
            this.qtylist=qtylist;
            this.tradestatuslist=tradestatuslist;
            this.ratelist=ratelist;
            this.ratetypelist=ratetypelist;
            this.saledatelist=saledatelist;
            this.tradeidlist=tradeidlist;
        }

        /**
         * Returns the group position itself, because each group has one child and all data is
         * looked up by group position.
         */
        @Override
        public Object getChild(int listPosition, int expandedListPosition) {

            System.out.println("IN GETCHILD listPosition---"+listPosition);
            System.out.println("IN GETCHILD expandedListPosition---"+expandedListPosition);

            return listPosition;
        }

        /**
         * The child ID equals the group position, which is unique because each group has only one
         * child.
         */
        @Override
        public long getChildId(int listPosition, int expandedListPosition) {

            System.out.println("IN GETCHILDID listPosition---"+listPosition);

            return listPosition;
        }

        /**
         * Fills the detail row only from listPosition; expandedListPosition is ignored because it
         * is always 0 for the single child.
         */
        @Override
        public View getChildView(int listPosition, int expandedListPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            System.out.println("IN GETCHILDVIEW---");

            // Reuses a recycled row when given one and inflates a new one only when none exists,
            // so every field below must be set on each call.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.seller_history_all_tab_child_row, null);
            }


            TextView materialtxtvw=(TextView)convertView.findViewById(R.id.materialdesctxt);
            TextView buyercompanynametxtvw=(TextView)convertView.findViewById(R.id.buyerdesctxtvw);
            TextView qtytxtvw=(TextView)convertView.findViewById(R.id.qtydesctxtvw);
            TextView saleidtxtvw=(TextView)convertView.findViewById(R.id.saleiddesctxtvw);
            TextView statustxtvw=(TextView)convertView.findViewById(R.id.statusdesctxtvw);
            TextView pricetxtvw=(TextView)convertView.findViewById(R.id.pricetontxtvw);
            TextView paymenttypetxtvw=(TextView)convertView.findViewById(R.id.paymenttypedesctxtvw);

            // Category codes map to material names; a code other than "1" to "4" leaves the text
            // empty. Example: "3" gives "Sponge Iron".
            String materialname="";

            if(categoryidlist.get(listPosition).equalsIgnoreCase("1"))
            {
                materialname="Billet";
            }
            if(categoryidlist.get(listPosition).equalsIgnoreCase("2"))
            {
                materialname="MS Ingot";
            }
            if(categoryidlist.get(listPosition).equalsIgnoreCase("3"))
            {
                materialname="Sponge Iron";
            }
            if(categoryidlist.get(listPosition).equalsIgnoreCase("4"))
            {
                materialname="Sponge Iron DR-CLO";
            }

            materialtxtvw.setText(materialname);
            buyercompanynametxtvw.setText(buyercompanynamelist.get(listPosition));
            qtytxtvw.setText(qtylist.get(listPosition));
            // The "sale ID" field shows the record's sell_id value.
            saleidtxtvw.setText(selleridlist.get(listPosition));
            statustxtvw.setText(tradestatuslist.get(listPosition));
            // Status text is always drawn in pure green, the colour for a closed deal.
            statustxtvw.setTextColor(Color.parseColor("#00ff00"));
            pricetxtvw.setText(ratelist.get(listPosition));

            String ratetymeval = "";

            // Rate-type codes map to payment terms: "1" Advance, "2" Next Day, "3" Regular; for
            // example "5" leaves the field blank.
            if(ratetypelist.get(listPosition).equalsIgnoreCase("1"))
            {
                ratetymeval="Advance";
            }
            if(ratetypelist.get(listPosition).equalsIgnoreCase("2"))
            {
                ratetymeval="Next Day";
            }
            if(ratetypelist.get(listPosition).equalsIgnoreCase("3"))
            {
                ratetymeval="Regular";
            }

            paymenttypetxtvw.setText(ratetymeval);

            return convertView;
        }

        @Override
        public int getChildrenCount(int listPosition) {

            System.out.println("IN GETCHILDRENCOUNT---"+listPosition);

            // Always one detail row per trade.
            return 1;
        }

        @Override
        public Object getGroup(int listPosition) {

            System.out.println("IN GETGROUP---");

            // Returns a constant; group data is read straight from the lists in getGroupView.
            return 1;
        }

        @Override
        public int getGroupCount() {

            System.out.println("IN GETGROUPCOUNT---");

            // The group count follows the list size, so it is 0 if the shared lists have been
            // cleared.
            return selleridlist.size();
        }

        @Override
        public long getGroupId(int listPosition) {

            return listPosition;
        }

        /**
         * Header row showing the sale date and the trade ID prefixed with "Trade ID. ", both in
         * the medium Roboto font.
         */
        @Override
        public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            System.out.println("IN GETGROUPVIEW---");

            if(convertView==null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.seller_history_all_tab_header_row, null);
            }

            // The font is loaded from the assets on each call to this method.
            Typeface roboto_medium = Typeface.createFromAsset(context.getAssets(), "roboto/Roboto-Medium.ttf");

            TextView datetxtvw = (TextView) convertView.findViewById(R.id.date);
            TextView tradeidtxtvw = (TextView) convertView.findViewById(R.id.tradeidtxt);

            datetxtvw.setText(saledatelist.get(listPosition));
            tradeidtxtvw.setText("Trade ID. "+tradeidlist.get(listPosition));

            datetxtvw.setTypeface(roboto_medium);
            tradeidtxtvw.setTypeface(roboto_medium);

            return convertView;
        }

        @Override
        public boolean hasStableIds() {

            System.out.println("IN HASSTABLEIDS---");

            // IDs are positions, not values tied to a trade, so they are reported as not stable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int listPosition, int expandedListPosition) {

            System.out.println("IN ISCHILDSELECTABLE---");

            // Child rows can be selected, so child clicks reach the listener set in onCreateView.
            return true;

        }
    }

}
