/* Stand-in for Google Play services (not served here): only what the app calls. The client always connects; Places answers from stubs/data/places.csv. */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Answers from the gazetteer: places whose name holds the typed text, or those with the given ids. */
public class GeoDataApi {
    /**
     * Bounds and filter are ignored, whereas Play services biases results to the bounds and
     * restricts them by the filter.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
            LatLngBounds bounds, AutocompleteFilter filter) {
        List<AutocompletePrediction> found = new ArrayList<>();
        String typed = query.toLowerCase(Locale.ROOT);
        for (Place place : client.isConnected() ? Place.GAZETTEER : new ArrayList<Place>()) {
            if (place.name.toLowerCase(Locale.ROOT).contains(typed)) {
                found.add(new AutocompletePrediction(place));
            }
        }
        return new PendingResult<>(new AutocompletePredictionBuffer(new Status(client.isConnected()), found));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> found = new ArrayList<>();
        for (Place place : Place.GAZETTEER) {
            if (Arrays.asList(placeIds).contains(place.id)) {
                found.add(place);
            }
        }
        return new PendingResult<>(new PlaceBuffer(new Status(client.isConnected() && found.size() == placeIds.length), found));
    }
}
