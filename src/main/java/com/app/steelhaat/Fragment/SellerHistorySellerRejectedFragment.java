/*
 * Builds a tab listing the seller-history trades whose status is "Seller Rejected". onCreateView
 * scans the shared SingletonActivity.SellerHistoryJSONArray, keeps the matching entries and splits
 * their fields into nine parallel string lists indexed by trade. Those list objects go to the
 * inner adapter, which shows each trade as one group with a sale-date and trade-id header and a
 * single expandable detail row. When nothing matches, the list is hidden and the no-history text
 * is shown.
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

public class SellerHistorySellerRejectedFragment extends Fragment {

    /**
     * Set up with the adapter only when at least one rejected trade was found; otherwise it is
     * hidden.
     */
    ExpandableListView sellerhistorysellerrejectedtabexpandablelistvw;

    CustomExpandableListAdapter expandableListAdapter;
    static List<String> expandableListTitle;
    static WeakHashMap<String, List<String>> expandableListDetail;

    TextView nohistorytxtvw;

    Typeface roboto_medium_font, roboto_light_font;

    String userCodestr,mobilenumstr;

    /**
     * Nine lists kept in step: index i in each one belongs to the same rejected trade, and the
     * adapter reads all of them at the same group position.
     */
    ArrayList<String> selleridlist = new ArrayList<>();
    ArrayList<String> categoryidlist = new ArrayList<>();
    ArrayList<String> buyercompanynamelist = new ArrayList<>();
    ArrayList<String> qtylist = new ArrayList<>();
    ArrayList<String> tradestatuslist = new ArrayList<>();
    ArrayList<String> ratelist = new ArrayList<>();
    ArrayList<String> ratetypelist = new ArrayList<>();
    ArrayList<String> saledatelist = new ArrayList<>();
    ArrayList<String> tradeidlist = new ArrayList<>();

    /**
     * Name of the shared preferences file holding the user code and mobile number.
     */
    public static final String MY_PREFS_NAME="MyPrefsFile";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Both fonts are read from the roboto/ assets through getActivity(), which is available
        // during view creation.
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");

        View seller_history_seller_rejected_fragment = inflater.inflate(R.layout.seller_history_seller_rejected_fragment, container, false);

        nohistorytxtvw = (TextView)seller_history_seller_rejected_fragment.findViewById(R.id.nohistorytxtvw);

        sellerhistorysellerrejectedtabexpandablelistvw = (ExpandableListView) seller_history_seller_rejected_fragment.findViewById(R.id.sellerhistorysellerrejectedtabexpandablelistvw);

        // A key that has never been stored yields the null default, so either string may be null.
        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);

        System.out.println("LENGTH OF SELLER HISTORY TRADE MODIFIED TAB JSON ARRAY---"+SingletonActivity.SellerHistoryJSONArray);

        // The lists live on the fragment instance and outlast a destroyed view; clearing them
        // before refilling stops a re-created view from showing every rejected trade twice.
        categoryidlist.clear();
        selleridlist.clear();
        buyercompanynamelist.clear();
        qtylist.clear();
        tradestatuslist.clear();
        ratelist.clear();
        ratetypelist.clear();
        saledatelist.clear();
        tradeidlist.clear();

        // The shared array must be set before this runs; a null array throws on length().
        for (int i = 0; i < SingletonActivity.SellerHistoryJSONArray.length(); i++) {
            try {
                // The comparison ignores case only, so "SELLER REJECTED" matches, while "Seller
                // Rejected " or any other status is left out.
                if(SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("trade_status").equalsIgnoreCase("Seller Rejected")) {

                    // Every field is read before the first add, so an entry missing a key throws
                    // here and no list gains an element, which keeps the nine lists aligned.
                    String category_id = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("category_id");
                    String buyer_company_name = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("buyer_company_name");
                    String quantity = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("quantity");
                    String sell_id = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("sell_id");
                    String trade_status = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("trade_status");
                    String rate = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("rate");
                    String rate_type = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("rate_type");
                    String sale_date = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("sale_date");
                    String trade_id = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("trade_id");

                    // The nine adds run together, so if the array holds rejected trades at indexes
                    // 1 and 5, they are stored at list indexes 0 and 1 in every list.
                    selleridlist.add(sell_id);
                    categoryidlist.add(category_id);
                    buyercompanynamelist.add(buyer_company_name);
                    qtylist.add(quantity);
                    tradestatuslist.add(trade_status);
                    ratelist.add(rate);
                    ratetypelist.add(rate_type);
                    saledatelist.add(sale_date);
                    tradeidlist.add(trade_id);
                }

            } catch (JSONException e) {
                // The exception is caught per entry, so a bad entry is logged and skipped and the
                // loop carries on with the next one.
                e.printStackTrace();
            }
        }

        // The size of selleridlist equals the number of rejected trades, since all nine lists are
        // filled together.
        if(selleridlist.size()>0){
            expandableListTitle = new ArrayList<String>();
            expandableListDetail = new WeakHashMap<>();

            // The adapter works on these very list objects, so both sides read the same data.
            expandableListAdapter = new CustomExpandableListAdapter(getActivity(), selleridlist,categoryidlist,buyercompanynamelist,qtylist,tradestatuslist,ratelist,ratetypelist,saledatelist,tradeidlist);
            sellerhistorysellerrejectedtabexpandablelistvw.setAdapter(expandableListAdapter);

            // Returning false lets the list carry out its normal expand or collapse when a header
            // is tapped.
            sellerhistorysellerrejectedtabexpandablelistvw.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {

                    System.out.println("ON GROUP CLICKED--------"+groupPosition);

                    return false;
                }
            });

            // Returning false leaves child taps to the list's default handling.
            sellerhistorysellerrejectedtabexpandablelistvw.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition, long id) {

                    return false;
                }
            });

            // Keep only one group expanded at a time
            sellerhistorysellerrejectedtabexpandablelistvw.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // Starts at -1, meaning no group has been expanded yet. Expanding group 2 passes
                // -1 to collapseGroup and stores 2; expanding group 4 next collapses 2 and stores
                // 4.
                int previousGroup = -1;

                @Override
                public void onGroupExpand(int groupPosition) {
                    // When the same group is reopened there is nothing else to collapse, so the
                    // call is skipped and the group stays open.
                    if (groupPosition != previousGroup)
                        sellerhistorysellerrejectedtabexpandablelistvw.collapseGroup(previousGroup);
                    previousGroup = groupPosition;
                }
            });

        }else{

            // Nothing matched: no adapter is attached, and GONE frees the list's space for the
            // message.
            nohistorytxtvw.setVisibility(View.VISIBLE);
            sellerhistorysellerrejectedtabexpandablelistvw.setVisibility(View.GONE);
        }

        return seller_history_seller_rejected_fragment;
    }

    /**
     * Adapter over the nine parallel lists: group i shows trade i and always has one child. It
     * holds the given references, so every list must be at least as long as getGroupCount().
     */
    public class CustomExpandableListAdapter extends BaseExpandableListAdapter {
        private Context context;
        ArrayList<String> selleridlist,categoryidlist,buyercompanynamelist,qtylist,tradestatuslist,ratelist,ratetypelist,saledatelist,tradeidlist;

        public CustomExpandableListAdapter(Context context,ArrayList<String> selleridlist,ArrayList<String> categoryidlist,ArrayList<String> buyercompanynamelist,ArrayList<String> qtylist,ArrayList<String> tradestatuslist,ArrayList<String> ratelist,ArrayList<String> ratetypelist,ArrayList<String> saledatelist,ArrayList<String> tradeidlist) {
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
         * Returns the group position; the child index is not used because each group has a single
         * child.
         */
        @Override
        public Object getChild(int listPosition, int expandedListPosition) {
            System.out.println("IN GETCHILD listPosition---"+listPosition);
            System.out.println("IN GETCHILD expandedListPosition---"+expandedListPosition);
            return listPosition;
        }

        /**
         * With one child per group, the group position is unique enough to serve as the child id.
         */
        @Override
        public long getChildId(int listPosition, int expandedListPosition) {
            System.out.println("IN GETCHILDID listPosition---"+listPosition);
            return listPosition;
        }

        /**
         * Binds the single detail row for trade listPosition. A recycled convertView is reused, so
         * each field is rewritten on every call to replace any earlier trade's text.
         */
        @Override
        public View getChildView(final int listPosition, int expandedListPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            System.out.println("IN GETCHILDVIEW---");

            final View view;
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = infalInflater.inflate(R.layout.seller_history_all_tab_child_row, null);
            }else{
                view=convertView;
            }

            TextView materialdesctxt, buyerdesctxtvw, qtydesctxtvw,saleiddesctxtvw,statusdesctxtvw,pricetontxtvw,paymenttypedesctxtvw;

            materialdesctxt=(TextView)view.findViewById(R.id.materialdesctxt);
            buyerdesctxtvw=(TextView)view.findViewById(R.id.buyerdesctxtvw);
            qtydesctxtvw=(TextView)view.findViewById(R.id.qtydesctxtvw);
            saleiddesctxtvw=(TextView)view.findViewById(R.id.saleiddesctxtvw);
            statusdesctxtvw=(TextView)view.findViewById(R.id.statusdesctxtvw);
            pricetontxtvw=(TextView)view.findViewById(R.id.pricetontxtvw);
            paymenttypedesctxtvw=(TextView)view.findViewById(R.id.paymenttypedesctxtvw);

            // Category id to material: "1" Billet, "2" MS Ingot, "3" Sponge Iron, "4" Sponge Iron
            // DR-CLO. An unmatched id keeps "", which blanks any old value on a reused row.
            String materialtypestr="";

            if(categoryidlist.get(listPosition).equalsIgnoreCase("1")){

                materialtypestr="Billet";
            }

            if(categoryidlist.get(listPosition).equalsIgnoreCase("2")){

                materialtypestr="MS Ingot";
            }

            if(categoryidlist.get(listPosition).equalsIgnoreCase("3")){

                materialtypestr="Sponge Iron";
            }

            if(categoryidlist.get(listPosition).equalsIgnoreCase("4")){

                materialtypestr="Sponge Iron DR-CLO";
            }

            materialdesctxt.setText(materialtypestr);
            buyerdesctxtvw.setText(buyercompanynamelist.get(listPosition));
            qtydesctxtvw.setText(qtylist.get(listPosition));
            saleiddesctxtvw.setText(selleridlist.get(listPosition));
            statusdesctxtvw.setText(tradestatuslist.get(listPosition));
            // The status is drawn in #ff0000 for every row.
            statusdesctxtvw.setTextColor(Color.parseColor("#ff0000"));
            pricetontxtvw.setText(ratelist.get(listPosition));

            // Rate type id to payment label: "1" Advance, "2" Next Day, "3" Regular; any other
            // value, such as "0", displays as blank.
            String ratetypestr="";

            if(ratetypelist.get(listPosition).equalsIgnoreCase("1")){
                ratetypestr="Advance";
            }

            if(ratetypelist.get(listPosition).equalsIgnoreCase("2")){
                ratetypestr="Next Day";
            }

            if(ratetypelist.get(listPosition).equalsIgnoreCase("3")){
                ratetypestr="Regular";
            }

            paymenttypedesctxtvw.setText(ratetypestr);

            return view;
        }

        /**
         * Always one child per group, holding all the details of that trade.
         */
        @Override
        public int getChildrenCount(int listPosition) {
            System.out.println("IN GETCHILDRENCOUNT---"+listPosition);
            return 1;
        }

        /**
         * Every group returns the constant 1; getGroupView takes the header values straight from
         * the lists by position.
         */
        @Override
        public Object getGroup(int listPosition) {
            System.out.println("IN GETGROUP---");
            return 1;
        }

        /**
         * One group per rejected trade found; this is at least one whenever the adapter is
         * attached.
         */
        @Override
        public int getGroupCount() {
            System.out.println("IN GETGROUPCOUNT---");
            return selleridlist.size();
        }

        /**
         * The list position doubles as the group id.
         */
        @Override
        public long getGroupId(int listPosition) {
            return listPosition;
        }

        /**
         * Header for trade listPosition with the sale date and the trade id after "Trade ID. ";
         * for example, id 17 shows "Trade ID. 17".
         */
        @Override
        public View getGroupView(final int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            System.out.println("IN GETGROUPVIEW---");

            View view=convertView;

            if (view == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = infalInflater.inflate(R.layout.seller_history_all_tab_header_row, null);
            }

            // The medium font is created from assets each time a header is bound.
            Typeface roboto_medium_font = Typeface.createFromAsset(context.getAssets(), "roboto/Roboto-Medium.ttf");

            TextView dateheadertextview = (TextView) view.findViewById(R.id.date);
            TextView tradeidtxt = (TextView) view.findViewById(R.id.tradeidtxt);

            dateheadertextview.setText(saledatelist.get(listPosition));
            tradeidtxt.setText("Trade ID. "+tradeidlist.get(listPosition));

            dateheadertextview.setTypeface(roboto_medium_font);
            tradeidtxt.setTypeface(roboto_medium_font);

            return view;
        }

        /**
         * False tells the list that these position-based ids need not follow a trade when the data
         * changes.
         */
        @Override
        public boolean hasStableIds() {
            System.out.println("IN HASSTABLEIDS---");
            return false;
        }

        /**
         * Returning true makes detail rows selectable, so their taps are passed to the
         * OnChildClickListener.
         */
        @Override
        public boolean isChildSelectable(int listPosition, int expandedListPosition) {
            System.out.println("IN ISCHILDSELECTABLE---");
            return true;
        }
    }
}
