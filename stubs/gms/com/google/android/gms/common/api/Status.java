/* Stand-in for Google Play services (not served here): only what the app calls. The client always connects; Places answers from stubs/data/places.csv. */
package com.google.android.gms.common.api;

public final class Status {
    private final boolean success;

    public Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        // Fixed text, whereas the library's Status carries and prints a status code.
        return success ? "SUCCESS" : "NOT_CONNECTED_OR_NOT_FOUND";
    }
}
