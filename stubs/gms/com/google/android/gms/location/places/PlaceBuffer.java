/* Stand-in for Google Play services (not served here): only what the app calls. The client always connects; Places answers from stubs/data/places.csv. */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.List;

public class PlaceBuffer {
    private final Status status;
    private final List<Place> places;

    PlaceBuffer(Status status, List<Place> places) {
        this.status = status;
        this.places = places;
    }

    public Status getStatus() {
        return status;
    }

    public Place get(int index) {
        return places.get(index);
    }

    /**
     * Always null, whereas Play services gives the attributions that must be shown, if any.
     */
    public CharSequence getAttributions() {
        return null;
    }

    /** Frees the buffer; its places can't be read after. */
    public void release() {
        places.clear();
    }
}
