/*
 * Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common), which
 * cannot be had here: only the SUCCESS code the app compares against.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
