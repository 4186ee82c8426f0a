/*
 * Lets a signed-in customer book a cargo vehicle. onCreate reads the session into the drawer
 * header, sets up Places autocomplete for the pickup and drop fields, and calls loadProducts to
 * fill the vehicle list from the server. Tapping a list row stores that vehicle's id and capacity
 * in fields. onClick checks the inputs and compares the weight with that capacity, and only then
 * calls book_vehicle. The server's reply ends in a toast, opens the search-result screen, or is
 * parsed into extras for the booking-detail screen. The drawer menu leads to the other customer
 * screens.
 */
package com.nornetix.softech.helloworld;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cust_home extends AppCompatActivity implements  GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks,
        NavigationView.OnNavigationItemSelectedListener,View.OnClickListener{

    private static final String LOG_TAG = "Cust_home";
    private static final int GOOGLE_API_CLIENT_ID = 0;
    private AutoCompleteTextView editTextPickupLocation;
    private AutoCompleteTextView editTextDropLocation;
    /**
     * Set only by a tap on the vehicle list. vehicleId is posted as "vehicle". vehicleCapacity
     * holds the tail of that row's description, such as "2 Ton".
     */
    public String vehicleId,vehicleCapacity;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Bias area given to the place suggestion adapter, which both location fields share.
     */
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
    private Button btnSubmit;
    private EditText weight;
    /**
     * Filled from the session in onCreate. cust_email comes from the session's "pickup" entry and
     * is shown in the header's email slot.
     */
    public  String cust_address,cust_name,cust_email;
    SessionManagement session1;
    EditText[] focusArr;
    private PlaceArrayAdapter mPlaceArrayAdapter;
    /**
     * custid comes from the session's "email" entry and is posted as cust_id with each booking.
     */
    public  String mobile,custid;
    private EditText editTextweight;
    private ProgressDialog progressDialog;
    public TextView showname,showaddress,showemail;
    JSONObject jsonObject;
    JSONArray jsonArrayresult;
    List<String> list = new ArrayList<>();
    List<RowItem> rowItems;
    int i;
    int flag1;
    /**
     * Set to 1 by any failed check in onClick. A booking is sent only while it stays 0.
     */
    int flag;
    JSONObject data;
    JSONObject data1;
    SessionManagement session11;
    List<String> list1= new ArrayList<>();
    ListView listView;
    /**
     * Parallel arrays holding one vehicle per index. loadProducts rebuilds them and the list click
     * listener reads them by row position. Because they are static, every instance of this screen
     * shares them.
     */
    public static String[] titles1;
    public static String[] images1;
    public static String[] descriptions1;
    public static String[] vid;
    String vehicle_image="";
    TextView selectedVehicle1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Only warns the user. Setup and the vehicle request still go ahead while offline.
        if(!CheckInternetAvailability.getInstance(getApplicationContext()).isOnline()){
            Toast.makeText(getApplicationContext(),"Ooops! No WiFi/Mobile Networks Connected!",Toast.LENGTH_SHORT).show();
        }
        session1 = new SessionManagement(getApplicationContext());
        HashMap<String,String> user = session1.getUserDetails();
        mobile = user.get("mobile");
        custid = user.get("email");
        cust_name = user.get("name");
        cust_address = user.get("address");
        cust_email=user.get("pickup");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends failures to onConnectionFailed. The autocomplete adapter gets the client only
        // once onConnected runs.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                .addConnectionCallbacks(this)
                .build();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header=navigationView.getHeaderView(0);
        showname = header.findViewById(R.id.showName);
        showaddress=header.findViewById(R.id.showaddress);
        showemail=header.findViewById(R.id.showemail);

        showname.setText(cust_name);
        showaddress.setText(cust_address);
         showemail.setText(cust_email);

        weight=findViewById(R.id.weight);
        editTextDropLocation=findViewById(R.id.drop);
        // Suggestions appear only after three characters are typed.
        editTextDropLocation.setThreshold(3);
        btnSubmit=findViewById(R.id.buttonRegister);
        editTextPickupLocation = findViewById(R.id.autoCompleteTextView);
        editTextPickupLocation.setThreshold(3);
        editTextPickupLocation.setOnItemClickListener(mAutocompleteClickListener);
        editTextDropLocation.setOnItemClickListener(mAutocompleteClickListener);
        // One adapter serves both fields, so pickup and drop draw suggestions from the same source
        // and bounds.
        mPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1, BOUNDS_MOUNTAIN_VIEW, null);
        editTextPickupLocation.setAdapter(mPlaceArrayAdapter);
        editTextDropLocation.setAdapter(mPlaceArrayAdapter);
        progressDialog = new ProgressDialog(this);
        btnSubmit.setOnClickListener(this);
        session11 = new SessionManagement(getApplicationContext());
        selectedVehicle1=findViewById(R.id.selectedvehicle);
        listView = findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This replaces the "Select_Vehicle" label. onClick relies on that change to tell
                // whether a vehicle was chosen.
                selectedVehicle1.setText("Selected Vehicle : "+titles1[position]);
                vehicleId=vid[position];
                // Rows read "Size : S Capacity : W Ton". Cutting after the last colon and its
                // space leaves "W Ton", so a weight of 2 stores "2 Ton".
                vehicleCapacity=descriptions1[position].substring(descriptions1[position].lastIndexOf(":")+2);
            }
        });
        // The vehicle list is fetched once per creation of this screen.
        loadProducts();
    }
    @Override
    public void onBackPressed(){
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
    private void book_vehicle(){
        // The inputs are read and trimmed when booking starts, and getParams uses these captured
        // values.
        final String pick = editTextPickupLocation.getText().toString().trim();
        final String drop = editTextDropLocation.getText().toString().trim();
        final String weight11=weight.getText().toString().trim();
        progressDialog.setMessage("Booking Vehicle...");
        // The dialog stays up until Volley answers. The success listener dismisses it and the
        // error listener hides it.
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://cargoline.example/project/pp/index.php/Vehicle/book_vehicle",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // Plain "1" means booked and "0" means failure. Any other reply is
                            // treated as a JSON booking record.
                            if (response.equals("1")) {
                                String msg = "Vehicle Booked Successfully.";
                                Toast.makeText(Cust_home.this, msg, Toast.LENGTH_LONG).show();
                                Intent i = new Intent(getApplicationContext(), ResultSearchVehicle.class);
                                startActivity(i);
                            } else if(response.equals("0")){
                                String msg = "Error While Booking Vehicle";
                                Toast.makeText(Cust_home.this, msg, Toast.LENGTH_LONG).show();
                            }else{
                                String book_id,cust_id,cust_mobile,pickup_location,distance,duration,drop_location,weight,exactweight,
                                vehicle_type,size,vehicle_id,total_amount;
                                // The coordinates are boxed, so they stay null and every string
                                // stays empty when the "data" array has no elements.
                                Double fromlocationlatitude = null,fromlocationlongitude=null,tolocationlatitude=null,tolocationlongitude=null;
                                book_id="";
                                cust_id="";
                                cust_mobile="";
                                pickup_location="";
                                distance="";
                                duration="";
                                drop_location="";
                                weight="";
                                exactweight="";
                                vehicle_type="";
                                size="";
                                vehicle_id="";
                                total_amount="";
                                try{
                                    jsonObject=new JSONObject(response);

                                    jsonArrayresult = jsonObject.getJSONArray("data");
                                    // Each element overwrites the same locals, so when the array
                                    // holds several records only the last one reaches the detail
                                    // screen.
                                    for (int i = 0; jsonArrayresult.length()>i; i++){
                                        data = jsonArrayresult.getJSONObject(i);
                                         book_id = data.getString("book_id");
                                        cust_id = data.getString("cust_id");
                                        // The mobile number comes from the session, not from the
                                        // reply.
                                        cust_mobile = mobile;
                                        pickup_location = data.getString("pickup_location");
                                        drop_location=data.getString("drop_location");
                                        distance=data.getString("distance");
                                        duration=data.getString("duration");
                                        weight=data.getString("weight");
                                        exactweight=data.getString("exactweight");
                                        fromlocationlatitude=data.getDouble("fromlocationlatitude");
                                        fromlocationlongitude=data.getDouble("fromlocationlongitude");
                                        tolocationlatitude=data.getDouble("tolocationlatitude");
                                        tolocationlongitude=data.getDouble("tolocationlongitude");
                                        vehicle_type=data.getString("vehicle_type");
                                        size=data.getString("size");
                                        total_amount=data.getString("total_amount");
                                        vehicle_id=data.getString("vehicle_id");
                                      }
                                    // Extra keys match the JSON field names, so ShowBookVehicle
                                    // reads the same names.
                                    Intent intent = new Intent (Cust_home.this, ShowBookVehicle.class);
                                    intent.putExtra("book_id",book_id);
                                    intent.putExtra("cust_id",cust_id);
                                    intent.putExtra("cust_mobile",cust_mobile);
                                    intent.putExtra("pickup_location",pickup_location);
                                    intent.putExtra("drop_location",drop_location);
                                    intent.putExtra("distance",distance);
                                    intent.putExtra("duration", duration);
                                    intent.putExtra("weight",weight);
                                    intent.putExtra("exactweight",exactweight);
                                    // Because these values are boxed Doubles, Java picks the
                                    // Serializable overload of putExtra, and a null value passes
                                    // through as null.
                                    intent.putExtra("fromlocationlatitude",fromlocationlatitude);
                                    intent.putExtra("fromlocationlongitude", fromlocationlongitude);
                                    intent.putExtra("tolocationlatitude",tolocationlatitude);
                                    intent.putExtra("tolocationlongitude",tolocationlongitude);
                                    intent.putExtra("vehicle_type",vehicle_type);
                                    intent.putExtra("size",size);
                                    intent.putExtra("total_amount",total_amount);
                                    intent.putExtra("vehicle_id",vehicle_id);
                                    startActivity(intent);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                    Toast.makeText(Cust_home.this, "Error While Booking Vehicle", Toast.LENGTH_LONG).show();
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
                        // The dialog is hidden rather than dismissed. The toast shows Volley's
                        // message, which may be null.
                        progressDialog.hide();
                        Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("cust_id",custid);
                params.put("cust_mobile",mobile);
                params.put("pick",pick);
                params.put("drop",drop);
                params.put("weight",weight11);
                params.put("vehicle",vehicleId);

                return params;
            }
        };

        // The request goes on the shared queue from AppRequestQueue and runs asynchronously, so
        // book_vehicle returns at once.
        RequestQueue requestQueue = AppRequestQueue.get(this);
        requestQueue.add(stringRequest );
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cust_home, menu);
        return true;
    }
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.booking) {
            // Opens a fresh copy of this screen on top of the current one.
            Intent intent=new Intent (Cust_home.this,Cust_home.class);
            startActivity(intent);
        } else if (id == R.id.logout) {
            // Opens Login and finishes this screen, so Back does not return here. This method does
            // not touch the session.
            Intent intent=new Intent (Cust_home.this,Login.class);
            startActivity(intent);
            finish();
        }
        else if (id == R.id.change_pass) {
            Intent intent=new Intent (Cust_home.this,Customer_changePassword.class);
            startActivity(intent);
        } else if (id == R.id.nav_canceltrip) {
           Intent intent=new Intent (Cust_home.this,CancelTripCustomer.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_history) {
            Intent intent=new Intent (Cust_home.this,TripHistoryCustomer.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_contact) {
            Intent intent=new Intent (Cust_home.this,ContactUs.class);
            startActivity(intent);
        }

        else if (id == R.id.nav_send) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The text and type make this a plain-text share that the system offers to any app
            // handling ACTION_SEND.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Cargoline Freight app at: https://play.google.com/store/apps/details?id=com.nornetix.softech.helloworld");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);

        }

        // The drawer closes after any item, including ones matching no branch. Returning true
        // marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    @Override
    public void onClick(View v) {
        if (v == btnSubmit) {
            // The counters reset on each click. focusArr collects empty fields in the order
            // pickup, drop, weight, so three slots always suffice.
            i = 0;
            flag = 0;
            focusArr = new EditText[3];
            if (editTextPickupLocation.getText().toString().equals("")) {
                editTextPickupLocation.setError("Enter Pickup Location");
                flag = 1;
                focusArr[i] = editTextPickupLocation;
                i++;
            }
            if (editTextDropLocation.getText().toString().equals("")) {
                editTextDropLocation.setError("Enter Drop Location");
                flag = 1;
                focusArr[i] = editTextDropLocation;
                i++;
            }
            // Both values start at 0, so an empty weight or an unchosen vehicle cannot trip the
            // capacity check alone.
            double wt=0,vcapacity=0;
            if (weight.getText().toString().equals("")) {
                weight.setError("Enter Weight");
                flag = 1;
                focusArr[i] = weight;
                i++;
            }else{
                // Text that Double.parseDouble cannot read throws NumberFormatException here.
                wt=Double.parseDouble(weight.getText().toString());
            }

            String str=selectedVehicle1.getText().toString();
            // The label keeps "Select_Vehicle" (compared ignoring case) until a list tap replaces
            // it.
            if(str.equalsIgnoreCase("Select_Vehicle")){
                Toast.makeText(Cust_home.this, "Please Select Vehicle", Toast.LENGTH_LONG).show();
                flag=1;
            }
            if(str.equalsIgnoreCase("Select_Vehicle")){
                Toast.makeText(Cust_home.this, "Please Select Vehicle", Toast.LENGTH_LONG).show();
                flag=1;
            }else {
                // capacity text looks like "<number> Ton"
                String nm=vehicleCapacity.substring(0,vehicleCapacity.indexOf(" "));
                vcapacity = Double.parseDouble(nm);
            }
            // Example: a weight of 3.5 with a "2 Ton" vehicle gives 2.0 < 3.5, so the booking is
            // refused. Equal values pass.
            if(vcapacity < wt){
                Toast.makeText(Cust_home.this, "Vehicle capacity is Less, Please Select another Vehicle", Toast.LENGTH_LONG).show();
                flag=1;
            }
            // Every check runs before this point, so each failing field shows its error at the
            // same time.
            if (flag == 0)
            {
               book_vehicle();
            }

        }
    }
    @Override
    public void onConnected(Bundle bundle) {
        // Autocomplete lookups need the connected client, so the adapter gets it only here.
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
        Log.i(LOG_TAG, "Google Places API connected.");

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(LOG_TAG, "Google Places API connection failed with error code: " + connectionResult.getErrorCode());
        Toast.makeText(this,
                "Google Places API connection failed with error code:" +
                        connectionResult.getErrorCode(),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Detaches the client so the adapter does not query while the connection is suspended.
        mPlaceArrayAdapter.setGoogleApiClient(null);
        Log.e(LOG_TAG, "Google Places API connection suspended.");
    }


    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Both location fields share this listener and adapter, so position indexes the shared
            // suggestion list.
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i(LOG_TAG, "Selected: " + item.description);
            // Asynchronous lookup. The result arrives in mUpdatePlaceDetailsCallback.
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            Log.i(LOG_TAG, "Fetching details for ID: " + item.placeId);
        }
    };
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            // The buffer is released on both the failure and success paths, as a PlaceBuffer must
            // be.
            if (!places.getStatus().isSuccess()) {
                Log.e(LOG_TAG, "Place query did not complete. Error: " +
                        places.getStatus().toString());
                places.release();
                return;
            }
            places.get(0);
            places.getAttributions();
            places.release();

        }
    };
    private void loadProducts() {

        // Fetches the vehicle classes. The reply must hold a "data1" array.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST,"https://cargoline.example/project/pp/index.php/Vehicle/show_vehicle_class",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            jsonObject=new JSONObject(response);
                            jsonArrayresult = jsonObject.getJSONArray("data1");
                            int i = 0;
                            int length=jsonArrayresult.length();
                            // All four arrays are sized to the reply's length, so row position i
                            // maps to index i in each.
                            titles1 = new String[length];
                            images1 = new String[length];
                            descriptions1 = new String[length];
                            vid = new String[length];
                            for (i = 0; jsonArrayresult.length()>i; i++) {
                                data1 = jsonArrayresult.getJSONObject(i);
                                data1.getString("vehicle_class");
                                String vehicle_id = data1.getString("vehicle_id");
                                String  vehicle_name = data1.getString("vehicle_type");
                                String vehicle_capacity = data1.getString("weight");
                                String  size = data1.getString("size");
                                vehicle_image = data1.getString("image");
                                // An empty image value falls back to a placeholder image URL on
                                // the server.
                                if(vehicle_image.equals(null) || vehicle_image.equals("")) {
                                    vehicle_image = "https://cargoline.example/project/pp/aa/img/noimage.png";
                                }
                                else {
                                    vehicle_image =  data1.getString("image");
                                }
                                titles1[i] = vehicle_name;
                                images1[i] = vehicle_image;
                                // onClick and the list click listener later cut this exact format
                                // apart to recover the capacity. Changing the wording breaks that
                                // parsing.
                                descriptions1[i] = "Size : " + size + " Capacity : " + vehicle_capacity + " Ton";
                                vid[i] = vehicle_id;
                            }

                            // The adapter receives the same arrays, so row order matches the
                            // indexes the click listener uses.
                            CustomListViewAdapter adapter = new CustomListViewAdapter(Cust_home.this, images1,titles1, descriptions1,vid);
                            listView.setAdapter(adapter);

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(Cust_home.this, "Error While Fetching Data", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure the dialog is only hidden and no message is shown.
                        progressDialog.hide();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // Sends a fixed cust_id value, not the session's custid.
                params.put("cust_id","11");
                return params;
            }
        };
        RequestQueue requestQueue = AppRequestQueue.get(this);
        requestQueue.add(stringRequest);
    }

}
