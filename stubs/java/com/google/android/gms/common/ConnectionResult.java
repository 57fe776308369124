/*
 * Stand-in for Play services' ConnectionResult: why a connection failed. Connecting to the in-process
 * data layer never fails, so none is made.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
