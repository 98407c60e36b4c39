/*
 * Builds the limit-reached tab of a seller's trade history from the shared
 * SingletonActivity.SellerHistoryJSONArray. Only records whose trade_status equals "Limit Reached"
 * (case ignored) are copied, field by field, into nine parallel lists that are indexed by trade.
 * The inner CustomExpandableListAdapter reads those same lists and draws a header per trade with
 * one expandable detail row under it. When no record qualifies, a no-history message is shown in
 * place of the list.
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

public class SellerHistoryLimitReachedFragment extends Fragment {

    /**
     * Shown only when the filtered result is empty.
     */
    TextView nohistorytxtvw;
    ExpandableListView sellerhistorylimitreachedtabexpandablelistvw;
    CustomExpandableListAdapter expandableListAdapter;
    static List<String> expandableListTitle;
    static WeakHashMap<String, List<String>> expandableListDetail;
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    String userCodestr,mobilenumstr;

    /**
     * Parallel lists that share one index per trade; every add and clear must touch all nine so
     * that position i still means one trade.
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
     * Called again whenever the view is rebuilt, so filtering starts from scratch on each call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");

        View view = inflater.inflate(R.layout.seller_history_limit_reached_fragment,container, false);

        nohistorytxtvw=view.findViewById(R.id.nohistorytxtvw);

        sellerhistorylimitreachedtabexpandablelistvw=view.findViewById(R.id.sellerhistorylimitreachedtabexpandablelistvw);

        // The user code and mobile number are loaded from preferences but not read again in this
        // method.
        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);

        System.out.println("LENGTH OF SELLER HISTORY TRADE MODIFIED TAB JSON ARRAY---"+SingletonActivity.SellerHistoryJSONArray);

        // Clearing first matters because these lists are fields; without it a rebuilt view would
        // append the same trades again.
        categoryidlist.clear();
        selleridlist.clear();
        buyercompanynamelist.clear();
        qtylist.clear();
        tradestatuslist.clear();
        ratelist.clear();
        ratetypelist.clear();
        saledatelist.clear();
        tradeidlist.clear();

        // Expects the shared JSON array to be set beforehand; a null array makes length() throw a
        // NullPointerException.
        for (int p=0;p<SingletonActivity.SellerHistoryJSONArray.length();p++)
        {
            try {

                // Only this status passes; records of any other status are skipped without being
                // read further.
                if(SingletonActivity.SellerHistoryJSONArray.getJSONObject(p).getString("trade_status").equalsIgnoreCase("Limit Reached")) {
                    String categoryid = SingletonActivity.SellerHistoryJSONArray.getJSONObject(p).getString("category_id");
                    String buyercompanyname = SingletonActivity.SellerHistoryJSONArray.getJSONObject(p).getString("buyer_company_name");
                    String qty = SingletonActivity.SellerHistoryJSONArray.getJSONObject(p).getString("quantity");
                    String sellid = SingletonActivity.SellerHistoryJSONArray.getJSONObject(p).getString("sell_id");
                    String tradestatus = SingletonActivity.SellerHistoryJSONArray.getJSONObject(p).getString("trade_status");
                    String rate = SingletonActivity.SellerHistoryJSONArray.getJSONObject(p).getString("rate");
                    String ratetype = SingletonActivity.SellerHistoryJSONArray.getJSONObject(p).getString("rate_type");
                    String saledate = SingletonActivity.SellerHistoryJSONArray.getJSONObject(p).getString("sale_date");
                    String tradeid = SingletonActivity.SellerHistoryJSONArray.getJSONObject(p).getString("trade_id");

                    // The adds come after all nine reads, so a record lacking any key fails first
                    // and adds nothing, keeping the lists the same length.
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
                // The failed record is logged and skipped, and the scan continues.
                e.printStackTrace();
            }
        }

        // Checking one list is enough because all nine always have equal length.
        if(selleridlist.size() >0)
        {
            expandableListTitle = new ArrayList<>();
            expandableListDetail = new WeakHashMap<>();

            // The adapter shares these list objects rather than copies, so later changes to them
            // show up in the list.
            expandableListAdapter = new CustomExpandableListAdapter(getActivity(), selleridlist,categoryidlist,buyercompanynamelist,qtylist,tradestatuslist,ratelist,ratetypelist,saledatelist,tradeidlist);

            sellerhistorylimitreachedtabexpandablelistvw.setAdapter(expandableListAdapter);

            sellerhistorylimitreachedtabexpandablelistvw.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View view, int listposition, long id) {

                    System.out.println("ON GROUP CLICKED--------" + listposition);

                    // Returning false lets the list carry out its normal expand or collapse on the
                    // click.
                    return false;
                }
            });

            sellerhistorylimitreachedtabexpandablelistvw.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View childview, int listPosition, int expandedListPosition, long id) {


                    // Returning false leaves the child click to the default handling.
                    return false;
                }
            });

            sellerhistorylimitreachedtabexpandablelistvw.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // Position of the group expanded last, or -1 before any expansion.
                int previousGroup = -1;

                // Keep only one group expanded at a time
                @Override
                public void onGroupExpand(int listPosition) {
                    // Example: with group 2 open, expanding group 5 collapses 2 and records 5;
                    // re-expanding 5 collapses nothing.
                    if (listPosition != previousGroup)
                        sellerhistorylimitreachedtabexpandablelistvw.collapseGroup(previousGroup);
                    previousGroup = listPosition;
                }
            });
        }

        else {
            // With no matching trades the list is hidden and gets no adapter, and the message
            // takes its place.
            nohistorytxtvw.setVisibility(View.VISIBLE);
            sellerhistorylimitreachedtabexpandablelistvw.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Presents each trade as one group with a single child; the group count comes from the list
     * size and every lookup uses the group position.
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
         * Keeps references to the caller's lists, which are expected to have equal sizes.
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

        @Override
        public Object getChild(int listPosition, int expandedListPosition) {

            System.out.println("IN GETCHILD listPosition---"+listPosition);
            System.out.println("IN GETCHILD expandedListPosition---"+expandedListPosition);

            // The single child is identified by its group position, which is enough to find all
            // its data.
            return listPosition;
        }

        @Override
        public long getChildId(int listPosition, int expandedListPosition) {

            System.out.println("IN GETCHILDID listPosition---"+listPosition);

            // Unique per child because no group has more than one child.
            return listPosition;
        }

        /**
         * Builds the detail row from the group position only, since the single child's index is
         * always 0.
         */
        @Override
        public View getChildView(int listPosition, int expandedListPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            System.out.println("IN GETCHILDVIEW---");

            // Recycled rows are reused as they are and a row is inflated only when none is given;
            // every text is overwritten below, so no stale values remain.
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

            // Codes "1" to "4" name the material; any other code shows an empty name. Example: "1"
            // gives "Billet".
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
            // The "sale ID" field is filled from sell_id.
            saleidtxtvw.setText(selleridlist.get(listPosition));
            statustxtvw.setText(tradestatuslist.get(listPosition));
            // Status text is always shown in pure red on this tab.
            statustxtvw.setTextColor(Color.parseColor("#ff0000"));
            pricetxtvw.setText(ratelist.get(listPosition));

            String ratetymeval = "";

            // Payment-term codes: "1" Advance, "2" Next Day, "3" Regular; an unknown code such as
            // "0" leaves the text empty.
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

            // Each trade has exactly one detail row.
            return 1;
        }

        @Override
        public Object getGroup(int listPosition) {

            System.out.println("IN GETGROUP---");

            // A constant; the header reads its data from the lists by position instead.
            return 1;
        }

        @Override
        public int getGroupCount() {

            System.out.println("IN GETGROUPCOUNT---");

            // Follows the shared list size, so clearing those lists leaves no groups.
            return selleridlist.size();
        }

        @Override
        public long getGroupId(int listPosition) {

            return listPosition;
        }

        /**
         * Header row with the sale date and "Trade ID. " plus the trade ID, both set in medium
         * Roboto.
         */
        @Override
        public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            System.out.println("IN GETGROUPVIEW---");

            if(convertView==null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.seller_history_all_tab_header_row, null);
            }

            // The font is loaded from the assets anew on every header bind.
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

            // IDs are positions rather than values tied to a trade, so they are not stable across
            // changes to the lists.
            return false;
        }

        @Override
        public boolean isChildSelectable(int listPosition, int expandedListPosition) {

            System.out.println("IN ISCHILDSELECTABLE---");

            // Returning true makes child rows selectable, so their clicks reach the child click
            // listener.
            return true;

        }
    }
}
