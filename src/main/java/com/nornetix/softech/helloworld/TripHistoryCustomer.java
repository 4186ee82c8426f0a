/*
 * Loads the signed-in customer's past trips from the server and shows each trip as one multi-line
 * text row in a list. onCreate reads the mobile and email entries from SessionManagement into
 * fields, then calls getTripNotification. That method posts the two values, turns each element of
 * the reply's data array into a row in the list field, and then attaches an adapter over that
 * list. A reply of exactly "0" shows a toast instead.
 */
package com.nornetix.softech.helloworld;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TripHistoryCustomer extends AppCompatActivity {
    public String custid ;
    public String mobile;
    /**
     * Backing list of the adapter. Rows are only ever appended here and never cleared.
     */
    List<String> list = new ArrayList<>();
    SessionManagement session1;
    JSONObject data;
    JSONObject jsonObject;
    JSONArray jsonArrayresult;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Being offline only triggers a warning toast. The session is still read and the request
        // is still sent.
        if (!(CheckInternetAvailability.getInstance(getApplicationContext())
                .isOnline())) {
            Toast.makeText(getApplicationContext(),
                    "Ooops! No WiFi/Mobile Networks Connected!",
                    Toast.LENGTH_SHORT).show();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_history_customer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TripHistoryCustomer.this,Cust_home.class);
                startActivity(intent);
                finish();
            }
        });
        // The session's email entry is stored as custid and sent as cust_id. Both fields must be
        // set before the request is queued, because getParams reads them.
        session1 = new SessionManagement(getApplicationContext());
        HashMap<String, String> user = session1.getUserDetails();
        mobile = user.get("mobile");
        custid = user.get("email");

        getTripNotification();
    }

    private void getTripNotification() {

        final ListView listview =findViewById(R.id.listview);
        // The adapter wraps the list field before any data arrives. It reaches the ListView only
        // after the whole reply parses.
        ArrayAdapter<String> dataAdapter= new ArrayAdapter<>(this,
                R.layout.history, list);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://freight-app.example/project/pp/index.php/Customer/history_trip_info",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The literal reply "0" means there are no trips. Any other reply is
                            // parsed as a JSON object holding a data array.
                            if (response.equals("0")) {
                                String msg = "Trip Not Available";
                                Toast.makeText(TripHistoryCustomer.this, msg, Toast.LENGTH_LONG).show();
                            }
                            else {
                                try {
                                    jsonObject = new JSONObject(response);
                                    jsonArrayresult = jsonObject.getJSONArray("data");

                                    // Each element must have all seven keys. getString throws
                                    // JSONException on a missing key, which ends the loop with the
                                    // earlier rows kept in the list but skips attaching the
                                    // adapter.
                                    for (int i = 0; jsonArrayresult.length() > i; i++) {
                                        data = jsonArrayresult.getJSONObject(i);

                                        String pickup = data.getString("pickup_location");
                                        String drop = data.getString("drop_location");
                                        String amount = data.getString("booking_amount");
                                        String vehicle_no = data.getString("vehicle_no");
                                        String driver_status = data.getString("driver_status");
                                        String customer_status = data.getString("customer_status");
                                        String exactweight = data.getString("exactweight");

                                       // Example: pickup A, drop B, weight 2, amount 500 give
                                       // lines "Pick Up :A", "Drop :B", "Weight :2 Ton", "Amount
                                       // :500", followed by vehicle number, customer status and
                                       // driver status lines.
                                       list.add("Pick Up :" + pickup + "\n" +"Drop :"+ drop +"\n"+"Weight :"+ exactweight +" Ton" +"\n"+"Amount :"+
                                            amount+ "\n"+"Vehicle No :"+ vehicle_no +"\n" +"Customer Status :"+ customer_status+ "\n"
                                               +"Driver Status :"+ driver_status);

                                    }
                                    // Attaching the same adapter on each pass has the same result
                                    // as attaching it once. An empty data array makes the loop run
                                    // zero times, and the ListView then gets no adapter.
                                    for (int i = 0; i < list.size(); i++) {
                                        listview.setAdapter(dataAdapter);

                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or server errors only show the error's message as a toast, and
                        // the list stays empty.
                        Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_LONG).show();
                    }
                })
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError
            {
                Map<String, String> params = new HashMap<>();
                params.put("cust_id",custid );
                params.put("mobile",mobile );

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
}
