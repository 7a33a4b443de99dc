/*
 * Holds build-wide settings. mode picks release or development values for the API key, app id and
 * base URL, and the bestprice.baseUrl system property, when set, replaces the chosen base URL.
 */
package gr.lorlatro.bestprice.db;

import eu.gedapps.data.GlobalConstants;

public class AppConstants extends GlobalConstants {

    public static final GlobalConstants.AppMode mode = GlobalConstants.AppMode.RELEASE;
    public static final String apiKey = mode == GlobalConstants.AppMode.RELEASE ? "YOUR_API_KEY" : "YOUR_DEV_API_KEY";
    public static final String appId = mode == GlobalConstants.AppMode.RELEASE ? "YOUR_APP_ID" : "YOUR_DEV_APP_ID";
    public static final String baseUrl = System.getProperty("bestprice.baseUrl", mode == GlobalConstants.AppMode.RELEASE ? "https://mobile-api.example/" : "https://mobile-api.dev.example/");

}
