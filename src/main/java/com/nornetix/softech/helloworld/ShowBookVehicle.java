/*
 * Shows a booked trip's details and asks for a driver. onCreate copies the booking fields from the
 * starting intent into fields and labels. The show-trip button posts the booking id, and a reply
 * naming a driver opens ShowTrip with the driver's details plus the stored booking fields. A "0"
 * reply means no driver is free, and the screen stays for another try.
 */
package com.nornetix.softech.helloworld;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShowBookVehicle extends AppCompatActivity {
    String book_id, vehicle_type, size, total_amount, exactweight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_book_vehicle);

        Intent bundle = getIntent();
        // getStringExtra returns null for any absent key; such nulls print as "null" in the labels
        // below, for example "Distance :null Km".
        book_id = bundle.getStringExtra("book_id");
        vehicle_type = bundle.getStringExtra("vehicle_type");
        size = bundle.getStringExtra("size");
        total_amount = bundle.getStringExtra("total_amount");
        // These five values are kept as fields because setTrip forwards them; the other extras are
        // only displayed.
        exactweight = bundle.getStringExtra("exactweight");

        ((TextView) findViewById(R.id.pickup)).setText("PickUp :" + bundle.getStringExtra("pickup_location"));
        ((TextView) findViewById(R.id.drop)).setText("Drop :" + bundle.getStringExtra("drop_location"));
        ((TextView) findViewById(R.id.distance)).setText("Distance :" + bundle.getStringExtra("distance") + " Km");
        ((TextView) findViewById(R.id.duration)).setText("Duration :" + bundle.getStringExtra("duration"));
        ((TextView) findViewById(R.id.weight)).setText("Weight :" + bundle.getStringExtra("weight") + " Ton");
        ((TextView) findViewById(R.id.type1)).setText("Vehicle Type :" + vehicle_type);
        ((TextView) findViewById(R.id.size)).setText("Size :" + size);
        ((TextView) findViewById(R.id.amount)).setText("Amount :" + total_amount + " Rs");

        // Each press sends a new request, so the button can be pressed again after a "0" reply.
        Button showTrip = findViewById(R.id.buttonShowTrip);
        showTrip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTrip();
            }
        });
    }

    private void setTrip() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.URL_SHOW_TRIP,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Only an exact "0" means no driver; any other body is parsed as
                            // {"data":[{...}]}, using its first element.
                            if (response.equals("0")) {
                                String msg = "No Driver Available, Please Try Later";
                                Toast.makeText(ShowBookVehicle.this, msg, Toast.LENGTH_LONG).show();
                            } else {
                                JSONObject data = new JSONObject(response).getJSONArray("data").getJSONObject(0);
                                Intent intent = new Intent(ShowBookVehicle.this, ShowTrip.class);
                                intent.putExtra("reg_id", data.getString("reg_id"));
                                // First and last name are joined with one space, so "A" and "B"
                                // give "A B".
                                intent.putExtra("driverFullName", data.getString("first_name") + " " + data.getString("last_name"));
                                intent.putExtra("driver_mobile", data.getString("mobile"));
                                intent.putExtra("driver_location", data.getString("location"));
                                intent.putExtra("vehicle_no", data.getString("vehicle_no"));
                                intent.putExtra("vehicle_name", data.getString("vehicle_name"));
                                intent.putExtra("rating", data.getString("rating"));
                                intent.putExtra("image", data.getString("image"));
                                // Booking values are forwarded under keys ending in "1", except
                                // exactweight and book_id, which keep their names.
                                intent.putExtra("vehicle_type1", vehicle_type);
                                intent.putExtra("size1", size);
                                intent.putExtra("total_amount1", total_amount);
                                intent.putExtra("exactweight", exactweight);
                                intent.putExtra("book_id", book_id);
                                // startActivity is called without finish, so back from ShowTrip
                                // returns to this screen.
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            // A missing key or a non-JSON reply throws and is printed here, and
                            // nothing else happens on screen.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Only the booking id is posted; the driver's details come entirely from the
                // reply.
                params.put("book_id", book_id);
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(this);
        requestQueue.add(stringRequest);
    }
}
