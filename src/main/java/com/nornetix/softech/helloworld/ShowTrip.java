/*
 * Shows the vehicle and driver chosen for a booking, using only the string extras of the launching
 * Intent, then sends two POST requests keyed by the booking id. onCreate fills every label from
 * the extras, stores the booking id in a field, and only then queues show_status and sendSMS,
 * whose request bodies read that field. The reply to show_status replaces the initial Pending
 * status text. The reply to sendSMS is discarded. The floating button and onDestroy both cancel
 * the timer.
 */
package com.nornetix.softech.helloworld;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ShowTrip extends AppCompatActivity  {
    double fromlocationlongitude = 0.0;
    double fromlocationlatitude = 0.0;
    private GoogleMap mMap;
    public String from;
    public String to;
    /**
     * Booking id from the extras. Both requests read it in getParams when the body is built, so it
     * has to be set before they are queued.
     */
    String book_id;
    public String mobile ;
    public String cust_id;
    private Bitmap bitmap;
    private RatingBar rBar;
    public LatLng delhi;
    public LatLng chandigarh;
    TextView requestStatus;
    String latitude;
    String longitude;
    private ProgressDialog progressDialog;
    Button button;
    Button btnLogout ;
    Button proceedButton;
    /**
     * Cancelled both by the floating button and in onDestroy. Timer.cancel may be called
     * repeatedly, and later calls have no effect.
     */
    Timer myTimer = new Timer();
    JSONObject data;
    JSONObject jsonObject;
    JSONArray jsonArrayresult;
    SessionManagement session1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Being offline only produces a warning toast. The layout still loads and both requests
        // are still queued.
        if (!(CheckInternetAvailability.getInstance(getApplicationContext())
                .isOnline())) {
            Toast.makeText(getApplicationContext(),
                    "Ooops! No WiFi/Mobile Networks Connected!",
                    Toast.LENGTH_SHORT).show();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_trip);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the customer home screen, and finish() removes this screen from the back
                // stack.
                Intent intent = new Intent(ShowTrip.this,Cust_home.class);
                startActivity(intent);
                myTimer.cancel();
                finish();
            }
        });

        final TextView driverName = findViewById(R.id.driverName);
        final Button driverContact = findViewById(R.id.driverContact);
        final TextView driverLocation = findViewById(R.id.driverLocation);
        final TextView vehicleNumber = findViewById(R.id.vehicleNumber);
        final TextView vehicleName = findViewById(R.id.vehicleName);
        final TextView weight = findViewById(R.id.weight);
        final TextView amount = findViewById(R.id.amount);
        final TextView size = findViewById(R.id.size);
        final TextView type1 = findViewById(R.id.type1);
        requestStatus = findViewById(R.id.requestStatus);
        TextView rate = findViewById(R.id.rating);
        rBar =  findViewById(R.id.ratingBar1);

        Intent bundle = getIntent();      /* getting info of vehicle */
        final String reg_id = bundle.getStringExtra("reg_id") ;
        final String driver_name = bundle.getStringExtra("driverFullName") ;
        final String driver_mobile1 = bundle.getStringExtra("driver_mobile") ;
        final String driver_location1 = bundle.getStringExtra("driver_location") ;
        final String vehicle_no = bundle.getStringExtra("vehicle_no") ;
        final String vehicle_name = bundle.getStringExtra("vehicle_name") ;
        final String  vehicle_type1 =bundle.getStringExtra("vehicle_type1") ;
        final String  size1 =bundle.getStringExtra("size1") ;
        // Every value is read as a string extra. A missing extra is null, and string concatenation
        // below shows it as the text "null".
        String total_amount1 = bundle.getStringExtra("total_amount1") ;
        String rating = bundle.getStringExtra("rating") ;
        String imageurl = bundle.getStringExtra("image") ;
        String exactweight = bundle.getStringExtra("exactweight") ;
        book_id = bundle.getStringExtra("book_id") ;
        driverName.setText("Driver Name :" + driver_name);
        driverContact.setText("Call :" + driver_mobile1);
        driverLocation.setText("Vehicle Location :" + driver_location1);
        vehicleNumber.setText("Vehicle No. :" + vehicle_no);
        vehicleName.setText(  "Vehicle Name :" +vehicle_name);
        type1.setText("Vehicle Type :"+ vehicle_type1);
        size.setText("Size :" + size1);
        amount.setText("Amount :" + total_amount1 + " Rs");
        requestStatus.setText("Driver Status :Pending");
        // The rating extra must be a decimal number string, e.g. "4.5" becomes 4.5f for the star
        // bar. Float.parseFloat throws on null or malformed text, which would stop onCreate here.
        rBar.setRating(Float.parseFloat(rating));
        rate.setText("Driver Rating :" + rating);
        weight.setText("Weight :"+ exactweight);
        ImageView imageDriver=   findViewById(R.id.imageDriver);
        // Picasso fetches the image URL in the background and sets it into the view once it has
        // loaded.
        Picasso.with(this)
                .load(imageurl)
                .into(imageDriver);



        driverContact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Dialing is skipped for a null or empty number. ACTION_DIAL only opens the dialer
                // with "tel:" plus the number filled in; it does not place the call.
                if (driver_mobile1!= null && !driver_mobile1.isEmpty()) {
                    Toast.makeText(getApplicationContext(),driver_mobile1, Toast.LENGTH_LONG).show();
                    String dial = "tel:" + driver_mobile1;
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(dial)));
                }
            }
        });


        // The two requests are queued back to back and are independent, so their replies can
        // arrive in either order.
        show_status();
        sendSMS();




    }

    /**
     * Posts book_id and writes the server's reply text into the status label. On a network or
     * server error only a toast appears, and the label keeps "Driver Status :Pending".
     */
    private void show_status() {


        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://freight-app.example/project/pp/index.php/Driver/show_driver_status",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {


                            // The reply is shown as raw text and not parsed, e.g. a reply of
                            // Accepted becomes "Driver Status :Accepted".
                            requestStatus.setText("Driver Status :" + response);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("book_id",book_id );

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Posts the same book_id to a second endpoint. Both the success and error listeners are empty,
     * so the screen shows nothing about the outcome.
     */
    private void sendSMS() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://freight-app.example/project/pp/index.php/Driver/send_sms",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("book_id",book_id );

                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(this);
        requestQueue.add(stringRequest);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Runs on every way out of the screen, including back press and system teardown, so the
        // timer's thread is stopped with the activity.
        myTimer.cancel();
        super.onDestroy();
    }
}
