/*
 * Lazily builds the shared Volley queue on the first get call and returns that same queue on every
 * later call.
 */
package com.nornetix.softech.helloworld;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The app's one request queue: its dispatcher threads start once and serve every screen's requests. */
public class AppRequestQueue {
    private static RequestQueue requestQueue;

    public static synchronized RequestQueue get(Context context) {
        if (requestQueue == null) {
            // The application context is used so the static field never keeps the first calling
            // activity alive.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
