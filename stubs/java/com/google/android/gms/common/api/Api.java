/*
 * Stand-in for Play services' Api: names a service that a GoogleApiClient is made for.
 */
package com.google.android.gms.common.api;

public class Api {
    final String name;

    public Api(String name) {
        this.name = name;
    }
}
