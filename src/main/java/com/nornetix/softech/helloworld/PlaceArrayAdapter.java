/*
 * Feeds place suggestions to a text field's dropdown. The adapter's filter runs getPredictions on
 * Filter's background thread; getPredictions asks Places for predictions within the given bounds
 * and filter and waits for them. publishResults then swaps in the list read by getCount and
 * getItem and refreshes the view. setGoogleApiClient must be given a connected client first; until
 * then every query returns no suggestions.
 */
package com.nornetix.softech.helloworld;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlaceArrayAdapter extends ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete> implements Filterable {
    private static final String TAG = "PlaceArrayAdapter";
    private GoogleApiClient mGoogleApiClient;
    private final LatLngBounds mBounds;
    private final AutocompleteFilter mPlaceFilter;
    /**
     * This list is replaced, never changed in place: apart from this initial value only
     * publishResults assigns it, on the UI thread.
     */
    private List<PlaceAutocomplete> mResultList = new ArrayList<>();

    public PlaceArrayAdapter(Context context, int resource, LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, resource);
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        // A client that is null or not yet connected is stored as null, which getPredictions
        // treats as having no client.
        if (googleApiClient == null || !googleApiClient.isConnected()) {
            mGoogleApiClient = null;
        } else {
            mGoogleApiClient = googleApiClient;
        }
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    private List<PlaceAutocomplete> getPredictions(CharSequence constraint) {
        List<PlaceAutocomplete> resultList = new ArrayList<>();
        if (mGoogleApiClient == null) {
            Log.e(TAG, "Google API client is not connected for autocomplete query.");
            return resultList;
        }
        AutocompletePredictionBuffer autocompletePredictions = Places.GeoDataApi
                .getAutocompletePredictions(mGoogleApiClient, constraint.toString(), mBounds, mPlaceFilter)
                .await(60, TimeUnit.SECONDS);
        if (!autocompletePredictions.getStatus().isSuccess()) {
            Log.e(TAG, "Error getting place predictions: " + autocompletePredictions.getStatus());
            // The buffer is released on both paths; each return after the query is preceded by a
            // release.
            autocompletePredictions.release();
            return resultList;
        }
        for (AutocompletePrediction prediction : autocompletePredictions) {
            // getFullText(null) gives the text without style spans; the wrapper's toString shows
            // it in the dropdown.
            resultList.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(null)));
        }
        autocompletePredictions.release();
        return resultList;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint, as when the field is cleared, yields an empty list without
                // any network call.
                List<PlaceAutocomplete> list = constraint == null ? new ArrayList<PlaceAutocomplete>() : getPredictions(constraint);
                results.values = list;
                results.count = list.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The cast matches the list that performFiltering stored in values.
                mResultList = (List<PlaceAutocomplete>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class PlaceAutocomplete {
        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            return description.toString();
        }
    }
}
