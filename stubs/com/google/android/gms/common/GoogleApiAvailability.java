/*
 * Stand-in for Google Play services' availability check. It stands for the device's Play
 * services, which the served client library only finds in a Google-signed package that no
 * device here has: this host counts as having them, so it answers SUCCESS.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
