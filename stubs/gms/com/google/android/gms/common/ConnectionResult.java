/* Stand-in for Google Play services (not served here): only what the app calls. The client always connects; Places answers from stubs/data/places.csv. */
package com.google.android.gms.common;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
