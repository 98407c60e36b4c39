/*
 * Shows the seller's modified trades as an expandable list with one group per trade. onCreateView
 * walks the shared seller history JSON array on SingletonActivity and keeps each record whose
 * trade_status equals "Trade Modified", ignoring case. Nine fields of every kept record go into
 * parallel lists that share an index per trade. The inner adapter reads those same list objects by
 * group position: the header row shows the sale date and trade id, and the one child row shows
 * material, buyer, quantity, sale id, status, rate and payment term. When nothing matches, a
 * no-history message is shown in place of the list.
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

/**
 * Hosts the modified-trade tab; its parallel lists are refilled on each view creation and read by
 * the adapter created in that same call.
 */
public class SellerHistoryTradeModifiedFragment extends Fragment {

    TextView nohistorytxtvw;
    ExpandableListView sellerhistorytrademodifiedtabexpandablelistvw;
    CustomExpandableListAdapter expandableListAdapter;
    static List<String> expandableListTitle;
    static WeakHashMap<String, List<String>> expandableListDetail;
    Typeface roboto_medium_font,roboto_light_font;

    public static final String MY_PREFS_NAME = "MyPrefsFile";

    String mobilenumstr, userCodestr;

    /**
     * Parallel lists holding one entry per kept trade; they are only ever appended together, so
     * position i in each list refers to one record and the adapter can read all of them with one
     * index.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        System.out.println("LENGTH OF SELLER HISTORY TRADE MODIFIED TAB JSON ARRAY---" + SingletonActivity.SellerHistoryJSONArray);
        // The lists are fields that survive view recreation, and onCreateView runs each time the
        // view is rebuilt; clearing them first stops the same trades being appended twice.
        categoryidlist.clear();
        selleridlist.clear();
        buyercompanynamelist.clear();
        qtylist.clear();
        tradestatuslist.clear();
        ratelist.clear();
        ratetypelist.clear();
        saledatelist.clear();
        tradeidlist.clear();
        // Keep only the trades whose status is "Trade Modified"
        for (int i = 0; i < SingletonActivity.SellerHistoryJSONArray.length(); i++) {
                // The try wraps one record at a time, so a bad record is dropped and the remaining
                // records are still scanned.
                try {
                    // Only the status is read before the match; records with other statuses, such
                    // as "Trade Removed", are passed over.
                    if (SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("trade_status").equalsIgnoreCase("Trade Modified")) {
                        String categoryidstr = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("category_id");
                        String buyercompanynamestr = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("buyer_company_name");
                        String qtystr = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("quantity");
                        String sellidstr = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("sell_id");
                        String tradestatusstr = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("trade_status");
                        String ratestr = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("rate");
                        String ratetypestr = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("rate_type");
                        String saledatestr = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("sale_date");
                        String tradeidstr = SingletonActivity.SellerHistoryJSONArray.getJSONObject(i).getString("trade_id");

                        // The adds come after all nine reads, so a getString that throws on a
                        // missing key leaves every list unchanged and their lengths equal.
                        selleridlist.add(sellidstr);
                        categoryidlist.add(categoryidstr);
                        buyercompanynamelist.add(buyercompanynamestr);
                        qtylist.add(qtystr);
                        tradestatuslist.add(tradestatusstr);
                        ratelist.add(ratestr);
                        ratetypelist.add(ratetypestr);
                        saledatelist.add(saledatestr);
                        tradeidlist.add(tradeidstr);
                    }
                } catch (JSONException e) {
                    // A failing record is logged and left out of the tab.
                    e.printStackTrace();
                }

        }

        // Fonts are created from files in the app's assets folder.
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");

        // The container is passed only for layout parameters; the fragment manager attaches the
        // returned view.
        View v = inflater.inflate(R.layout.seller_history_trade_modified_fragment, container, false);

        nohistorytxtvw = (TextView) v.findViewById(R.id.nohistorytxtvw);
        sellerhistorytrademodifiedtabexpandablelistvw = (ExpandableListView) v.findViewById(R.id.sellerhistorytrademodifiedtabexpandablelistvw);

        // Reads user_code and mobile_num from the app's private preferences, null when absent.
        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);

        // At least one matching trade is needed before the adapter is attached; its group count
        // equals selleridlist's size, so this test picks list or empty message.
        if (selleridlist.size() > 0) {
            expandableListTitle = new ArrayList<>();

            expandableListDetail = new WeakHashMap<>();

            // The adapter holds the fragment's own list objects rather than copies, so both share
            // the same data.
            expandableListAdapter = new CustomExpandableListAdapter(getActivity(),selleridlist,categoryidlist,buyercompanynamelist,qtylist,tradestatuslist,ratelist,ratetypelist,saledatelist,tradeidlist);
            sellerhistorytrademodifiedtabexpandablelistvw.setAdapter(expandableListAdapter);
            sellerhistorytrademodifiedtabexpandablelistvw.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                    System.out.println("ON GROUP CLICKED--------" + i);
                    // Returning false lets the list perform its default expand or collapse on the
                    // clicked group.
                    return false;
                }
            });
            sellerhistorytrademodifiedtabexpandablelistvw.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Child clicks fall through to the default handling as well.
                    return false;
                }
            });
            // Only one group stays expanded at a time
            sellerhistorytrademodifiedtabexpandablelistvw.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                // Last expanded group position; -1 matches no real group, so the first expansion
                // always counts as a new group.
                int previousGroup = -1;

                @Override
                public void onGroupExpand(int groupPosition) {
                    // Example: group 1 is open and group 3 is expanded, so group 1 collapses and 3
                    // is recorded; expanding group 3 again collapses nothing.
                    if (groupPosition != previousGroup)
                        sellerhistorytrademodifiedtabexpandablelistvw.collapseGroup(previousGroup);
                    previousGroup = groupPosition;
                }
            });
        } else {
            // With no matching trade the message is shown and the list is set to GONE so it takes
            // no layout space.
            nohistorytxtvw.setVisibility(View.VISIBLE);
            sellerhistorytrademodifiedtabexpandablelistvw.setVisibility(View.GONE);
        }


        return v;
    }

    /**
     * Presents each index of the parallel lists as one group with a single child. Both rows for
     * position i read index i of every list, so the lists must match in length and hold at least
     * getGroupCount entries.
     */
    public class CustomExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * These starting lists are swapped for the caller's lists by the constructor.
         */
        ArrayList<String> categoryidlist = new ArrayList<>();
        ArrayList<String> selleridlist = new ArrayList<>();
        ArrayList<String> buyercompanynamelist = new ArrayList<>();
        ArrayList<String> qtylist = new ArrayList<>();
        ArrayList<String> tradestatuslist = new ArrayList<>();
        ArrayList<String> ratelist = new ArrayList<>();
        ArrayList<String> ratetypelist = new ArrayList<>();
        ArrayList<String> saledatelist = new ArrayList<>();
        ArrayList<String> tradeidlist = new ArrayList<>();
        private Context context;

        /**
         * Keeps references to the lists it is given; seller ids come before category ids in the
         * parameters, not in field order, so callers must follow the parameter order.
         */
        public CustomExpandableListAdapter(Context context, ArrayList<String> selleridlist, ArrayList<String> categoryidlist,
                                           ArrayList<String> buyercompanynamelist, ArrayList<String> qtylist, ArrayList<String> tradestatuslist,
                                           ArrayList<String> ratelist, ArrayList<String> ratetypelist,ArrayList<String> saledatelist,ArrayList<String> tradeidlist) {
            this.context = context;
            this.selleridlist = selleridlist;
            this.categoryidlist = categoryidlist;
            this.buyercompanynamelist = buyercompanynamelist;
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
            System.out.println("IN GETCHILD expandedListPosition---" + expandedListPosition);
            return listPosition;
        }

        @Override
        public long getChildId(int listPosition, int expandedListPosition) {
            System.out.println("IN GETCHILDID listPosition---" + listPosition);
            return listPosition;
        }

        /**
         * Binds the one child row of trade listPosition; expandedListPosition is always 0 since
         * getChildrenCount returns 1.
         */
        @Override
        public View getChildView(int listPosition, int expandedListPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            System.out.println("IN GETCHILDVIEW---");
            // Recycled rows keep their old texts until overwritten, so each field below is set on
            // every call.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.seller_history_all_tab_child_row, null);
            }

            TextView materialdesctxtvw = (TextView) convertView.findViewById(R.id.materialdesctxt);
            TextView buyerdesctxtvw = (TextView) convertView.findViewById(R.id.buyerdesctxtvw);
            TextView qtydesctxtvw = (TextView) convertView.findViewById(R.id.qtydesctxtvw);
            TextView saleiddesctxtvw = (TextView) convertView.findViewById(R.id.saleiddesctxtvw);
            TextView statusdesctxtvw = (TextView) convertView.findViewById(R.id.statusdesctxtvw);
            TextView pricetontxtvw = (TextView) convertView.findViewById(R.id.pricetontxtvw);
            TextView paymenttypedesctxtvw = (TextView) convertView.findViewById(R.id.paymenttypedesctxtvw);

            // Map category id to material name
            String categorynamestr = categoryidlist.get(listPosition).equalsIgnoreCase("1") ? "Billet" : "";
            // Later tests override only on their own match, leaving the matching name, and an
            // unknown id gives an empty name; for "2" the steps give "", "MS Ingot", "MS Ingot",
            // "MS Ingot".
            categorynamestr = categoryidlist.get(listPosition).equalsIgnoreCase("2") ? "MS Ingot" : categorynamestr;
            categorynamestr = categoryidlist.get(listPosition).equalsIgnoreCase("3") ? "Sponge Iron" : categorynamestr;
            categorynamestr = categoryidlist.get(listPosition).equalsIgnoreCase("4") ? "Sponge Iron DR-CLO" : categorynamestr;

            materialdesctxtvw.setText(categorynamestr);
            buyerdesctxtvw.setText(buyercompanynamelist.get(listPosition));
            qtydesctxtvw.setText(qtylist.get(listPosition));
            saleiddesctxtvw.setText(selleridlist.get(listPosition));
            statusdesctxtvw.setText(tradestatuslist.get(listPosition));
            // Status text is coloured red in every row.
            statusdesctxtvw.setTextColor(Color.parseColor("#ff0000"));
            pricetontxtvw.setText(ratelist.get(listPosition));

            // Map rate type to payment term
            String payment = ratetypelist.get(listPosition).equalsIgnoreCase("1") ? "Advance" : "";
            // Works like the category mapping: "3" gives "", "", then "Regular"; values other than
            // "1" to "3" leave the payment term blank.
            payment = ratetypelist.get(listPosition).equalsIgnoreCase("2") ? "Next Day" : payment;
            payment = ratetypelist.get(listPosition).equalsIgnoreCase("3") ? "Regular" : payment;
            paymenttypedesctxtvw.setText(payment);
            return convertView;
        }

        /**
         * A single child row per trade carries all of that trade's details.
         */
        @Override
        public int getChildrenCount(int listPosition) {
            System.out.println("IN GETCHILDRENCOUNT---" + listPosition);
            return 1;
        }

        /**
         * Always returns 1; getGroupView takes its data from the lists directly.
         */
        @Override
        public Object getGroup(int listPosition) {
            System.out.println("IN GETGROUP---");
            return 1;
        }

        /**
         * One group per kept trade, counted from selleridlist.
         */
        @Override
        public int getGroupCount() {
            System.out.println("IN GETGROUPCOUNT---");
            return selleridlist.size();
        }

        /**
         * Positions double as ids and do not follow a trade when the lists change, in line with
         * hasStableIds returning false.
         */
        @Override
        public long getGroupId(int listPosition) {
            return listPosition;
        }

        /**
         * Builds the header row for trade listPosition: the sale date as received and the trade id
         * after "Trade ID. ", so trade_id "120" reads "Trade ID. 120".
         */
        @Override
        public View getGroupView(int listPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            System.out.println("IN GETGROUPVIEW---");
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.seller_history_all_tab_header_row, null);
            }

            // A new font is created from assets on every call here.
            Typeface roboto_medium_font = Typeface.createFromAsset(context.getAssets(),
                    "roboto/Roboto-Medium.ttf");
            TextView datetxtvw = (TextView) convertView.findViewById(R.id.date);
            TextView tradeidtxtvw = (TextView) convertView.findViewById(R.id.tradeidtxt);

            datetxtvw.setText(saledatelist.get(listPosition));
            tradeidtxtvw.setText("Trade ID. "+tradeidlist.get(listPosition));

            datetxtvw.setTypeface(roboto_medium_font);
            tradeidtxtvw.setTypeface(roboto_medium_font);

            return convertView;
        }

        /**
         * Reporting child rows as selectable lets child clicks reach the listener registered in
         * onCreateView.
         */
        @Override
        public boolean isChildSelectable(int listPosition, int expandedListPosition) {
            System.out.println("IN ISCHILDSELECTABLE---");
            return true;
        }

        @Override
        public boolean hasStableIds() {
            System.out.println("IN HASSTABLEIDS---");
            return false;
        }
    }
}
