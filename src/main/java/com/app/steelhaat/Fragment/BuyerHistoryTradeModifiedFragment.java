/*
 * Builds the buyer's list of modified trades from the shared history JSON array in
 * SingletonActivity. onCreateView empties nine parallel string lists and, unless the array is
 * null, copies the fields of each entry whose trade_status is "Trade Modified" (case ignored) into
 * the same index of every list. When something matched, the inner adapter shows one group per
 * trade: the header gives the sale date and trade ID, and one child row lists material, seller
 * company, quantity, sell ID, status, rate and payment type. Opening a group closes the one opened
 * before it, and with no match a no-history message takes the list's place.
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

public class BuyerHistoryTradeModifiedFragment extends Fragment {
    /**
     * SharedPreferences file name used by onCreateView.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    ExpandableListView buyerhistorytrademodifiedtabexpandablelistvw;
    CustomExpandableListAdapter expandableListAdapter;
    String userCodestr;
    String mobilenumstr;
    /**
     * Static and therefore shared by all instances of this fragment; replaced, together with the
     * title list, by new empty collections whenever a modified trade is found.
     */
    static WeakHashMap<String, List<String>> expandableListDetail;
    static List<String> expandableListTitle;
    Typeface roboto_medium_font;
    Typeface roboto_light_font;
    TextView nohistorytxtvw;
    /**
     * One list per trade field, kept in step: index i of each list belongs to the same modified
     * trade, and the adapter reads all of them with one group position.
     */
    ArrayList<String> selleridlist = new ArrayList<String>();
    ArrayList<String> categoryidlist=new ArrayList<String>();
    ArrayList<String> sellercompanynamelist=new ArrayList<String>();
    ArrayList<String> qtylist=new ArrayList<String>();
    ArrayList<String> tradestatuslist=new ArrayList<String>();
    ArrayList<String> ratelist=new ArrayList<String>();
    ArrayList<String> ratetypelist=new ArrayList<String>();
    ArrayList<String> saledatelist=new ArrayList<String>();
    ArrayList<String> tradeidlist=new ArrayList<String>();
    /**
     * Repopulates the lists, inflates the layout, and picks either the expandable list or the
     * no-history message.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("LENGTH OF SELLER HISTORY TRADE MODIFIED TAB JSON ARRAY---" + SingletonActivity.BuyerHistoryJSONArray);

        // These fields survive between views of the same instance, so clearing them keeps a second
        // onCreateView from duplicating every modified trade.
        categoryidlist.clear();
        selleridlist.clear();
        sellercompanynamelist.clear();
        qtylist.clear();
        tradestatuslist.clear();
        ratelist.clear();
        ratetypelist.clear();
        saledatelist.clear();
        tradeidlist.clear();

        // With a null array the scan is skipped, the lists stay empty, and the no-history branch
        // below runs.
        if(SingletonActivity.BuyerHistoryJSONArray!=null)
        {
            // Groups end up in the same order as the matching entries in the array.
            for(int i=0;i<SingletonActivity.BuyerHistoryJSONArray.length();i++)
            {
                // Each entry has its own try, so a JSONException drops just that entry. Because
                // every getString runs before the first add, a missing key such as rate leaves all
                // lists unchanged and still aligned.
                try {
                    // An entry with no trade_status key throws here and is skipped.
                    if(SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("trade_status").equalsIgnoreCase("Trade Modified")){
                        String category_id=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("category_id");
                        String seller_company_name=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("seller_company_name");
                        String quantity=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("quantity");
                        String sell_id=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("sell_id");
                        String trade_status=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("trade_status");
                        String rate=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("rate");
                        String rate_type=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("rate_type");
                        String sale_date=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("sale_date");
                        String trade_id=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("trade_id");

                        // Every list gets its item in the same pass, so after three matches each
                        // list holds indexes 0 to 2.
                        selleridlist.add(sell_id);
                        categoryidlist.add(category_id);
                        sellercompanynamelist.add(seller_company_name);
                        qtylist.add(quantity);
                        tradestatuslist.add(trade_status);
                        ratelist.add(rate);
                        ratetypelist.add(rate_type);
                        saledatelist.add(sale_date);
                        tradeidlist.add(trade_id);

                    }
                } catch (JSONException e) {
                    // Logs the trace; the loop continues with the next entry.
                    e.printStackTrace();
                }
            }
        }

        // The adapter's header rows create their own medium font instead of using these fields.
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Medium.ttf");
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(), "roboto/Roboto-Light.ttf");

        // attachToRoot is false because the framework adds the returned view to the container.
        View rootview = inflater.inflate(R.layout.buyer_history_trade_modified_fragment, container, false);
        nohistorytxtvw=(TextView)rootview.findViewById(R.id.nohistorytxtvw);

        buyerhistorytrademodifiedtabexpandablelistvw=(ExpandableListView)rootview.findViewById(R.id.buyerhistorytrademodifiedtabexpandablelistvw);

        // Each value is null when its key was never saved.
        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr=prefs.getString("mobile_num", null);
        // selleridlist is used as the count for all nine lists, since they change together.
        if(selleridlist.size()>0)
        {
            expandableListTitle = new ArrayList<>();
            expandableListDetail =new WeakHashMap<String, List<String>>();

            // The adapter holds references to these same lists, so the rows it draws reflect their
            // current contents.
            expandableListAdapter=new CustomExpandableListAdapter(getActivity(),selleridlist,categoryidlist,sellercompanynamelist,qtylist,tradestatuslist,ratelist,ratetypelist,saledatelist,tradeidlist);
            buyerhistorytrademodifiedtabexpandablelistvw.setAdapter(expandableListAdapter);

            // Returning false lets the ExpandableListView perform its own expand or collapse for
            // the tapped header.
            buyerhistorytrademodifiedtabexpandablelistvw.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    System.out.println("ON GROUP CLICKED--------"+groupPosition);
                    return false;
                }
            });

            // Returning false marks a child tap as unhandled; no action follows it.
            buyerhistorytrademodifiedtabexpandablelistvw.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    return false;
                }
            });

            // Expanding a different group collapses the group expanded before it.
            buyerhistorytrademodifiedtabexpandablelistvw.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                // Held by the anonymous listener and set to -1 before any group opens. Example:
                // opening group 1 and then group 4 collapses 1 and stores 4; opening 4 again skips
                // the collapse.
                int previousGroup = -1;

                @Override
                public void onGroupExpand(int groupPosition) {
                    if (groupPosition != previousGroup)
                        buyerhistorytrademodifiedtabexpandablelistvw.collapseGroup(previousGroup);
                    previousGroup = groupPosition;
                }
            });
        }
        else
        {
            // Reached when the history array is null or has no "Trade Modified" trade. It shows the
            // no-history text and removes the list from layout.
            nohistorytxtvw.setVisibility(View.VISIBLE);
            buyerhistorytrademodifiedtabexpandablelistvw.setVisibility(View.GONE);
        }


        return rootview;
    }

    /**
     * Group i is the i-th modified trade; it has exactly one child row with that trade's fields.
     */
    public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Source of the layout inflater service and of the assets the header font is loaded from.
         */
        private Context context;
        /**
         * These empty lists are replaced in the constructor, so the adapter works on the
         * fragment's lists.
         */
        ArrayList<String> selleridlist=new ArrayList<String>();
        ArrayList<String> categoryidlist=new ArrayList<String>();
        ArrayList<String> sellercompanynamelist=new ArrayList<String>();
        ArrayList<String> qtylist=new ArrayList<String>();
        ArrayList<String> tradestatuslist=new ArrayList<String>();
        ArrayList<String> ratelist=new ArrayList<String>();
        ArrayList<String> ratetypelist=new ArrayList<String>();
        ArrayList<String> saledatelist=new ArrayList<String>();
        ArrayList<String> tradeidlist=new ArrayList<String>();

        /**
         * All lists are indexed by the same group position, so each needs at least
         * selleridlist.size() items.
         */
        public CustomExpandableListAdapter(Context context, ArrayList<String> selleridlist,  ArrayList<String> categoryidlist,ArrayList<String> sellercompanynamelist,ArrayList<String> qtylist,ArrayList<String> tradestatuslist,ArrayList<String> ratelist,ArrayList<String> ratetypelist,ArrayList<String> saledatelist,ArrayList<String> tradeidlist)
        {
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
         * The child item is the group position boxed as an Integer; the child index is only
         * logged.
         */
        @Override
        public Object getChild(int listPosition, int expandedListPosition) {
            System.out.println("IN GETCHILD listPosition---"+listPosition);
            System.out.println("IN GETCHILD expandedListPosition---"+expandedListPosition);
            return listPosition;
        }

        /**
         * Uses the group position as the child id, which stays distinct because each group has a
         * single child.
         */
        @Override
        public long getChildId(int listPosition, int expandedListPosition) {
            System.out.println("IN GETCHILDID listPosition---"+listPosition);
            return listPosition;
        }

        /**
         * Inflates a row only when there is no recycled convertView, then sets every field from
         * the lists at listPosition. expandedListPosition is not read.
         */
        @Override
        public View getChildView(int listPosition, final int expandedListPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            System.out.println("IN GETCHILDVIEW---");

            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A null parent means the row is not attached here; the list adds the returned
                // view.
                convertView = layoutInflater.inflate(R.layout.buyer_history_all_tab_child_row, null);
            }
            TextView materialdesctxt=(TextView)convertView.findViewById(R.id.materialdesctxt);
            TextView buyerdesctxtvw=(TextView)convertView.findViewById(R.id.buyerdesctxtvw);
            TextView qtydesctxtvw=(TextView)convertView.findViewById(R.id.qtydesctxtvw);
            TextView saleiddesctxtvw=(TextView)convertView.findViewById(R.id.saleiddesctxtvw);
            TextView statusdesctxtvw=(TextView)convertView.findViewById(R.id.statusdesctxtvw);
            TextView pricetontxtvw=(TextView)convertView.findViewById(R.id.pricetontxtvw);
            TextView paymenttypedesctxtvw=(TextView)convertView.findViewById(R.id.paymenttypedesctxtvw);

            // Each conditional keeps the earlier result unless its own code matches. For "2", the
            // first line yields "", the second yields "MS Ingot", and the last two keep it; codes
            // other than 1 to 4 display nothing.
            String material="";
            material=(categoryidlist.get(listPosition).equalsIgnoreCase("1")) ? "Billet" :"";
            material=(categoryidlist.get(listPosition).equalsIgnoreCase("2")) ? "MS Ingot" :material;
            material=(categoryidlist.get(listPosition).equalsIgnoreCase("3")) ? "Sponge Iron" :material;
            material=(categoryidlist.get(listPosition).equalsIgnoreCase("4")) ? "Sponge Iron DR-CLO" :material;

            materialdesctxt.setText(material);
            buyerdesctxtvw.setText(sellercompanynamelist.get(listPosition));
            qtydesctxtvw.setText(qtylist.get(listPosition));
            saleiddesctxtvw.setText(selleridlist.get(listPosition));
            statusdesctxtvw.setText(tradestatuslist.get(listPosition));
            // Set on every bind, so recycled rows also show the status in red (#ff0000).
            statusdesctxtvw.setTextColor(Color.parseColor("#ff0000"));

            pricetontxtvw.setText(ratelist.get(listPosition));
            // Maps rate_type the same way: "1" to Advance, "2" to Next Day, "3" to Regular;
            // anything else, such as "0", shows an empty string.
            String ratetype="";
            ratetype=(ratetypelist.get(listPosition).equalsIgnoreCase("1")) ? "Advance" : "";
            ratetype=(ratetypelist.get(listPosition).equalsIgnoreCase("2")) ? "Next Day" : ratetype;
            ratetype=(ratetypelist.get(listPosition).equalsIgnoreCase("3")) ? "Regular" : ratetype;

            paymenttypedesctxtvw.setText(ratetype);


            return convertView;
        }

        /**
         * Exactly one child per trade, so the child view needs only the group position.
         */
        @Override
        public int getChildrenCount(int listPosition) {
            System.out.println("IN GETCHILDRENCOUNT---"+listPosition);
            return 1;
        }

        /**
         * The constant 1 for any group; getGroupView reads the lists itself and never calls this.
         */
        @Override
        public Object getGroup(int listPosition) {
            System.out.println("IN GETGROUP---");
            return 1;
        }

        /**
         * Equals the number of matched trades; with two modified trades, positions 0 and 1 are
         * requested.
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

        /**
         * Shows the sale date and "Trade ID. " plus the id, so trade_id "120" reads "Trade ID.
         * 120". The medium font is loaded from assets on every call and applied to both texts.
         */
        @Override
        public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            System.out.println("IN GETGROUPVIEW---");
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this.context.
                        getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.buyer_history_all_tab_header_row, null);
            }
            Typeface roboto_medium_font = Typeface.createFromAsset(context.getAssets(), "roboto/Roboto-Medium.ttf");

            TextView date=(TextView)convertView.findViewById(R.id.date);
            TextView tradeidtxt=(TextView)convertView.findViewById(R.id.tradeidtxt);
            date.setText(saledatelist.get(listPosition));
            tradeidtxt.setText("Trade ID. "+tradeidlist.get(listPosition));

            date.setTypeface(roboto_medium_font);
            tradeidtxt.setTypeface(roboto_medium_font);
            return convertView;
        }

        /**
         * false since ids are only positions and not bound to a specific trade.
         */
        @Override
        public boolean hasStableIds() {
            System.out.println("IN HASSTABLEIDS---");
            return false;
        }

        /**
         * true so a tap on a child row reaches the child click listener.
         */
        @Override
        public boolean isChildSelectable(int listPosition, int expandedListPosition) {
            System.out.println("IN ISCHILDSELECTABLE---");
            return true;
        }
    }
}
