/* Stand-in for Google Play services (not served here): only what the app calls. The client always connects; Places answers from stubs/data/places.csv. */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        private FragmentActivity autoManaged;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
        }

        /**
         * The API is not recorded here, while Play services throws on calls to an API that was
         * never added.
         */
        public Builder addApi(Api api) {
            return this;
        }

        /**
         * Ignores clientId and listener and never disconnects, whereas Play services connects in
         * onStart, disconnects in onStop and reports failures to the listener.
         */
        public Builder enableAutoManage(FragmentActivity activity, int clientId, OnConnectionFailedListener listener) {
            autoManaged = activity;
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        /** An auto-managed client connects once the activity's onCreate has returned. */
        public GoogleApiClient build() {
            final GoogleApiClient client = new GoogleApiClient();
            if (autoManaged != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        client.connected = true;
                        for (ConnectionCallbacks callback : callbacks) {
                            callback.onConnected(null);
                        }
                    }
                });
            }
            return client;
        }
    }
}
