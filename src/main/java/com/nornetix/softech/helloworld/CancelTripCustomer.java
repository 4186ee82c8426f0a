/*
 * Shows the signed-in customer's most recent booking and lets them cancel it, rate the driver or
 * phone the driver. onCreate reads the mobile number and the "email" entry from the session and
 * posts them to the last-trip endpoint. The reply fills the text views and stores book_id,
 * driver_id and the driver's mobile in fields. Later actions depend on those fields: cancelling
 * posts book_id and then reloads the trip, rating hands the driver details to RateDriver, and the
 * contact button dials the stored number. All requests go through the shared queue, and Volley
 * delivers their replies on the main thread.
 */
package com.nornetix.softech.helloworld;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself handles clicks on buttonCancel and driverContact. The rate button and the
 * floating button have their own anonymous listeners instead.
 */
public class CancelTripCustomer extends AppCompatActivity implements View.OnClickListener {
    Button btnLogout;
    SessionManagement session1;
    Button buttonCancel;
    Button buttonRate;

    /**
     * Holds the session's "email" value and is sent to the server under the key cust_id.
     */
    public String cust_id;
    public String mobile;
    JSONArray jsonArrayresult;
    JSONObject jsonObject;
    JSONObject data;
    String rate;

    Button driverContact;

    double fromlocationlongitude = 0;
    double fromlocationlatitude = 0;

    public LatLng delhi;
    public LatLng chandigarh;

    public String to;
    public String from;

    /**
     * These stay null until a last-trip reply with a non-empty data array is parsed. Cancel, rate
     * and call all read them at click time.
     */
    private String book_id;
    private String driver_id;
    private String mob;

    Timer myTimer = new Timer();

    private ProgressDialog progressDialog;

    private GoogleMap mMap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The connectivity check only shows a warning. The screen is still built and the request
        // is still queued when offline.
        final CheckInternetAvailability checkInternetAvailability = CheckInternetAvailability.getInstance(getApplicationContext());
        if(!checkInternetAvailability.isOnline())
        {
            Toast.makeText(getApplicationContext(),"Ooops! No WiFi/Mobile Networks Connected!",Toast.LENGTH_SHORT).show();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_trip_customer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);




        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing here drops this screen from the back stack, so Back from Cust_home
                // does not return to it.
                Intent intent = new Intent(CancelTripCustomer.this, Cust_home.class);
                startActivity(intent);
                finish();
            }
        });

        session1  = new SessionManagement(getApplicationContext());

        // get user data from session
        HashMap<String, String> user = session1.getUserDetails();
        // The keys "mobile" and "email" must match the ones SessionManagement stores. A missing
        // key gives null.
        mobile = user.get("mobile");
        cust_id = user.get("email");

        progressDialog = new ProgressDialog(this);

        buttonCancel = findViewById(R.id.buttonCancel);
        buttonCancel.setOnClickListener(this);

        buttonRate = findViewById(R.id.buttonRate);
        // The extras are read when the button is clicked, not when the listener is set up. A click
        // before the last-trip reply arrives passes null driver details.
        buttonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CancelTripCustomer.this, RateDriver.class);
                intent.putExtra("driver_mobile",mob);
                intent.putExtra("driver_id",driver_id);
                intent.putExtra("cust_id",cust_id);
                startActivity(intent);

            }
        });

        // This call only queues the request. Its listener runs on the main thread after onCreate
        // returns, so driverContact, assigned just below, is set before the reply uses it.
        getLastTrip();

        driverContact = findViewById(R.id.driverContact);
        driverContact.setOnClickListener(this);
    }


    /**
     * Loads the customer's latest booking with a POST of cust_id and mobile. Only a body of
     * exactly "0" counts as a server-side failure. Any other body is parsed as a JSON object
     * holding a "data" array.
     */
    private void getLastTrip() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.URL_SHOW_LASTTRIP_INFO,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response.equals("0")) {
                                String msg = "Error While Fetching Data";
                                Toast.makeText(CancelTripCustomer.this, msg, Toast.LENGTH_LONG).show();
                            } else {
                               String  driver_name, vnumber, vname, price, pickup_location, drop_location, distance, duration, driver_status, customer_status,weight;

                                TextView tvdname = findViewById(R.id.driverName);
                                TextView tvvnumber = findViewById(R.id.vehicleNumber);
                                TextView tvvname = findViewById(R.id.vehicleName);
                                TextView tvpickup = findViewById(R.id.pickup);
                                TextView tvdrop = findViewById(R.id.drop);
                                TextView textViewDistance = findViewById(R.id.distance);
                                TextView textViewduration = findViewById(R.id.duration);
                                TextView textViewAmount = findViewById(R.id.amount);
                                TextView textViewCStatus = findViewById(R.id.customerStatus);
                                TextView textViewDStatus = findViewById(R.id.requestStatus);
                                TextView tvweight = findViewById(R.id.weight);





                                try {
                                    // A body that is not valid JSON, or has no "data" array,
                                    // throws a JSONException. That is caught below, so the views
                                    // keep their earlier contents.
                                    jsonObject = new JSONObject(response);
                                    jsonArrayresult = jsonObject.getJSONArray("data");

                                    // Only element 0 is read, so the server must return the latest
                                    // trip first.
                                    if (jsonArrayresult.length() > 0) {
                                        data = jsonArrayresult.getJSONObject(0);
                                        // Saved for cancelTrip, which posts book_id for this
                                        // booking.
                                        book_id = data.getString("book_id");
                                        driver_id = data.getString("driver_id");

                                        weight = data.getString("weight");
                                        vname = data.getString("vehicle_type");

                                        driver_name = data.getString("first_name") + " " + data.getString("last_name");
                                        tvdname.setText("Driver Name :" + driver_name);

                                        driverContact.setText("Call :" + data.getString("mobile_no"));
                                        // Kept without the "Call :" prefix, because call() builds
                                        // the tel: URI from this value.
                                        mob = data.getString("mobile_no");


                                        pickup_location = data.getString("pickup_location");
                                        tvpickup.setText("PickUp :" + pickup_location);

                                        drop_location = data.getString("drop_location");
                                        tvdrop.setText("Drop :" + drop_location);

                                        distance = data.getString("distance");
                                        textViewDistance.setText("Distance :" + distance + " Km");


                                        duration = data.getString("duration");
                                        textViewduration.setText("Duration :" + duration);

                                        vnumber = data.getString("vehicle_no");
                                        tvvnumber.setText("Vehicle No. :" + vnumber);

                                        tvvname.setText("Vehicle Name :" + vname);


                                        price = data.getString("booking_amount");
                                        textViewAmount.setText("Amount :" + price + " Rs");

                                        driver_status = data.getString("driver_status");
                                        textViewDStatus.setText("Driver Status :" + driver_status);

                                        customer_status = data.getString("customer_status");
                                        textViewCStatus.setText("Customer Status :" + customer_status);

                                        // The displayed weight comes from "exactweight", not from
                                        // the "weight" field read above.
                                        tvweight.setText("Weight :"+data.getString("exactweight")+" Tone");

                                        // the trip can still be cancelled while the driver has not answered
                                        if (data.getString("driver_status").equalsIgnoreCase("Pending") && (data.getString("customer_status").equalsIgnoreCase("Active") || (data.getString("customer_status").equalsIgnoreCase("Pending")))) {
                                            // The comparison ignores case. For example,
                                            // driver_status "PENDING" with customer_status
                                            // "active" shows the button. A driver_status of
                                            // "Confirmed" hides it whatever the customer status
                                            // is.
                                            buttonCancel.setVisibility(View.VISIBLE);
                                        } else {
                                            // INVISIBLE keeps the button's layout space, so the
                                            // other views do not shift.
                                            buttonCancel.setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        // An empty array means there is no trip to act on, so
                                        // rating, cancelling and calling are all hidden.
                                        buttonRate.setVisibility(View.INVISIBLE);
                                        buttonCancel.setVisibility(View.INVISIBLE);
                                        driverContact.setVisibility(View.INVISIBLE);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Adding parameters to request
                Map<String, String> params = new HashMap<>();
                // These keys are the request form fields the last-trip endpoint reads.
                params.put("cust_id", cust_id);
                params.put("mobile", mobile);


                //returning parameter
                return params;
            }
        };
        //Adding the string request to the queue
        RequestQueue requestQueue = AppRequestQueue.get(this);
        // Uses the shared queue from AppRequestQueue rather than creating a new queue for each
        // call.
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View view) {
        // Matches by reference against the stored button fields, so only the exact views
        // registered with this listener trigger an action.
        if (view == buttonCancel) {
            cancelTrip();

        }
        if (view == buttonRate) {
        }

        if (view == driverContact) {
            call();
        }
    }


    /**
     * Asks the server to cancel the loaded booking. A progress dialog stays up while the request
     * runs.
     */
    private void cancelTrip() {
        progressDialog.setMessage("Reject Trip...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.URL_REJECT_TRIP_CUSTOMER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Closed before the reply is checked, so the dialog goes away on success
                        // and on a "0" reply alike.
                        progressDialog.dismiss();
                        try {
                            if (response.equals("0")) {
                                //If the server response is not success
                                String msg = "Error While Rejecting Trip";
                                Toast.makeText(CancelTripCustomer.this, msg, Toast.LENGTH_LONG).show();
                            } else {
                                String msg = "Trip Rejected.";
                                Toast.makeText(CancelTripCustomer.this, msg, Toast.LENGTH_LONG).show();
                                // Reloads the trip so the shown statuses and the cancel button's
                                // visibility reflect the server's state after cancelling.
                                getLastTrip();


                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Adding parameters to request
                Map<String, String> params = new HashMap<>();
                // book_id is whatever the last successful getLastTrip stored. It is null if no
                // trip was loaded.
                params.put("book_id", book_id);
                //returning parameters
                return params;
            }
        };

        //Adding the string request to the queue
        RequestQueue requestQueue = AppRequestQueue.get(this);
        requestQueue.add(stringRequest);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishes explicitly after the default Back handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Timer starts a background thread when it is constructed. Cancelling it here ends that
        // thread together with the activity.
        myTimer.cancel();
        super.onDestroy();
    }

    public void call(){
        // Does nothing until a trip has been loaded. ACTION_DIAL only opens the dialer with the
        // number filled in, so no call-phone permission is needed.
        if(mob !=null){
            String number = "tel:" + mob;
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
            startActivity(callIntent);
        }
    }
}
