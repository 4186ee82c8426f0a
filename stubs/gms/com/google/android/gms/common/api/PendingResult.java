/* Stand-in for Google Play services (not served here): only what the app calls. The client always connects; Places answers from stubs/data/places.csv. */
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

/** The stand-in's answers are ready at once: the callback runs directly, await returns without waiting. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }

    /**
     * Unlike Play services, this does not throw when called on the UI thread.
     */
    public R await(long time, TimeUnit unit) {
        return result;
    }
}
