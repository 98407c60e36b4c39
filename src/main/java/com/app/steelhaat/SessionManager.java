package com.app.steelhaat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Keeps only the login flag, in the IceportPref file. This file is separate from MyPrefsFile,
 * where activities read user_code.
 */
public class SessionManager {
    // Shared Preferences
    SharedPreferences pref;

    // Editor for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    // Sharedpref file name
    private static final String PREF_NAME = "IceportPref";

    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";

    // User name (make variable public to access from outside)
    public static final String KEY_USERNAME = "username";

    // Password (make variable public to access from outside)
    public static final String KEY_PASSWORD = "password";

    // Constructor
    public SessionManager(Context context){
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Create login session
     * */
        public void createLoginSession(){
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // commit changes
        editor.commit();
    }

    /**
     * Check login method wil check user login status
     * If false it will redirect user to login page
     * Else won't do anything
     * */
    public void checkLogin(){
        // Check login status
        if(!this.isLoggedIn()){
            // user is not logged in redirect him to Login Activity
            Intent i = new Intent(_context, LoginActivity.class);
            // Closing all the Activities
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Start it as a new task that replaces the screens left in the old one
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Staring Login Activity
            _context.startActivity(i);

        }

    }

    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails(){

        //Use hashmap to store user credentials
        HashMap<String, String> user = new HashMap<String, String>();
        // user name
        user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));

        // user password
        user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));

        // return user
        return user;
    }

    /**
     * Clear session details
     * */
    public void logoutUser(){
        // Clearing all data from Shared Preferences
        editor.clear();
        // commit writes synchronously, so isLoggedIn reads false and getUserDetails returns nulls
        // before the login screen starts.
        editor.commit();

        // Resets the static navigation flags so the next login starts from their defaults. Other
        // SingletonActivity statics, such as the JSON arrays and user codes, keep their values.
        SingletonActivity.isNotificationClicked = false;
        SingletonActivity.isPassedFromLogin = false;
        SingletonActivity.isFABClicked = false;
        SingletonActivity.isUpdateClicked = false;
        SingletonActivity.isValidTradeTimeOpen = false;
        SingletonActivity.isSpNotificationClicked = false;
        SingletonActivity.isBuyerRejectedClicked = false;
        SingletonActivity.isNotificationClicked = false;
        SingletonActivity.isTodaysOfferClicked = false;
        SingletonActivity.selleditoffer = false;
        SingletonActivity.FromAddNewOfferTabOne = false;
        SingletonActivity.FromAddNewOfferTabZero = false;
        SingletonActivity.FromAddNewOfferTabTwoBuyRej = false;
        SingletonActivity.FromAddNewOfferTabTwoNewEnq = false;

        // After logout redirect user to Login Activity
        Intent i = new Intent(_context, LoginActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Start it as a new task that replaces the screens left in the old one
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Staring Login Activity
        _context.startActivity(i);

    }

    /**
     * Quick check for login
     * **/
    // Get Login State
    public boolean isLoggedIn(){
        // False when the flag was never written or after logoutUser cleared the file.
        return pref.getBoolean(IS_LOGIN, false);
    }
}
