/*
 * Application subclass that acts as state shared across the whole process. onCreate records the
 * instance so getInstance can hand it to any screen. getRequestQueue lazily builds one Volley
 * queue on the application context, which every caller then shares. The many public static fields
 * carry flags, selections and cached JSON between screens for as long as the process lives, and
 * SessionManager.logoutUser resets many of the boolean flags. Crash reporting starts in
 * attachBaseContext, before onCreate runs.
 */
package com.app.steelhaat;

import android.app.Application;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.splunk.mint.Mint;

import java.util.ArrayList;

import org.acra.ACRA;
import org.json.JSONArray;
import org.json.JSONObject;

public class SingletonActivity extends Application {
    public static ArrayList<String> SubCategoryArrayList =  new ArrayList<String>();
    /**
     * Log or request TAG
     */
    public static final String TAG = SingletonActivity.class.getSimpleName();
    /**
     * Global variable
     */

    public static boolean FromAddNewOfferTabOne = false;
    /**
     * Static, so a value set on one screen is seen by every other until the process ends or logout
     * resets it.
     */
    public static boolean FromAddNewOfferTabZero = false;
    public static boolean FromAddNewOfferTabTwoBuyRej = false;
    public static boolean FromAddNewOfferTabTwoNewEnq = false;

    public static String updatestatus;
    public static boolean loginstate = false;
    public static boolean isPassedFromLogin = false;
    public static String tradeid;
    public static boolean isFABClicked= false;
    public static boolean isUpdateClicked = false;
    public static boolean isNotificationClicked = false;
    public static boolean isSplitSaudaClicked = false;
    /**
     * Defaults to the text "non" rather than null.
     */
    public static String from = "non";
    Context context;
    /**
     * Built on first use by getRequestQueue and then reused for the life of the application.
     */
    private RequestQueue mRequestQueue;
    public static String categoryname, rate, ratetype, sellid, splitqty;
    public static ImageView sellimgvw;
    public static TabHost host;
    public static int index, count, validatetab;
    public static JSONArray paymentDetailsJSONArray;
    public static JSONArray SellerpaymentDetailsJSONArray;
    public static JSONArray BuyerHistoryJSONArray;
    public static JSONArray SellerHistoryJSONArray;
    public static JSONArray installedCapacityjsonArray;
    public static JSONArray SellerGetPromoJsonArray;
    public static JSONArray SellerTodaysOfferJsonArray;
    public static JSONArray referencejsonArray;
    public static JSONArray contactjsonArray;
    public static JSONArray bank_data_ja;
    public static JSONArray liveOfferJsonArray;
    public static TabLayout tablayout;
    public static View tabView;
    public static View tabView1;
    public static View tabView2;
    public static View tabView3;
    public static RelativeLayout tabhostrelative;
    public static TabLayout selltablayout;
    public static boolean selleditoffer = false;
    public static JSONObject stuserprofjson;
    public static JSONObject stuserjson;
    public static boolean isBuyerRejectedClicked = false;
    public static boolean isTodaysOfferClicked = false;
    public static String promocode;
    public static String addlimitval;
    public static boolean isSpNotificationClicked = false;
    public static boolean isValidTradeTimeOpen = false;
    public static String sellercompanyname;
    public static String sellercity;
    public static int estdateyr = 0, estdatemonth = 0, estdateday = 0;
    public static JSONObject getUserDetailsJson;

    public static String usercode;
    public static String sellermobilenum;
    public static String sellerusercode;
    public static String buyermobilenum;
    public static String buyerusercode;

    public static TextView myprofiletxt, selltxt;
    public static ImageView myprofileimgvw;


    /**
     * Set in onCreate; stays null before that.
     */
    public static SingletonActivity _sInstance;


    @Override
    public void onCreate() {
        super.onCreate();
        _sInstance = this;

    }



    /**
     * Returns null if called before the Application's onCreate has run.
     */
    public static SingletonActivity getInstance() {

        return _sInstance;
    }

    /**
     * Uses the application context, so the queue is not tied to any single activity's lifetime.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    /**
     * A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) can cancel these
     * requests.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);

        getRequestQueue().add(req);
    }

    /**
     * Null check so that cancelling before any request was made does not create a queue.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // Started here, before onCreate, so crash reporting already covers the rest of application
        // startup.
        ACRA.init(this);
        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");

    }

}
