/* Stand-in for Google Play services (not served here): only what the app calls. The client always connects; Places answers from stubs/data/places.csv. */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
