/*
 * Two public, non-final static strings: an API key and an ad app id.
 */
package com.garberia.zombiephoto.api;

public class Confige {

    public static String ApiKey = "YOUR_API_KEY";

    public static String Ads_Id = "YOUR_APP_ID";

}
