/*
 * Builds a seller's trade history screen from SingletonActivity.SellerHistoryJSONArray, keeping
 * each record whose trade_status is not one of the two statuses checked in onCreateView.
 * onCreateView copies nine fields of every kept record into parallel lists, so index i in each
 * list describes the same trade, then hands those lists to CustomExpandableListAdapter. The
 * adapter shows one group per trade. Its header holds the sale date and trade ID, and its single
 * child row holds material, buyer, quantity, sale ID, status, rate and payment type. When no
 * record survives the filter, a no-history message replaces the list.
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

@SuppressWarnings("ALL")
public class SellerHistoryAllTabFragment extends Fragment {


    CustomExpandableListAdapter expandableListAdapter;
    Typeface roboto_medium_font, roboto_light_font;

    /**
     * Name of the private SharedPreferences file from which onCreateView reads the user code and
     * mobile number.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    String userCodestr, mobilenumstr;

    ExpandableListView sellerhistoryalltabexpandablelistvw;
    TextView nohistorytxtvw;

    /**
     * Static, so these are shared by every instance of this class; they are reassigned to new
     * empty containers each time rows are found.
     */
    static List<String> expandableListTitle;
    static WeakHashMap<String, List<String>> expandableListDetail;

    /**
     * Parallel lists filled in onCreateView: position i in every list belongs to the same trade.
     * The adapter reads all of them with the same group position, so they must always be appended
     * together and stay the same length.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Both faces are loaded from the activity's assets each time the view is created, so the
        // fragment must be attached to an activity at this point.
        roboto_medium_font = Typeface.createFromAsset(getActivity().getAssets(),
                "roboto/Roboto-Medium.ttf");
        roboto_light_font = Typeface.createFromAsset(getActivity().getAssets(),
                "roboto/Roboto-Light.ttf");

        View view = inflater.inflate(R.layout.seller_history_all_tab_fragment, container, false);

        SharedPreferences prefs = getActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Both values are null when the key has never been stored.
        userCodestr = prefs.getString("user_code", null);
        mobilenumstr = prefs.getString("mobile_num", null);

        nohistorytxtvw = (TextView) view.findViewById(R.id.nohistorytxtvw);

        sellerhistoryalltabexpandablelistvw = (ExpandableListView) view.findViewById(R.id
                .sellerhistoryalltabexpandablelistvw);

        // The lists are instance fields, so if onCreateView runs again on this fragment instance
        // they would still hold the earlier rows; clearing first prevents duplicated groups.
        categoryidlist.clear();
        selleridlist.clear();
        buyercompanynamelist.clear();
        qtylist.clear();
        tradestatuslist.clear();
        ratelist.clear();
        ratetypelist.clear();
        saledatelist.clear();
        tradeidlist.clear();

        // SingletonActivity.SellerHistoryJSONArray must already be set before this view is built,
        // because a null array throws NullPointerException here.
        System.out.println("LENGTH OF SELLER HISTORY JSON ARRAY---" + SingletonActivity
                .SellerHistoryJSONArray.length());

        // Collect every trade that is neither waiting nor at the sauda patrak stage
        if (SingletonActivity.SellerHistoryJSONArray.length() > 0) {

            for (int a = 0; a < SingletonActivity
                    .SellerHistoryJSONArray.length(); a++) {

                try {

                    // trade_status is compared ignoring case, so "waiting" or "WAITING" is skipped
                    // as well. A record without trade_status throws JSONException and is dropped
                    // by the catch below.
                    if (SingletonActivity
                            .SellerHistoryJSONArray
                            .getJSONObject(a)
                            .getString("trade_status")
                            .equalsIgnoreCase("Waiting")
                            || SingletonActivity
                            .SellerHistoryJSONArray
                            .getJSONObject(a)
                            .getString("trade_status")
                            .equalsIgnoreCase("Sauda Patrak Generat")) {

                        System.out.println("IN LOOP1");

                    } else {

                        System.out.println("IN LOOP2");

                        // All nine values are read before anything is added, so a missing key
                        // throws before the first add. The lists then stay aligned instead of
                        // gaining a partial row.
                        String category_id =
                                SingletonActivity
                                        .SellerHistoryJSONArray
                                        .getJSONObject(a)
                                        .getString("category_id");

                        String buyer_company_name =
                                SingletonActivity
                                        .SellerHistoryJSONArray
                                        .getJSONObject(a)
                                        .getString("buyer_company_name");

                        String quantity =
                                SingletonActivity
                                        .SellerHistoryJSONArray
                                        .getJSONObject(a)
                                        .getString("quantity");

                        String sell_id =
                                SingletonActivity
                                        .SellerHistoryJSONArray
                                        .getJSONObject(a)
                                        .getString("sell_id");

                        String trade_status =
                                SingletonActivity
                                        .SellerHistoryJSONArray
                                        .getJSONObject(a)
                                        .getString("trade_status");

                        String rate =
                                SingletonActivity
                                        .SellerHistoryJSONArray
                                        .getJSONObject(a)
                                        .getString("rate");

                        String rate_type =
                                SingletonActivity
                                        .SellerHistoryJSONArray
                                        .getJSONObject(a)
                                        .getString("rate_type");

                        String sale_date =
                                SingletonActivity
                                        .SellerHistoryJSONArray
                                        .getJSONObject(a)
                                        .getString("sale_date");

                        String trade_id =
                                SingletonActivity
                                        .SellerHistoryJSONArray
                                        .getJSONObject(a)
                                        .getString("trade_id");

                        // Appended in the same order for every kept record; for example, the third
                        // kept record lands at index 2 of each list.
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
                    // A failing record is only logged, and the loop moves on to the next index, so
                    // one bad record does not hide the rest.
                    e.printStackTrace();
                }
            }
        }

        // selleridlist has one entry per kept record, so its size decides between showing the list
        // and showing the empty message.
        if (selleridlist.size() > 0) {
            expandableListTitle = new ArrayList<>();
            expandableListDetail = new WeakHashMap<>();

            // The adapter keeps references to these same lists rather than copies, so any later
            // change to them affects what it shows.
            expandableListAdapter = new CustomExpandableListAdapter(getActivity(), selleridlist, categoryidlist, buyercompanynamelist, qtylist, tradestatuslist, ratelist, ratetypelist, saledatelist, tradeidlist);
            sellerhistoryalltabexpandablelistvw.setAdapter(expandableListAdapter);

            sellerhistoryalltabexpandablelistvw.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    System.out.println("ON GROUP CLICKED--------" + groupPosition);

                    // Returning false leaves the click unconsumed, so ExpandableListView still
                    // expands or collapses the group itself, which in turn triggers the expand
                    // listener below.
                    return false;
                }
            });

            sellerhistoryalltabexpandablelistvw.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                    // Returning false consumes nothing and leaves the default child-click handling
                    // in place.
                    return false;
                }
            });

            // Keep only one group expanded at a time
            sellerhistoryalltabexpandablelistvw.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                // Position of the last expanded group, kept inside this listener object; -1 means
                // no group has been expanded yet.
                int previousGroup = -1;

                @Override
                public void onGroupExpand(int groupPosition) {
                    // Example: with group 2 open, expanding group 5 collapses 2 and records 5,
                    // while expanding the recorded group again skips the collapse. On the very
                    // first expansion the collapse call receives -1.
                    if (groupPosition != previousGroup)
                        sellerhistoryalltabexpandablelistvw.collapseGroup(previousGroup);
                    previousGroup = groupPosition;
                }
            });

        } else {
            // Shown only when no record passed the filter; GONE also removes the list's layout
            // space, so the message is not pushed aside by it.
            nohistorytxtvw.setVisibility(View.VISIBLE);

            sellerhistoryalltabexpandablelistvw.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Adapts the parallel trade lists: one group per trade, each with exactly one child, and both
     * are looked up by group position.
     */
    public class CustomExpandableListAdapter extends BaseExpandableListAdapter {
        private Context _context;
        ArrayList<String> selleridlist;
        ArrayList<String> categoryidlist;
        ArrayList<String> buyercompanynamelist;
        ArrayList<String> qtylist;
        ArrayList<String> tradestatuslist;
        ArrayList<String> ratelist;
        ArrayList<String> ratetypelist;
        ArrayList<String> saledatelist;
        ArrayList<String> tradeidlist;

        /**
         * Every list must be as long as selleridlist, because getGroupCount uses that size and the
         * views index the other lists with the same position.
         */
        public CustomExpandableListAdapter(Context context, ArrayList<String> selleridlist, ArrayList<String> categoryidlist, ArrayList<String> buyercompanynamelist, ArrayList<String> qtylist, ArrayList<String> tradestatuslist, ArrayList<String> ratelist, ArrayList<String> ratetypelist, ArrayList<String> saledatelist, ArrayList<String> tradeidlist) {
            this._context = context;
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

            // Returns the group position boxed as an Integer; the child index is ignored because
            // each group has only one child.
            return listPosition;
        }

        @Override
        public long getChildId(int listPosition, int expandedListPosition) {
            System.out.println("IN GETCHILDID listPosition---" + listPosition);
            // The child id is the group position, which stays unique only because every group has
            // exactly one child.
            return listPosition;
        }

        @Override
        public View getChildView(int listPosition, final int expandedListPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            System.out.println("IN GETCHILDVIEW---");

            // Inflates only when no recycled row is passed in. Every field below is set on each
            // call, so a reused row shows nothing left over from its earlier trade.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.seller_history_all_tab_child_row, null);
            }

            TextView materialdesctxt = (TextView) convertView.findViewById(R.id.materialdesctxt);
            TextView buyerdesctxt = (TextView) convertView.findViewById(R.id.buyerdesctxtvw);
            TextView qtydesctxtvw = (TextView) convertView.findViewById(R.id.qtydesctxtvw);
            TextView saleiddesctxtvw = (TextView) convertView.findViewById(R.id.saleiddesctxtvw);
            TextView statusdesctxtvw = (TextView) convertView.findViewById(R.id.statusdesctxtvw);
            TextView pricetontxtvw = (TextView) convertView.findViewById(R.id.pricetontxtvw);
            TextView paymenttypedesctxtvw = (TextView) convertView.findViewById(R.id.paymenttypedesctxtvw);

            String billet = "";
            String msingot = "";
            String spongeiron = "";
            String spongeirondrclo = "";

            // Maps category_id to a material name through independent checks, of which at most one
            // can match. Example: "3" yields "Sponge Iron", while any value outside 1 to 4 leaves
            // the material text empty.
            if (categoryidlist.get(listPosition).equalsIgnoreCase("1")) {
                billet = "Billet";
            }

            if (categoryidlist.get(listPosition).equalsIgnoreCase("2")) {
                msingot = "MS Ingot";
            }

            if (categoryidlist.get(listPosition).equalsIgnoreCase("3")) {
                spongeiron = "Sponge Iron";
            }

            if (categoryidlist.get(listPosition).equalsIgnoreCase("4")) {
                spongeirondrclo = "Sponge Iron DR-CLO";
            }

            // At most one of these is non-empty
            materialdesctxt.setText(billet + msingot + spongeiron + spongeirondrclo);

            buyerdesctxt.setText(buyercompanynamelist.get(listPosition));
            qtydesctxtvw.setText(qtylist.get(listPosition));
            saleiddesctxtvw.setText(selleridlist.get(listPosition));
            statusdesctxtvw.setText(tradestatuslist.get(listPosition));

            // "Deal Closed" in any letter case turns the status green, and every other status,
            // including unknown ones, is red. Setting the colour in both branches keeps a recycled
            // row from carrying its previous colour.
            if (tradestatuslist.get(listPosition).equalsIgnoreCase("Deal Closed")) {
                statusdesctxtvw.setTextColor(Color.parseColor("#00ff00"));
            } else {
                statusdesctxtvw.setTextColor(Color.parseColor("#ff0000"));
            }

            pricetontxtvw.setText(ratelist.get(listPosition));

            String advance = "";
            String next_day = "";
            String regular = "";

            // rate_type maps 1 to Advance, 2 to Next Day and 3 to Regular. For example, "2" shows
            // Next Day, and any other value leaves the payment type empty.
            if (ratetypelist.get(listPosition).equalsIgnoreCase("1")) {
                advance = "Advance";
            }

            if (ratetypelist.get(listPosition).equalsIgnoreCase("2")) {
                next_day = "Next Day";
            }

            if (ratetypelist.get(listPosition).equalsIgnoreCase("3")) {
                regular = "Regular";
            }

            // At most one of these is non-empty
            paymenttypedesctxtvw.setText(advance + next_day + regular);

            return convertView;

        }

        @Override
        public int getChildrenCount(int listPosition) {
            System.out.println("IN GETCHILDRENCOUNT---" + listPosition);
            // Each trade has a single detail row, so every group reports exactly one child.
            return 1;
        }

        @Override
        public Object getGroup(int listPosition) {
            System.out.println("IN GETGROUP---");
            // The group object is the constant 1 whatever the position, so no group data comes
            // from here.
            return 1;
        }

        @Override
        public int getGroupCount() {
            System.out.println("IN GETGROUPCOUNT---");
            // One group per kept trade, counted from selleridlist.
            return selleridlist.size();
        }

        @Override
        public long getGroupId(int listPosition) {
            // Group ids are plain positions, so the same trade gets a different id if the lists
            // are rebuilt in another order.
            return listPosition;
        }

        @Override
        public View getGroupView(int listPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            System.out.println("IN GETGROUPVIEW---");

            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = layoutInflater.inflate(R.layout.seller_history_all_tab_header_row, null);
            }

            // Loads the medium face from assets on every header bind, independent of the
            // fragment's own roboto_medium_font field.
            final Typeface roboto_medium_font = Typeface.createFromAsset(_context.getAssets(),
                    "roboto/Roboto-Medium.ttf");

            TextView date = (TextView) convertView.findViewById(R.id.date);
            TextView tradeidtxt = (TextView) convertView.findViewById(R.id.tradeidtxt);

            date.setText(saledatelist.get(listPosition));
            // Header example: a trade_id of "57" is shown as "Trade ID. 57".
            tradeidtxt.setText("Trade ID. " + tradeidlist.get(listPosition));

            date.setTypeface(roboto_medium_font);
            tradeidtxt.setTypeface(roboto_medium_font);

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            System.out.println("IN HASSTABLEIDS---");
            // Ids are positions rather than values tied to trades, so they are declared unstable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int listPosition, int expandedListPosition) {
            System.out.println("IN ISCHILDSELECTABLE---");
            // Child rows are selectable, which lets taps on them reach the child-click listener.
            return true;
        }
    }
}
