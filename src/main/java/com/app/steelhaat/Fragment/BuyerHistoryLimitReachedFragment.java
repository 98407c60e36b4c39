/*
 * Builds the buyer's list of trades whose status is "Limit Reached", read from the shared array
 * SingletonActivity.BuyerHistoryJSONArray. onCreateView filters that array, ignoring case, and
 * copies nine fields per match into parallel lists indexed by trade. The inner adapter reads these
 * lists by position, giving each trade a header row (sale date and trade ID) and one child row of
 * details. With no matches, the empty-state text replaces the list. The shared array must already
 * be set when the view is built, since calling length() on null throws.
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

public class BuyerHistoryLimitReachedFragment extends Fragment {

    Typeface roboto_medium_font,roboto_light_font;

    /**
     * Nine parallel lists kept in step: index i in each refers to the same trade, and the adapter
     * relies on equal lengths.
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
     * Static fields, shared across all instances of this fragment; they are reassigned to fresh
     * empty containers whenever matching trades exist.
     */
    static List<String> expandableListTitle;
    static WeakHashMap<String,List<String>> expandableListDetail;

    ExpandableListView buyerhistorylimitreachedtabexpandablelistvw;
    CustomExpandableListAdapter expandableListAdapter;

    TextView nohistorytxtvw;

    /**
     * Name of the private preferences file read for the stored user values.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    String userCodestr, mobilenumstr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");

        View rootView = inflater.inflate(R.layout.buyer_history_limit_reached_fragment, container, false);

        nohistorytxtvw = rootView.findViewById(R.id.nohistorytxtvw);

        buyerhistorylimitreachedtabexpandablelistvw = rootView.findViewById(R.id.buyerhistorylimitreachedtabexpandablelistvw);

        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Yields null when the key is absent, because null is passed as the default.
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num",null);

        System.out.println("LENGTH OF SELLER HISTORY TRADE MODIFIED TAB JSON ARRAY---"+SingletonActivity.BuyerHistoryJSONArray);

        // These lists live as long as the fragment object, and onCreateView may run several times
        // on it. Clearing them first stops repeated rebuilds from listing the same trades twice.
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

            // Catching inside the loop means one bad entry is dropped while the others are still
            // processed.
            try {

                // equalsIgnoreCase accepts "limit reached" but rejects any extra whitespace, such
                // as "Limit Reached ".
                if (SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("trade_status").equalsIgnoreCase("Limit Reached")){

                    // getString throws JSONException for a missing key and turns numbers into
                    // strings, so a rate of 4200 is stored as "4200".
                    String categoryidstr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("category_id");
                    String sellercompanynamestr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("seller_company_name");
                    String qtystr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("quantity");
                    String selleridstr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("sell_id");
                    String tradestatusstr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("trade_status");
                    String ratestr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("rate");
                    String ratetypestr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("rate_type");
                    String saldatestr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("sale_date");
                    String tradeidstr = SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("trade_id");

                    // The adds follow all nine reads. If any read fails, the exception skips every
                    // add and the lists stay aligned.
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
                // The entry is only logged and contributes no row.
                e.printStackTrace();
            }
        }

        // The list size equals the count of "Limit Reached" entries; zero leads to the empty
        // state.
        if (selleridlist.size()>0) {

            expandableListTitle = new ArrayList<>();
            expandableListDetail = new WeakHashMap<>();

            // The adapter keeps references to these lists. Modifying them later requires calling
            // notifyDataSetChanged for the view to reflect it.
            expandableListAdapter = new CustomExpandableListAdapter(getActivity(), selleridlist, categoryidlist, sellercompanynamelist, qtylist, tradestatuslist, ratelist, ratetypelist, saledatelist, tradeidlist);
            buyerhistorylimitreachedtabexpandablelistvw.setAdapter(expandableListAdapter);
            // false means the tap is not consumed, so the default group expand or collapse still
            // runs.
            buyerhistorylimitreachedtabexpandablelistvw.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

                    System.out.println("ON GROUP CLICKED--------" + i);

                    return false;
                }
            });
            // false leaves the child tap unconsumed; no further action is taken on it.
            buyerhistorylimitreachedtabexpandablelistvw.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {

                    return false;
                }
            });
            // Keep only one group expanded at a time
            buyerhistorylimitreachedtabexpandablelistvw.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                // Lives in the anonymous listener, so it persists across callbacks. For example,
                // expanding group 0 and then group 3 collapses 0 and records 3.
                int previousGroup = -1;

                @Override
                public void onGroupExpand(final int groupPosition) {

                    if(groupPosition != previousGroup)
                        buyerhistorylimitreachedtabexpandablelistvw.collapseGroup(previousGroup);
                    previousGroup = groupPosition;
                }
            });
        }
        else {

            // No matches: the message is shown and the list is removed from layout with GONE.
            nohistorytxtvw.setVisibility(View.VISIBLE);
            buyerhistorylimitreachedtabexpandablelistvw.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Adapter mapping each filtered trade to one group with a single detail child. It holds only
     * references to the fragment's lists and indexes them by group position.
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
         * The group position is returned as the child object; expandedListPosition is only logged.
         */
        @Override
        public Object getChild(int listPosition, int expandedListPosition) {

            System.out.println("IN GETCHILD listPosition---"+listPosition);
            System.out.println("IN GETCHILD expandedListPosition---"+expandedListPosition);
            return listPosition;
        }

        /**
         * Uses the group position as the id, which is unique within a group that has exactly one
         * child.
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

            // A recycled row is reused as-is with new text set below. A null parent in inflate
            // means the root's layout attributes are not applied.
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

            // Category ids "1" to "4" map to Billet, MS Ingot, Sponge Iron and Sponge Iron DR-CLO.
            // Anything else stays as an empty string. For example, "1" gives "Billet".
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
            // Every status in this tab is drawn in pure red, parsed from the hex string.
            statusdesctxtvw.setTextColor(Color.parseColor("#ff0000"));

            pricetontxtvw.setText(ratelist.get(listPosition));

            // Rate types "1", "2" and "3" become Advance, Next Day and Regular; unknown codes stay
            // blank.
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
         * Always one child, so each expanded trade shows a single detail row.
         */
        @Override
        public int getChildrenCount(int listPosition) {

            System.out.println("IN GETCHILDRENCOUNT---"+listPosition);
            return 1;
        }

        /**
         * Returns the constant 1 for every position; no caller in this class uses it.
         */
        @Override
        public Object getGroup(int listPosition) {

            System.out.println("IN GETGROUP---");
            return 1;
        }

        /**
         * The count is taken from selleridlist, matching all the other lists because they were
         * filled together.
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

            // The header row is inflated only when no recycled view is offered.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                groupView = layoutInflater.inflate(R.layout.buyer_history_all_tab_header_row, null);
            }
            else {
                groupView = convertView;
            }

            // The font is loaded from assets on every header bind.
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "roboto/Roboto-Medium.ttf");

            TextView datetxtvw = groupView.findViewById(R.id.date);
            TextView tradeidtxt = groupView.findViewById(R.id.tradeidtxt);

            datetxtvw.setText(saledatelist.get(listPosition));
            // The label is prepended to the raw id, so "103" shows as "Trade ID. 103".
            tradeidtxt.setText("Trade ID. "+tradeidlist.get(listPosition));

            datetxtvw.setTypeface(custom_font);
            tradeidtxt.setTypeface(custom_font);

            return groupView;
        }

        /**
         * false, because ids equal positions and are not tied to particular trades.
         */
        @Override
        public boolean hasStableIds() {

            System.out.println("IN HASSTABLEIDS---");
            return false;
        }

        /**
         * true so taps on the detail row are delivered to the child click listener.
         */
        @Override
        public boolean isChildSelectable(int listPosition, int expandedListPosition) {

            System.out.println("IN ISCHILDSELECTABLE---");
            return true;
        }
    }
}
