/*
 * Builds the tab of the buyer's trade history that shows only trades whose status is "Seller
 * Rejected". onCreateView reads the shared SingletonActivity.BuyerHistoryJSONArray and copies nine
 * fields of each matching trade into parallel string lists that are filled together and so stay
 * the same length. Those lists go to the inner CustomExpandableListAdapter, which draws one group
 * per trade, a header with sale date and trade ID, with a single child row of details. The adapter
 * turns numeric category and rate-type codes into labels. With no match, a no-history message is
 * shown in place of the list, and the JSON array must already be filled when the view is created.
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

public class BuyerHistorySellerRejectedFragment  extends Fragment {

    /**
     * Loaded from assets when the view is built; the adapter loads its own copy of the medium font
     * rather than using these fields.
     */
    Typeface roboto_medium_font, roboto_light_font;
    /**
     * Static, so one value is shared across all instances of this fragment; both are reset to new
     * empty collections whenever rejected trades are found.
     */
    static List<String> expandableListTitle;
    static WeakHashMap<String, List<String>> expandableListDetail;
    CustomExpandableListAdapter expandableListAdapter;
    ExpandableListView buyerhistorysellerrejectedtabexpandablelistvw;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    String userCodestr,mobilenumstr;
    /**
     * Parallel lists: position i in every list belongs to the same trade, so a trade is added to
     * all nine at once or not at all. The adapter indexes them by group position.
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
    TextView nohistorytxtvw;

    /**
     * Called on each view creation, so the lists are refilled from the current contents of the
     * JSON array every time.
     */
    @Override
    public View onCreateView( LayoutInflater inflater ,
                              ViewGroup container , Bundle savedInstanceState){

        roboto_medium_font = Typeface.createFromAsset( getActivity().getAssets() ,
                "roboto/Roboto-Medium.ttf");

        roboto_light_font = Typeface.createFromAsset( getActivity().getAssets() ,
                "roboto/Roboto-Light.ttf");

        View view = inflater.inflate( R.layout.buyer_history_seller_rejected_fragment, container, false );

        nohistorytxtvw= ( TextView ) view.findViewById( R.id.nohistorytxtvw );
        buyerhistorysellerrejectedtabexpandablelistvw = ( ExpandableListView ) view.findViewById( R.id.buyerhistorysellerrejectedtabexpandablelistvw );

        // A missing key leaves its field null.
        SharedPreferences prefs = getActivity().getSharedPreferences( MY_PREFS_NAME , Context.MODE_PRIVATE );
        userCodestr = prefs.getString( "user_code" ,null);
        mobilenumstr = prefs.getString( "mobile_num" ,null);

        System.out.println( "LENGTH OF SELLER HISTORY TRADE MODIFIED TAB JSON ARRAY---" + SingletonActivity.BuyerHistoryJSONArray );

        // The lists live as long as the fragment, not the view; without clearing, a recreated view
        // would append each rejected trade again and list it twice.
        categoryidlist.clear();
        selleridlist.clear();
        sellercompanynamelist.clear();
        qtylist.clear();
        tradestatuslist.clear();
        ratelist.clear();
        ratetypelist.clear();
        saledatelist.clear();
        tradeidlist.clear();

        // Each array element is parsed inside its own try block, so a bad element removes only
        // that trade from the tab.
        for(int i=0;i<SingletonActivity.BuyerHistoryJSONArray.length();i++){

            try {
                // Matching ignores case, so "seller rejected" also qualifies; any other status
                // keeps the trade out of this tab.
                if(SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("trade_status").equalsIgnoreCase("Seller Rejected"))
                {
                    // Every value is read before any list is changed; a missing key makes
                    // getString throw, and the trade is skipped before anything is added, which
                    // keeps the lists aligned.
                    String categoryidstr=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("category_id");
                    String sellercompanynamestr=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("seller_company_name");
                    String qtystr=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("quantity");
                    String selleridstr=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("sell_id");
                    String tradestatusstr=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("trade_status");
                    String ratestr=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("rate");
                    String ratetypestr=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("rate_type");
                    String saledatestr=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("sale_date");
                    String tradeidstr=SingletonActivity.BuyerHistoryJSONArray.getJSONObject(i).getString("trade_id");

                    selleridlist.add(selleridstr);
                    categoryidlist.add(categoryidstr);
                    sellercompanynamelist.add(sellercompanynamestr);
                    qtylist.add(qtystr);
                    tradestatuslist.add(tradestatusstr);
                    ratelist.add(ratestr);
                    ratetypelist.add(ratetypestr);
                    saledatelist.add(saledatestr);
                    tradeidlist.add(tradeidstr);

                }

            } catch (JSONException e) {
                // The stack trace is printed and the loop goes on with the next element.
                e.printStackTrace();
            }

        }

        // A positive size means at least one rejected trade was collected.
        if(selleridlist.size()>0) {

            // setting list adapter
            expandableListTitle = new ArrayList<String>();
            expandableListDetail = new WeakHashMap<String, List<String>>();
            // The adapter receives the fragment's own list objects, so it reads exactly what the
            // loop above collected.
            expandableListAdapter = new BuyerHistorySellerRejectedFragment.CustomExpandableListAdapter( getActivity() , selleridlist , categoryidlist , sellercompanynamelist , qtylist , tradestatuslist , ratelist , ratetypelist , saledatelist , tradeidlist );
            buyerhistorysellerrejectedtabexpandablelistvw.setAdapter( expandableListAdapter );
            // Returning false lets the list apply its default expand and collapse handling after
            // the click is printed.
            buyerhistorysellerrejectedtabexpandablelistvw.setOnGroupClickListener( new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick( ExpandableListView parent , View v ,
                                             int groupPosition , long id ) {
                    System.out.println( "ON GROUP CLICKED--------" + groupPosition );
                    return false;
                }
            } );

            // ListView Group collapse listener
            buyerhistorysellerrejectedtabexpandablelistvw.setOnGroupExpandListener( new ExpandableListView.OnGroupExpandListener() {

                // Position of the most recently expanded group; it starts at -1 before any group
                // has opened.
                int previousGroup = -1;

                @Override
                public void onGroupExpand( int groupPosition ) {

                    // Allows only one open group: expanding group 2 after group 0 collapses group
                    // 0 and records 2, while expanding the same group again skips the collapse.
                    if ( groupPosition != previousGroup )
                        // Collapse the expanded group
                        buyerhistorysellerrejectedtabexpandablelistvw.collapseGroup( previousGroup );
                    previousGroup = groupPosition;

                }
            } );

            // ListView on child click listener
            buyerhistorysellerrejectedtabexpandablelistvw.setOnChildClickListener( new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick( ExpandableListView parent , View v ,
                                             int groupPosition , int childPosition , long id ) {
                    // Child clicks are not consumed and do nothing here.
                    return false;
                }
            } );
        }else{
            // Reached when no trade has the rejected status.
            nohistorytxtvw.setVisibility( View.VISIBLE );
            buyerhistorysellerrejectedtabexpandablelistvw.setVisibility( View.GONE );
        }

        return view;
    }

    /**
     * Adapter over the parallel lists: one group per trade, each with exactly one child, so the
     * group position alone picks the trade for both the header and the detail row.
     */
    public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

        private Context context;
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
         * Keeps references to the caller's lists, replacing the empty lists made by the field
         * initialisers.
         */
        public CustomExpandableListAdapter(Context context, ArrayList<String> selleridlist, ArrayList<String> categoryidlist, ArrayList<String> sellercompanynamelist, ArrayList<String> qtylist, ArrayList<String> tradestatuslist, ArrayList<String> ratelist, ArrayList<String> ratetypelist, ArrayList<String> saledatelist, ArrayList<String> tradeidlist){
            this.context = context;
            this.selleridlist= selleridlist;
            this.categoryidlist= categoryidlist;
            this.sellercompanynamelist= sellercompanynamelist;
            this.qtylist= qtylist;
            this.tradestatuslist= tradestatuslist;
            this.ratelist= ratelist;
            this.ratetypelist= ratetypelist;
            this.saledatelist= saledatelist;
            this.tradeidlist= tradeidlist;
        }

        @Override
        public Object getChild(int listPosition, int expandedListPosition) {

            System.out.println( "IN GETCHILD listPosition---" + listPosition );
            System.out.println( "IN GETCHILD expandedListPosition---" + expandedListPosition );

            // Returns the group position as the child object, since the only child of a group
            // describes the same trade.
            return listPosition;

        }

        @Override
        public long getChildId(int listPosition, int expandedListPosition) {

            System.out.println( "IN GETCHILDID listPosition---" + listPosition );

            // One child per group makes the group position unique among children.
            return listPosition;
        }

        /**
         * expandedListPosition is ignored; the detail row for group listPosition reads index
         * listPosition of every list.
         */
        @Override
        public View getChildView(int listPosition, final int expandedListPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            System.out.println( "IN GETCHILDVIEW---" );

            // A recycled row is reused and a new one is inflated only when none is passed in;
            // every text field is set below on each call, so no value from a previous trade stays
            // visible.
            if ( convertView == null ) {
                LayoutInflater layoutInflater = ( LayoutInflater ) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                convertView = layoutInflater.inflate( R.layout.buyer_history_all_tab_child_row , null );
            }

            TextView materialTxt= ( TextView ) convertView.findViewById( R.id.materialdesctxt );
            TextView buyerTxt= ( TextView ) convertView.findViewById( R.id.buyerdesctxtvw );
            TextView qtyTxt= ( TextView ) convertView.findViewById( R.id.qtydesctxtvw );
            TextView idTxt= ( TextView ) convertView.findViewById( R.id.saleiddesctxtvw );
            TextView statusTxt= ( TextView ) convertView.findViewById( R.id.statusdesctxtvw );
            TextView priceTxt= ( TextView ) convertView.findViewById( R.id.pricetontxtvw );
            TextView paymenttypeTxt= ( TextView ) convertView.findViewById( R.id.paymenttypedesctxtvw );

            // Category codes "1" to "4" map to material names, for example "1" gives "Billet"; any
            // other code keeps the empty default, which also wipes text left in a recycled row.
            String materialstr= "";
            if(categoryidlist.get(listPosition).equalsIgnoreCase("1"))
                materialstr= "Billet";
            if(categoryidlist.get(listPosition).equalsIgnoreCase("2"))
                materialstr= "MS Ingot";
            if(categoryidlist.get(listPosition).equalsIgnoreCase("3"))
                materialstr= "Sponge Iron";
            if(categoryidlist.get(listPosition).equalsIgnoreCase("4"))
                materialstr= "Sponge Iron DR-CLO";
            materialTxt.setText(materialstr);

            buyerTxt.setText(sellercompanynamelist.get( listPosition ));
            qtyTxt.setText( qtylist.get( listPosition ));
            // The "sell_id" value fills the sale ID field.
            idTxt.setText( selleridlist.get( listPosition ));
            statusTxt.setText( tradestatuslist.get( listPosition ));
            // Status text is drawn in red for every row.
            statusTxt.setTextColor( Color.parseColor( "#ff0000" ) );
            priceTxt.setText( ratelist.get( listPosition ));

            // Rate-type codes map the same way: "2" gives "Next Day", while codes other than "1"
            // to "3" give an empty label.
            String paymentstr= "";
            if(ratetypelist.get(listPosition).equalsIgnoreCase("1"))
                paymentstr= "Advance";
            if(ratetypelist.get(listPosition).equalsIgnoreCase("2"))
                paymentstr= "Next Day";
            if(ratetypelist.get(listPosition).equalsIgnoreCase("3"))
                paymentstr= "Regular";
            paymenttypeTxt.setText( paymentstr );

            return convertView;
        }

        @Override
        public int getChildrenCount(int listPosition) {

            System.out.println( "IN GETCHILDRENCOUNT---" + listPosition );

            // Fixed at one detail row per trade.
            return 1;
        }

        @Override
        public Object getGroup(int listPosition) {

            System.out.println( "IN GETGROUP---" );

            // Returns the constant 1 for every position; header contents are read from the lists
            // in getGroupView.
            return 1;
        }

        @Override
        public int getGroupCount() {

            System.out.println( "IN GETGROUPCOUNT---" );

            // Since all nine lists share one length, the size of selleridlist is the number of
            // trades.
            return selleridlist.size();
        }

        @Override
        public long getGroupId(int listPosition) {
            return listPosition;
        }

        /**
         * The header shows the sale date and the trade ID after the prefix "Trade ID. ", so trade
         * ID "12" shows as "Trade ID. 12".
         */
        @Override
        public View getGroupView(int listPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            System.out.println( "IN GETGROUPVIEW---" );

            if ( convertView == null ) {
                LayoutInflater layoutInflater = ( LayoutInflater ) this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                convertView = layoutInflater.inflate( R.layout.buyer_history_all_tab_header_row , null );
            }

            // The typeface is created from assets again on every header bind instead of reusing
            // the fragment's field.
            Typeface roboto_medium_font = Typeface.createFromAsset( context.getAssets() ,
                    "roboto/Roboto-Medium.ttf" );

            TextView dateTxt = ( TextView ) convertView.findViewById( R.id.date );
            TextView idTxt = ( TextView ) convertView.findViewById( R.id.tradeidtxt );

            dateTxt.setText(saledatelist.get( listPosition ));
            idTxt.setText( "Trade ID. "+(tradeidlist.get( listPosition ) ));

            dateTxt.setTypeface( roboto_medium_font );
            idTxt.setTypeface( roboto_medium_font );

            return convertView;
        }

        @Override
        public boolean hasStableIds() {

            System.out.println( "IN HASSTABLEIDS---" );
            // False tells the list that IDs are not guaranteed to stay the same when the data
            // changes.
            return false;
        }

        @Override
        public boolean isChildSelectable(int listPosition, int expandedListPosition) {

            System.out.println( "IN ISCHILDSELECTABLE---" );
            // Child rows report as selectable, so child clicks reach the listener set in
            // onCreateView.
            return true;
        }
    }
}
