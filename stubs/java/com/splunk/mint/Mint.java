/*
 * Stand-in for the crash-reporting SDK (com.splunk.mint), which no registry serves here. It is a
 * reporting service, not rebuilt: the one call the app makes starts nothing and sends nothing.
 */
package com.splunk.mint;

import android.content.Context;

public class Mint {

    public static void initAndStartSession(Context context, String apiKey) {
    }
}
