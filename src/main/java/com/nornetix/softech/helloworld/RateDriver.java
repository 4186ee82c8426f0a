/*
 * Sends the customer's rating of a driver. The driver and customer ids come from the starting
 * intent's extras. The submit button posts them with the rating bar's value; the screen closes on
 * any reply other than "0", while "0" keeps it open with an error toast.
 */
package com.nornetix.softech.helloworld;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class RateDriver extends AppCompatActivity {
    RatingBar ratingBar;
    String driver_id, cust_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_driver);

        driver_id = getIntent().getStringExtra("driver_id");
        // getStringExtra returns null for an extra that was not supplied.
        cust_id = getIntent().getStringExtra("cust_id");
        ratingBar = findViewById(R.id.ratingBar1);
        // The button is a local; only the rating bar and the two ids are kept as fields for
        // setRating.
        Button submit = findViewById(R.id.buttonSubmit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRating();
            }
        });
    }

    private void setRating() {
        // The float rating becomes text such as "3.5", or "4.0" for four whole stars.
        final String rating = String.valueOf(ratingBar.getRating());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.URL_RATING_DRIVER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only "0" marks failure; any other body, even an empty one, is taken as
                        // success and finishes the screen.
                        if (response.equals("0")) {
                            Toast.makeText(RateDriver.this, "Error While Rating Driver", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(RateDriver.this, "Thank you for rating the driver.", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures land here, and the screen stays open for
                        // another try.
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("driver_id", driver_id);
                params.put("cust_id", cust_id);
                params.put("rating", rating);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(this);
        requestQueue.add(stringRequest);
    }
}
