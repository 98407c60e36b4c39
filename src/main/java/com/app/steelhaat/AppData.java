/*
 * Holds one shared notification interval constant and eight public static count strings, each
 * starting empty, that any class can read or overwrite.
 */
package com.app.steelhaat;

public class AppData {

    public static final int notification_interval = 10000;
    public static String sp_generated_count = "";
    public static String buyer_accepted_count = "";
    public static String buyer_rejected_count = "";
    public static String seller_accepted_count = "";
    public static String seller_rejected_count = "";
    public static String new_enquiry_count = "";
    public static String todays_offer_count = "";
    public static String notification_total_count = "";

}
