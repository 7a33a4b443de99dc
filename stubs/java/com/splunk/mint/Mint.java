/*
 * Stand-in for Splunk Mint (com.splunk.mint), a crash-reporting service that is not rebuilt here:
 * it records nothing.
 */
package com.splunk.mint;

import android.content.Context;

public class Mint {

    public static void initAndStartSession(Context context, String apiKey) {
    }
}
