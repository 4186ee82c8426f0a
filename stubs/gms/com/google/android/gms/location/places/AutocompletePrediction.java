/* Stand-in for Google Play services (not served here): only what the app calls. The client always connects; Places answers from stubs/data/places.csv. */
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public class AutocompletePrediction {
    private final Place place;

    AutocompletePrediction(Place place) {
        this.place = place;
    }

    public String getPlaceId() {
        return place.id;
    }

    /**
     * Ignores matchStyle, whereas Play services applies it to the matched parts.
     */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        return place.name;
    }
}
