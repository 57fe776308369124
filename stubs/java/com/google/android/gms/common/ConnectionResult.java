package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult: why a connection failed.
 */
public class ConnectionResult {
    final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{" + errorCode + "}";
    }
}
