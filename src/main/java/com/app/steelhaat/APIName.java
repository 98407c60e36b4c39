/*
 * Base URL for the network calls; each screen appends an endpoint path such as /user/login to it.
 */
package com.app.steelhaat;

public class APIName {

    public static String URL = "https://backend.example/service/index.php/api";

}
