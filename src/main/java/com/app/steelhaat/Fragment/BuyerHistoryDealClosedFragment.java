/*
 * Builds the buyer's list of closed deals from the shared history array in
 * SingletonActivity.BuyerHistoryJSONArray. onCreateView keeps only entries whose trade_status
 * equals "Deal Closed", ignoring case, and copies nine fields of each into parallel lists that
 * share one index per trade. The inner adapter reads those lists, drawing one group header (sale
 * date and trade ID) per deal and exactly one detail row under it. When nothing matches, the
 * empty-state text is shown and the list is hidden. The array must be filled before this view is
 * created, because a null array makes the loop's length() call throw.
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

public class BuyerHistoryDealClosedFragment extends Fragment {

    Typeface roboto_medium_font,roboto_light_font;

    /**
     * Parallel lists: position i in every list describes the same trade, and the adapter depends
     * on all nine having equal length.
     */
    ArrayList<String> selleridlist = new ArrayList<>();
    ArrayList<String> categoryidlist = new ArrayList<>();
    ArrayList<String> sellercompanynamelist = new ArrayList<>();
    ArrayList<String> qtylist = new ArrayList<>();
    ArrayList<String> tradestatuslist = new ArrayList<>();
    ArrayList<String> ratelist = new ArrayList<>();
    ArrayList<String> ratetypelist = new ArrayList<>();
    ArrayList<String> saledatelist = new ArrayList<>();
    ArrayList<String> tradeidlist = new ArrayList<>();

    /**
     * Static, so the values are shared by every instance of this fragment; they are replaced with
     * new empty containers each time matching deals are found.
     */
    static List<String> expandableListTitle;
    static WeakHashMap<String,List<String>> expandableListDetail;

    ExpandableListView buyerhistorydealclosedtabexpandablelistvw;
    CustomExpandableListAdapter expandableListAdapter;

    TextView nohistorytxtvw;

    /**
     * Name of the private preferences file that holds the logged-in user's values.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    String userCodestr, mobilenumstr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");

        View rootView = inflater.inflate(R.layout.buyer_history_deal_closed_fragment, container, false);

        nohistorytxtvw = rootView.findViewById(R.id.nohistorytxtvw);

        buyerhistorydealclosedtabexpandablelistvw = rootView.findViewById(R.id.buyerhistorydealclosedtabexpandablelistvw);

        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // getString returns the given default, null here, when the key has never been stored.
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num",null);

        System.out.println("LENGTH OF SELLER HISTORY TRADE MODIFIED TAB JSON ARRAY---"+SingletonActivity.BuyerHistoryJSONArray);

        // The lists are fields, so they outlive a view: onCreateView can run again on the same
        // fragment instance. Without clearing, every rebuild would append the same deals again and
        // show duplicates.
        categoryidlist.clear();
        selleridlist.clear();
        sellercompanynamelist.clear();
        qtylist.clear();
        tradestatuslist.clear();
        ratelist.clear();
        ratetypelist.clear();
        saledatelist.clear();
        tradeidlist.clear();

        for (int i = 0; i< SingletonActivity.BuyerHistoryJSONArray.length(); i++){

            // The try sits inside the loop, so one malformed entry is skipped and the remaining
            // entries are still read.
            try {

                // The match ignores case but not spacing: "deal closed" matches, while "Deal
                // Closed " with a trailing space does not.
                if (SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("trade_status").equalsIgnoreCase("Deal Closed")){

                    // getString throws JSONException when a key is absent, and returns numeric
                    // values in their string form, so a quantity of 25 becomes "25".
                    String categoryidstr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("category_id");
                    String sellercompanynamestr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("seller_company_name");
                    String qtystr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("quantity");
                    String selleridstr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("sell_id");
                    String tradestatusstr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("trade_status");
                    String ratestr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("rate");
                    String ratetypestr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("rate_type");
                    String saldatestr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("sale_date");
                    String tradeidstr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("trade_id");

                    // All nine adds run only after all nine reads have succeeded. A missing key
                    // therefore throws before any list grows, and the lists stay the same length.
                    selleridlist.add(selleridstr);
                    categoryidlist.add(categoryidstr);
                    sellercompanynamelist.add(sellercompanynamestr);
                    qtylist.add(qtystr);
                    tradestatuslist.add(tradestatusstr);
                    ratelist.add(ratestr);
                    ratetypelist.add(ratetypestr);
                    saledatelist.add(saldatestr);
                    tradeidlist.add(tradeidstr);
                }

            } catch (JSONException e) {
                // The failing entry is only logged. It adds nothing to the lists, so it never
                // appears in the list view.
                e.printStackTrace();
            }
        }

        // selleridlist's size equals the number of matching deals, so zero here means the empty
        // state.
        if (selleridlist.size()>0) {

            expandableListTitle = new ArrayList<>();
            expandableListDetail = new WeakHashMap<>();

            // The adapter stores references to these same lists, not copies. Any later change to
            // them must be followed by notifyDataSetChanged on the adapter.
            expandableListAdapter = new CustomExpandableListAdapter(getActivity(), selleridlist, categoryidlist, sellercompanynamelist, qtylist, tradestatuslist, ratelist, ratetypelist, saledatelist, tradeidlist);
            buyerhistorydealclosedtabexpandablelistvw.setAdapter(expandableListAdapter);
            // Returning false leaves the click unconsumed, so ExpandableListView still performs
            // its default expand or collapse of the tapped group.
            buyerhistorydealclosedtabexpandablelistvw.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                    System.out.println("ON GROUP CLICKED--------" + i);

                    return false;
                }
            });
            // Returning false does not consume the child click, and nothing else is done with it.
            buyerhistorydealclosedtabexpandablelistvw.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {

                    return false;
                }
            });
            // Keep only one group expanded at a time
            buyerhistorydealclosedtabexpandablelistvw.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                // A field of the anonymous listener, so its value carries over between expand
                // events. For example, expanding group 2 and then group 5 collapses group 2 and
                // stores 5.
                int previousGroup = -1;

                @Override
                public void onGroupExpand(final int groupPosition) {

                    if(groupPosition != previousGroup)
                        buyerhistorydealclosedtabexpandablelistvw.collapseGroup(previousGroup);
                    previousGroup = groupPosition;
                }
            });
        }
        else {

            // Empty state: the message replaces the list, and GONE also frees the list's layout
            // space.
            nohistorytxtvw.setVisibility(View.VISIBLE);
            buyerhistorydealclosedtabexpandablelistvw.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Adapter in which each matching deal is one group and each group holds a single detail child.
     * It has no data of its own and reads everything by group position from the lists passed to
     * its constructor.
     */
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

        public CustomExpandableListAdapter(Context context, ArrayList<String> selleridlist, ArrayList<String> categoryidlist, ArrayList<String> sellercompanynamelist, ArrayList<String> qtylist, ArrayList<String> tradestatuslist, ArrayList<String> ratelist, ArrayList<String> ratetypelist, ArrayList<String> saledatelist, ArrayList<String> tradeidlist) {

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

        /**
         * Returns the group position itself as the child object, not a data record; the child's
         * index is not used.
         */
        @Override
        public Object getChild(int listPosition, int expandedListPosition) {

            System.out.println("IN GETCHILD listPosition---"+listPosition);
            System.out.println("IN GETCHILD expandedListPosition---"+expandedListPosition);
            return listPosition;
        }

        /**
         * The id is the group position; with exactly one child per group it is unique within its
         * group.
         */
        @Override
        public long getChildId(int listPosition, int expandedListPosition) {

            System.out.println("IN GETCHILDID listPosition---"+listPosition);
            return listPosition;
        }

        @Override
        public View getChildView(int listPosition, int expandedListPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            System.out.println("IN GETCHILDVIEW---");

            View childView;

            // A recycled convertView is reused and only its text is overwritten. Inflating with a
            // null parent drops the layout parameters on the row's root element.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                childView = layoutInflater.inflate(R.layout.buyer_history_all_tab_child_row, null);
            }
            else {
                childView = convertView;
            }

            TextView materialdesctxt = childView.findViewById(R.id.materialdesctxt);
            TextView buyerdesctxtvw = childView.findViewById(R.id.buyerdesctxtvw);
            TextView qtydesctxtvw = childView.findViewById(R.id.qtydesctxtvw);
            TextView saleiddesctxtvw = childView.findViewById(R.id.saleiddesctxtvw);
            TextView statusdesctxtvw = childView.findViewById(R.id.statusdesctxtvw);
            TextView pricetontxtvw = childView.findViewById(R.id.pricetontxtvw);
            TextView paymenttypedesctxtvw = childView.findViewById(R.id.paymenttypedesctxtvw);

            // The category id maps to a display name: "1" gives Billet, "2" MS Ingot, "3" Sponge
            // Iron and "4" Sponge Iron DR-CLO. Any other value leaves the text empty. For example,
            // "3" gives "Sponge Iron".
            String categoryname = "";

            if (categoryidlist.get(listPosition).equalsIgnoreCase("1")){
                categoryname = "Billet";
            }
            if (categoryidlist.get(listPosition).equalsIgnoreCase("2")){
                categoryname = "MS Ingot";
            }
            if (categoryidlist.get(listPosition).equalsIgnoreCase("3")){
                categoryname = "Sponge Iron";
            }
            if (categoryidlist.get(listPosition).equalsIgnoreCase("4")){
                categoryname = "Sponge Iron DR-CLO";
            }
            materialdesctxt.setText(categoryname);
            buyerdesctxtvw.setText(sellercompanynamelist.get(listPosition));
            qtydesctxtvw.setText(qtylist.get(listPosition));
            saleiddesctxtvw.setText(selleridlist.get(listPosition));
            statusdesctxtvw.setText(tradestatuslist.get(listPosition));
            // Every row in this tab gets the same status colour, pure green from the hex value.
            statusdesctxtvw.setTextColor(Color.parseColor("#00ff00"));

            pricetontxtvw.setText(ratelist.get(listPosition));

            // The rate type maps the same way: "1" gives Advance, "2" Next Day and "3" Regular.
            // Any other value shows as blank.
            String ratetype = "";

            if (ratetypelist.get(listPosition).equalsIgnoreCase("1")){
                ratetype = "Advance";
            }
            if (ratetypelist.get(listPosition).equalsIgnoreCase("2")){
                ratetype = "Next Day";
            }
            if (ratetypelist.get(listPosition).equalsIgnoreCase("3")){
                ratetype = "Regular";
            }
            paymenttypedesctxtvw.setText(ratetype);

            return childView;
        }

        /**
         * Fixed at one, so an expanded deal always shows exactly one detail row.
         */
        @Override
        public int getChildrenCount(int listPosition) {

            System.out.println("IN GETCHILDRENCOUNT---"+listPosition);
            return 1;
        }

        /**
         * Returns the constant 1 for every position; group views take their data from the lists
         * instead.
         */
        @Override
        public Object getGroup(int listPosition) {

            System.out.println("IN GETGROUP---");
            return 1;
        }

        /**
         * The group count comes from selleridlist, which holds because every list grew together.
         */
        @Override
        public int getGroupCount() {

            System.out.println("IN GETGROUPCOUNT---");
            return selleridlist.size();
        }

        @Override
        public long getGroupId(int listPosition) {
            return listPosition;
        }

        @Override
        public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            System.out.println("IN GETGROUPVIEW---");

            View groupView;

            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                groupView = layoutInflater.inflate(R.layout.buyer_history_all_tab_header_row, null);
            }
            else {
                groupView = convertView;
            }

            // A new Typeface is loaded from assets on every group bind, including recycled rows.
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "roboto/Roboto-Medium.ttf");

            TextView datetxtvw = groupView.findViewById(R.id.date);
            TextView tradeidtxt = groupView.findViewById(R.id.tradeidtxt);

            datetxtvw.setText(saledatelist.get(listPosition));
            // The trade id is prefixed with a label, so trade_id "57" shows as "Trade ID. 57".
            tradeidtxt.setText("Trade ID. "+tradeidlist.get(listPosition));

            datetxtvw.setTypeface(custom_font);
            tradeidtxt.setTypeface(custom_font);

            return groupView;
        }

        /**
         * false, because the ids are plain positions and do not follow the data if the lists
         * change.
         */
        @Override
        public boolean hasStableIds() {

            System.out.println("IN HASSTABLEIDS---");
            return false;
        }

        /**
         * true lets child taps reach the OnChildClickListener set in onCreateView.
         */
        @Override
        public boolean isChildSelectable(int listPosition, int expandedListPosition) {

            System.out.println("IN ISCHILDSELECTABLE---");
            return true;
        }
    }
}
